package com.mivibex.bluetooth;

import android.content.Context;

/**
 * The Bluetooth LE gas monitor that MPUApplication hands out; it keeps the application context.
 */
public class BleGasMonitor {
	private final Context mContext;

	public BleGasMonitor(Context context) {
		mContext = context.getApplicationContext();
	}
}
