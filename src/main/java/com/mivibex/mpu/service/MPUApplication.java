/*
 * Holds process-wide state for the MPU app as its Android Application object, so every activity,
 * service and controller reaching the application shares the same configuration objects, camera
 * parameters, activity references, FTP servers and pending commands. onCreate sets up crash
 * reporting, the map SDK, the conference message handler and preference stores. It then wires a
 * USB-client bridge chosen by device model, loads configuration and starts helper components. The
 * camera index set through setCameraIndex selects which CameraParam slot getCameraParam,
 * getEncode, getExtCamCaptureParam, getCameraType and AudioDeviceControl read. onFinish is the
 * shutdown path, after which commandMap and the FTP server list are null.
 */
package com.mivibex.mpu.service;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.SoundPool;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.multidex.MultiDexApplication;
import android.util.Log;

import com.baidu.mapapi.SDKInitializer;
import com.google.gson.Gson;
import com.rensabex.AesUtil;
import com.mivibex.adapter.BVCU_Command;
import com.mivibex.adapter.BVCU_Conf_BaseInfo;
import com.mivibex.adapter.BVCU_IM_Msg;
import com.mivibex.adapter.BVCU_PUCFG_GPSData;
import com.mivibex.adapter.BVCU_PUCFG_Snapshot;
import com.mivibex.adapter.BVCU_PUCFG_SnapshotParam;
import com.mivibex.adapter.BVCU_PUCFG_ZFYInfo;
import com.mivibex.adapter.BVDB_StorageFileInfo;
import com.mivibex.adapter.BVPU_AudioParam;
import com.mivibex.adapter.BVPU_ExtCamCapabilities;
import com.mivibex.adapter.BVPU_ExtCam_CaptureParam;
import com.mivibex.adapter.BVPU_FaceParam;
import com.mivibex.adapter.BVPU_FtpInfo;
import com.mivibex.adapter.BVPU_OSD_CONFIG;
import com.mivibex.adapter.BVPU_ServerParam;
import com.mivibex.adapter.BVPU_VIDEO_COLOR;
import com.mivibex.adapter.BVPU_VideoControl_Encode;
import com.mivibex.adapter.OnvifParam;
import com.mivibex.baidumap.BaiduLocationTools;
import com.mivibex.bill.AuthEntity;
import com.mivibex.bill.AuthenticaActivity;
import com.mivibex.bluetooth.BleGasMonitor;
import com.mivibex.camera.RTSPCamControl;
import com.mivibex.chat.ChatActivity;
import com.mivibex.chat.ChatHandler;
import com.mivibex.chat.ChatMsgActivity;
import com.mivibex.codec.VideoCodec;
import com.mivibex.common.BVPU_Camera;
import com.mivibex.common.CameraParam;
import com.mivibex.common.ConnectAndroidServer;
import com.mivibex.common.CrashHandler;
import com.mivibex.common.EventWarningNotification;
import com.mivibex.common.ExtCamHotPlug;
import com.mivibex.common.ExtCamTempEntity;
import com.mivibex.common.HyteraSaveMetaInfo;
import com.mivibex.common.IDObserver;
import com.mivibex.common.MPULoadConfig;
import com.mivibex.common.MPUPath;
import com.mivibex.common.MPUSaveConfig;
import com.mivibex.common.MPUShareDate;
import com.mivibex.common.MtpConfig;
import com.mivibex.common.MyLifecycleHandler;
import com.mivibex.config.MPUTFConfigFile;
import com.mivibex.common.OrientationToast;
import com.mivibex.common.Platform28181Param;
import com.mivibex.common.TTSUtil;
import com.mivibex.common.UsbClientTool;
import com.mivibex.conf.IMControl;
import com.mivibex.control.GasMonitorControl;
import com.mivibex.control.HyteraStorageCapacityControl;
import com.mivibex.control.SensorControl;
import com.mivibex.control.VideoPreviewControl;
import com.mivibex.dialog.OsdEditTextDialog;
import com.mivibex.dialog.WifiConfigDialog;
import com.mivibex.ftp.MivibexFtpServer;
import com.mivibex.mpu.FileSyncActivity;
import com.mivibex.mpu.UsbActivity;
import com.mivibex.mpu.VideoPreviewActivity;
import com.mivibex.provider.UsbClientProvider;
import com.mivibex.record.GPSRecord;
import com.mivibex.share.SharedTools;
import com.mivibex.view.ClickItem;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Extends MultiDexApplication so the app can load more than one dex file. All fields are plain
 * unsynchronized instance state, read and written by whichever component holds the application.
 */
public class MPUApplication extends MultiDexApplication {

	private static final String TAG = "MPUApplication";

	// 连接MPU界面的服务
	private MPUService.Connection mConnection;

	/**
	 * Current conference info set through setBVCU_Conf_BaseInfo; kept apart from RecentConf, which
	 * stores the most recently created audio/video conf.
	 */
	private BVCU_Conf_BaseInfo confBaseInfo;
	// OSD配置
	private BVPU_OSD_CONFIG mOSDConfig = null;

	/**
	 * Handed out by getmAudioEncode, which forces precision and sample rate on every read;
	 * setAudioViaBT also flips its native player flag.
	 */
	private BVPU_AudioParam mAudioEncode = new BVPU_AudioParam();

	/**
	 * Serialized whole to JSON by getGB28181ConfigString.
	 */
	private Platform28181Param mPlatform28181Param = new Platform28181Param();

	private BVPU_FaceParam faceParam = new BVPU_FaceParam();

	private BVPU_ServerParam serverParam = new BVPU_ServerParam();

	//所有activity共享的预览参数
	private MPUShareDate previewEntity = new MPUShareDate();

