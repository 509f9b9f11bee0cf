package com.mivibex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.lovdream.devicemanager.DeviceManager;
import com.mivibex.camera.CameraHolder;
import com.mivibex.mpu.AppHost;
import com.mivibex.mpu.VideoPreviewActivity;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.view.SwitchItem;

import jackpal.androidterm.Exec;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

/** Device jobs of the main screen: the IR key on its model, the gas monitor's serial line, the face overlay. */
@RunWith(RobolectricTestRunner.class)
public class DeviceJobsTest {

	private static MPUApplication app() {
		return (MPUApplication) RuntimeEnvironment.getApplication();
	}

	private static Object field(Object owner, String name) throws Exception {
		Field f = owner.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(owner);
	}

	@Test
	public void irKeyOfTheC350TogglesTheIrCut() {
		VideoPreviewActivity activity = AppHost.startMainScreen().get();
		ShadowBuild.setModel(MPUDefine.MODEL_C350_ZFY);
		boolean before = DeviceManager.getInstance().isIRCutEnabled();

		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, 284));
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, 284));

		assertEquals(!before, DeviceManager.getInstance().isIRCutEnabled());
	}

	@Test
	public void recordStartWarningLightsTheC350LedRed() throws Exception {
		VideoPreviewActivity activity = AppHost.startMainScreen().get();
		ShadowBuild.setModel(MPUDefine.MODEL_C350_ZFY);

		activity.sendBroadcast(new android.content.Intent("zzx_action_record"));
		AppHost.settle();

		assertEquals(0xff0000, field(DeviceManager.getInstance(), "ledColor"));
	}

	@Test
	public void gasMonitorPutsTheSerialReplyOnTheOsd() throws Exception {
		// a pseudo-terminal plays the gas sensor on the port the monitor opens
		File port = new File("/dev/ttyMT2");
		int[] pid = new int[1];
		FileDescriptor sensor = Exec.createSubprocess("/bin/sh",
				new String[] {"/bin/sh", "-c", "ln -sf \"$(tty)\" " + port + "; exec sleep 60"}, new String[0], pid);
		try {
			for (int i = 0; i < 100 && !port.exists(); i++) {
				Thread.sleep(50);
			}
			app().getPreviewEntity().setshowgastest(true);
			AppHost.startMainScreen();

			byte[] request = new byte[8];
			int got = 0;
			FileInputStream in = new FileInputStream(sensor);
			while (got < request.length) {
				got += in.read(request, got, request.length - got);
			}
			assertEquals(0x03, request[1]);
			// methane 500 -> 50.00 %LEL, carbon monoxide 10 PPM, oxygen 209 -> 20.90 %VOL
			new FileOutputStream(sensor).write(new byte[] {0x01, 0x03, 0x06, 0x01, (byte) 0xf4, 0x00, 0x0a, 0x00,
					(byte) 0xd1, 0x00, 0x00});
			String expected = "甲烷=50.00%LEL,一氧化碳=10.00PPM,氧气=20.90%VOL";
			for (int i = 0; i < 100 && !expected.equals(app().getOSDConfig().szCustomText); i++) {
				Thread.sleep(50);
			}
			assertEquals(expected, app().getOSDConfig().szCustomText);
		} finally {
			app().getGasMonitor().exit();
			Exec.hangupProcessGroup(pid[0]);
			Exec.close(sensor);
			port.delete();
		}
	}

	@Test
	public void previewFramesReachTheFaceDetectorAndMask() throws Exception {
		VideoPreviewActivity activity = AppHost.startMainScreen().get();
		// the face detection switch of the main screen's settings
		((SwitchItem) field(activity, "switchItemRecognit")).setContent(true);
		Camera camera = null;
		for (int i = 0; i < 100 && camera == null; i++) {
			camera = (Camera) field(CameraHolder.getCameraHolder(), "mCamera");
			Thread.sleep(50);
		}
		assertNotNull(camera);
		// the window system creates the preview surface, which starts the camera preview
		SurfaceView surface = (SurfaceView) field(activity, "mSurfaceView");
		for (SurfaceHolder.Callback callback : shadowOf(surface).getFakeSurfaceHolder().getCallbacks()) {
			callback.surfaceCreated(surface.getHolder());
		}
		AppHost.settle();
		Camera.Size size = camera.getParameters().getPreviewSize();
		byte[] frame = new byte[size.width * size.height * 3 / 2];

		shadowOf(camera).invokePreviewCallback(frame);

		assertEquals(1, app().getFaceParam().bFaceDetection);
		assertNotNull(field(field(activity, "callbackData"), "faceDetecter"));
		assertSame(frame, field(activity.getFaceView(), "mYUVData"));
	}
}
