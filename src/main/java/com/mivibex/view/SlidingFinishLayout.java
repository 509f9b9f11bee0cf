package com.mivibex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Root of the lock screen; the activity slides it away with an animation to unlock.
 */
public class SlidingFinishLayout extends RelativeLayout {
	public SlidingFinishLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
