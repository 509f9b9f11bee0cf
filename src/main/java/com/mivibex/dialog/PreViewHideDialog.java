package com.mivibex.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.mivibex.mpu.R;

/**
 * The slide-out function panel: a pager of settings pages with a row of page dots under it. The
 * activity adds and removes the optional pages (face, external camera, colour and format); the
 * dots follow the pager's page count.
 */
public class PreViewHideDialog extends AbstractPopupDialog {
	private static final int DOT_SIZE = 12;

	private ViewPager mViewPager;
	private LinearLayout mCursorLayout;
	private boolean bExtcamPoint = false;

	public PreViewHideDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		mViewPager = (ViewPager) findViewById(R.id.preview_hide_view_pager);
		mCursorLayout = (LinearLayout) findViewById(R.id.preview_hide_page_cursor);
		mViewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				selectCursor(position);
			}
		});
	}

	public ViewPager getViewPager() {
		return mViewPager;
	}

	/** Builds one dot per page and marks the current one. */
	public void initPageCursor() {
		mCursorLayout.removeAllViews();
		PagerAdapter adapter = mViewPager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++) {
			ImageView dot = new ImageView(getContext());
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DOT_SIZE, DOT_SIZE);
			params.setMargins(DOT_SIZE / 2, 0, DOT_SIZE / 2, 0);
			mCursorLayout.addView(dot, params);
		}
		selectCursor(mViewPager.getCurrentItem());
	}

	private void selectCursor(int position) {
		for (int i = 0; i < mCursorLayout.getChildCount(); i++) {
			ShapeDrawable drawable = new ShapeDrawable(new OvalShape());
			drawable.getPaint().setColor(i == position ? Color.WHITE : Color.GRAY);
			((ImageView) mCursorLayout.getChildAt(i)).setImageDrawable(drawable);
		}
	}

	/** The caller changes its page list around this call, so the dots are rebuilt afterwards. */
	private void refreshPageCursor() {
		post(new Runnable() {
			@Override
			public void run() {
				initPageCursor();
			}
		});
	}

	public void setFacePointShow() {
		refreshPageCursor();
	}

	public void removeFacePoint() {
		refreshPageCursor();
	}

	public void setExtcamPointShow() {
		bExtcamPoint = true;
		refreshPageCursor();
	}

	public void removeExtcamPoint() {
		bExtcamPoint = false;
		refreshPageCursor();
	}

	/** Whether the external camera page (and its dot) is in the pager. */
	public boolean exitExtCamPoint() {
		return bExtcamPoint;
	}

	public void removeColorAndFormatPoint() {
		refreshPageCursor();
	}
}