	/**
	 * Created and run during onCreate, so getLoadConfig returns null before then.
	 */
	private MPULoadConfig loadConfig;

	/**
	 * setStorageFileMark posts to this activity's handler, so it must be set before that call.
	 */
	private VideoPreviewActivity mVideoPreviewActivity;

    /**
     * Set from HyteraStorageCapacityControl.init inside onCreate and returned by getHytera.
     */
    private HyteraStorageCapacityControl hytera;

	// FTP参数
	private BVPU_FtpInfo ftpInfo = new BVPU_FtpInfo();

	/**
	 * Read by refreshCameraParam for camera index 4 (its szDevice field), so it must be set before
	 * the external camera is selected.
	 */
	private BVPU_ExtCamCapabilities camCapabilities = null;

	/**
	 * Stays -1 until setExtCamIndex is called.
	 */
	private int extCamIndex = -1;

	private BVPU_Camera bvpu_Camera = new BVPU_Camera();

	private ExtCamHotPlug hotPlug = null;

	private AuthEntity authEntity = new AuthEntity();

	private int mediaDir = 0;

	/**
	 * Set only on the device models checked in onCreate, and only when the bridge package is
	 * installed; otherwise null, which makes updateDeviceIDandPoliceID do nothing.
	 */
	private UsbClientTool usbClientTool = null;
    /**
     * Created only for the third model group in onCreate; on Android N and later it takes
     * precedence over usbClientTool for reading IDs.
     */
    private UsbClientProvider usbClientProvider = null;

	/**
	 * Backing flag for getStorageFileMark and setStorageFileMark.
	 */
	private boolean isImpFile = false;

	private boolean isPullVideo = false;

	private BVCU_PUCFG_GPSData gps = null;
	// 从GPSData获取的摘要信息
	private String addrStr = null;

    /**
     * Three slots: 0 for both phone cameras (index 1 and 2), 1 for the external camera (index 4),
     * 2 for the RTSP camera (index 3). getCameraParam() fills all three on first use.
     */
    private CameraParam[] cameraParam = new CameraParam[3];
    private BVPU_OSD_CONFIG photoOSDConfig = null;

    /**
     * Built during construction with this application, before onCreate runs.
     */
    private RTSPCamControl rtspCamControl = new RTSPCamControl(this);
    /**
     * Indexed directly by whichCamera, so only 0 to 2 are valid; other values throw
     * ArrayIndexOutOfBoundsException.
     */
    private boolean[] bAutoOpenCamera = new boolean[3];

    /**
     * Option lists for external camera type, resolution and frame rate, held here so different
     * screens can reach them.
     */
    private ArrayList<ExtCamTempEntity> extcamTypeEntity;
	private ArrayList<ExtCamTempEntity> extcamResolutionEntity;
	private ArrayList<ExtCamTempEntity> extcamFpsEntity;


	private ClickItem extcamResolutionItem;
	private ClickItem extcamFpsItem;

	private WifiConfigDialog wifiConfigDialog;
	private OsdEditTextDialog osdEditTextDialog;

	private SensorControl sensorControl = null;

	private boolean isBoot = false;
	private boolean isShowUSB = true;

	private UsbActivity usbActivity;

	private BaiduLocationTools baiduLocationTools;

	private ChatActivity chatActivity;

	private ChatMsgActivity chatMsgActivity;

	private BVCU_IM_Msg bvcu_IM_Msg;

	/**
	 * Kept in step with mAudioEncode.bNativePlayerEnable only through setAudioViaBT.
	 */
	private boolean isAudioViaBT = false;

    private ChatHandler chatHandler;

    private SharedTools sharedTools, sharedTools2;

    private BVDB_StorageFileInfo storageFileInfo;

    private ConnectAndroidServer connect;

	private AuthenticaActivity authActivity;

	private BVCU_PUCFG_SnapshotParam snapshotParam;

	private BVCU_PUCFG_Snapshot snapshot;

	/**
	 * Entries stay null until setPhoneCameraColor fills them; slot 0 answers camera index 1 and
	 * slot 1 answers index 2.
	 */
	private BVPU_VIDEO_COLOR[] phoneCameraColor = new BVPU_VIDEO_COLOR[2]; //前后camera的对比度等设置

    private boolean bSupporImageExposure = false;

	// FTP SERVER
	private ArrayList<MivibexFtpServer> mFtpServer = new ArrayList<>();

	private BVCU_PUCFG_ZFYInfo mZFYInfo = new BVCU_PUCFG_ZFYInfo();

	/**
	 * Pending commands keyed by command id. onFinish clears the map and sets it to null, after
	 * which setCmdToHashMap and removeCmdFromHashMap do nothing.
	 */
	private Map<Integer, BVCU_Command> commandMap = new HashMap<>();

	/**
	 * Both monitors are created on first request by their getters and reused afterwards.
	 */
	private GasMonitorControl mGasMonitor = null;
	private BleGasMonitor mBleGasMonitor = null;

	private FileSyncActivity fileSyncActivity;

	private boolean isUploading = false;

	private GPSRecord mGPSRecord;

	/**
	 * The no-argument Handler binds to the looper of the constructing thread, the main thread for
	 * an Application; idObserver posts through it.
	 */
	private Handler handler = new Handler();

	private int scanSpan = 0;
	/**
	 * Both IDs are empty strings until their setters run.
	 */
	private String A9deviceId = "";
	private String A9policeID = "";
	private int soundPoolID;

	private SoundPool soundPool;

	private boolean showScanView = false;
	private String scanCaseIndex = "";

	private int RFID=0;

	// 保存最近一次创建的音视频的conf
	private BVCU_Conf_BaseInfo RecentConf;

	// 标识通过手机摄像机开启的音视频
	private boolean startByPhoneCamera;

