/*
 * Edits the Wi-Fi SSID and the intranet IP and port held in the preview entity. Fields are filled
 * from the entity on create and written back when the activity finishes. IP and port are stored
 * only when both are valid or either is blank, while the SSID is stored every time.
 */
package com.mivibex.mpu;

import android.app.FragmentManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivibex.common.MPUToast;
import com.mivibex.fragment.BackActionBarFragment;
import com.mivibex.mpu.service.MPUApplication;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SettingWiFiActivity extends BaseActivity {
	private MPUApplication mpu;
	private BackActionBarFragment actionBarFragment;
	private FragmentManager manager;
	private TextView textView, ipText, portText;
	private EditText editText, ipEdit, portEdit;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mpu = (MPUApplication) getApplicationContext();
		setContentView(R.layout.setting_wifi_activity);
		initView();
		initData();
	}

	

	private void initView() {
		manager = getFragmentManager();
		actionBarFragment = (BackActionBarFragment) manager
				.findFragmentById(R.id.wifi_setting_fragment);
		actionBarFragment.setTitle(getString(R.string.WiFiSetting));
		textView = (TextView) findViewById(R.id.wifi_setting_text);
		ipText = (TextView) findViewById(R.id.internal_ip_text);
		portText = (TextView) findViewById(R.id.internal_port_text);
		editText = (EditText) findViewById(R.id.wifi_ssid_setting);
		ipEdit = (EditText) findViewById(R.id.internal_ip_setting);
		portEdit = (EditText) findViewById(R.id.internal_port_setting);
	}

	private void initData() {
		// Concatenating with an empty string turns a null value into the text null rather than
		// throwing.
		editText.setText(""+mpu.getPreviewEntity().getWifiSSID());
		ipEdit.setText(""+mpu.getPreviewEntity().getIntranetIP());
		portEdit.setText(""+mpu.getPreviewEntity().getIntranetPort());
	}

	private boolean isIPAddress(String ip, String port) {

		// Each of the four dot-separated parts must be 0 to 255: either one or two digits, or a
		// three-digit number from 100 to 255. Leading zeros such as 01 are accepted, and 256 is
		// rejected.
		Pattern pat = Pattern
				.compile("\\b((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\.((?!\\d\\d\\d)\\d+|1\\d\\d|2[0-4]\\d|25[0-5])\\b");
		Matcher mat = pat.matcher(ip);
		boolean ipFlag = mat.matches();
		boolean portFlag;
		try {
			int intPort = Integer.parseInt(port);
			// Accepted ports run from 1 to 65535; non-numeric text fails parsing and is rejected.
			portFlag = (intPort > 0 && intPort <= 65535);
		} catch (NumberFormatException e) {
			portFlag = false;
		}
		return (ipFlag && portFlag);
	}

	@Override
	public void finish() {
		// The base finish runs first, and the saving below still happens within this same call.
		super.finish();
		try {
			String ip = ipEdit.getText().toString().trim();
			String port = portEdit.getText().toString().trim();
			// If either field is blank, both are stored exactly as typed without validation, which
			// lets the user clear the setting.
			if ("".equals(ip)||"".equals(port)) {
				mpu.getPreviewEntity().setIntranetIP(ip);
				mpu.getPreviewEntity().setIntranetPort(port);
			}else{
				if (!isIPAddress(ip, port)) {
					// An invalid pair keeps the previous IP and port and only shows a toast.
					MPUToast.makeText(this, getString(R.string.IPNotLegal), Toast.LENGTH_SHORT).show();
				}else{
				mpu.getPreviewEntity().setIntranetIP(ip);
				mpu.getPreviewEntity().setIntranetPort(port);
			}
			}
			mpu.getPreviewEntity().setWifiSSID(editText.getText().toString().trim());
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
