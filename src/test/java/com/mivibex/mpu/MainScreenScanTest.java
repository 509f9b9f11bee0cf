package com.mivibex.mpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.mivibex.camera.CameraHolder;
import com.mivibex.common.MPUDefine;
import com.mivibex.mpu.service.MPUApplication;

import java.time.Duration;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The QR case-number scan on the main screen, in its own JVM: the camera holder is one per process, and the scan
 * needs its preview frames as a fresh start gives them.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenScanTest {

	@Test
	public void qrFrameLeadsToTheCaseDialogAndTheOsdText() throws Exception {
		// the scan switch of the transfer panel shows on this model
		ShadowBuild.setModel(MPUDefine.MODEL_LVGL_ZFY);
		MPUApplication mpu = (MPUApplication) RuntimeEnvironment.getApplication();
		VideoPreviewActivity activity = AppHost.startMainScreen().get();
		// the window system creates the preview surface, as it does when the screen shows
		ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(activity.getSurfceView()).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, 1280, 720);
		}
		AppHost.settle();
		Camera camera = mpu.getBvpu_Camera().getCamera();
		Camera.Size size = camera.getParameters().getPreviewSize();
		byte[] frame = qrFrame("CASE-2026-118", size.width, size.height);
		// the camera looks at the code, then a long press on the transfer button opens the panel and its scan row is
		// touched
		shadowOf(camera).invokePreviewCallback(frame);
		assertTrue(activity.mButtonTransfer.performLongClick());
		PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(panel.isShowing());
		View scanRow = panel.getContentView().findViewById(R.id.pop_transfer_scan_layout);
		assertEquals(View.VISIBLE, scanRow.getVisibility());
		scanRow.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		for (int i = 0; i < 40 && ShadowDialog.getLatestDialog() == null; i++) {
			shadowOf(camera).invokePreviewCallback(frame);
			Thread.sleep(50);
			AppHost.settle();
		}
		CameraHolder.getCameraHolder().setStartScanDecode(false);

		Dialog confirm = ShadowDialog.getLatestDialog();
		TextView detail = (TextView) confirm.findViewById(R.id.scan_video_confirm_dialog_detail);
		assertTrue(detail.getText().toString().endsWith(":CASE-2026-118"));
		confirm.findViewById(R.id.scan_video_confirm_dialog_btn_OK).performClick();
		AppHost.settle();
		assertEquals("CASE-2026-118", mpu.getOSDConfig().szCustomText);
		assertEquals("CASE-2026-118", VideoPreviewActivity.osdEdit.getText().toString());
		assertEquals(1, mpu.getOSDConfig().stItem[5].iEnable);
	}

	/** An NV21 frame whose picture is a QR code of the text, centred on white. */
	private static byte[] qrFrame(String text, int width, int height) throws Exception {
		int side = Math.min(width, height) / 2;
		BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
		byte[] frame = new byte[width * height * 3 / 2];
		Arrays.fill(frame, 0, width * height, (byte) 255);
		Arrays.fill(frame, width * height, frame.length, (byte) 128);
		int left = (width - side) / 2;
		int top = (height - side) / 2;
		for (int y = 0; y < side; y++) {
			for (int x = 0; x < side; x++) {
				if (matrix.get(x, y)) {
					frame[(top + y) * width + left + x] = 0;
				}
			}
		}
		return frame;
	}
}