	// tts
	private TTSUtil tts;

	//DeviceID、policeID变化的的观察者，用于通过handler修改DeviceID和PoliceID
	private IDObserver idObserver = new IDObserver(this, handler);
	/**
	 * 1 and 2 are phone cameras, 3 the RTSP camera, 4 the external camera. The default 0 matches
	 * no case in refreshCameraParam, which then returns slot 0 unchanged.
	 */
	private int cameraIndex = 0;
	
	public ConnectAndroidServer getConnect() {
		return connect;
	}

	public void setConnect(ConnectAndroidServer connect) {
		this.connect = connect;
	}
	
	public int getRFID()
	{
		return RFID;
	}
	
	public void setRFID(int rfid)
	{
		RFID = rfid;
	}

    public boolean isbSupporImageExposure() {
        return bSupporImageExposure;
    }

    /**
     * whichCamera selects a slot of bAutoOpenCamera, 0 to 2.
     */
    public boolean getbAutoOpenCamera(int whichCamera) {
        return bAutoOpenCamera[whichCamera];
    }

    public void setbAutoOpenCamera(int whichCamera, boolean bAutoOpenCamera) {
        this.bAutoOpenCamera[whichCamera] = bAutoOpenCamera;
    }

    public RTSPCamControl getRTSPCamControl() {
        return rtspCamControl;
    }

    /**
     * Only slot 0 is checked, but all three slots are created together on the first call, so one
     * check covers them all. Each call then refreshes and returns the slot for the current index.
     * Example: with cameraIndex 3 it returns slot 2, loaded with the RTSP control entity's width
     * and height and an output rate of 10.
     */
    public CameraParam getCameraParam(){
        if(cameraParam[0] == null){
        	for(int i=0;i<3;i++){
        		cameraParam[i] = new CameraParam();
        	}
        }
        return refreshCameraParam();
    }

    // 根据当前摄像机序号刷新对应参数：1、2为手机摄像机，3为RTSP摄像机，4为外置摄像机
    private CameraParam refreshCameraParam(){
		// Stays 0 when the index matches none of the cases, so slot 0 is returned without any
		// refresh.
		int index = 0;
		switch(getCameraIndex()){
			case 1:
			case 2:
				index = 0;
				// Both phone cameras share slot 0 and read the slot-0 conversion indices from the
				// shared preview entity on every call.
				cameraParam[index].renderCovertIndex = previewEntity.getRenderConvertIndex(index);
				cameraParam[index].encodeCovertIndex = previewEntity.getEncodeConvertIndex(index);
				cameraParam[index].hasAudioDevice = true;
				break;
			case 4:
				index = 1;
				// Conversion indices are refreshed from the preview entity only for YUYV, MJPEG or
				// H264 capture; any other format keeps the values slot 1 already holds.
				if (cameraParam[index].videoSourceFormat == BVPU_ExtCam_CaptureParam.V4L2_PIX_FMT_YUYV ||
						cameraParam[index].videoSourceFormat == BVPU_ExtCam_CaptureParam.V4L2_PIX_FMT_MJPEG ||
						cameraParam[index].videoSourceFormat == BVPU_ExtCam_CaptureParam.V4L2_PIX_FMT_H264) {
					cameraParam[index].renderCovertIndex = previewEntity.getRenderConvertIndex(index);
					cameraParam[index].encodeCovertIndex = previewEntity.getEncodeConvertIndex(index);
				}
				// Device-specific overrides applied after the general refresh, and only while the
				// static encode colour format is 0. The video4 device forces encode conversion 4,
				// and the EMPIA device forces render conversion 6. getCamCapabilities() must be
				// non-null here.
				if (getCamCapabilities().szDevice.equals("video4") && CameraParam.encodeColorFormat == 0) {
					cameraParam[index].encodeCovertIndex = 4;
				}
				if (getCamCapabilities().szDevice.equals("EMPIA") && CameraParam.encodeColorFormat == 0) {
					cameraParam[index].renderCovertIndex = 6;
				}
				// The external camera slot is always marked as having no audio device, so
				// AudioDeviceControl always takes its CaptureControl branch for camera type 1.
				cameraParam[index].hasAudioDevice = false;
				break;
			case 3:
				index = 2;
				// Size is copied from the RTSP control entity on every refresh, and the output
				// rate is fixed at 10.
				cameraParam[index].width = rtspCamControl.getControlEntity().iWidth;
				cameraParam[index].height = rtspCamControl.getControlEntity().iHeight;
				cameraParam[index].renderCovertIndex = previewEntity.getRenderConvertIndex(index);
				cameraParam[index].encodeCovertIndex = previewEntity.getEncodeConvertIndex(index);
				cameraParam[index].outputFrameRate = 10;
				// Audio presence follows the Wi-Fi IPC audio recorder setting, which decides in
				// AudioDeviceControl whether phone capture is closed or driven by bEnable.
				if(getPreviewEntity().isWifiIPCAudioRecorder()){
					cameraParam[index].hasAudioDevice = true;
				}else{
					cameraParam[index].hasAudioDevice = false;
				}
				break;
		}

		return cameraParam[index];
    }
    
    /**
     * Turns phone audio capture on or off depending on camera type. Phone cameras always use
     * CaptureControl(bEnable). External and RTSP cameras close phone capture when their slot
     * reports its own audio device, and otherwise follow bEnable. mConnection must be set first,
     * and getCameraParam() refreshes the slot as a side effect.
     */
    public void AudioDeviceControl(boolean bEnable)
    {
    	switch(getCameraType())
    	{
    	case 0://手机摄像机
    		mConnection.getAudioHelper().CaptureControl(bEnable);
    		break;
    	case 1://外置摄像机
    		if(getCameraParam().hasAudioDevice)//判断camera是否带有音频设备
    			mConnection.getAudioHelper().CaptureClose();
    		else
    			mConnection.getAudioHelper().CaptureControl(bEnable);
    		break;
    	case 2://RTSP摄像机
    		if(getCameraParam().hasAudioDevice)
    			mConnection.getAudioHelper().CaptureClose();
    		else
    			mConnection.getAudioHelper().CaptureControl(bEnable);
    		break;
    	}
    }

