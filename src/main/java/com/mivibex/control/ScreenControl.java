/*
 * Keeps the screen on with a bright wake lock while the screen-switch setting is on, and releases
 * it when the setting is off. The lock is static, so all instances share it. Any lock already held
 * is released before a new one is acquired, so repeated initConfig calls hold at most one.
 */
package com.mivibex.control;

import android.content.Context;
import android.os.PowerManager;

import com.mivibex.mpu.service.MPUApplication;

/**
 * 
 *
 * 类功能描述：屏幕控制相关
 */
public class ScreenControl extends ConfigModel {
	
	private static PowerManager.WakeLock wl;
	private MPUApplication mpu;

	public ScreenControl(Context context) {
		super(context);
		mpu = (MPUApplication) context.getApplicationContext();
	}

	@Override
	public void initConfig() {
		
		if (mpu.getPreviewEntity().isScreenSwitch()) {
			// ON_AFTER_RELEASE keeps the screen on a little longer after the lock is released.
			final int WAKE_LOCK_N = PowerManager.ON_AFTER_RELEASE |
			PowerManager.SCREEN_BRIGHT_WAKE_LOCK;
			PowerManager pmm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			if (wl != null) {
				wl.release();
			}
			wl = pmm.newWakeLock(WAKE_LOCK_N, "==KeepScreenOn==");
			wl.acquire();
		} else {
			if (wl != null) {
				wl.release();
				wl = null;
			}
		}
	}
}
