package com.mivibex.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * On/off toggle of a settings row (SwitchItem).
 */
public class SwitchButton extends Switch {
	public SwitchButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
