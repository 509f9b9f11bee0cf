/*
 * Tracks recording files from "storage.file.info" messages whose result is a JSON
 * BVDB_StorageFileInfo. A start status (1) records the begin time and device identity and inserts
 * a database row. An end status (0) measures the duration against that begin time and deletes
 * files under four seconds. Otherwise it renames key-marked files with an IMP tag (and, on the
 * "msm8953 for arm64" model, _PULL and _ENC tags), updates the row at each step, and triggers
 * media scans. The static begin times and markFileName are shared by all instances, so a file's
 * start message must be handled before its end message for the duration check to use it.
 */
package com.mivibex.mpu.process;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivibex.adapter.BVDB_StorageFileInfo;
import com.mivibex.bean.JNIMessage;
import com.mivibex.common.HyteraSaveMetaInfo;
import com.mivibex.common.MPULog;
import com.mivibex.common.MPUPath;
import com.mivibex.common.MPUToast;
import com.mivibex.common.MediaScannerUtil;
import com.mivibex.common.Utils;
import com.mivibex.control.HyteraStorageCapacityControl;
import com.mivibex.dialog.DialogBroadCast;
import com.mivibex.dialog.ScanVideoConfirmDialog;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.sqlite.MPUDBHelper;
import com.mivibex.sqlite.StorageFileDBTools;

import java.io.File;

/**
 * @Description:文件信息处理
 *
 */
public class StorageFileInfoProcess implements Process {

	private Context context;
	private MPUApplication mpu;
	private String TAG = "StorageFile";
	private StorageFileDBTools dbTools;
	private MPUDBHelper helper;
	/**
	 * Name of the finished file as it currently stands on disk; each rename step reads it and
	 * replaces it, so the IMP, _PULL and _ENC tags stack in call order.
	 */
	private static String markFileName;
	/**
	 * Begin times from the latest video and audio start messages; being static, they are shared by
	 * every instance and read when the matching end message arrives.
	 */
	private static String fileStartTime;
	private static String audioStartTime;
	/**
	 * Row read before a key-marked rename, used afterwards to decide whether the key mark stays on
	 * for the next file.
	 */
	private BVDB_StorageFileInfo queryFileInfo;

	public StorageFileInfoProcess(Context context) {
		this.context = context;
		mpu = ((MPUApplication) context.getApplicationContext());
		helper = new MPUDBHelper(context);
	}

