/*
 * Gives a Dialog base that changes hardware key handling on one device model. On that model, key
 * code 4 is swallowed on both down and up. Key code 136 is swallowed on down and closes the dialog
 * on up. On all other models, every key goes to the default Dialog handling.
 */
package com.mivibex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.KeyEvent;

public class BaseDialog2 extends Dialog
{

	public BaseDialog2(Context context, int theme)
	{
		super(context, theme);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event)
	{
		if (Build.MODEL.equals("len6737t_36_n"))
		{
			if (keyCode == 4)
			{ // disable back key
				return true;
			}
			else if (keyCode == 136)
			{ // cancel dialog
				this.dismiss();
				return true;
			}
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if (Build.MODEL.equals("len6737t_36_n"))
		{
			if (keyCode == 4)
			{ // disable back key
				return true;
			}
			else if (keyCode == 136)
			{ // disable cancel dialog
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

}
