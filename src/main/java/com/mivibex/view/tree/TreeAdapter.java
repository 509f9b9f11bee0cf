/*
 * Renders a flat list of PDFOutlineElement rows as an indented tree, indenting each row by its
 * level times 25 pixels, so a level 2 row starts 50 pixels in. Each row shows the collapse bitmap
 * for a closed parent and the expand bitmap for an open one. The icon is hidden for leaves. A
 * marker image is shown only on the row whose position matches the index passed to currentSelect.
 * Inflated rows are reused through a ViewHolder kept in the view tag.
 */
package com.mivibex.view.tree;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivibex.mpu.R;

import java.util.List;

/***
 * Tree Adapter
 */
public class TreeAdapter extends ArrayAdapter<PDFOutlineElement> {
	public static final int NO_CLICK_ITEM = -1;
	/**
	 * Starts at -1, which matches no position, so no row shows the marker until currentSelect is
	 * called.
	 */
	private int selectIndex = NO_CLICK_ITEM;
	private LayoutInflater mInflater;
	/**
	 * The same list is handed to the superclass, and getView reads each row's level, title and
	 * state from it by position.
	 */
	private List<PDFOutlineElement> mfilelist;
	private Bitmap mIconCollapse;
	private Bitmap mIconExpand;

	public TreeAdapter(Context context, int textViewResourceId,
			List<PDFOutlineElement> objects) {
		super(context, textViewResourceId, objects);
		mInflater = LayoutInflater.from(context);
		this.mfilelist = objects;
		mIconCollapse = BitmapFactory.decodeResource(context.getResources(), R.drawable.outline_list_collapse);
		mIconExpand = BitmapFactory.decodeResource(context.getResources(), R.drawable.outline_list_expand);
	}
	
	/**
	 * Only stores the index; rows show the change the next time getView runs for them.
	 */
	public void currentSelect(int index) {
		selectIndex = index;
	}

	class ViewHolder {
		TextView textView;
		ImageView switchImageView;
		ImageView selectImageView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A null convertView means no row can be reused, so one is inflated and its child views
		// are looked up once and cached in the tag.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.tree_item, null);
			holder = new ViewHolder();
			holder.textView = (TextView) convertView
					.findViewById(R.id.tree_text_view);
			holder.switchImageView = (ImageView) convertView
					.findViewById(R.id.tree_switch_image);
			holder.selectImageView = (ImageView) convertView
					.findViewById(R.id.tree_item_img);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// 添加左边距 
		convertView.setPadding(mfilelist.get(position).getLevel() * 25,
				holder.switchImageView.getPaddingTop(), 0,
				holder.switchImageView.getPaddingBottom());
		holder.textView.setText(mfilelist.get(position).getOutlineTitle());

		// Visibility is reset on every call because a recycled row may have been hidden for a
		// leaf.
		holder.switchImageView.setVisibility(View.VISIBLE);
		if (mfilelist.get(position).isMhasChild()
				&& !mfilelist.get(position).isExpanded()) {
			holder.switchImageView.setImageBitmap(mIconCollapse);
		} else if (mfilelist.get(position).isMhasChild()
				&& mfilelist.get(position).isExpanded()) {
			holder.switchImageView.setImageBitmap(mIconExpand);
		} else if (mfilelist.get(position).isMhasChild() == false) {
			// INVISIBLE rather than GONE keeps the icon's space, so leaf text lines up with its
			// sibling parents.
			holder.switchImageView.setImageBitmap(mIconExpand);
			holder.switchImageView.setVisibility(View.INVISIBLE);
		}
		
		if(selectIndex == position )
		{
			holder.selectImageView.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.selectImageView.setVisibility(View.INVISIBLE);
		}
		

		return convertView;
	}
}
