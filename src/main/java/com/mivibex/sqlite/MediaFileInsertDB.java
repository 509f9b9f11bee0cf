/*
 * Scans the video, audio and photo directories once on a background thread and adds a storage file
 * record for each recognised media file whose name is not yet in the table. The constructor reads
 * the device ID and name from the application, and dbThreadStart runs the scan. One
 * StorageFileDBTools is opened on the worker thread and closed in a finally block. A single
 * BVDB_StorageFileInfo is refilled for each file and passed to insert.
 */
package com.mivibex.sqlite;

import android.content.Context;

import com.mivibex.adapter.BVDB_StorageFileInfo;
import com.mivibex.common.MPUPath;
import com.mivibex.mpu.service.MPUApplication;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaFileInsertDB {
	private MPUApplication mpu;
	private MPUDBHelper helper;
	private StorageFileDBTools dbTools;
	private String puID;
	private String puName;
	private BVDB_StorageFileInfo fileInfo;
	
	public MediaFileInsertDB(Context context) {
	    mpu = (MPUApplication)context.getApplicationContext();
	    helper = new MPUDBHelper(context);
	    fileInfo = new BVDB_StorageFileInfo();
	    try {
	    	// Formats the ID as eight uppercase hex digits, for example 255 becomes "000000FF". If
	    	// this throws, puID and puName stay null and are written as such.
	    	puID = String.format("%08X", mpu.getServerParam().iDeviceID);
	    	puName = mpu.getServerParam().szDeviceName;
	    } catch (Exception e) {
	    	e.printStackTrace();
    }
    }

    public void dbThreadStart(){
	    // A Thread can be started only once, so a second call throws IllegalThreadStateException.
	    dbProcessThread.start();
	}
	
	private Thread dbProcessThread = new Thread(new Runnable(){
		@Override
		public void run(){
			dbTools = new StorageFileDBTools(helper);
			try {
				insertFileInfoToDB(MPUPath.MPU_PATH_VIDEO);
				insertFileInfoToDB(MPUPath.MPU_PATH_AUDIO);
				insertFileInfoToDB(MPUPath.MPU_PATH_PHOTO);
			} finally {
				dbTools.close();
			}
		}
	});
	
	private void insertFileInfoToDB(String filePath) {
	File file = new File(filePath);
	    
	if (!file.isDirectory()) {
		return;
	}
	SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMdd_HHmmss");
	// listFiles() can return null on an I/O error, in which case the directory is
	// skipped.
	File[] files = file.listFiles();
	if (files == null) {
		return;
	}
	for (File f : files) {
        // Suffixes are matched without the dot: mkv or mp4 gives type 1, aac gives 8 and jpg gives
        // 2. Any other file is skipped.
        if(f.getName().endsWith("mkv") || f.getName().endsWith("mp4")){
        	fileInfo.iFileType = 1;
        }else if(f.getName().endsWith("aac")){
        	fileInfo.iFileType = 8;
        }
        else if(f.getName().endsWith("jpg")){
        	fileInfo.iFileType = 2;
        }
        else{
        	continue;
        }
        // "IMP" anywhere in the name, not only as a prefix, marks the file.
        if(f.getName().contains("IMP"))
        {
        	fileInfo.bFileMark = true;
        }
        else
        {
        	fileInfo.bFileMark = false;
        }
        fileInfo.iFileStatus = 0;       
        fileInfo.iRecordType = 1;
	    fileInfo.szPUID = puID;
	    fileInfo.szPUNAME = puName;
	    // Stores the scanned directory, not the file itself; the name goes in szFileName.
	    fileInfo.szFilePath = filePath;
	    fileInfo.szFileName = f.getName();
	    // Begin and end time are both the last-modified time, formatted as yyyyMMdd_HHmmss.
	    fileInfo.szBeginTime = formatter.format(new Date(f.lastModified()));
	    fileInfo.szEndTime = formatter.format(new Date(f.lastModified()));
	    fileInfo.iUpLoadStatus = 2;
	    // The lookup is by file name alone, so equal names in two directories produce only one
	    // record.
	    if(!dbTools.queryFileInfoIsExistByFileName(f.getName()))
	    {
	    	dbTools.insert(fileInfo);
	    }
	    }
   }
}