    /**
     * Returns the raw slot with no refresh and no lazy creation, so it is null until
     * getCameraParam() has run once.
     */
    public CameraParam getCameraParam(int whichCamera){

        return cameraParam[whichCamera];
    }

    public int getMediaDir() {
        return mediaDir;
    }

    public void setMediaDir(int whichMedia) {
        this.mediaDir = whichMedia;
    }

    public AuthEntity getAuthEntity() {
        return authEntity;
    }

    public ExtCamHotPlug getHotPlug() {
        return hotPlug;
    }

    public void setHotPlug(ExtCamHotPlug hotPlug) {
        this.hotPlug = hotPlug;
    }

    public SharedTools getSharedTools() {
        return sharedTools;
    }

    public void setSharedTools(SharedTools sharedTools) {
        this.sharedTools = sharedTools;
    }

    public SharedTools getSharedTools2(){
        return sharedTools2;
    }

    public void setSharedTools2(SharedTools sharedTools){
        this.sharedTools2 = sharedTools;
    }


    public void setCameraIndex(int cameraIndex){
        this.cameraIndex = cameraIndex;
    }
    public int getCameraIndex() {
        return cameraIndex;
    }

	/**
	 * Overwrites precision and sample rate with 16 and 8000 on every call, so other values written
	 * to the shared object do not survive the next read.
	 */
	public BVPU_AudioParam getmAudioEncode() {
		mAudioEncode.iSamplePrecision = 16;
		mAudioEncode.iSampleRate = 8000;
		return mAudioEncode;
	}

	public Platform28181Param getmPlatform28181Param() {
		return mPlatform28181Param;
	}

	// 当前摄像机编码参数
	public BVPU_VideoControl_Encode getEncode() {

        // Resolution, frame rate and conversion index come from the freshly refreshed per-camera
        // slot, while bitrate and colour format are static fields shared by all slots.
        CameraParam param = getCameraParam();
		BVPU_VideoControl_Encode encode = new BVPU_VideoControl_Encode();
        encode.iBitrate = CameraParam.bitrate;
        encode.iFramerate = param.outputFrameRate;
        encode.iColorFormat = CameraParam.encodeColorFormat;
        encode.iHeight = param.height;
        encode.iWidth = param.width;
        encode.iYUVConvert = param.encodeCovertIndex;

        // Without H.265 encoder support the stored encoder type is reset to 0 in the shared
        // preview entity itself, so the change persists for every later reader.
        if (!VideoCodec.isSupportH265Encoder()) {
			getPreviewEntity().setiVideoEncoderType(0);
        }
		encode.iEncoderType = getPreviewEntity().getiVideoEncoderType();
		return encode;
	}

	public BVPU_ExtCam_CaptureParam getExtCamCaptureParam() {

        // Uses the slot chosen by the current camera index; only with index 4 does it describe the
        // external camera.
        CameraParam param = getCameraParam();
		BVPU_ExtCam_CaptureParam camCaptureParam = new BVPU_ExtCam_CaptureParam();
        camCaptureParam.iDeviceIndex = param.videoIndex;
        camCaptureParam.iFrameRate = param.outputFrameRate;
        camCaptureParam.iHeight = param.height;
        camCaptureParam.iWidth =  param.width;
        camCaptureParam.iPixelFormat = param.videoSourceFormat;
		return camCaptureParam;
	}

    // 摄像机类型：0-手机摄像机，1-外置摄像机，2-RTSP摄像机
    public int getCameraType()
    {
        // Index 3 maps to type 2 and index 4 to type 1; every other index, including the default
        // 0, counts as a phone camera.
        switch(getCameraIndex())
        {
            case 3:
                return 2;
            case 4:
                return 1;
        }
        return 0;
    }

    /**
     * Takes the current camera index (1 or 2), while the overload below takes a 0-based slot; any
     * other index yields null.
     */
    public BVPU_VIDEO_COLOR getPhoneCameraColor(){
		switch (cameraIndex){
			case 1:
				return phoneCameraColor[0];
			case 2:
				return phoneCameraColor[1];
		}
		return null;
	}

	public BVPU_VIDEO_COLOR getPhoneCameraColor(int whichCamera) {
		switch (whichCamera) {
			case 0:
			case 1:
				return phoneCameraColor[whichCamera];
			default:
				return null;
		}
	}

	/**
	 * Values other than 0 and 1 are ignored without error.
	 */
	public void setPhoneCameraColor(int whichCamera, BVPU_VIDEO_COLOR videoColor) {
		switch (whichCamera) {
			case 0:
			case 1:
				this.phoneCameraColor[whichCamera] = videoColor;
				break;
		}
	}

	/**
	 * Gson turns a null slot into the string "null" rather than returning Java null; only
	 * whichCamera outside 0 and 1 gives null.
	 */
	public String getPhoneCameraColorString(int whichCamera) {
		Gson gson = new Gson();
		switch (whichCamera) {
			case 0:
			case 1:
				return gson.toJson(phoneCameraColor[whichCamera], BVPU_VIDEO_COLOR.class);
			default:
				return null;
		}
	}

	public String getGB28181ConfigString(){
		Gson gson = new Gson();
		return gson.toJson(mPlatform28181Param, Platform28181Param.class);
	}

