/*
 * Turns a laser light and an external laser on or off by writing one-byte commands to sysfs files,
 * each kind with its own on and off bytes. On mt6737t boards both kinds write to the same sublaser
 * file. The switch methods flip a static state flag and write the result, while the open and close
 * methods write without touching those flags. getProperty reads a system property through
 * reflection.
 */
package com.mivibex.control;

import android.util.Log;

import java.io.FileOutputStream;
import java.lang.reflect.Method;

public class ExLaserControl {
	private static final String TAG = "ExLaserControl";
	private static final int TYPE_LASER = 1;	// 红外
	private static final int TYPE_EX_LASER = 2;	// 外设
	private static final String LASER_FILE = "/sys/class/leds/laser-light/brightness";
	private static final String SUB_LASER_FILE = "/sys/class/led/sublaser";
	private static final String IR_MOTOR_DEV = "/sys/class/led/irmotor";
	private static final byte[] EX_LASER_ON = {0x38};
	private static final byte[] EX_LASER_OFF = {0x39};
	private static final byte[] LASER_ON = {0x31};
	private static final byte[] LASER_OFF = {0x30};
	public static boolean STATE_LASER = false;
	private static boolean STATE_EX_LASER = false;
	private static final boolean CMD_OPEN = true;
	private static final boolean CMD_CLOSE = false;
	
	
	private static void controlLaser(int type, boolean cmd) {
		byte[] on = null;
		byte[] off = null;
		String dev = null;
		if (type == TYPE_LASER) {
			// The empty default means a failed lookup also selects LASER_FILE.
			if(getProperty("ro.board.platform","").equals("mt6737t"))
				dev = SUB_LASER_FILE;
			else
				dev = LASER_FILE;
			
			on = LASER_ON;
			off = LASER_OFF;
			
		} else if (type == TYPE_EX_LASER) {
			dev = SUB_LASER_FILE;
			on = EX_LASER_ON;
			off = EX_LASER_OFF;
			
		}
		
		// A type other than the two constants leaves no device, so nothing is written.
		if (dev == null) {
			return;
		}
		try {
			FileOutputStream fos = new FileOutputStream(dev);
			try {
				if (cmd == CMD_OPEN) {
					fos.write(on);
					
				} else if (cmd == CMD_CLOSE) {
					fos.write(off);
				}
			} finally {
				fos.close();
			}
			
		} catch (Exception e) {
			Log.e(TAG, e.toString());
			
		}
	}
	
	/**
	 * Starting from the initial false, the first call writes the on bytes and returns true.
	 */
	public static boolean switchLaserState() {
		STATE_LASER = !STATE_LASER;
		controlLaser(TYPE_LASER, STATE_LASER);
		return STATE_LASER;
	}
	
	public static boolean switchExLaserState() {
		STATE_EX_LASER = !STATE_EX_LASER;
		controlLaser(TYPE_EX_LASER, !STATE_EX_LASER);
		return STATE_EX_LASER;
	}
	
	public static void openExLaser(){
		controlLaser(TYPE_EX_LASER, CMD_OPEN);
	}
	
	public static void closeExLaser(){
		controlLaser(TYPE_EX_LASER, CMD_CLOSE);
	}
	
	public static void openLaser(){
		controlLaser(TYPE_LASER, CMD_OPEN);
	}
	
	public static void closeLaser(){
		controlLaser(TYPE_LASER, CMD_CLOSE);
	}
	
	// 通过反射读取系统属性
	public static String getProperty(String key, String defaultValue) {
		// Calls SystemProperties.get through reflection. Any failure is printed and the default is
		// returned, since the finally block returns value.
		String value = defaultValue;
		try {
			Class<?> c = Class.forName("android.os.SystemProperties");
			Method get = c.getMethod("get", String.class, String.class);
			value = (String) (get.invoke(c, key, defaultValue));
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			return value;
		}
	}
}
