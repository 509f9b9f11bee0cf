package com.mivibex.bluetooth;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

/**
 * Finds the Bluetooth LE PTT button of the h603t camera and hands it to ZyCameraBluetoothLeService,
 * which keeps the link. The button is paired in the system Bluetooth settings; the first paired
 * LE device is taken.
 */
public class ZyCameraBluetoothConnection {
	private static final String TAG = "ZyCameraBluetooth";

	public void onInit(Context context) {
		BluetoothManager manager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
		BluetoothAdapter adapter = manager == null ? null : manager.getAdapter();
		if (adapter == null || !adapter.isEnabled()) {
			Log.d(TAG, "Bluetooth is off or absent");
			return;
		}
		for (BluetoothDevice device : adapter.getBondedDevices()) {
			if (device.getType() == BluetoothDevice.DEVICE_TYPE_LE) {
				Intent intent = new Intent(context, ZyCameraBluetoothLeService.class);
				intent.putExtra(ZyCameraBluetoothLeService.EXTRA_ADDRESS, device.getAddress());
				context.startService(intent);
				return;
			}
		}
		Log.d(TAG, "no paired Bluetooth LE button");
	}
}
