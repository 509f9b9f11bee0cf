/*
 * Decides whether recording can go on by measuring free space on a storage path in whole
 * megabytes, and keeps the answer in bStorage for isStorage to report. StorageStrategy is the
 * entry point. When space is short and loop-overwrite storage is on, it deletes files of the given
 * type in the order the database lists them, and removes each file's row, until space recovers or
 * the list runs out. Otherwise, or when nothing more can be deleted, it posts stop messages for
 * active video and audio recording to the preview activity's handler.
 */
package com.mivibex.control;

import android.content.Context;
import android.os.Build;
import android.os.Message;
import android.os.StatFs;
import android.util.Log;

import com.mivibex.adapter.BVDB_StorageFileInfo;
import com.mivibex.common.MPULog;
import com.mivibex.common.Utils;
import com.mivibex.mpu.VideoPreviewActivity;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.sqlite.MPUDBHelper;
import com.mivibex.sqlite.StorageFileDBTools;

import java.io.File;
import java.util.ArrayList;

public class StorageStrategyControl {

	private VideoPreviewActivity activity;
	private boolean bStorage=false;
	private StorageFileDBTools dbTools;
	private String TAG = "StorageStrategyControl";
	private Context context;

	private MPUApplication mpu;
	private MPUDBHelper helper;
	/**
	 * Free-space floor in MB; getStorageRemain raises it to 380 on one device model, and it stays
	 * raised for the life of this object.
	 */
	private int iStorageRemain = 300;

	public StorageStrategyControl(Context context) {
		// The context must be a VideoPreviewActivity whose application is an MPUApplication, or
		// these casts throw.
		this.activity=(VideoPreviewActivity) context;
		this.mpu=(MPUApplication) activity.getApplication();
		this.helper = new MPUDBHelper(context);
		this.context=context;
	}

	/**
	 * @param MPUPATH_LOCAL_X 获取存储卡剩余空间
	 * @return true 空间充足
	 */
	@SuppressWarnings("deprecation")
	public boolean getStorageRemain(String MPUPATH_LOCAL_X){
		if(MPUPATH_LOCAL_X==null){
			return false;
		}
		try {
			if(android.os.Build.MODEL.equals("msm8953 for arm64")){
				iStorageRemain = 380;
			}

			// StatFs throws on a bad path; the catch below turns that, like any other exception,
			// into false.
			StatFs statfs=new StatFs(MPUPATH_LOCAL_X);
			long blocSize=statfs.getBlockSize();//获取块大小
			long availaBlock=statfs.getAvailableBlocks();//获得可用空间块的个数
			//根据可用空间块个数和块大小算出可用空间(M)
			double availableSpare = blocSize*availaBlock/1024/1024;  
			Log.d(TAG, "--------avail storage "+availableSpare);

			if(availableSpare>(iStorageRemain+20)){
				if(android.os.Build.MODEL.equals("msm8953 for arm64")){
					// The low-card warning fires once while space is at or below 2048 MB but still
					// above the floor; firstTimeTFLack is set back to true only when space rises
					// above 2048 MB.
					if(availableSpare<=2048&&HyteraLedControl.firstTimeTFLack){
						HyteraLedControl.openLedControl(context,5);
						HyteraLedControl.firstTimeTFLack=false;
	
						Message message = new Message();
						message.what = VideoPreviewActivity.HYTERA_STORAGE_INSUFFICIENT;
						activity.handler.sendMessage(message);
					}
					if(availableSpare>2048){
						HyteraLedControl.firstTimeTFLack=true;
					}
				}
				return true;
			}else{
				return false;
			}
		} catch (Exception e) { 
			return false;
		}  	 
	}

	/**
	 * @return true 空间充足
	 */
	public boolean isStorage(){
		return bStorage;
	}


	public void StorageStrategy(String MPUPATH_LOCAL_X, int type){
		// Keeps the previous answer so the capacity warning below fires only when enough space
		// changes to not enough.
		boolean tmp=bStorage;

		if(!getStorageRemain(MPUPATH_LOCAL_X)){
			if(mpu.getPreviewEntity().isCirculatingStorage()){
				// 空间不足时，循环覆盖模式
				bStorage=true;

				// bStorage is set true first; deleteStorageFile sets it false if it runs out of
				// files it can delete.
				deleteStorageFile(MPUPATH_LOCAL_X, type);
			}else{
				// 空间不足时，非循环覆盖
				bStorage=false;

				// 发送消息关闭录音录像
				sendMessageToVideoPreviewActivity(-1);
			}

			if(tmp && !bStorage){
				if(android.os.Build.MODEL.equals("msm8953 for arm64")){
					mpu.getHytera().storageCapacityWarning();
				}else if(Build.MODEL.equals("h603t")){
					mpu.getHytera().zyCameraStorageCapacityWarning();
				}
			}
		}else{
			bStorage=true;
		}
	}

