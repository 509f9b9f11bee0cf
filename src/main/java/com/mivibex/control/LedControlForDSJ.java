/*
 * Switches lights by writing text values to sysfs attribute files. Each call opens a fresh
 * FileWriter, writes, flushes and closes it, so no state is kept between calls. Write and close
 * failures are only printed.
 */
package com.mivibex.control;

import java.io.File;
import java.io.FileWriter;

public class LedControlForDSJ {

	private static final String RGB_LED_STATS = "/sys/devices/platform/zzx-misc/rgb_led_stats";
	private static final String IR_LED_STATS = "/sys/devices/platform/zzx-misc/ir_led_stats";
	private static final String IR_CUT_STATS = "/sys/devices/platform/zzx-misc/ir_cut_stats";
	private static final String Flash_LED_STATS = "/sys/devices/platform/zzx-misc/flash_stats";
	private static final String CLOSE_LED = "0x000000 0 0 0 0 0 0";

	public static void controlLed(int switchstate, String color) {
		FileWriter fw = null;
		File file = new File(RGB_LED_STATS);

		try {
			fw = new FileWriter(file);
			// Only 1 and 0 write anything; any other value opens and flushes the file without
			// writing to it.
			if (switchstate == 1) {
				fw.write(color);
			} else if (switchstate == 0) {
				fw.write(CLOSE_LED);
			}
			fw.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fw.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void openIR(boolean switchstate) {
		FileWriter fw = null;
		FileWriter fw1 = null;
		File file = new File(IR_LED_STATS);
		File file2 = new File(IR_CUT_STATS);

		try {
			fw = new FileWriter(file);
			fw1 = new FileWriter(file2);
			// The IR LED and IR cut attributes always get opposite values: on writes 1 and 0, off
			// writes 0 and 1.
			if (switchstate) {
				fw.write("1");
				fw1.write("0");
			} else {
				fw.write("0");
				fw1.write("1");
			}
			fw.flush();
			fw1.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				// fw1 is null when either open failed, so it is checked before closing.
				if (fw1 != null) {
					fw1.close();
				}
				fw.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static void openFlashLed(boolean switchstate) {
		FileWriter fw = null;
		File file = new File(Flash_LED_STATS);

		try {
			fw = new FileWriter(file);
			if (switchstate) {
				fw.write("1");
			} else {
				fw.write("0");
			}
			fw.flush();
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fw.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
