/*
 * Runs when its broadcast arrives, which the file's own comment describes as boot. On a fixed list
 * of device models it first raises a power-on warning, and on one of them also a storage-capacity
 * warning. It then starts VideoPreviewActivity when the "auto_start" preference is on or the
 * bundled screen config reports no screen. Last, it records the power-on: with external storage
 * mounted it writes a status entry and per-component lines ending with the battery level,
 * otherwise it only sets the application's boot flag.
 */
package com.mivibex.common;

import android.annotation.TargetApi;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Environment;

import com.mivibex.mpu.VideoPreviewActivity;
import com.mivibex.mpu.service.MPUApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.json.JSONObject;

/**
 * Boot广播接收器
 */
public class MPUStartBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Holds the last screen config parsed by isNoScreen; nothing else in this class reads it.
	 */
	private JSONObject jsonObject;

	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	public void onReceive(Context context, Intent intent) {
		MPUApplication mpu = (MPUApplication) context.getApplicationContext();

		/* Begin 前端控制开机、格式化等报警 */
		if (Build.MODEL.equals("vanzo6752_lwt_kk")
				|| Build.MODEL.equals("T6A")
				|| Build.MODEL.equals("T7")
				|| Build.MODEL.equals("T8")
				|| Build.MODEL.equals("msm8953 for arm64")
				|| Build.MODEL.equals("T11")
				|| Build.MODEL.equals("DSJ-BFTD1")) {
			EventWarningNotification.WarningNotification(EventWarningNotification.ActionEvent.POWER_ON, mpu.getCameraIndex());

			// 定制录像仪，报存储容量的报警
			if (Build.MODEL.equals("msm8953 for arm64")) {
				// Only two capacity codes raise a warning: 0 raises the full warning and 1 the
				// insufficient warning. Any other value raises nothing.
				int capacity = mpu.getHytera().getTFStorageCapacity();
				if (capacity == 0)
					EventWarningNotification.WarningNotification(EventWarningNotification.StorageExceptionEvent.HYTERA_STORAGE_FULL, 0);
				if (capacity == 1)
					EventWarningNotification.WarningNotification(EventWarningNotification.StorageExceptionEvent.HYTERA_STORAGE_INSUFFICIENT, 0);

			}
		}
		/* End 前端控制开机、格式化等报警 */

		if (mpu.getSharedTools().getShareBoolean("auto_start", true) || isNoScreen(context)) {
			Intent intent01 = new Intent(context, VideoPreviewActivity.class);
			// NEW_TASK is required because startActivity is called from a receiver context, not
			// from an Activity.
			intent01.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent01);
		}

		// 自动启动后，写开机指令到 日志文件
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			MPULog.InfoForPower(context, getClass(), MPULog.MessageType.STATUS, "开机");
			
			Utils.writeHNDLogToFile(context,"Sensor", "Success");
	        Utils.writeHNDLogToFile(context, "TF Card", "Success");
	        Utils.writeHNDLogToFile(context, "G-Sensor", "Success");
	        Utils.writeHNDLogToFile(context, "WiFi", "Success");
	        Utils.writeHNDLogToFile(context, "BT", "Success");
			
	        BatteryManager batteryManager = (BatteryManager)context.getSystemService(Context.BATTERY_SERVICE);
	        // The 100 default stays when getIntProperty throws, so in that case the battery line
	        // is logged as "100%". getIntProperty needs API 21, which matches the method's
	        // TargetApi.
	        int powerValue = 100;
	        try {
	        	powerValue = batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CAPACITY);
	        } catch(Exception ex) {
	        	ex.printStackTrace();
	        }
	        
	        Utils.writeHNDLogToFile(context, "Battery", powerValue+"%");
	        Utils.writeHNDLogToFile(context, "Power On", "");
			
		} else {
			// sd卡未挂载，无法记录开机指令到文件，标记为开机状态
			mpu.setBoot(true);
		}
	}

	/**
	 * Returns true only when the asset parses as JSON and "iHasScreen" is exactly 0. An unreadable
	 * or malformed file, a missing key or a non-integer value ends in the empty catch and yields
	 * false.
	 */
	private boolean isNoScreen(Context context) {
		boolean flag = false;
		String res = ReadFile("DefScreenConfig.json", context);
		try {
			jsonObject = new JSONObject(res);
			if (jsonObject.getInt("iHasScreen") == 0) {
				flag = true;
			}
		} catch (Exception e) {
		}
		return flag;
	}

	/**
	 * Joins lines with no separator between them, which is harmless for the JSON read here. If the
	 * asset cannot be opened, the IOException is caught and an empty result is returned.
	 */
	private String ReadFile(String FileName, Context context) {
		String res = "";
		BufferedReader br = null;
		try {
			InputStream in = context.getResources().getAssets().open(FileName, AssetManager.ACCESS_RANDOM);
			InputStreamReader isr = new InputStreamReader(in);
			br = new BufferedReader(isr);
			String line;
			while ((line = br.readLine()) != null) {
				res += line;
			}
			br.close();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (br != null) {
					br.close();
				}
			} catch (IOException e) {
			}
		}
		return res;
	}
}
