/*
 * A SeekBar shown and dragged vertically. onMeasure and onSizeChanged hand the base class swapped
 * dimensions, and onDraw rotates the canvas so the horizontal drawing runs from bottom to top.
 * onTouchEvent maps the touch Y position to progress itself instead of using the base handling.
 * The class declares its own OnSeekBarChangeListener type, typed with MPUSeekBar, and reports
 * touch start and stop to it.
 */
package com.mivibex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;

/**
 * 垂直改变进度值， 拖动方向，向上加大，向下减小
 */
public class MPUSeekBar extends SeekBar {

	private int height;
	/**
	 * Holds this class's own listener type; setOnSeekBarChangeListener here takes that type, so it
	 * overloads the base setter rather than replacing it.
	 */
	private OnSeekBarChangeListener mOnSeekBarChangeListener;
	private Drawable mThumb;

	public MPUSeekBar(Context context) {
		this(context, null);
	}

	public MPUSeekBar(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.seekBarStyle);
	}

	public MPUSeekBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public void setOnSeekBarChangeListener(OnSeekBarChangeListener listener) {
		mOnSeekBarChangeListener = listener;
	}

	void onStartTrackingTouch() {
		if (mOnSeekBarChangeListener != null) {
			mOnSeekBarChangeListener.onStartTrackingTouch(this);
		}
	}

	void onStopTrackingTouch() {
		if (mOnSeekBarChangeListener != null) {
			mOnSeekBarChangeListener.onStopTrackingTouch(this);
		}
	}

	void onProgressRefresh(float scale, boolean fromUser) {
		Drawable thumb = mThumb;
		if (thumb != null) {
			// The view's height serves as the track length. Integer.MIN_VALUE as the gap tells
			// setThumbPos to keep the thumb's current top and bottom.
			setThumbPos(getHeight(), thumb, scale, Integer.MIN_VALUE);
			/*
			 * Since we draw translated, the drawable's bounds that it signals
			 * for invalidation won't be the actual bounds we want invalidated,
			 * so just invalidate this whole view.
			 */
			invalidate();
		}
		if (mOnSeekBarChangeListener != null) {
			mOnSeekBarChangeListener.onProgressChanged(this, getProgress(),
					fromUser);
		}
	}

	private void setThumbPos(int w, Drawable thumb, float scale, int gap) {
		int top, bottom;
		// Example: w 200 with no padding, a thumb 20 wide and a thumb offset of 10 gives available
		// = 200 - 20 + 20 = 200. A scale of 0.5 then puts the thumb's bounds at 100 to 120.
		int available = w + getPaddingLeft() - getPaddingRight();
		int thumbWidth = thumb.getIntrinsicWidth();
		int thumbHeight = thumb.getIntrinsicHeight();
		available -= thumbWidth;

		// The extra space for the thumb to move on the track
		available += getThumbOffset() * 2;

		int thumbPos = (int) (scale * available);

		if (gap == Integer.MIN_VALUE) {
			Rect oldBounds = thumb.getBounds();
			top = oldBounds.top;
			bottom = oldBounds.bottom;
		} else {
			top = gap;
			bottom = gap + thumbHeight;
		}
		thumb.setBounds(thumbPos, top, thumbPos + thumbWidth, bottom);
	}

	protected void onDraw(Canvas c) {
		// Rotating by -90 turns the drawing x axis upward. The translate by -height then moves the
		// origin down by one height, so the track starts at the bottom edge.
		c.rotate(-90);
		c.translate(-getHeight(), 0);

		super.onDraw(c);
	}

	@Override
	protected synchronized void onMeasure(int widthMeasureSpec,
			int heightMeasureSpec) {
		// The base class measures with the specs swapped, as a horizontal bar whose length is this
		// view's height. The result is then swapped back.
		super.onMeasure(heightMeasureSpec, widthMeasureSpec);
		setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
	}

	@Override
	public void setThumb(Drawable thumb) {
		mThumb = thumb;
		super.setThumb(thumb);
	}

	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Passing h and w swapped keeps the base class sizing the track along the view's height.
		super.onSizeChanged(h, w, oldw, oldh);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A disabled bar returns false, so the event is not consumed here.
		if (!isEnabled()) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			setPressed(true);
			onStartTrackingTouch();
			trackTouchEvent(event);
			// Each action ends by calling onSizeChanged with the current size, which hands the
			// swapped dimensions to the base class again after the progress update.
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;

		case MotionEvent.ACTION_MOVE:
			trackTouchEvent(event);
			// Stops parent views from intercepting the rest of the drag, for example to scroll.
			attemptClaimDrag();
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;

		case MotionEvent.ACTION_UP:
			trackTouchEvent(event);
			onStopTrackingTouch();
			setPressed(false);
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;

		case MotionEvent.ACTION_CANCEL:
			onStopTrackingTouch();
			setPressed(false);
			onSizeChanged(getWidth(), getHeight(), 0, 0);
			break;
		}
		return true;
	}

	private void trackTouchEvent(MotionEvent event) {
		final int height = getHeight();
		// Example: height 300 with top and bottom padding 20 gives available 260. Y 150 gives
		// scale (300 - 20 - 150) / 260 = 0.5, so a max of 100 gives progress 50. A touch below the
		// bottom padding gives 0, and one above the top padding gives max. Progress is truncated
		// by the int cast.
		final int available = height - getPaddingBottom() - getPaddingTop();
		int Y = (int) event.getY();
		float scale;
		float progress = 0;
		if (Y > height - getPaddingBottom()) {
			scale = 0.0f;
		} else if (Y < getPaddingTop()) {
			scale = 1.0f;
		} else {
			scale = (float) ( height - getPaddingBottom() - Y)
					/ (float) available;
		}

		final int max = getMax();

		progress += scale * max;
		setProgress((int) progress);
	}

	private void attemptClaimDrag() {
		if (getParent() != null) {
			getParent().requestDisallowInterceptTouchEvent(true);
		}
	}

	/**
	 * 进度条变细
	 */
	public void setchage(boolean bJinduchange) {
		// With true, the current height is saved in the field and the layout height is halved, for
		// example 80 becomes 40. With false, the saved value is written back.
		if (bJinduchange) {
			height = getHeight();// 获取当前seebar高度
			android.view.ViewGroup.LayoutParams mparams = getLayoutParams();
			mparams.height = getHeight() / 2;
			setLayoutParams(mparams);
		} else {
			android.view.ViewGroup.LayoutParams mparams = getLayoutParams();
			mparams.height = height;
			setLayoutParams(mparams);
		}
	}

	/**
	 * Mirrors the platform listener's three callbacks, but passes MPUSeekBar.
	 */
	public interface OnSeekBarChangeListener {
		void onProgressChanged(MPUSeekBar seekBar, int progress,
				boolean fromUser);

		void onStartTrackingTouch(MPUSeekBar seekBar);

		void onStopTrackingTouch(MPUSeekBar seekBar);
	}

}
