package com.mivibex.mpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.view.SwitchItem;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Each settings row opens its screen; a value changed there is what the settings hub (or the
 * code that uses it) reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreensTest {
	private MPUApplication mpu;
	private ActivityController<SettingsActivity> settingsController;
	private SettingsActivity settings;

	@Before
	public void setUp() {
		mpu = (MPUApplication) RuntimeEnvironment.getApplication();
	}

	private void openSettings() {
		settingsController = Robolectric.buildActivity(SettingsActivity.class).setup();
		settings = settingsController.get();
	}

	/** Taps a settings row and starts the screen it asks for, with the Intent it built. */
	private <T extends Activity> T openRow(int rowId, Class<T> screen) {
		settings.findViewById(rowId).findViewById(R.id.click_item_layout).performClick();
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private String rowInfo(int rowId) {
		settingsController.pause().resume();
		return ((TextView) settings.findViewById(rowId).findViewById(R.id.click_item_info)).getText().toString();
	}

	private static void pickRowAndOk(BaseListDialog dialog, int row) {
		ListView list = (ListView) dialog.findViewById(R.id.lan_list);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		dialog.findViewById(R.id.lan_set_ok).performClick();
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void frameSetStoresTheDetectRate() {
		openSettings();
		pickRowAndOk(openRow(R.id.clickItem_face_frame, FrameSetActivity.class), 2);
		assertEquals(FrameSetActivity.FACE_FRAME_LOW, mpu.getFaceParam().iFaceDetectRate);
		assertEquals(settings.getResources().getStringArray(R.array.FaceFrame)[2], rowInfo(R.id.clickItem_face_frame));
	}

	@Test
	public void faceSizeStoresTheFaceSize() {
		openSettings();
		pickRowAndOk(openRow(R.id.clickItem_face_size, FaceSizeActivity.class), 2);
		assertEquals(FaceSizeActivity.FACE_SIZE_LARGE, mpu.getFaceParam().iFaceSize);
		assertEquals(settings.getResources().getStringArray(R.array.FaceSize)[2], rowInfo(R.id.clickItem_face_size));
	}

	@Test
	public void deviceStoresNameAndHexId() {
		openSettings();
		DeviceActivity device = openRow(R.id.clickItem_set_mpu_info, DeviceActivity.class);
		((EditText) device.findViewById(R.id.device_name_edit)).setText("Cam");
		((EditText) device.findViewById(R.id.device_id_edit)).setText("ff");
		device.findViewById(R.id.back_layout_btn).performClick();
		assertEquals(255, mpu.getServerParam().iDeviceID);
		assertEquals("Cam/FF", rowInfo(R.id.clickItem_set_mpu_info));
	}

	@Test
	public void gpsSettingStoresTheUploadIntervalAndRefusesZero() {
		openSettings();
		GpsSettingActivity gps = openRow(R.id.clickItem_set_gps_parameter, GpsSettingActivity.class);
		((EditText) gps.findViewById(R.id.gps_upload_interval_edit)).setText("30");
		gps.findViewById(R.id.back_layout_btn).performClick();
		assertEquals(30, mpu.getPreviewEntity().getGpsUploadInterval());

		gps = openRow(R.id.clickItem_set_gps_parameter, GpsSettingActivity.class);
		EditText edit = (EditText) gps.findViewById(R.id.gps_upload_interval_edit);
		assertEquals("30", edit.getText().toString());
		edit.setText("0");
		gps.finish();
		assertEquals(30, mpu.getPreviewEntity().getGpsUploadInterval());
	}

	@Test
	public void factorySetMarksTheResetThatOnFinishApplies() {
		openSettings();
		FactorySetActivity factory = openRow(R.id.clickItem_set_factory, FactorySetActivity.class);
		factory.findViewById(R.id.factory_set_ok).performClick();
		assertTrue(factory.isFinishing());
		assertTrue(mpu.getPreviewEntity().isTyFactorySetting());
	}

	@Test
	public void faceSettingSwitchesTheFaceFlags() {
		mpu.getPreviewEntity().setDiscrenFace(true);
		mpu.getFaceParam().bFaceDetection = 0;
		mpu.getFaceParam().bFaceRecognition = 0;
		openSettings();
		FaceSettingActivity face = openRow(R.id.clickItem_set_Face, FaceSettingActivity.class);
		// comparison needs detection, so it switches detection on too
		((SwitchItem) face.findViewById(R.id.face_setting_recognition)).setContent(true);
		assertEquals(1, mpu.getFaceParam().bFaceRecognition);
		assertEquals(1, mpu.getFaceParam().bFaceDetection);
		((SwitchItem) face.findViewById(R.id.face_setting_detection)).setContent(false);
		assertEquals(0, mpu.getFaceParam().bFaceDetection);
		assertEquals(0, mpu.getFaceParam().bFaceRecognition);
		((SwitchItem) face.findViewById(R.id.face_setting_save)).setContent(true);
		assertEquals(1, mpu.getFaceParam().bFaceSave);
	}

	@Test
	public void faceStorageEnrolsThePickedImage() throws Exception {
		openSettings();
		settings.findViewById(R.id.clickItem_face_storage).findViewById(R.id.click_item_layout).performClick();
		Intent chooser = shadowOf(settings).getNextStartedActivityForResult().intent;
		String picked = "content://com.mivibex.mpu.test/images/7";
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		shadowOf(mpu.getContentResolver()).registerInputStream(Uri.parse(picked), new ByteArrayInputStream(png.toByteArray()));
		shadowOf(settings).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse(picked)));
		Intent intent = shadowOf(settings).getNextStartedActivity();
		assertEquals(FaceStorageActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals(picked, intent.getStringExtra("imagepath"));

		FaceStorageActivity storage = Robolectric.buildActivity(FaceStorageActivity.class, intent).setup().get();
		((EditText) storage.findViewById(R.id.face_storage_name)).setText("Li Lei");
		((EditText) storage.findViewById(R.id.face_storage_des)).setText("visitor");
		storage.findViewById(R.id.face_storage_ok).performClick();
		Intent request = shadowOf(mpu).getNextStartedService();
		assertEquals("faceidaddperson", request.getStringExtra("MSG_reqid"));
		assertEquals(picked, request.getStringExtra("MSG_serviceid"));
		JSONObject input = new JSONObject(request.getStringExtra("MSG_input"));
		assertEquals("Li Lei", input.getString("addPersonName"));
		assertEquals("visitor", input.getString("addPersonDes"));
	}

	@Test
	public void extcamOutTellsAndCloses() {
		Intent intent = new Intent();
		intent.setClass(mpu, ExtcamOutActivity.class);
		ExtcamOutActivity out = Robolectric.buildActivity(ExtcamOutActivity.class, intent).setup().get();
		assertEquals(out.getString(R.string.External_camera_pull_out),
				((TextView) out.findViewById(R.id.extcam_out_text)).getText().toString());
		out.findViewById(R.id.extcam_out_ok).performClick();
		assertTrue(out.isFinishing());
	}
}
