/*
 * A row widget with a name, an info text and an optional image, filled from the mpuItem styled
 * attributes given in XML. Clicks on the inner layout are passed to the one listener set by
 * setOnItemClick, with the ClickItem itself as the argument, and nothing happens while no listener
 * is set.
 */
package com.mivibex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivibex.mpu.R;

public class ClickItem extends RelativeLayout {

	private TextView mTextViewName;
	private TextView mTextViewInfo;
	private ImageView mImageView;

	private String itemName;
	private String itemInfo;
	private RelativeLayout layout;

	private OnItemClick itemClick;

	public interface OnItemClick {
		public void onItemClick(View v);
	}

	public ClickItem(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.click_item, this, true);
		initView();
		// The attributes are read after initView because the texts need the views it finds; the
		// TypedArray is recycled once both strings are copied out.
		TypedArray ta = context.obtainStyledAttributes(attrs,
				R.styleable.mpuItem);
		itemName = ta.getString(R.styleable.mpuItem_itemName);
		itemInfo = ta.getString(R.styleable.mpuItem_itemInfo);
		mTextViewName.setText(itemName);
		mTextViewInfo.setText(itemInfo);
		ta.recycle();
		initDate();

	}

	private void initView() {
		layout = (RelativeLayout) findViewById(R.id.click_item_layout);
		mTextViewName = (TextView) findViewById(R.id.click_item_name);
		mTextViewInfo = (TextView) findViewById(R.id.click_item_info);
		mImageView = (ImageView) findViewById(R.id.click_item_image);
	}

	private void initDate() {
		layout.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (itemClick != null) {
					// Passes the whole ClickItem rather than the inner layout, so the listener can
					// tell rows apart.
					itemClick.onItemClick(ClickItem.this);
				}
			}
		});
	}

	public void setOnItemClick(OnItemClick listener) {
		this.itemClick = listener;
	}

	public void setName(String name) {
		this.mTextViewName.setText(name);
	}

	/**
	 * Text set while the info view is hidden is dropped, so call setInfoShow(true) before setting
	 * it.
	 */
	public void setInfo(String info) {
		if (mTextViewInfo.getVisibility() == View.VISIBLE) {
			this.mTextViewInfo.setText(info);
		}
	}

	public void setInfoShow(boolean is) {
		if (is) {
			mTextViewInfo.setVisibility(View.VISIBLE);
		} else {
			// GONE rather than INVISIBLE, so the hidden info text takes no space in the row.
			mTextViewInfo.setVisibility(View.GONE);
		}
	}

	public void setItemClickable(boolean b) {
		if (b) {
			layout.setClickable(true);
		} else {
			layout.setClickable(false);
		}

	}

	/**
	 * Makes the image visible each time a resource is set.
	 */
	public void setImageResource(int resourceId) {
		mImageView.setVisibility(View.VISIBLE);
		mImageView.setImageResource(resourceId);
	}

	/**
	 * True gives a grey background and false gives white.
	 */
	public void setClickItemBackcolor(boolean state) {
		if (state) {
			layout.setBackgroundColor(Color.rgb(128, 138, 135));
		} else {
			layout.setBackgroundColor(Color.rgb(255, 255, 255));
		}
	}

}
