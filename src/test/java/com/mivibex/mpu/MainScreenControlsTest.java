package com.mivibex.mpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Camera;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.BatteryManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivibex.common.CameraParam;
import com.mivibex.common.MPUPath;
import com.mivibex.common.StorageMediaStateBroadCastReceiver;
import com.mivibex.dialog.DialogBroadCast;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.view.ClickItem;
import com.mivibex.view.PagePopWindow;

import java.io.File;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Main-screen controls as a user drives them from the start: zoom, torch, the settings pages, the status bar, screen
 * off and lock screen and hardware and vendor keys.
 */
@RunWith(RobolectricTestRunner.class)
public class MainScreenControlsTest {
	private Application app;
	private MPUApplication mpu;
	private VideoPreviewActivity activity;
	private ShadowSurfaceView.FakeSurfaceHolder holder;

	/** Starts the app from its launcher entry and lets the window system show the preview surface. */
	private void start() {
		app = RuntimeEnvironment.getApplication();
		mpu = (MPUApplication) app;
		activity = AppHost.startMainScreen().get();
		// the window system creates the preview surface, as it does when the screen shows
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
		for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
			callback.surfaceDestroyed(holder);
		}
	}

	private Camera camera() {
		return mpu.getBvpu_Camera().getCamera();
	}

	/** Lets the main looper's clock run on, as time passes between two presses. */
	private static void pass(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Swipes the settings pager to a page, taps a row, picks a line in its list popup and confirms it. */
	private void choose(int page, int itemId, int row) {
		((ViewPager) activity.findViewById(R.id.preview_hide_view_pager)).setCurrentItem(page);
		pass(100);
		ClickItem item = (ClickItem) activity.findViewById(itemId);
		item.findViewById(R.id.click_item_layout).performClick();
		PagePopWindow pop = (PagePopWindow) shadowOf(app).getLatestPopupWindow();
		ListView rows = pop.mListView.mListView;
		rows.performItemClick(rows, row, row);
		pop.mView.findViewById(R.id.popwindow_page_btn).performClick();
		AppHost.settle();
	}

	@Test
	public void zoomBarZoomsTheCamera() {
		start();
		SeekBar zoom = (SeekBar) activity.findViewById(R.id.preview_seek_bar_mobile);
		assertEquals(4, zoom.getMax());
		zoom.setProgress(2);
		assertEquals(2, camera().getParameters().getZoom());
		assertEquals(2, mpu.getPreviewEntity().getmZoom());
		assertEquals(" x 2.0", ((TextView) activity.findViewById(R.id.seekbar_number_view)).getText().toString());
	}

	@Test
	public void flashIconTogglesTheTorch() {
		start();
		activity.findViewById(R.id.preview_camera_flash).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera().getParameters().getFlashMode());
		assertTrue(mpu.getPreviewEntity().isbFlash());
		activity.findViewById(R.id.preview_camera_flash).performClick();
		assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera().getParameters().getFlashMode());
	}

	@Test
	public void settingsPagesStoreResolutionAudioBitrateAndOsdText() throws Exception {
		start();
		activity.findViewById(R.id.preview_bottom_dialog_btn).performClick();
		pass(500);
		choose(1, R.id.click_item_resolution, 0);
		CameraParam param = mpu.getCameraParam(0);
		assertEquals(0, mpu.getSharedTools().getShareInt("resolution", -1));
		assertEquals(320, param.width);
		assertEquals(216, mpu.getOSDConfig().stItem[6].iPosY);

		choose(2, R.id.click_item_bitrate, 0);
		assertEquals(mpu.getmAudioEncode().iBitrate, mpu.getSharedTools().getShareInt("audio_bitrate", -1));

		VideoPreviewActivity.osdEdit.setText("CASE 7");
		assertEquals("CASE 7", mpu.getOSDConfig().szCustomText);
		assertEquals("CASE 7", mpu.getPreviewEntity().getOsdCustomEdit());

		// a cleared gas maximum is refused on Done like one that is not above its minimum (the gas
		// page is shown on a 4G camera only)
		java.lang.reflect.Field gasPage = VideoPreviewActivity.class.getDeclaredField("view8");
		gasPage.setAccessible(true);
		EditText oxygenMax = (EditText) ((View) gasPage.get(activity)).findViewById(R.id.edit_oxygenmax);
		oxygenMax.setText("");
		oxygenMax.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_DONE);
		assertEquals(activity.getString(R.string.ShouldOverMin), ((TextView) org.robolectric.shadows.ShadowToast.getLatestToast()
				.getView().findViewById(R.id.mpu_toast_txt)).getText().toString());
	}

	@Test
	public void osdTextTypedOnTheDialogKeyboardReachesTheOsdSetting() {
		// the models that edit the OSD text in OsdEditTextDialog, with the app's own keyboard
		ShadowBuild.setModel("T6A");
		start();
		activity.findViewById(R.id.preview_bottom_dialog_btn).performClick();
		pass(500);
		((ViewPager) activity.findViewById(R.id.preview_hide_view_pager)).setCurrentItem(4);
		VideoPreviewActivity.osdEdit.performClick();
		AppHost.settle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		EditText field = dialog.findViewById(R.id.osd_edittext_edit_view);
		field.setText("");
		long now = SystemClock.uptimeMillis();
		field.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
		KeyboardView keyboard = dialog.findViewById(R.id.osd_edittext_keyboard_view);
		assertEquals(View.VISIBLE, keyboard.getVisibility());
		AppHost.settle();
		for (char c : "42".toCharArray()) {
			for (Keyboard.Key key : keyboard.getKeyboard().getKeys()) {
				if (key.codes[0] == c) {
					tap(keyboard, key.x + key.width / 2 + keyboard.getPaddingLeft(),
							key.y + key.height / 2 + keyboard.getPaddingTop());
				}
			}
		}
		assertEquals("42", field.getText().toString());
		dialog.findViewById(R.id.osd_edittext_dialog_set_ok).performClick();
		assertEquals("42", mpu.getOSDConfig().szCustomText);
		assertEquals("42", mpu.getPreviewEntity().getOsdCustomEdit());
	}

	private static void tap(View view, float x, float y) {
		long down = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(down, down + 50, MotionEvent.ACTION_UP, x, y, 0));
	}

	@Test
	public void statusFollowsBatteryGpsAndStorageBroadcasts() {
		start();
		app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 40).putExtra("scale", 100)
				.putExtra("status", BatteryManager.BATTERY_STATUS_DISCHARGING));
		AppHost.settle();
		assertEquals(40, activity.getBatteryValue());

		View gps = activity.findViewById(R.id.gps_image);
		DialogBroadCast.sendDialogBroadCastWithData("show_gps_iamge", "gpsImageDisable", app);
		AppHost.settle();
		assertEquals(View.GONE, gps.getVisibility());
		DialogBroadCast.sendDialogBroadCastWithData("show_gps_iamge", "gpsImageEnable", app);
		AppHost.settle();
		assertEquals(View.VISIBLE, gps.getVisibility());

		assertTrue(activity.mExternalStorageWriteable);
		// the system hands the manifest's storage receiver the unmount
		new StorageMediaStateBroadCastReceiver().onReceive(app,
				new Intent(Intent.ACTION_MEDIA_UNMOUNTED, Uri.parse("file:///sdcard")));
		assertFalse(activity.mExternalStorageWriteable);
	}

	@Test
	public void screenOffOpensTheLockScreenWhichUnlocksOnALongTouchOnceLit() {
		// a model whose screen goes dark by timer or key, with the custom lock screen chosen in the settings
		ShadowBuild.setModel("T6A");
		start();
		mpu.getPreviewEntity().setLockScreen(true);
		// the close-screen timer fires (its task posts -10 to the screen's handler after two idle minutes)
		activity.handler.sendEmptyMessage(-10);
		AppHost.settle();
		assertFalse(activity.getScreenStatus());
		Intent lockIntent = shadowOf(app).getNextStartedActivity();
		while (lockIntent != null && lockIntent.getComponent() == null) {
			lockIntent = shadowOf(app).getNextStartedActivity();
		}
		assertEquals(CustomLockScreenActivity.class.getName(), lockIntent.getComponent().getClassName());
		ActivityController<CustomLockScreenActivity> controller =
				Robolectric.buildActivity(CustomLockScreenActivity.class, lockIntent).setup();
		CustomLockScreenActivity lock = controller.get();
		assertEquals(0.0f, lock.getWindow().getAttributes().screenBrightness, 0f);

		longTouch(lock);
		assertFalse("a dark lock screen swallows touches", lock.isFinishing());

		lock.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertNotEquals(0.0f, lock.getWindow().getAttributes().screenBrightness, 0f);
		longTouch(lock);
		assertTrue(lock.isFinishing());
		assertTrue("unlocking lights the main screen again", activity.getScreenStatus());
	}

	/** Holds a finger down for 1.6 s and lets the slide-out animation play to its end. */
	private static void longTouch(CustomLockScreenActivity lock) {
		long down = SystemClock.uptimeMillis();
		lock.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 100, 100, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1600));
		lock.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 100, 300, 0));
		// the slide-out plays its frames
		Animation slide = lock.findViewById(R.id.slidingFinishLayout).getAnimation();
		if (slide != null) {
			slide.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(slide.getDuration() + 100));
			slide.getTransformation(AnimationUtils.currentAnimationTimeMillis(), new Transformation());
		}
	}

	@Test
	public void darkReadingsTurnTheCameraMonoOnce() {
		// a model whose main screen follows the light sensor
		ShadowBuild.setModel("T6A");
		start();
		// a real camera reports the "none" effect at first
		Camera.Parameters parameters = camera().getParameters();
		parameters.setColorEffect(Camera.Parameters.EFFECT_NONE);
		camera().setParameters(parameters);
		// the readings arrive before the background switch has run
		java.util.List<Runnable> pending = new java.util.ArrayList<>();
		org.robolectric.shadows.ShadowPausedAsyncTask.overrideExecutor(pending::add);
		android.hardware.Sensor light = org.robolectric.shadows.ShadowSensor.newInstance(android.hardware.Sensor.TYPE_LIGHT);
		for (int i = 0; i < 2; i++) {
			mpu.getSensorControl().listener.onSensorChanged(
					org.robolectric.shadows.SensorEventBuilder.newBuilder(light, new float[] { 5 }).build());
		}
		for (Runnable task : pending) {
			task.run();
		}
		assertEquals(Camera.Parameters.EFFECT_MONO, camera().getParameters().getColorEffect());
	}

	@Test
	public void photoKeyAndVendorRecordKeyDoTheirActions() {
		start();
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_FOCUS));
		AppHost.settle();
		assertEquals("100", camera().getParameters().get("jpeg-quality"));

		pass(1000);
		app.sendBroadcast(new Intent(DialogBroadCast.ACTION_RECORD));
		AppHost.settle();
		assertTrue(mpu.getPreviewEntity().isRecord());
		// the core opened the recording file
		assertTrue(new File(MPUPath.MPU_PATH_VIDEO).list().length > 0);

		// a ring volume press up to the ring stream's own top is pulled one step back, so the next press still changes it
		android.media.AudioManager audio = (android.media.AudioManager) activity.getSystemService(android.content.Context.AUDIO_SERVICE);
		int top = audio.getStreamMaxVolume(android.media.AudioManager.STREAM_RING);
		for (int level : new int[] { top - 1, top }) {
			pass(1000);
			audio.setStreamVolume(android.media.AudioManager.STREAM_RING, level, 0);
			app.sendBroadcast(new Intent("android.media.VOLUME_CHANGED_ACTION")
					.putExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", android.media.AudioManager.STREAM_RING));
			AppHost.settle();
		}
		assertEquals(top - 1, audio.getStreamVolume(android.media.AudioManager.STREAM_RING));
	}

	@Test
	public void externalCameraBarsSaveTheValueOneStepFromTheCurrentOne() throws Exception {
		// a new process: the extcam settings of an earlier test would hold that test's screen
		java.lang.reflect.Field shared = com.mivibex.view.VideoPreviewExtcamUI.class.getDeclaredField("extcamUIInstance");
		shared.setAccessible(true);
		shared.set(null, null);
		start();
		// the main screen made anew, as after the old one was destroyed
		start();
		com.mivibex.bean.JNIMessage reply = new com.mivibex.bean.JNIMessage();
		reply.addStrParam(com.mivibex.bean.JNIMessage.Key.JNIMESSAGE_KEY_S_ID.getName(), "extcam.capabilities");
		reply.addIntParam(com.mivibex.bean.JNIMessage.Key.JNIMESSAGE_KEY_I_RESULT.getName(), 1);
		reply.addStrParam(com.mivibex.bean.JNIMessage.Key.JNIMESSAGE_KEY_S_RESULT.getName(),
				"{\"szDevice\":\"video4\",\"stPixelFormats\":[{\"szPixelFormat\":\"MJPG\",\"stDiscretes\":"
						+ "[{\"iWidth\":1280,\"iHeight\":720,\"stIntervals\":[{\"iNum\":1,\"iDen\":25}]}]}],\"stControlParam\":{\"iAEMode\":1,\"iMinExposureTime\":10,"
						+ "\"iMaxExposureTime\":5000,\"iCurExposureTime\":200,\"iMinGain\":10,\"iMaxGain\":100,\"iCurGain\":50}}");
		assertTrue(new com.mivibex.mpu.process.ExtcamProcess(mpu).process(reply));
		new com.mivibex.common.ExtCamData(activity).ExtDataIsRight();
		AppHost.settle();
		// the user drags each bar one step up and lets go
		for (SeekBar bar : new SeekBar[] {activity.exposureTimeBar, activity.gainBar}) {
			bar.setProgress(bar.getProgress() + 1);
			shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		}
		assertEquals(210, mpu.getPreviewEntity().getCurExposureTime());
		assertEquals(51, mpu.getPreviewEntity().getCurGain());
	}
}