	/**
	 * 从数据库取出该类型的所有文件信息，依次删除文件，同时清除数据库的记录，
	 * 直到空间充足为止
	 */
	private void deleteStorageFile(String MPUPATH_LOCAL_X, int type) {

		// One-based position in fileInfos. It advances after every attempt, successful or not,
		// because the list is loaded once and keeps rows already removed from the database.
		int fileIndex = 1;
		ArrayList<BVDB_StorageFileInfo> fileInfos = getStorageFileInfosFromSQLByType(type);

		// 删除文件
		do {
			// An empty list and an index past the end both end the loop with bStorage false and
			// stop messages carrying the type's error code. For example, three files all deleted
			// with space still short leaves fileIndex at 4, past size 3.
			if (fileInfos.size() == 0) {
				Log.e(TAG, "there are no file can be deleted, stop storage");

				bStorage = false;

				sendMessageToVideoPreviewActivity(type);
				break;
			} else if (fileInfos.size() < fileIndex) {
				Log.e(TAG, "all files can't be deleted, stop storage");

				bStorage = false;

				sendMessageToVideoPreviewActivity(type);
				break;
			}

			// 获取文件路径、名称
			Log.d(TAG, "------fileIndex " + fileIndex);
			String szFileName = fileInfos.get(fileIndex-1).szFileName;
			String szFilePath = fileInfos.get(fileIndex-1).szFilePath;

			if (szFilePath == null || szFileName == null) {
				Log.e(TAG, "file path " + szFilePath + " or name "
						+ szFileName + " is null from sql");

				++fileIndex;
				continue;
			}

			// 删除
			File file = new File(szFilePath + "/" + szFileName);
			Log.d(TAG, "file " + file);
			if (file.delete()) {
				MPULog.Info(context, this.getClass(), MPULog.MessageType.ACTION, "循环存储，删除文件："+szFileName);
				
				deleteStorageFileInfoFromSQLByFileName(fileInfos.get(fileIndex-1));
				
				if (android.os.Build.MODEL.equals("msm8953 for arm64")) {
					Utils.updateGallery(context, szFilePath + "/" + szFileName);
				}
				++fileIndex;
			} else {
				//不存在的文件，直接清除数据库
				if(!file.exists() && new File(szFilePath).exists()) {
					// A row is dropped only when the file is missing but its folder exists, so
					// rows under an absent folder are kept.
					deleteStorageFileInfoFromSQLByFileName(fileInfos.get(fileIndex-1));
				}

				Log.w(TAG, file + " delete failed");
				MPULog.Info(context, this.getClass(), MPULog.MessageType.ACTION, "循环存储，删除失败："+szFileName);

				++fileIndex;
			}

		} while (getStorageRemain(MPUPATH_LOCAL_X)==false);//do{}while() always execute once first.

		Log.i(TAG,"end of do-while, isStorage "+bStorage);
	}
	
	/**
	 * 向previewActivity发送关闭录音录像的message
	 * @param type 文件类型，-1 时不附带错误码
	 */
	private void sendMessageToVideoPreviewActivity(int type){
		// Only active recordings get a stop message: what -1 with arg1 -100 for video, and what -2
		// with arg1 -101 for audio. arg2 carries an error code unless type is -1, in which case it
		// stays 0.
		if (mpu.getPreviewEntity().isRecord()) {// 视频停止
			Message message = new Message();
			message.what = -1;
			message.arg1 = -100;
			if (type != -1) {
				message.arg2 = showErrorMessages(type);
			}
			activity.handler.sendMessage(message);
		}
		if (mpu.getPreviewEntity().isAudio()) {// 音频停止
			Message message = new Message();
			message.what = -2;
			message.arg1 = -101;
			if (type != -1) {
				message.arg2 = showErrorMessages(type);
			}
			activity.handler.sendMessage(message);
		}
	}
	
	/**
	 * Maps a file type to an error code: types 0 to 3 and 8 to 10 have their own codes, and any
	 * other type is logged and gets -122.
	 */
	private int showErrorMessages(int type) {
		int error = 0;
		switch (type) {
		case 0:
			error = -121;
			break;
		case 1:
			error = -110;
			break;
		case 2:
			error = -112;
			break;
		case 3:
			error = -114;
			break;
		default:
			switch (type) {
			case 8:
				error = -111;
				break;
			case 9:
				error = -113;
				break;
			case 10:
				error = -115;
				break;
			default:
				Log.e(TAG, "The type not exist");
				error = -122;
			}
		}
		return error;
	}
	
	/**
	 * get record file information
	 */
	private ArrayList<BVDB_StorageFileInfo> getStorageFileInfosFromSQLByType(int type){
		ArrayList<BVDB_StorageFileInfo> fileInfos = new ArrayList<BVDB_StorageFileInfo>();
		// Each query and delete opens a fresh StorageFileDBTools on the shared helper and closes
		// it at once, so the dbTools field holds only the last, closed instance.
		dbTools = new StorageFileDBTools(helper);
		dbTools.queryAllStorageFileInfo(fileInfos, type, context);
		dbTools.close();
		
		return fileInfos;
	}
	
	private void deleteStorageFileInfoFromSQLByFileName(BVDB_StorageFileInfo fileInfo) {
		dbTools = new StorageFileDBTools(helper);
		dbTools.deleteByFileName(fileInfo);
		dbTools.close();
	}
}
