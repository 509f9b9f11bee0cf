package com.mivibex.mpu;

import android.app.FragmentManager;
import android.content.Intent;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.Toast;

import com.mivibex.adapter.BVPU_ServerParam;
import com.mivibex.common.MPUDefine;
import com.mivibex.common.MPULanguage;
import com.mivibex.common.MPUToast;
import com.mivibex.fragment.BackActionBarFragment;
import com.mivibex.mpu.service.MPUApplication;

/**
 * 设备名称和设备ID设置界面
 */
public class DeviceActivity extends BaseActivity {
	private MPUApplication mpu;
	private BackActionBarFragment actionBarFragment;
	private FragmentManager manager;
	private EditText nameEdit, idEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MPULanguage.LanguageSet(this);
		mpu = (MPUApplication) getApplicationContext();
		setContentView(R.layout.device_activity);
		initView();
		initData();
	}

	private void initView() {
		manager = getFragmentManager();
		actionBarFragment = (BackActionBarFragment) manager
				.findFragmentById(R.id.device_title_fragment);
		actionBarFragment.setTitle(getString(R.string.DeviceSetting));
		nameEdit = (EditText) findViewById(R.id.device_name_edit);
		idEdit = (EditText) findViewById(R.id.device_id_edit);
	}

	private void initData() {
		BVPU_ServerParam serverParam = mpu.getServerParam();
		if (serverParam.szDeviceName != null) {
			nameEdit.setText(serverParam.szDeviceName);
		}
		// The ID is edited in upper-case hex, as the settings row shows it; -1 means none.
		if (serverParam.iDeviceID != -1) {
			idEdit.setText(Integer.toHexString(serverParam.iDeviceID).toUpperCase());
		}
	}

	@Override
	public void finish() {
		super.finish();
		BVPU_ServerParam serverParam = mpu.getServerParam();
		String name = nameEdit.getText().toString().trim();
		String id = idEdit.getText().toString().trim();
		if (!"".equals(id)) {
			try {
				serverParam.iDeviceID = (int) Long.parseLong(id, 16);
			} catch (NumberFormatException e) {
				MPUToast.makeText(this, getString(R.string.DeviceIdNotLegal), Toast.LENGTH_SHORT).show();
			}
		}
		if (!"".equals(name) && !name.equals(serverParam.szDeviceName)) {
			serverParam.szDeviceName = name;
			sendBroadcast(new Intent(MPUDefine.MPU_BORAD_CAST_DEVICE_NAME_MODIFY));
		}
	}
}
