/*
 * Turns a "wificam.hotplug" message into a dialog broadcast: result 1 sends "mpu.wifi.success",
 * and anything else sends "mpu.wifi.fail".
 */
package com.mivibex.mpu.process;

import android.content.Context;

import com.mivibex.bean.JNIMessage;
import com.mivibex.dialog.DialogBroadCast;

public class WificamHotplugProcess implements Process {
	private Context context;
	
	public WificamHotplugProcess(Context context) {
		this.context = context;
	}

	@Override
	public boolean process(JNIMessage message) {
		//wificam.hotplug
		String sID = message.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_ID.getName());
		if ("wificam.hotplug".equals(sID)) {
			// A missing result reads as the default 0, so it is reported as a failure.
			int iResult = message.getIntParam(JNIMessage.Key.JNIMESSAGE_KEY_I_RESULT.getName(), 0);
			if (iResult == 1) {
				DialogBroadCast.sendDialogBroadCast("mpu.wifi.success", context);				
			} else {
				DialogBroadCast.sendDialogBroadCast("mpu.wifi.fail", context);
			}
			return true;
		} else {
			return false;
		}
	}

}
