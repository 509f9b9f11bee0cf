/*
 * Lists device names from a string list, marking the row at selectedPosition with a check icon and
 * giving the row at selectedItem a gray background. Both markers start at -1, which matches no
 * row. The setters only store the index, so a new marker shows when rows are next bound.
 */
package com.mivibex.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivibex.mpu.R;

import java.util.ArrayList;
import java.util.List;

/*
 * Device Selector的ListView Adapter
 */
public class ListViewAdapter01 extends ArrayAdapter<String> {
	private LayoutInflater mInflater;
	private List<String> mText = new ArrayList<String>();
	protected ViewHolder holder;
	protected int selectedPosition = -1;// 选中位置  
	/**
	 * The row that gets the gray background; it is independent of selectedPosition, so a row can
	 * carry both markers, either one, or neither.
	 */
	protected int selectedItem = -1;

	
	public void setSelectedPosition(int position) {  
        selectedPosition = position;  
	}  
	
	public void setSelectedItem(int selectedItem) {     
        this.selectedItem = selectedItem;  
	} 
	public class ViewHolder {
		public ImageView mImageView;
		public TextView mTextView;
		public RelativeLayout mlayout;

		protected ViewHolder() {}
	}
	
	public ListViewAdapter01(Context context, int textViewResourceId, List<String> text) {
		super(context, textViewResourceId, text);
		mInflater = LayoutInflater.from(context);
		mText = text;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Views are looked up once per inflated row and cached in the tag; the shared holder field
		// is reassigned on every call.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.listview01_item, null);
			holder = new ViewHolder();
			holder.mImageView = (ImageView) convertView
					.findViewById(R.id.list01_item_img);
			holder.mTextView = (TextView) convertView
					.findViewById(R.id.list01_item_txt);
			holder.mlayout = (RelativeLayout)convertView.findViewById(R.id.listview_layout);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.mTextView.setText(mText.get(position));

		// Text color is set to black only on unselected rows; the selected row keeps the color its
		// recycled view had.
		if (position == selectedPosition) {
			holder.mImageView.setVisibility(View.VISIBLE);
			holder.mImageView.setImageResource(R.drawable.mcu_check_icon);
		} else {
			holder.mImageView.setVisibility(View.INVISIBLE);
			holder.mTextView.setTextColor(Color.BLACK);
		}
		if (position == selectedItem) {  
			// Every other row goes transparent, so a recycled view drops an old highlight.
			holder.mlayout.setBackgroundColor(Color.rgb(128,138,135));
        } else {  
        	holder.mlayout.setBackgroundColor(Color.TRANSPARENT);
        } 
		return convertView;
	}
}
