/*
 * Holds one device configuration as eight parameter groups (server, video, system, OSD, storage,
 * Wi-Fi, access point, Bluetooth), plus a version number, an apply flag and OSD bit constants.
 * Each group starts as an empty object whose public fields keep Java defaults (null, 0, false)
 * until set. Getters return the held object itself, so writing a field through a getter changes
 * this configuration directly. Setters replace the whole group.
 */
package com.mivibex.config;

public class MPUTFConfig {

	
	/**
	 * Each OSD constant is a separate bit, so they combine with OR and are tested with AND; e.g.
	 * OSD_TIME | OSD_GPS is 0x05, and 0x05 & OSD_TEXT is 0.
	 */
	public static final int OSD_TIME = 0x01;
	public static final int OSD_TEXT = 0x02;
	public static final int OSD_GPS = 0x04;
	public static final int OSD_CHANNEL = 0x08;
	public static final int OSD_ZFY_INFO = 0x10;
	
	public boolean bApply;
	
	public int version;
	/**
	 * These fields start non-null, so the getters return null only after a setter has stored null.
	 */
	private ServerParam serverParam = new ServerParam();
	private VideoParam videoParam = new VideoParam();
	private SystemParam systemParam = new SystemParam();
	private OSDParam osdParam = new OSDParam();
	private StorageParam storageParam = new StorageParam();
	private WifiParam wifiParam = new WifiParam();
	private ApParam apParam = new ApParam();
	private BluetoothParam bluetoothParam = new BluetoothParam();
	
	public ServerParam getServerParam() {
		return serverParam;
	}

	public void setServerParam(ServerParam serverParam) {
		this.serverParam = serverParam;
	}

	public VideoParam getVideoParam() {
		return videoParam;
	}

	public void setVideoParam(VideoParam videoParam) {
		this.videoParam = videoParam;
	}

	public SystemParam getSystemParam() {
		return systemParam;
	}

	public void setSystemParam(SystemParam systemParam) {
		this.systemParam = systemParam;
	}

	public OSDParam getOsdParam() {
		return osdParam;
	}

	public void setOsdParam(OSDParam osdParam) {
		this.osdParam = osdParam;
	}

	public StorageParam getStorageParam() {
		return storageParam;
	}

	public void setStorageParam(StorageParam storageParam) {
		this.storageParam = storageParam;
	}

	public WifiParam getWifiParam() {
		return wifiParam;
	}

	public void setWifiParam(WifiParam wifiParam) {
		this.wifiParam = wifiParam;
	}

	public ApParam getApParam() {
		return apParam;
	}

	public void setApParam(ApParam apParam) {
		this.apParam = apParam;
	}

	public BluetoothParam getBluetoothParam() {
		return bluetoothParam;
	}

	public void setBluetoothParam(BluetoothParam bluetoothParam) {
		this.bluetoothParam = bluetoothParam;
	}

	/**
	 * The groups are inner, not static, classes, so code outside this class must create one
	 * through an existing instance, as in config.new ServerParam().
	 */
	public class ServerParam {
		public String szDeviceName;
		public String szChannelName;
		public String szServerAddr;
		public int iServerPort;
		public boolean bVideoTran;
		public boolean bAudioTran;
		public boolean bGPSTran;
	}
	
	public class VideoParam {
		public int iWidth;
		public int iHeight;
		public int iFramerate;
		public int iBitrate;
	}
	
	public class SystemParam {
		public int iLanguage;
		public boolean bStartUp;
		public boolean bScreenOn;
		public boolean bAutoLogin;
		public boolean bAutoRecord;
	}
	
	public class OSDParam {
		public int iOSDVideoEnable;
		public int iOSDPhotoEnable;
		public String szCustomTextVideo;
		public String szCustomTextPhoto;
	}
	
	public class StorageParam {
		public int iPictureQuality;
		public boolean bCycleRecord;
		public int iStorageSegmentTime;
		public int iPostRecordTime;
		public int iPreRecordTime;
	}
	
	public class WifiParam {
		public String szSSID;
		public int iSecurityType;
		public String szPassword;
		public String szMode;
	}
	
	public class ApParam {
		public String szSSID;
		public String szPassword;
	}
	
	public class BluetoothParam {
		public String szBluetoothName;
		public String szBluetoothMac;
	}
}
