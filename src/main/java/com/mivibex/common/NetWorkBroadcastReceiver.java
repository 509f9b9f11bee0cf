/*
 * Turns connectivity and airplane-mode broadcasts into DialogBroadCast messages tagged
 * "about_signal_strength", and on most models into toasts. A disconnected mobile network sends
 * GPRS_DISMISS. A usable active network sends "mpu.net" plus its type (WIFI, 2G, 3G or 4G).
 * Otherwise, during sync it clears the FileSync2 cache and signals the sync handler, and with no
 * active network at all it toasts and sends WIFI_DISMISS. Turning airplane mode on sends
 * ALL_DISMISS.
 */
package com.mivibex.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.Toast;

import com.mivibex.dialog.DialogBroadCast;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.mpu.service.MPUService;
import com.mivibex.sync.FileSync2;
import com.mivibex.sync.FileSyncUtils;

/**
 * 网络状态广播（接收器）
 */
public class NetWorkBroadcastReceiver extends BroadcastReceiver {
	/**
	 * Both fields are overwritten on each connectivity broadcast and used only within that call.
	 */
	private ConnectivityManager connectivityManager;
	private NetworkInfo info;

	@Override
	public void onReceive(Context context, Intent intent) {
		MPUApplication mpu = (MPUApplication) context.getApplicationContext();
		String action = intent.getAction();
		if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION)) {// 监听网络连接的变化
			connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo1 = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			// getNetworkInfo returns null on devices without mobile support, so GPRS_DISMISS is
			// not sent there.
			if (networkInfo1 != null && !networkInfo1.isConnected()) {
				DialogBroadCast.sendDialogBroadCastWithData("about_signal_strength", "GPRS_DISMISS", context);
			}
			// 当前可用的网络
			info = connectivityManager.getActiveNetworkInfo();
			// A non-null but unavailable network falls to the else branch, where only the sync
			// cleanup can run. The toast and WIFI_DISMISS there need info to be null.
			if (info != null && info.isAvailable()) {
				if (info.getType() == ConnectivityManager.TYPE_WIFI || info.getType() == ConnectivityManager.TYPE_MOBILE) {
					// if video activity open,show "network available" tips
					if (mpu.getPreviewActivity() != null && 
							mpu.getPreviewActivity().getScreenStatus()) {
						// The listed models take the empty branch and show no toast. Others toast
						// only while the preview exists and getScreenStatus is true.
						if (Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05")
								|| Build.MODEL.equals("JW7127")) {
						} else {
							OrientationToast.makeText(context, context.getString(R.string.networkConnect),
												Toast.LENGTH_SHORT)
									.show();
						}
					}
				}
				// Sent for any available network, not just WiFi or mobile.
				DialogBroadCast.sendDialogBroadCast("mpu.net", context);
				// 上报当前网络类型
				if (info.getType() == ConnectivityManager.TYPE_WIFI) {
					DialogBroadCast.sendDialogBroadCastWithData("about_signal_strength", "WIFI", context);
				}
				if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
					String subName = info.getSubtypeName();
					switch (info.getSubtype()) {
					case TelephonyManager.NETWORK_TYPE_GPRS:
					case TelephonyManager.NETWORK_TYPE_EDGE:
					case TelephonyManager.NETWORK_TYPE_CDMA:
					case TelephonyManager.NETWORK_TYPE_1xRTT:
					case TelephonyManager.NETWORK_TYPE_IDEN:
						DialogBroadCast.sendDialogBroadCastWithData("about_signal_strength", "2G", context);
						break;
					case TelephonyManager.NETWORK_TYPE_UMTS:
					case TelephonyManager.NETWORK_TYPE_EVDO_0:
					case TelephonyManager.NETWORK_TYPE_EVDO_A:
					case TelephonyManager.NETWORK_TYPE_HSDPA:
					case TelephonyManager.NETWORK_TYPE_EVDO_B:
					case TelephonyManager.NETWORK_TYPE_HSPA:
					case TelephonyManager.NETWORK_TYPE_EHRPD:
					case TelephonyManager.NETWORK_TYPE_HSUPA:
					case TelephonyManager.NETWORK_TYPE_HSPAP:
						DialogBroadCast.sendDialogBroadCastWithData("about_signal_strength", "3G", context);
						break;
					case TelephonyManager.NETWORK_TYPE_LTE:
						DialogBroadCast.sendDialogBroadCastWithData("about_signal_strength", "4G", context);
						break;
					// Unlisted subtypes are matched by name, so "WCDMA" maps to 3G. Any other name
					// sends no type message.
					default:
						if (subName.equalsIgnoreCase("TD-SCDMA") || subName.equalsIgnoreCase("WCDMA")
								|| subName.equalsIgnoreCase("CDMA2000")) {
							DialogBroadCast.sendDialogBroadCastWithData("about_signal_strength", "3G", context);
						}
					}
				}
			} else {
				// State 1 is the check that gates the cleanup; the handler is then sent message
				// code 6 after the cache is cleared.
				if (MPUService.getState() == 1) {// 同步中网络断开，清除同步缓存并通知同步线程
					FileSync2.getInstance().clearCache();
					Utils.sendMessage(FileSyncUtils.getFileSyncUtilsInstance(context).getHandler(), 6);
				}
				if (info == null) {
					// if video activity open,show "network not available" tips
					if (mpu.getPreviewActivity() != null) {
						if (Build.MODEL.equals("4G_camera") || Build.MODEL.equals("len6737t_36_n")
								|| Build.MODEL.equals("ZW05") || Build.MODEL.equals("JW7127")) {
						} else {
							OrientationToast.makeText(context, context.getString(R.string.networkDisconnect),
												Toast.LENGTH_SHORT)
									.show();
						}
					}
					DialogBroadCast.sendDialogBroadCastWithData("about_signal_strength", "WIFI_DISMISS", context);
				}
			}
		} else if (action.equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {// 监听飞行模式的变化
			// Reads the global setting rather than an intent extra. Only a value of 1 counts as
			// on, and switching airplane mode off sends nothing.
			boolean isAirFlymod = Settings.System.getInt(context.getContentResolver(),
					Settings.System.AIRPLANE_MODE_ON, 0) == 1;
			if (isAirFlymod) {// 当前是飞行模式
				DialogBroadCast.sendDialogBroadCastWithData("about_signal_strength", "ALL_DISMISS", context);
			}
		}
	}
}
