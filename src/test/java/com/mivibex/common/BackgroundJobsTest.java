package com.mivibex.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.hardware.usb.IUsbSerialReader;
import android.hardware.usb.UsbConfiguration;
import android.hardware.usb.UsbDevice;
import android.hardware.usb.UsbManager;
import android.database.Cursor;
import android.media.AudioManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mivibex.adapter.BVPU_StorageParam;
import com.mivibex.coresdk.BVPU;
import com.mivibex.mpu.AppHost;
import com.mivibex.mpu.VideoPreviewActivity;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.mpu.service.MPUService;
import com.mivibex.provider.FieldDefine;
import com.mivibex.provider.LocalDB;
import com.mivibex.provider.LocalProvider;
import com.mivibex.sqlite.MPUDBHelper;
import com.mivibex.sqlite.StorageFileDBTools;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/**
 * Background jobs as Android runs them: the manifest's receivers get the system broadcasts, the main screen's own
 * receivers get theirs, and each job's result is read where the app keeps it.
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobsTest {

	private static MPUApplication app() {
		return (MPUApplication) RuntimeEnvironment.getApplication();
	}

	private static void broadcast(Intent intent) {
		app().sendBroadcast(intent);
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void bootWithAutoStartOpensTheMainScreen() {
		broadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));

		Intent started = shadowOf(app()).getNextStartedActivity();
		assertEquals(VideoPreviewActivity.class.getName(), started.getComponent().getClassName());
		assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
	}

	@Test
	public void shutdownWritesThePowerOffLine() throws Exception {
		broadcast(new Intent(Intent.ACTION_SHUTDOWN));

		String day = new SimpleDateFormat("yyyy_MM_dd").format(new Date());
		File log = new File(MPUPath.MPU_PATH_LOG, day + ".txt");
		assertTrue(new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8).contains("关机"));
		// the storage database lists the log file from its begin time, yyyyMMdd_HHmmss
		String begin = new StorageFileDBTools(new MPUDBHelper(app())).queryInfoForFileName(log.getName()).szBeginTime;
		assertTrue(begin, begin.matches("\\d{8}_\\d{4}[0-5]\\d"));
	}

	@Test
	public void packageReplacedToastsAndRestarts() {
		broadcast(new Intent(Intent.ACTION_MY_PACKAGE_REPLACED));

		TextView toast = ShadowToast.getLatestToast().getView().findViewById(com.mivibex.mpu.R.id.mpu_toast_txt);
		assertEquals(app().getString(com.mivibex.mpu.R.string.UpdateComplete), toast.getText().toString());
		assertEquals(VideoPreviewActivity.class.getName(),
				shadowOf(app()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void networkChangeReportsWifi() {
		ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo wifi = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED);
		shadowOf(cm).setActiveNetworkInfo(wifi);

		broadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));

		boolean wifiReported = false;
		for (Intent sent : shadowOf(app()).getBroadcastIntents()) {
			wifiReported |= "about_signal_strength".equals(sent.getStringExtra("DialogBroadCast"))
					&& "WIFI".equals(sent.getStringExtra("DialogBroadCast.Data"));
		}
		assertTrue(wifiReported);
	}

	@Test
	public void vendorRecordKeyOpensTheMainScreenWhileTheAppIsClosed() {
		ShadowBuild.setModel("msm8953 for arm64");

		broadcast(new Intent("com.key.videorecord.down"));

		Intent started = shadowOf(app()).getNextStartedActivity();
		assertEquals(VideoPreviewActivity.class.getName(), started.getComponent().getClassName());
		assertEquals("0", started.getStringExtra("key"));
		assertTrue(MPUKeyBroadcastReceiver.flag);
	}

	@Test
	public void mainScreenFollowsStorageUsbAndHeadset() {
		VideoPreviewActivity activity = AppHost.startMainScreen().get();
		// Robolectric hands the manifest receiver these broadcasts only without their file: data
		broadcast(new Intent(Intent.ACTION_MEDIA_UNMOUNTED));
		assertFalse(VideoPreviewActivity.mExternalStorageAvailable);
		assertFalse(VideoPreviewActivity.mExternalStorageWriteable);
		broadcast(new Intent(Intent.ACTION_MEDIA_MOUNTED));
		assertTrue(VideoPreviewActivity.mExternalStorageAvailable);
		assertTrue(VideoPreviewActivity.mExternalStorageWriteable);
		assertTrue(new File(MPUPath.MPU_PATH_VIDEO).isDirectory());

		UsbDevice camera = new UsbDevice.Builder("/dev/bus/usb/001/002", 0x0c45, 0x6366, 0xEF, 0x02, 0x01,
				"maker", "camera", "1.0", new UsbConfiguration[0], "sn1", false, false, false, false, true)
				.build(new IUsbSerialReader.Stub() {
					@Override
					public String getSerial(String packageName) {
						return "sn1";
					}
				});
		shadowOf((UsbManager) app().getSystemService(Context.USB_SERVICE)).addOrUpdateUsbDevice(camera, true);
		broadcast(new Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, camera));
		assertSame(camera, activity.usbDevice);

		broadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		assertTrue(app().getPreviewEntity().isHaveHeadset());
		broadcast(new Intent(AudioManager.ACTION_AUDIO_BECOMING_NOISY));
		assertFalse(app().getPreviewEntity().isHaveHeadset());
	}

	@Test
	public void localProviderAnswersThePathDataAndTakesAnUpdate() {
		new File(MPUPath.MPU_PATH_CONFIG).mkdirs();
		new MPUSaveConfig(app()).saveMPUConfig();
		Uri shareData = Uri.parse("content://" + LocalProvider.AUTOHORITY + "/" + LocalDB.TABLE_SHARE_DATA);
		ContentResolver resolver = app().getContentResolver();

		try (Cursor c = resolver.query(shareData, null, null, null, null)) {
			assertTrue(c.moveToFirst());
			String paths = c.getString(c.getColumnIndexOrThrow(FieldDefine.SHARE_KEY_SHARE_PATH));
			assertEquals(app().getSharedTools().getShareString("mpu.share.path", ""), paths);
			assertTrue(paths.contains(MPUPath.MPU_PATH_CONFIG));
		}
		ContentValues size = new ContentValues();
		size.put(FieldDefine.SHARE_KEY_VIDEO_SIZE, 720);
		assertEquals(1, resolver.update(shareData, size, null, null));
		try (Cursor c = resolver.query(shareData, new String[] {FieldDefine.SHARE_KEY_VIDEO_SIZE}, null, null, null)) {
			assertTrue(c.moveToFirst());
			assertEquals(720, c.getInt(0));
		}
	}

	@Test
	public void savedSettingsComeBackThroughTheLoader() {
		MPUApplication mpu = app();
		new File(MPUPath.MPU_PATH_CONFIG).mkdirs();
		mpu.getServerParam().szDeviceName = "unit-7";
		mpu.getPreviewEntity().setStartSwitch(false);
		new MPUSaveConfig(mpu).saveMPUConfig();

		mpu.getServerParam().szDeviceName = "";
		mpu.getPreviewEntity().setStartSwitch(true);
		new MPULoadConfig(mpu).mpuLoadConfig();

		assertEquals("unit-7", mpu.getServerParam().szDeviceName);
		assertFalse(mpu.getPreviewEntity().isStartSwitch());
	}

	@Test
	public void loaderPutsTheIdsOnTheSavedPhotoOsd() {
		MPUApplication mpu = app();
		new File(MPUPath.MPU_PATH_CONFIG).mkdirs();
		new MPUSaveConfig(mpu).saveMPUConfig();
		String pid = UsbClientTool.getPID();
		UsbClientTool.setPID("654321");
		try {
			new MPULoadConfig(mpu).mpuLoadConfig();
			assertEquals(UsbClientTool.getDID() + " 654321", mpu.getPhotoOSDConfig().stItem[5].szRenderText);
		} finally {
			UsbClientTool.setPID(pid);
		}
	}

	@Test
	public void tfCardConfigIsExportedAndImported() throws Exception {
		MPUApplication mpu = app();
		new File(MPUPath.MPU_PATH_CONFIG).mkdirs();
		mpu.getServerParam().szDeviceName = "unit-7";
		new MPUSaveConfig(mpu).saveMPUConfig();
		File card = new File(MPUPath.MPU_PATH_CONFIG, "mpuConfig.json");
		JsonObject exported = JsonParser.parseString(
				new String(Files.readAllBytes(card.toPath()), StandardCharsets.UTF_8)).getAsJsonObject();
		assertEquals("unit-7", exported.getAsJsonObject("serverParam").get("szDeviceName").getAsString());

		exported.addProperty("bApply", true);
		exported.getAsJsonObject("serverParam").addProperty("szServerAddr", "127.0.0.1");
		Files.write(card.toPath(), exported.toString().getBytes(StandardCharsets.UTF_8));
		new MPULoadConfig(mpu).mpuLoadConfig();

		assertEquals("127.0.0.1", mpu.getServerParam().szServerAddr);
	}

	@Test
	public void configLoadsOnADeviceWithoutAnH264Encoder() {
		MPUApplication mpu = app();
		new File(MPUPath.MPU_PATH_CONFIG).mkdirs();
		ShadowMediaCodecList.reset();
		new MPULoadConfig(mpu).mpuLoadConfig();

		assertEquals(-1, CameraParam.encodeColorFormat);
	}

	@Test
	public void muxerMessagesFromTheCoreWriteTheMp4() throws Exception {
		File dir = Files.createTempDirectory("mp4").toFile();
		BVPU_StorageParam storage = new BVPU_StorageParam();
		storage.szFilePath = dir.getPath();
		storage.iContainerFormat = 1;
		MPUService.Connection connection = (MPUService.Connection) AppHost.bindableService()
				.onBind(new Intent(app(), MPUService.class));
		connection.storage(storage);
		// the encoder's first output holds the SPS and PPS, the core opens the app's muxer with them
		byte[] config = {0, 0, 0, 1, 0x67, 0x42, 0, 0, 0, 1, 0x68, (byte) 0xce};
		byte[] idr = {0, 0, 0, 1, 0x65, 1, 2, 3, 4, 5};
		byte[] aac = {(byte) 0xff, (byte) 0xf1, 0x50, (byte) 0x80, 1, 2, 3};
		BVPU.InputVideoData(config, config.length, 40000, 640, 480);
		BVPU.InputVideoData(idr, idr.length, 40000, 640, 480);
		BVPU.InputAudioData(aac, aac.length, 40000);
		connection.storage(null);

		File[] mp4 = dir.listFiles();
		for (long end = System.currentTimeMillis() + 10000; (mp4.length == 0 || mp4[0].length() < idr.length + aac.length)
				&& System.currentTimeMillis() < end; mp4 = dir.listFiles()) {
			Thread.sleep(20);
		}
		assertTrue(mp4[0].getName().endsWith(".mp4"));
		assertEquals(idr.length + aac.length, mp4[0].length());
	}

	@Test
	public void crashHandlerWritesTheCrashFile() throws Exception {
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler);
		Throwable[] handedOn = new Throwable[1];
		// the host's own handler, which CrashHandler hands the crash on to once it has written it
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> handedOn[0] = e);
		CrashHandler.getInstance().init(app());

		Thread crashing = new Thread(() -> {
			throw new IllegalStateException("crash under test");
		});
		crashing.start();
		crashing.join();

		assertTrue(handedOn[0] instanceof IllegalStateException);
		boolean written = false;
		for (File f : new File(MPUPath.MPU_PATH_LOG).listFiles((dir, name) -> name.startsWith("crash_"))) {
			written |= new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8).contains("crash under test");
		}
		assertTrue(written);
	}
}