	public BVPU_OSD_CONFIG getOSDConfig() {
		return mOSDConfig;
	}

	public void setOSDConfig(BVPU_OSD_CONFIG osdConfig) {
		mOSDConfig = osdConfig;
	}

	public String getOSDConfigString() {
		Gson gson = new Gson();
		return gson.toJson(mOSDConfig, BVPU_OSD_CONFIG.class);
	}

	/**
	 * Only builds the path under the cache directory; nothing here creates the file.
	 */
	public String getFontFilePath() {
		return getCacheDir() + "/" + "font.ttf";
	}

	public BVPU_FaceParam getFaceParam() {
		return faceParam;
	}

	public BVPU_ServerParam getServerParam() {
		return serverParam;
	}

	/**
	 * Runs once per process before any activity or service starts. Crash reporting is set up first
	 * so failures in the later steps are reported. The USB-client bridge and its ID update come
	 * before configuration is loaded, and encryption setup comes last.
	 */
	@Override
	public void onCreate() {
		Log.d(TAG, "onCreate");

		super.onCreate();
		// 将crashInfo在bugly记录
		CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
		CrashHandler crashHandler = CrashHandler.getInstance();
		crashHandler.init(getApplicationContext());

		SDKInitializer.initialize(getApplicationContext());
		OrientationToast.init(getApplicationContext());

		// Conference messages go to a fresh ChatHandler; this instance is not stored in the
		// chatHandler field.
		IMControl.setConfMsgHandler(new ChatHandler(this));

        // Two preference stores: the default one and a second one opened by name, exposed through
        // getSharedTools and getSharedTools2.
        sharedTools = new SharedTools(getApplicationContext());
        sharedTools2 = new SharedTools(getApplicationContext(), "tianyi");

		// Models in this group load the first bridge package and push the stored IDs at once.
		// Unlike the other groups, they also start idObserver so later ID changes are applied.
		if(android.os.Build.MODEL.equals("vanzo6752_lwt_kk")
				|| android.os.Build.MODEL.equals("T6A")
				|| android.os.Build.MODEL.equals("T7")
				|| android.os.Build.MODEL.equals("T8")){
			try {
				// CONTEXT_IGNORE_SECURITY lets the other package's context load regardless of
				// security restrictions. NameNotFoundException means the package is absent; it is
				// logged and usbClientTool stays null.
				Context context = createPackageContext("com.tonmx.usbclient",
						Context.CONTEXT_IGNORE_SECURITY);
				// 注入USBclient的入口
				usbClientTool = new UsbClientTool(context, this.getApplicationContext());
				updateDeviceIDandPoliceID();

				//启动观察者
				idObserver.startObserving();

			} catch (PackageManager.NameNotFoundException e) {
				Log.e(TAG, "mpu can not find com.tonmx.usbclient package");
				e.printStackTrace();
			}
		}
		// This group uses the second bridge package, without the observer or provider.
		if (android.os.Build.MODEL.equals("4G_camera") || android.os.Build.MODEL.equals("Hisense Z1")) {
			try {
				Context context = createPackageContext("com.mivibex.usbclient",
						Context.CONTEXT_IGNORE_SECURITY);
				// 注入USBclient的入口
				usbClientTool = new UsbClientTool(context, this.getApplicationContext());
				updateDeviceIDandPoliceID();
			}catch (PackageManager.NameNotFoundException e) {
				Log.e(TAG, "mpu can not find com.mivibex.usbclient package");
				e.printStackTrace();
			}
		}
		// This group also creates usbClientProvider, which updateDeviceIDandPoliceID prefers on
		// Android N and later.
		if (android.os.Build.MODEL.equals("h603t") || android.os.Build.MODEL.equals("MI 5") || android.os.Build.MODEL.equals("TW8")) {
			try {
				Context context = createPackageContext("com.mivibex.usbclient",
						Context.CONTEXT_IGNORE_SECURITY);
				// 注入USBclient的入口
				usbClientTool = new UsbClientTool(context, this.getApplicationContext());
				usbClientProvider = new UsbClientProvider(this.getApplicationContext());
				updateDeviceIDandPoliceID();
			}catch (PackageManager.NameNotFoundException e) {
				Log.e(TAG, "mpu can not find com.mivibex.usbclient package");
				e.printStackTrace();
			}
		}


		// For this model the record path is redirected to the default path before configuration is
		// loaded.
		if (android.os.Build.MODEL.equals("h603t")) {
			MPUPath.MPU_USER_PATH_RECORD = MPUPath.getDefaultPath(this.getApplicationContext());
		}

        hytera = HyteraStorageCapacityControl.init(this.getApplicationContext());
        // MPULoadConfig receives this application and runs immediately.
        loadConfig = new MPULoadConfig(this);
        loadConfig.mpuLoadConfig();

		hytera = HyteraStorageCapacityControl.init(this.getApplicationContext());

		// On these two models the configuration just loaded is written straight back through
		// MPUSaveConfig.
		if(android.os.Build.MODEL.equals("BKQ02") || android.os.Build.MODEL.equals("camera")){
			new MPUSaveConfig(this.getApplicationContext()).saveMPUConfig();
		}
		MtpConfig.getInstance(this).initData();

		// Constructed only for its side effects; no reference is kept.
		new EventWarningNotification(this);

		registerActivityLifecycleCallbacks(new MyLifecycleHandler());

		//tts语音朗读
		tts = TTSUtil.getInstance(this.getApplicationContext());

		//设置加密密钥并创建录制文件
		if (android.os.Build.MODEL.equals("msm8953 for arm64")) {
			// The crypt key is set before the recording metadata file is created.
			AesUtil.setCryptKey("YOUR_AES_KEY");//设置密钥
			HyteraSaveMetaInfo.getInstance(this).hyteraCreateFile();//创建录制文件
		}

	}
	
