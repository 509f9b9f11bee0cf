/*
 * Turns broadcast intents for hardware keys and infrared status into camera and preview actions.
 * onReceive gets the current preview activity from the application object. Only these actions have
 * a branch: infrared change, video, record and picture key presses, and PTT down and up. Any other
 * intent, including the long-press actions declared here, does nothing.
 */
package com.mivibex.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.mivibex.camera.CameraHolder;
import com.mivibex.mpu.VideoPreviewActivity;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.view.VideoPreviewUI;

public class KonKaInfraredChangeAndKeyEventReceiver extends BroadcastReceiver{
	public final String InfraredChangeAction = "android.intent.action.INFRARED_CHANGE";
	public final String PressVideoKeyAction = "android.intent.action.PRESS_VIDEO_KEY";
	public final String LongPressVideoKeyAction = "android.intent.action.LONG_PRESS_VIDEO_KEY";
	public final String PressRecordKeyAction = "android.intent.action.PRESS_RECORD_KEY";
	public final String LongPressRecordKeyAction = "android.intent.action.LONG_PRESS_RECORD_KEY";
	public final String PressPicKeyAction = "android.intent.action.PRESS_PIC_KEY";
	public final String LongPressPicKeyAction = "android.intent.action.LONG_PRESS_PIC_KEY";
	public final String StopLongPressPicKeyAction = "android.intent.action.LONG_PRESS_PIC_KEY_CANCELED";
	public final String PressPTTKeyAction = "android.intent.action.PRESS_PTT_KEY";
	public final String LongPressPTTKeyAction = "android.intent.action.LONG_PRESS_PTT_KEY";
	public final String PressDownPTTKeyAction = "android.intent.action.DOWN_PTT_KEY";
	public final String PressUpPTTKeyAction = "android.intent.action.UP_PTT_KEY";
	public final String PressTransImgKeyAction = "android.intent.action.PRESS_TRANS_IMG_KEY";
	public final String LongPressTransImgKeyAction = "android.intent.action.LONG_PRESS_TRANS_IMG_KEY";
	public final String PressMarkKeyAction = "android.intent.action.PRESS_MARK_KEY";
	public final String LongPressMarkKeyAction = "android.intent.action.LONG_PRESS_MARK_KEY";
	

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		MPUApplication app = (MPUApplication)context.getApplicationContext();
		VideoPreviewActivity videoPreviewActivity = app.getPreviewActivity();
		if (InfraredChangeAction.equals(action))
		{
			// Only a status of exactly 2 means infrared is off. A missing extra also defaults to
			// 2. For example, status 1 gives "mono" and status 2 gives "none".
			boolean isInfrared = (intent.getIntExtra("status", 2) == 2) ? false : true;
			String szColor = isInfrared?"mono":"none";
			CameraHolder.getCameraHolder().setJavaColorEffect(szColor);
		}		
		else if (PressVideoKeyAction.equals(action) && videoPreviewActivity != null)
		{
			videoPreviewActivity.isRecord();
		}
		else if(PressRecordKeyAction.equals(action) && videoPreviewActivity != null)
		{
			videoPreviewActivity.isAudio();		
		}
		else if(PressPicKeyAction.equals(action) && videoPreviewActivity != null)
		{
			videoPreviewActivity.isSavePhoto(true);
		}
		else if (PressDownPTTKeyAction.equals(action)) {
			// PTT down and up go through the VideoPreviewUI singleton and not the activity, so
			// they work even without a preview screen.
			VideoPreviewUI.getInstance(context).allPttDownAction();
		}
		else if(PressUpPTTKeyAction.equals(action))
		{
			VideoPreviewUI.getInstance(context).allPttUpAction();
		}
		
	}

}
