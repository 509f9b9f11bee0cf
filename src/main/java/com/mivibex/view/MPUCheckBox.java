/*
 * A tappable icon-and-label row that acts as a checkbox. The state is kept in bCheck, and the icon
 * is swapped between two drawables to match it. The label and initial state come from the
 * mpuCheckBox styleable attributes when the view is inflated. A tap on the inner layout toggles
 * the state and notifies the listener, while setIsCheck changes the state without any
 * notification.
 */
package com.mivibex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivibex.mpu.R;

public class MPUCheckBox extends RelativeLayout{
	
	private ImageView mImageView;
	private TextView mTextView;
	private RelativeLayout mRelativeLayout;
	private boolean bCheck;

	
	private String mInfo;
	
	private OnMPUCheckBoxCheckChange checkChange;
	
	public interface OnMPUCheckBoxCheckChange{
		public void onMPUCheckBoxCheckChange(MPUCheckBox chechBox,boolean bCheck);
	}
	
	
	public MPUCheckBox(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.mpu_checkbox_view, this,true);
		initView();
		// Attributes are read by index 0 (label) and 1 (initial check). A missing label gives null
		// text, and the check defaults to false. initAction must run after this, because it uses
		// both values.
		TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.mpuCheckBox);
		mInfo = a.getString(0);
		bCheck = a.getBoolean(1,false);
		a.recycle();
		initAction();
	}

	private void initView() {
		mImageView = (ImageView) findViewById(R.id.mpu_check_icon);
		mTextView = (TextView) findViewById(R.id.mpu_check_info);
		mRelativeLayout = (RelativeLayout) findViewById(R.id.mpu_check_layout);
	}
	
	private void initAction(){
		mTextView.setText(mInfo);
		
		if (bCheck) {
			mImageView.setImageResource(R.drawable.mpu_checkbox_check);
		}else {
			mImageView.setImageResource(R.drawable.mpu_checkbox);
		}
		
		// Taps are caught on the inner layout, not on this view, so the whole row area toggles the
		// box.
		mRelativeLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View view) {
				if (bCheck) {
					bCheck = false;
					mImageView.setImageResource(R.drawable.mpu_checkbox);
				}else {
					bCheck = true;
					mImageView.setImageResource(R.drawable.mpu_checkbox_check);
				}
				if (checkChange != null) {
					checkChange.onMPUCheckBoxCheckChange(MPUCheckBox.this,bCheck);
				}
			}
		});

	}
	
	/**
	 * Unlike a tap, this does not call checkChange, so changes made in code are never reported to
	 * the listener.
	 */
	public void setIsCheck(boolean bCheck){
		if (bCheck) {
			this.bCheck = true;
			mImageView.setImageResource(R.drawable.mpu_checkbox_check);
		}else {
			this.bCheck = false;
			mImageView.setImageResource(R.drawable.mpu_checkbox);
		}
	}
	
	public void setOnMPUCheckBoxCheckChange(OnMPUCheckBoxCheckChange checkChange){
		this.checkChange = checkChange;
	}
	
	public void setCheckBoxItemBackColor(boolean bb){
		if (bb) {
			mRelativeLayout.setBackgroundResource(R.drawable.login_view);
		}else {
			// Resource id 0 clears the background instead of setting one.
			mRelativeLayout.setBackgroundResource(0);
		}
	}

}
