/*
 * Reads saved preferences, with per-model defaults chosen from Build.MODEL, and writes the results
 * into the shared objects held by MPUApplication. These cover server login, face, audio, video
 * encode, 28181 SIP, OSD, snapshot, color, storage-path and preview settings. mpuLoadConfig runs
 * the private loaders in a fixed order, and several of them read what an earlier one stored, so
 * the order matters. On the arm64 model, many values come from the MPU parameter singleton and are
 * written back into the preferences, replacing what the user had saved. The storage helpers at the
 * end create directories as a side effect of checking them.
 */
package com.mivibex.common;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivibex.adapter.BVCU_PUCFG_SnapshotParam;
import com.mivibex.adapter.BVCU_PUCFG_ZFYInfo;
import com.mivibex.adapter.BVPU_AudioParam;
import com.mivibex.adapter.BVPU_ExtCam_CaptureParam;
import com.mivibex.adapter.BVPU_FaceParam;
import com.mivibex.adapter.BVPU_OSD_CONFIG;
import com.mivibex.adapter.BVPU_OSD_CONFIG_ITEM;
import com.mivibex.adapter.BVPU_ServerParam;
import com.mivibex.adapter.BVPU_VIDEO_COLOR;
import com.mivibex.bill.AuthEntity;
import com.mivibex.camera.CameraUtils;
import com.mivibex.codec.VideoCodec;
import com.mivibex.config.MPUTFConfigFile;
import com.mivibex.control.LoginControl;
import com.mivibex.coresdk.AudioHelper;
import com.mivibex.mpu.R;
import com.mivibex.mpu.StorageInfo;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.share.SharedTools;
import com.mivibex.sqlite.MPUDBHelper;
import com.mivibex.sqlite.MediaFileInsertDB;
import com.mivibex.sqlite.StorageFileDBTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;

/**
 * 加载所有配置的信息
 */
public class MPULoadConfig {
	
	private static final String TAG="MPULoadConfig";
	/**
	 * Message code that the handler at the bottom turns into a process exit; it is sent only when
	 * no device ID can be obtained.
	 */
	private static final int MSG_MPU_QUIT = 0;
	/**
	 * Main preference store, read by almost every loader and written back where a value is
	 * assigned or derived.
	 */
	private SharedTools sharedTools;
	/**
	 * Second preference store, read here only for device_id and device_name on one model.
	 */
	private SharedTools sharedTools2;
	/**
	 * Application object that owns the shared configuration objects; every loader writes into the
	 * instances it returns rather than building new ones.
	 */
	private MPUApplication mpu;
	private Context context;

	/**
	 * The cast requires the application class to be MPUApplication, otherwise a ClassCastException
	 * is thrown. The handler field is created with new Handler(), so the instance must be built on
	 * a thread that has a Looper.
	 */
	public MPULoadConfig(Context context) {
		this.context = context;
		mpu = (MPUApplication) context.getApplicationContext();
		sharedTools = mpu.getSharedTools();
		sharedTools2=mpu.getSharedTools2();
	}

	public void mpuLoadConfig() {
		
		// Must run first, because loadPlatform28181Param uses the server address filled in here as
		// its default GPS server IP.
		loadBVPU_ServerParam(); // 登录参数
		loadBVPU_FaceParam();
		loadZFYInfo();
		// Also loads OSD, color and snapshot settings at its end. It must precede
		// loadBVPU_VideoControl_Encode, which reads getOSDConfig and moves item 6.
		loadSystemConfig(); // 系统配置
		// Runs after loadSystemConfig, so the slot 0 render and encode indexes it sets replace the
		// values loadSystemConfig read from the render and format preferences.
		loadDefMobileColorFormat();
		loadCustomViewConfig();
		loadBVPU_VideoControl_Encode(); // 视频编码参数
		loadBVPU_AudioParam(); // 音频编码参数
		loadPlatform28181Param(); // 28181 信息
		// 将mpu当前全部配置存入到TF卡配置文本
		MPUTFConfigFile.getInstance(context).getMPUConfigToFile();
		// Runs after the earlier loads have filled the application objects and before the auth,
		// external camera, power, media, gas and IR loads.
		new NoScreenConfig(context, mpu).loadNoSreenConfig();
		loadAuthParam();
		loadBVPU_Extcam_Temp_Param();
		loadPowerSwitch();
		loadMediaFile();		
		loadGasdetect();
		loadTyIrType();
	}

	private void loadCustomViewConfig() {
		// The stored index is capped at 1, so a stored 3 becomes 1; values of 1 or below pass
		// through unchanged. Exposure defaults to 7.
		int tyCameraIndex=sharedTools.getShareInt("ty_camera_resolution", 1);
		if(tyCameraIndex>1)
			tyCameraIndex=1;

		mpu.getPreviewEntity().setTyCameraIndex(tyCameraIndex);
		mpu.getPreviewEntity().setTyExposure(sharedTools.getShareInt("ty_camera_exposure",7));
	}

	private void loadZFYInfo() {
		
		BVCU_PUCFG_ZFYInfo mZFYInfo=null;
		Gson gson = new Gson();
		String zfyInfoString = sharedTools.getShareString("zfy_info", "");
		// An empty zfy_info preference means nothing was ever saved. A fresh object is built with
		// only the serial and user number filled from UsbClientTool, and every other text field is
		// left null.
		if(zfyInfoString.equals("")) {
			mZFYInfo=new BVCU_PUCFG_ZFYInfo();
			mZFYInfo.szCurrentConference=null;
			mZFYInfo.szDefaultConference=null;
			mZFYInfo.szIMEI_MEID=null;
			mZFYInfo.szDevModel=null;
			mZFYInfo.szSerial=UsbClientTool.getDID();
			mZFYInfo.szUnitName=null;
			mZFYInfo.szUnitNo=null;
			mZFYInfo.szUserDescribe=null;
			mZFYInfo.szUserName=null;
			mZFYInfo.szUserNo=UsbClientTool.getPID();
		}else {
			// Gson parses the saved JSON into a new object, so fields absent from the JSON keep
			// their class defaults.
			mZFYInfo = gson.fromJson(zfyInfoString, BVCU_PUCFG_ZFYInfo.class);
			// On this one model the stored JSON is the source: its serial and user number are
			// pushed back into UsbClientTool, the reverse of the empty-preference case above.
			if(Build.MODEL.equals("len6737t_36_n")) {
				UsbClientTool.setDID(mZFYInfo.szSerial);
				UsbClientTool.setPID(mZFYInfo.szUserNo);
			}
		}
		mpu.setmZFYInfo(mZFYInfo);
	}
	
	private void loadAuthParam()
	{
		// The default auth type is the trial constant. The default parameter is the four-letter
		// string NULL, not a null reference.
		mpu.getAuthEntity().setAuthType(sharedTools.getShareString("auth.type", AuthEntity.AUTH_TYPE_TRIAL));
		mpu.getAuthEntity().setAuthParam(sharedTools.getShareString("auth.param", "NULL"));
		// After the two preference values, the user label ini is read.
		IniManage.readAuthUserLabelIni(context);
	}
	
	private void loadPowerSwitch()
	{
		// All five power switches default to off when never saved.
		mpu.getPreviewEntity().setPowerWifi(sharedTools.getShareBoolean("power_wifi_switch", false));
		mpu.getPreviewEntity().setPowerBluetooth(sharedTools.getShareBoolean("power_bluetooth_switch", false));
		mpu.getPreviewEntity().setPowerGps(sharedTools.getShareBoolean("power_gps_switch", false));
		mpu.getPreviewEntity().setPowerNight(sharedTools.getShareBoolean("power_night_switch", false));
		mpu.getPreviewEntity().setPowerOneKey(sharedTools.getShareBoolean("power_onekey_switch", false));
	}
	private void loadGasdetect(){
		//氧气
		mpu.getPreviewEntity().setshowgastest(sharedTools.getShareBoolean("gas_test", false));
		// Integer thresholds as stored. The defaults give oxygen 19 to 22 and methane and carbon
		// monoxide 0 to 1.
		mpu.getPreviewEntity().setOxygenmin(sharedTools.getShareInt("oxygen_min", 19));
		mpu.getPreviewEntity().setOxygenmax(sharedTools.getShareInt("oxygen_max", 22));
		//甲烷
		mpu.getPreviewEntity().setMethanemin(sharedTools.getShareInt("methane_min", 0));
		mpu.getPreviewEntity().setMethanemax(sharedTools.getShareInt("methane_max", 1));
		//一氧化碳
		mpu.getPreviewEntity().setCarbonMonoxidemin(sharedTools.getShareInt("carbonMonoxide_min", 0));
		mpu.getPreviewEntity().setCarbonMonoxidemmax(sharedTools.getShareInt("carbonMonoxide_max", 1));

	}
	
	private void loadTyIrType(){
		// The IR type defaults to 0 when never saved.
		mpu.getPreviewEntity().setTyIrType(sharedTools.getShareInt("tyirtype", 0));		
	}
	
