/*
 * Collects device and app details and sends them as JSON over the MPUService connection in two
 * requests. auth builds a BVAuth_Request and passes it to bill, and getAuthID fills this tool's
 * BillEntity and passes it to auth_imei. Each call starts its own thread for the packing and
 * sending. Both requests share packAndroidEntity for screen metrics, Android ID, device ID,
 * fingerprint and MAC address. The constructor casts the context to VideoPreviewActivity and its
 * application to MPUApplication, so the tool must be built from that activity.
 */
package com.mivibex.bill;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.google.gson.Gson;
import com.zenlezo.autosdk.user.UserSettingManager;
import com.mivibex.adapter.BVPU_MPUAndroidEntity;
import com.mivibex.common.IniManage;
import com.mivibex.common.MPUPath;
import com.mivibex.mpu.VideoPreviewActivity;
import com.mivibex.mpu.process.AuthProcess;
import com.mivibex.mpu.process.UpdateAuthParamProcess;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.mpu.service.MPUService;
import com.mivibex.share.SharedTools;

import java.lang.reflect.Method;

public class BillTool {
	
	private static String TAG = "BillTool";
	/**
	 * One instance per tool, and each getAuthID call overwrites its fields before serializing it.
	 */
	private BillEntity billEntity = new BillEntity();
	private Context context;
	private MPUApplication mpu;
	private SharedTools sharedTools;
	private static final int TOAST_EXIT = 999;
	private com.mivibex.mpu.process.Process updateAuthParam;
	private com.mivibex.mpu.process.Process authProcess;
	private VideoPreviewActivity activity;
	
	public BillTool(Context context) {
		this.context = context;
		// Throws ClassCastException if the context is not a VideoPreviewActivity.
		this.activity = (VideoPreviewActivity) context;
		mpu = (MPUApplication)context.getApplicationContext();
		sharedTools = new SharedTools(context);
	}

	/**
	 * Reflective handle shared by all instances, looked up on the first call and reused
	 * afterwards.
	 */
	private static Method getStringMethod;

	/**
	 * 获取系统属性
	 *
	 * @param str 属性名
	 * @param def 默认值
	 * @return 属性值或默认值
	 */
	public static String getSystemPropertiesString(String str, String def) {
		// Any failure, such as the class being missing, the lookup being refused or the invocation
		// throwing, is logged and the call falls through to return def.
		try {
			if (getStringMethod == null) {
				Class<?> systemProperties = Class.forName("android.os.SystemProperties");
				getStringMethod = systemProperties.getMethod("get", String.class, String.class);
			}
			// Called with a null receiver because the target method is static.
			return (String) getStringMethod.invoke(null, str, def);
		} catch (Exception ex) {
			Log.e(TAG,"Platform error: " + ex.toString());
		}
		return def;
	}

	/**
	 * 打包
	 */
	void packBillEntity(){
		
		billEntity.setPath(MPUPath.getBuiltPath(context));
		billEntity.setSzLicense(LicenseTool.getLicense());
		
		// Passes null so that the model-specific branch in packAndroidEntity has no request to set
		// a key ID on.
		BVPU_MPUAndroidEntity entity = packAndroidEntity(null);
		billEntity.setStEntity(entity);
		
		// A null or empty auth parameter is replaced by the literal "NULL" and stored back into
		// the application's auth entity, so later readers see "NULL" as well.
		if(TextUtils.isEmpty(mpu.getAuthEntity().getAuthParam())){
			mpu.getAuthEntity().setAuthParam("NULL");
		}
		
		billEntity.setSzAuthParam(mpu.getAuthEntity().getAuthParam());
	}
	
	/**
	 * Creates both process objects but registers only updateAuthParam with the connection's
	 * process manager.
	 */
	private void addProcess(){
		updateAuthParam = new UpdateAuthParamProcess(context);
		authProcess = new AuthProcess(context);
		
		MPUService.Connection connection = ((MPUApplication) context.getApplicationContext())
				.getmConnection();
		connection.getProcessManager().addProcess(updateAuthParam);
	}
	/**
	 * 向服务器询问授权串
	 */
	public void auth(){

		Log.i(TAG , "auth");
		// The connection is fetched on the calling thread and used from the worker thread.
		final MPUService.Connection mConnection = ((MPUApplication) context.getApplicationContext()).getmConnection();
		new Thread(new Runnable() {
			@Override
			public void run() {

				BVAuth_Request request = packBVAuthRequestEntity();
				Gson gson = new Gson();
				String billj = gson.toJson(request, BVAuth_Request.class);
				Log.i("BillTool" ,billj );
				mConnection.bill(billj);
			}
		}).start();

	}
	
	/**
	 * 向服务器询问授权码
	 */
	public void getAuthID() {

		final MPUService.Connection connection = ((MPUApplication) context.getApplicationContext()).getmConnection();
				new Thread(new Runnable() {
			@Override
			public void run() {
				// Packing runs on the worker thread, so the license file reads and writes in
				// LicenseTool happen off the caller's thread too.
				packBillEntity();
				Gson gson = new Gson();
				String billj = gson.toJson(billEntity, BillEntity.class);
				Log.i("BillTool" ,billj );
				connection.auth_imei(billj);
			}
		}).start();

	}
	
