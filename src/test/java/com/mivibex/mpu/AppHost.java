package com.mivibex.mpu;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.mivibex.mpu.service.MPUService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The host's part of a start under Robolectric, shared by the start and the job tests: bindService gets MPUService's
 * binder as Android would hand it, and an activity is launched the way the launcher or the app launches it.
 */
public final class AppHost {
	private AppHost() {
	}

	/** Creates MPUService and lets bindService hand its binder to whoever binds it. */
	public static MPUService bindableService() {
		Application app = RuntimeEnvironment.getApplication();
		MPUService service = Robolectric.buildService(MPUService.class).create().get();
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MPUService.class),
				service.onBind(new Intent(app, MPUService.class)));
		return service;
	}

	/** Launches an activity as the launcher does and lets the main looper and the native replies settle. */
	public static <T extends Activity> ActivityController<T> launch(Class<T> activityClass, Intent intent) {
		ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
		settle();
		return controller;
	}

	/** Starts the main screen with the service bound, as the app's launcher entry does. */
	public static ActivityController<VideoPreviewActivity> startMainScreen() {
		bindableService();
		Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setClass(RuntimeEnvironment.getApplication(), VideoPreviewActivity.class);
		return launch(VideoPreviewActivity.class, launch);
	}

	/** Runs what is queued on the main looper, giving the native core's reply thread time to post. */
	public static void settle() {
		for (int i = 0; i < 10; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return;
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}
}
