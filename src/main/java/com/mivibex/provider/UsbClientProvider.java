package com.mivibex.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.util.Log;

import com.mivibex.adapter.BVCU_PUCFG_ZFYInfo;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.share.SharedTools;

public class UsbClientProvider {
	public static final String AUTOHORITY = "com.mivibex.usbclient:LocalProvider";
	static final Uri BASE_URI = Uri.parse("content://" + AUTOHORITY + "/dev_info");

	private static final String TAG = "UsbClientProvider";

    /**
     * These are shared by every instance and change only through setDID and setPID.
     */
    private static  String deviceID = "000000";
    private static  String userID = "000000";

	private MPUApplication mpu = null;
	private SharedTools sharedTools;
	private BVCU_PUCFG_ZFYInfo mZfyInfo = new BVCU_PUCFG_ZFYInfo();
	public UsbClientProvider(Context context) {
		this.mpu = (MPUApplication)context.getApplicationContext();
		sharedTools = mpu.getSharedTools();

		// The cursor is read once here; later getters see these values until getZFYInfo() is
		// called again.
		getZFYInfo();
	}

	public static String getDID()
	{
		return deviceID;
	}
	public  BVCU_PUCFG_ZFYInfo getZFYInfo()
	{
		// If the provider is missing, the cursor is null and fields keep earlier values; with
		// several rows the last row wins. The cursor is closed after the rows are read.
		Cursor c = mpu.getContentResolver().query(BASE_URI, null, null, null, null);
		while (c != null && c.moveToNext())
		{
			mZfyInfo.szSerial = c.getString(c.getColumnIndex(FieldDefine.SHARE_KEY_DEV_ID));
			mZfyInfo.szUserNo = c.getString(c.getColumnIndex(FieldDefine.SHARE_KEY_POLICE_NUM));
			mZfyInfo.szUnitName = c.getString(c.getColumnIndex(FieldDefine.SHARE_KEY_UNIT_NAME));
			mZfyInfo.szUnitNo = c.getString(c.getColumnIndex(FieldDefine.SHARE_KEY_UNITNO));
			mZfyInfo.szUserName = c.getString(c.getColumnIndex(FieldDefine.SHARE_KEY_USER_NAME));
			Log.d(TAG, "-------------->" + mZfyInfo.szSerial + ":" + mZfyInfo.szUserNo);
		}
		if (c != null)
			c.close();
		return mZfyInfo;
	}

	public static String getPID()
	{
		return userID;
	}

	public static void setDID(String did)
	{
		deviceID = did;
	}
	public static void setPID(String pid)
	{
		userID = pid;
	}
	public int getVideoSize(int initSize)
	{
		return sharedTools.getShareInt(FieldDefine.SHARE_KEY_VIDEO_SIZE, initSize);
	}
	public void setVideoSize(int videoSize)
	{
		sharedTools.setShareInt(FieldDefine.SHARE_KEY_VIDEO_SIZE, videoSize);
	}

	/**
	 * A field that no cursor row ever filled is null and yields the default: with nothing read,
	 * getDeviceID("X") returns "X".
	 */
	public String getDeviceID(String initDeviceID)
	{
		if (mZfyInfo.szSerial != null)
			return mZfyInfo.szSerial;
		else
			return initDeviceID;
	}

	public String getPoliceID(String initPoliceID)
	{
		if (mZfyInfo.szUserNo != null)
			return mZfyInfo.szUserNo;
		else
			return initPoliceID;
	}

	public String getUserName(String initUsername)
	{
		if (mZfyInfo.szUserName != null)
			return mZfyInfo.szUserName;
		else
			return initUsername;
	}

	public String getUnitNumber(String initUnitNumber)
	{
		if (mZfyInfo.szUnitNo != null)
			return mZfyInfo.szUnitNo;
		else
			return initUnitNumber;
	}
	public String getUnitName(String initUnit)
	{
		if (mZfyInfo.szUnitName != null)
			return mZfyInfo.szUnitName;
		else
			return initUnit;
	}

	/**
	 * 对于设备的密码
	 */
	public String getPassword(String initPassword)
	{
		// Ignores the provider data and always returns the argument.
		return initPassword;
	}
}
