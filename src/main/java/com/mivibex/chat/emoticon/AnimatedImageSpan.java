package com.mivibex.chat.emoticon;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.style.DynamicDrawableSpan;

/**
 * Draws the current frame of an AnimatedGifDrawable, bottom-aligned with the text.
 */
public class AnimatedImageSpan extends DynamicDrawableSpan {

	private final AnimatedGifDrawable mDrawable;

	public AnimatedImageSpan(AnimatedGifDrawable drawable) {
		super(ALIGN_BOTTOM);
		mDrawable = drawable;
	}

	@Override
	public Drawable getDrawable() {
		return mDrawable.getDrawable();
	}

	/**
	 * DynamicDrawableSpan would keep drawing the first frame it cached, so each draw asks for the
	 * current one.
	 */
	@Override
	public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y,
			int bottom, Paint paint) {
		Drawable b = getDrawable();
		canvas.save();
		canvas.translate(x, bottom - b.getBounds().bottom);
		b.draw(canvas);
		canvas.restore();
	}
}
