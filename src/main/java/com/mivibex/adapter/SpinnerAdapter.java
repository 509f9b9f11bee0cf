/*
 * Backs a spinner whose rows each show a text and a delete icon. Tapping the icon removes that
 * entry from the list, passes the removed index to the optional OnSpinnerDeleteItem listener, and
 * then invalidates the adapter so the spinner redraws.
 */
package com.mivibex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivibex.mpu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 由于Spinner自带不了删除项功能，因此自建数据源和Item-Spinner布局，每项加“x”删除项功能。
 */
public class SpinnerAdapter extends ArrayAdapter<String> {
	
	private List<String> mText = new ArrayList<String>();
	private LayoutInflater mInflater = null;
	/**
	 * Optional; when null, deletions still happen but no one is notified.
	 */
	private OnSpinnerDeleteItem deleteItem;
	
	/*
	 * item删除处理
	 */
	public interface OnSpinnerDeleteItem {
		
		public void onSpinnerDeleteItem(int position);
	}
	
	/*
	 * item控件
	 */
	private class ViewHolder {
		
		ImageView mImageView;
		TextView mTextView;
	}
	
	/*
	 * 构造函数
	 */
	public SpinnerAdapter(Context context, int text, List<String> datas) {
		
		super(context, text, datas);
		mInflater = LayoutInflater.from(context);
		// This is the same list handed to the ArrayAdapter superclass, so removing from it changes
		// the data the spinner shows.
		mText = datas;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		
		//item控件
		ViewHolder holder = null;
		if (convertView == null) {
			
			convertView = mInflater.inflate(R.layout.popwindow_spinner_item, null);
			holder = new ViewHolder();
			holder.mImageView = (ImageView) convertView
					.findViewById(R.id.spinner_item_image);
			holder.mTextView = (TextView) convertView
					.findViewById(R.id.spinner_item_text);
			convertView.setTag(holder);
		} else {
			
			holder = (ViewHolder) convertView.getTag();
		}

		holder.mTextView.setText(mText.get(position));
		// A new listener is set on each bind, so the captured position is the row this recycled
		// view shows now.
		holder.mImageView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View view) {
				
				//删除position项处理
				mText.remove(position);
				if(deleteItem != null) {
					
					deleteItem.onSpinnerDeleteItem(position);
				}
				notifyDataSetInvalidated();
			}
		});
		return convertView;
	}
	
	/**
	 * 设置item删除回调
	 */
	public void setOnSpinnerDeleteItem(OnSpinnerDeleteItem deleteItem) {
		
		this.deleteItem = deleteItem;
	}
}
