/*
 * Records the state of a recorded media file in the storage database. Status 1 inserts a new row
 * with the device name and ID, plus the case index and PID for file type 1. Status 0 updates the
 * existing row by file name and, when the storage-file mark is set, first renames the file with an
 * IMP tag. It then triggers a media scan and sends a "showSDCapacity" broadcast. Any other status
 * does nothing.
 */
package com.mivibex.record;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.mivibex.adapter.BVDB_StorageFileInfo;
import com.mivibex.common.MPUPath;
import com.mivibex.common.MediaScannerUtil;
import com.mivibex.common.Utils;
import com.mivibex.dialog.DialogBroadCast;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.sqlite.MPUDBHelper;
import com.mivibex.sqlite.StorageFileDBTools;

import java.io.File;

public class MediaFileUtil {

	private static String TAG = "RecordFileProcess";

	public static void updateFileStatus(Context ctx,BVDB_StorageFileInfo info){
        MPUApplication mpu = (MPUApplication) ctx.getApplicationContext();
        MPUDBHelper helper = new MPUDBHelper(ctx);
        if(info.iFileStatus == 0){
            StorageFileDBTools dbTools = new StorageFileDBTools(helper);
			if(mpu.getStorageFileMark()){
                // The old row is read before the update, because its szDesc1 (the case index
                // stored at insert) decides below whether the mark stays set.
                BVDB_StorageFileInfo oldInfo = dbTools.queryInfoForFileName(info.szFileName);
                String fileName = info.szFileName;
                File oldFile = new File(info.szFilePath+"/"+fileName);
                if(oldFile.exists()){
                    File newFile = null;
                    // On this model "VID.mp4" becomes "VID_IMP.mp4", elsewhere it becomes
                    // "IMP_VID.mp4". The split assumes a 4-character extension such as ".mp4".
                    if(Build.MODEL.equals("msm8953 for arm64")){
                        String oldStr = fileName.substring(0,fileName.length()-4);
                        String fileType = fileName.substring(fileName.length()-4);
                        newFile = new File(info.szFilePath+"/"+oldStr+"_IMP"+fileType);
                    }else {
                        newFile = new File(info.szFilePath+"/IMP_"+fileName);
                    }
                    boolean ret = oldFile.renameTo(newFile);
                    // Only a successful rename sets bFileMark. info.szFileName still holds the old
                    // name, which the update uses as its key.
                    if(ret){
                        info.bFileMark = true;
                        dbTools.updateAndMarkByFileName(info);
                    }else {
                        dbTools.updateByFileName(info);
                        Log.e(TAG,newFile+"new file rename false");
                    }
                }else {
                    dbTools.updateByFileName(info);
                    Log.e(TAG,oldFile+" file is not exist, fatal to rename");
                }

                // The mark carries over only while preview is recording and the old row had a
                // non-empty szDesc1. Otherwise the mark and the case index are both cleared.
                if(mpu.getPreviewEntity().isRecord() && (oldInfo != null && (oldInfo.szDesc1 != null && !oldInfo.szDesc1.equals("")))){
                    mpu.setStorageFileMark(true);
				}else {
                    mpu.setStorageFileMark(false);
                    mpu.setScanCaseIndex("");
                }
            }else {
                dbTools.updateByFileName(info);
                mpu.setScanCaseIndex("");
            }
            dbTools.close();

            // JW7127 scans the single file. Other models rescan the whole audio or video folder,
            // and paths outside those two are not scanned.
            if(Build.MODEL.equals("JW7127")){
                new MediaScannerUtil(ctx).scanFiles(info.szFilePath+"/"+info.szFileName);
            }else{
                if(info.szFilePath.equals(MPUPath.MPU_PATH_AUDIO)){
                    Utils.scanFolder(ctx,MPUPath.MPU_PATH_AUDIO);
                }
                else if(info.szFilePath.equals(MPUPath.MPU_PATH_VIDEO)){
                    Utils.scanFolder(ctx, MPUPath.MPU_PATH_VIDEO);
                }
            }

            DialogBroadCast.sendDialogBroadCast("showSDCapacity",ctx);
		}else if(info.iFileStatus == 1){
            info.szPUNAME = mpu.getServerParam().szDeviceName;
            info.szPUID = Integer.toHexString(mpu.getServerParam().iDeviceID);
			if(info.iFileType == 1){
                info.szDesc1 = mpu.getScanCaseIndex();
                info.szDesc2 = Utils.getPID(mpu);
			}
            StorageFileDBTools dbTools2 = new StorageFileDBTools(helper);
            dbTools2.insert(info);
            dbTools2.close();
		}
	}

}
