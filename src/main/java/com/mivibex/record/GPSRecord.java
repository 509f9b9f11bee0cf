/*
 * Appends GPS fixes as XML elements to a .gps file under the GPS record directory and registers
 * that file in the storage database. The first inputGPSData after construction or after CloseFile
 * starts a new file named from the device ID and the current time, and writes the XML declaration
 * and an opening Pu element. Each later call appends one GPSData line, opening and closing the
 * stream each time. CloseFile appends the closing tag and clears mFile. saveGpsToDB uses the
 * fileName kept from the last open, so it still works after CloseFile. findFile and
 * removeLineFromFile are standalone file helpers.
 */
package com.mivibex.record;

import android.content.Context;
import android.util.Log;

import com.mivibex.adapter.BVCU_PUCFG_GPSData;
import com.mivibex.adapter.BVDB_StorageFileInfo;
import com.mivibex.common.MPUPath;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.sqlite.MPUDBHelper;
import com.mivibex.sqlite.StorageFileDBTools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class GPSRecord {
    private String mRecordPath = MPUPath.MPU_PATH_GPS;
    /**
     * These templates hold placeholder tokens that String.replace fills in. For example, "PU_XID"
     * with XID set to 000000FF becomes "PU_000000FF".
     */
    private String mHeader = "<?xml version=\"1.0\" encoding=\"utf-8\" standalone=\"no\" ?>";
    private String mPuInfo = "<Pu id=\"PU_XID\" name=\"XNAME\">";
    private String mData = "<GPSData angle=\"XANGLE\" antennaState=\"XAS\" height=\"XHEIGHT\" lat=\"XLAT\" lng=\"XLNG\" orientationState=\"XOS\" speed=\"XSPEED\" starCount=\"XSC\" time=\"XTIME\" />";
    private String mTail = "</Pu>";

    private MPUApplication mpu;
    private Context mCtx;
    /**
     * The file being written; null means the next openFile creates a new file and writes its
     * header.
     */
    private File mFile = null;

    private MPUDBHelper helper;
    private StorageFileDBTools dbTools;
    /**
     * Set when a file is created and cleared only by a failed open, so CloseFile leaves it in
     * place for saveGpsToDB.
     */
    private String fileName;

    private static final String TAG="GPSRecord";

    public GPSRecord(Context ctx){
        // The application context must be an MPUApplication, or this cast throws
        // ClassCastException.
        this.mpu = (MPUApplication)ctx.getApplicationContext();
        this.mCtx = ctx;
        this.helper = new MPUDBHelper(ctx);
    }

    /**
     * Returns -1 only when the file cannot be opened. A write failure is printed and still returns
     * 0.
     */
    public int inputGPSData(BVCU_PUCFG_GPSData data){
        FileOutputStream os = openFile();
        if (os == null) {
            Log.e("FileNotFoundException", "不能写入");
            return -1;
        } else {
            // The copy leaves the template untouched so the next call can fill it again.
            String xmlStr = new String(mData);
            xmlStr = xmlStr.replace("XANGLE", data.iAngle + "")
                    .replace("XAS", data.bAntennaState + "")
                    .replace("XHEIGHT", data.iHeight + "")
                    .replace("XLAT", data.iLatitude + "")
                    .replace("XLNG", data.iLongitude + "")
                    .replace("XOS", data.bOrientationState + "")
                    .replace("XSPEED", data.iSpeed + "")
                    .replace("XSC", data.iStarCount + "");

            // The fields are not zero-padded, so month 3, day 5 at 9:07:02 gives "-3-5 9:7:2"
            // after the year.
            String time = (int) data.stTime.iYear + "-" + (int) data.stTime.iMonth + "-" + (int) data.stTime.iDay + " "
                    + (int) data.stTime.iHour + ":" + (int) data.stTime.iMinute + ":" + (int) data.stTime.iSecond;

            xmlStr = xmlStr.replace("XTIME", time + "");

            Log.e("GPSRecord", "xml:" + xmlStr );

            try {
                os.write(xmlStr.getBytes());
                // The line separator keeps each GPSData element on its own line.
                String end = System.getProperty("line.separator");
                os.write(end.getBytes());
                os.close();
            } catch (IOException e) {
                e.printStackTrace();
                try {
                    os.close();
                } catch (IOException ignored) {
                }
            }
            return 0;
        }
    }

    /**
     * Does nothing when no file is open. If the stream cannot be opened or the write fails, mFile
     * stays set, so later records keep going into the same file.
     */
    public void CloseFile(){
        if(mFile == null)
            return;

        FileOutputStream os = null;
        try {
            os = new FileOutputStream(mFile, true);
        } catch (FileNotFoundException e) {
            Log.e("FileNotFoundException", "can't create FileOutputStream");
            return;
        }

        try {
            os.write(mTail.getBytes());
            os.close();
            mFile = null;
        }  catch (IOException e){
            e.printStackTrace();
            try {
                os.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Returns an append stream, or null when the file cannot be opened. Header write failures are
     * only printed, and the stream is still returned.
     */
    private FileOutputStream openFile(){
        FileOutputStream os = null;
        boolean bNewFile = false;

        if(mFile == null) {
            // With device ID 255 at 08:30:05 the name is "PU_000000FF_00_<yyyyMMdd>_083005.gps".
            fileName = getGpsFileName(getCurrentTime());
            mFile = new File(mRecordPath+"/"+fileName);
            bNewFile = true;
        }

        try {
            os = new FileOutputStream(mFile, true);
        } catch (FileNotFoundException e) {
            // A null fileName stops saveGpsToDB from registering a file that could not be opened.
            // A new file that could not be opened is dropped, so the next call starts a new file
            // with its header.
            fileName = null;
            if (bNewFile)
                mFile = null;
            Log.e("FileNotFoundException", "can't create FileOutputStream");
            return null;
        }

        if(bNewFile){
            try {
                os.write(mHeader.getBytes());
                String end = System.getProperty("line.separator");
                os.write(end.getBytes());

                // mPuInfo stays a template, so each file carries the current device ID and name.
                String puInfo = mPuInfo.replace("XID", getDeviceID());
                puInfo = puInfo.replace("XNAME", mpu.getServerParam().szDeviceName);
                os.write(puInfo.getBytes());
                os.write(end.getBytes());
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return os;
    }

    private String getGpsFileName(String time){
        StringBuffer sb = new StringBuffer("PU_");
        sb.append(getDeviceID()).append("_00").append("_").append(time).append(".gps");
        return sb.toString();
    }

    private String getCurrentTime(){
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault());
        return format.format(new Date()).toString();
    }

    private String getToday(){
        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd",Locale.getDefault());
        return df.format(new Date()).toString();
    }

    private String getDeviceID(){
        // Gives uppercase hex padded to 8 digits, for example 255 → "000000FF" and -1 →
        // "FFFFFFFF".
        return String.format("%08X", mpu.getServerParam().iDeviceID);
    }

    /**
     * Returns the first regular file directly inside basePath whose name contains findFileName.
     * Subdirectories are not searched, and the listFiles order decides which match wins. Returns
     * null when basePath is not a directory or nothing matches.
     */
    public static File findFile(String basePath,String findFileName){
        File file=new File(basePath);
        //如果这个参数不是一个目录就不需要再做了
        if (file.exists()&&file.isDirectory())
        {
        }
        else
        {
            System.out.println("文件查找失败："+basePath+"不是一个目录！");
            return null;
        }

        File[] linkList=file.listFiles();
        for (int i = 0; i < linkList.length; i++)
        {
            File linkFile=linkList[i];
            if (linkFile.isFile()){
                if (linkFile.getName().contains(findFileName)){
                    return linkFile.getAbsoluteFile();
                }
            }
        }
        return null;
    }

    /**
     * Drops every line whose trimmed text equals lineToRemove. It writes the kept lines to a
     * ".tmp" file beside the original, then deletes the original and renames the temp file into
     * its place. Errors are only printed.
     */
    public void removeLineFromFile(String file, String lineToRemove)
    {
        try
        {
            File inFile = new File(file);
            if (!inFile.isFile())
            {
                System.out.println("Parameter is not an existing file");
                return;
            }

            //Construct the new file that will later be renamed to the original filename.
            File tempFile = new File(inFile.getAbsolutePath() + ".tmp");

            BufferedReader br = new BufferedReader(new FileReader(file));
            PrintWriter pw = new PrintWriter(new FileWriter(tempFile));
            String line = null;

            //Read from the original file and write to the new
            //unless content matches data to be removed.
            while ((line = br.readLine()) != null)
            {
                // Only the file's line is trimmed, so "  </Pu>" matches "</Pu>", but a
                // lineToRemove with surrounding spaces never matches.
                if (!line.trim().equals(lineToRemove))
                {

                    pw.println(line);
                    pw.flush();
                }
            }
            pw.close();
            br.close();

            //Delete the original file
            if (!inFile.delete())
            {
                System.out.println("Could not delete file");
                return;
            }

            //Rename the new file to the filename the original file had.
            if (!tempFile.renameTo(inFile))
                System.out.println("Could not rename file");

        }
        catch (FileNotFoundException ex)
        {
            ex.printStackTrace();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Inserts at most one row per fileName. Begin and end time are both the moment of this call.
     */
    public void saveGpsToDB(){
        if(fileName == null)
            return;
        // A new StorageFileDBTools is made on each call and closed on both return paths.
        dbTools = new StorageFileDBTools(this.helper);

        //检查数据库是保存过，如果已经保存了，则不再保存
        boolean bExist = dbTools.queryFileInfoIsExistByFileName(fileName);
        if(bExist){
            dbTools.close();
            return;
        }

        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String time = sdf.format(date);
        BVDB_StorageFileInfo mBvdbStorageFileInfo = new BVDB_StorageFileInfo();
        mBvdbStorageFileInfo.szFileName = fileName;
        mBvdbStorageFileInfo.szBeginTime = time;
        mBvdbStorageFileInfo.szEndTime = time;
        mBvdbStorageFileInfo.szFilePath = MPUPath.MPU_PATH_GPS;
        mBvdbStorageFileInfo.szPUNAME = mpu.getServerParam().szDeviceName;
        // Unlike the file name, this is lowercase and unpadded, so 255 gives "ff" here but
        // "000000FF" in the name.
        mBvdbStorageFileInfo.szPUID = Integer.toHexString(mpu.getServerParam().iDeviceID);
        mBvdbStorageFileInfo.iFileType = 4;
        mBvdbStorageFileInfo.iFileStatus = 0;
        mBvdbStorageFileInfo.iRecordType = 1;

        dbTools.insert(mBvdbStorageFileInfo);
        dbTools.close();
    }
}
