package com.mivibex.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import java.util.LinkedList;
import java.util.UUID;

/**
 * Keeps the BLE link to the PTT button given by ZyCameraBluetoothConnection. It turns on the
 * notifications of the button's characteristics, and every notification is sent as
 * ACTION_DATA_AVAILABLE, which the preview screen takes as one PTT press.
 */
public class ZyCameraBluetoothLeService extends Service {
	private static final String TAG = "ZyCameraBluetoothLe";
	public static final String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
	public static final String EXTRA_ADDRESS = "address";
	private static final UUID CLIENT_CHARACTERISTIC_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private BluetoothAdapter bluetoothAdapter;
	private BluetoothGatt bluetoothGatt;
	// GATT takes one descriptor write at a time, so the notification switches wait here.
	private LinkedList<BluetoothGattDescriptor> descriptors = new LinkedList<BluetoothGattDescriptor>();

	@Override
	public void onCreate() {
		super.onCreate();
		BluetoothManager manager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
		bluetoothAdapter = manager == null ? null : manager.getAdapter();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String address = intent == null ? null : intent.getStringExtra(EXTRA_ADDRESS);
		if (address == null || bluetoothAdapter == null) {
			Log.d(TAG, "no button to connect");
			return START_NOT_STICKY;
		}
		close();
		bluetoothGatt = bluetoothAdapter.getRemoteDevice(address).connectGatt(this, true, gattCallback);
		return START_NOT_STICKY;
	}

	private final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			Log.d(TAG, "state " + newState);
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				gatt.discoverServices();
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			if (status != BluetoothGatt.GATT_SUCCESS) {
				return;
			}
			descriptors.clear();
			for (BluetoothGattService service : gatt.getServices()) {
				for (BluetoothGattCharacteristic characteristic : service.getCharacteristics()) {
					BluetoothGattDescriptor descriptor = characteristic.getDescriptor(CLIENT_CHARACTERISTIC_CONFIG);
					if ((characteristic.getProperties() & BluetoothGattCharacteristic.PROPERTY_NOTIFY) != 0
							&& descriptor != null) {
						gatt.setCharacteristicNotification(characteristic, true);
						descriptors.add(descriptor);
					}
				}
			}
			writeNextDescriptor(gatt);
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			writeNextDescriptor(gatt);
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			sendBroadcast(new Intent(ACTION_DATA_AVAILABLE));
		}
	};

	private void writeNextDescriptor(BluetoothGatt gatt) {
		BluetoothGattDescriptor descriptor = descriptors.poll();
		if (descriptor != null) {
			descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
			gatt.writeDescriptor(descriptor);
		}
	}

	private void close() {
		if (bluetoothGatt != null) {
			bluetoothGatt.close();
			bluetoothGatt = null;
		}
	}

	@Override
	public void onDestroy() {
		close();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
}
