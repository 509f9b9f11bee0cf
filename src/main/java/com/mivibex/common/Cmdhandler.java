/*
 * Handles Bluetooth controller commands by imethod and isubmethod. Control commands start
 * recording or take a photo through the preview activity. The status query builds a
 * DeviceStateDate with record, network, battery and TF card state, then sends it back through
 * BVPUBC. Other codes are ignored.
 */
package com.mivibex.common;

import android.content.Context;
import android.util.Log;

import com.mivibex.bvpubc.BVPUBC;
import com.mivibex.bvpubc.BVPU_BLUETOOTH_MessageParam;
import com.mivibex.bvpubc.DeviceStateDate;
import com.mivibex.mpu.service.MPUApplication;

/**
 * 蓝牙控制指令处理
 */
public class Cmdhandler {
	private static final String TAG = "Cmdhandler";
	private MPUApplication mpu;
	private Context context;

	public Cmdhandler(Context context) {
		this.context = context;
		// The context is cast straight to MPUApplication, so it must be the application object
		// itself; any other Context throws ClassCastException.
		this.mpu = ((MPUApplication) context);
	}

	/**
	 * 设置命令执行方法
	 * 
	 * @param param
	 *            ：命令内容
	 */
	public void handleCmd(BVPU_BLUETOOTH_MessageParam param) {

		if (param.imethod == 0) {
			/***************************** 控制命令 ******************************/
			Log.d(TAG, "<------------------>控制命令");
			switch (param.isubmethod) {

			case 1: // 1录像控制
				mpu.getPreviewActivity().isRecord();
				break;
			case 3: // 3拍照
				mpu.getPreviewActivity().isSavePhoto(true);
				break;
			}

		} else if (param.imethod == 1) {
			/***************************** 查询命令 ******************************/
			Log.d(TAG, "<------------------>查询命令");
			switch (param.isubmethod) {

			case 4: // 4状态查询-当前设备的状态
					// 录像状态

				DeviceStateDate deviceStateDate = new DeviceStateDate();

				if (mpu.getPreviewEntity().isRecord()) {
					deviceStateDate.recordState = "正在录像";
				}else {
					deviceStateDate.recordState = "停止录像";
				};

				// 联网状态
				int connectedType = Utils.getConnectedType(context);
				// A connection type other than 4, 2, 8 or 1 leaves networkState unset.
				switch (connectedType) {
				case 4: // wifi
					deviceStateDate.networkState = "WIFI";
					break;
				case 2:
					deviceStateDate.networkState = "以太网";
					break;
				case 8: // 4G
					deviceStateDate.networkState = "4G";
					break;
				case 1: // network
					deviceStateDate.networkState = "未连接";
					break;
				}
				// 电量
				deviceStateDate.powerState = mpu.getPreviewActivity().getBatteryValue()+"%";
				deviceStateDate.TFState = mpu.getPreviewActivity().TFCard;
				BVPU_BLUETOOTH_MessageParam sendparam = new BVPU_BLUETOOTH_MessageParam();
				sendparam.deviceStateDate = deviceStateDate;

				Log.d(TAG, "返回给蓝牙控制器的信息 ："+ sendparam.toString());

				BVPUBC.getInstance(context).sendMessageToBC(sendparam);

				break;
			}

		}
	}
}