	public MPUShareDate getPreviewEntity() {
		return previewEntity;
	}
	
	/**
	 * Replacing the object changes what refreshCameraParam and getEncode read for conversion
	 * indices and encoder type.
	 */
	public void setPreviewEntity(MPUShareDate sd) {
		this.previewEntity = sd;
	}
	
	public void  setPreviewActivity(VideoPreviewActivity activity){
		
		this.mVideoPreviewActivity = activity;
	}
	public VideoPreviewActivity getPreviewActivity(){
		
		return this.mVideoPreviewActivity;
	}

	public MPULoadConfig getLoadConfig()
	{
		return loadConfig;
	}

    public HyteraStorageCapacityControl getHytera()
    {
        return hytera;
    }

	public TTSUtil getTts() {
		return tts;
	}

	/**
	 * Stops every entry whose underlying server exists, then clears the list and sets it to null.
	 * The early return makes a second call do nothing, and afterwards getFtpServerContainer
	 * returns null.
	 */
	private void stopFtpServer(){
		if (mFtpServer == null) return;

		for(MivibexFtpServer mivibexFtpServer:mFtpServer){
			if (mivibexFtpServer != null && mivibexFtpServer.getFtpServer() != null)
				mivibexFtpServer.getFtpServer().stop();
		}
		mFtpServer.clear();
		mFtpServer = null;
	}

	/**
	 * Shutdown sequence: close the GPS file, stop the ID observer, save configuration, stop
	 * MPUService, stop FTP servers, drop pending commands, and finally handle a factory-reset
	 * request.
	 */
	public void onFinish() {
		// getmGPSRecord creates the record if needed, so this call always has an object to close.
		getmGPSRecord().CloseFile();

		// 停止ID观察者
		if(idObserver != null){
			idObserver.stopObserving();
		}

		new MPUSaveConfig(getApplicationContext()).saveMPUConfig();

		// 关闭 MPUService
		Intent intent = new Intent();
		intent.setClass(this, MPUService.class);
		stopService(intent);

		stopFtpServer();

		if (commandMap != null){
			commandMap.clear();
			commandMap = null;
		}

		// The preference file is deleted after saveMPUConfig has run, so on a factory reset the
		// save just made is discarded.
		if(previewEntity.isTyFactorySetting()){
			//恢复出厂前删除mpushared.xml文件
			String prefDirPath = "/data/data/" + this.getPackageName().toString() + "/shared_prefs";
			File file = new File(prefDirPath, "mpushared.xml");
			if(file.exists()){
				file.delete();
			}
		}
	}

	public MPUService.Connection getmConnection() {
		return mConnection;
	}

	public void setmConnection(MPUService.Connection mConnection) {
		this.mConnection = mConnection;
	}

	public BVPU_FtpInfo getFtpInfo() {
		return ftpInfo;
	}

	public void setFtpInfo(BVPU_FtpInfo ftpInfo) {
		this.ftpInfo = ftpInfo;
	}

	public BVPU_ExtCamCapabilities getCamCapabilities() {
		return camCapabilities;
	}

	public void setCamCapabilities(BVPU_ExtCamCapabilities camCapabilities) {
		this.camCapabilities = camCapabilities;
	}

	public int getExtCamIndex() {
		return extCamIndex;
	}

	public void setExtCamIndex(int index) {
		extCamIndex = index;
	}
	
	

    public BVPU_Camera getBvpu_Camera() {
		return bvpu_Camera;
	}

	public void setBvpu_Camera(BVPU_Camera bvpu_Camera) {
		this.bvpu_Camera = bvpu_Camera;
	}

	public BVCU_Conf_BaseInfo getBVCU_Conf_BaseInfo() {
		return confBaseInfo;
	}

	public void setBVCU_Conf_BaseInfo(BVCU_Conf_BaseInfo confBaseInfo) {
		this.confBaseInfo = confBaseInfo;
	}

	public UsbClientTool getUsbClientToolEntry() {
		return usbClientTool;
	}

