/*
 * Switches an IR light on or off by writing a two-byte command to one sysfs brightness file, and
 * reads back that file's first byte.
 */
package com.mivibex.control;

import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;

public class HisenseZ1IrMotor {
	private static final String TAG = "HisenseZ1Motor";
	private static final String IR_MOTOR = "/sys/class/leds/ir_laser/brightness";	// for Z1 ir	
	private static final byte[] IR_ON = {0x35, 0x31};
	private static final byte[] IR_OFF = {0x35, 0x30};
	
	public static void openIR(boolean isOpen) {
		try (FileOutputStream fos = new FileOutputStream(IR_MOTOR)) {
			if (isOpen) {
				fos.write(IR_ON);
			} else {
				fos.write(IR_OFF);
			}
			fos.close();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}
	
	/**
	 * Returns the first byte as 0-255, or -1 when the file is empty or when opening or reading
	 * fails.
	 */
	public static int readIR() {
		int value = -1;
		try (FileInputStream fis = new FileInputStream(IR_MOTOR)) {
			value = fis.read();
			fis.close();
		} catch (Exception e) {
			Log.e(TAG, e.toString());
		}
		return value;
	}
}
