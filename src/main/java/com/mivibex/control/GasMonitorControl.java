/*
 * Polls a gas sensor on a serial port every 10 seconds: it writes a fixed request and reads an
 * 11-byte reply. The methane, carbon monoxide and oxygen readings become OSD text, which is pushed
 * to the OSD configuration and the connection, and the raw reply is also passed to BVPU. Each
 * reading is checked against thresholds from the preview entity, and an alarm bell repeats every 5
 * seconds while any value is out of range. Readings, thresholds and the application reference are
 * static and shared by all instances.
 */
package com.mivibex.control;

import android.content.Context;
import android.util.Log;

import com.mivibex.conf.PlayConfBell;
import com.mivibex.coresdk.BVPU;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;

import java.text.DecimalFormat;
import java.util.Timer;
import java.util.TimerTask;

public class GasMonitorControl {

	private static final String TAG = "GasMonitorControl";
	private static MPUApplication mpu;
	private Context context;
	private static final String mDevPath = "/dev/ttyMT2";
	private SerialPortControl mSPC = new SerialPortControl();
	private volatile boolean mExit = false;
	private static int oxygenmin, oxygenmax, methanemin, methanemax, carbonMonoxidemin, carbonMonoxidemmax;
	private static boolean outOfrange;
	private Timer timer=null;
	private static double oxygen;
	private static double methane;
	private static double CarbonMonoxide;


	public GasMonitorControl(Context context) {
		super();
		mpu = (MPUApplication) context.getApplicationContext();
		this.context = context;
	}
	
	/**
	 * Starts the bell timer while outOfrange holds and cancels it otherwise; no thread is created.
	 */
	private void createThread() {
			if (outOfrange) {
				startTimer();
			} else {
				stopTimer();
			}
	}

	private Thread mThread = new Thread(new Runnable() {

		@Override
		public void run() {
			byte[] bytes = { 0x01, 0x03, 0x00, 0x00, 0x00, 0x03, 0x05, (byte) 0xcb };
			byte[] inBuf = new byte[11];
			while (!mExit) {
				mSPC.write(bytes);
				int len = 0;
				// The reply may come in pieces; it is read until the buffer is full or nothing comes.
				while (len < inBuf.length) {
					byte[] part = new byte[inBuf.length - len];
					int n = mSPC.read(part);
					// A read of zero or less stops collecting, and a short reply is dropped until
					// the next poll.
					if (n <= 0) {
						break;
					}
					System.arraycopy(part, 0, inBuf, len, n);
					len += n;
				}
				if (len == inBuf.length) {
					Log.d(TAG, bytesToHexString(inBuf));
					String szOSD = parseDataToString(inBuf);
					// Must run after parseDataToString, which sets the static readings compared
					// here.
					compareThresholdValue();
					createThread();
					mpu.getOSDConfig().szCustomText = szOSD;
					mpu.getmConnection().initOSD(mpu.getOSDConfigString(), null);
					// Only a complete reply is parsed and passed on.
					BVPU.InputTSPData(inBuf, len);
				}
				try {
					// The exit flag is checked only after this sleep, so exit can take up to 10
					// seconds to stop polling. An interrupt ends polling at once.
					Thread.sleep(10000);
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
		
		}
	});

	/**
	 * mThread is created once per instance, so start can succeed only once; a second Thread.start
	 * throws IllegalThreadStateException.
	 */
	public void start() {
		mExit = false;
		// open serial
		int ret = -1;
		ret = mSPC.open(mDevPath, 9600, 0);
		if (ret == 0) {
			mThread.start();
		} else {
			Log.d(TAG, "open " + mDevPath + " failed!");
		}

	}

	public void exit() {
		mExit = true;
		stopTimer();
	}

	/**
	 * Bytes are masked with 0xff so they read as unsigned. For example, bytes 3-4 of 0x01 0xF4
	 * give 500 / 1000 = 0.5, shown as "50.00%LEL", and bytes 7-8 of 0x00 0xD2 give 0.21, shown as
	 * "21.00%VOL".
	 */
	static String parseDataToString(byte[] inBuf) {
		double[] inBufData = new double[inBuf.length];
		int k = 0;
		for (int i : inBuf) {
			inBufData[k++] = i & 0xff;
		}
		DecimalFormat df = new DecimalFormat("#.00");
		methane = (inBufData[3] * 256 + inBufData[4]) / 1000.0;
		CarbonMonoxide = inBufData[5] * 256 + inBufData[6];
		oxygen = (inBufData[7] * 256 + inBufData[8]) / 1000.0;
		String strOSD = "甲烷=" + df.format(methane * 100.00) + "%LEL," + "一氧化碳=" + df.format(CarbonMonoxide) + "PPM,"
				+ "氧气=" + df.format(oxygen * 100.00) + "%VOL";
		return strOSD;
	}

	public static String bytesToHexString(byte[] src) {
		StringBuilder stringBuilder = new StringBuilder("");
		if (src == null || src.length <= 0) {
			return null;
		}
		for (int i = 0; i < src.length; i++) {
			int v = src[i] & 0xFF;
			String hv = Integer.toHexString(v);
			if (hv.length() < 2) {
				stringBuilder.append(0);
			}
			stringBuilder.append(hv);
		}
		return stringBuilder.toString();
	}

	private static void compareThresholdValue() {
		oxygenmin = mpu.getPreviewEntity().getOxygenmin();
		oxygenmax = mpu.getPreviewEntity().getOxygenmax();
		methanemin= mpu.getPreviewEntity().getMethanemin();
		methanemax = mpu.getPreviewEntity().getMethanemax();
		carbonMonoxidemin = mpu.getPreviewEntity().getCarbonMonoxidemin();
		carbonMonoxidemmax = mpu.getPreviewEntity().getCarbonMonoxidemmax();

		Log.d(TAG, "YANGQI" + oxygenmin + " " + oxygenmax);
		Log.d(TAG, "JIAWAN" + methanemin + " " + methanemax);
		// Methane and oxygen are compared as percentages and carbon monoxide as raw ppm; e.g.
		// oxygen 0.21 is compared as 21.0.
		if ((oxygen * 100.0 < oxygenmin) || (oxygen * 100.0 > oxygenmax) || (methane * 100.0 < methanemin) || (methane * 100.0 > methanemax) || (CarbonMonoxide < carbonMonoxidemin) || (CarbonMonoxide > carbonMonoxidemmax)) {
			outOfrange = true;
		} else {
			outOfrange = false;
		}
	}

	
	private TimerTask mBelltask=new TimerTask() {
		@Override
		public void run() {
			PlayConfBell.playBell(context,R.raw.alarm);
		}
	};
	
	private void startTimer(){
		if(timer==null){
			timer=new Timer();
			// 一个TimerTask只能被调度一次，每次启动都包装成新的任务
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					mBelltask.run();
				}
			}, 0, 5000);	
		}else{
			return;
		}
	}
	private void stopTimer(){
		if(timer!=null){		
			timer.cancel();
			timer=null;
		}
	}

}
