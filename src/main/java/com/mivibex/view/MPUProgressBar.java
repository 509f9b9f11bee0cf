package com.mivibex.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * Horizontal progress bar of an upload row, with the percentage written in its middle.
 */
public class MPUProgressBar extends ProgressBar {
	private Paint mPaint;
	private Rect mBounds = new Rect();

	public MPUProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setMax(100);
		mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mPaint.setColor(Color.WHITE);
		mPaint.setTextSize(getResources().getDisplayMetrics().scaledDensity * 10);
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		String text = getProgress() * 100 / getMax() + "%";
		mPaint.getTextBounds(text, 0, text.length(), mBounds);
		canvas.drawText(text, (getWidth() - mBounds.width()) / 2f,
				(getHeight() + mBounds.height()) / 2f, mPaint);
	}
}
