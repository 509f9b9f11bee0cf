package com.mivibex.mpu;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.view.View;

import com.mivibex.common.MPUPath;
import com.mivibex.mpu.service.MPUApplication;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: Robolectric is the app's host. It creates MPUApplication as the manifest names it, launches the launcher
 * entry (VideoPreviewActivity, or LauncherActivity with -Dmpu.entry=LauncherActivity) on the host's device (of the model
 * that -Dmpu.model names, which HostMPUApplication sets), hands bindService the binder of MPUService as Android would,
 * and prints what the app reached. A PNG of the main screen goes to target/.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

	@Test
	public void appStartsFromItsLauncherEntry() throws Exception {
		ShadowLog.setupLogging();
		Application app = RuntimeEnvironment.getApplication();
		assertTrue(app instanceof MPUApplication);
		MPUApplication mpu = (MPUApplication) app;

		AppHost.bindableService();

		String entry = System.getProperty("mpu.entry", "VideoPreviewActivity");
		Class<? extends Activity> entryClass = "LauncherActivity".equals(entry) ? LauncherActivity.class
				: VideoPreviewActivity.class;
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(app, entryClass);
		ActivityController<? extends Activity> entryController = AppHost.launch(entryClass, launch);
		System.out.println("[start] started " + entryClass.getSimpleName() + " on model " + Build.MODEL);

		ActivityController<VideoPreviewActivity> main = null;
		if (entryClass == LauncherActivity.class) {
			Intent next = shadowOf(entryController.get()).getNextStartedActivity();
			System.out.println("[start] LauncherActivity started " + next.getComponent().getClassName()
					+ " isAutoRecord=" + next.getBooleanExtra("isAutoRecord", false));
			main = AppHost.launch(VideoPreviewActivity.class, next);
		} else {
			main = (ActivityController<VideoPreviewActivity>) entryController;
		}
		AppHost.settle();
		VideoPreviewActivity activity = main.get();
		System.out.println("[start] main screen resumed: " + activity.isResumed()
				+ ", service connected: " + activity.getbServiceConnected());
		System.out.println("[start] record folder " + MPUPath.MPU_PATH_ROOT + " holds " + list(MPUPath.MPU_PATH_ROOT));
		System.out.println("[start] media folders: " + list(new File(MPUPath.MPU_PATH_VIDEO).getParent()));
		System.out.println("[start] video folder " + MPUPath.MPU_PATH_VIDEO + " holds " + list(MPUPath.MPU_PATH_VIDEO));
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			System.out.println("[log] " + item.tag + ": " + item.msg);
		}
		View root = activity.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1),
				Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		File png = new File("target", "main-screen.png");
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("[start] main screen picture: " + png.getAbsolutePath());

		assertSame(activity, mpu.getPreviewActivity());
		assertTrue(activity.isResumed());
		assertTrue(activity.getbServiceConnected());
	}

	private static String list(String path) {
		String[] names = path == null ? null : new File(path).list();
		return names == null ? "nothing" : String.join(", ", names);
	}
}
