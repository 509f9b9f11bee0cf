package com.mivibex.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;

import com.mivibex.common.MPUDefine;
import com.mivibex.mpu.R;
import com.mivibex.mpu.VideoPreviewActivity;

/**
 * The bar at the bottom of the preview whose button slides the function panel (PreViewHideDialog)
 * in and out. The button turns 45 degrees while the panel is out.
 */
public class PreViewBottomDialog extends AbstractPopupDialog implements View.OnClickListener {
	public VideoPreviewActivity videoPreviewActivity;
	/** true while the panel is in (hidden) */
	public boolean bHide = true;
	public View imageButton;

	public PreViewBottomDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		imageButton = findViewById(R.id.preview_bottom_dialog_btn);
		imageButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		setbHide(bHide);
	}

	public boolean isbHide() {
		return bHide;
	}

	/**
	 * Takes the panel's current state and turns it over: a hidden panel slides out, a shown one
	 * slides back in. The activity moves the panels on the broadcasts.
	 */
	public void setbHide(boolean bHide) {
		if (bHide) {
			this.bHide = false;
			imageButton.startAnimation(getRotateAnimation(0, 45));
			DialogBroadCast.sendDialogBroadCast(MPUDefine.MPU_BORAD_CAST_DIALOG_S_SHOW, getContext());
		} else {
			this.bHide = true;
			imageButton.startAnimation(getRotateAnimation(45, 0));
			DialogBroadCast.sendDialogBroadCast(MPUDefine.MPU_BORAD_CAST_DIALOG_S_HIDE, getContext());
		}
	}

	public Animation getRotateAnimation(float fromDegrees, float toDegrees) {
		RotateAnimation animation = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(200);
		animation.setFillAfter(true);
		return animation;
	}

	/** The panel was put away by the activity: the button turns back and the state follows. */
	public void resetImageButton() {
		if (!bHide) {
			imageButton.startAnimation(getRotateAnimation(45, 0));
		}
		bHide = true;
	}
}
