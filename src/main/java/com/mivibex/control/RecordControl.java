/*
 * Starts and stops audio-only recording, audio-video recording and a rolling pre-record through
 * the application's connection object. Audio-video recording takes one of two paths chosen by
 * preview mode, remembered in recordType so that endAVRecord undoes the same path. While the
 * pre-record setting is on, starting a normal recording closes the pre-record and ending one
 * reopens it. Camera preview and audio capture are held by counters on CameraHolder and
 * AudioHelper, and each start here has a matching stop. setContext must run first, since it sets
 * mpu and fileNameFormat.
 */
package com.mivibex.control;

import android.content.Context;
import android.os.Build;

import com.google.gson.Gson;
import com.mivibex.adapter.BVPU_AudioRecordParam;
import com.mivibex.adapter.BVPU_StorageParam;
import com.mivibex.camera.CameraHolder;
import com.mivibex.common.FileNameFormat;
import com.mivibex.common.MPULog;
import com.mivibex.common.MPUPath;
import com.mivibex.coresdk.AudioHelper;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.record.MediaRecord;

/**
 * 
 *
 * 类功能描述：录像及音频采集控制类
 */
public class RecordControl {
	private Context context;
	private MPUApplication mpu;
	private FileNameFormat fileNameFormat;
	/**
	 * RECORD_TYPE_SAV records through mpu.getmConnection().storage; RECORD_TYPE_SYSTEM records
	 * through MediaRecord.
	 */
	private static final int RECORD_TYPE_SAV = 0;
	private static final int RECORD_TYPE_SYSTEM = 1;
	private int recordType = RECORD_TYPE_SAV;
	/**
	 * Static, so all instances share it; openPreRecord sets it, and it decides whether
	 * closePreRecord releases the audio device, camera and audio counters.
	 */
	private static boolean bPreRecordFlag = false;
	
	public void setContext(Context context) {
		this.context = context;
		mpu = (MPUApplication) context.getApplicationContext();
		fileNameFormat = new FileNameFormat(context);
	}
	
	/**
	 * Width times height times 6 on the model the check matches and times 4 elsewhere; 1280x720
	 * with factor 4 gives 3,686,400.
	 */
	private int getVideoRecordBitrate() {
		if (Build.MODEL.equals("")) {
			return   (mpu.getEncode().iHeight * mpu.getEncode().iWidth * 6);
		} else {
			return   (mpu.getEncode().iHeight * mpu.getEncode().iWidth * 4);
		}
	}
	
	private int getContainerType() {
		return mpu.getPreviewEntity().isRecordContainer();
	}

	public void openPreRecord() {
		bPreRecordFlag = true;
		CameraHolder.getCameraHolder().startPreviewByCounter();
		AudioHelper.GetAudioHelper().startRecordByCounter();
		BVPU_StorageParam storageParam = new BVPU_StorageParam();
		storageParam.szFileName = fileNameFormat.getNamePrefix();
		storageParam.szFilePath = MPUPath.MPU_PATH_VIDEO;
		// The pre-record length in seconds comes from the pre-record time setting, not the storage
		// time used by startAVRecord.
		storageParam.iFileLenInSeconds = mpu.getPreviewEntity().getPreRecordTime();
		
		storageParam.stVideoEncode = mpu.getEncode();

		// Bitrate and frame rate are set on the encode object that mpu.getEncode() returns.
		storageParam.stVideoEncode.iBitrate = getVideoRecordBitrate();
		storageParam.stVideoEncode.iFramerate = 25;
		storageParam.iContainerFormat = getContainerType();
		mpu.AudioDeviceControl(true);
		mpu.getmConnection().PreRecord(storageParam);
	}
	
	public void closePreRecord() {
		// With the pre-record setting off the request carries a file length of -1; with it on,
		// null is passed instead.
		if (!mpu.getPreviewEntity().isPreRecord()) {
			BVPU_StorageParam storageParam = new BVPU_StorageParam();
			storageParam.iFileLenInSeconds = -1;
			mpu.getmConnection().PreRecord(storageParam);
		} else {
			mpu.getmConnection().PreRecord(null);
		}
		if (bPreRecordFlag) {
			mpu.AudioDeviceControl(false);
			CameraHolder.getCameraHolder().stopPreviewByCounter();
			AudioHelper.GetAudioHelper().stopRecordByCounter();
		}
		
	}
	
