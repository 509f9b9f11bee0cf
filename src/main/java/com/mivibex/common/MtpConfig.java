/*
 * Keeps SDCard/MTP.ini (section ZFY with PolNo, DevNo, Width and Height) in step with application
 * state, and only on model len6737t_36_n. initData reads the file when present or creates it from
 * current values. Reading pushes the PID into UsbClientTool, validates the resolution into the
 * camera parameters, refreshes OSD item 5 and rewrites the file. The update methods rewrite the
 * file from current values. One shared instance comes from getInstance.
 */
package com.mivibex.common;

import android.content.Context;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.share.SharedTools;

import java.io.File;

/**
 * MtpConfig
 * 读写MTP配置文件.
 */
public class MtpConfig {
	private final String TAG = "MtpConfig";
	
	private SharedTools sharedTools;
	/* 录像仪属性文件 SDCard/MTP.ini */
	private Context context;
	private MPUApplication mpu;
	/**
	 * Resolved once when the object is constructed.
	 */
	private String path = Environment.getExternalStorageDirectory() + "/MTP.ini";
	private final String szSection = "ZFY";
	private final String szPolNo = "PolNo";	// PID
	private final String szDevNo = "DevNo";	// Device ID
	// MTP.ini 文件保存录像仪PID、设备ID、宽度、高度
	private final String szWidth = "Width";
	private final String szHeight = "Height";
	
	private static MtpConfig mtpConfig;
	
	public MtpConfig(Context c) {
		context = c;
		mpu = (MPUApplication) context.getApplicationContext();
		sharedTools = new SharedTools(c);
	}
	
	/**
	 * Creates the instance on first use with that caller's context. Later contexts are ignored.
	 */
	public static MtpConfig getInstance(Context context) {
		if (mtpConfig == null) {
			mtpConfig = new MtpConfig(context);
		}
		return mtpConfig;
	}

	
	public void initData() {
		if (!allowExecution())
			return;
		// 初始化：文件存在则读出其中的值，否则用当前值创建
		if (isExist()) {
			readMtpConfigIni();
		} else {
			createMtpConfigIni("");
		}
	}

	
	/**
	 * 只支持指定设备 len6737t_36_n.
	 * 
	 * @return
	 */
	private boolean allowExecution() {
		if(!Build.MODEL.equals("len6737t_36_n")){
			return false;
		}
		return true;
	}


	/**
	 * 创建MTP.ini。 录像仪属性。 SDCard/MTP。
	 */
	private void createMtpConfigIni(String pID) {
		IniFileTools iniFileTools = new IniFileTools();
		iniFileTools.setLineSeparator("\r\n");	// 使用 CRLF 换行
		// A null or empty pID falls back to the current UsbClientTool PID, so passing "" just
		// rewrites the current values.
		iniFileTools.set(szSection, szPolNo, pID == null	// 为空时使用当前PID
													|| pID.equals("")
												? UsbClientTool.getPID() : pID);
		// Formats as 8 zero-padded uppercase hex digits: device ID 255 gives "PU_000000FF", and -1
		// gives "PU_FFFFFFFF".
		iniFileTools.set(szSection, szDevNo, String.format("PU_%08X", mpu.getServerParam().iDeviceID));
		iniFileTools.set(szSection, szWidth, mpu.getCameraParam().width);
		iniFileTools.set(szSection, szHeight, mpu.getCameraParam().height);
		iniFileTools.save(new File(path));
		Utils.scanFolder(context, path);
	}
	
