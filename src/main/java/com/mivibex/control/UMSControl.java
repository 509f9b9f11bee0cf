/*
 * Reacts to the device entering and leaving mass-storage mode by posting messages to the preview
 * activity's handler. Entering stops active video and audio recording, shows a toast listing what
 * was stopped, and hides views except on one model. Leaving refreshes the capacity display and
 * restarts automatic recording or pre-recording. The preview activity and its storage control must
 * exist before construction, because the constructor reads both.
 */
package com.mivibex.control;

import android.content.Context;
import android.os.Build;
import android.os.Handler;

import com.mivibex.common.EventWarningNotification;
import com.mivibex.common.HyteraSaveMetaInfo;
import com.mivibex.common.MPUPath;
import com.mivibex.common.Utils;
import com.mivibex.mpu.R;
import com.mivibex.mpu.VideoPreviewActivity;
import com.mivibex.mpu.service.MPUApplication;

public class UMSControl {
	private Context context;
	private VideoPreviewActivity activity;
	private MPUApplication mpu;
	private StorageStrategyControl storageStrategyControl;
	private Handler handler;
	
	public UMSControl(Context context){		
		this.mpu = (MPUApplication) context.getApplicationContext();		
		this.context = context;
		this.activity=mpu.getPreviewActivity();
		this.storageStrategyControl = activity.previewControl.getStorageStrategyControl();
		this.handler = activity.handler;		
	}
	
	public void exitMassStorage(){
		activity.showSDCapacity(MPUPath.MPU_USER_PATH_RECORD);//显示卡的空间
		if (mpu.getPreviewEntity().isAutoVideo() && !mpu
				.getPreviewEntity().isRecord() && activity.bundle==null){
			if(storageStrategyControl.isStorage()){
				Utils.sendMessage(handler,1);//update to preview
			}else{
				EventWarningNotification.WarningNotification(EventWarningNotification.StorageExceptionEvent.STORAGE_INSUFFICIENT,0);//SD空间不足报警
			}						
		}
		if(mpu.getPreviewEntity().isPreRecord()){
			Utils.sendMessage(handler,3);//重新预录像开始
		}

		if (android.os.Build.MODEL.equals("msm8953 for arm64")){
			HyteraSaveMetaInfo.getInstance(context).hyteraCreateFile();
		}
	}
	
	public void entryMassStorage(){
		
		String message = "";
		activity.showSDCapacity(MPUPath.MPU_USER_PATH_RECORD);//显示卡的空间
		if (mpu.getPreviewEntity().isRecord()) {// 视频停止
			Utils.sendMessage(handler,-1);
			message += activity.getString(R.string.EjectVideoToast);
		}
		if (mpu.getPreviewEntity().isAudio()) {// 音频停止
			Utils.sendMessage(handler,-2);
			// Parts are joined with commas. With video and audio both active, the toast reads the
			// video text, a comma, the audio text, a newline and then the eject text.
			if (message != "")
				message += ",";
			message += activity.getString(R.string.EjectAudioToast);
		}
		if(activity.bTran&&(android.os.Build.MODEL.equals("T6A")||android.os.Build.MODEL.equals("4G_camera"))){
			if (message != "")
				message += ",";
			message += activity.getString(R.string.EjectBtranToast);
		}
		if (message != ""){
			Utils.sendMessage(handler,-9, message + "\n" + activity.getString(R.string.EjectToast));
		}
		else{

			Utils.sendMessage(handler,-9, activity.getString(R.string.EjectToast));
		}
		if(!Build.MODEL.equals("JW7127")){
			activity.goneView();
		}

		if(android.os.Build.MODEL.equals("T6A")||android.os.Build.MODEL.equals("4G_camera")){
			// Message -8 is posted 2000 ms later with both arguments 0.
			Utils.sendMessageDelayed(handler,-8, 0,0, 2000);	
		}
	}
}
