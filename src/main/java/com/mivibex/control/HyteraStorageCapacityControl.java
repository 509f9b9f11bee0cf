/*
 * Checks the external storage card and reports its state as one of six int codes, then turns bad
 * states into messages for a preview activity's handler. getTFStorageCapacity checks, in order,
 * that at least two storages are listed, that external storage is mounted, that the haveRoot check
 * passes, and that a test directory can be created. It then compares the free space reported by
 * StatFs against thresholds. A single instance is kept in a static field and built on the first
 * init call. The class also stores a configured default server address in the login history and
 * applies a configured antibanding value to the camera.
 */
package com.mivibex.control;

import android.content.Context;
import android.hardware.Camera;
import android.os.Environment;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;

import com.mivibex.adapter.BVPU_ServerParam;
import com.mivibex.common.HyteraMPUParameter;
import com.mivibex.common.HyteraSaveMetaInfo;
import com.mivibex.common.LoginInfoEntity;
import com.mivibex.common.MPUPath;
import com.mivibex.common.Utils;
import com.mivibex.mpu.StorageInfo;
import com.mivibex.mpu.VideoPreviewActivity;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.share.SharedTools;
import com.mivibex.sqlite.HistoryDBTools;
import com.mivibex.sqlite.MPUDBHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;

/**
 * 存储容量监控
 */
public class HyteraStorageCapacityControl {

	private final String TAG = "HyteraStorageCapacity";

	private Context context;

	private MPUApplication mpu;

	private VideoPreviewActivity activity;

	private MPUDBHelper helper;

	/**
	 * This static flag is read and written only through isHyteraAlertState and
	 * setHyteraAlertState.
	 */
	private static boolean hyteraAlertState = false;

	private static HyteraStorageCapacityControl hytera;

	/**
	 * 外置SD卡不存在
	 */
	public static final int HYTERA_STORAGE_NOT_MOUNTED = 4;

	/**
	 * 外置SD卡无法写入
	 */
	public static final int HYTERA_STORAGE_NOT_WRITE = 5;

	/**
	 * 外置SD卡存储空间不大于400M
	 * */
	public static final int HYTERA_STORAGE_FULL = 0;

	/**
	 * 外置SD卡存储空间小于2G
	 * */
	public static final int HYTERA_STORAGE_INSUFFICIENT = 1;

	/**
	 * 外置SD卡正常
	 * */
	public static final int HYTERA_STORAGE_NORMAL = 2;

	/**
	 * 外置SD卡异常
	 * */
	public static final int HYTERA_STORAGE_EXCEPTION = 3;

	private List<StorageInfo> storage;

	/**
	 * Hold the last sizes measured by getTFStorageCapacity, in whole megabytes; they keep their
	 * previous values when a check returns before StatFs is read.
	 */
	public static double totalSpace, availableSpace;
	public static boolean flag1, flag2;

	private SharedTools sharedTools;

	/**
	 * The VideoPreviewActivity built here only supplies the handler that the warning methods post
	 * to.
	 */
	private HyteraStorageCapacityControl(Context context) {
		this.context = context;
		sharedTools = new SharedTools(context);
		mpu = (MPUApplication) context.getApplicationContext();
		activity = new VideoPreviewActivity();
		helper = new MPUDBHelper(context);
	}

	/**
	 * 初始化
	 * 
	 * @param context
	 */
	public static HyteraStorageCapacityControl init(Context context) {
		// The first context wins; later calls return the same instance and ignore their argument.
		if (hytera == null) {
			hytera = new HyteraStorageCapacityControl(context);
		}

		return hytera;
	}

