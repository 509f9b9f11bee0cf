/*
 * Provides a custom toast layout as a LinearLayout: each constructor inflates toast_view into the
 * view itself and caches its image and text children, and setText changes the shown message.
 */
package com.mivibex.chat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mivibex.mpu.R;

public class ToastView extends LinearLayout {

	private ImageView imageView;
	private TextView textView;
	private Context context;

	public ToastView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initView();
	}

	public ToastView(Context context) {
		super(context);
		this.context = context;
		initView();
	}

	private void initView() {
		// Attaching under this view lets findViewById below locate the inflated children.
		LayoutInflater.from(context).inflate(R.layout.toast_view, this, true);
		imageView = (ImageView) findViewById(R.id.toast_view_image);
		textView = (TextView) findViewById(R.id.toast_view_text);
	}

	public void setText(String content) {
		textView.setText(content);

	}
}
