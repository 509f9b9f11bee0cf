/*
 * Local screen hosting a back action bar fragment. It applies the stored language before inflating
 * the layout, so the title string resolves in that language.
 */
package com.mivibex.mpu;

import android.app.FragmentManager;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.mivibex.common.MPULanguage;
import com.mivibex.fragment.BackActionBarFragment;

public class LocalActivity extends BaseActivity {

	private BackActionBarFragment actionBarFragment;
	private FragmentManager manager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MPULanguage.LanguageSet(LocalActivity.this);
		setContentView(R.layout.local_activity);
		manager = getFragmentManager();
		actionBarFragment = (BackActionBarFragment) manager
				.findFragmentById(R.id.local_action_bar);
		actionBarFragment.setTitle(getString(R.string.Local));
		
	}

	@Override
	protected void onResume() {
		// Two models get landscape and two others portrait; every other model keeps its current
		// orientation because no request is made.
		if (Build.MODEL.equals("len6737t_36_n") || Build.MODEL.equals("instk8735_6ttb_c")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else if(Build.MODEL.equals("WaterproofS1")||Build.MODEL.equals("DSJ-HISZ2A1")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
	}
}