	/**
	 * 判断存储容量是否充足
	 * 
	 * @return
	 * 
	 *         <pre>
	 *         HYTERA_STORAGE_NOT_WRITE 无法写入
	 *         HYTERA_STORAGE_NOT_MOUNTED 存储器不存在
	 *         HYTERA_STORAGE_EXCEPTION 存储器异常
	 *         HYTERA_STORAGE_FULL 存储器满了
	 *         HYTERA_STORAGE_INSUFFICIENT 存储器空间不足
	 *         HYTERA_STORAGE_NORMAL 存储正常
	 *         </pre>
	 */
	public int getTFStorageCapacity() {

		// 主要是对TF卡进行检测
		// 获取全部存储路径
		storage = MPUPath.listAvaliableStorage(context);
		// Example: a storage list with one entry has size 1, and the method returns
		// HYTERA_STORAGE_NOT_MOUNTED before any other check.
		if (storage.size() < 2) {
			// 没有外接sd卡
			return HYTERA_STORAGE_NOT_MOUNTED;
		}
		// This checks the primary external storage state. If it is not MEDIA_MOUNTED, the method
		// falls through and returns NOT_MOUNTED.
		String state = Environment.getExternalStorageState();
		// 检测是否存在存储器
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			// 检测对存储器的写权限
			if (!HyteraSaveMetaInfo.getInstance(context).haveRoot("")) {
				Log.i(TAG, "\u5916\u7f6eSD\u5361\u6ca1\u6709Root\u6743\u9650");
				return HYTERA_STORAGE_NOT_WRITE;
			}

			// 创建一个test文件夹判断是否可写入
			try {
				File test = null;
				// The result of mkdir is not used; the second exists check decides writability,
				// and an existing directory is deleted again afterwards.
				test = new File(MPUPath.getDefaultPath(context)
						+ "/Test_123");
				if (!test.exists()) {
					test.mkdir();
				}
				// 判断test是否可写入文件
				if (!test.exists()) {
					Log.i(TAG, "\u5916\u7f6eSD\u5361\u4e0d\u53ef\u5199");
					return HYTERA_STORAGE_NOT_WRITE;
				}
				// 删除test文件夹
				MPUPath.deleteDirWihtFile(test);
			} catch (Exception e) {
				Log.i(TAG, "\u5916\u7f6eSD\u5361\u5f02\u5e38");
				return HYTERA_STORAGE_EXCEPTION;
			}
			// Runs only after the card has passed the write test, and before StatFs reads
			// MPU_USER_PATH_RECORD.
			mpu.getLoadConfig().updatePathForSDcardChange();

			StatFs statFs;
			try {
				statFs = new StatFs(MPUPath.MPU_USER_PATH_RECORD);
				Log.i(TAG, "\u8def\u5f84=" + MPUPath.MPU_USER_PATH_RECORD);
			} catch (Exception e) {
				// The second attempt repeats the same constructor call; if it also throws, the
				// method reports EXCEPTION.
				try {
					statFs = new StatFs(MPUPath.MPU_USER_PATH_RECORD);
				} catch (Exception e1) {
					e1.printStackTrace();
					return HYTERA_STORAGE_EXCEPTION;
				}

			}
			// A block count of zero skips the threshold checks, and the method reports EXCEPTION.
			if (statFs.getBlockCount() != 0) {
				long blockSize = statFs.getBlockSize();
				long blockTotals = statFs.getBlockCount();
				long availableBlocks = statFs.getAvailableBlocks();
				// The byte count is computed in long and divided in integer steps, so the
				// megabytes are truncated. Example: 4096-byte blocks with 100000 available give
				// 409600000 bytes, which is 390 MB after truncating 390.625. That is at most 400,
				// so the method returns FULL.
				totalSpace = blockSize * blockTotals / 1024 / 1024;
				availableSpace = blockSize * availableBlocks / 1024 / 1024;
				Log.i(TAG, "\u5269\u4f59\u5bb9\u91cf\uff1a" + availableSpace);
				if (availableSpace <= 400) {
					Log.i(TAG, "\u5b58\u50a8\u7a7a\u95f4\u5df2\u6ee1");
					// The log write is skipped when the file named by the mpu.hna.log.path setting
					// already contains the text, so repeated checks add the line only once.
					if (!hasWrite(
							sharedTools.getShareString("mpu.hna.log.path", ""),
							"TF Card Runout")) {
						Utils.writeHNDLogToFile(context, "TF Card Runout", "");
					}
					return HYTERA_STORAGE_FULL;
				} else if (availableSpace < 2 * 1024) {
					// Free space here is 401 to 2047 MB. Example: 1536 MB is logged as 1536 / 1024
					// = "1.50G".
					Log.i(TAG, "\u5b58\u50a8\u7a7a\u95f4\u4e0d\u8db3");
					if (!hasWrite(
							sharedTools.getShareString("mpu.hna.log.path", ""),
							"TF Card Free Space Limited")) {
						Utils.writeHNDLogToFile(
								context,
								"TF Card Free Space Limited",
								String.format("%3.2f",
										availableSpace / 1024.) + "G");
					}
					return HYTERA_STORAGE_INSUFFICIENT;
				} else {
					return HYTERA_STORAGE_NORMAL;
				}
			}
			return HYTERA_STORAGE_EXCEPTION;

		}
		return HYTERA_STORAGE_NOT_MOUNTED;
	}

	/**
	 * 存储容量不足显示告警
	 */
	public boolean storageCapacityWarning() {

		// Returns true after posting a message for FULL, EXCEPTION, NOT_MOUNTED or NOT_WRITE;
		// INSUFFICIENT and NORMAL post nothing and return false.
		int state = getTFStorageCapacity();
		if (state == HYTERA_STORAGE_FULL) {
			Message msg = new Message();
			msg.what = VideoPreviewActivity.HYTERA_STORAGE_FULL;
			activity.handler.sendMessage(msg);
			return true;
		} else if (state == HYTERA_STORAGE_EXCEPTION) {
			Message msg = new Message();
			msg.what = 143;
			activity.handler.sendMessage(msg);
			return true;
		} else if (state == HYTERA_STORAGE_NOT_MOUNTED) {
			Message msg = new Message();
			msg.what = VideoPreviewActivity.HYTERA_STORAGE_NOT_MOUNTED;
			activity.handler.sendMessage(msg);
			return true;
		} else if (state == HYTERA_STORAGE_NOT_WRITE) {
			Message msg = new Message();
			msg.what = VideoPreviewActivity.HYTERA_STORAGE_NOT_WRITE;
			activity.handler.sendMessage(msg);
			return true;
		}
		return false;
	}

	public boolean zyCameraStorageCapacityWarning() {

		// Runs the same check, but only the EXCEPTION result posts a message and returns true.
		int state = getTFStorageCapacity();
		if (state == HYTERA_STORAGE_EXCEPTION) {
			Message msg = new Message();
			msg.what = 143;
			activity.handler.sendMessage(msg);
			return true;
		}
		return false;
	}

	/**
	 * Returns true at the first line that contains searchString and does not start with #; a
	 * missing file or no match gives false.
	 */
	private boolean hasWrite(String pathName, String searchString) {
		File file = new File(pathName);
		if (!file.exists()) {
			return false;
		}

		InputStreamReader reader = null;
		try {
			reader = new InputStreamReader(new FileInputStream(file), "UTF-8");
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}
		BufferedReader bf = new BufferedReader(reader);
		String content = "";
		try {
			while ((content = bf.readLine()) != null) {
				if (content.startsWith("#")) {
					continue;
				}
				if (content.contains(searchString)) {
					return true;
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				bf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return false;
	}

	/**
	 * 设置默认的IP地址，用默认的 IP 登录。
	 */
	@SuppressWarnings("resource")
	public void defaultIP() {
		try {
			String ip = HyteraMPUParameter.getInstance().getDefaultIP();
			String port = HyteraMPUParameter.getInstance().getDefaultPort();
			// An empty or null address or port leaves everything unchanged. A port that is not a
			// number throws in parseInt before the server parameters change, and the catch below
			// only prints the error.
			if ("".equals(ip) || ip == null || port == null || "".equals(port)) {
				return;
			}
			int iPort = Integer.parseInt(port);
			BVPU_ServerParam serverParam = mpu.getServerParam();
			serverParam.szServerAddr = ip;
			serverParam.iServerPort = iPort;
			HistoryDBTools historyDB = new HistoryDBTools(helper);
			LoginInfoEntity loginInfoEntity = new LoginInfoEntity();
			// 判断重复
			boolean ifLog = false;
			List<LoginInfoEntity> loginInfoEntities = historyDB.getAllLoginInfo();

			loginInfoEntity.setiServerPort(iPort);
			loginInfoEntity.setSzServerAddr(ip);
			loginInfoEntity.setiLogin(1);
			// Duplicates are matched on address alone, so an existing entry with the same address
			// but a different port blocks the insert.
			for (LoginInfoEntity entity : loginInfoEntities) {
				if (entity.getSzServerAddr().equals(
						loginInfoEntity.getSzServerAddr())) {
					ifLog = true;
					break;
				} else {
					continue;
				}
			}
			if (!ifLog) {
				historyDB.insert(loginInfoEntity);
			}
			// updateLogin runs whether or not a row was inserted.
			historyDB.updateLogin();
			historyDB.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 开闭屏动态校正：把配置的校正参数设置为相机的antibanding参数。
	 */
	public void splashScreenCorrection() {
		// The configured text is set as the camera antibanding parameter as it stands. Missing
		// text, a missing camera or a failing getParameters call end the method without any
		// change.
		String splash = HyteraMPUParameter.getInstance().getAdjustScreen();
		if ("".equals(splash) || splash == null) {
			return;
		}
		Camera camera = mpu.getBvpu_Camera().getCamera();
		if (camera == null) {
			return;
		}
		Camera.Parameters parameters;
		try {
			parameters = camera.getParameters();
		} catch (Exception e) {
			Log.d(TAG, "Exception :" + e);
			return;
		}
		if (parameters == null) {
			return;
		}
		try {
			parameters.set("antibanding", splash);
			camera.setParameters(parameters);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static boolean isHyteraAlertState() {
		return hyteraAlertState;
	}

	public static void setHyteraAlertState(boolean hyteraAlertState) {
		HyteraStorageCapacityControl.hyteraAlertState = hyteraAlertState;
	}

}
