/*
 * Adapts a list of camera names so that only positions added to a click list are enabled. Rows
 * other than the selected one show a marker image when disabled and hide it when enabled. On three
 * device models, or when Utils.isZW() holds, the first row is shrunk to one pixel high.
 */
package com.mivibex.control;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.mivibex.adapter.ListViewAdapter01;
import com.mivibex.common.Utils;
import com.mivibex.mpu.R;

import java.util.ArrayList;
import java.util.List;

public class CameraListViewAdapter extends ListViewAdapter01{
	/**
	 * 前置摄像机
	 * */
	public static final int FRONT_CAMREA=0;

	/**
	 * 后置摄像机
	 * */
	public static final int BACK_CAMREA=1;

	/**
	 * 无线摄像机
	 * */
	public static final int WIRELESS_CAMREA=2;

	/**
	 * 外置摄像机
	 * */
	public static final int EXTERNAL_CAMREA=3;

	/**
	 * 可点击的Item
	 * */
	private List<Integer> clickList = new ArrayList<Integer>();
	
	public CameraListViewAdapter(Context context, int itemlayoutid,
			List<String> list) {
		super(context, itemlayoutid, list);
	}

	/**
	 * 返回Item是否可用
	 */
	@Override
	public boolean isEnabled(int position) {
		// Uses a linear scan of the click list; with an empty list, every row is disabled.
		for(int i : clickList){
			if(i==position){
				return true;
			}
		}
		
		return false;
	}
    /***
     * 设置哪一项可以被点击
     * @param position
     */
	public void addClickEnabled(int position){
		// Duplicates are skipped, yet the list view is refreshed either way.
		if(clickList.indexOf(position)==-1){
			clickList.add(position);
		}
		notifyDataSetChanged();
	}
	
	 /***
     * 设置哪一项不可以被点击
     * @param position
     */
	public void removeClickEnable(int position){
		try{
			for(int i : clickList){
			
				if(i==position){
					// Integer.valueOf makes remove drop the element equal to position, not the
					// element at that index; e.g. with [5, 2], position 2 removes the value 2.
					clickList.remove(Integer.valueOf(i));
					notifyDataSetChanged();
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = super.getView(position, convertView, parent);
		if(position != selectedPosition){
			if(!isEnabled(position)){
				holder.mImageView.setVisibility(View.VISIBLE);
				holder.mImageView.setImageResource(R.drawable.list_item_enable);
			}else{
				holder.mImageView.setVisibility(View.INVISIBLE);
			}
		}
		if(android.os.Build.MODEL.equals("len6737t_36_n")||android.os.Build.MODEL.equals("JW7127")||android.os.Build.MODEL.equals("h603t")||Utils.isZW()){
			if(position==0){
				// 隐藏第一项
				AbsListView.LayoutParams param = (AbsListView.LayoutParams)view.getLayoutParams();  
				// Layout params can be null, and then the row keeps its height.
				if(param!=null){
					param.height=1;
					view.setLayoutParams(param);
				}
			}
		}
		
		return view;
	}

}
