/*
 * Switches the red and green LEDs by writing brightness text to sysfs files, and blinks red while
 * the shared volatile redLed flag is set. videoLedStart sets the flag and calls videoLed, which
 * stores the application object in mpu and starts a background thread. videoLedClose clears the
 * flag. The thread then exits on its next pass, leaving red steady only when bit 0 of getMediaDir
 * is set.
 */
package com.mivibex.control;

import android.content.Context;
import android.util.Log;

import com.mivibex.common.Utils;
import com.mivibex.mpu.service.MPUApplication;

import java.io.FileOutputStream;

public class HisenseZ1LedControl {

	private final static String TAG = "HisenseZ1LedControl";

	private static final String LED_RED = "/sys/class/leds/aw2013_right_red/brightness";

	private static final String LED_GREEN = "/sys/class/leds/aw2013_right_green/brightness";

	private static final String LED_REDFLASHING = "/sys/class/leds/aw2013_right_red/blink";

	private static final byte[] LED_ON = "200".getBytes();

	private static final byte[] LED_OFF = "0".getBytes();

	private static MPUApplication mpu;

	private static volatile boolean redLed = false;

	public static void openRedLED(boolean isOpen) {

		try (FileOutputStream fout = new FileOutputStream(LED_RED)) {
			if (isOpen) {
				// 开启红灯常亮,首先判断是否Z4
				if (Utils.isHisenseZ4()) {
					// 关闭绿灯
					openGreenLED(false);
				}
				// When the Utils device check passes, green is switched off before red is lit.
				fout.write(LED_ON);
			} else {
				fout.write(LED_OFF);
			}
			fout.close();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

	}

	public static void openGreenLED(boolean isOpen) {
		try (FileOutputStream fout = new FileOutputStream(LED_GREEN)) {
			if (isOpen) {
				fout.write(LED_ON);
			} else {
				fout.write(LED_OFF);
			}
			fout.close();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}

	}

	private static void videoLed(Context context) {
		mpu = (MPUApplication) context.getApplicationContext();
		new Thread(new Runnable() {

			@Override
			public void run() {

				// One blink cycle is 500 ms on plus 800 ms off, about 1.3 s, and the flag is read
				// once per cycle, so the blinking can go on for up to one cycle after
				// videoLedClose.
				while (true) {
					if (redLed) {
						openRedLED(true);
						try {
							Thread.sleep(500);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
						openRedLED(false);
						try {
							Thread.sleep(800);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}

					} else {
						// 判断录像类型
						if ((mpu.getMediaDir() & 1) == 1) {
							// Example: getMediaDir 3 gives 3 & 1 = 1, so red is lit again; 2 gives
							// 0 and red stays off after the last blink.
							openRedLED(true);
						}

						break;
					}
				}

			}
		}).start();
	}

	public static void videoLedStart(Context context) {
		// 首先判断是否是Z4s
		if (Utils.isHisenseZ4()) {
			// 保险起见，关闭绿灯
			openGreenLED(false);
		}
		// The flag is set before the thread starts, so the thread's first pass blinks instead of
		// exiting.
		redLed = true;
		videoLed(context);
	}

	/**
	 * This relies on mpu, which is only assigned by videoLed, so it changes no LED before
	 * videoLedStart has run. On a Z4, the LED then goes back to steady red or green depending on
	 * bit 0 of getMediaDir.
	 */
	public static void videoLedClose() {
		redLed = false;

		if (Utils.isHisenseZ4() && mpu != null) {
			if ((mpu.getMediaDir() & 1) == 1) {
				openRedLED(true);
			} else {
				openGreenLED(true);
			}
		}
	}

}
