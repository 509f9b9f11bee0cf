package com.mivibex.dialog;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The title bar over the preview; its layout holds the preview action bar, whose button opens
 * the title menu.
 */
public class TitlePopupDialog extends AbstractPopupDialog {
	public TitlePopupDialog(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
