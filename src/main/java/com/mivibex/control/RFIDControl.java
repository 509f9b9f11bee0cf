/*
 * Starts a worker thread that keeps reading 25-byte frames from a serial port at 57600 baud. Each
 * frame's 0x55 start and end markers are checked after allowing for escaped bytes, and one data
 * byte goes to the application through setRFID. The thread starts only if a byte check on a local
 * file passes, and it runs until stopService sets bExit.
 */
package com.mivibex.control;

import android.content.Context;
import android.util.Log;

import com.mivibex.mpu.service.MPUApplication;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Arrays;

/**   
 *   
 *
 * 类功能描述：身份识别
 */
public class RFIDControl {
	private static final String TAG = "RFIDControl";
	private SerialPortControl mSpc = new SerialPortControl();
	/**
	 * Volatile so that the worker loop sees the flag set by stopService from another thread.
	 */
	private volatile boolean bExit = false;
	private MPUApplication mpu;
	private String authFile = "/sdcard/.androidlogbin";
	
	public void startSevice(Context context) {
		
		if (!authResult()) {
			Log.d(TAG, "failed");
		} else {
			Log.d(TAG, "success");
			mpu = (MPUApplication) context.getApplicationContext();
			new Thread(new Runnable() {
				
				@Override
				public void run() {
					while (!bExit) {
						handleData();
					}
				}
			}).start();
		}
		
	}
	
	public void stopService() {
		bExit = true;
	}

	private void handleData() {
		// open returns 0 at once after its first success, so the port is opened once and each
		// later pass only reads.
		int openRet = mSpc.open("", 57600, 0);
		
		if (openRet != 0) {
			return ;
		}
		byte[] reBuf = new byte[25];
		mSpc.read(reBuf);
		Log.d(TAG, GasMonitorControl.bytesToHexString(reBuf));
		if (reBuf[0] != 0x55) {
			return;
		}
		// 统计转义字节，确定帧尾与数据字节的偏移
		int n = 0;
		int dataOffset = 0;
		// Each 0x56 followed by 0x56 or 0x57 in the first 21 bytes is an escape pair that
		// lengthens the frame by one; escapes before index 16 also shift the data byte. One escape
		// at index 5 puts the end marker at 21 and the data byte at 17.
		for (int i = 0; i < 21; i++) {
			if (reBuf[i] == 0x56) {
				if ((reBuf[i + 1] == 0x56) || (reBuf[i + 1] == 0x57)) {
					n++;
					if (i < 16) {
						dataOffset++;
					}
				}
			}
		}
		n += 20;
		// A frame that fails either marker check is dropped, and the loop reads again.
		if (reBuf[n] != 0x55) {
			return;
		}
		byte b = reBuf[16 + dataOffset];
		Log.d(TAG, b + "");
		mpu.setRFID(b);
	}
	
	boolean authResult() {
		byte[] result = new byte[7];
		try {
			// Open and read errors are only printed; the buffer is still compared below.
			FileInputStream fis = new FileInputStream(authFile);
			fis.available();
			fis.read(result);
			fis.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		Log.d(TAG, GasMonitorControl.bytesToHexString(result));
		if (Arrays.equals(result, new byte[] {})) {
			return true;
		}
		return false;
	}

}
