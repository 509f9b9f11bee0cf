package com.mivibex.dialog;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * Holds one child and lays it out and draws it turned by the orientation in degrees (0, 90, 180,
 * 270; 360 counts as 0). At 90 and 270 the child is measured with width and height swapped.
 */
public class RotateLayout extends ViewGroup {
	private int mOrientation;
	protected View mChild;

	public RotateLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (getChildCount() > 0) {
			mChild = getChildAt(0);
			mChild.setPivotX(0);
			mChild.setPivotY(0);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		if (mChild == null) {
			return;
		}
		int width = r - l;
		int height = b - t;
		if (mOrientation == 90 || mOrientation == 270) {
			mChild.layout(0, 0, height, width);
		} else {
			mChild.layout(0, 0, width, height);
		}
	}

	@Override
	protected void onMeasure(int widthSpec, int heightSpec) {
		if (mChild == null) {
			super.onMeasure(widthSpec, heightSpec);
			return;
		}
		int w, h;
		if (mOrientation == 90 || mOrientation == 270) {
			measureChild(mChild, heightSpec, widthSpec);
			w = mChild.getMeasuredHeight();
			h = mChild.getMeasuredWidth();
		} else {
			measureChild(mChild, widthSpec, heightSpec);
			w = mChild.getMeasuredWidth();
			h = mChild.getMeasuredHeight();
		}
		setMeasuredDimension(w, h);

		// The child turns about its top-left corner, then is moved back into this view's box.
		switch (mOrientation) {
		case 90:
			mChild.setTranslationX(0);
			mChild.setTranslationY(h);
			break;
		case 180:
			mChild.setTranslationX(w);
			mChild.setTranslationY(h);
			break;
		case 270:
			mChild.setTranslationX(w);
			mChild.setTranslationY(0);
			break;
		default:
			mChild.setTranslationX(0);
			mChild.setTranslationY(0);
			break;
		}
		mChild.setRotation(-mOrientation);
	}

	public void setOrientation(int orientation) {
		orientation = ((orientation % 360) + 360) % 360;
		if (mOrientation == orientation) {
			return;
		}
		mOrientation = orientation;
		requestLayout();
	}
}