	@Override
	public boolean process(JNIMessage message) {
		// 返回当前生成文件的基本参数
		if ("storage.file.info".equals(message.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_ID.getName()))) {
			// 此字符串为JSON格式的字串
			final String sResult = message.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_RESULT.getName());
			Log.d(TAG, "---storage.file.info result " + sResult);
			// A null or empty result skips all handling but still returns true, since the message
			// ID matched.
			if (sResult != null && !sResult.equals("")) {
				Gson gson = new Gson();
				final BVDB_StorageFileInfo info = gson.fromJson(sResult, BVDB_StorageFileInfo.class);
				mpu.setStorageFileInfo(info);
				if (info.iFileStatus == 0) {// 生成结束
					dbTools = new StorageFileDBTools(helper);
					mpu.getPreviewEntity().setStorageFileName("");
					if (android.os.Build.MODEL.equals("DSJ-LVGL1")) {
						ScanVideoConfirmDialog confirmDialog = new ScanVideoConfirmDialog(context, "");
						confirmDialog.hideOSD(context);
					}
					if ((info.szFileName.endsWith(".mkv")) // 视频
							|| info.szFileName.endsWith(".mp4")) { // 视频
						MPULog.Info(context, getClass(), MPULog.MessageType.ACTION, "结束录像：" + info.szFileName);
					} else if (info.szFileName.endsWith(".aac")) { // 音频
						MPULog.Info(context, getClass(), MPULog.MessageType.ACTION, "结束录音：" + info.szFileName);
					}
					// Default duration used when no begin time applies or the extension is not
					// .mkv, .mp4 or .aac; at 10000 ms the file passes both length checks and is
					// kept.
					long fileStayTime = 10000;
					try {
						long endTime = Utils.dateToMill(info.szEndTime);
						if (((info.szFileName.endsWith(".mkv")) // 视频
								|| info.szFileName.endsWith(".mp4")) // 视频
								&& !"".equals(fileStartTime)) {
							fileStayTime = endTime - Utils.dateToMill(fileStartTime);
						} else if (info.szFileName.endsWith(".aac") // 音频
								&& !"".equals(audioStartTime)) {
							fileStayTime = endTime - Utils.dateToMill(audioStartTime);
						}
						final int delayTimeGPS = 1000;
						// mpu不保存小于4秒时间内的文件
						final int delayTime = 3000;
						// Both bands delete the file: up to 1000 ms, or where subtracting 1000
						// leaves under 3000, i.e. below 4000 ms. For example 3500 ms gives 2500
						// and is deleted; 4000 ms gives exactly 3000 and is kept.
						if (fileStayTime <= delayTimeGPS) {
							MPUToast.makeText(context, context.getString(R.string.NoPreservation), Toast.LENGTH_SHORT)
									.show();
							File deleteFile = new File(info.szFilePath + "/" + info.szFileName);
							if (deleteFile.exists() && deleteFile.isFile()) {
								if (deleteFile.delete()) {
									MPULog.Info(context, getClass(), MPULog.MessageType.ACTION,
											"小于3秒删除文件：" + info.szFileName);
									dbTools.deleteByFileName(info.szFileName);
								}
							}
							// Clears any pending key mark so it does not carry over to the next
							// recording.
							if (mpu.getStorageFileMark()) {
								mpu.setStorageFileMark(false);
							}
							dbTools.close();
							// Returns false even though the message ID matched.
							return false;
						} else if (fileStayTime - delayTimeGPS < delayTime) {
							MPUToast.makeText(context, context.getString(R.string.NoPreservation), Toast.LENGTH_SHORT)
									.show();
							File deleteFile = new File(info.szFilePath + "/" + info.szFileName);
							if (deleteFile.exists() && deleteFile.isFile()) {
								if (deleteFile.delete()) {
									MPULog.Info(context, getClass(), MPULog.MessageType.ACTION,
											"小于3秒删除文件：" + info.szFileName);
									dbTools.deleteByFileName(info.szFileName);
								}
							}
							if (mpu.getStorageFileMark()) {
								mpu.setStorageFileMark(false);
							}
							dbTools.close();
							return false;
						}
					} catch (Exception e) {
						// Any exception in the length check, such as from parsing a time, lands
						// here and processing continues to the keep path below.
						e.printStackTrace();
					}
					File newFile = null;
					// Path as reported in the message; the renames below do not change it, so the
					// scanner broadcast further down uses this original path.
					final File oldFile = new File(info.szFilePath + "/" + info.szFileName);
					// Without a pending key mark, the file keeps its name and only its row is
					// updated.
					if (!mpu.getStorageFileMark() || (info.szFileName == null) || (info.szFileName.length() == 0)) {
						// 非重点标记文件
						if ((info.szFileName.endsWith(".mkv")) || info.szFileName.endsWith(".mp4")) {
							Utils.writeHNDLogToFile(context, "Record Stop", info.szFileName);
							if (android.os.Build.MODEL.equals("TW8")) {
								Utils.sendTW8Broadcast(context, info.szFileName, 2);
							}
						} else if (info.szFileName.endsWith(".aac")) {
							Utils.writeHNDLogToFile(context, "Sound Record Stop", info.szFileName);
							if (android.os.Build.MODEL.equals("TW8")) {
								Utils.sendTW8Broadcast(context, info.szFileName, 1);
							}
						}
						markFileName = info.szFileName;
						// 只更新info信息到表中，并不执行重点标记操作
						dbTools.updateByFileName(info);
						mpu.setScanCaseIndex("");
						// On this model _PULL is applied before _ENC, so a pulled, encrypted A.mp4
						// ends as A_PULL_ENC.mp4.
						if (android.os.Build.MODEL.equals("msm8953 for arm64")) {
							updatePullFileName(info, dbTools);
							updateEncryptedFileName(info, dbTools);
						}
					} else {
						// 重点标记文件
						String realFileName = info.szFileName.substring(0, info.szFileName.length() - 4);
						String suffix = info.szFileName.substring(info.szFileName.length() - 4);
						if ((info.szFileName.endsWith(".mkv"))
								|| info.szFileName.endsWith(".mp4")) {
							Utils.writeHNDLogToFile(context, "Important Video File", realFileName + "_IMP" + suffix);
							if (android.os.Build.MODEL.equals("TW8")) {
								Utils.sendTW8Broadcast(context, "IMP_" + realFileName + suffix, 2);
							}
						} else if (info.szFileName.endsWith(".aac")) {
							Utils.writeHNDLogToFile(context, "Important Audio File", realFileName + "_IMP" + suffix);
							if (android.os.Build.MODEL.equals("TW8")) {
								Utils.sendTW8Broadcast(context, "IMP_" + realFileName + suffix, 1);
							}
						}
						queryFileInfo = dbTools.queryInfoForFileName(info.szFileName);
						// 判断文件是否存在，文件存在才重命名操作
						if (oldFile.exists()) {
							// This model inserts _IMP before the extension (A.mp4 to A_IMP.mp4)
							// and also changes info.szFileName; other models prefix IMP_
							// (IMP_A.mp4) and leave info.szFileName unchanged for the row update.
							if (android.os.Build.MODEL.equals("msm8953 for arm64")) {
								newFile = new File(info.szFilePath + "/" + realFileName + "_IMP" + suffix);
								info.szFileName = realFileName + "_IMP" + suffix;
								markFileName = realFileName + "_IMP" + suffix;
							} else {
								newFile = new File(info.szFilePath + "/IMP_" + info.szFileName);
								markFileName = "IMP_" + info.szFileName;
							}
							// On success the row is updated with bFileMark set; on failure only
							// the row is updated, without the mark flag.
							boolean flag = oldFile.renameTo(newFile);
							if (flag) {
								info.bFileMark = true;
								dbTools.updateAndMarkByFileName(info);
								MPULog.Info(context, getClass(), MPULog.MessageType.ACTION,
										"重点标记文件，改名成功：" + "IMP_" + realFileName + suffix);
							} else {
								dbTools.updateByFileName(info);
								Log.e(TAG, newFile + "new file rename false");
								MPULog.Info(context, getClass(), MPULog.MessageType.ACTION,
										"重点标记文件，改名失败：" + realFileName + suffix);
							}
							// _ENC is applied when encryption is on, and the 301 sync message is
							// sent here only otherwise, since updateEncryptedFileName sends its
							// own while the key mark is still set.
							if (android.os.Build.MODEL.equals("msm8953 for arm64")) {
								updatePullFileName(info, dbTools);
								if (mpu.getPreviewEntity().isFileEncryption()) {
									updateEncryptedFileName(info, dbTools);
								} else if ((mpu.getPreviewActivity() != null)
										&& mpu.getPreviewEntity().isAutoVideoSync()) {
									// Message 301 carries the file built from markFileName, so any
									// _PULL tag is included.
									Utils.sendMessage(mpu.getPreviewActivity().handler,
											301, new File(info.szFilePath + "/" + markFileName));
								}
							} else {
								if ((mpu.getPreviewActivity() != null) && mpu.getPreviewEntity().isAutoVideoSync()) {
									Utils.sendMessage(mpu.getPreviewActivity().handler,
											301, newFile);
								}
							}
						} else {
							dbTools.updateByFileName(info);
							Log.e(TAG, oldFile + " file is not exist, fatal to rename");
							MPULog.Info(context, getClass(), MPULog.MessageType.ACTION,
									"文件不存在，改名失败：" + realFileName + suffix);
							if (android.os.Build.MODEL.equals("msm8953 for arm64")) {
								markFileName = info.szFileName;
								updatePullFileName(info, dbTools);
								updateEncryptedFileName(info, dbTools);
							}
						}
						// Decides whether the key mark carries into the next file: it stays on
						// only while still recording and the stored row had a non-empty szDesc1;
						// when recording has stopped, the scan case index is cleared too.
						if ((mpu.getPreviewEntity().isRecord()) && (queryFileInfo != null)
								&& (queryFileInfo.szDesc1 != null) && (!queryFileInfo.szDesc1.equals(""))) {
							mpu.setStorageFileMark(true);
						} else if (!mpu.getPreviewEntity().isRecord()) {
							mpu.setStorageFileMark(false);
							mpu.setScanCaseIndex("");
						} else {
							mpu.setStorageFileMark(false);
						}
					}
					// 通知媒体库扫描文件
					if (android.os.Build.MODEL.equals("DX03") || Utils.isTW()
							|| android.os.Build.MODEL.equals("msm8953 for arm64")
							|| android.os.Build.BRAND.equals("HUAWEI")) {
						context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(oldFile)));
					}
					dbTools.close();
					if (android.os.Build.MODEL.equals("msm8953 for arm64")) {
						HyteraSaveMetaInfo.getInstance(context).saveEndMetaInfo(info);
						Utils.updateGallery(context, info.szFilePath + "/" + markFileName);
					}

