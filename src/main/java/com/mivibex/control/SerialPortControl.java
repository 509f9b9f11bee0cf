/*
 * Wraps one serial port as a pair of file streams. open creates the port once, and later calls
 * return 0 without reopening; write and read use the streams it obtained. open must have returned
 * 0 before write or read is called, since both use those streams directly.
 */
package com.mivibex.control;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**   
 *   
 *
 * 类功能描述：串口通信
 */
public class SerialPortControl {
	private static final String TAG = "SerialControl";
	private SerialPort sp = null;
	private FileOutputStream mOutputStream = null;
	private FileInputStream mInputStream = null;
	/** 
	 * 功能描述：打开串口
	 * ====================================
	 * @param device
	 * @param baudRate
	 * @param flags    flags 设备文件打开时使用的标志
	 * @return 0表示正常
	 * ====================================
	 */
	public int open(String device, int baudRate, int flags) {
		// Once the port is open, later device, baud rate and flags values are ignored, so a shared
		// instance keeps the settings of its first successful open.
		if (sp != null) {
			// 已经打开，就不再打开
			return 0;
		}

		int tRet = 0;
		try {
			File f = new File(device);
			if (f.exists()) {
				sp = new SerialPort(f, baudRate, flags);
			} else {
				// A device path that does not exist fails with -1 before any port is created.
				return -1;
			}
		} catch (SecurityException e) {
			e.printStackTrace();
			tRet = -1;
		} catch (IOException e) {
			e.printStackTrace();
			tRet = -1;
		}

		// 打开输入输出流
		if ((sp != null) && (tRet == 0)) {
			mOutputStream = (FileOutputStream) sp.getOutputStream();
			mInputStream = (FileInputStream) sp.getInputStream();
		}

		// 未获取到输入输出流则视为打开失败
		if ((mOutputStream == null) || (mInputStream == null)) {
			tRet = -1;
		}

		// Clearing sp on failure lets the next call try to open again.
		if (tRet != 0) {
			sp = null;
		}

		return tRet;
	}
	/** 
	 * 功能描述：写数据
	 * ====================================
	 * @param data
	 * ====================================
	 */
	public void write(byte[] data) {
		try {
			mOutputStream.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/** 
	 * 功能描述：读数据
	 * ====================================
	 * @param buf
	 * @return 数据的长度
	 * ====================================
	 */
	public int read(byte[] buf) {
		// Returns the count from InputStream.read, which may be less than buf.length or -1 at end
		// of stream; it stays 0 when an IOException is caught.
		int iLength = 0;
		try {
			iLength = mInputStream.read(buf);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return iLength;
	}
}
