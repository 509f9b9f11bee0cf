/*
 * Turns Bluetooth headset vendor-specific events into push-to-talk and SOS actions. The args array
 * must hold a String key first and an Integer action second, or the event is dropped. An action of
 * 1 counts as a press and any other value as a release. TALK press and release go to
 * VideoPreviewUI's PTT down and up, while SOS acts only on press, by sending event 4099 through
 * Utils.
 */
package com.mivibex.common;

import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.view.VideoPreviewUI;

public class vendorSpecificHeadSetEventReceiver extends BroadcastReceiver {

	private final String SosKey = "SOS";
	private final String EndKey = "END";
	private final String TalkKey = "TALK";
	private final String RedialKey = "REDIAL";
	private MPUApplication mpu;

	@Override
	public void onReceive(final Context context, final Intent intent) {

		Bundle extras = intent.getExtras();
		Object[] args = (Object[]) extras.get(BluetoothHeadset.EXTRA_VENDOR_SPECIFIC_HEADSET_EVENT_ARGS);
		// Fewer than two arguments or the wrong types end the handling with no action.
		if (args.length < 2) {
			return;
		}
		if (!(args[0] instanceof String) || !(args[1] instanceof Integer)) {
			return;
		}
		mpu = (MPUApplication)context.getApplicationContext();
		final String key = (String) args[0];
		final int action = (Integer) args[1];
        boolean press = false;
		// Only 1 counts as a press, so a TALK event with any other action value triggers the PTT
		// up path.
		if (action == 1) {
			press = true;
		}

		if (TalkKey.equals(key)){
			if(press){
				VideoPreviewUI.getInstance(context).allPttDownAction();
			}else{
				VideoPreviewUI.getInstance(context).allPttUpAction();
			}
		}else if(SosKey.equals(key) && press){
			Utils.sendEventSource(context, 4099);
		}

	}

}
