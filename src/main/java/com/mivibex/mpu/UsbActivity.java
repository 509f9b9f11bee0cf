/*
 * Shows the USB layout and registers this activity with the MPUApplication object, so the
 * application holds a reference to it.
 */
package com.mivibex.mpu;

import android.app.Activity;
import android.os.Bundle;

import com.mivibex.mpu.service.MPUApplication;

public class UsbActivity extends Activity {
	private MPUApplication mpu;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.usb_activity);
		mpu = (MPUApplication) getApplication();
		mpu.setUsbActivity(this);
	}
}
