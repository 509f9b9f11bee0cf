package com.mivibex.mpu;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.mivibex.common.MPULanguage;
import com.mivibex.mpu.service.MPUApplication;

/**
 * 恢复出厂设置确认界面: OK stores the factory flag, and MPUApplication.onFinish then deletes the
 * saved preferences when the app exits; Cancel clears the flag.
 */
public class FactorySetActivity extends BaseActivity {
	private Button buttonOk;
	private Button buttonCancel;
	private MPUApplication mpu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MPULanguage.LanguageSet(this);
		setContentView(R.layout.factory_set_activity);
		mpu = (MPUApplication) getApplication();
		buttonOk = (Button) findViewById(R.id.factory_set_ok);
		buttonCancel = (Button) findViewById(R.id.factory_set_cancel);
		buttonOk.setOnClickListener(okListener);
		buttonCancel.setOnClickListener(cancelListener);
	}

	private View.OnClickListener okListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mpu.getPreviewEntity().setTyFactorySetting(true);
			Toast.makeText(getApplicationContext(), R.string.factorySettingSuccess, Toast.LENGTH_SHORT).show();
			finish();
		}
	};

	private View.OnClickListener cancelListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			mpu.getPreviewEntity().setTyFactorySetting(false);
			finish();
		}
	};
}
