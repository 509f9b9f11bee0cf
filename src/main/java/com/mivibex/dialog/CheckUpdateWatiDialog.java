/*
 * Shows a waiting indicator while an update runs: a spinning image, a visible overlay view, and
 * text that can be changed. stopUpdateAnimation is the normal way out; it clears the animation,
 * hides the overlay and dismisses the dialog. Back is always consumed, and it closes the dialog
 * only when the application's file-sync activity exists and its returnClickable flag is true.
 */
package com.mivibex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;

public class CheckUpdateWatiDialog extends Dialog {
	private Context context;
	private MPUApplication  mpu;
	private ImageView imageView;
	private TextView textView;
	private View view;
	public CheckUpdateWatiDialog(Context context) {
		super(context, R.style.login_dialog);
		this.context = context;
		// The application object must be an MPUApplication, otherwise this cast throws at
		// construction.
		this.mpu = (MPUApplication) context.getApplicationContext();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_update_wait);
		imageView = (ImageView)findViewById(R.id.update_wait_image);
		textView = (TextView)findViewById(R.id.update_wait_text);
		view = findViewById(R.id.disable_update_View);
		Animation animation = AnimationUtils
				.loadAnimation(context, R.anim.rotate_wait);
		// The LinearInterpolator replaces whatever interpolator the animation resource sets, so
		// the image turns at a constant speed.
		animation.setInterpolator(new LinearInterpolator());
		 view.setVisibility(View.VISIBLE);
		 imageView.startAnimation(animation);
	}
	/**
	 * Call this only after the dialog has been shown once; imageView and view are assigned in
	 * onCreate and are null before that.
	 */
	public void stopUpdateAnimation() {
		imageView.clearAnimation();
		view.setVisibility(View.INVISIBLE);
		this.dismiss();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			
			// With no file-sync activity, or with returnClickable false, back does nothing but is
			// still consumed. Only the remaining case dismisses a showing dialog.
			if(mpu.getFileSyncActivity() !=null){
				if(!mpu.getFileSyncActivity().returnClickable){
					return true;
				}
				if(this.isShowing()){
					this.dismiss();
					return true;
				}
			}
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * Like stopUpdateAnimation, this needs onCreate to have run first, because textView is
	 * assigned there.
	 */
	public void setText(String text) {
		textView.setText(text);
	}

}
