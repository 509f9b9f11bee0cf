package com.mivibex.dialog;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

/**
 * An image button whose picture turns to follow the device orientation, animated over the
 * shorter way round.
 */
public class RotateImageView extends ImageView {
	private static final int DEGREES_PER_SECOND = 270;

	private int mCurrentDegree;
	private int mStartDegree;
	private int mTargetDegree;
	private long mAnimationStartTime;
	private long mAnimationEndTime;

	public RotateImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setDegree(int degree) {
		degree = ((degree % 360) + 360) % 360;
		if (degree == mTargetDegree) {
			return;
		}
		mTargetDegree = degree;
		mStartDegree = mCurrentDegree;
		mAnimationStartTime = AnimationUtils.currentAnimationTimeMillis();

		int diff = mTargetDegree - mCurrentDegree;
		if (diff > 180) {
			diff -= 360;
		} else if (diff < -180) {
			diff += 360;
		}
		mAnimationEndTime = mAnimationStartTime + Math.abs(diff) * 1000 / DEGREES_PER_SECOND;
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (mCurrentDegree != mTargetDegree) {
			long time = AnimationUtils.currentAnimationTimeMillis();
			if (time < mAnimationEndTime) {
				int diff = mTargetDegree - mStartDegree;
				if (diff > 180) {
					diff -= 360;
				} else if (diff < -180) {
					diff += 360;
				}
				int passed = (int) (time - mAnimationStartTime);
				int degree = mStartDegree + diff * passed / (int) (mAnimationEndTime - mAnimationStartTime);
				mCurrentDegree = ((degree % 360) + 360) % 360;
				invalidate();
			} else {
				mCurrentDegree = mTargetDegree;
			}
		}
		int saveCount = canvas.save();
		canvas.rotate(-mCurrentDegree, getWidth() / 2f, getHeight() / 2f);
		super.onDraw(canvas);
		canvas.restoreToCount(saveCount);
	}
}