	// 根据本地数据库的设定修改设备号和警号
	public void updateDeviceIDandPoliceID() {
		// Does nothing when no bridge package was found. On Android N or later with a provider
		// present, both IDs come from the provider; otherwise they come from the bridge. The
		// "000000" and -2 arguments are passed to each lookup, and the log lines repeat the
		// lookups.
		if (usbClientTool != null) {
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N &&
					usbClientProvider != null){
				UsbClientTool.setDID(usbClientProvider.getDeviceID("000000"));
				UsbClientTool.setPID(usbClientProvider.getPoliceID("000000"));

				Log.d("VideoPreviewActivity", "video size is " + usbClientProvider.getVideoSize(-2));
				Log.d("VideoPreviewActivity", "device id is " + usbClientProvider.getDeviceID("000000"));
				Log.d("VideoPreviewActivity", "police id is " + usbClientProvider.getPoliceID("000000"));
			}else{
				UsbClientTool.setDID(usbClientTool.getDeviceID("000000"));
				UsbClientTool.setPID(usbClientTool.getPoliceID("000000"));

				Log.d("VideoPreviewActivity", "video size is " + usbClientTool.getVideoSize(-2));
				Log.d("VideoPreviewActivity", "device id is " + usbClientTool.getDeviceID("000000"));
				Log.d("VideoPreviewActivity", "police id is " + usbClientTool.getPoliceID("000000"));
			}
		}
	}

	public boolean getStorageFileMark() {
		return isImpFile;
	}

	// 设置存储文件标志并通知预览界面
	public void setStorageFileMark(boolean v) {
		// Sends message 150 to the preview activity's handler when the flag is set and 151 when it
		// is cleared. getPreviewActivity() must be non-null or this throws NullPointerException.
		isImpFile = v;
		if (isImpFile) {
			Message message = new Message();
			message.what = 150;
			getPreviewActivity().handler.sendMessage(message);
		} else {
			Message message = new Message();
			message.what = 151;
			getPreviewActivity().handler.sendMessage(message);
		}
	}

	public boolean isPullVideo() {
		return isPullVideo;
	}

	public void setPullVideo(boolean flag) {
		isPullVideo = flag;
	}

	public BVCU_PUCFG_GPSData getGPSData() {
		return gps;
	}

	public void setGPSData(BVCU_PUCFG_GPSData gpsData) {
		gps = gpsData;
	}

	public String getAddrStrFromGPS() {
		return addrStr;
	}

	public void setAddrStrFormGPS(String addrStr) {
		this.addrStr = addrStr;
	}

    public String getPhotoOSDConfigString() {
        Gson gson = new Gson();
        return gson.toJson(photoOSDConfig, BVPU_OSD_CONFIG.class);
    }

    public BVPU_OSD_CONFIG getPhotoOSDConfig() {
        return photoOSDConfig;
    }

    public void setPhotoOSDConfig(BVPU_OSD_CONFIG photoOSDConfig) {
        this.photoOSDConfig = photoOSDConfig;
	}

	public ArrayList<ExtCamTempEntity> getExtcamTypeEntity() {
		return extcamTypeEntity;
	}

	public void setExtcamTypeEntity(ArrayList<ExtCamTempEntity> extcamTypeEntity) {
		this.extcamTypeEntity = extcamTypeEntity;
	}

	public ArrayList<ExtCamTempEntity> getExtcamResolutionEntity() {
		return extcamResolutionEntity;
	}

	public void setExtcamResolutionEntity(ArrayList<ExtCamTempEntity> extcamResolutionEntity) {
		this.extcamResolutionEntity = extcamResolutionEntity;
	}

	public ArrayList<ExtCamTempEntity> getExtcamFpsEntity() {
		return extcamFpsEntity;
	}

	public void setExtcamFpsEntity(ArrayList<ExtCamTempEntity> extcamFpsEntity) {
		this.extcamFpsEntity = extcamFpsEntity;
	}

	private VideoPreviewControl videoPreviewControl;

	public VideoPreviewControl getVideoPreviewControl() {
		return videoPreviewControl;
	}

	public void setVideoPreviewControl(VideoPreviewControl videoPreviewControl) {
		this.videoPreviewControl = videoPreviewControl;
	}

	public ClickItem getExtcamFpsItem() {
		return extcamFpsItem;
	}

	public void setExtcamFpsItem(ClickItem extcamFpsItem) {
		this.extcamFpsItem = extcamFpsItem;
	}

	public ClickItem getExtcamResolutionItem() {
		return extcamResolutionItem;
	}

	public void setExtcamResolutionItem(ClickItem extcamResolutionItem) {
		this.extcamResolutionItem = extcamResolutionItem;
	}

    public WifiConfigDialog getWifiConfigDialog() {
        return wifiConfigDialog;
    }

    public void setWifiConfigDialog(WifiConfigDialog wifiConfigDialog) {
        this.wifiConfigDialog = wifiConfigDialog;
    }

    public OsdEditTextDialog getOsdEditTextDialog() {
        return osdEditTextDialog;
    }

    public void setOsdEditTextDialog(OsdEditTextDialog osdEditTextDialog) {
        this.osdEditTextDialog = osdEditTextDialog;
    }

	public SensorControl getSensorControl() {
		return sensorControl;
	}

	public void setSensorControl(SensorControl sensorControl) {
		this.sensorControl = sensorControl;
	}

	public boolean isBoot() {
		return isBoot;
	}

	public void setBoot(boolean boot) {
		isBoot = boot;
	}

	public UsbActivity getUsbActivity() {
		return usbActivity;
	}

	public void setUsbActivity(UsbActivity usbActivity) {
		this.usbActivity = usbActivity;
	}

	public boolean isShowUSB() {
		return isShowUSB;
	}

	public void setShowUSB(boolean showUSB) {
		isShowUSB = showUSB;
	}

	public BaiduLocationTools getBaiduLocationTools() {
		return baiduLocationTools;
	}

	public void setBaiduLocationTools(BaiduLocationTools baiduLocationTools) {
		this.baiduLocationTools = baiduLocationTools;
	}

	public ChatActivity getChatActivity() {
		return chatActivity;
	}

	public void setChatActivity(ChatActivity chatActivity) {
		this.chatActivity = chatActivity;
	}

	public ChatMsgActivity getChatMsgActivity() {
		return chatMsgActivity;
	}

	public void setChatMsgActivity(ChatMsgActivity chatMsgActivity) {
		this.chatMsgActivity = chatMsgActivity;
	}

	public BVCU_IM_Msg getBvcu_IM_Msg() {
		return bvcu_IM_Msg;
	}

	public void setBvcu_IM_Msg(BVCU_IM_Msg bvcu_IM_Msg) {
		this.bvcu_IM_Msg = bvcu_IM_Msg;
	}

	public boolean isAudioViaBT() {
		return isAudioViaBT;
	}

	/**
	 * Keeps bNativePlayerEnable the inverse of the Bluetooth flag: passing true sets it to false.
	 */
	public void setAudioViaBT(boolean audioViaBT) {
		isAudioViaBT = audioViaBT;
		mAudioEncode.bNativePlayerEnable = !isAudioViaBT;
	}

    public ChatHandler getChatHandler() {
        return chatHandler;
    }

    public void setChatHandler(ChatHandler chatHandler) {
        this.chatHandler = chatHandler;
    }

    public BVDB_StorageFileInfo getStorageFileInfo() {
        return storageFileInfo;
    }

    public void setStorageFileInfo(BVDB_StorageFileInfo storageFileInfo) {
        this.storageFileInfo = storageFileInfo;
    }

	public AuthenticaActivity getAuthActivity() {
		return authActivity;
	}

	public void setAuthActivity(AuthenticaActivity activity){
		this.authActivity = activity;
	}

	public BVCU_PUCFG_SnapshotParam getSnapshotParam() {
		return snapshotParam;
	}

	public void setSnapshotParam(BVCU_PUCFG_SnapshotParam snapshotParam) {
		this.snapshotParam = snapshotParam;
	}

	public String getSnapshotParamString(){
		Gson gson = new Gson();
		return gson.toJson(snapshotParam, BVCU_PUCFG_SnapshotParam.class);
	}

	public BVCU_PUCFG_Snapshot getSnapshot() {
		return snapshot;
	}

	public void setSnapshot(BVCU_PUCFG_Snapshot snapshot) {
		this.snapshot = snapshot;
	}

	/**
	 * Returns the live list, which is null after onFinish.
	 */
	public ArrayList<MivibexFtpServer> getFtpServerContainer() {
		return mFtpServer;
	}

	/**
	 * Ignores null and appends otherwise; repeated calls with the same server add duplicate
	 * entries.
	 */
	public void setMivibexFtpServer(MivibexFtpServer mFtpServer) {
		if (mFtpServer == null) return;
		this.mFtpServer.add(mFtpServer);
	}

	public BVCU_PUCFG_ZFYInfo getmZFYInfo() {
		return mZFYInfo;
	}

	public void setmZFYInfo(BVCU_PUCFG_ZFYInfo mZFYInfo) {
		this.mZFYInfo = mZFYInfo;
	}

	/**
	 * Null-checked because onFinish sets commandMap to null.
	 */
	public void removeCmdFromHashMap(int cmdId){
		if (commandMap != null){
			commandMap.remove(cmdId);
		}
	}

	public BVCU_Command getCmdFromHashMap(int cmdid) {
		return commandMap.get(cmdid);
	}

	/**
	 * Silently drops the command once onFinish has set the map to null.
	 */
	public void setCmdToHashMap(int cmdid, BVCU_Command cmd) {
		if(commandMap != null)
			commandMap.put(cmdid, cmd);
	}

	/**
	 * Created on first call with this application and reused afterwards.
	 */
	public GasMonitorControl getGasMonitor(){
		if (mGasMonitor == null)
			mGasMonitor = new GasMonitorControl(this);
		return mGasMonitor;
	}

	public BleGasMonitor getBleGasMonitor(){
		if (mBleGasMonitor == null)
			mBleGasMonitor = new BleGasMonitor(this);
		return mBleGasMonitor;
	}

	public FileSyncActivity getFileSyncActivity() {
		return fileSyncActivity;
	}

	public void setFileSyncActivity(FileSyncActivity fileSyncActivity) {
		this.fileSyncActivity = fileSyncActivity;
	}

	public boolean isUploading() {
		return isUploading;
	}

	public void setUploading(boolean uploading) {
		isUploading = uploading;
	}

	public int getScanSpan() {
		return scanSpan;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public String getA9deviceId() {
		return A9deviceId;
	}

	public void setA9deviceId(String a9deviceId) {
		A9deviceId = a9deviceId;
	}

	public String getA9policeID() {
		return A9policeID;
	}

	public void setA9policeID(String a9policeID) {
		A9policeID = a9policeID;
	}

	public int getSoundPoolID() {
		return soundPoolID;
	}

	public void setSoundPoolID(int soundPoolID) {
		this.soundPoolID = soundPoolID;
	}

	public SoundPool getSoundPool() {
		return soundPool;
	}

	public void setSoundPool(SoundPool soundPool) {
		this.soundPool = soundPool;
	}

	public boolean isShowScanView() {
		return showScanView;
	}

	public void setShowScanView(boolean showScanView) {
		this.showScanView = showScanView;
	}

	public String getScanCaseIndex() {
		return scanCaseIndex;
	}

	public void setScanCaseIndex(String scanCaseIndex) {
		this.scanCaseIndex = scanCaseIndex;
	}

	/**
	 * Created on first call and reused, which lets onFinish close it without a null check.
	 */
	public GPSRecord getmGPSRecord() {
		if (mGPSRecord == null)
			mGPSRecord = new GPSRecord(this);
		return mGPSRecord;
	}

	public BVCU_Conf_BaseInfo getRecentBVCU_Conf_BaseInfo() {
		return RecentConf;
	}

	public void setRecentBVCU_Conf_BaseInfo(BVCU_Conf_BaseInfo confBaseInfo) {
		this.RecentConf = confBaseInfo;
	}

	public boolean isStartByPhoneCamera() {
		return startByPhoneCamera;
	}

	public void setStartByPhoneCamera(boolean startByPhoneCamera) {
		this.startByPhoneCamera = startByPhoneCamera;
	}

	/**
	 * The configuration path points into the app cache directory, and the MAC address is the wlan0
	 * address. The result is returned as JSON.
	 */
	public String getOnvifParam(Context context){
		OnvifParam onvifParam = new OnvifParam();
		onvifParam.szCfgPath = getCacheDir() + "/" + "config.xml";
		onvifParam.szMAC = MPUTFConfigFile.getMacAddr();
		// A fresh OnvifParam is built on each call, so only the config path and MAC are set; its
		// other fields keep their defaults.
		return new Gson().toJson(onvifParam, OnvifParam.class);
	}
}
