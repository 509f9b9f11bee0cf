package com.mivibex.mpu;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.mivibex.common.MPULanguage;
import com.mivibex.common.MPUToast;
import com.mivibex.fragment.BackActionBarFragment;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.view.SwitchItem;

/**
 * GPS上报间隔设置界面, with the switch for GPS track recording
 */
public class GpsSettingActivity extends BaseActivity {
	private MPUApplication mpu;
	private BackActionBarFragment actionBarFragment;
	private FragmentManager manager;
	private EditText intervalEdit;
	private SwitchItem recordSwitch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MPULanguage.LanguageSet(this);
		mpu = (MPUApplication) getApplicationContext();
		setContentView(R.layout.gps_setting_activity);
		initView();
		intervalEdit.setText("" + mpu.getPreviewEntity().getGpsUploadInterval());
		recordSwitch.setContent(mpu.getPreviewEntity().isGpsRecord());
		recordSwitch.setOnSwitchItemCheckedChangeListener(new SwitchItem.OnSwitchItemCheckedChange() {
			@Override
			public void onSwitchItemCheckedChange(View view, boolean ok) {
				mpu.getPreviewEntity().setGpsRecord(ok);
			}
		});
	}

	private void initView() {
		manager = getFragmentManager();
		actionBarFragment = (BackActionBarFragment) manager
				.findFragmentById(R.id.gps_setting_title_fragment);
		actionBarFragment.setTitle(getString(R.string.GpsSetting));
		intervalEdit = (EditText) findViewById(R.id.gps_upload_interval_edit);
		recordSwitch = (SwitchItem) findViewById(R.id.gps_record_switch);
	}

	@Override
	public void finish() {
		super.finish();
		// Seconds; like the platform's GPS command, a value below 1 is refused and the old one kept.
		int interval = 0;
		try {
			interval = Integer.parseInt(intervalEdit.getText().toString().trim());
		} catch (NumberFormatException e) {
		}
		if (interval > 0) {
			mpu.getPreviewEntity().setGpsUploadInterval(interval);
		} else {
			MPUToast.makeText(this, getString(R.string.GpsUploadIntervalLimit), Toast.LENGTH_SHORT).show();
		}
	}
}
