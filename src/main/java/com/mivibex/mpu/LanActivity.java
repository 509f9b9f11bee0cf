/*
 * Language picker dialog that stores the chosen list index as the language setting and confirms
 * with a toast. A stored -1 falls back to the default from MPULanguage. onResume forces landscape
 * on a fixed set of models and portrait on all others.
 */
package com.mivibex.mpu;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.widget.Toast;

import com.mivibex.common.MPULanguage;
import com.mivibex.common.MPUToast;

import java.util.Arrays;

public class LanActivity extends BaseListDialog {
	@Override
	protected void initConfigDate() {
		int language = mpu.getPreviewEntity().getLanguage();
		if (language == -1) {
			language = MPULanguage.getDefaultlanguage(this);
		}
		itemIndex = language;
		adapter.setSelectedPosition(language);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 保存配置信息
	 */
	@Override
	protected void savaConfig() {
		if (mLan != -1) {
			mpu.getPreviewEntity().setLanguage(mLan);
		}
		// The toast appears even when mLan is -1 and nothing was stored.
		MPUToast.makeText(this, getString(R.string.LanguageToast),
				Toast.LENGTH_SHORT).show();
	}

	@Override
	protected void setListDate() {
		mDate = Arrays
				.asList(getResources().getStringArray(R.array.languageItem));
	}

	@Override
	protected void setDialogTitle() {
		textViewTitle.setText(getString(R.string.LanguageSettings));
	}

	@Override
	protected void onResume() {
		// Orientation is requested before super.onResume so it is in place as the dialog resumes.
		if (Build.MODEL.equals("len6737t_36_n")
				|| Build.MODEL.equals("JW7127")
				|| Build.MODEL.equals("E-Mirror")
				|| Build.MODEL.equals("instk8735_6ttb_c")
				|| Build.MODEL.equals("ZW05")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();

	}
}
