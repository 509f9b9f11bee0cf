package com.android.serial.cn;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class SerialPortUtil {

	private String TAG = SerialPortUtil.class.getSimpleName();
	private static SerialPortUtil portUtil = null;
	
	private SerialPort mSerialPort = null;
	private OutputStream mOutputStream;
	private InputStream mInputStream;
	private ReadThread mReadThread;
	
	private static String path = "/dev/ttyMT1";
	private static int baudrate = 115200;
	private boolean isStop = false;
	
	/**
	 * These assignments write static fields, so they change the port used by every later
	 * getInstance() and onCreate().
	 */
	public SerialPortUtil(String path,int baudrate) {
		this.path = path;
		this.baudrate = baudrate;
	}
	
	public interface OnDataReceiveListener {
		public void onDataReceive(byte[] bufTmp, int size);
	}
	
	private OnDataReceiveListener onDataReceiveListener = null;
	public OnDataReceiveListener setOnDataReceiveListener(OnDataReceiveListener dataReceiveListener)
	{
		onDataReceiveListener = dataReceiveListener;
		return dataReceiveListener;
	}
	
	
	/**
	 * Only the first call creates the instance and opens the port; later calls return that same
	 * instance.
	 */
	public static SerialPortUtil getInstance() {
		if (portUtil == null) {
			portUtil = new SerialPortUtil(path,baudrate);
			portUtil.onCreate();
		}
		return portUtil;
	}
	
	/**
	 * If opening fails, the exception is printed and the streams stay null. The send methods then
	 * return false, and no reader thread runs.
	 */
	public void onCreate() {
		try {
			mSerialPort = new SerialPort(new File(path), baudrate);
			mOutputStream = mSerialPort.getOutputStream();
			mInputStream = mSerialPort.getInputStream();

			mReadThread = new ReadThread();
			isStop = false;
			mReadThread.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Appends CRLF and encodes with the platform default charset. Returns true only if the write
	 * did not throw.
	 */
	public boolean sendCmds(String cmds) {
		byte[] mBuffer = (cmds + "\r\n").getBytes();
		boolean is = false;
		try {
			if (mOutputStream != null) {
				mOutputStream.write(mBuffer);
				is = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}
	
	public boolean sendBuffer(byte[] bs) {
		byte[] tail = "\r\n".getBytes();
		byte[] mBuffer = new byte[bs.length + tail.length];

		System.arraycopy(bs, 0, mBuffer, 0, bs.length);
		System.arraycopy(tail, 0, mBuffer, bs.length, tail.length);
		boolean is = false;
		try {
			if (mOutputStream != null) {
				mOutputStream.write(mBuffer);
				is = true;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return is;
	}
	
	private class ReadThread extends Thread {
		@Override
		public void run() {
			super.run();
			while (!isStop && !isInterrupted()) {
				try {
					if (mInputStream == null) {
						return;
					}
					// A new buffer is made for each read, so the listener may keep the array. Only
					// the first size bytes are valid.
					byte[] buffer = new byte[512];
					int size = mInputStream.read(buffer);
					if (size > 0 && onDataReceiveListener != null) {
						onDataReceiveListener.onDataReceive(buffer,size);
					}
					Thread.sleep(10);
				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}
		}
	}
	
	
	public void closeSerialPort() {
		// The flag and the interrupt both end the loop. A read that is blocked may only return
		// once the port is closed.
		isStop = true;
		if (mReadThread != null) {
			mReadThread.interrupt();
		}
		if (mSerialPort != null)
			mSerialPort.close();
	}
	
}