	/**
	 * 读MTP.ini。
	 */
	private void readMtpConfigIni() {
		if (!isExist() || !allowExecution()) {
			return;	// 存在判断
		}
		IniFileTools tools = new IniFileTools(new File(path));
		UsbClientTool.setPID(tools.get(szSection, szPolNo).toString());
		
		int width;
		int height;
		try {
			width = Integer.parseInt(String.valueOf(tools.get(szSection, szWidth)));
			height = Integer.parseInt(String.valueOf(tools.get(szSection, szHeight)));
		} catch (NumberFormatException e) {
			width = 0;	// an unreadable value counts as invalid
			height = 0;
		}
		// Width and height are checked independently, so 1280 by 1080 passes. A width of 800
		// replaces both values with the saved settings, which default to 1280 by 720.
		if ((width != 720 && width != 1280 && width != 1920)
				|| (height != 480 && height != 720 && height != 1080)) {	// 文件中的分辨率无效时使用设置中的值
			Log.w(TAG, "readMtpConfigIni width or height error");
			width = sharedTools.getShareInt("resolution_width", 1280);
			height = sharedTools.getShareInt("resolution_height", 720);
		}
		mpu.getCameraParam().width = width;
		mpu.getCameraParam().height = height;

		// 更新 OSD 显示的 PID
		if (mpu.getOSDConfig() != null) {
			// Item 5 carries the "DID PID" text, so stItem must have at least six entries.
			mpu.getOSDConfig().stItem[5].szRenderText = UsbClientTool.getDID() + " " + UsbClientTool.getPID();
		}
		if (mpu.getPhotoOSDConfig() != null) {
			mpu.getPhotoOSDConfig().stItem[5].szRenderText = UsbClientTool.getDID() + " " + UsbClientTool.getPID();
		}
		// 重新写入 MTP.ini
		createMtpConfigIni("");
	}
	
	/**
	 * 从MTP.ini 读取PID。
	 * 同时更新录像仪PID OSD
	 */
	public void setPIDFromMtpConfig() {
		// Unlike readMtpConfigIni, this leaves the resolution and the file untouched. It refreshes
		// the OSD only when custom OSD text is off, also re-sending the OSD config and updating
		// the preview's edit field.
		if (!isExist() || !allowExecution()) {
			return;	// 存在判断
		}
		IniFileTools tools = new IniFileTools(new File(path));
		String pidFromConfig = tools.get(szSection, szPolNo).toString();
		UsbClientTool.setPID(pidFromConfig);
		
		// 更新录像仪PID OSD
		if (!mpu.getPreviewEntity().isOsdCustomText()) {
			if (mpu.getOSDConfig() != null) {
				mpu.getOSDConfig().stItem[5].szRenderText = UsbClientTool.getDID()
						+ " " + UsbClientTool.getPID();
			}
			if (mpu.getPhotoOSDConfig() != null) {
				mpu.getPhotoOSDConfig().stItem[5].szRenderText = UsbClientTool.getDID()
						+ " " + UsbClientTool.getPID();
			}
			if (mpu.getmConnection() != null) {
				// Re-sends the whole OSD config string so the changed item 5 takes effect. This is
				// skipped when no connection exists.
				mpu.getmConnection().initOSD(mpu.getOSDConfigString(), mpu.getFontFilePath());
			}
			// 更新预览界面的 osd 显示为PID
			if (mpu.getPreviewActivity() != null)
				mpu.getPreviewActivity().osdEdit
						.setText(UsbClientTool.getDID() + " " + UsbClientTool.getPID());
		}
	}
	
	/**
	 * 更新MTP.ini PID。
	 */
	public void updateMtpConfigPID(String pID) {
		if (!allowExecution()) {
			return;
		}
		createMtpConfigIni(pID);
	}
	
	
	/**
	 * 更新MTP 的分辨率配置.
	 */
	public void updateMtpConfigResolution() {
		if (!allowExecution()) {
			return;
		}
		createMtpConfigIni("");
	}
	
	/**
	 * MTP ini 文件存在判断.
	 */
	private boolean isExist() {
		// Also reports false when File.exists throws, for example with a SecurityException.
		boolean res = false;
		try {
			res = new File(path).exists();
			if (!res)	// 文件不存在
				return false;
		} catch (Exception e) {
			Log.i(TAG, "" + e.toString());
			return false;
		}
		return true;
	}
	
	
}
