package com.mivibex.mpu;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.mivibex.common.MPULanguage;

/**
 * 外接摄像头拔出提示: tells that the external camera being previewed was removed; OK closes it.
 */
public class ExtcamOutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MPULanguage.LanguageSet(this);
		setContentView(R.layout.extcam_out_activity);
		Button button = (Button) findViewById(R.id.extcam_out_ok);
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
}
