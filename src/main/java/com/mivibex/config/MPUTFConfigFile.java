/*
 * Persists device settings to a JSON file in the config folder and applies them back from it.
 * getInstance stores the application, preference, Bluetooth, database and Wi‑Fi handles in static
 * fields, removes a legacy file, creates the current file if absent and asks the media scanner to
 * index it. saveMPUConfigToFile gathers live values from the application object into an
 * MPUTFConfig, serializes it with Gson and overwrites the file. getMPUConfigToFile parses the file
 * and acts only when its apply flag is true and its version is 1: it clamps each section into the
 * live parameters, switches the Wi‑Fi mode, may join a network, renames Bluetooth, and then saves
 * again. Both methods read the static fields set by getInstance, so getInstance must be called
 * before either.
 */
package com.mivibex.config;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiConfiguration.AuthAlgorithm;
import android.net.wifi.WifiConfiguration.GroupCipher;
import android.net.wifi.WifiConfiguration.KeyMgmt;
import android.net.wifi.WifiConfiguration.PairwiseCipher;
import android.net.wifi.WifiManager;
import android.util.Log;

import com.google.gson.Gson;
import com.mivibex.adapter.BVPU_OSD_CONFIG;
import com.mivibex.adapter.BVPU_ServerParam;
import com.mivibex.common.CameraParam;
import com.mivibex.common.JSONTool;
import com.mivibex.common.LoginInfoEntity;
import com.mivibex.common.MPUPath;
import com.mivibex.common.MPUShareDate;
import com.mivibex.common.MediaScannerUtil;
import com.mivibex.common.Utils;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.share.SharedTools;
import com.mivibex.sqlite.HistoryDBTools;
import com.mivibex.sqlite.MPUDBHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.NetworkInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.vidageek.mirror.dsl.Mirror;

/**
 * @Description 保存和读取配置文件
 * 
 * 
 */
public class MPUTFConfigFile {

	private static final String TAG = "MPUTFConfigFile";

	/**
	 * Written into each saved file; getMPUConfigToFile applies a file only when its version field
	 * equals 1, the same value.
	 */
	private static final int VERSION = 1;
	/**
	 * Appended to MPUPath.MPU_PATH_CONFIG, so it keeps its leading slash; getInstance, save and
	 * read all build the same path from it.
	 */
	private static final String FILE_NAME = "/mpuConfig.json";

	/**
	 * Created once under the class lock in getInstance; the static helpers below are replaced on
	 * every getInstance call, not only the first.
	 */
	private static MPUTFConfigFile instance;
	private Context mContext;
	private static MPUApplication mpu;
	private static SharedTools sharedTools;
	private static BluetoothAdapter bluetoothAdapter;
	private static MPUDBHelper helper;

	private static WifiManager wifiManager;

	private MPUTFConfigFile(Context context) {
		// The application context is kept, so the singleton does not hold on to whatever
		// shorter-lived context the first caller passes.
		mContext = context.getApplicationContext();
	}