	public void startAudioRecord() {
		MPULog.Info(this.context, getClass(), MPULog.MessageType.ACTION,"");
		AudioHelper.GetAudioHelper().startRecordByCounter();
		BVPU_AudioRecordParam param = new BVPU_AudioRecordParam();
		param.szFileName = fileNameFormat.getNamePrefix();
		param.iRecordDuration = mpu.getPreviewEntity().getStorageTime();
		param.szFilePath = MPUPath.MPU_PATH_AUDIO;
		// File encryption follows the preview setting only on the model the check matches; every
		// other model records unencrypted.
		if (Build.MODEL.equals("")) {
			if (mpu.getPreviewEntity().isFileEncryption()) {
				param.iFileEncryption = 1;
			} else {
				param.iFileEncryption = 0;
			}
		} else {
			param.iFileEncryption = 0;
		}
		
		String strParam = new Gson().toJson(param, BVPU_AudioRecordParam.class);
		mpu.AudioDeviceControl(true);
		mpu.getmConnection().audioRecord(strParam);
	}
	
	public void endAudioRecord() {
		BVPU_AudioRecordParam param = new BVPU_AudioRecordParam();
		// Sends a duration of 0 with the audio path, then releases the audio device and the
		// AudioHelper counter taken in startAudioRecord.
		param.iRecordDuration = 0;
		param.szFilePath = MPUPath.MPU_PATH_AUDIO;
		String strParam = new Gson().toJson(param, BVPU_AudioRecordParam.class);
		mpu.AudioDeviceControl(false);
		mpu.getmConnection().audioRecord(strParam);
		AudioHelper.GetAudioHelper().stopRecordByCounter();
		MPULog.Info(this.context, getClass(), MPULog.MessageType.ACTION,"");
	}
	
	
	
	public void startAVRecord() {
		MPULog.Info(this.context, getClass(), MPULog.MessageType.ACTION,"");
		
		// Sends a status frame over the Pelco-D port before recording starts; endAVRecord sends
		// one when recording stops.
		Pelco_d_StatusControl.pelco_d_control(new byte[] {});
		//OSD 设备状态显示
		deviceState(true);
		CameraHolder.getCameraHolder().startPreviewByCounter();
		AudioHelper.GetAudioHelper().startRecordByCounter();
		BVPU_StorageParam storageParam = new BVPU_StorageParam();
		storageParam.szFileName = fileNameFormat.getNamePrefix();
		storageParam.szFilePath = MPUPath.MPU_PATH_VIDEO;
		storageParam.iFileLenInSeconds = mpu.getPreviewEntity().getStorageTime();
		
		storageParam.stVideoEncode = mpu.getEncode();
		storageParam.stVideoEncode.iBitrate = getVideoRecordBitrate();
		storageParam.stVideoEncode.iFramerate = 25;
		storageParam.iContainerFormat = getContainerType();
		// Preview mode 0 records through the connection's storage call and then closes a running
		// pre-record; any other mode hands the parameters to MediaRecord.
		if (mpu.getPreviewEntity().getPreviewMode() == 0) {
			recordType = RECORD_TYPE_SAV;
			mpu.AudioDeviceControl(true);
			mpu.getmConnection().storage(storageParam);
			if (mpu.getPreviewEntity().isPreRecord()) {
				closePreRecord();
			}
		} else {
			recordType = RECORD_TYPE_SYSTEM;
			MediaRecord.startRecord(mpu, storageParam);	
		}
	}
	
	public void endAVRecord() {
		MPULog.Info(this.context, getClass(), MPULog.MessageType.ACTION,"");
		Pelco_d_StatusControl.pelco_d_control(new byte[] {});
		deviceState(false);
		// recordType is left from the last startAVRecord; with no earlier start it is still
		// RECORD_TYPE_SAV.
		if (recordType == RECORD_TYPE_SAV) {
			mpu.AudioDeviceControl(false);
			mpu.getmConnection().storage(null);
			if (mpu.getPreviewEntity().isPreRecord()) {
				openPreRecord();
			}
		} else {
			MediaRecord.stopRecord();
		}
		// These stops balance the counters taken in startAVRecord on both paths.
		CameraHolder.getCameraHolder().stopPreviewByCounter();
		AudioHelper.GetAudioHelper().stopRecordByCounter();
	}
	
	/**
	 * On start, OSD item 6 is enabled only when the OSD device-state setting is on; on stop it is
	 * always disabled. The whole OSD config is then resent through initOSD, and any error is only
	 * printed.
	 */
	private void deviceState(boolean bEnable) {
		if (bEnable) {
			if (mpu.getPreviewEntity().isOsdDeviceState()) {
				mpu.getOSDConfig().stItem[6].szRenderText="";
				mpu.getOSDConfig().stItem[6].iEnable = 1;
			}
		} else {
			mpu.getOSDConfig().stItem[6].iEnable = 0;
			mpu.getOSDConfig().stItem[6].szRenderText = "";
		}
		try {
			mpu.getmConnection().initOSD(mpu.getOSDConfigString(),mpu.getFontFilePath());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
