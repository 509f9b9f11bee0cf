package com.mivibex.zxing.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.google.zxing.PlanarYUVLuminanceSource;

/**
 * The scan frame drawn over the camera preview: the area outside is dimmed, the frame has marked
 * corners and a moving line. Only the part of a camera frame under the frame is decoded.
 */
public class ScanAreaView extends View {
	private static final long LINE_PERIOD_MS = 2000;

	private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private final Rect mFrame = new Rect();
	private int mCornerColor = Color.WHITE;
	private int mLineColor = Color.WHITE;
	private long mLinePeriod = LINE_PERIOD_MS;

	public ScanAreaView(Context context) {
		super(context);
	}

	public ScanAreaView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setColors(int cornerColor, int lineColor, long linePeriod) {
		mCornerColor = cornerColor;
		mLineColor = lineColor;
		mLinePeriod = linePeriod > 0 ? linePeriod : LINE_PERIOD_MS;
	}

	/** A centred square, three quarters of the shorter side; empty before layout. */
	private Rect getFramingRect() {
		int width = getWidth();
		int height = getHeight();
		int side = Math.min(width, height) * 3 / 4;
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		mFrame.set(left, top, left + side, top + side);
		return mFrame;
	}

	@Override
	protected void onDraw(Canvas canvas) {
		Rect frame = getFramingRect();
		if (frame.isEmpty()) {
			return;
		}
		int width = getWidth();
		int height = getHeight();
		mPaint.setStyle(Paint.Style.FILL);
		mPaint.setColor(0x60000000);
		canvas.drawRect(0, 0, width, frame.top, mPaint);
		canvas.drawRect(0, frame.top, frame.left, frame.bottom, mPaint);
		canvas.drawRect(frame.right, frame.top, width, frame.bottom, mPaint);
		canvas.drawRect(0, frame.bottom, width, height, mPaint);

		int corner = frame.width() / 10;
		int thick = Math.max(4, corner / 6);
		mPaint.setColor(mCornerColor);
		canvas.drawRect(frame.left, frame.top, frame.left + corner, frame.top + thick, mPaint);
		canvas.drawRect(frame.left, frame.top, frame.left + thick, frame.top + corner, mPaint);
		canvas.drawRect(frame.right - corner, frame.top, frame.right, frame.top + thick, mPaint);
		canvas.drawRect(frame.right - thick, frame.top, frame.right, frame.top + corner, mPaint);
		canvas.drawRect(frame.left, frame.bottom - thick, frame.left + corner, frame.bottom, mPaint);
		canvas.drawRect(frame.left, frame.bottom - corner, frame.left + thick, frame.bottom, mPaint);
		canvas.drawRect(frame.right - corner, frame.bottom - thick, frame.right, frame.bottom, mPaint);
		canvas.drawRect(frame.right - thick, frame.bottom - corner, frame.right, frame.bottom, mPaint);

		long phase = System.currentTimeMillis() % mLinePeriod;
		int lineY = frame.top + (int) (frame.height() * phase / mLinePeriod);
		mPaint.setColor(mLineColor);
		canvas.drawRect(frame.left + thick, lineY - 1, frame.right - thick, lineY + 1, mPaint);
		postInvalidateDelayed(30, frame.left, frame.top, frame.right, frame.bottom);
	}

	/**
	 * A luminance source over the part of a width x height frame (luma plane first) that lies
	 * under the scan frame; the frame is scaled from this view's size to the camera frame's.
	 * Null when the view has no size yet or the area falls outside the frame.
	 */
	public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
		Rect frame = getFramingRect();
		if (data == null || frame.isEmpty() || data.length < width * height) {
			return null;
		}
		int left = frame.left * width / getWidth();
		int right = frame.right * width / getWidth();
		int top = frame.top * height / getHeight();
		int bottom = frame.bottom * height / getHeight();
		if (left < 0 || top < 0 || right > width || bottom > height || right <= left || bottom <= top) {
			return null;
		}
		return new PlanarYUVLuminanceSource(data, width, height, left, top, right - left,
				bottom - top, false);
	}
}
