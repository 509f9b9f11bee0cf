package com.mivibex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;

import com.google.gson.Gson;
import com.mivibex.bvpubc.BVPUBC;
import com.mivibex.bvpubc.BVPU_BLUETOOTH_MessageParam;
import com.mivibex.mpu.AppHost;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The Bluetooth command channel: a controller connects to the RFCOMM service MPUService opens through BVPUBC, sends a
 * status query in BVPUBC's line form, and Cmdhandler's answer comes back on the same socket.
 */
@RunWith(RobolectricTestRunner.class)
public class BluetoothChannelTest {

	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	public void statusQueryIsAnsweredOnTheChannel() throws Exception {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		shadowOf(adapter).setEnabled(true);
		AppHost.startMainScreen();

		// the server socket BVPUBC's accept thread listens on
		BVPUBC channel = BVPUBC.getInstance(RuntimeEnvironment.getApplication());
		BluetoothServerSocket server = null;
		for (int i = 0; i < 100 && server == null; i++) {
			Object acceptThread = field(channel, "mAcceptThread");
			server = acceptThread == null ? null : (BluetoothServerSocket) field(acceptThread, "mServerSocket");
			Thread.sleep(50);
		}
		assertNotNull(server);
		BluetoothSocket controller = shadowOf(server).deviceConnected(adapter.getRemoteDevice("00:11:22:33:44:55"));

		OutputStream toUnit = shadowOf(controller).getInputStreamFeeder();
		toUnit.write("{\"imethod\":1,\"isubmethod\":4}\n".getBytes(StandardCharsets.UTF_8));
		toUnit.flush();
		BufferedReader fromUnit = new BufferedReader(
				new InputStreamReader(shadowOf(controller).getOutputStreamSink(), StandardCharsets.UTF_8));
		BVPU_BLUETOOTH_MessageParam answer = new Gson().fromJson(fromUnit.readLine(), BVPU_BLUETOOTH_MessageParam.class);

		assertEquals("停止录像", answer.deviceStateDate.recordState);
	}
}
