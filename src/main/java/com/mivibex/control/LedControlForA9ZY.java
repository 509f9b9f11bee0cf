/*
 * Drives an LED device node through one pair of static streams that are opened lazily and shared
 * by every call. set_leds_state writes the requested code as decimal ASCII text. get_leds_state
 * reads raw bytes back and rebuilds an int from them, so the two directions use different
 * encodings. If the device cannot be opened, writes are dropped and reads return the cached value.
 */
package com.mivibex.control;

import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class LedControlForA9ZY {
	
	private static String TAG = LedControlForA9ZY.class.getSimpleName();
	
	/**
	 * Once opened, these streams are kept and never closed or reopened here.
	 */
	private static FileInputStream mFileInputStream = null;//输入流
	private static FileOutputStream mFileOutputStream = null;//输出流
	
	public static final int LED_FLASH_LIGHT_CLOSE = 0x200;
	public static final int LED_FLASH_LIGHT_OPEN = 0x202;
	public static final int LED_STROBE_LIGHT_CLOSE = 0x100;
	public static final int LED_STROBE_LIGHT_OPEN = 0x101;
	public static final int LED_YELLOW_OPEN = 0x3020;
	public static final int LED_YELLOW_CLOSE = 0x2000;
	public static final int LED_RED_OPEN = 0x1010;
	public static final int LED_RED_CLOSE = 0x1000;
	public static final int LED_LASER_LIGHT_CLOSE = 0x0400;
	public static final int LED_LASER_LIGHT_OPEN = 0x0404;
	public static final int LED_RED_FLASH_ONCE = 0x8080;
	
	/**
	 * Holds the last code written or read, and is returned when the device cannot be opened or
	 * read.
	 */
	private static int leds_state = 0;

	/**
	 * Failed checks are only logged. A stream that cannot be created stays null so callers can
	 * test it, and a stream that is already open is kept.
	 */
	private static void leds_open() {

		File deviceUsed = new File("/dev/gpio_leds");
		
		if (!deviceUsed.exists()) {
			Log.e(TAG, " /dev/GPIO-LEDS is not exist \n");
		}
		
		Log.i(TAG, "GPIO_LEDS dev opened \n");

		if (!deviceUsed.canRead() || !deviceUsed.canWrite()) {
			Log.e(TAG, "device RW not ok \n");
		}

		//创建 mFileOutputStream
		if (mFileOutputStream == null)
		try {
			mFileOutputStream = new FileOutputStream(deviceUsed);
		} catch (FileNotFoundException e) {
			Log.e(TAG, " open mFileOutputStream failed \n");
			e.printStackTrace();
		}
		
		//创建 mFileInputStream
		if (mFileInputStream == null)
		try {
			mFileInputStream = new FileInputStream(deviceUsed);
		} catch (FileNotFoundException e) {
			Log.e(TAG, " open mFileInputStream fail \n");
			e.printStackTrace();
		}
		
	}
	
	public static void set_leds_state(int leds)
	{
		
		leds_state = leds;
		byte[] buffer = null;
		// The code is sent as decimal digits, so LED_FLASH_LIGHT_OPEN (0x202) goes out as the
		// three bytes of "514".
		buffer = Integer.toString(leds_state).getBytes();
		int size = buffer.length;
		
		for(int i = 0; i<size;i++)
		{
			Log.i(TAG, " set leds state" + i + " " +buffer[i]);
		}
		
		if(mFileOutputStream == null){
			leds_open();
		}
		
		if (mFileOutputStream != null) 
		{
			try {
				mFileOutputStream.write(buffer);//将数据写入文件输出流
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
	
	public static int get_leds_state()
	{	
		byte[] buffer = new byte[16];
		int ret = 0;
		
		if(mFileInputStream == null){
			leds_open();
		}
		
		if (mFileInputStream == null) {
			Log.e(TAG, "led_gpio dev cann't open: " + 0);
			return leds_state;
		}	
		
		try {
			ret = mFileInputStream.read(buffer);//读取数据
			Log.i(TAG, "read states ret: " + ret);
		} catch (IOException e) {
			e.printStackTrace();
			return leds_state;
		}
		
		String string_buffer = new String(buffer);//将数据转换成字符串 
		Log.i(TAG, "read leds_state string: " + string_buffer);
		
		// Bytes are combined little-endian: a 2-byte read of 0x02, 0x02 gives 0x02 | 0x02 << 8 =
		// 0x202, and a read returning -1 or 0 leaves 0.
		leds_state = 0;
		if(ret < 4)
		{
			for(int i=0; i<ret;i++)
			{
				leds_state |= (buffer[i] & 0xff) << (8 * i);
			}
		}
		else
		{
			// The masks and the unsigned shift stop each byte's sign extension from spilling into
			// higher bits, and only buffer[0..3] are used.
			int tmp_led_state0 = (buffer[0]&(0xff)) | ((buffer[1]<<8)&(0xff00)) | ((buffer[2]<<24)>>>8);
			leds_state = tmp_led_state0 | (buffer[3]<<24);
		}
		Log.i(TAG, "read led_states: " + leds_state);
		return leds_state;
	}
}
