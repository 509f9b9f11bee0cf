package com.mivibex.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import com.mivibex.mpu.R;

/**
 * A tab of a pager: an icon over a label, both fading from grey to the tab colour as the tab's
 * page comes in (setIconAlpha 0..1). Icon, label, size and colour come from the layout's
 * android:src, android:text, android:textSize and android:textColor.
 */
public class ChangeColorIconWithTextView extends View {
	// obtainStyledAttributes needs these in ascending id order
	private static final int[] ATTRS = { android.R.attr.textSize, android.R.attr.textColor,
			android.R.attr.src, android.R.attr.text };

	private Drawable mIcon;
	private String mText = "";
	private int mColor;
	private float mAlpha = 0f;
	private Paint mTextPaint;
	private Rect mIconRect = new Rect();
	private Rect mTextBound = new Rect();

	public ChangeColorIconWithTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
		float textSize = a.getDimension(0, 12 * getResources().getDisplayMetrics().scaledDensity);
		mColor = a.getColor(1, getResources().getColor(R.color.blue));
		mIcon = a.getDrawable(2);
		CharSequence text = a.getText(3);
		if (text != null) {
			mText = text.toString();
		}
		a.recycle();

		mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		mTextPaint.setTextSize(textSize);
		mTextPaint.getTextBounds(mText, 0, mText.length(), mTextBound);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int iconWidth = Math.min(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
				getMeasuredHeight() - getPaddingTop() - getPaddingBottom() - mTextBound.height());
		iconWidth = Math.max(iconWidth, 0);
		int left = getMeasuredWidth() / 2 - iconWidth / 2;
		int top = (getMeasuredHeight() - mTextBound.height()) / 2 - iconWidth / 2;
		mIconRect.set(left, top, left + iconWidth, top + iconWidth);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		int alpha = (int) Math.ceil(255 * mAlpha);
		if (mIcon != null && mIconRect.width() > 0) {
			mIcon.setBounds(mIconRect);
			mIcon.draw(canvas);
			// The icon again, painted over in the tab colour at the current alpha
			Bitmap bitmap = Bitmap.createBitmap(getMeasuredWidth(), getMeasuredHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas iconCanvas = new Canvas(bitmap);
			mIcon.draw(iconCanvas);
			Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
			paint.setColor(mColor);
			paint.setAlpha(alpha);
			paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
			iconCanvas.drawRect(mIconRect, paint);
			canvas.drawBitmap(bitmap, 0, 0, null);
			bitmap.recycle();
		}
		float x = getMeasuredWidth() / 2f - mTextBound.width() / 2f;
		float y = mIconRect.bottom + mTextBound.height();
		mTextPaint.setColor(Color.GRAY);
		mTextPaint.setAlpha(255 - alpha);
		canvas.drawText(mText, x, y, mTextPaint);
		mTextPaint.setColor(mColor);
		mTextPaint.setAlpha(alpha);
		canvas.drawText(mText, x, y, mTextPaint);
	}

	/** 0 shows the tab grey, 1 in full colour. */
	public void setIconAlpha(float alpha) {
		mAlpha = alpha;
		invalidate();
	}
}
