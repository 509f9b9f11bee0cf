/*
 * Runs when its broadcast arrives, which the file's own comment describes as shutdown. It clears
 * the USB-shown flag and raises a power-off warning on listed models, switching the IR off first
 * on four of them. It writes a "Power Off" line, then either calls exitSystem(true) on the running
 * preview activity or, when there is none, logs the power-off status entry itself. Finally,
 * model-specific teardown stops timers, turns off the IR LED, plays the click bell and closes GPIO
 * lines or the record flash.
 */
package com.mivibex.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import com.mivibex.conf.PlayConfBell;
import com.mivibex.control.InstkGpioControl;
import com.mivibex.control.IrMotor;
import com.mivibex.control.TkLowPowerLedControl;
import com.mivibex.control.TyIrMotor;
import com.mivibex.control.WtWdPowerUtils;
import com.mivibex.control.Zw37LedControl;
import com.mivibex.mpu.R;
import com.mivibex.mpu.VideoPreviewActivity;
import com.mivibex.mpu.service.MPUApplication;

/**
 * Shutdown广播接收器
 */
public class MPUStopBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		MPUApplication mpu = (MPUApplication) context.getApplicationContext();
		mpu.setShowUSB(false);
		// Fetched before the warnings so the branch below can tell whether the preview is up. A
		// null value means the power-off status entry is written directly instead of through
		// exitSystem.
		VideoPreviewActivity previewActivity = mpu.getPreviewActivity();

		/* Begin 前端控制开机、格式化等报警 */
		if (Build.MODEL.equals("vanzo6752_lwt_kk")
				|| Build.MODEL.equals("T6A")
				|| Build.MODEL.equals("T7")
				|| Build.MODEL.equals("T8")) {
			IrMotor.openIR(false);
			EventWarningNotification.WarningNotification(EventWarningNotification.ActionEvent.POWER_OFF, mpu.getCameraIndex());
		} else if (Build.MODEL.equals("msm8953 for arm64")
				||Build.MODEL.equals("T11")
				||Build.MODEL.equals("DSJ-BFTD1")) {
			EventWarningNotification.WarningNotification(EventWarningNotification.ActionEvent.POWER_OFF, mpu.getCameraIndex());
		}
		/* End 前端控制开机、格式化等报警 */

		// 关机之前，写关机指令到日志文件
		Log.d("MPUStopBroadcastReceiver", "----------shut down");
		Utils.writeHNDLogToFile(context,"Power Off", "");
		if (previewActivity != null) {
			previewActivity.exitSystem(true);
		} else {
			// 录像仪未启动完成时，直接记录关机日志
			MPULog.InfoForPower(context, getClass(), MPULog.MessageType.STATUS, "关机");
		}

		// 关机广播，关闭红外灯
		if (Build.MODEL.equals("len6737t_36_n")) {
			TyIrMotor.stopTimer();
			WtWdPowerUtils.setIrLedOff(context);
		}
		//关机蜂鸣
		if (Build.MODEL.equals("camera")) {
			PlayConfBell.playBell(context,R.raw.instk_click);
			TkLowPowerLedControl.stopTimer();
			InstkGpioControl.closeGPIO("GPIO3", context);
			InstkGpioControl.closeGPIO("GPIO4", context);
		} else if (Build.MODEL.equals("ZW37")) {
			PlayConfBell.playBell(context, R.raw.instk_click);
			Zw37LedControl.stopTimer();
			Zw37LedControl.closeRecordFlash();
		}
	}
}