	private BVAuth_Request packBVAuthRequestEntity(){
		BVAuth_Request entity = new BVAuth_Request();
	
		entity.setSzProductKey(mpu.getPreviewEntity().getAuthKey());
		// Each value comes from shared preferences and defaults to an empty string when the key is
		// unset.
		entity.setUserLabel(sharedTools.getShareString("mpu_auth_user_label", ""));
		entity.setSzInnerInfo(sharedTools.getShareString("mpu_auth_inner_info", ""));
		entity.setSzSerialNumber(sharedTools.getShareString("mpu_auth_Serial_Number", ""));
		
		entity.setSzHardwareSN(Build.FINGERPRINT);
	
		// Passes the request itself so that, on one device model, packAndroidEntity can also set
		// its key ID.
		entity.setStEntity(packAndroidEntity(entity));
		
		// Formats the ID as eight zero-padded uppercase hex digits: 255 becomes "000000FF", and -1
		// becomes "FFFFFFFF" because of two's complement.
		entity.setSzAppDeviceID(String.format("%08X", mpu.getServerParam().iDeviceID));
		entity.setSzAppType("MPU");
		entity.setSzDeveloperAppID("");
		entity.setSzDeveloperRsaN("");
		entity.setSzDeveloperRsaE("");
		return entity;
	}
	
	private BVPU_MPUAndroidEntity packAndroidEntity(BVAuth_Request entity){
		BVPU_MPUAndroidEntity entity1 = new BVPU_MPUAndroidEntity();
		
		DisplayMetrics dm = context.getApplicationContext().getResources().getDisplayMetrics();
		
		int densityDpi     = dm.densityDpi;
		int heightPixels   = dm.heightPixels;
		int widthPixels    = dm.widthPixels;
		
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo ;
		// With no Wi-Fi manager, wifiInfo stays null and the MAC address falls back to the fixed
		// placeholder below.
		if (wifiManager != null) {
			wifiInfo = wifiManager.getConnectionInfo();
		}else {
			wifiInfo = null;
		}
		entity1.iAPILevel = Build.VERSION.SDK_INT;
		
		entity1.iDensityDpi = densityDpi;
		entity1.iHeightPixels = heightPixels;
		entity1.iWidthPixels = widthPixels;
		IniManage iniManage = IniManage.getInstance(context);
		IniManage.AuthIniEntity authIniEntity = iniManage.readAuthIni();
		// 优先使用配置文件中的 AndroidID
		if (authIniEntity != null && !TextUtils.isEmpty(authIniEntity.szAndroidID)) {
			entity1.szAndroidID = authIniEntity.szAndroidID;
		}else {
			entity1.szAndroidID = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		
		entity1.szBoard = Build.BOARD;
		entity1.szBrand = Build.BRAND;
		entity1.szBuildTime = String.valueOf(Build.TIME);
		
		// On two specific model strings, the device ID comes from the gsm.serial system property
		// and is cut to its first 16 characters. A 20-character serial keeps 16, a shorter one is
		// kept whole, and a missing property gives "".
		if(Build.MODEL.equals("T6A") || Build.MODEL.equals("T8")){
			String serial = getSystemPropertiesString("gsm.serial", "");
			if(serial.length() >= 16)
           	   serial = serial.substring(0, 16);
			entity1.szDeviceID = serial;
		}else if (ActivityCompat.checkSelfPermission(context,
				Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED
				&& telephonyManager != null ) {

			if (android.os.Build.VERSION.SDK_INT >= 26){
				entity1.szDeviceID = telephonyManager.getImei(0);
			} else {
				if (android.os.Build.VERSION.SDK_INT >= 23){
					entity1.szDeviceID = telephonyManager.getDeviceId(0);
				} else {
					entity1.szDeviceID = telephonyManager.getDeviceId();
				}
			}
		}

		// A device ID that is still null at this point, for example when the telephony call
		// returned null, is replaced with a fixed fallback string.
		if(entity1.szDeviceID == null)
			entity1.szDeviceID = "beso_def";
		
		// On one model string, both the fingerprint and, when a request was passed, its key ID
		// come from UserSettingManager.GetDevID. Every other model uses Build.FINGERPRINT.
		if(Build.MODEL.equals("msm8953 for arm64")){
			UserSettingManager instance = UserSettingManager.getInstance();
			entity1.szFingerPrint = instance.GetDevID();
			if(entity != null){
				entity.setSzKeyID(instance.GetDevID());
			}
		}else{
			entity1.szFingerPrint = Build.FINGERPRINT;
		}
		
		entity1.szHardware = Build.HARDWARE;
		
		if (wifiInfo == null) {
			entity1.szMacAddress = "02:00:00:00:00:00";
		}else {
			entity1.szMacAddress = wifiInfo.getMacAddress();
		}
		
		entity1.szModel = Build.MODEL;
		entity1.szRadio = Build.getRadioVersion();
		return entity1;
	}
}