	/**
	 * 获取实例
	 */
	public static MPUTFConfigFile getInstance(Context mContext) {
		// These assignments run on every call and outside the lock, so each call swaps the shared
		// helpers for new ones built from the latest context; the cast requires the application
		// class to be MPUApplication.
		MPUTFConfigFile.mpu = (MPUApplication) mContext.getApplicationContext();
		MPUTFConfigFile.sharedTools = new SharedTools(mContext);
		MPUTFConfigFile.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		MPUTFConfigFile.helper = new MPUDBHelper(mContext);
		wifiManager = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
		synchronized (MPUTFConfigFile.class) {
			if (instance == null) {
				instance = new MPUTFConfigFile(mContext);
			}

			/* 删除旧的配置文件 */
			File file = new File(MPUPath.MPU_PATH_CONFIG + "/mpucfg" + ".json");
			// A legacy file name is removed here and again before each read, so only the current
			// file name remains in the folder.
			if (file.exists()) {
				file.delete();
			}

			file = new File(MPUPath.MPU_PATH_CONFIG + FILE_NAME);

			// createNewFile makes an empty file; reading it later gives an empty string, which
			// Gson turns into null, and the read method then returns without applying anything.
			if (file.exists()) {
				Log.i(TAG, "配置文件已存在");
			} else {
				try {
					file.createNewFile();
					Log.i(TAG, "创建配置文件成功");
				} catch (IOException e) {
					Log.i(TAG, "创建配置文件失败");
					e.printStackTrace();
				}
			}

			/* 刷新磁盘文件 */
			Utils.scanFolder(mContext, MPUPath.MPU_PATH_CONFIG + FILE_NAME);
			// Utils.scanFolder runs for every model; the media-scanner broadcast is skipped for
			// the one model named here, which the read path handles with MediaScannerUtil instead.
			if (android.os.Build.MODEL.equals("JW7127") == false) {
				mContext.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.fromFile(file)));
			}
		}
		// The same instance is returned on every call.
		return instance;
	}

	/**
	 * 保存配置参数到文件
	 */
	public void saveMPUConfigToFile() {

		BVPU_ServerParam svrParam = mpu.getServerParam();
		mpu.getFaceParam();
		CameraParam cameraParam = mpu.getCameraParam();
		MPUShareDate previewEntity = mpu.getPreviewEntity();

		/* 配置文件属性构造 */
		MPUTFConfig config = new MPUTFConfig();
		
		
		
		/* 是否应用配置文件 */
		config.bApply = false;

		/* 配置文件版本 */
		config.version = VERSION;

		/* 服务器参数 */
		MPUTFConfig.ServerParam serverParam = config.getServerParam();
		// Prefixing with "" turns a null address into the text "null"; the read path maps that
		// text back to an empty address.
		serverParam.szServerAddr = "" + svrParam.szServerAddr;
		serverParam.iServerPort = svrParam.iServerPort;
		serverParam.szDeviceName = "" + svrParam.szDeviceName;
		serverParam.szChannelName = "" + svrParam.szChannelName;
		// bGPSEnable is an int flag; only the value 1 maps to true, and any other value maps to
		// false.
		if (svrParam.bGPSEnable == 1) {
			serverParam.bGPSTran = true;
		} else {
			serverParam.bGPSTran = false;
		}
		serverParam.bVideoTran = previewEntity.isbVideoTran();
		serverParam.bAudioTran = previewEntity.isbVoiceTran();

		/* 视频参数 */
		MPUTFConfig.VideoParam videoParam = config.getVideoParam();
		// CameraParam.bitrate is read as a static field, while frame rate, width and height come
		// from the camera parameter instance.
		videoParam.iFramerate = cameraParam.outputFrameRate;
		videoParam.iBitrate = CameraParam.bitrate;
		videoParam.iHeight = cameraParam.height;
		videoParam.iWidth = cameraParam.width;

		/* 系统参数 */
		MPUTFConfig.SystemParam systemParam = config.getSystemParam();
		systemParam.bStartUp = previewEntity.isStartSwitch();
		systemParam.bScreenOn = previewEntity.isScreenSwitch();
		systemParam.bAutoLogin = previewEntity.isAutoLogin();
		systemParam.bAutoRecord = previewEntity.isAutoVideo();
		systemParam.iLanguage = previewEntity.getLanguage();

		/* OSD参数 */
		MPUTFConfig.OSDParam osdParam = config.getOsdParam();
		// Each OSD bitmask is built by getOSDTotalEnable; for example, time and device number
		// enabled gives 1 + 4 = 5.
		osdParam.iOSDVideoEnable = getOSDTotalEnable(mpu.getOSDConfig());
		osdParam.iOSDPhotoEnable = getOSDTotalEnable(mpu.getPhotoOSDConfig());
		osdParam.szCustomTextVideo = previewEntity.getOsdCustomEdit();
		osdParam.szCustomTextPhoto = previewEntity.getOsdCustomEditPhoto();

		/* 存储参数 */
		MPUTFConfig.StorageParam storageParam = config.getStorageParam();
		storageParam.iPictureQuality = mpu.getSnapshotParam().iQuality;
		storageParam.iPreRecordTime = previewEntity.getPreRecordTime();
		storageParam.iPostRecordTime = previewEntity.getExtendRecordTime();
		storageParam.iStorageSegmentTime = previewEntity.getStorageTime();
		storageParam.bCycleRecord = previewEntity.isCirculatingStorage();

		/* WIFI参数 */
		MPUTFConfig.WifiParam wifiParam = config.getWifiParam();
		// The station SSID and password are always written blank with security type 2, and only
		// the mode reflects the current state, so applying a saved file joins no network until an
		// SSID is edited in.
		wifiParam.szSSID = "";
		wifiParam.szMode = getWifiModel();
		wifiParam.iSecurityType = 2;
		wifiParam.szPassword = "";

		// getWifiApSSID and getWifiApSharedKey return null when reflection fails, and the ""
		// prefix then writes the text "null".
		MPUTFConfig.ApParam apParam = config.getApParam();
		apParam.szSSID = "" + getWifiApSSID();
		apParam.szPassword = "" + getWifiApSharedKey();

		MPUTFConfig.BluetoothParam bluetoothParam = config.getBluetoothParam();
		bluetoothParam.szBluetoothName = bluetoothAdapter.getName();
		// The Bluetooth MAC is obtained by reflection in getBluetoothMAC; the wlan0 address from
		// getMacAddr02 is only logged and is not stored in the config.
		bluetoothParam.szBluetoothMac = getBluetoothMAC();
		Log.d(TAG, "wifiMac : " + getMacAddr02());
		Log.d(TAG, "bluetoothMac : " + getBluetoothMAC());

		/* 保存*/
		Gson gson = new Gson();
		String json = gson.toJson(config, MPUTFConfig.class);
		json = JSONTool.stringFormatToJSON(json);
		// Only the writer is closed in finally; closing an OutputStreamWriter also closes the
		// FileOutputStream beneath it.
		Writer writer = null;
		FileOutputStream fos;
		File file = null;
		try {
			file = new File(MPUPath.MPU_PATH_CONFIG + FILE_NAME);
			// The file is deleted and recreated, so the new text fully replaces the old contents
			// instead of overwriting a longer file in part.
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
			fos = new FileOutputStream(file);
			writer = new OutputStreamWriter(fos);
			writer.write(json);
			Log.i(TAG, "" + json);
		} catch (Exception e) {
			// Any failure is logged and the method still continues to the rescan below, so the
			// file can be left empty.
			Log.w(TAG, "" + e.toString());
		} finally {
			if (writer != null) {

				try {
					writer.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		/* 刷新磁盘文件 */
		Utils.scanFolder(mContext, MPUPath.MPU_PATH_CONFIG + FILE_NAME);
		// This is the same rescan as in getInstance, now run after the new contents are on disk.
		if (android.os.Build.MODEL.equals("JW7127") == false) {
			mContext.sendBroadcast(new Intent(
					Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
							.fromFile(file)));
		}
	}

	/**
	 * 从文件读取配置参数
	 */
	public void getMPUConfigToFile() {
		Log.i(TAG, "读取配置文件");
		FileInputStream read = null;
		StringBuffer buf = new StringBuffer();

		/* 删除旧的配置文件 */
		File file = new File(MPUPath.MPU_PATH_CONFIG + "/mpucfg" + ".json");
		if (file.exists()) {
			file.delete();
		}

		file = new File(MPUPath.MPU_PATH_CONFIG + FILE_NAME);
		// A missing file means no parameter is touched.
		if (!file.exists()) {
			// 不存在就什么都不用读，跳出来
			Log.i(TAG, "配置文件不存在");
			return;
		}else{
			/* 读取前先刷新磁盘文件 */
			if (android.os.Build.MODEL.equals("JW7127") == false) {
				mContext.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.fromFile(file)));
			} else {
				MediaScannerUtil scanner = new MediaScannerUtil(mContext);
				scanner.scanFiles(file.getAbsolutePath());
			}
		}

		try {
			// If the file cannot be opened after the existence check, the method ends without
			// changes.
			read = new FileInputStream(MPUPath.MPU_PATH_CONFIG + FILE_NAME);
		} catch (FileNotFoundException e) {
			Log.w(TAG, "FileInputStream = " + e.toString());
			e.printStackTrace();
			return;
		}

		BufferedReader reader = new BufferedReader(new InputStreamReader(read));
		// 每次读取一行配置文件
		String line = null;
		try {
			// readLine strips line breaks, so lines are joined with nothing between them; JSON
			// needs no line breaks between its tokens.
			while ((line = reader.readLine()) != null) {
				buf.append(line);
			}
		} catch (IOException e) {
			Log.w(TAG, "while = " + e.toString());
			e.printStackTrace();
		} finally {
			// The reader is closed whether or not reading failed, and a partly read buffer still
			// goes on to Gson.
			try {
				reader.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		// 应用配置文件
		Gson gson = new Gson();
		MPUTFConfig tmpMpuConfig = null;
		try {
			// Malformed JSON throws into the catch and returns. For an empty file Gson returns
			// null, and the bApply access then throws into the same catch.
			tmpMpuConfig = gson.fromJson(buf.toString(), MPUTFConfig.class);
			if (tmpMpuConfig.bApply) {
				Log.i(TAG, "read = " + buf.toString());
			}
		} catch (Exception e1) {
			// 解析错误不读取文件
			Log.w(TAG, "解析错误");
			e1.printStackTrace();
			return;
		}

		if (null == tmpMpuConfig) {
			return;
		}

		// saveMPUConfigToFile always writes false here, so only a file edited to true is applied.
		// The save at the end writes it back as false, which makes each edit apply once.
		if (tmpMpuConfig.bApply == false) {
			return;
		}

		if (tmpMpuConfig.version != 1) {
			return;
		}

		BVPU_ServerParam svrParam = mpu.getServerParam();
		mpu.getFaceParam();
		CameraParam cameraParam = mpu.getCameraParam();
		MPUShareDate previewEntity = mpu.getPreviewEntity();

		/* 配置文件属性构造 */
		MPUTFConfig.ServerParam serverParam = tmpMpuConfig.getServerParam();

		// The text "null" is what save writes for a null address, so it is turned back into an
		// empty address.
		if (serverParam.szServerAddr == null
				|| serverParam.szServerAddr.equals("null")) {
			svrParam.szServerAddr = "";
		} else {
			svrParam.szServerAddr = serverParam.szServerAddr;
		}
		svrParam.iServerPort = serverParam.iServerPort;
		// updateIpAndPort records this address and port with login flag 1 in the login history
		// database.
		updateIpAndPort(svrParam.szServerAddr, svrParam.iServerPort);
		svrParam.szDeviceName = serverParam.szDeviceName;
		svrParam.szChannelName = serverParam.szChannelName;

		if (serverParam.bGPSTran) {
			svrParam.bGPSEnable = 1;
		} else {
			svrParam.bGPSEnable = 0;
		}

		previewEntity.setbVideoTran(serverParam.bVideoTran);
		previewEntity.setbVoiceTran(serverParam.bAudioTran);

		/* 视频参数读取*/
		MPUTFConfig.VideoParam videoParam = tmpMpuConfig.getVideoParam();
		// Frame rates outside 1 to 30 fall back to 25; for example, 0 or 60 become 25, while 15 is
		// kept.
		if ((videoParam.iFramerate < 1) || (videoParam.iFramerate > 30)) {
			cameraParam.outputFrameRate = 25;
		} else {
			cameraParam.outputFrameRate = videoParam.iFramerate;
		}
		if ((videoParam.iBitrate < 1) || videoParam.iBitrate > 2073600 * 8) {
			CameraParam.bitrate = videoParam.iBitrate;
		} else {
			CameraParam.bitrate = videoParam.iBitrate;
		}
		// Only the pairs 640x480, 720x480, 1280x720 and 1920x1080 pass; any other pair, such as
		// 1280x480, falls back to 640x480.
		if (((videoParam.iWidth != 640) || (videoParam.iHeight != 480))
				&& ((videoParam.iWidth != 720) || (videoParam.iHeight != 480))
				&& ((videoParam.iWidth != 1280) || (videoParam.iHeight != 720))
				&& ((videoParam.iWidth != 1920) || (videoParam.iHeight != 1080))) {
			cameraParam.height = 480;
			cameraParam.width = 640;
		} else {			
			cameraParam.height = videoParam.iHeight;
			cameraParam.width = videoParam.iWidth;
		}

		// The chosen resolution is also stored in shared preferences under these two keys.
		sharedTools.setShareInt("resolution_height", cameraParam.height);
		sharedTools.setShareInt("resolution_width", cameraParam.width);

		/*系统参数读取 */
		MPUTFConfig.SystemParam systemParam = tmpMpuConfig.getSystemParam();
		previewEntity.setStartSwitch(systemParam.bStartUp);
		previewEntity.setScreenSwitch(systemParam.bScreenOn);
		previewEntity.setAutoLogin(systemParam.bAutoLogin);
		previewEntity.setAutoVideo(systemParam.bAutoRecord);
		// Language values from -1 to 3 are kept, and anything else becomes -1.
		if ((systemParam.iLanguage < -1) || (systemParam.iLanguage > 3)) {
			previewEntity.setLanguage(-1);
		} else {
			previewEntity.setLanguage(systemParam.iLanguage);
		}

		/* OSD参数读取 */
		MPUTFConfig.OSDParam osdParam = tmpMpuConfig.getOsdParam();
		BVPU_OSD_CONFIG osdConfig = mpu.getOSDConfig();
		// updateOSDConfig splits each bitmask back into per-item enable flags on the live OSD
		// configs.
		updateOSDConfig(osdParam.iOSDVideoEnable, osdConfig);

		BVPU_OSD_CONFIG osdPhotoConfig = mpu.getPhotoOSDConfig();
		updateOSDConfig(osdParam.iOSDPhotoEnable, osdPhotoConfig);

		// Custom texts are copied without any check into both the OSD configs and the preview
		// entity.
		mpu.getOSDConfig().szCustomText = osdParam.szCustomTextVideo;
		mpu.getPhotoOSDConfig().szCustomText = osdParam.szCustomTextPhoto;

		previewEntity.setOsdCustomEdit(osdParam.szCustomTextVideo);
		previewEntity.setOsdCustomEditPhoto(osdParam.szCustomTextPhoto);

		/* 存储参数读取  */
		MPUTFConfig.StorageParam storageParam = tmpMpuConfig.getStorageParam();
		// Picture quality outside 1 to 100 becomes 80.
		if ((storageParam.iPictureQuality < 1)
				|| (storageParam.iPictureQuality > 100)) {
			mpu.getSnapshotParam().iQuality = 80;
		} else {
			mpu.getSnapshotParam().iQuality = storageParam.iPictureQuality;
		}

		// Pre-record time outside 1 to 19 becomes 10; the post-record check below uses the same
		// range and default.
		if ((storageParam.iPreRecordTime < 1)
				|| (storageParam.iPreRecordTime > 19)) {
			previewEntity.setPreRecordTime(10);
		} else {
			previewEntity.setPreRecordTime(storageParam.iPreRecordTime);
		}

		if ((storageParam.iPostRecordTime < 1)
				|| (storageParam.iPostRecordTime > 19)) {
			previewEntity.setExtendRecordTime(10);
		} else {
			previewEntity.setExtendRecordTime(storageParam.iPostRecordTime);
		}

		// Segment time outside 1 to 60 becomes 10.
		if ((storageParam.iStorageSegmentTime < 1)
				|| (storageParam.iStorageSegmentTime > 60)) {
			previewEntity.setStorageTime(10);
		} else {
			previewEntity.setStorageTime(storageParam.iStorageSegmentTime);
		}

		previewEntity.setCirculatingStorage(storageParam.bCycleRecord);

		MPUTFConfig.WifiParam wifiParam = tmpMpuConfig.getWifiParam();
		MPUTFConfig.ApParam apParam = tmpMpuConfig.getApParam();
		// The mode switch runs before any connect attempt; for AP it turns station Wi‑Fi off and
		// starts the hotspot with the AP section's SSID and password.
		setWifiModel(wifiParam.szMode, apParam.szSSID, apParam.szPassword);
		String wifiName = wifiParam.szSSID;
		Log.i(TAG, "wifiName : " + wifiName);
		// A network is joined only when the mode is not AP and the SSID is non-empty; szMode must
		// be non-null here, because equalsIgnoreCase is called on it.
		if ((!wifiParam.szMode.equalsIgnoreCase("AP"))
				&& (wifiName != null && !wifiName.equals(""))) {
			String wifiPassWord = wifiParam.szPassword;
			// Only a mask is logged for the password, or an empty string when there is none.
			Log.i(TAG, "wifiPassWord : " + (wifiPassWord == null || wifiPassWord.equals("") ? "" : "******"));
			connectToWifi(wifiName, wifiPassWord, wifiParam.iSecurityType);
		}

		String bluetoothName = tmpMpuConfig.getBluetoothParam().szBluetoothName;
		// A null or blank name leaves the adapter name unchanged.
		if (bluetoothName != null && !bluetoothName.equals("")) {
			bluetoothAdapter.setName(bluetoothName);
		}

		// Saving rewrites the file from the updated live parameters, with the apply flag set back
		// to false.
		saveMPUConfigToFile();
	}

	/**
	 * Bits 1, 2, 4, 8 and 16 set OSD items 0, 1, 2, 4 and 5, and item 3 is left untouched. For
	 * example, 5 sets items 0 and 2 to 1 and the other three to 0. stItem must hold at least six
	 * entries.
	 */
	private void updateOSDConfig(int osdConfig, BVPU_OSD_CONFIG bvpu_OSD_CONFIG) {
		// 更新时间
		if ((osdConfig & 1) == 1) {
			bvpu_OSD_CONFIG.stItem[0].iEnable = 1;
		} else {
			bvpu_OSD_CONFIG.stItem[0].iEnable = 0;
		}
		// 更新日期
		if ((osdConfig & 2) == 2) {
			bvpu_OSD_CONFIG.stItem[1].iEnable = 1;
		} else {
			bvpu_OSD_CONFIG.stItem[1].iEnable = 0;
		}
		// 更新设备号
		if ((osdConfig & 4) == 4) {
			bvpu_OSD_CONFIG.stItem[2].iEnable = 1;
		} else {
			bvpu_OSD_CONFIG.stItem[2].iEnable = 0;
		}
		// 更新通道名
		if ((osdConfig & 8) == 8) {
			bvpu_OSD_CONFIG.stItem[4].iEnable = 1;
		} else {
			bvpu_OSD_CONFIG.stItem[4].iEnable = 0;
		}
		// 更新自定义OSD
		if ((osdConfig & 16) == 16) {
			bvpu_OSD_CONFIG.stItem[5].iEnable = 1;
		} else {
			bvpu_OSD_CONFIG.stItem[5].iEnable = 0;
		}

	}

	/**
	 * This is the inverse of updateOSDConfig, and an item counts only when iEnable is exactly 1;
	 * for example, items 1 and 5 enabled give 2 + 16 = 18.
	 */
	private int getOSDTotalEnable(BVPU_OSD_CONFIG OSDConfigVideo) {
		int osdEnable = 0;
		if (OSDConfigVideo.stItem[0].iEnable == 1) {
			osdEnable += 1;
		}
		if (OSDConfigVideo.stItem[1].iEnable == 1) {
			osdEnable += 2;
		}
		if (OSDConfigVideo.stItem[2].iEnable == 1) {
			osdEnable += 4;
		}
		if (OSDConfigVideo.stItem[4].iEnable == 1) {
			osdEnable += 8;
		}
		if (OSDConfigVideo.stItem[5].iEnable == 1) {
			osdEnable += 16;
		}
		return osdEnable;
	}

	/**
	 * 替换登录列表中默认的登录参数
	 * 
	 * @param ip
	 * @param port
	 */
	private void updateIpAndPort(String ip, int port) {
		// entityList is read before dbTools.updateLogin runs, so the search below looks at the
		// rows as they were before that call.
		HistoryDBTools dbTools = new HistoryDBTools(helper);
		ArrayList<LoginInfoEntity> entityList = dbTools.getAllLoginInfo();
		LoginInfoEntity entity = new LoginInfoEntity();
		entity.setiServerPort(port);
		entity.setSzServerAddr(ip);
		entity.setiLogin(1);
		dbTools.updateLogin();
		boolean isFind = false;
		// Rows are matched by address only. A match passes the new entity to update, and no match
		// passes it to insert; the database is closed in both cases.
		for (LoginInfoEntity loginInfoEntity : entityList) {
			if (loginInfoEntity.getSzServerAddr().equals(
					entity.getSzServerAddr())) {
				isFind = true;
				break;
			}
		}
		if (isFind) {
			dbTools.update(entity);
		} else {
			dbTools.insert(entity);
		}
		dbTools.close();
	}

	/**
	 * Reads the adapter's private mService field and calls its getAddress method by reflection
	 * through the Mirror library; a missing service, an exception or a non-string result all give
	 * an empty string.
	 */
	private static String getBluetoothMAC() {
		BluetoothAdapter bluetoothAdapter = BluetoothAdapter
				.getDefaultAdapter();
		Mirror mirror = new Mirror();
		// get adapter's service
		Object bluetoothManagerService = mirror.on(bluetoothAdapter).get().field("mService");
		if (bluetoothManagerService == null) {
			Log.w(TAG, "couldn't find bluetoothManagerService");
			return "";
		}
		// now get the bluetooth MAC address via the service
		try {
			Object address = mirror.on(bluetoothManagerService).invoke().method("getAddress").withoutArgs();
			if (address != null && address instanceof String) {
				Log.w(TAG, "using reflection to get the BT MAC address: " + address);
				return (String) address;
			}
		} catch (Exception e) {
		}
		return "";
	}

	/**
	 * Reads the wlan0 address from sysfs, upper-cases it and keeps the first 17 characters, the
	 * length of six hex pairs joined by colons such as AA:BB:CC:DD:EE:FF; an IOException gives an
	 * empty string.
	 */
	public static String getMacAddr() {
		try {
			return loadFileAsString("/sys/class/net/wlan0/address")
					.toUpperCase().substring(0, 17);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return "";
	}

	/**
	 * Reads the whole file in chunks of up to 1024 characters and returns the text unchanged,
	 * including any trailing newline.
	 */
	private static String loadFileAsString(String fileName) throws IOException {
		StringBuffer buf = new StringBuffer(1000);
		BufferedReader reader = new BufferedReader(new FileReader(fileName));
		char[] chars = new char[1024];
		int numRead = 0;
		while ((numRead = reader.read(chars)) != -1) {
			buf.append(String.valueOf(chars, 0, numRead));
		}
		;
		reader.close();
		return buf.toString();
	}

	/**
	 * Formats the hardware address of wlan0 as upper-case hex pairs. A missing wlan0 or any
	 * exception gives the fixed all-zero text below, and a null address gives an empty string.
	 */
	private static String getMacAddr02() {
		try {
			List<NetworkInterface> all = Collections
					.list(NetworkInterface.getNetworkInterfaces());
			for (NetworkInterface nif : all) {
				if (!nif.getName().equalsIgnoreCase("wlan0")) {
					continue;
				}
				byte[] macBytes = nif.getHardwareAddress();
				if (macBytes == null) {
					return "";
				}
				StringBuilder res1 = new StringBuilder();
				for (byte b : macBytes) {

					// Each pair gets a trailing colon, and the last colon is removed after the
					// loop; for example, bytes 0x0A and 0xFF give "0A:FF".
					res1.append(String.format("%02X:", b));
				}
				if (res1.length() > 0) {
					res1.deleteCharAt(res1.length() - 1);
				}
				return res1.toString();
			}
		} catch (Exception ex) {
			ex.getMessage();
		}
		return "02:00:00:00:00:00";
	}

	/**
	 * 使用wifi名称 和密码 进行连接
	 * 
	 * @param wifiName
	 *            wifi名称
	 * @param wifiPassWord
	 *            wifi密码
	 * @param securityType
	 *            加密方式
	 */
	private void connectToWifi(String wifiName, String wifiPassWord,
			int securityType) {

		// If Wi‑Fi is off it is switched on first, and the connect attempt is made only when
		// setWifiEnabled reports success.
		if (wifiManager == null)
			wifiManager = (WifiManager) mContext
					.getSystemService(Context.WIFI_SERVICE);

		if (!wifiManager.isWifiEnabled()) {
			boolean result = wifiManager.setWifiEnabled(true);
			if (result) {
				connectWifiByNameAndPassword(wifiName, wifiPassWord,
						securityType);
			}
		} else {
			connectWifiByNameAndPassword(wifiName, wifiPassWord, securityType);
		}
	}

	/**
	 * 根据wifiName , passWord 链接wifi
	 * 
	 * @param wifiSsid
	 *            wifi名称
	 * @param wifiPassword
	 *            wifi密码
	 */
	private void connectWifiByNameAndPassword(String wifiSsid,
			String wifiPassword, int securityType) {

		Log.d(TAG, "连接到 ： " + wifiSsid);
		// configWifiInfo reuses a saved configuration with the same SSID, so its networkId is
		// kept; a new configuration starts at -1 and is added before it is enabled.
		WifiConfiguration conf = configWifiInfo(mContext, wifiSsid,
				wifiPassword, securityType);
		WifiManager wifiManager = (WifiManager) mContext
				.getSystemService(Context.WIFI_SERVICE);
		int networkId = conf.networkId;
		if (networkId == -1) {
			networkId = wifiManager.addNetwork(conf);
		}
		// Passing true also disables the other configured networks, so the device attempts only
		// this one.
		boolean result = wifiManager.enableNetwork(networkId, true/*
																	 * 为 true
																	 * 则 链接
																	 * wifi ，
																	 * 为false
																	 * 仅保存到
																	 * 列表中不链接
																	 */);
	}

	private WifiConfiguration configWifiInfo(Context context, String SSID,
			String Password, int securityType) {
		String ssid = SSID;
		String password = Password;
		WifiManager wm = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiConfiguration existingConfig = null;
		if (null != wm) {
			List<WifiConfiguration> existingConfigs = wm
					.getConfiguredNetworks();
			if (null != existingConfigs) {
				for (WifiConfiguration existingConfigTmp : existingConfigs) {
					// Saved SSIDs carry surrounding quotes, so the search compares against the
					// quoted name; a saved entry with a null SSID would throw here.
					if (null != existingConfigTmp
							&& existingConfigTmp.SSID.equals("\"" + ssid + "\"")) {
						existingConfig = existingConfigTmp;
						break;
					}
				}
			}
		}
		WifiConfiguration conf;
		if (existingConfig == null) {
			conf = new WifiConfiguration();
		} else {
			conf = existingConfig;
		}

		// All bit sets are cleared, so a reused configuration keeps none of its old security
		// settings, and any type other than 0, 1 or 2 leaves only the SSID set.
		conf.allowedAuthAlgorithms.clear();
		conf.allowedGroupCiphers.clear();
		conf.allowedKeyManagement.clear();
		conf.allowedPairwiseCiphers.clear();
		conf.allowedProtocols.clear();

		conf.SSID = "\"" + ssid + "\"";
		// 0: 无加密, 1: WEP, 2: WPA
		if (securityType == 0) {
			conf.allowedKeyManagement.set(KeyMgmt.NONE);
		} else if (securityType == 1) {
			conf.hiddenSSID = true;
			// Quoting the WEP key makes the platform treat it as ASCII text rather than hex.
			conf.wepKeys[0] = "\"" + password + "\"";
			conf.allowedAuthAlgorithms.set(AuthAlgorithm.SHARED);
			conf.allowedGroupCiphers.set(GroupCipher.WEP104);
			conf.allowedGroupCiphers.set(GroupCipher.WEP40);
			conf.allowedGroupCiphers.set(GroupCipher.TKIP);
			conf.allowedGroupCiphers.set(GroupCipher.CCMP);
			conf.allowedKeyManagement.set(KeyMgmt.NONE);
			conf.wepTxKeyIndex = 0;
		} else if (securityType == 2) {
			// The quoted key is taken as an ASCII passphrase, and both TKIP and CCMP are allowed
			// as group and pairwise ciphers.
			conf.preSharedKey = "\"" + password + "\"";
			conf.hiddenSSID = true;
			conf.allowedAuthAlgorithms.set(AuthAlgorithm.OPEN);
			conf.allowedGroupCiphers.set(GroupCipher.TKIP);
			conf.allowedKeyManagement.set(KeyMgmt.WPA_PSK);
			conf.allowedPairwiseCiphers.set(PairwiseCipher.TKIP);
			conf.allowedGroupCiphers.set(GroupCipher.CCMP);
			conf.allowedPairwiseCiphers.set(PairwiseCipher.CCMP);
			conf.status = WifiConfiguration.Status.ENABLED;
		}
		return conf;
	}

	/**
	 * Returns "Station" when station Wi‑Fi is on, otherwise "AP" if the hidden isWifiApEnabled
	 * method reports the hotspot on, otherwise an empty string; reflection failures count as off.
	 */
	private String getWifiModel() {
		if (wifiManager == null)
			wifiManager = (WifiManager) mContext
					.getSystemService(Context.WIFI_SERVICE);
		if (wifiManager.isWifiEnabled()) {
			Log.d(TAG, "wifi已打开");
			return "Station";
		}
		try {
			Method method = wifiManager.getClass().getDeclaredMethod(
					"isWifiApEnabled");
			method.setAccessible(true);
			if ((Boolean) method.invoke(wifiManager)) {
				Log.d(TAG, "热点已打开");
				return "AP";
			}

		} catch (Throwable ignored) {
			ignored.getMessage();
		}
		Log.d(TAG, "都未打开");
		return "";
	}

	private void setWifiModel(String wifiModel, String SSID, String Password) {

		// A null or empty mode changes nothing, so a file with a blank mode leaves Wi‑Fi as it is.
		if (wifiModel == null || wifiModel.equals("")) {
			return;
		}

		if (wifiManager == null) {
			wifiManager = (WifiManager) mContext
					.getSystemService(Context.WIFI_SERVICE);
		}

		// Modes are matched case-insensitively, and an unrecognised mode does nothing.
		if (wifiModel.equalsIgnoreCase("station")) {
			if (!wifiManager.isWifiEnabled()) {
				wifiManager.setWifiEnabled(true);
			}
		} else if (wifiModel.equalsIgnoreCase("AP")) {
			// Station Wi‑Fi is turned off before the hotspot is started.
			wifiManager.setWifiEnabled(false);
			setWifiApEnabled(SSID, Password);
		}
	}

	public void setWifiApEnabled(String SSID, String Password) {
		Log.d(TAG, "打开热点");
		try {
			WifiConfiguration apConfig = new WifiConfiguration();
			// The SSID and key are set without quotes here, unlike the station configurations
			// built in configWifiInfo.
			apConfig.SSID = SSID;
			apConfig.preSharedKey = Password;
			// 4: WPA2_PSK
			apConfig.allowedKeyManagement.set(4);
			// The hotspot is started through the hidden setWifiApEnabled method by reflection, and
			// any failure is only printed.
			Method method = wifiManager.getClass().getMethod(
					"setWifiApEnabled", WifiConfiguration.class, boolean.class);
			method.invoke(wifiManager, apConfig, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 获取热点名称
	public String getWifiApSSID() {
		if (wifiManager == null)
			wifiManager = (WifiManager) mContext
					.getSystemService(Context.WIFI_SERVICE);
		Method method = null;
		try {
			// If the lookup fails, method stays null, the invoke below throws into the catch, and
			// null is returned.
			method = wifiManager.getClass().getMethod("getWifiApConfiguration");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			WifiConfiguration config = (WifiConfiguration) method
					.invoke(wifiManager);
			return config.SSID;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	// 获取热点密码
	public String getWifiApSharedKey() {
		Method method = null;
		try {
			// This is the same lookup as in getWifiApSSID but returns preSharedKey; wifiManager
			// must already be set, because this method does not fetch it.
			method = wifiManager.getClass().getMethod("getWifiApConfiguration");
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		try {
			WifiConfiguration config = (WifiConfiguration) method
					.invoke(wifiManager);
			return config.preSharedKey;
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

}
