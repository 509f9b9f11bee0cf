/*
 * Keeps the app's INI files on disk: the server address and storage time in mpu.ini, a one-time
 * user label file, and a device identity file saved under two directories. The static methods work
 * only with fixed paths and need no instance. The identity methods need the instance, because its
 * two file paths are built from the Context given to the constructor. createAuthIni calls
 * readAuthIni first, so an ID already saved on disk survives each rewrite of the file.
 */
package com.mivibex.common;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.mivibex.adapter.BVPU_ServerParam;
import com.mivibex.mpu.R;
import com.mivibex.share.SharedTools;

import java.io.File;

public class IniManage {
	private Context context;

	/**
	 * Shared instance handed out by getInstance; it is created lazily on the first call.
	 */
	private static IniManage iniManage = null;

	public static final String ADDRESS_DIR = MPUPath.MPU_PATH_ROOT
			+ "/mpu.ini";
 /**
  * Main identity file, under the built path; readAuthIni tries this one first.
  */
 private String AuthIniPath;
 /**
  * Second copy of the identity file, under the default path; it is read only when the main file is
  * missing.
  */
 private String AuthIniPath2;

	private  static final String AUTH_USERLABEL_DIR = MPUPath.MPU_PATH_CONFIG
			+ "/.UserLabel.ini";

	public IniManage(Context context) {
		this.context = context;
		AuthIniPath = MPUPath.getBuiltPath(context) + "/.PID";
		AuthIniPath2= MPUPath.getDefaultPath(context) + "/.PID";
	}

	/**
	 * @Title: getInstance
	 * @Description: 获取唯一IniManage实例
	 * @return IniManage
	 */
	public static IniManage getInstance(Context context) {
		// The Context passed on the first call is the one kept; Contexts passed on later calls are
		// ignored.
		if (iniManage == null) {
			iniManage = new IniManage(context);
		}
		return iniManage;
	}

	/**
	 * @Title: isExist
	 * @Description: 判断ini文件存在
	 * @return boolean
	 */
	public static boolean isExist() throws Exception {
		// Any exception while checking the file is treated as if the file were absent, so callers
		// only ever get false in that case.
		try {
			boolean exist = new File(ADDRESS_DIR).exists();
			if (!exist) {
				return false;
			}
		} catch (Exception e) {
			return false;
		}
		return true;
	}

	/**
	 * @Title: createIni
	 * @Description: 创建mpu.ini
	 */
	public static void createIni(BVPU_ServerParam param, MPUShareDate mpuDate) {
		IniFileTools ini = new IniFileTools();
		// Writes the ip and port of the address section and the time of the storage section;
		// readIni expects these same keys.
		ini.set("address", "ip", param.szServerAddr);
		ini.set("address", "port", param.iServerPort);
		ini.set("storage", "time", mpuDate.getStorageTime());
		ini.save(new File(ADDRESS_DIR));

	}

	/**
	 * @Title: readIni
	 * @Description: 读取mpu.ini的内容
	 */
	public static void readIni(BVPU_ServerParam param, MPUShareDate mpuDate) {
		IniFileTools ini = new IniFileTools(new File(ADDRESS_DIR));
		Object string = ini.get("address", "ip");
		// Requires every key to be present: a missing ip gives a null here, and String.valueOf
		// turns a missing port or time into "null", which parseInt rejects.
		param.szServerAddr = string.toString();

		int port = Integer.parseInt(String
				.valueOf(ini.get("address", "port")));
		param.iServerPort = port;

		int storageTime = Integer.parseInt(String.valueOf(ini.get("storage",
				"time")));
		mpuDate.setStorageTime(storageTime);

	}

	public static void readAuthUserLabelIni(Context context) {
		File file = new File(AUTH_USERLABEL_DIR);
		if (!file.exists()) {
			Log.d("AuthenticaActivity", ".UserLabel.ini not exists!");
			return;
		}
		IniFileTools ini = new IniFileTools(file);
		Object label = ini.get("Auth", "UserLabel");
		String string2 = label == null ? null : label.toString();
		// A valid label is exactly 38 characters and starts with "label_", so 32 characters follow
		// the prefix; anything else only shows a toast and leaves the file in place.
		if (TextUtils.isEmpty(string2) || string2.length() != 38
				|| !string2.startsWith("label_")) {
			Toast.makeText(
					context,
					".UserLabel.ini"
							+ context
									.getString(R.string.QRcode_format_incorrect),
					Toast.LENGTH_LONG).show();
			return;
		}
		SharedTools shared = new SharedTools(context);
		shared.setShareString("mpu_auth_user_label", string2);
		Log.i("AuthenticaActivity", "readAuthUserLabelIni = " + string2);
		// The file is deleted only after the label is stored in shared preferences, so a good
		// label file is used once.
		boolean result = file.delete();
		Log.i("AuthenticaActivity", "delete .UserLabel.ini success? = "
				+ result);
	}

	public class AuthIniEntity {
		public String szAndroidID;
		public String szSerialNumber;
	}

	public void createAuthIni() {
		SharedTools share = new SharedTools(context);

		String szSerialNumber = share.getShareString(
				"mpu_auth_Serial_Number", "");
		
		IniFileTools ini = new IniFileTools();

		// Never null: readAuthIni returns an empty entity when neither file exists.
		AuthIniEntity t = readAuthIni();

		String szMacID = null;

			// The current ANDROID_ID is only a fallback; an ID already saved in the file takes
			// priority below, so the stored ID stays the same across rewrites.
			szMacID = Settings.Secure.getString(context.getContentResolver(),
					Settings.Secure.ANDROID_ID);
		

		if (t != null) {
			if (!TextUtils.isEmpty(t.szAndroidID)) {
				szMacID = t.szAndroidID;
			}

			// Here the priority is the other way round: the serial number in shared preferences
			// wins, and the file's value is used only when the preference is empty.
			if (TextUtils.isEmpty(szSerialNumber)
					&& !TextUtils.isEmpty(t.szSerialNumber))
				szSerialNumber = t.szSerialNumber;
		}
		ini.set("INFO", "ID", szMacID);
		ini.set("INFO", "SN", szSerialNumber);
		ini.save(new File(AuthIniPath));
		// The second copy is skipped when both paths point to the same file.
		if(!AuthIniPath.equals(AuthIniPath2))
			ini.save(new File(AuthIniPath2));

	}

	/**
	 * Fields stay null when a key is missing or empty, so callers must check each field
	 * themselves.
	 */
	public synchronized AuthIniEntity readAuthIni() {
		AuthIniEntity result = new AuthIniEntity();
		File file=new File(AuthIniPath);
		if(!file.exists())
		{
			file=new File(AuthIniPath2);
			if(!file.exists())
			    return result;
		}
		IniFileTools ini = new IniFileTools(file);
		if (ini.get("INFO", "ID") != null) {
			String szAndroidID = ini.get("INFO", "ID").toString();
			if (!TextUtils.isEmpty(szAndroidID)) {
					result.szAndroidID = szAndroidID;
			}
		}
		if (ini.get("INFO", "SN") != null) {
			String szSerialNumber = ini.get("INFO", "SN").toString();
			if (!TextUtils.isEmpty(szSerialNumber)) {
					result.szSerialNumber = szSerialNumber;
			}
		}
		return result;
	}
}