	/**
	 * Builds two OSD configs, one for video and one for photos. Each is either parsed from its
	 * JSON preference and brought up to date, or built from per-model defaults. The font and
	 * config.xml assets are then copied into the cache directory for later use.
	 */
	private void loadOSDConfig() {
		
		if(Utils.isMobilePhone()) {
			mpu.getPreviewEntity().setOsdCustomText(true);
		}else if(Build.MODEL.equals("msm8953 for arm64")) {
			mpu.getPreviewEntity().setOsdCustomText(sharedTools.getShareBoolean("osd_custom_text", true));
		}
		
		mpu.getPreviewEntity().setOsdCustomText(sharedTools.getShareBoolean("osd_custom_text", true));
		// OSD device state defaults to off. The same preference decides below whether item 6 shows
		// the recording mark.
		mpu.getPreviewEntity().setOsdDeviceState(sharedTools.getShareBoolean("osd_device_state", false));
		if(Build.MODEL.equals("msm8953 for arm64")) {
			// On the arm64 model the custom texts default to empty and a clean cycle of 30 is
			// read; other models default both texts to 123456.
			mpu.getPreviewEntity().setOsdCustomEdit(sharedTools.getShareString("osd_custom_edit", ""));
			mpu.getPreviewEntity().setOsdCustomEditPhoto(sharedTools.getShareString("osd_custom_edit_photo", ""));
			mpu.getPreviewEntity().setCleanCycle(sharedTools.getShareInt("clean_cycle", 30));
		}else {
			mpu.getPreviewEntity().setOsdCustomEdit(sharedTools.getShareString("osd_custom_edit", "123456"));
			mpu.getPreviewEntity().setOsdCustomEditPhoto(sharedTools.getShareString("osd_custom_edit_photo", "123456"));
		}
		BVPU_OSD_CONFIG mConfig;
		Gson gson = new Gson();
		// A null default separates "never saved" from a saved config, and each case takes a
		// different branch below.
		String conf = sharedTools.getShareString("osd.config", null);
		if(conf != null) {
			mConfig = gson.fromJson(conf, BVPU_OSD_CONFIG.class);

			// Saved configs with 5 items get an item inserted at index 5, which grows the array to
			// iCount+1. This check runs before the 6-item check, so a 5-item config whose iCount
			// is 5 ends up with 7 items.
			if(mConfig.stItem.length==5) {
				oldOsdConfig_Add_OSD_ID_ZFY_INFO(mConfig,false);
			}
			if(mConfig.stItem.length==6) {
				// Item 6 is the recording indicator. It is appended disabled here, then enabled or
				// blanked below from osd_device_state and the current record state.
				mConfig.stItem=(BVPU_OSD_CONFIG_ITEM[])Utils.resizeArray(mConfig.stItem, 7);
				mConfig.stItem[6]=new BVPU_OSD_CONFIG_ITEM();
				mConfig.stItem[6].iEnable = 0;
				mConfig.stItem[6].szRenderText = "●REC";
				mConfig.stItem[6].iPosX = 20;
				mConfig.stItem[6].iPosY = 400;
			}
			
			if(Build.MODEL.equals("msm8953 for arm64") && "VM750".equals("")) {
				try {
					String number = HyteraMPUParameter.getInstance().getUserNumber();
					if(number!=null && !"".equals(number)) {
						mConfig.stItem[5].szRenderText = number;
					}else {
						mConfig.stItem[5].szRenderText = "000000";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else {
				// The saved item 5 text is replaced with the current DID and PID joined by a
				// space, so a changed DID or PID shows up without re-saving the config.
				mConfig.stItem[5].szRenderText=UsbClientTool.getDID()+" "+UsbClientTool.getPID();
			}
			// With device state on, item 6 is enabled and shows the REC mark only while recording;
			// with it off, item 6 is disabled. The rest of the saved config is kept as stored.
			if (sharedTools.getShareBoolean("osd_device_state", false)) {
				mConfig.stItem[6].iEnable = 1;
			    if (mpu.getPreviewEntity().isRecord()) {
				    mConfig.stItem[6].szRenderText = "●REC";
			    } else {
				    mConfig.stItem[6].szRenderText = "";
			    }
			}else {
				mConfig.stItem[6].iEnable = 0;
			}
			
			mpu.setOSDConfig(mConfig);
		} else {
			// Defaults: seven items, all disabled, render style 1, x=20, stacked 100 apart from
			// y=20, so item 3 sits at 320 and item 5 is raised to 70. On one model every item is
			// instead shifted down 55, giving item 0 at 75 and item 5 at 575.
			mConfig = new BVPU_OSD_CONFIG();
			mConfig.iCount=7;
			mConfig.stItem = new BVPU_OSD_CONFIG_ITEM[mConfig.iCount];
			for(int i = 0; i < mConfig.iCount; i++) {
				mConfig.stItem[i] = new BVPU_OSD_CONFIG_ITEM();
				mConfig.stItem[i].iEnable = 0;
				mConfig.stItem[i].iRenderStyle = 1;
				mConfig.stItem[i].iPosX = 20;
				if (Build.MODEL.equals("JW7127")) {
					mConfig.stItem[i].iPosY = 20 + (100*i) + 55;
				}else {
					mConfig.stItem[i].iPosY = 20 + (100*i);	
					if(i==5) {
						mConfig.stItem[i].iPosY = 70;
					}
				}
			}
			// Takes the custom text set on the preview entity a few lines above, so the per-model
			// default text reaches the config.
			mConfig.szCustomText = mpu.getPreviewEntity().getOsdCustomEdit();
			if(Build.MODEL.equals("msm8953 for arm64") && "VM750".equals("")) {
				String number = HyteraMPUParameter.getInstance().getUserNumber();
				if(number!=null && !"".equals(number)) {
					mConfig.stItem[5].szRenderText = number;
				}else {
					mConfig.stItem[5].szRenderText = "000000";
				}
			}
			else {
				mConfig.stItem[5].szRenderText=UsbClientTool.getDID()+" "+UsbClientTool.getPID();
			}

			// Per-model position changes override the stacked defaults for items 0, 2 and 5 only.
			if(Build.MODEL.equals("4G_camera")||Build.MODEL.equals("ZW05")) {
				mConfig.stItem[5].iPosY = 480+140;
				mConfig.stItem[2].iPosX = 530;
				mConfig.stItem[2].iPosY = 80;
				mConfig.stItem[2].iEnable = 0;
			}
			else if(Build.MODEL.equals("DSJ-AI")) {
				mConfig.stItem[0].iPosX = 365;
				mConfig.stItem[5].iPosY = 20;
				mConfig.stItem[2].iPosY = 420;
			}
			else if(Build.MODEL.equals("len6737t_36_n"))
			{
				mConfig.stItem[5].iPosX = 880;
				mConfig.stItem[5].iPosY = 20;
				mConfig.stItem[2].iPosY = 550;
			}
			else if(Build.MODEL.equals("h603t"))
			{
				mConfig.stItem[5].iPosX = 800;
				mConfig.stItem[5].iPosY = 20;
			}

			// Item 0 is enabled on every model. The branches below also enable items 2 and 5 on
			// some models, and item 1 at a fixed position on the arm64 model.
			mConfig.stItem[0].iEnable = 1;
			if(Build.MODEL.equals("len6737t_36_n"))
			{
				mConfig.stItem[2].iEnable = 1;
				mConfig.stItem[5].iEnable = 1;
			}
			else if(Build.MODEL.equals("DSJ-AI")||Build.MODEL.equals("DSJ-LVGL1"))
			{
				mConfig.stItem[5].iEnable = 1;
				mConfig.stItem[2].iEnable = 1;
			}
			else if(Build.MODEL.equals("h603t"))
			{
				mConfig.stItem[5].iEnable = 1;
			}
			if(Build.MODEL.equals("msm8953 for arm64"))
			{
				mConfig.stItem[1].iPosX = 1110;
				mConfig.stItem[1].iPosY = 640;
				mConfig.stItem[1].iEnable = 1;
			}			
			mpu.setOSDConfig(mConfig);
		}
		
		// 抓拍图片分辨率不一样,需要更新OSD配置
		BVPU_OSD_CONFIG mPhotoConfig;
		// The photo OSD has its own preference, because captured images use a different resolution
		// from the video stream.
		String photoConf = sharedTools.getShareString("photo.osd.config", null);
		if(photoConf != null) {
			mPhotoConfig = gson.fromJson(photoConf, BVPU_OSD_CONFIG.class);

			// Only the 5-item upgrade is applied here; unlike the video config, no step adds item
			// 6 to a saved photo config.
			if(mPhotoConfig.stItem.length==5) {
				oldOsdConfig_Add_OSD_ID_ZFY_INFO(mPhotoConfig,true);
			}
			
			if(Build.MODEL.equals("msm8953 for arm64") && "VM750".equals("")) {
				try {
					String number = HyteraMPUParameter.getInstance().getUserNumber();
					if(number!=null && !"".equals(number)) {
						mConfig.stItem[5].szRenderText = number;
					}else {
						mConfig.stItem[5].szRenderText = "000000";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else {
				// As with video, the saved item 5 text is replaced with the current DID and PID.
				mPhotoConfig.stItem[5].szRenderText=UsbClientTool.getDID()+" "+UsbClientTool.getPID();
			}
			mpu.setPhotoOSDConfig(mPhotoConfig);
		} else {
			// Photo defaults: all seven items are disabled; item 0 at (20,20), item 1 at (20,465),
			// item 2 at (400,20), and the rest at x=20 and y=20+20i.
			mPhotoConfig = new BVPU_OSD_CONFIG();
			mPhotoConfig.iCount=7;
			mPhotoConfig.stItem = new BVPU_OSD_CONFIG_ITEM[mPhotoConfig.iCount];
			for(int i = 0; i < mPhotoConfig.iCount; i++) {
				mPhotoConfig.stItem[i] = new BVPU_OSD_CONFIG_ITEM();
				mPhotoConfig.stItem[i].iEnable = 0;
				if (i == 0) {
					mPhotoConfig.stItem[i].iPosX = 20;
					mPhotoConfig.stItem[i].iPosY = 20;
				} else if(i == 1) {
					mPhotoConfig.stItem[i].iPosX = 20;
					mPhotoConfig.stItem[i].iPosY = 465;
				} else if (i == 2) {
					mPhotoConfig.stItem[i].iPosX = 400;
					mPhotoConfig.stItem[i].iPosY = 20;
				} else {
					mPhotoConfig.stItem[i].iPosX = 20;
					mPhotoConfig.stItem[i].iPosY = 20 + i*20;
				}
				// Scales are positions as integer percentages of a 640x480 frame. Item 2 at
				// (400,20) gives 62 and 4, item 1 at y=465 gives 96, and item 3 at y=80 gives 16.
				mPhotoConfig.stItem[i].iScaleX = (mPhotoConfig.stItem[i].iPosX * 100)/640;
				mPhotoConfig.stItem[i].iScaleY = (mPhotoConfig.stItem[i].iPosY * 100)/480;
			}
			if(Build.MODEL.equals("msm8953 for arm64") && "VM750".equals("")) {
				try {
					String number = HyteraMPUParameter.getInstance().getUserNumber();
					if(number!=null && !"".equals(number)) {
						mConfig.stItem[5].szRenderText = number;
					}else {
						mConfig.stItem[5].szRenderText = "000000";
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			else {
				mPhotoConfig.stItem[5].szRenderText=UsbClientTool.getDID()+" "+UsbClientTool.getPID();
			}
			// The custom photo text comes from the preview entity set at the top of this method.
			mPhotoConfig.szCustomText = mpu.getPreviewEntity().getOsdCustomEditPhoto();
			
			// Item 0 is always enabled; the listed models also enable item 5, and one of them item
			// 2.
			mPhotoConfig.stItem[0].iEnable = 1;
			if(Build.MODEL.equals("DSJ-AI")|| Build.MODEL.equals("h603t"))
			{
				mPhotoConfig.stItem[5].iEnable = 1;
			}else if(Build.MODEL.equals("len6737t_36_n")) {
				mPhotoConfig.stItem[2].iEnable = 1;
				mPhotoConfig.stItem[5].iEnable = 1;
			}
			
			mpu.setPhotoOSDConfig(mPhotoConfig);
		}
		Log.d(TAG, "mpu.getCacheDir()="+mpu.getCacheDir());
		// The font is copied only when it is missing from the cache, so an existing cached file is
		// kept across loads.
		File fontFile= new File(mpu.getCacheDir()+"/"+"font.ttf");
		if (!fontFile.exists()){   
            try {
            	InputStream is = context.getResources().getAssets().open("font.ttf");  
			    // The buffer is sized from available() and filled with one read. Any failure is
			    // rethrown unchecked, which aborts loadSystemConfig and so the rest of
			    // mpuLoadConfig.
			    int size = is.available();  
            
			    // Read the entire asset into a local byte buffer.  
			    byte[] buffer = new byte[size];  
			    is.read(buffer);  
			    is.close();  
            
				FileOutputStream fos  = new FileOutputStream(fontFile);  
				fos.write(buffer);               
				fos.close();  
			} catch (Exception e) {  
			     throw new RuntimeException(e);  
			}  
       }
		
		// Unlike the font, config.xml has no existence check and is overwritten from the asset on
		// every load.
		File fontFile2= new File(mpu.getCacheDir()+"/"+"config.xml");
		{   
			try {
				InputStream is = context.getResources().getAssets().open("config.xml");
			    int size = is.available();
            
			    // Read the entire asset into a local byte buffer.
			    byte[] buffer = new byte[size];
			    is.read(buffer);
			    is.close();
            
				FileOutputStream fos  = new FileOutputStream(fontFile2);
				fos.write(buffer);               
				fos.close();
			} catch (Exception e) {  
			     throw new RuntimeException(e);  
			}
		}

	}
	
	private void loadSnapshotParam() {
		
		/*** mpu-load-snapshot-param     ***/
		String snapshot = sharedTools.getShareString("camera_snapshot_param", null);
		Gson gson = new Gson();
		BVCU_PUCFG_SnapshotParam mSnapshotParam;
		if (!(snapshot == null)) {
			mSnapshotParam = gson.fromJson(snapshot, BVCU_PUCFG_SnapshotParam.class);
		}
		else {
			mSnapshotParam = new BVCU_PUCFG_SnapshotParam();
			
			// Defaults: image size index 0, and a quality chosen per model (90, 40, 100, 90 or 80
			// in branch order). The sequence fields are set to 1 picture, a 3000 interval, a 10000
			// delay and a max count of 0.
			mSnapshotParam.iImageSizeIndex = 0;
			if(Build.MODEL.equals("JW7127"))
				mSnapshotParam.iQuality = 90;
			else if(Build.MODEL.equals("len6737t_36_n")) 
				mSnapshotParam.iQuality = 40;
			else if(Utils.isZW())
				mSnapshotParam.iQuality = 100;
			else if(Build.MODEL.equals("msm8953 for arm64")) {
				mSnapshotParam.iQuality = 90;
			}
			else
				mSnapshotParam.iQuality = 80;

			mSnapshotParam.iSequencePicCount = 1;
			mSnapshotParam.iSequenceInterval = 3000;
			mSnapshotParam.iSequenceDelay = 10000;
			mSnapshotParam.iMaxSequenceCount = 0;

			BVPU_OSD_CONFIG mOSDConfig = mpu.getPhotoOSDConfig();
			// Each enabled photo OSD item sets bit i of iOverlay, so items 0 and 5 enabled give
			// 0x01|0x20 = 0x21. This reads getPhotoOSDConfig, so loadOSDConfig must have run
			// first.
			for(int i=0;i<mOSDConfig.iCount;i++) {
				if(mOSDConfig.stItem[i].iEnable==1) {
					mSnapshotParam.iOverlay|=(0x01<<i);
				}
			}
			
		}
		// On one model the image size index is set to the camera index held by the preview entity,
		// whether the parameter came from preferences or from defaults.
		if(Build.MODEL.equals("len6737t_36_n")) 
		{
			if (mSnapshotParam.iImageSizeIndex!=mpu.getPreviewEntity().getTyCameraIndex()) {
				mSnapshotParam.iImageSizeIndex=mpu.getPreviewEntity().getTyCameraIndex();
			}
		}
		mpu.setSnapshotParam(mSnapshotParam);
	}

	private void loadVideoColorCtl() {
		
		/*** mpu-load-videocolorctl ***/
		BVPU_VIDEO_COLOR mVideoColorCtl;
		// Slot 0 takes the front camera key and slot 1 the back camera key. When a key is missing,
		// every scale field defaults to -1.
		String videoCt_0 = sharedTools.getShareString("front_camera_videocolorctl", null);
		Gson gson = new Gson();
		if (videoCt_0 != null) {
			mVideoColorCtl = gson.fromJson(videoCt_0, BVPU_VIDEO_COLOR.class);
		}
		else {
			mVideoColorCtl = new BVPU_VIDEO_COLOR();
			mVideoColorCtl.iScaleBrightness = -1;
			mVideoColorCtl.iScaleContrast = -1;
			mVideoColorCtl.iScaleSaturation = -1;
			mVideoColorCtl.iScaleHue = -1;
		}
		mpu.setPhoneCameraColor(0, mVideoColorCtl);
		
		String videoCt_1 = sharedTools.getShareString("back_camera_videocolorctl", null);
		if (!(videoCt_1 == null)) {
			mVideoColorCtl = gson.fromJson(videoCt_1, BVPU_VIDEO_COLOR.class);
		}
		else {
			mVideoColorCtl  = new BVPU_VIDEO_COLOR();
			// On isZW devices the back camera alone defaults its brightness to 2.
			if(Utils.isZW()) {
				mVideoColorCtl.iScaleBrightness = 2;
			}else {
				mVideoColorCtl.iScaleBrightness = -1;
			}
			mVideoColorCtl.iScaleContrast = -1;
			mVideoColorCtl.iScaleSaturation = -1;
			mVideoColorCtl.iScaleHue = -1;
		}
		mpu.setPhoneCameraColor(1, mVideoColorCtl);

	}

	/**
	 * 加载手机的默认颜色格式参数
	 */
	public void loadDefMobileColorFormat(){
		Log.d("colorconfig", "loadDefMobileColorFormat start");
		MPUShareDate mpuShareData = mpu.getPreviewEntity();
		// The detected format goes into a static CameraParam field, shared by every user of that
		// class. A format of 1 selects encode conversion index 6 for slot 0 and any other value
		// selects 5; the slot 0 render index is always 5.
		CameraParam.encodeColorFormat= CameraUtils.findColorFormat();
		
		mpuShareData.setRenderConvertIndex(0, 5);
		if (CameraParam.encodeColorFormat == 1){
			 mpuShareData.setEncodeConvertIndex(0, 6);
		} else {
			 mpuShareData.setEncodeConvertIndex(0, 5);
		}
		
	}

	private void loadBVPU_ServerParam() {
		
		// Fields are written into the instance MPUApplication already holds, so loginService and
		// later readers share it. It is final so the retry thread below can capture it.
		final BVPU_ServerParam mServerParam = mpu.getServerParam();
		
		LoginControl loginControl = new LoginControl(context);
		// loginService fills the network login fields first; the device ID and the other fields
		// below are set afterwards.
		loginControl.loginService(mServerParam); // 读取网络登录配置信息
		if(Build.MODEL.equals("len6737t_36_n")) {
			// One model keeps its device ID in the second preference store; -1 means none was
			// saved.
			mServerParam.iDeviceID = sharedTools2.getShareInt("device_id", -1);
		}else {
			mServerParam.iDeviceID = sharedTools.getShareInt("device_id", -1);
		}
		
		mServerParam.szDeviceType="PU";
		
		// A device ID of -1 or the no-IMEI default counts as unassigned, and on the arm64 model a
		// second default value counts as well. An unassigned ID is replaced with one from
		// MPUDefaultDevice.
		if (mServerParam.iDeviceID==-1 || mServerParam.iDeviceID == MPUDefaultDevice.getIntDefaultDeviceWithNoIMEI()
				|| (Build.MODEL.equals("msm8953 for arm64")&& (mServerParam.iDeviceID == MPUDefaultDevice.getIntDefaultDeviceForHytera()) ) ) {
			if(Build.MODEL.equals("msm8953 for arm64")) {
				mServerParam.iDeviceID = (new MPUDefaultDevice(context)).getIntDefaultDevice();;
				// On the arm64 model a failed lookup does not stop loading. A background thread
				// retries every 3 s with no upper limit until an ID other than -1 is returned,
				// then saves it; until then iDeviceID stays -1.
				if (mServerParam.iDeviceID == -1) {
					// 每3秒重试获取设备ID，直到成功
					new Thread(new Runnable() {
						
						@Override
						public void run() {
							try {
								while(true) {
									Thread.sleep(3000);
									MPUDefaultDevice mpuDefaultDevice = new MPUDefaultDevice(context);
									mServerParam.iDeviceID=mpuDefaultDevice.getIntDefaultDevice();
									if (mServerParam.iDeviceID!=-1) {
										sharedTools.setShareInt("device_id", mServerParam.iDeviceID); // 保存分配的设备ID
										break;
									}
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					}).start();
				}

			}else {
				mServerParam.iDeviceID = (new MPUDefaultDevice(context)).getIntDefaultDevice();
				// On other models a failed lookup shows a toast and posts MSG_MPU_QUIT with a 3 s
				// delay, which ends the process. A successful lookup is saved.
				if (mServerParam.iDeviceID == -1) {
					Toast.makeText(context, context.getString(R.string.GetDeviceIDError),
							Toast.LENGTH_SHORT).show();
					handler.sendEmptyMessageDelayed(MSG_MPU_QUIT, 3000);
				}else {
					sharedTools.setShareInt("device_id", mServerParam.iDeviceID); // 保存分配的设备ID
				}
			}

		}

		/***  读取传输设置  ***/
		if (sharedTools.getShareBoolean("transfer_video", true)) {
			// XOR flips the bits, so the result depends on the value loginService left. For
			// example, 0x0D becomes 0x0C here and 0x00 after the voice step below.
			mServerParam.iMediaDir ^= 0x01; // 低位为0表示视频传输
		}
		if (sharedTools.getShareBoolean("transfer_voice", true)) {
			mServerParam.iMediaDir ^= 0x0c; // 2，3位为0表示音频传输
		}
		Log.i("NoScreenConfig", "param.iMediaDir-------->" + mServerParam.iMediaDir);

		/*****  GPS配置信息  **************/
		if (Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05")) {
			// GPS defaults to off on two models and on everywhere else.
			mServerParam.bGPSEnable = sharedTools.getShareInt("open_gps", 0);
		}else {
			mServerParam.bGPSEnable = sharedTools.getShareInt("open_gps", 1);
		}

		mServerParam.szChannelName = "video";
		if(Build.MODEL.equals("len6737t_36_n")) {
			// One model reads the device name from the second store. The arm64 branch can also
			// replace the channel name with two values from the parameter singleton.
			mServerParam.szDeviceName = sharedTools2.getShareString("device_name",null);
		}else if(Build.MODEL.equals("msm8953 for arm64") && "VM750".equals("")) {
			try {
				String num = HyteraMPUParameter.getInstance().getUserName();
				mServerParam.szChannelName = HyteraMPUParameter.getInstance().getPolicePosition()+" "+HyteraMPUParameter.getInstance().getPoliceRank();;
				if(num!=null && !"".equals(num)) {
					mServerParam.szDeviceName = num;
				}else {
					mServerParam.szDeviceName = sharedTools.getShareString("device_name",null);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		else {
			mServerParam.szDeviceName = sharedTools.getShareString("device_name",null);
		}

		// On one model, a null name or that fixed default name is replaced by a fixed prefix plus
		// the device ID in hex, so ID 4660 gives a name ending in 1234. Elsewhere only a null name
		// gets a default: a fixed name for the listed models, or Build.MODEL itself.
		if(Build.MODEL.equals("len6737t_36_n")&&(mServerParam.szDeviceName==null||mServerParam.szDeviceName.equals("T5_PU_2aff8866"))) {
			mServerParam.szDeviceName="T5_PU_"+Integer.toHexString(mpu.getServerParam().iDeviceID);
		}else if(mServerParam.szDeviceName==null) {
			if(Build.MODEL.equals("vanzo6752_lwt_kk")||Build.MODEL.equals("T6A")||Build.MODEL.equals("T7")||
				Build.MODEL.equals("T8")||Build.MODEL.equals("Hisense Z1")) {
				mServerParam.szDeviceName="4GZFY";
			}else {
				mServerParam.szDeviceName = Build.MODEL;
			}
		}


		// The version code and name are filled from VersionUtil for the given context.
		mServerParam.iVersionCode=VersionUtil.getVerCode(context);
		mServerParam.szVersionName=VersionUtil.getVerName(context);
		if(Build.MODEL.equals("len6737t_36_n")) {
			mServerParam.szManufacturer="TelyesT5";
		}else {
			mServerParam.szManufacturer="smartvideo";
		}
		
		// The command protocol type defaults to 1; the location fields default to the literal
		// value shown when never saved.
		mServerParam.iCmdProtoType = sharedTools.getShareInt("mpu.miviBex.cmd.proto.type", 1);
		mServerParam.iLatitude = sharedTools.getShareInt("location.lat", 2000000000);
		mServerParam.iLongitude = sharedTools.getShareInt("location.lon", 2000000000);
		Log.i("VideoPreviewActivity", "初始化登录信息----->"+mServerParam.toString());
	}

	/*
	 * 用于读外置usbcamera或者 网络camera默认配置
	 */
	private void loadBVPU_Extcam_Temp_Param() {
		// Slot 1 of the camera parameters holds the external camera; it defaults to 1920x1080 at
		// 30 fps in MJPEG.
		CameraParam mCameraParam=mpu.getCameraParam(1);
		mCameraParam.width=sharedTools.getShareInt("extcam_temp_width", 1920);
		mCameraParam.height=sharedTools.getShareInt("extcam_temp_height", 1080);
		mCameraParam.outputFrameRate=sharedTools.getShareInt("extcam_temp_frameRate", 30);
		mCameraParam.videoSourceFormat=sharedTools.getShareInt("extcam_temp_videoSourceFormat", BVPU_ExtCam_CaptureParam.V4L2_PIX_FMT_MJPEG);

		mpu.getPreviewEntity().setExposureMode(sharedTools.getShareInt("extcam_exposure_mode",-1));//曝光模式:自动曝光
		mpu.getPreviewEntity().setCurExposureTime(sharedTools.getShareInt("extcam_exposure_time",-1));//曝光时间
		mpu.getPreviewEntity().setCurGain(sharedTools.getShareInt("extcam_gain",-1));//增益
		mpu.getPreviewEntity().setExtcamAudioRecorder(sharedTools.getShareBoolean("extcam_audio_recorder", false));
	}
	/*
	 * 加载音频配置参数
	 */
	private void loadBVPU_AudioParam() {		
		/*** local-audio-encoder-param ***/
		final BVPU_AudioParam mAudioEncodeParam = mpu.getmAudioEncode();
		// Encoder, channel count and bitrate default to 0, 1 and 32000.
		mAudioEncodeParam.iEncoder = sharedTools.getShareInt("audio_encoder", 0);
		mAudioEncodeParam.iChannelNum = sharedTools.getShareInt("audio_channel_number", 1);
		mAudioEncodeParam.iBitrate = sharedTools.getShareInt("audio_bitrate", 32000);
		// 默认开启AEC
		if(Build.MODEL.equals("JW7127")) {
			mAudioEncodeParam.bAECEnable = sharedTools.getShareBoolean("audio_aec_enable", true);
		}else if(Build.MODEL.equals("camera") || Build.MODEL.equals("ZW37")) {
			mAudioEncodeParam.bAECEnable = true;
		}else{
			mAudioEncodeParam.bAECEnable = sharedTools.getShareBoolean("audio_aec_enable", true);
		}

		// For those same two models, the delay is fixed at 0 and the level at 2, and only the
		// routing mode comes from the preferences.
		if(!(Build.MODEL.equals("camera") || Build.MODEL.equals("ZW37"))) {
			mAudioEncodeParam.iAECDelay = sharedTools.getShareInt("audio_aec_delay",150);
			mAudioEncodeParam.iAECSuppressionLevel = sharedTools.getShareInt("audio_aec_level",2);
			mAudioEncodeParam.iAECRoutingMode = sharedTools.getShareInt("audio_aec_mode",2);
		}else {
			mAudioEncodeParam.iAECDelay = 0;
			mAudioEncodeParam.iAECSuppressionLevel = 2;
			mAudioEncodeParam.iAECRoutingMode = sharedTools.getShareInt("audio_aec_mode",2);
		}
		mpu.setAudioViaBT(sharedTools.getShareBoolean("audio_via_bluetooth", false));
		
		
		// The native player is on exactly when audio is not routed through Bluetooth, so
		// setAudioViaBT must run before this line.
		mAudioEncodeParam.bNativePlayerEnable = !mpu.isAudioViaBT();
		
		// The AGC switch, compression gain and target level go into the shared AudioHelper
		// singleton rather than the parameter object.
		AudioHelper.GetAudioHelper().setbAgcEnable(sharedTools.getShareBoolean("mpu_agc_enable", false));
		AudioHelper.GetAudioHelper().setAgcCompression(sharedTools.getShareInt("mpu_agc_param_compressionGaindB", 20));
		AudioHelper.GetAudioHelper().setAgcTargetLevel(sharedTools.getShareInt("mpu_agc_param_targetLevelDbfs", 3));
	}
	/*
	 * 加载28181配置参数
	 */
	private void loadPlatform28181Param() {
		/***Platform28181Param***/
		final Platform28181Param mPlatform28181Param = mpu.getmPlatform28181Param();
		
		// Every 28181 SIP field falls back to the literal default shown when its key was never
		// saved.
		mPlatform28181Param.m28181sipPort = sharedTools.getShareInt("28181_sip_port", 5060);
		mPlatform28181Param.m28181sipServerId = sharedTools.getShareString("28181_sip_server_id", "34020000002000000001");
		mPlatform28181Param.m28181sipServerDomain = sharedTools.getShareString("28181_sip_server_domain", "3402000000");
		mPlatform28181Param.m28181sipUsername = sharedTools.getShareString("28181_sip_username", "34020000001320000001");
		mPlatform28181Param.m28181sipAuthenticationId = sharedTools.getShareString("28181_sip_authentication_id", "34020000001320000001");
		mPlatform28181Param.m28181sipPassword = sharedTools.getShareString("28181_sip_password", "123456");
		mPlatform28181Param.m28181registerValidityPeriod = sharedTools.getShareInt("28181_register_validity_period", 3600);
		mPlatform28181Param.m28181heartbeatCycle = sharedTools.getShareInt("28181_heartbeat_cycle", 60);
		mPlatform28181Param.m28181heartbeatTimeoutCount = sharedTools.getShareInt("28181_heartbeat_timeout_count", 3);
		mPlatform28181Param.m28181dataRate = sharedTools.getShareInt("28181_data_rate", 0);
		mPlatform28181Param.m28181videoChannelCodingId = sharedTools.getShareString("28181_video_channel_coding_id", "34020000001320000001");
		mPlatform28181Param.m28181mediaServerIpField = sharedTools.getShareInt("28181_media_server_ip_field", 0);
		
		mPlatform28181Param.m28181customGPSEnable = sharedTools.getShareInt("28181_custom_GPS_enable", 0);
		mPlatform28181Param.m28181customGPServerIPEnable = sharedTools.getShareInt("28181_custom_GPS_server_ip_enable", 1);//默认打开为主服务器IP
		// The default GPS IP is the main server address, which is present only because
		// loadBVPU_ServerParam ran earlier in mpuLoadConfig.
		mPlatform28181Param.m28181customGPSIpAddr = sharedTools.getShareString("28181_custom_GPS_ip", mpu.getServerParam().szServerAddr);
		mPlatform28181Param.m28181customGPSPort = sharedTools.getShareInt("28181_custom_GPS_port", 9892);
		mPlatform28181Param.m28181customGPSCycle = sharedTools.getShareInt("28181_custom_GPS_cycle", 10);
	}
	
	/*
	 * 加载视频编码参数
	 */
	private void loadBVPU_VideoControl_Encode() {
		final CameraParam mCameraParam = mpu.getCameraParam();

		/*** local-video-encode-param ***/
		CameraParam.bitrate = sharedTools.getShareInt("rate", 640*1000);
		// With image exposure support the frame rate is raised to at least 30, so a stored 25
		// becomes 30. Without it the rate is capped at 30, so a stored 60 becomes 30, and one
		// model is fixed at 25.
		if(mpu.isbSupporImageExposure()){
			mCameraParam.outputFrameRate = sharedTools.getShareInt("frame", 30);
			mCameraParam.outputFrameRate = (mCameraParam.outputFrameRate >= 30 ? mCameraParam.outputFrameRate : 30);
			mCameraParam.processFrameRate = sharedTools.getShareInt("process_frame", 25);
		}else{
			mCameraParam.outputFrameRate = sharedTools.getShareInt("frame", 25);
			if(Build.MODEL.equals("len6737t_36_n")) {
				mCameraParam.outputFrameRate=25;
			}else {
				mCameraParam.outputFrameRate = (mCameraParam.outputFrameRate <= 30 ? mCameraParam.outputFrameRate : 30);
			}
		}

		// Default resolutions by model group: 720x480, 1280x720 or 1920x1080. The arm64 model uses
		// the singleton value when it is non-zero, and all other models use 640x480. Stored
		// preferences override the defaults.
		if(Build.MODEL.equals("vanzo6752_lwt_kk")||Build.MODEL.equals("T6A")||Build.MODEL.equals("T7")||
				Build.MODEL.equals("T8")||Build.MODEL.equals("LB01")) {
			mCameraParam.height = sharedTools.getShareInt("resolution_height", 480);
		}else if(Build.MODEL.equals("4G_camera")||Build.MODEL.equals("ZW05")||Build.MODEL.equals("len6737t_36_n")||Build.MODEL.equals("camera")||Build.MODEL.equals("ZW37")
				||Build.MODEL.equals("ZW01")||Build.MODEL.equals("W08")||Utils.isZW()||Build.MODEL.equals("h603t") || Build.MODEL.equals("W08") || Build.MODEL.equals("DSJ-BFTD1")) {
			mCameraParam.height = sharedTools.getShareInt("resolution_height", 720);
		}else if(Build.MODEL.equals("DX03")||Build.MODEL.equals("JW7127")){
			mCameraParam.height = sharedTools.getShareInt("resolution_height", 1080);
		}else if(Build.MODEL.equals("msm8953 for arm64")) {
			// A non-zero height from the parameter singleton wins and is written back to the
			// preferences. Zero means the singleton has none, and the preference is used instead.
			int height = HyteraMPUParameter.getInstance().getRecordResolutionHeight();
			if(height!=0) {
				mCameraParam.height = height;
				sharedTools.setShareInt("resolution_height", height);
			}else {
				mCameraParam.height = sharedTools.getShareInt("resolution_height", 720);
			}
		}else {
			mCameraParam.height = sharedTools.getShareInt("resolution_height", 480);
		}

		if(Build.MODEL.equals("vanzo6752_lwt_kk")||Build.MODEL.equals("T6A")||Build.MODEL.equals("T7")||
				Build.MODEL.equals("T8")||Build.MODEL.equals("LB01")) {
			mCameraParam.width = sharedTools.getShareInt("resolution_width", 720);
		}else if(Build.MODEL.equals("4G_camera")||Build.MODEL.equals("ZW05")||Build.MODEL.equals("len6737t_36_n")||Build.MODEL.equals("camera")||Build.MODEL.equals("ZW37")
				||Build.MODEL.equals("ZW01")||Build.MODEL.equals("W08")||Build.MODEL.equals("h603t")||Utils.isZW() || Build.MODEL.equals("W08") || Build.MODEL.equals("DSJ-BFTD1")) {
			mCameraParam.width = sharedTools.getShareInt("resolution_width", 1280);
		}else if(Build.MODEL.equals("DX03")||Build.MODEL.equals("JW7127")){
			mCameraParam.width = sharedTools.getShareInt("resolution_width", 1920);
		}else if(Build.MODEL.equals("msm8953 for arm64")) {
			// The width follows the same rule as the height above.
			int width = HyteraMPUParameter.getInstance().getRecordResolutionWidth();
			if(width!=0) {
				mCameraParam.width = width;
				sharedTools.setShareInt("resolution_width", width);
			}else {
				mCameraParam.width = sharedTools.getShareInt("resolution_width", 1280);
			}
		}else{
			mCameraParam.width = sharedTools.getShareInt("resolution_width", 640);
		}
		
		// Item 6 of the video OSD is placed at 90% of the frame height, so 720 gives 648. This
		// requires loadOSDConfig, called from loadSystemConfig, to have set the OSD config
		// already.
		BVPU_OSD_CONFIG_ITEM mOSDItem = mpu.getOSDConfig().stItem[6];
		mOSDItem.iPosY=(int) (mCameraParam.height*0.9);

		// On this model item 5 shares item 0's row at 60% of the width, and item 2 goes to 80% of
		// the height; at 1280x720 that is x=768 and y=576.
		if(Build.MODEL.equals("DSJ-LVGL1")) {
			mpu.getOSDConfig().stItem[5].iPosY = mpu.getOSDConfig().stItem[0].iPosY;
			mpu.getOSDConfig().stItem[5].iPosX = (int)(mCameraParam.width*0.6);
			mpu.getOSDConfig().stItem[2].iPosY = (int)(mCameraParam.height*0.8);
		}
		if(Build.MODEL.equals("msm8953 for arm64") && "VM750".equals("")) {
			mpu.getOSDConfig().iFontSize=20;
			mpu.getOSDConfig().stItem[2].iPosY=mpu.getOSDConfig().stItem[0].iPosY;
			mpu.getOSDConfig().stItem[2].iPosX=mCameraParam.width-350;

			mpu.getOSDConfig().stItem[5].iPosY=mCameraParam.height-80;

			mpu.getOSDConfig().stItem[1].iPosX = mCameraParam.width-110;
			mpu.getOSDConfig().stItem[1].iPosY=mCameraParam.height-80;

			mpu.getOSDConfig().stItem[6].iPosY=mCameraParam.height-50;
			mpu.getOSDConfig().stItem[4].iPosY = mCameraParam.height-120;
		}
	}
	
	/*
	 * 加载人脸配置参数
	 */
	private void loadBVPU_FaceParam() {
		/*** local-face-param ***/
		BVPU_FaceParam mFaceParam = mpu.getFaceParam();
		// Every face feature defaults to off (0). The detect rate defaults to 4, the match
		// threshold to 600 and the face size to 80.
		mFaceParam.bFaceDetection = sharedTools.getShareInt("face_detection", 0);
		mFaceParam.bFaceRecognition = sharedTools.getShareInt("face_recognition", 0);
		mFaceParam.bFaceRecognitionList = sharedTools.getShareInt("face_list",0);
		mFaceParam.bFaceSave = sharedTools.getShareInt("face_save", 0); // 底层人脸默认未开启详细保存
		mFaceParam.iFaceDetectRate = sharedTools.getShareInt("face_frame", 4);
		mFaceParam.iFaceMatchThrd = sharedTools.getShareInt("face_thrd", 600);
		mFaceParam.iFaceSize = sharedTools.getShareInt("face_size", 80);

	}

	private void loadSystemConfig(){
		// Nearly every setting below goes into this preview entity. Its storage-path part also
		// sets the static MPUPath fields that isWrite and updatePathForSDcardChange read.
		final MPUShareDate shareIni = mpu.getPreviewEntity();

		// On the arm64 model the encoder type is derived rather than read: 1 when the recording
		// height is 1080, otherwise 0, and the preference is overwritten to match.
		if(Build.MODEL.equals("JW7127")||Build.MODEL.equals("TW8")) {
			shareIni.setiVideoEncoderType(sharedTools.getShareInt("video_encoder_type", 1));
		}else if(Build.MODEL.equals("msm8953 for arm64")) {
			int recordHeight = HyteraMPUParameter.getInstance().getRecordResolutionHeight();
			if(recordHeight==1080) {
				sharedTools.setShareInt("video_encoder_type", 1);
				shareIni.setiVideoEncoderType(1);
			}
			else {
				sharedTools.setShareInt("video_encoder_type", 0);
				shareIni.setiVideoEncoderType(0);
			}
		}else {
			shareIni.setiVideoEncoderType(sharedTools.getShareInt("video_encoder_type", 0));
		}
		shareIni.setScreenSwitch(sharedTools.getShareBoolean("screen", false));
		boolean bAutoStart = true;
		// Auto-start defaults to on, except on the listed models and board, where it defaults to
		// off.
		if(Build.MODEL.equals("len6737t_36_n")||Build.BOARD.equals("YSY")||Build.MODEL.equals("DSJ-AI")||Build.MODEL.equals("JW7127")||Build.MODEL.equals("DSJ-LVGL1")) {
			bAutoStart=false;
		}
		shareIni.setStartSwitch(sharedTools.getShareBoolean("auto_start", bAutoStart)); //默认开机自启
		shareIni.setLanguage(sharedTools.getShareInt("language", -1));
		shareIni.setInfrared(sharedTools.getShareInt("infrared", 0)); //默认红外关闭
		shareIni.setVoice(sharedTools.getShareInt("voice", 0));
		shareIni.setPlatform(sharedTools.getShareInt("platform", 0));
		shareIni.setAutoDeviceID(sharedTools.getShareBoolean("device_auto", true)); //默认自动更新设备号
		shareIni.setBackCameraIndex(0);
		shareIni.setbVideoTran(sharedTools.getShareBoolean("transfer_video", true));	//默认启动视频传输
		shareIni.setbVoiceTran(sharedTools.getShareBoolean("transfer_voice", true));	//默认启动音频传输
		shareIni.setAutoLogin(sharedTools.getShareBoolean("auto_login", true));	//默认自动登录
		shareIni.setResolution(sharedTools.getShareInt("resolution", -1));	//默认码流
		shareIni.setBitrateCheckBox(sharedTools.getShareBoolean("bitrateCheckBoxState",true));

		shareIni.setContinuousPhoto(sharedTools.getShareBoolean("camera_continuous_photo",false));
		shareIni.setContinuousPhotoTime(sharedTools.getShareInt("camera_continuous_photo_time",9));

		// PTT defaults to on, except on one model where it defaults to off. Two further models
		// read the preference with a default of off.
		boolean pttHDXEnable=true;
		if(Build.MODEL.equals("BKQ02")) {
			pttHDXEnable=false;
		}
		if(Build.MODEL.equals("ZW37")||Build.MODEL.equals("camera")) {
			shareIni.setPttHDXEnable(sharedTools.getShareBoolean("camera_ptt_enable", false));
		}else {
			shareIni.setPttHDXEnable(sharedTools.getShareBoolean("camera_ptt_enable", pttHDXEnable));
		}


		// Burst shot defaults to on when isOurZFY is true. The isTW block adds five separate burst
		// settings read from their own keys.
		if(Utils.isOurZFY()) {
			shareIni.setBurstShotMode(sharedTools.getShareBoolean("camera_burst_shot", true));
		}else {
			shareIni.setBurstShotMode(sharedTools.getShareBoolean("camera_burst_shot", false));
		}

		if(Utils.isTW()){
			shareIni.setBurstShotModeGD(sharedTools.getShareBoolean("camera_burst_shot_GD", false));
			shareIni.setBurstNumGD(sharedTools.getShareInt("camera_burst_num_GD", 2));
			shareIni.setBurstIntervalGD(sharedTools.getShareInt("camera_burst_interval_GD", 3));
			shareIni.setBurstPeriodGD(sharedTools.getShareInt("camera_burst_period_GD", 1));
			shareIni.setBurstDelayGD(sharedTools.getShareInt("camera_burst_delay_GD", 3));
		}
		shareIni.setBurstNum(sharedTools.getShareInt("camera_burst_num", 5));
		shareIni.setQuietMode(sharedTools.getShareBoolean("quiet_mode", false));

		// --- 关于颜色转换类型的参数选择
		shareIni.setRenderConvertIndex(0,sharedTools.getShareInt("render", -1));
		shareIni.setEncodeConvertIndex(0,sharedTools.getShareInt("format", -1));
		shareIni.setRenderConvertIndex(1,sharedTools.getShareInt("external_render", 4));
		shareIni.setEncodeConvertIndex(1,sharedTools.getShareInt("external_format", 0));
		// Slot 2 is fixed: with NDK media and color format 0 it is encode 0 and render 6; with NDK
		// and any other format, encode 0 and render 4; without NDK, encode 2 and render 6.
		if (VideoCodec.isApplyMediaNDK()){
			// 添加默认颜色转换方式
			if (CameraUtils.findColorFormat() == 0) {
				shareIni.setEncodeConvertIndex(2,0);
				shareIni.setRenderConvertIndex(2,6);
			} else {
				shareIni.setEncodeConvertIndex(2,0);
				shareIni.setRenderConvertIndex(2,4);
			}
		}else{
			shareIni.setEncodeConvertIndex(2,2);
			shareIni.setRenderConvertIndex(2,6);
		}

		
		// On the arm64 model a non-zero storage time from the singleton is persisted and applied;
		// zero leaves the preview entity's value as it was. Other models read it with a default of
		// 10.
		if(Build.MODEL.equals("msm8953 for arm64")) {
			int storageTime = HyteraMPUParameter.getInstance().getStorageTime();
			if(storageTime!=0) {
				sharedTools.setShareInt("storage_time", storageTime);
				shareIni.setStorageTime(storageTime);
			}
		}else {
			shareIni.setStorageTime(sharedTools.getShareInt("storage_time", 10)); //默认最小存储 10min
		}

		if(Build.MODEL.equals("len6737t_36_n")) {
			shareIni.setPreRecordTime(sharedTools.getShareInt("pre_record_time", 16));
			shareIni.setExtendRecordTime(sharedTools.getShareInt("extend_record_time", 16));
		}else if(Build.MODEL.equals("msm8953 for arm64")){
			// The pre-record and extended record times follow the same rule: a non-zero singleton
			// value is saved and used, and zero falls back to the preference with a default of 10.
			int preTime = HyteraMPUParameter.getInstance().getPreTime();
			if(preTime!=0) {
				sharedTools.setShareInt("pre_record_time", preTime);
				shareIni.setPreRecordTime(preTime);
			}else {
				shareIni.setPreRecordTime(sharedTools.getShareInt("pre_record_time", 10));
			}
			int delayTime = HyteraMPUParameter.getInstance().getDelayTime();
			if(delayTime!=0) {
				sharedTools.setShareInt("extend_record_time",delayTime);
				shareIni.setExtendRecordTime(delayTime);
			}else {
				shareIni.setExtendRecordTime(sharedTools.getShareInt("extend_record_time", 10));
			}
		}
		else {
			shareIni.setPreRecordTime(sharedTools.getShareInt("pre_record_time", 10));
			shareIni.setExtendRecordTime(sharedTools.getShareInt("extend_record_time", 10)); //默认手动延时存储时间
		}

		if(Build.MODEL.equals("vanzo6752_lwt_kk")||Build.MODEL.equals("T6A")||Build.MODEL.equals("T7")||
				Build.MODEL.equals("T8")||Build.MODEL.equals("DSJ")||Build.MODEL.equals("camera")||Build.MODEL.equals("ZW37")||
				Build.MODEL.equals("BKQ02")) {
			shareIni.setAutoVideo(sharedTools.getShareBoolean("auto_video", true)); //默认自动录像开启
		}else if(Build.MODEL.equals("msm8953 for arm64")){
			// The singleton's auto-record value is mirrored into the preferences every time, even
			// when it is false.
			boolean recordAuto = HyteraMPUParameter.getInstance().getAutoRecord();
			sharedTools.setShareBoolean("auto_video", recordAuto);
			shareIni.setAutoVideo(recordAuto);
		}
		else {
			shareIni.setAutoVideo(sharedTools.getShareBoolean("auto_video", false)); //默认自动录像关闭
		}

		// Photo NRU and circular storage defaults differ by model. On the arm64 model, circular
		// storage always mirrors the singleton.
		if(Build.MODEL.equals("4G_camera")||Build.MODEL.equals("len6737t_36_n")||Build.MODEL.equals("ZW05")) {
			shareIni.setPhotographNRU(sharedTools.getShareBoolean("Photograph_NRU", false));
			shareIni.setCirculatingStorage(sharedTools.getShareBoolean("circulating_storage", false)); //默认关闭循环存储
		}else if(Build.MODEL.equals("h603t")) {
			shareIni.setPhotographNRU(sharedTools.getShareBoolean("Photograph_NRU", true));
			shareIni.setCirculatingStorage(sharedTools.getShareBoolean("circulating_storage", false)); //默认关闭循环存储
		}else if(Build.MODEL.equals("msm8953 for arm64")){
			if("VM750".equals("")) {
				shareIni.setPhotographNRU(sharedTools.getShareBoolean("Photograph_NRU", false));				
			}else {
				shareIni.setPhotographNRU(sharedTools.getShareBoolean("Photograph_NRU", true));
			}
			boolean cirStorage=HyteraMPUParameter.getInstance().getCirStorage();
			sharedTools.setShareBoolean("circulating_storage", cirStorage);
			shareIni.setCirculatingStorage(cirStorage);
		}else {
			shareIni.setPhotographNRU(sharedTools.getShareBoolean("Photograph_NRU", true));
			shareIni.setCirculatingStorage(sharedTools.getShareBoolean("circulating_storage", true)); //默认开启循环存储
		}

		// This runs after the chain above and gives one model a photo NRU default of false.
		if(Build.MODEL.equals("JW7127")) {
			shareIni.setPhotographNRU(sharedTools.getShareBoolean("Photograph_NRU", false));
		}
		
		if(Build.MODEL.equals("msm8953 for arm64") && "VM750".equals("")) {
			shareIni.setAutoVideoSync(sharedTools.getShareBoolean("auto_video_sync", false)); //默认同步存储关闭
		}
		else {
			shareIni.setAutoVideoSync(sharedTools.getShareBoolean("auto_video_sync", true)); //默认同步存储开启
		}
		{		
			// The default camera index is 2, or 1 on two models.
			int index = 2;
			if(Build.MODEL.equals("DSJ-AI")||Build.MODEL.equals("DSJ-LVGL1")) {
				index = 1;
			}
			// Only a stored 1 selects camera 1; every other value, including 0, selects camera 2.
			if (sharedTools.getShareInt("camera_index",index) == 1) {
				mpu.setCameraIndex(1);
			} else {
				mpu.setCameraIndex(2);
			}
			
			// Display scale defaults come from Utils for the front (0) and back (1) cameras; the
			// wifi and external scales default to 0. The rotate index defaults come from Utils for
			// slots 0 to 3.
			shareIni.setFrontCameraDisplayScale(sharedTools.getShareFloat("front_camera_display_scale",
					(float) Utils.getDefaultDisplayScale(mpu,0)));
			shareIni.setBackCameraDisplayScale(sharedTools.getShareFloat("back_camera_display_scale",
					(float) Utils.getDefaultDisplayScale(mpu,1)));
			shareIni.setWifiCameraDisplayScale(sharedTools.getShareFloat("wifi_camera_display_scale",0));
			shareIni.setExtcamCameraDisplayScale(sharedTools.getShareFloat("extcam_camera_display_scale",0));
			shareIni.setFrontCameraRotateIndex(sharedTools.getShareInt("front_camera_rotate_index",Utils.getDefaultRenderRotate(0)));
			shareIni.setBackCameraRotateIndex(sharedTools.getShareInt("back_camera_rotate_index",Utils.getDefaultRenderRotate(1)));
			shareIni.setWifiCameraRotateIndex(sharedTools.getShareInt("wifi_camera_rotate_index",Utils.getDefaultRenderRotate(2)));
			shareIni.setExtcamCameraRotateIndex(sharedTools.getShareInt("extcam_camera_rotate_index",Utils.getDefaultRenderRotate(3)));
		}

		shareIni.setPhotoCustomName(sharedTools.getShareString("photo_custom_name","")); 
		shareIni.setPhotoCustom(sharedTools.getShareBoolean("photo_custom", false));

		if (!Build.MODEL.equals("msm8953 for arm64") && !Build.MODEL.equals("h603t")){
			// The record container defaults to 0 on most models and to 1 on the two excluded here.
			shareIni.setRecordContainer(sharedTools.getShareInt("record_container", 0));
		}else {
			shareIni.setRecordContainer(sharedTools.getShareInt("record_container", 1));
		}
		shareIni.setVideoCustomName(sharedTools.getShareString("video_custom_name","")); 

		shareIni.setVideoCustom(sharedTools.getShareBoolean("video_custom", false));

		// On the arm64 model the pre-record and delay switches come from the singleton and are
		// saved over the user's preference.
		if(Build.MODEL.equals("msm8953 for arm64")) {
			boolean prerecordSwitch = HyteraMPUParameter.getInstance().isPrerecordSwitch();
			sharedTools.setShareBoolean("pre_record", prerecordSwitch);
			shareIni.setPreRecord(prerecordSwitch);
		}else{
			shareIni.setPreRecord(sharedTools.getShareBoolean("pre_record", false)); //默认预录关闭
		}

		if(Build.MODEL.equals("msm8953 for arm64")){
			boolean extendRecord = HyteraMPUParameter.getInstance().isDelaySwitch();
			sharedTools.setShareBoolean("extend_record", extendRecord);
			shareIni.setbExtendRecord(extendRecord);
		}else{
			shareIni.setbExtendRecord(sharedTools.getShareBoolean("extend_record", false)); //默认延时录像关闭
		}

		// On the arm64 model, auto-extend simply equals the singleton's delay switch and is saved;
		// one other model defaults it to on.
		if(Build.MODEL.equals("len6737t_36_n")) {
			shareIni.setbAutoExtendRecord(sharedTools.getShareBoolean("auto_extend_record", true)); //默认自动延时录像开启
		}else if(Build.MODEL.equals("msm8953 for arm64")){
			boolean extendRecord = HyteraMPUParameter.getInstance().isDelaySwitch();
			if(extendRecord) {
				sharedTools.setShareBoolean("auto_extend_record", true);
				shareIni.setbAutoExtendRecord(true);
			}else {
				sharedTools.setShareBoolean("auto_extend_record", false);
				shareIni.setbAutoExtendRecord(false);
			}
		}
		else {
			shareIni.setbAutoExtendRecord(sharedTools.getShareBoolean("auto_extend_record", false)); //默认自动延时录像关闭
		}
		
		shareIni.setDiscrenFace(sharedTools.getShareBoolean("discren_face", false)); // 默认关闭熄屏人脸

		shareIni.setRecordMode(sharedTools.getShareInt("sm_record_mode", 0));

		if(Utils.isMobilePhone()) {
			shareIni.setBaseStation(sharedTools.getShareBoolean("base_station", true)); // 默认开启基站配置
		}else {
			shareIni.setBaseStation(sharedTools.getShareBoolean("base_station", false));
		}

		shareIni.setLockScreen(sharedTools.getShareBoolean("custom_lock_screen", false)); // 默认关闭自定义锁屏

		// These two models always end up on camera 2, whatever camera_index was read above.
		if(Build.MODEL.equals("vanzo6752_lwt_kk")||Build.MODEL.equals("T6A")) {
			mpu.setCameraIndex(2);
		}
		
		if(Build.MODEL.equals("vanzo6752_lwt_kk")||Build.MODEL.equals("T6A")||Build.MODEL.equals("T7")||
				Build.MODEL.equals("T8")) {
			// The file naming format defaults per model group: police ID, device name, or the
			// default format.
			shareIni.setFileFormatType(sharedTools.getShareInt("record_name", FileNameFormat.FORMAT_TYPE_PoliceID));//默认使用警员ID命名
		}else if(Build.MODEL.equals("len6737t_36_n")) {
			shareIni.setFileFormatType(sharedTools.getShareInt("record_name", FileNameFormat.FORMAT_TYPE_DeviceName));
		}
		else {
			shareIni.setFileFormatType(sharedTools.getShareInt("record_name", FileNameFormat.FORMAT_TYPE_Default));
		}
		shareIni.setIrIndex(sharedTools.getShareInt("lvgl_ir_index", 5));
		
		shareIni.setWifiIPCAudioRecorder(sharedTools.getShareBoolean("wifiipc_audio_recorder", false));
		
		shareIni.setTransferProtocol(sharedTools.getShareInt("mpu.transfer.protocol", 1));
		
		// 默认关闭后台预览弹窗
		shareIni.setPreviewPopWindow(sharedTools.getShareBoolean("background.preview.pop.window", false));

		// GPS的音视频记录功能开关
		if(Build.MODEL.equals("msm8953 for arm64") && "VM750".equals("")) {
			shareIni.setGpsRecord(sharedTools.getShareBoolean("gps.record", true));
		}
		else {
			shareIni.setGpsRecord(sharedTools.getShareBoolean("gps.record", false));
		}
		
		// On the arm64 model, file encryption comes only from the singleton; if that call throws,
		// encryption stays off.
		if(Build.MODEL.equals("msm8953 for arm64")) {
			boolean enableAES = false;
			try {
				enableAES = HyteraMPUParameter.getInstance().isEnableAES();
			} catch (Exception e) {
				e.printStackTrace();
			}
			shareIni.setFileEncryption(enableAES);
		}
		else {
			shareIni.setFileEncryption(sharedTools.getShareBoolean("mpu_file_encryption", false)); // 文件加密
		}
		
		if (Utils.isZW()) {
			shareIni.setSystemPreview(sharedTools.getShareBoolean("mpu_system_preview", true));
		}else {
			shareIni.setSystemPreview(sharedTools.getShareBoolean("mpu_system_preview", false)); // 系统预览方式
		}
		
		shareIni.setFlowStatistics(sharedTools.getShareBoolean("mpu_flow_statistics", false));

		shareIni.setbSafeMode(sharedTools.getShareBoolean("mpu_safe_mode", false));
		
		shareIni.setGpsLocationFrequency(sharedTools.getShareInt("gps_location_frequency", 5)); // 默认5秒定位1次
		shareIni.setGpsUploadInterval(sharedTools.getShareInt("gps_upload_interval", 15)); // 默认15秒上传1次

		if(Build.MODEL.equals("msm8953 for arm64") && "VM750".equals("")) {
			shareIni.setSyncFileDelete(sharedTools.getShareBoolean("sync_file_delete", true));// 同步成功后删除源文件
		}
		else {
			shareIni.setSyncFileDelete(sharedTools.getShareBoolean("sync_file_delete", false));// 同步成功后删除源文件
		}
		
		shareIni.setSessionPasswordSwitch(sharedTools.getShareBoolean("session_password_switch",false));// 会议密码开关

		shareIni.setSessionPassword(sharedTools.getShareString("session_password",""));// 会议密码

		shareIni.setWifiSSID(sharedTools.getShareString("wifi_ssid",""));// wifi+ssid

		shareIni.setIntranetIP(sharedTools.getShareString("intranet_ip",""));

		shareIni.setIntranetPort(sharedTools.getShareString("intranet_port",""));
		
		// The GPS scan span defaults to 1000 and is stored on the application, not on the preview
		// entity.
		mpu.setScanSpan(sharedTools.getShareInt("mpu.gps.interval", 1000));
		
		// 外置存储配置检查
		if(Build.MODEL.equals("msm8953 for arm64")) {
			// The arm64 model checks only the default storage root, which haveRoot may create. If
			// it cannot be created, a toast is shown and MPU_PATH_ROOT keeps its previous value.
			if (haveRoot("")) {
				MPUPath.MPU_PATH_ROOT = MPUPath.getDefaultPath(context);
			}else {
				OrientationToast.makeText(context, context.getString(R.string.SDCardErrorToast), Toast.LENGTH_SHORT).show();
			}

		}else {
			// Other models use the default path when the common directory can be created there,
			// and the built-in storage path otherwise.
			if(haveRoot(MPUPath.MPU_PATH_COMMON)) {    // 开机是否有外置存储卡
				MPUPath.MPU_PATH_ROOT = MPUPath.getDefaultPath(context);
			} else {
				MPUPath.MPU_PATH_ROOT = MPUPath.getBuiltPath(context);    // 使用内置存储的路径
			}
		}

		Log.d(TAG, "MPU_PATH_ROOT :" +MPUPath.MPU_PATH_ROOT);
		
		// The user's record path falls back to the root chosen just above, which is why the root
		// must be set first.
		MPUPath.MPU_USER_PATH_RECORD = sharedTools.getShareString("record_path", MPUPath.MPU_PATH_ROOT);   // 设置当前的存储路径
		Log.d(TAG, "MPU_USER_PATH_RECORD :" +MPUPath.MPU_USER_PATH_RECORD);

		// This may reset the record path when the saved storage is no longer listed as available.
		updatePathForSDcardChange();    // 检查路径是否需要恢复成默认路径
		
		if (Build.MODEL.equals("h603t")) {
			// 插拔存储卡默认保持之前的选项
			MPUPath.MPU_USER_PATH_RECORD = sharedTools.getShareString("before_eject_user_path", MPUPath.MPU_USER_PATH_RECORD);
			sharedTools.setShareString("record_path", MPUPath.MPU_USER_PATH_RECORD);
		}
		
		if(Build.MODEL.equals("msm8953 for arm64")) {
			HyteraSaveMetaInfo.getInstance(context).hyteraCreateFile();
		}

		// 存储文件路径配置 -- MPU大文件路径
		if (isWrite(MPUPath.MPU_PATH_CUSTOMIZE)) {
			MPUPath.updatePath(MPUPath.MPU_PATH_CUSTOMIZE);
		} else {
			MPUPath.updatePath(MPUPath.MPU_PATH_COMMON);
		}
		
		// 加载width和height之后在加载OSD相关的配置
		loadOSDConfig(); // OSD信息

		loadVideoColorCtl();    // 色彩参数
		
		loadSnapshotParam();

	}
	
	private void loadMediaFile() {
		// The flag defaults to true, so the first run starts a MediaFileInsertDB thread and clears
		// the flag for later runs.
		if(sharedTools.getShareBoolean("mpu.first.init",true)) {
			 (new MediaFileInsertDB(context)).dbThreadStart();
			 sharedTools.setShareBoolean("mpu.first.init", false);
		}
		MPUDBHelper mHelper = new MPUDBHelper(context);
		StorageFileDBTools  mDBTools = new StorageFileDBTools(mHelper);
		Log.i(TAG, "length="+mDBTools.queryDataLength());
		// Separately, an empty storage-file table also starts an insert thread.
		if(mDBTools.queryDataLength()==0) {
			 (new MediaFileInsertDB(context)).dbThreadStart();
		}
	}

	/**
	 * 检查SD卡路径变化，引起的MPU_USER_PATH_RECORD路径变化问题
	 * 1.判断路径是否在可用列表中 2.如果路径不可用，重置路径为默认路径
	 */
	public  void updatePathForSDcardChange(){
		// One model returns at once; loadSystemConfig restores its path from
		// before_eject_user_path instead.
		if (Build.MODEL.equals("h603t")) {
			return;
		}
		// The path is reset only when the saved path is not among the available storage and the
		// app is running. It becomes the default path, saved, when the common directory can be
		// created; otherwise it becomes the built-in path, which is not saved.
		if (!pathIsRight(MPUPath.MPU_USER_PATH_RECORD) && MPUKeyBroadcastReceiver.isAppRunning(context, "com.mivibex.mpu")) {
			if (isWrite(MPUPath.MPU_PATH_COMMON)) {
				MPUPath.MPU_USER_PATH_RECORD = MPUPath.getDefaultPath(context);
				sharedTools.setShareString("record_path", MPUPath.MPU_USER_PATH_RECORD);
			} else {
				MPUPath.MPU_USER_PATH_RECORD = MPUPath.getBuiltPath(context);
			}
		}
	}

	/**
	 * 检查路径是否在可用列表中 
	 */
	private boolean pathIsRight(String path) {
		// Compares the record_path preference by exact string equality against each available
		// storage path; an empty list gives false.
		String userPath = sharedTools.getShareString("record_path", "");
		List<StorageInfo> list = MPUPath.listAvaliableStorage(context);
		for (StorageInfo info : list) {
			if (info.getPath().equals(userPath)) {
				return true;
			}
		}
		return false;
	}
	/**
	 * 检查路径是否可用
	 */
	public boolean pathExist(String path) {
		// Exact string match against the available storage paths, so a path that differs only by a
		// trailing slash returns false.
		List<StorageInfo> list = MPUPath.listAvaliableStorage(context);
		for (StorageInfo info : list) {
			if (info.getPath().equals(path)) {
				return true;
			}
		}
		return false;
	}
	/** 检查根目录是否存在 ***/
	public boolean haveRoot(String path) {
		// Appends the suffix and a slash to the default path, calls mkdirs, and reports whether
		// the directory exists afterwards, so true also means the tree now exists. A null default
		// path returns false without touching the file system.
		path = MPUPath.getDefaultPath(context) + path + "/";
		if (MPUPath.getDefaultPath(context) != null) {
			File file = new File(path);
			file.mkdirs();
			if (file.exists()) {
				return true;
			}
		}
		return false;
	}
	
	public boolean isWrite(String path) {
		String currentPath = sharedTools.getShareString("record_path", MPUPath.MPU_PATH_ROOT);
		// The base is the first available storage path when the saved record path equals it, and
		// the default path otherwise. The suffix is appended without a separator, so it must begin
		// with one.
		String rootPath = (MPUPath.listAvaliableStorage(context).size()>0)?MPUPath.listAvaliableStorage(context).get(0).getPath():null;
		if (currentPath != null && currentPath.equals(rootPath)) {
			path = rootPath + path;
		} else {
			path = MPUPath.getDefaultPath(context) + path;
		}
		if (MPUPath.getDefaultPath(context) != null) {
			File file = new File(path);
			file.mkdirs();
			if (file.exists()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Upgrades a 5-item OSD config by inserting a new item 5 that holds the DID and PID text. When
	 * custom text is off and item 1 was enabled, item 5 takes over item 1's place and item 1 is
	 * moved and disabled; in every case item 1's scale is recomputed.
	 */
	private void oldOsdConfig_Add_OSD_ID_ZFY_INFO(BVPU_OSD_CONFIG mConfig,boolean isPhoto) {
		// The resolution comes from the preferences, defaulting to 640x480, not from CameraParam,
		// which is filled later in mpuLoadConfig.
		final int width=sharedTools.getShareInt("resolution_width", 640);
		final int height=sharedTools.getShareInt("resolution_height", 480);
		boolean osdCustomText=false;
		int iPosX=20;
		int offsetY=35;
		int iPosY;
		int iEnable=0;
		// For video, new items sit 35 below item 1, and one model forces custom text off. For
		// photos, the photo custom flag is used and the offset is -50.
		if (!isPhoto) {
			osdCustomText = mpu.getPreviewEntity().isOsdCustomText();
			if (Build.MODEL.equals("DSJ-AI")) {
				osdCustomText = false;
			}
		} else {
			osdCustomText = mpu.getPreviewEntity().isPhotoCustom();
			offsetY=-50;
		}
		
		// Example: item 1 enabled at (100,400) with custom text off, for video. Item 5 takes
		// (100,400) enabled, item 1 moves to (20,435) disabled, and the custom text becomes
		// 123456.
		if(mConfig.stItem[1].iEnable==1) {
			if(osdCustomText) {
				iPosY=mConfig.stItem[1].iPosY+offsetY;
			}else {
				mConfig.szCustomText="123456";
				mpu.getPreviewEntity().setOsdCustomEdit(mConfig.szCustomText);
				mpu.getPreviewEntity().setOsdCustomEditPhoto(mConfig.szCustomText);
				iPosX=mConfig.stItem[1].iPosX;
				iPosY=mConfig.stItem[1].iPosY;
				mConfig.stItem[1].iPosX=20;
				mConfig.stItem[1].iPosY=offsetY+iPosY;
				mConfig.stItem[1].iEnable=0;
				iEnable=1;
			}
		}else {
			iPosY=offsetY+mConfig.stItem[1].iPosY;
			if(!osdCustomText) {
				mConfig.szCustomText="123456";
				mpu.getPreviewEntity().setOsdCustomEdit(mConfig.szCustomText);
				mpu.getPreviewEntity().setOsdCustomEditPhoto(mConfig.szCustomText);
			}
		}
		// Scale is the position as an integer percentage of the resolution; x=20 on a 640 width
		// gives 3.
		mConfig.stItem[1].iScaleX = (mConfig.stItem[1].iPosX * 100)/width;
		mConfig.stItem[1].iScaleY = (mConfig.stItem[1].iPosY * 100)/height;


		// The new length is iCount+1, so an iCount of 5 gives 6 slots. Entries are copied over,
		// and index 5 is then replaced with the new item.
		BVPU_OSD_CONFIG_ITEM[] mItem=new BVPU_OSD_CONFIG_ITEM[mConfig.iCount+1];
		System.arraycopy(mConfig.stItem, 0, mItem, 0, mConfig.stItem.length);
		mConfig.stItem=mItem;
		mConfig.stItem[5] = new BVPU_OSD_CONFIG_ITEM();
		mConfig.stItem[5].iEnable = iEnable;
		mConfig.stItem[5].iRenderStyle = 1;
		mConfig.stItem[5].iPosX = iPosX;
		mConfig.stItem[5].iPosY = iPosY;
		mConfig.stItem[5].iScaleX = (iPosX * 100)/width;
		mConfig.stItem[5].iScaleY = (iPosY * 100)/height;
		// The item 5 text is built from the current DID and PID, in the same form loadOSDConfig
		// uses.
		mConfig.stItem[5].szRenderText=UsbClientTool.getDID()+" "+UsbClientTool.getPID();

	}

	/**
	 * Bound to the Looper of the thread that builds this object. MSG_MPU_QUIT ends the process
	 * with status 1, and any other message is ignored.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case MSG_MPU_QUIT:
					System.exit(1);
					break;
			}
		}
	};

}
