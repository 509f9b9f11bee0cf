/*
 * Gesture listener for VideoPreviewActivity. A confirmed single tap goes to the activity's surface
 * handler, and a horizontal fling in either direction toggles the display through its dialog
 * manager. The constructor casts the context, so it must be given that activity.
 */
package com.mivibex.mpu;

import android.content.Context;
import android.os.Build;
import android.view.GestureDetector;
import android.view.MotionEvent;

import com.mivibex.common.Utils;

/** 
* 手势识别
*/
public class PreviewGestureListener extends GestureDetector.SimpleOnGestureListener {
	private VideoPreviewActivity activity;
	final int FLING_MIN_DISTANCE = 100, FLING_MIN_VELOCITY = 200;

	public PreviewGestureListener(Context context) {
		activity = (VideoPreviewActivity) context;
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// On these models flings are consumed with no action.
		if (Build.MODEL.equals("JW7127") || Build.MODEL.equals("ZW01")||Utils.isZW()) {
			return true;
		}
		// A fling counts when horizontal travel exceeds 100 px and horizontal speed exceeds 200.
		// For example, a 150 px swipe left at 300 px/s toggles the display.
		if (e1.getX() - e2.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			activity.dialogManage.chageDisplay();
		} else if (e2.getX() - e1.getX() > FLING_MIN_DISTANCE
				&& Math.abs(velocityX) > FLING_MIN_VELOCITY) {
			activity.dialogManage.chageDisplay();
		}
		return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		activity.surfaceTouch(e);
		return super.onSingleTapConfirmed(e);
	}

}
