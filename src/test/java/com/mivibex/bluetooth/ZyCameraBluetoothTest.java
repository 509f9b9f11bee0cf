package com.mivibex.bluetooth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;

import java.util.Collections;
import java.util.UUID;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ZyCameraBluetoothTest {
	private static final String ADDRESS = "00:11:22:33:44:55";

	@Test
	public void withoutPairedButtonNothingIsStarted() {
		Application app = RuntimeEnvironment.getApplication();
		new ZyCameraBluetoothConnection().onInit(app);
		assertNull(shadowOf(app).getNextStartedService());
	}

	@Test
	public void buttonNotificationBecomesPttBroadcast() {
		Application app = RuntimeEnvironment.getApplication();
		BluetoothAdapter adapter = ((BluetoothManager) app.getSystemService(Context.BLUETOOTH_SERVICE)).getAdapter();
		shadowOf(adapter).setEnabled(true);
		BluetoothDevice button = adapter.getRemoteDevice(ADDRESS);
		shadowOf(button).setType(BluetoothDevice.DEVICE_TYPE_LE);
		shadowOf(adapter).setBondedDevices(Collections.singleton(button));

		new ZyCameraBluetoothConnection().onInit(app);
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(ADDRESS, start.getStringExtra(ZyCameraBluetoothLeService.EXTRA_ADDRESS));
		Robolectric.buildService(ZyCameraBluetoothLeService.class, start).create().startCommand(0, 1);

		BluetoothGattService service = new BluetoothGattService(UUID.randomUUID(), BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic key = new BluetoothGattCharacteristic(UUID.randomUUID(),
				BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
		BluetoothGattDescriptor config = new BluetoothGattDescriptor(
				UUID.fromString("00002902-0000-1000-8000-00805f9b34fb"), BluetoothGattDescriptor.PERMISSION_WRITE);
		key.addDescriptor(config);
		service.addCharacteristic(key);
		BluetoothGatt gatt = shadowOf(button).getBluetoothGatts().get(0);
		shadowOf(gatt).addDiscoverableService(service);
		shadowOf(button).simulateGattConnectionChange(BluetoothGatt.GATT_SUCCESS, BluetoothProfile.STATE_CONNECTED);
		assertArrayEquals(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE, config.getValue());

		shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, key);
		Intent ptt = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
		assertEquals("com.example.bluetooth.le.ACTION_DATA_AVAILABLE", ptt.getAction());
	}
}