					if (android.os.Build.MODEL.equals("JW7127")) {
						new MediaScannerUtil(context).scanFiles(oldFile.getAbsolutePath());
					} else {
						if (info.szFilePath.equals(MPUPath.MPU_PATH_AUDIO)) {
							Utils.scanFolder(context, MPUPath.MPU_PATH_AUDIO);
						} else if (info.szFilePath.equals(MPUPath.MPU_PATH_VIDEO)) {
							Utils.scanFolder(context, MPUPath.MPU_PATH_VIDEO);
						}
					}
					DialogBroadCast.sendDialogBroadCast("showSDCapacity", context);
				} else if (info.iFileStatus == 1) { // 开始生成
					if ((info.szFileName.endsWith(".mkv")) // 视频
							|| info.szFileName.endsWith(".mp4")) { // 视频
						MPULog.Info(context, getClass(), MPULog.MessageType.ACTION, "开始录像：" + info.szFileName);
						Utils.writeHNDLogToFile(context, "Record Start", info.szFileName);
						if (android.os.Build.MODEL.equals("TW8")) {
							Utils.sendTW8Broadcast(context, null, -2);
						}
						// Saved for the end message's duration check; a start with another
						// extension records no begin time.
						fileStartTime = info.szBeginTime;
					} else if (info.szFileName.endsWith(".aac")) { // 音频
						MPULog.Info(context, getClass(), MPULog.MessageType.ACTION, "开始录音：" + info.szFileName);
						Utils.writeHNDLogToFile(context, "Sound Record Start", info.szFileName);
						if (android.os.Build.MODEL.equals("TW8")) {
							Utils.sendTW8Broadcast(context, null, -1);
						}
						audioStartTime = info.szBeginTime;
					}
					info.szPUNAME = mpu.getServerParam().szDeviceName;
					info.szPUID = Integer.toHexString(mpu.getServerParam().iDeviceID);
					// 文件类型为1时写入PID、CaseID信息
					if (info.iFileType == 1) {
						info.szDesc1 = mpu.getScanCaseIndex();
						info.szDesc2 = Utils.getPID(mpu);
					}
					dbTools = new StorageFileDBTools(helper);
					dbTools.insert(info);
					dbTools.close();
					// 将当前录像文件名称保存下来
					mpu.getPreviewEntity().setStorageFileName(info.szFileName);
					if (android.os.Build.MODEL.equals("msm8953 for arm64")) {
						HyteraSaveMetaInfo.getInstance(context).saveStartMetaInfo(info);
						// On this model an active alert state pre-sets the key mark, so the file
						// is renamed with IMP when it ends.
						if (HyteraStorageCapacityControl.isHyteraAlertState()) {
							mpu.setStorageFileMark(true);
						}
					}
				}
			}
			return true;
		} else {
			return false;
		}
	}

	/*
	 * 设置加密文件名称 支持音频 视频两种文件
	 */
	private void updateEncryptedFileName(BVDB_StorageFileInfo info, StorageFileDBTools dbTools) {
		// 开启文件加密时候，如果重点标记文件，在重命名之后再加ENC
		if (!mpu.getPreviewEntity().isFileEncryption()) {
			return;
		}
		// 只有mp4和aac文件才进行更改文件名操作
		if ((info.szFileName.endsWith(".mp4"))
				|| info.szFileName.endsWith(".aac")) {
			// Works from markFileName, the name after any earlier IMP or _PULL rename, rather than
			// the name in the message; info.szFileName is set to it so the row updates below use
			// it.
			info.szFileName = markFileName;
			String realFileName = markFileName.substring(0, markFileName.length() - 4);
			String suffix = markFileName.substring(markFileName.length() - 4);
			File oldFile = new File(info.szFilePath + "/" + markFileName);
			if (!oldFile.exists()) {
				dbTools.updateByFileName(info);
				return;
			}
			File newFile = new File(info.szFilePath + "/" + realFileName + "_ENC" + suffix);
			boolean flag = oldFile.renameTo(newFile);
			if (flag) {
				dbTools.updateEncryptedFileName(info, "_ENC");
				markFileName = realFileName + "_ENC" + suffix;
			} else {
				dbTools.updateByFileName(info);
				Log.e(TAG, newFile + "new file rename false");
			}
			// Sent whenever the key mark is set, even if the rename failed, and always with the
			// _ENC file.
			if (mpu.getStorageFileMark() && (mpu.getPreviewActivity() != null)
					&& mpu.getPreviewEntity().isAutoVideoSync()) {
				Utils.sendMessage(mpu.getPreviewActivity().handler, 301, newFile);
			}
		}
	}

	// 被动下载的文件名称需要加_PULL标记
	private void updatePullFileName(BVDB_StorageFileInfo info, StorageFileDBTools dbTools) {
		// Runs only if pull is flagged or bit 0 of getMediaDir() is set; with bit 0 clear the flag
		// is reset, so it applies once. For example 0x02 with pull set renames and clears the
		// flag, while 0x03 renames and leaves it.
		if (!mpu.isPullVideo() && ((mpu.getMediaDir() & 0x01) != 0x01)) { // 不做处理
			return;
		}
		if ((mpu.getMediaDir() & 0x01) != 0x01) {
			mpu.setPullVideo(false);
		}
		// Only video files get the tag: A.mp4 becomes A_PULL.mp4, and markFileName follows only
		// when the rename succeeds.
		if (info.szFileName.endsWith(".mp4")
				|| info.szFileName.endsWith(".mkv")) {
			info.szFileName = markFileName;
			String realFileName = markFileName.substring(0, markFileName.length() - 4);
			String suffix = markFileName.substring(markFileName.length() - 4);
			File oldFile = new File(info.szFilePath + "/" + markFileName);
			if (!oldFile.exists()) {
				dbTools.updateByFileName(info);
				return;
			}
			File newFile = new File(info.szFilePath + "/" + realFileName + "_PULL" + suffix);
			boolean flag = oldFile.renameTo(newFile);
			if (flag) {
				dbTools.updateEncryptedFileName(info, "_PULL");
				markFileName = realFileName + "_PULL" + suffix;
			} else {
				dbTools.updateByFileName(info);
				Log.e(TAG, newFile + "new file rename false");
			}
		}
	}
}
