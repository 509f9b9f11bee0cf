/*
 * Feeds a ViewPager from a list of prebuilt views: each page is the view at its index, added to
 * the pager when instantiated and removed when destroyed.
 */
package com.mivibex.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

/**
 * 对ViewPager的条目的添加，移除等一些显示控制
 */
public class ViewPagerAdapter extends PagerAdapter {
	private ArrayList<View> views;

	public ViewPagerAdapter(ArrayList<View> views) {
		this.views = views;
	}

	@Override
	public int getCount() {
		if (views != null) {
			return views.size();
		}
		return 0;
	}

	@Override
	public Object instantiateItem(View view, int position) {
		try {
			// A View can have only one parent, so a view still attached elsewhere is detached
			// before it is added.
			if (views.get(position).getParent() == null) {
				((ViewPager)view).addView(views.get(position), 0);
			} else {

				((ViewGroup)views.get(position).getParent()).removeView(views.get(position));
				((ViewPager)view).addView(views.get(position), 0);
			}
		} catch (Exception e) {
			
			// Failures are only printed, and the view is returned even if adding it failed.
			e.printStackTrace();
		}

		return views.get(position);
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		// Skips a position past the end of the list, e.g. after the list has shrunk.
		if(position >= views.size()) {
			return;
		}
		((ViewPager) container).removeView(views.get(position));
	}

	/**
	 * object是instantiateItem()方法返回的结果
	 */
	@Override
	public boolean isViewFromObject(View view, Object object) {
		// instantiateItem returns the page view itself, so an identity comparison is enough.
		return view == object;
	}
}
