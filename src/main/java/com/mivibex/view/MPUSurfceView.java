/*
 * A SurfaceView that turns two-finger pinches into zoom-in and zoom-out callbacks. On each move
 * with two or more pointers, it measures the distance between the first two and compares it with
 * lastDistance. A change of more than 5 pixels fires the callback and becomes the new baseline.
 * Every touch event is consumed.
 */
package com.mivibex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceView;

/**
 * 变焦控件，集齐定制化SurfceView，完成变焦！
 */
public class MPUSurfceView extends SurfaceView {
	protected String TAG = "dashu";
	/**上次的距离**/
	private float lastDistance = -1;
	
	public MPUSurfceView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**当前的距离**/
	private float currentDistance;
	
	public interface OnMPUSurfceViewTouch{
		/**两指距离变大时mZoomIn为true，变小时为false**/
		public void onMPUSurfceViewTouch(boolean mZoomIn,MPUSurfceView mSurfceView);
	}
	
	private OnMPUSurfceViewTouch onMPUSurfceViewTouch;
	
	public void setOnMPUSurfceViewTouch(OnMPUSurfceViewTouch onMPUSurfceViewTouch1){
		this.onMPUSurfceViewTouch = onMPUSurfceViewTouch1;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			Log.d(TAG, "up!!!");
			break;
		case MotionEvent.ACTION_MOVE:
			if (event.getPointerCount() >= 2) {
				// 两指之间的距离
				float moveX = event.getX(0) - event.getX(1);
				float moveY = event.getY(0) - event.getY(1);
				currentDistance = (float) Math.sqrt(moveX * moveX + moveY
						* moveY);
				// The first two-finger move only records the baseline distance and fires nothing.
				if (lastDistance < 0) {
					lastDistance = currentDistance;
					break;
				}
				// Example: with a baseline of 100, a distance of 107 reports zoom-in and sets the
				// baseline to 107. A distance of 103 reports nothing and keeps the baseline at
				// 100.
				if (currentDistance - lastDistance > 5) {
					lastDistance = currentDistance;
					if (onMPUSurfceViewTouch != null) {
						onMPUSurfceViewTouch.onMPUSurfceViewTouch(true, this);
					}
					break;
				}
				if (lastDistance - currentDistance > 5) {
					lastDistance = currentDistance;
					if (onMPUSurfceViewTouch != null) {
						onMPUSurfceViewTouch.onMPUSurfceViewTouch(false, this);
					}
					break;
				}
			}
		}
		// Returning true for every action keeps this view receiving the rest of the gesture's
		// events.
		return true;
	}
}
