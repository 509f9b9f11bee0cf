package com.mivibex.mpu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.PowerManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.mivibex.common.LoginInfoEntity;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.share.SharedTools;
import com.mivibex.sqlite.HistoryDBTools;
import com.mivibex.sqlite.MPUDBHelper;
import com.mivibex.view.SpinnerView;
import com.mivibex.view.SwitchItem;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowPowerManager;
import org.robolectric.shadows.ShadowToast;

/** The other screens' jobs, each opened the way the app opens it and checked where its code stores the result. */
@RunWith(RobolectricTestRunner.class)
public class ScreensJobsTest {
	private MPUApplication mpu;

	@Before
	public void setUp() {
		mpu = (MPUApplication) RuntimeEnvironment.getApplication();
	}

	private <T extends Activity> T open(Class<T> screen) {
		return Robolectric.buildActivity(screen, new Intent(mpu, screen)).setup().get();
	}

	/** Starts the screen the given activity asked for, with the Intent it built. */
	private <T extends Activity> T next(Activity from, Class<T> screen) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	private static String toastText() {
		return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.mpu_toast_txt)).getText().toString();
	}

	private LoginActivity fillLogin(String ip, String port) {
		LoginActivity login = open(LoginActivity.class);
		((SpinnerView) login.findViewById(R.id.login_ip_edit)).setSpinnerViewText(ip);
		((EditText) login.findViewById(R.id.login_port_edit)).setText(port);
		login.findViewById(R.id.login_server_ok).performClick();
		return login;
	}

	@Test
	public void loginScreenSavesServerAndHistory() {
		LoginActivity login = fillLogin("127.0.0.1", "9701");
		assertTrue(login.isFinishing());
		assertEquals("127.0.0.1", mpu.getServerParam().szServerAddr);
		assertEquals(9701, mpu.getServerParam().iServerPort);
		HistoryDBTools history = new HistoryDBTools(new MPUDBHelper(mpu));
		List<LoginInfoEntity> rows = history.getAllLoginInfo();
		history.close();
		assertEquals(1, rows.size());
		assertEquals("127.0.0.1", rows.get(0).getSzServerAddr());
		assertEquals(9701, rows.get(0).getiServerPort());
		assertEquals(1, rows.get(0).getiLogin());
		// the next opening shows the saved server
		LoginActivity again = open(LoginActivity.class);
		assertEquals("127.0.0.1", ((SpinnerView) again.findViewById(R.id.login_ip_edit)).getSpinnerViewText());
	}

	@Test
	public void loginScreenRefusesABadAddressOrPort() {
		mpu.getServerParam().szServerAddr = "127.0.0.1";
		mpu.getServerParam().iServerPort = 9701;
		fillLogin("300.1.1.1", "9701");
		assertEquals(mpu.getString(R.string.IPNotLegal), toastText());
		fillLogin("127.0.0.2", "65535");
		assertEquals(mpu.getString(R.string.IPNotLegal), toastText());
		assertEquals("127.0.0.1", mpu.getServerParam().szServerAddr);
		assertEquals(9701, mpu.getServerParam().iServerPort);

		// on len6737t_36_n its login button and F6 on the login item refuse it too, and start no login
		AppHost.startMainScreen();
		org.robolectric.shadows.ShadowBuild.setModel("len6737t_36_n");
		LoginActivity ty = open(LoginActivity.class);
		for (int key = 0; key < 2; key++) {
			ShadowToast.reset();
			((SpinnerView) ty.findViewById(R.id.login_ip_edit)).setSpinnerViewText("300.1.1.1");
			((EditText) ty.findViewById(R.id.login_port_edit)).setText("9701");
			if (key == 0) {
				ty.findViewById(R.id.login_server_login).performClick();
			} else {
				for (int i = 0; i < 3; i++) {
					ty.onKeyUp(android.view.KeyEvent.KEYCODE_F3, null);
				}
				ty.onKeyUp(android.view.KeyEvent.KEYCODE_F6, null);
			}
			AppHost.settle();
			assertEquals(mpu.getString(R.string.IPNotLegal), toastText());
		}
	}

	private SettingsActivity openSettings() {
		AppHost.startMainScreen();
		return open(SettingsActivity.class);
	}

	private <T extends Activity> T openRow(SettingsActivity settings, int rowId, Class<T> screen) {
		settings.findViewById(rowId).findViewById(R.id.click_item_layout).performClick();
		return next(settings, screen);
	}

	private PlatformActivity openGb28181() {
		PlatformActivity platform = openRow(openSettings(), R.id.clickItem_set_platform, PlatformActivity.class);
		platform.findViewById(R.id.click_item_platform_parent).performClick();
		ListView list = (ListView) platform.findViewById(R.id.platform_list);
		list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
		((EditText) platform.findViewById(R.id.platform_edit_1)).setText("5070");
		((EditText) platform.findViewById(R.id.platform_edit_2)).setText("34020000002000000001");
		((EditText) platform.findViewById(R.id.platform_edit_4)).setText("34020000001320000001");
		((EditText) platform.findViewById(R.id.platform_edit_6)).setText("secret");
		return platform;
	}

	@Test
	public void platformScreenSavesChoiceAndGb28181Fields() {
		PlatformActivity platform = openGb28181();
		((EditText) platform.findViewById(R.id.platform_edit_7)).setText("secret");
		platform.findViewById(R.id.platfrom_button).performClick();
		assertEquals(mpu.getString(R.string.platformPasswordSuccess), toastText());
		SharedTools prefs = new SharedTools(mpu);
		assertEquals(1, prefs.getShareInt("platform", 0));
		assertEquals(1, mpu.getPreviewEntity().getPlatform());
		assertEquals(5070, prefs.getShareInt("28181_sip_port", 0));
		assertEquals("34020000002000000001", prefs.getShareString("28181_sip_server_id", ""));
		assertEquals("34020000001320000001", prefs.getShareString("28181_sip_username", ""));
		assertEquals("secret", prefs.getShareString("28181_sip_password", ""));
		assertEquals("secret", mpu.getmPlatform28181Param().m28181sipPassword);
	}

	@Test
	public void platformScreenRefusesDifferingPasswords() {
		PlatformActivity platform = openGb28181();
		((EditText) platform.findViewById(R.id.platform_edit_7)).setText("other");
		platform.findViewById(R.id.platfrom_button).performClick();
		assertEquals(mpu.getString(R.string.platformPasswordError), toastText());
		assertEquals("", new SharedTools(mpu).getShareString("28181_sip_password", ""));
		assertFalse("secret".equals(mpu.getmPlatform28181Param().m28181sipPassword));
	}

	@Test
	public void platformScreenSavesWithAClearedNumberField() {
		PlatformActivity platform = openGb28181();
		((EditText) platform.findViewById(R.id.platform_edit_7)).setText("secret");
		((EditText) platform.findViewById(R.id.platform_edit_8)).setText("");
		platform.findViewById(R.id.platfrom_button).performClick();
		assertEquals(mpu.getString(R.string.platformPasswordSuccess), toastText());
		assertEquals(5070, new SharedTools(mpu).getShareInt("28181_sip_port", 0));
		assertEquals("secret", mpu.getmPlatform28181Param().m28181sipPassword);
	}

	@Test
	public void settingsSwitchesStoreTheirValues() {
		SettingsActivity settings = openSettings();
		com.mivibex.common.MPUShareDate e = mpu.getPreviewEntity();
		int[] ids = { R.id.clickItem_set_switch_screen, R.id.clickItem_set_auto_start, R.id.clickItem_set_auto_login,
				R.id.clickItem_set_video, R.id.cover_old_video, R.id.switch_item_prerecord, R.id.switch_item_extendrecord,
				R.id.switch_item_auto_extendrecord, R.id.switch_item_quiet_mode, R.id.switch_item_lockscreen,
				R.id.switch_item_discern_face, R.id.switch_item_preview_pop_windown, R.id.switch_item_system_preview,
				R.id.switch_item_file_encryption, R.id.switch_item_flow_statistics, R.id.switch_item_continuous_photo };
		java.util.List<java.util.function.BooleanSupplier> values = java.util.Arrays.asList(e::isScreenSwitch,
				e::isStartSwitch, e::isAutoLogin, e::isAutoVideo, e::isCirculatingStorage, e::isPreRecord,
				e::isbExtendRecord, e::isbAutoExtendRecord, e::isQuietMode, e::isLockScreen, e::isDiscrenFace,
				e::isPreviewPopWindow, e::isSystemPreview, e::isFileEncryption, e::isFlowStatistics, e::isContinuousPhoto);
		for (int i = 0; i < ids.length; i++) {
			boolean now = !values.get(i).getAsBoolean();
			((SwitchItem) settings.findViewById(ids[i])).setContent(now);
			assertEquals("switch " + i, now, values.get(i).getAsBoolean());
		}
		// burst shot and continuous photo exclude each other
		((SwitchItem) settings.findViewById(R.id.switch_item_continuous_photo)).setContent(true);
		((SwitchItem) settings.findViewById(R.id.switch_item_burst_shot)).setContent(true);
		assertTrue(e.isBurstShotMode());
		assertFalse(e.isContinuousPhoto());
		int gps = mpu.getServerParam().bGPSEnable;
		((SwitchItem) settings.findViewById(R.id.clickItem_set_gps)).setContent(gps == 0);
		assertEquals(gps == 0 ? 1 : 0, mpu.getServerParam().bGPSEnable);
	}

	/** Keeps every wake lock made, where Robolectric keeps the latest alone. */
	@Implements(PowerManager.class)
	public static class PowerManagerKeepingLocks extends ShadowPowerManager {
		static final List<PowerManager.WakeLock> made = new java.util.ArrayList<>();

		@Implementation
		@Override
		protected PowerManager.WakeLock newWakeLock(int flags, String tag) {
			PowerManager.WakeLock lock = super.newWakeLock(flags, tag);
			made.add(lock);
			return lock;
		}
	}

	@Test
	@Config(shadows = PowerManagerKeepingLocks.class)
	public void screenSwitchKeyHoldsOneWakeLockAndReleasesIt() {
		AppHost.startMainScreen();
		org.robolectric.shadows.ShadowBuild.setModel("len6737t_36_n");
		mpu.getPreviewEntity().setScreenSwitch(false);
		SettingsActivity settings = open(SettingsActivity.class);
		for (int i = 0; i < 4; i++) {
			settings.onKeyUp(android.view.KeyEvent.KEYCODE_F3, null);
		}
		for (int held = 1; held >= 0; held--) {
			settings.onKeyUp(android.view.KeyEvent.KEYCODE_F6, null);
			assertEquals(held == 1, mpu.getPreviewEntity().isScreenSwitch());
			assertEquals(held, PowerManagerKeepingLocks.made.stream().filter(PowerManager.WakeLock::isHeld).count());
		}
	}

	@Test
	public void settingsRowsOpenTheirScreens() {
		SettingsActivity settings = openSettings();
		int[] rows = { R.id.clickItem_set_lan, R.id.clickItem_set_Continuous_Capture_Modes, R.id.clickItem_set_storage_time,
				R.id.clickItem_face_threshold, R.id.clickItem_set_version, R.id.clickItem_set_platform,
				R.id.clickItem_face_out_storage, R.id.clickItem_set_voice_setting,
				R.id.clickItem_set_about_device, R.id.clickItem_set_wifi_set };
		Class<?>[] screens = { LanActivity.class, ContinuousPhotoActivity.class, StorageSettingActivity.class,
				MatchThrdActivity.class, VersionActivity.class, PlatformActivity.class,
				com.mivibex.storage.FaceOutStorageActivity.class, VoiceActivity.class,
				AboutDeviceActivity.class, SettingWiFiActivity.class };
		for (int i = 0; i < rows.length; i++) {
			@SuppressWarnings("unchecked")
			Activity screen = openRow(settings, rows[i], (Class<Activity>) screens[i]);
			assertFalse(screens[i].getSimpleName(), screen.isFinishing());
		}
	}

	private static void pickRowAndOk(BaseListDialog dialog, int row) {
		ListView list = (ListView) dialog.findViewById(R.id.lan_list);
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		dialog.findViewById(R.id.lan_set_ok).performClick();
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void listScreensStoreTheChosenItem() {
		SettingsActivity settings = openSettings();
		pickRowAndOk(openRow(settings, R.id.clickItem_set_lan, LanActivity.class), 1);
		assertEquals(1, mpu.getPreviewEntity().getLanguage());
		pickRowAndOk(openRow(settings, R.id.clickItem_set_voice_setting, VoiceActivity.class), 1);
		assertEquals(1, mpu.getPreviewEntity().getVoice());
		pickRowAndOk(openRow(settings, R.id.clickItem_face_threshold, MatchThrdActivity.class), 2);
		assertEquals(MatchThrdActivity.MATCH_THRD_STRICT, mpu.getFaceParam().iFaceMatchThrd);
		// the storage-time list as StorageSettingActivity opens it on the model that shows it
		Intent storageTime = new Intent(mpu, StorageTimeActivity.class).putExtra("type", 3);
		pickRowAndOk(Robolectric.buildActivity(StorageTimeActivity.class, storageTime).setup().get(), 1);
		assertEquals(10, mpu.getPreviewEntity().getStorageTime());
	}

	@Test
	public void infraredScreenStoresTheMode() {
		org.robolectric.shadows.ShadowBuild.setModel("h603t");
		pickRowAndOk(openRow(openSettings(), R.id.clickItem_set_infrared_setting, InfraredActivity.class), 2);
		assertEquals(2, mpu.getPreviewEntity().getInfrared());
	}

	@Test
	public void storageSettingsStoreNumbersNamingAndVolume() {
		mpu.getPreviewEntity().setPreRecord(false);
		mountVolume();
		StorageSettingActivity storage = openRow(openSettings(), R.id.clickItem_set_storage_time, StorageSettingActivity.class);
		((EditText) storage.findViewById(R.id.storage_time)).setText("7");
		((EditText) storage.findViewById(R.id.pre_record_time)).setText("5");
		((EditText) storage.findViewById(R.id.extend_record_time)).setText("9");
		((android.widget.RadioButton) storage.findViewById(R.id.police_id_format)).performClick();
		assertEquals(com.mivibex.common.FileNameFormat.FORMAT_TYPE_PoliceID, mpu.getPreviewEntity().getFileFormatType());
		assertEquals(2, new SharedTools(mpu).getShareInt("RadioButtonPosition", 0));
		android.widget.RadioGroup volumes = (android.widget.RadioGroup) storage.findViewById(R.id.radio_gp_text);
		((android.widget.RadioButton) volumes.getChildAt(volumes.getChildCount() - 1)).performClick();
		String path = new SharedTools(mpu).getShareString("record_path", "");
		assertFalse(path.isEmpty());
		assertEquals(path, com.mivibex.common.MPUPath.MPU_USER_PATH_RECORD);
		storage.finish();
		assertEquals(7, mpu.getPreviewEntity().getStorageTime());
		assertEquals(5, mpu.getPreviewEntity().getPreRecordTime());
		assertEquals(9, mpu.getPreviewEntity().getExtendRecordTime());
	}

	@Test
	public void storageSettingsOpenInALocaleWithADecimalComma() {
		java.util.Locale before = java.util.Locale.getDefault();
		java.util.Locale.setDefault(java.util.Locale.GERMANY);
		try {
			mountVolume();
			StorageSettingActivity storage = openRow(openSettings(), R.id.clickItem_set_storage_time, StorageSettingActivity.class);
			android.widget.RadioGroup volumes = (android.widget.RadioGroup) storage.findViewById(R.id.radio_gp_text);
			assertEquals(1, volumes.getChildCount());
		} finally {
			java.util.Locale.setDefault(before);
		}
	}

	/** Host setup: the device's shared storage as StorageManager lists it, with its size. */
	private String mountVolume() {
		java.io.File root = android.os.Environment.getExternalStorageDirectory();
		root.mkdirs();
		shadowOf(mpu.getSystemService(android.os.storage.StorageManager.class)).addStorageVolume(
				new org.robolectric.shadows.StorageVolumeBuilder("primary", root, "storage",
						android.os.Process.myUserHandle(), android.os.Environment.MEDIA_MOUNTED).build());
		org.robolectric.shadows.ShadowStatFs.registerStats(root, 1000, 500, 500);
		return root.getPath();
	}

	@Test
	public void continuousPhotoStoresBurstSettings() {
		ContinuousPhotoActivity photo = openRow(openSettings(), R.id.clickItem_set_Continuous_Capture_Modes,
				ContinuousPhotoActivity.class);
		// typed: the keyboard edits the field's own text
		android.text.Editable num = ((EditText) photo.findViewById(R.id.photo_burst_num_edit)).getText();
		num.replace(0, num.length(), "5");
		android.text.Editable interval = ((EditText) photo.findViewById(R.id.photo_burst_interval_edit)).getText();
		interval.replace(0, interval.length(), "4");
		photo.finish();
		assertEquals(5, mpu.getPreviewEntity().getBurstNumGD());
		assertEquals(4, mpu.getPreviewEntity().getBurstIntervalGD());
	}

	@Test
	public void wifiSettingsStoreSsidAndIntranetAndRefuseABadAddress() {
		SettingsActivity settings = openSettings();
		SettingWiFiActivity wifi = openRow(settings, R.id.clickItem_set_wifi_set, SettingWiFiActivity.class);
		((EditText) wifi.findViewById(R.id.wifi_ssid_setting)).setText("cam-ap");
		((EditText) wifi.findViewById(R.id.internal_ip_setting)).setText("127.0.0.1");
		((EditText) wifi.findViewById(R.id.internal_port_setting)).setText("9000");
		wifi.finish();
		assertEquals("cam-ap", mpu.getPreviewEntity().getWifiSSID());
		assertEquals("127.0.0.1", mpu.getPreviewEntity().getIntranetIP());
		assertEquals("9000", mpu.getPreviewEntity().getIntranetPort());
		wifi = openRow(settings, R.id.clickItem_set_wifi_set, SettingWiFiActivity.class);
		((EditText) wifi.findViewById(R.id.internal_ip_setting)).setText("300.0.0.1");
		wifi.finish();
		assertEquals(mpu.getString(R.string.IPNotLegal), toastText());
		assertEquals("127.0.0.1", mpu.getPreviewEntity().getIntranetIP());
	}

	@Test
	public void aboutDeviceShowsTheCardSpace() {
		AboutDeviceActivity about = openRow(openSettings(), R.id.clickItem_set_about_device, AboutDeviceActivity.class);
		assertEquals(String.format("%3.2f", com.mivibex.control.HyteraStorageCapacityControl.totalSpace / 1024.0) + "G",
				((TextView) about.findViewById(R.id.capacity_info)).getText().toString());
	}

	private com.sun.net.httpserver.HttpServer updateServer(int version) throws Exception {
		com.sun.net.httpserver.HttpServer server = com.sun.net.httpserver.HttpServer
				.create(new java.net.InetSocketAddress("127.0.0.1", 0), 0);
		byte[] body = ("{\"update\":[{\"name\":\"mpu_na\",\"version\":" + version
				+ ",\"url\":\"http://127.0.0.1/mpu.apk\"}]}").getBytes("UTF-8");
		server.createContext("/update.json", exchange -> {
			exchange.sendResponseHeaders(200, body.length);
			exchange.getResponseBody().write(body);
			exchange.close();
		});
		server.start();
		return server;
	}

	/** Points the version screen at the server through its custom-server field and checks for an update. */
	private void checkUpdateAgainst(int serverVersion) throws Exception {
		com.sun.net.httpserver.HttpServer server = updateServer(serverVersion);
		try {
			android.provider.Settings.Secure.putInt(mpu.getContentResolver(),
					android.provider.Settings.Secure.INSTALL_NON_MARKET_APPS, 1);
			VersionActivity version = openRow(open(SettingsActivity.class), R.id.clickItem_set_version, VersionActivity.class);
			((EditText) version.findViewById(R.id.custom_server_edit)).setText("127.0.0.1:" + server.getAddress().getPort());
			version.findViewById(R.id.check_update).performClick();
			for (int i = 0; i < 40 && ShadowToast.getLatestToast() == null
					&& !(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.mivibex.dialog.CheckUpdateDialog); i++) {
				AppHost.settle();
			}
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void versionScreenOffersTheNewerVersion() throws Exception {
		checkUpdateAgainst(2);
		assertTrue(org.robolectric.shadows.ShadowDialog.getLatestDialog() instanceof com.mivibex.dialog.CheckUpdateDialog);
		assertEquals("mpu2.apk", com.mivibex.update.UpdateManager.getmAppName());
	}

	@Test
	public void versionScreenSaysWhenThereIsNone() throws Exception {
		checkUpdateAgainst(1);
		assertEquals(mpu.getString(R.string.soft_update_no), ShadowToast.getTextOfLatestToast());
	}

	private static void apk(java.io.File dir, String name, int versionCode) throws Exception {
		java.io.File manifest = new java.io.File(java.nio.file.Files.createTempDirectory("apk").toFile(), "AndroidManifest.xml");
		java.nio.file.Files.write(manifest.toPath(), ("<manifest xmlns:android=\"http://schemas.android.com/apk/res/android\" "
				+ "package=\"com.mivibex.mpu\" android:versionCode=\"" + versionCode + "\"><application/></manifest>").getBytes("UTF-8"));
		Process aapt = new ProcessBuilder("aapt", "package", "-f", "-M", manifest.getPath(), "-I",
				"/usr/share/android-framework-res/framework-res.apk", "-F", new java.io.File(dir, name).getPath())
				.redirectErrorStream(true).start();
		aapt.getInputStream().readAllBytes();
		assertEquals(0, aapt.waitFor());
	}

	@Test
	public void localUpdateInstallsTheNewestApk() throws Exception {
		java.io.File dir = new java.io.File(com.mivibex.common.MPUPath.MPU_PATH_UPDATE);
		dir.mkdirs();
		apk(dir, "MPU_a.apk", 3);
		apk(dir, "mpu_b.apk", 5);
		apk(dir, "MPU_c.apk", 4);
		VersionActivity version = open(VersionActivity.class);
		version.findViewById(R.id.check_update_local).performClick();
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.check_base_dialog_set_ok).performClick();
		Intent install = shadowOf(version).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals(new java.io.File(dir, "mpu_b.apk").getPath(), install.getData().getPath());
		assertEquals(java.util.Collections.singletonList("mpu_b.apk"), java.util.Arrays.asList(dir.list()));
	}

	@Test
	public void playListListsRecordingsAndOpensOne() throws Exception {
		java.io.File dir = new java.io.File(com.mivibex.common.MPUPath.MPU_PATH_VIDEO);
		dir.mkdirs();
		new java.io.File(dir, "PU_1.mp4").createNewFile();
		new java.io.File(dir, "PU_2.mkv").createNewFile();
		new java.io.File(dir, "notes.txt").createNewFile();
		PlayListActivity play = open(PlayListActivity.class);
		ListView list = (ListView) play.findViewById(R.id.video_list);
		java.util.List<Object> shown = new java.util.ArrayList<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			shown.add(list.getAdapter().getItem(i));
		}
		assertEquals(new java.util.HashSet<Object>(java.util.Arrays.asList("PU_1.mp4", "PU_2.mkv")), new java.util.HashSet<Object>(shown));
		int mp4 = shown.indexOf("PU_1.mp4");
		list.performItemClick(null, mp4, mp4);
		Intent player = shadowOf(play).getNextStartedActivity();
		assertEquals("com.besovideo.myvideoplayer.PlayerActivity", player.getAction());
		assertEquals("video/mp4", player.getType());
		assertEquals(new java.io.File(dir, "PU_1.mp4").getPath(), player.getData().getPath());
	}

	@Test
	public void folderPickerMakesRenamesAndReturnsAFolder() {
		String volume = mountVolume();
		com.mivibex.file.FileManager picker = open(com.mivibex.file.FileManager.class);
		ListView list = (ListView) picker.findViewById(R.id.listV);
		assertEquals(volume, list.getAdapter().getItem(0));
		list.performItemClick(null, 0, 0);
		picker.findViewById(R.id.file_button_new).performClick();
		android.app.Dialog dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.file_content_name)).setText("cases");
		dialog.findViewById(R.id.base_dialog_set_ok).performClick();
		java.io.File made = new java.io.File(volume, "cases");
		assertTrue(made.isDirectory());
		int row = -1;
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (made.getPath().equals(list.getAdapter().getItem(i))) {
				row = i;
			}
		}
		assertTrue(row > 0);
		list.getOnItemLongClickListener().onItemLongClick(list, null, row, row);
		ListView options = (ListView) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.file_option_list);
		options.performItemClick(null, 1, 1);
		dialog = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.file_content_name)).setText("cases2");
		dialog.findViewById(R.id.base_dialog_set_ok).performClick();
		assertTrue(new java.io.File(volume, "cases2").isDirectory());
		assertFalse(made.exists());
		picker.findViewById(R.id.file_button_set).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
		assertEquals(volume, shadowOf(picker).getResultIntent().getStringExtra(com.mivibex.file.FileManager.PATH_KEY));
	}

	@Test
	public void moreExtcamPicksTheCapabilityIntoTheCameraParameters() {
		com.mivibex.bean.JNIMessage reply = new com.mivibex.bean.JNIMessage();
		reply.addStrParam(com.mivibex.bean.JNIMessage.Key.JNIMESSAGE_KEY_S_ID.getName(), "extcam.capabilities");
		reply.addIntParam(com.mivibex.bean.JNIMessage.Key.JNIMESSAGE_KEY_I_RESULT.getName(), 1);
		reply.addStrParam(com.mivibex.bean.JNIMessage.Key.JNIMESSAGE_KEY_S_RESULT.getName(),
				"{\"szDevice\":\"video4\",\"stPixelFormats\":[{\"szPixelFormat\":\"MJPG\",\"stDiscretes\":"
						+ "[{\"iWidth\":1280,\"iHeight\":720,\"stIntervals\":[{\"iNum\":1,\"iDen\":25}]}]}]}");
		assertTrue(new com.mivibex.mpu.process.ExtcamProcess(mpu).process(reply));
		MoreExtcamActivity more = open(MoreExtcamActivity.class);
		ListView tree = (ListView) more.findViewById(R.id.more_tree);
		for (int row = 0; row < 4; row++) {
			tree.performItemClick(null, row, row);
		}
		com.mivibex.common.CameraParam param = mpu.getCameraParam(1);
		assertEquals(1280, param.width);
		assertEquals(720, param.height);
		assertEquals(25, param.outputFrameRate);
		assertEquals(com.mivibex.adapter.BVPU_ExtCam_CaptureParam.V4L2_PIX_FMT_MJPEG, param.videoSourceFormat);
		more.findViewById(R.id.more_tree_ok).performClick();
		assertTrue(more.isFinishing());
	}

	@Test
	public void lockScreenKeepsTheScreenOnAndBackTogglesBrightness() {
		Intent intent = new Intent(mpu, CustomLockScreenActivity.class).putExtra("mpu.lockscreen.custom", true);
		CustomLockScreenActivity lock = Robolectric.buildActivity(CustomLockScreenActivity.class, intent).setup().get();
		assertTrue((lock.getWindow().getAttributes().flags & android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
		float lit = lock.getWindow().getAttributes().screenBrightness;
		lock.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
				android.view.KeyEvent.KEYCODE_BACK));
		assertEquals(0f, lock.getWindow().getAttributes().screenBrightness, 0f);
		lock.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN,
				android.view.KeyEvent.KEYCODE_BACK));
		assertEquals(lit, lock.getWindow().getAttributes().screenBrightness, 0f);
		// a touch held over 1.5 s slides the lock away
		lock.onTouchEvent(android.view.MotionEvent.obtain(0, 1600, android.view.MotionEvent.ACTION_MOVE, 0, 0, 0));
		assertTrue(lock.findViewById(R.id.slidingFinishLayout).getAnimation() != null);
	}

	@Test
	public void usbAndLocalScreensOpen() {
		UsbActivity usb = open(UsbActivity.class);
		assertTrue(mpu.getUsbActivity() == usb);
		LocalActivity local = open(LocalActivity.class);
		assertFalse(local.isFinishing());
	}

	@Test
	public void tyMenuOpensTheLocalSettingsAndItsScreens() {
		// the Ty model, whose ROM runs the power service that its IR and LEDs go through
		org.robolectric.shadows.ShadowBuild.setModel("len6737t_36_n");
		com.mivibex.mpu.service.HostMPUApplication.installVendorServices();
		VideoPreviewActivity main = AppHost.startMainScreen().get();
		com.mivibex.custom.ty.TyMenu menu = new com.mivibex.custom.ty.TyMenu(main);
		menu.show();
		menu.findViewById(R.id.ty_setting_btn).performClick();
		assertFalse(menu.isShowing());
		com.mivibex.custom.ty.TyLocalSettingActivity local = next(main, com.mivibex.custom.ty.TyLocalSettingActivity.class);
		int[] rows = { R.id.clickItem_ty_login, R.id.clickItem_ty_location, R.id.clickItem_ty_setting };
		Class<?>[] screens = { LoginActivity.class, LocalActivity.class, SettingsActivity.class };
		for (int i = 0; i < rows.length; i++) {
			local.findViewById(rows[i]).findViewById(R.id.click_item_layout).performClick();
			assertEquals(screens[i].getName(), shadowOf(local).getNextStartedActivity().getComponent().getClassName());
		}
		local.findViewById(R.id.clickItem_ty_factorySettings).findViewById(R.id.click_item_layout).performClick();
		com.mivibex.custom.ty.TyFactorySettingsActivity factory = next(local, com.mivibex.custom.ty.TyFactorySettingsActivity.class);
		factory.findViewById(R.id.fac_set_ok).performClick();
		assertTrue(mpu.getPreviewEntity().isTyFactorySetting());
		local.findViewById(R.id.clickItem_ty_Infrared).findViewById(R.id.click_item_layout).performClick();
		next(local, com.mivibex.custom.ty.TyInfraredSetActivity.class).findViewById(R.id.open_type).performClick();
		assertEquals(2, mpu.getPreviewEntity().getTyIrType());
	}

	private void storedFile(int type, String folder, String name) throws Exception {
		new java.io.File(folder).mkdirs();
		java.nio.file.Files.write(new java.io.File(folder, name).toPath(), name.getBytes("UTF-8"));
		com.mivibex.adapter.BVDB_StorageFileInfo info = new com.mivibex.adapter.BVDB_StorageFileInfo();
		info.iFileType = type;
		info.szFilePath = folder;
		info.szFileName = name;
		com.mivibex.sqlite.StorageFileDBTools db = new com.mivibex.sqlite.StorageFileDBTools(new MPUDBHelper(mpu));
		db.insert(info);
		db.close();
	}

	private int uploadStatus(String name) {
		com.mivibex.sqlite.StorageFileDBTools db = new com.mivibex.sqlite.StorageFileDBTools(new MPUDBHelper(mpu));
		int status = db.queryInfoForFileName(name).iUpLoadStatus;
		db.close();
		return status;
	}

	@Test
	public void fileUploadListsFilesByTypeAndUploadsTheCheckedOnesAfterLogin() throws Exception {
		// a new application per test: the process-wide FileSyncUtils of an earlier test would hold the old one
		java.lang.reflect.Field shared = com.mivibex.sync.FileSyncUtils.class.getDeclaredField("fileSyncUtils");
		shared.setAccessible(true);
		shared.set(null, null);
		VideoPreviewActivity main = AppHost.startMainScreen().get();
		storedFile(1, com.mivibex.common.MPUPath.MPU_PATH_VIDEO, "PU_v1.mkv");
		storedFile(2, com.mivibex.common.MPUPath.MPU_PATH_PHOTO, "PU_p1.jpg");
		// online as the main screen's login goes once the licence check has passed; a 127.0.0.1 listener plays the platform
		java.net.ServerSocket platform = new java.net.ServerSocket(0, 1, java.net.InetAddress.getByName("127.0.0.1"));
		mpu.getServerParam().szServerAddr = "127.0.0.1";
		mpu.getServerParam().iServerPort = platform.getLocalPort();
		mpu.getmConnection().getProcessManager().addProcess(new com.mivibex.mpu.process.LoginProcess(main));
		com.mivibex.camera.ConnectHandler.login(mpu);
		java.net.Socket session = platform.accept();
		session.setSoTimeout(10000);
		AppHost.settle();
		FileSyncActivity sync = open(FileSyncActivity.class);
		ListView videos = (ListView) sync.findViewById(R.id.video_sync_list);
		ListView photos = (ListView) sync.findViewById(R.id.photo_sync_list);
		// a heading row and the file of its type
		assertEquals(2, videos.getAdapter().getCount());
		assertEquals(2, photos.getAdapter().getCount());
		android.view.View row = videos.getAdapter().getView(1, null, videos);
		assertEquals("PU_v1.mkv", ((TextView) row.findViewById(R.id.expandable_child_item_name)).getText().toString());
		row.findViewById(R.id.expandable_checkbox).performClick();

		LoginActivity.tyLoginSuccess = false;
		sync.findViewById(R.id.video_sync_up).performClick();
		assertEquals(mpu.getString(R.string.Please_login_first), toastText());
		assertEquals(0, uploadStatus("PU_v1.mkv"));

		// what the main screen records once its platform login has succeeded
		LoginActivity.tyLoginSuccess = true;
		sync.findViewById(R.id.video_sync_up).performClick();
		assertEquals(1, uploadStatus("PU_v1.mkv"));
		assertEquals(0, uploadStatus("PU_p1.jpg"));
		LoginActivity.tyLoginSuccess = false;
		// the core's file transfer (protocol 1) brings the file to the platform; the row is marked uploaded
		java.io.DataInputStream in = new java.io.DataInputStream(session.getInputStream());
		String head = in.readLine();
		assertTrue(head, head.matches("file\\.upload \\d+ 9 /PU_\\w+/Video/.+_PU_v1\\.mkv"));
		byte[] content = new byte[Integer.parseInt(in.readLine().split(" ")[2])];
		in.readFully(content);
		assertEquals("PU_v1.mkv", new String(content, "UTF-8"));
		for (int i = 0; i < 10 && uploadStatus("PU_v1.mkv") != 2; i++) {
			AppHost.settle();
		}
		assertEquals(2, uploadStatus("PU_v1.mkv"));
		session.close();
		platform.close();
	}
}
