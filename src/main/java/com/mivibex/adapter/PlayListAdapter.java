/*
 * Shows a list of file-name strings for playback selection, one text row per entry, and reuses
 * inflated rows through a holder kept in the view tag.
 */
package com.mivibex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mivibex.mpu.R;

import java.util.List;

/**
 * 录像回放中文件选择的ListView的Adapter
 */
public class PlayListAdapter extends BaseAdapter {

	private LayoutInflater inflater = null;
	private List<String> lPlay = null;

	public PlayListAdapter(Context context, List<String> files) {

		inflater = LayoutInflater.from(context);
		// Keeps the caller's list itself, not a copy, so count and rows follow that list.
		lPlay = files;
	}

	@Override
	public int getCount() {
		return lPlay.size();
	}

	@Override
	public Object getItem(int index) {
		return lPlay.get(index);
	}

	@Override
	public long getItemId(int index) {
		// Ids are row indices.
		return index;
	}

	@Override
	public View getView(int index, View view, ViewGroup parent) {
		//文件Item项目控件
		ViewHolder holder = null;
		// Only a freshly inflated row looks up its TextView; a recycled row takes it from the tag.
		if(view == null) {
			
			view = inflater.inflate(R.layout.play_list_file_item, null);
			holder = new ViewHolder();
			holder.textView = (TextView) view.findViewById(R.id.file_list_item_text);	
			view.setTag(holder);
		} else {
			
			holder = (ViewHolder) view.getTag();
		}
		holder.textView.setText(lPlay.get(index));
		return view;
	}
	
	/**
	 * 文件Item项目控件
	 */
	class ViewHolder {
		TextView textView;
	}
}
