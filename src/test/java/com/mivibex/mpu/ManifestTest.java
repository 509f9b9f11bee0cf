package com.mivibex.mpu;

import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ManifestTest {

	private static List<String> activities(PackageManager pm, Intent intent) {
		List<String> names = new ArrayList<String>();
		for (ResolveInfo info : pm.queryIntentActivities(intent, 0)) {
			names.add(info.activityInfo.name);
		}
		return names;
	}

	private static List<String> receivers(PackageManager pm, String action) {
		List<String> names = new ArrayList<String>();
		for (ResolveInfo info : pm.queryBroadcastReceivers(new Intent(action), 0)) {
			names.add(info.activityInfo.name);
		}
		return names;
	}

	@Test
	public void launcherEntriesAndReceiversResolve() {
		Context context = RuntimeEnvironment.getApplication();
		PackageManager pm = context.getPackageManager();
		Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
				.setPackage(context.getPackageName());
		List<String> entries = activities(pm, launcher);
		assertTrue(entries.toString(), entries.contains("com.mivibex.mpu.VideoPreviewActivity"));
		assertTrue(entries.toString(), entries.contains("com.mivibex.mpu.LauncherActivity"));

		assertTrue(receivers(pm, Intent.ACTION_BOOT_COMPLETED).contains("com.mivibex.common.MPUStartBroadcastReceiver"));
		assertTrue(receivers(pm, Intent.ACTION_SHUTDOWN).contains("com.mivibex.common.MPUStopBroadcastReceiver"));
		assertTrue(receivers(pm, "com.key.videorecord.down").contains("com.mivibex.common.MPUKeyBroadcastReceiver"));
		assertTrue(receivers(pm, "android.hardware.usb.action.USB_DEVICE_ATTACHED")
				.contains("com.mivibex.common.UsbStateBroadCastReceiver"));
	}
}
