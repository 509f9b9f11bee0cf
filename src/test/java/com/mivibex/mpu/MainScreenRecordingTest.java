package com.mivibex.mpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.widget.ListView;

import com.mivibex.adapter.BVDB_StorageFileInfo;
import com.mivibex.common.MPUDefine;
import com.mivibex.common.MPUPath;
import com.mivibex.dialog.BackInfoDialog;
import com.mivibex.dialog.DialogBroadCast;
import com.mivibex.dialog.WifiConfigDialog;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.mpu.service.MPUService;
import com.mivibex.sqlite.MPUDBHelper;
import com.mivibex.sqlite.StorageFileDBTools;

import java.io.File;
import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Main-screen recording jobs as a user drives them from the start: live preview, photo, burst, video, audio, file
 * mark, camera switch and exit. The host's camera gives preview frames and real JPEG pictures.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenRecordingTest {

	private MPUApplication mpu;
	private VideoPreviewActivity activity;
	private ShadowSurfaceView.FakeSurfaceHolder holder;

	private ActivityController<VideoPreviewActivity> controller;

	@Before
	public void start() {
		mpu = (MPUApplication) RuntimeEnvironment.getApplication();
	}

	/** The main screen starts from its launcher entry and shows its preview. */
	private void startMainScreen() {
		show(AppHost.startMainScreen());
	}

	private void show(ActivityController<VideoPreviewActivity> started) {
		controller = started;
		activity = started.get();
		showSurface();
	}

	/** The window system creates the preview surface, as it does when the screen shows. */
	private void showSurface() {
		holder = shadowOf(activity.getSurfceView()).getFakeSurfaceHolder();
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceCreated(holder);
			callback.surfaceChanged(holder, 0, 1280, 720);
		}
		AppHost.settle();
	}

	/** The window system takes the surface away again (the camera holder outlives one test). */
	@After
	public void hideSurface() {
		if (holder == null) {
			return;
		}
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
	}

	private void keyUp(int keyCode) {
		activity.onKeyUp(keyCode, new KeyEvent(KeyEvent.ACTION_UP, keyCode));
		AppHost.settle();
	}

	/** The camera delivers preview frames, each filled with the given byte. */
	private void frames(int count, byte fill) {
		Camera camera = mpu.getBvpu_Camera().getCamera();
		Camera.Size size = camera.getParameters().getPreviewSize();
		for (int i = 0; i < count; i++) {
			byte[] frame = new byte[size.width * size.height * 3 / 2];
			Arrays.fill(frame, fill);
			shadowOf(camera).invokePreviewCallback(frame);
		}
	}

	/** Lets the native core's end-of-file report arrive and be stored. */
	private static void waitForReports() throws InterruptedException {
		for (int i = 0; i < 10; i++) {
			AppHost.settle();
		}
	}

	private static File[] files(String dir) {
		File[] files = new File(dir).listFiles();
		return files == null ? new File[0] : files;
	}

	private BVDB_StorageFileInfo row(String fileName) {
		StorageFileDBTools db = new StorageFileDBTools(new MPUDBHelper(mpu));
		BVDB_StorageFileInfo info = db.queryInfoForFileName(fileName);
		db.close();
		return info;
	}

	@Test
	public void livePreviewFramesReachTheNativeCore() throws Exception {
		startMainScreen();
		Camera camera = mpu.getBvpu_Camera().getCamera();
		assertNotNull(camera);
		assertTrue(shadowOf(camera).isPreviewing());

		keyUp(KeyEvent.KEYCODE_4);
		assertTrue(mpu.getPreviewEntity().isRecord());
		frames(3, (byte) 0x5a);
		Thread.sleep(4200);
		keyUp(KeyEvent.KEYCODE_4);
		waitForReports();

		File[] videos = files(MPUPath.MPU_PATH_VIDEO);
		assertEquals(1, videos.length);
		Camera.Size size = camera.getParameters().getPreviewSize();
		assertTrue(videos[0].length() >= 3L * size.width * size.height * 3 / 2);
	}

	@Test
	public void recordKeyIsRefusedWhileTheStorageHasNoRoomLeft() throws Exception {
		// 100 MB free, less than the 320 MB the storage strategy keeps, and no old file to delete
		ShadowStatFs.registerStats("/", 1 << 20, 100 << 8, 100 << 8);
		startMainScreen();
		keyUp(KeyEvent.KEYCODE_4);

		assertFalse(mpu.getPreviewEntity().isRecord());
		assertEquals(0, files(MPUPath.MPU_PATH_VIDEO).length);
	}

	@Test
	public void takePhotoSavesAJpegAndItsRow() throws Exception {
		startMainScreen();
		keyUp(KeyEvent.KEYCODE_ENTER);
		Thread.sleep(1000);
		waitForReports();

		File[] photos = files(MPUPath.MPU_PATH_PHOTO);
		assertEquals(1, photos.length);
		assertEquals(2, row(photos[0].getName()).iFileType);
	}

	@Test
	public void recordAudioGivesAnAacFileAndItsRow() throws Exception {
		startMainScreen();
		activity.sendBroadcast(new Intent(DialogBroadCast.ACTION_MIC));
		AppHost.settle();
		assertTrue(mpu.getPreviewEntity().isAudio());
		Thread.sleep(4200);
		activity.sendBroadcast(new Intent(DialogBroadCast.ACTION_MIC));
		AppHost.settle();
		waitForReports();

		File[] audios = files(MPUPath.MPU_PATH_AUDIO);
		assertEquals(1, audios.length);
		assertEquals(8, row(audios[0].getName()).iFileType);
	}

	@Test
	public void launcherEntryRecordsUntilTheRecordKeyStopsIt() throws Exception {
		AppHost.bindableService();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(mpu, LauncherActivity.class);
		Intent next = shadowOf(AppHost.launch(LauncherActivity.class, launch).get()).getNextStartedActivity();
		show(AppHost.launch(VideoPreviewActivity.class, next));
		assertTrue(mpu.getPreviewEntity().isRecord());
		frames(2, (byte) 1);
		Thread.sleep(4200);
		activity.sendBroadcast(new Intent(DialogBroadCast.ACTION_RECORD));
		AppHost.settle();
		waitForReports();

		assertFalse(mpu.getPreviewEntity().isRecord());
		File[] videos = files(MPUPath.MPU_PATH_VIDEO);
		assertEquals(1, videos.length);
		BVDB_StorageFileInfo row = row(videos[0].getName());
		assertEquals(1, row.iFileType);
		assertEquals(0, row.iFileStatus);
	}

	@Test
	public void frontCameraWithOnlyHdSizesPreviewsAtTheSmallestOfThem() throws Exception {
		// the stored 640x480 is below every size this camera offers
		Camera front = Camera.open(1);
		front.getParameters().set("preview-size-values", "1920x1080,1280x720");
		front.release();
		startMainScreen();
		ListView cameras = (ListView) activity.findViewById(R.id.preview_camera_select);
		cameras.performItemClick(cameras, 0, 0);
		Thread.sleep(500);
		AppHost.settle();
		Camera camera = mpu.getBvpu_Camera().getCamera();
		assertEquals(1280, camera.getParameters().getPreviewSize().width);
		assertTrue(shadowOf(camera).isPreviewing());
	}

	@Test
	public void cameraListSwitchesToTheFrontCameraAndOffersTheWifiCamera() throws Exception {
		startMainScreen();
		ListView cameras = (ListView) activity.findViewById(R.id.preview_camera_select);
		cameras.performItemClick(cameras, 0, 0);
		Thread.sleep(500);
		AppHost.settle();
		assertEquals(1, mpu.getCameraIndex());
		assertEquals(1, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(mpu.getBvpu_Camera().getCamera()).isPreviewing());

		cameras.performItemClick(cameras, 1, 1);
		Thread.sleep(500);
		AppHost.settle();
		assertEquals(2, mpu.getCameraIndex());
		assertEquals(0, ShadowCamera.getLastOpenedCameraId());
		assertTrue(shadowOf(mpu.getBvpu_Camera().getCamera()).isPreviewing());

		cameras.performItemClick(cameras, 2, 2);
		AppHost.settle();
		assertTrue(ShadowDialog.getLatestDialog() instanceof WifiConfigDialog);
	}

	@Test
	public void backTwiceOpensTheExitDialogAndExitStopsTheService() throws Exception {
		startMainScreen();
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AppHost.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof BackInfoDialog);
		dialog.findViewById(R.id.base_dialog_set_ok).performClick();
		AppHost.settle();
		assertTrue(activity.isFinishing());
		hideSurface();
		holder = null;
		controller.pause().stop().destroy();
		Intent stopped = shadowOf(mpu).getNextStoppedService();
		assertNotNull(stopped);
		assertEquals(MPUService.class.getName(), stopped.getComponent().getClassName());
	}

	@Test
	public void okKeyWhileRecordingMarksTheFileAsImportant() throws Exception {
		// a model whose OK key marks the file being recorded
		ShadowBuild.setModel("T6A");
		startMainScreen();
		activity.sendBroadcast(new Intent(DialogBroadCast.ACTION_RECORD));
		AppHost.settle();
		keyUp(KeyEvent.KEYCODE_DPAD_CENTER);
		assertTrue(mpu.getStorageFileMark());
		Thread.sleep(4200);
		activity.sendBroadcast(new Intent(DialogBroadCast.ACTION_RECORD));
		AppHost.settle();
		waitForReports();

		File[] videos = files(MPUPath.MPU_PATH_VIDEO);
		assertEquals(1, videos.length);
		assertTrue(videos[0].getName().startsWith("IMP_"));
		assertEquals(1, row(videos[0].getName()).iFileType);
	}

	@Test
	public void continuousPhotoSavesEachFrameAsOneAnnotatedJpeg() throws Exception {
		// the model whose frames go to the continuous photo buffer, with no time before and after the shot
		ShadowBuild.setModel("DX03");
		startMainScreen();
		mpu.getPreviewEntity().setContinuousPhoto(true);
		mpu.getPreviewEntity().setContinuousPhotoTime(0);
		mpu.getPreviewEntity().setPhoto(true);
		java.io.ByteArrayOutputStream frame = new java.io.ByteArrayOutputStream();
		javax.imageio.ImageIO.write(new java.awt.image.BufferedImage(64, 48, java.awt.image.BufferedImage.TYPE_INT_RGB), "jpg", frame);
		activity.getMPUSavaJPG().savePhotoBitmap(frame.toByteArray());
		// three timer ticks save the photos before, at and after the shot
		for (int i = 0; i < 3; i++) {
			com.mivibex.common.ContinuousPhoto.getInstance(activity).handler.sendEmptyMessage(114);
			AppHost.settle();
		}

		File[] photos = files(MPUPath.MPU_PATH_PHOTO);
		assertEquals(3, photos.length);
		for (File photo : photos) {
			byte[] saved = java.nio.file.Files.readAllBytes(photo.toPath());
			int ends = 0;
			for (int i = 1; i < saved.length; i++) {
				ends += saved[i - 1] == (byte) 0xff && saved[i] == (byte) 0xd9 ? 1 : 0;
			}
			assertEquals(photo.getName(), 1, ends);
		}
	}

	@Test
	public void burstKeyTakesTheSetNumberOfPhotos() throws Exception {
		// a model whose photo key takes a burst, with two photos a second apart chosen in its settings
		ShadowBuild.setModel(MPUDefine.MODEL_GD5_ZFY);
		// this model's back camera is its third one
		Camera.CameraInfo back = new Camera.CameraInfo();
		back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
		ShadowCamera.addCameraInfo(2, back);
		startMainScreen();
		mpu.getPreviewEntity().setBurstShotModeGD(true);
		mpu.getPreviewEntity().setBurstNumGD(2);
		mpu.getPreviewEntity().setBurstIntervalGD(1);
		mpu.getPreviewEntity().setBurstPeriodGD(1);
		mpu.getPreviewEntity().setBurstDelayGD(0);
		keyUp(285);
		waitForReports();

		File[] photos = files(MPUPath.MPU_PATH_PHOTO);
		assertEquals(2, photos.length);
		for (File photo : photos) {
			assertEquals(2, row(photo.getName()).iFileType);
		}
	}
}
