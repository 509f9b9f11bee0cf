/*
 * A draggable floating window holding a SurfaceView whose holder and view are handed to callers.
 * Touch moves rewrite the x and y of the window params given through setParams, and the two resize
 * methods switch the window between 100 by 100 and 1 by 1 pixels; setParams must therefore be
 * called before any touch or resize. The surface callbacks do nothing.
 */
package com.mivibex.view;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mivibex.mpu.R;

import java.lang.reflect.Field;

public class FloatWindowSmallView extends LinearLayout {

	public static int windowViewWidth;
	public static int windowViewHeight;
	private static int statusBarHeight;
	private WindowManager windowManager;
	private WindowManager.LayoutParams mParams;
	private float xInScreen;
	private float yInScreen;
	private SurfaceView surfaceView;
	private SurfaceHolder holder;
	private FrameLayout smallWindowLayout;

	public FloatWindowSmallView(Context context) {
		super(context);
		windowManager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		LayoutInflater.from(context).inflate(R.layout.float_window_small, this);
		surfaceView = (SurfaceView) findViewById(R.id.surface_float);
		holder = surfaceView.getHolder();
		holder.addCallback(new SurfaceHolder.Callback() {			
			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {				
			}			
			@Override
			public void surfaceCreated(SurfaceHolder holder) {				
			}			
			@Override
			public void surfaceChanged(SurfaceHolder holder, int format, int width,
					int height) {				
			}
		});
		smallWindowLayout = (FrameLayout) findViewById(R.id.small_linear);
		windowViewWidth = smallWindowLayout.getWidth();
		windowViewHeight = smallWindowLayout.getHeight();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_MOVE:
			// Example: a touch at raw (300, 500) with a 24-pixel status bar gives x 250 and y 426,
			// keeping the window's top-left corner 50 pixels up and left of the finger.
			xInScreen = event.getRawX() - 50;
			yInScreen = event.getRawY() - getStatusBarHeight() - 50;
			Log.i("FloatWindowSmallView", "x----->"+xInScreen+"y----->"+yInScreen);
			updateViewPosition();
			break;
		}
		// Returning true for every action keeps the gesture stream coming to this view, so later
		// move events arrive.
		return true;
	}

	/**
	 * The height is looked up once by reflection on the platform's internal dimension resources
	 * and cached in a static field; if the lookup fails it stays 0 and is tried again on the next
	 * call.
	 */
	private int getStatusBarHeight() {
		if (statusBarHeight == 0) {
			try {
				Class<?> c = Class.forName("com.android.internal.R$dimen");
				Object o = c.newInstance();
				Field field = c.getField("status_bar_height");
				int x = (Integer) field.get(o);
				statusBarHeight = getResources().getDimensionPixelSize(x);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return statusBarHeight;
	}

	/**
	 * Must be the same params object the view was added with, since updateViewLayout applies it to
	 * this view.
	 */
	public void setParams(WindowManager.LayoutParams params) {
		mParams = params;
	}

	private void updateViewPosition() {
		mParams.x = (int) (xInScreen);
		mParams.y = (int) (yInScreen);
		windowManager.updateViewLayout(this, mParams);
	}

	public SurfaceHolder getSurfaceHolder() {
		return holder;
	}

	public SurfaceView getSurfaceView() {
		return surfaceView;
	}

	public void updateViewSizeBig(){
		mParams.height = 100;
		mParams.width = 100;
		windowManager.updateViewLayout(this, mParams);
	}
	public void updateViewSizeSmall(){
		// A 1 by 1 window keeps the view and its surface attached while taking almost no screen
		// space.
		mParams.width = 1;
		mParams.height = 1;
		windowManager.updateViewLayout(this, mParams);
	}

}
