/*
 * Keeps the storagefile_mpu table of recorded media files over the writable SQLite database opened
 * from MPUDBHelper. Rows are added with insert, rewritten by exact file name when a recording
 * ends, is marked, is renamed or changes upload state, and deleted by file name. Most queries
 * build their WHERE clause from selectFileTypeBeforeQuerySQL, which turns a file-type bitmask into
 * an SQL condition, then append further conditions and fill a caller-supplied list in BeginTime
 * order. The one database handle is shared by every method until close is called.
 */
package com.mivibex.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;

import com.mivibex.adapter.BVCU_FTP_RecordFileFilter;
import com.mivibex.adapter.BVDB_StorageFileInfo;
import com.mivibex.mpu.service.MPUApplication;

import java.io.File;
import java.sql.Date;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/** 
 * @ClassName: StorageFileDBTools 
 * @Description: 本地媒体文件信息
 */
public class StorageFileDBTools {
    /** 本地数据库 */
    private SQLiteDatabase db;

    /**
     * Only set, from the passed context, on each queryAllStorageFileInfo call and read only there,
     * so it is null until that method first runs.
     */
    private MPUApplication mpu;

    public StorageFileDBTools(MPUDBHelper mpuDBHelper) {
        // Obtained once here; every method in this class works on this same handle.
        db = mpuDBHelper.getWritableDatabase();
    }

    /**
     * @Title: insert
     * @Description: 插入数据
     * @param @param sfi
     * @return void
     */
    public void insert(BVDB_StorageFileInfo sfi) {
        // Column names must match the storagefile_mpu schema; iRecordType is stored as
        // FileProduceType and iUpLoadStatus as UploadStatus, and the query methods read them back
        // under those names.
        ContentValues cv = new ContentValues();
        cv.put("PUID", sfi.szPUID);
        cv.put("PUNAME", sfi.szPUNAME);
        cv.put("ChannelIndex", sfi.iChannelIndex);
        cv.put("FileName", sfi.szFileName);
        cv.put("FilePath", sfi.szFilePath);
        cv.put("BeginTime", sfi.szBeginTime);
        cv.put("EndTime", sfi.szEndTime);
        cv.put("FileDuration", sfi.iFileDuration);
        cv.put("FileType", sfi.iFileType);
        cv.put("FileStatus", sfi.iFileStatus);
        cv.put("FileMark", sfi.bFileMark);
        cv.put("FileSecrecy", sfi.bFileSecrecy);
        cv.put("FileProduceType", sfi.iRecordType);
        cv.put("TriggerID", sfi.szTriggerID);
        cv.put("UploadStatus", sfi.iUpLoadStatus);
        cv.put("Desc1", sfi.szDesc1);
        cv.put("Desc2", sfi.szDesc2);
        // SQLiteDatabase.insert reports a failure by returning -1 rather than throwing.
        db.insert("storagefile_mpu", null, cv);
    }

    /**
     * @Title: updateByFileName
     * @Description: 根据FileName更新结束时间和文件状态
     * @param @param sfi
     * @return void
     */
    public void updateByFileName(BVDB_StorageFileInfo sfi) {
        String[] selectArgs = { sfi.szFileName };

        ContentValues cv = new ContentValues();
        cv.put("EndTime", sfi.szEndTime);
        cv.put("FileStatus", sfi.iFileStatus);
        // Every row whose FileName equals this name exactly gets the new end time and status; if
        // none match, nothing changes.
        db.update("storagefile_mpu", cv, "FileName=?", selectArgs);
    }

    public void updateAndMarkByFileName(BVDB_StorageFileInfo sfi) {
        String newFileName;
        String MODEL = Build.MODEL;
        // On this one model "_IMP" goes before the last four characters, e.g. rec1.mp4 becomes
        // rec1_IMP.mp4; elsewhere the name is prefixed, giving IMP_rec1.mp4.
        if (MODEL.equals("msm8953 for arm64")) {
            // A name shorter than four characters makes substring throw
            // StringIndexOutOfBoundsException.
            newFileName = sfi.szFileName.substring(0,
                    sfi.szFileName.length() - 4)
                    + "_IMP"
                    + sfi.szFileName.substring(sfi.szFileName.length() - 4);
        } else {
            newFileName = "IMP_" + sfi.szFileName;
        }
        // The row is matched by the old name, so the rename and the other updates land in a single
        // update call.
        String[] selectArgs = { sfi.szFileName };
        ContentValues cv = new ContentValues();
        cv.put("FileName", newFileName);
        cv.put("EndTime", sfi.szEndTime);
        cv.put("FileStatus", sfi.iFileStatus);
        // FileMark is written as 1 or 0, the values queryAllStorageFileInfo and queryDataLength
        // filter on.
        cv.put("FileMark", sfi.bFileMark != false ? 1 : 0);
        db.update("storagefile_mpu", cv, "FileName=?", selectArgs);
    }

    /**
     * @Title: updateEncryptedFileName
     * @Description: 根据FileName更新数据表
     * @param @param sfi
     * @return void
     */
    public void updateEncryptedFileName(BVDB_StorageFileInfo sfi, String flag) {
        // flag is placed before the last four characters, e.g. rec1.mp4 with flag _X becomes
        // rec1_X.mp4; names under four characters throw StringIndexOutOfBoundsException.
        String newFileName = sfi.szFileName.substring(0,
                sfi.szFileName.length() - 4) + flag
                + sfi.szFileName.substring(sfi.szFileName.length() - 4);
        // Selection uses the name before the rename, so the caller's object still holds the old
        // name after this call.
        String[] selectArgs = { sfi.szFileName };
        ContentValues cv = new ContentValues();
        cv.put("FileName", newFileName);
        cv.put("EndTime", sfi.szEndTime);
        cv.put("FileStatus", sfi.iFileStatus);
        cv.put("FileMark", sfi.bFileMark != false ? 1 : 0);
        db.update("storagefile_mpu", cv, "FileName=?", selectArgs);
    }

    /**
     * @Title: queryFileInfoIsExistByFileName
     * @Description: 查询数据表中该文件是否存在
     * @param @param filename
     * @param @return
     * @return boolean
     */
    public boolean queryFileInfoIsExistByFileName(String filename) {
        String[] selectArgs = { filename };
        String[] columns = { "FileName" };
        boolean isExist = false;

        // The WHERE clause already limits rows to this name, so any row returned means the file is
        // recorded.
        Cursor cur = db.query("storagefile_mpu", columns, "FileName=?",
                selectArgs, null, null, "BeginTime ASC");
        while (cur.moveToNext()) {
            // SQLite's default text comparison is case-sensitive like String.equals, so a returned
            // row matches here.
            if (cur.getString(0).equals(filename)) {
                //如果数据表中存在filename
                isExist = true;
                break;
            }
            isExist = false;
        }
        cur.close();
        return isExist;
    }

    /**
     * @Title: deleteByFileName
     * @Description: 根据filename删除指定条目
     * @param @param menuFileInfo
     * @return void
     */
    public void deleteByFileName(BVDB_StorageFileInfo menuFileInfo) {
        String[] whereArgs = { menuFileInfo.szFileName };
        // Deletes every row with this exact file name; the file on disk is not touched here.
        db.delete("storagefile_mpu", "FileName=?", whereArgs);
    }

    public void deleteByFileName(String filename) {
        String[] whereArgs = { filename };
        db.delete("storagefile_mpu", "FileName=?", whereArgs);
    }

    /**
     * @Title: queryStorageFileInfoByFilter
     * @Description: 根据过滤条件查询本地文件
     * @param @param sfiList
     * @param @param filter
     * @return void
     */
    public void queryStorageFileInfoByFilter(
            ArrayList<BVDB_StorageFileInfo> sfiList,
            BVCU_FTP_RecordFileFilter filter) {
        // A null list or filter leaves the call with no effect.
        if (null == sfiList || null == filter) {
            return;
        }

        SimpleDateFormat df = new SimpleDateFormat("yyyyMMdd_HHmmss");
        // The filter times are divided by 1000 before being used as milliseconds since the epoch,
        // then formatted in the device's default time zone.
        Date d_BeginTime = new Date(filter.iTimeBegin / 1000L);
        Date d_EndTime = new Date(filter.iTimeEnd / 1000L);
        // yyyyMMdd_HHmmss is fixed width, so the textual >= and <= below follow time order only if
        // stored times use this same pattern.
        String BeginTime = df.format(d_BeginTime);
        String EndTime = df.format(d_EndTime);

        String file_before_query_sql = "";
        file_before_query_sql = selectFileTypeBeforeQuerySQL(filter.iFileType);
        // 文件类型无效时直接返回
        if ("".equals(file_before_query_sql)) {
            return;
        }
        Cursor cur;
        // A single string listing all ten columns; cursor indexes 0 to 9 below follow its order.
        String[] columns = {
                "PUID, PUNAME, ChannelIndex, FileName, FilePath, BeginTime, EndTime, FileDuration, FileType, "
                        + "FileProduceType" };
        // A negative channel index drops the channel condition, so every channel of the device is
        // returned.
        if (filter.iChannelIndex >= 0) {
            // FileStatus is bound to 0, so only rows with status 0 are returned.
            String[] selectArgs = { filter.szPUID,
                    String.valueOf(filter.iChannelIndex),
                    String.valueOf(0),
                    BeginTime, EndTime };
            cur = db.query(
                    "storagefile_mpu",
                    columns,
                    file_before_query_sql
                            + " and PUID=? collate nocase and ChannelIndex=? and FileStatus=? and (BeginTime >= ?) and (EndTime <= ?)",
                    selectArgs, null, null, "BeginTime ASC");
        } else {
            String[] selectArgs = { filter.szPUID,
                    String.valueOf(0),
                    BeginTime, EndTime };
            cur = db.query(
                    "storagefile_mpu",
                    columns,
                    file_before_query_sql
                            + " and PUID=? collate nocase and FileStatus=? and (BeginTime >= ?) and (EndTime <= ?)",
                    selectArgs, null, null, "BeginTime ASC");
        }
        while (cur.moveToNext()) {
            BVDB_StorageFileInfo sfi = new BVDB_StorageFileInfo();
            sfi.szPUID = cur.getString(0).toUpperCase();
            sfi.szPUNAME = cur.getString(1);
            sfi.iChannelIndex = cur.getInt(2);
            sfi.szFileName = cur.getString(3);
            sfi.szFilePath = cur.getString(4);
            sfi.szBeginTime = cur.getString(5);
            sfi.szEndTime = cur.getString(6);
            sfi.iFileDuration = cur.getInt(7);
            sfi.iFileType = cur.getInt(8);
            sfi.iRecordType = cur.getInt(9);
            // File.length returns 0 both for an empty file and for one that does not exist, so
            // rows whose file is missing on disk are skipped.
            File file = new File(sfi.szFilePath + "/" + sfi.szFileName);
            if (file.length() <= 0) {
                continue;
            } else {
                sfiList.add(sfi);
            }
        }
        cur.close();
    }

    /**
     * Unlike the overload above, the times are already formatted strings, PUID is matched
     * case-sensitively and returned as stored, and files are not checked on disk.
     */
    public void queryStorageFileInfoByFilter(
            ArrayList<BVDB_StorageFileInfo> sfiList, String begintime,
            String endtime, String deviceID, int channelIndex, int fileType) {
        if (null == sfiList) {
            return;
        }

        String file_before_query_sql = "";
        file_before_query_sql = selectFileTypeBeforeQuerySQL(fileType);
        // 文件类型无效时直接返回
        if ("".equals(file_before_query_sql)) {
            return;
        }

        String columns_str = "PUID, PUNAME, ChannelIndex, FileName, FilePath, BeginTime, EndTime, FileDuration, FileType, FileProduceType";
        Cursor cur;
        String[] columns = { columns_str };
        if (channelIndex >= 0) {
            String[] selectArgs = { deviceID, String.valueOf(channelIndex),
                    String.valueOf(0),
                    begintime, endtime };
            cur = db.query(
                    "storagefile_mpu",
                    columns,
                    file_before_query_sql
                            + " and PUID=? and ChannelIndex=? and FileStatus=? and (BeginTime >= ?) and (EndTime <= ?)",
                    selectArgs, null, null, "BeginTime ASC");
        } else {
            String[] selectArgs = { deviceID,
                    String.valueOf(0),
                    begintime, endtime };
            cur = db.query(
                    "storagefile_mpu",
                    columns,
                    file_before_query_sql
                            + " and PUID=? and FileStatus=? and (BeginTime >= ?) and (EndTime <= ?)",
                    selectArgs, null, null, "BeginTime ASC");
        }
        // The running column index is reset after each row so every row is read from column 0.
        int index = 0;
        while (cur.moveToNext()) {
            BVDB_StorageFileInfo sfi = new BVDB_StorageFileInfo();
            sfi.szPUID = cur.getString(index++);
            sfi.szPUNAME = cur.getString(index++);
            sfi.iChannelIndex = cur.getInt(index++);
            sfi.szFileName = cur.getString(index++);
            sfi.szFilePath = cur.getString(index++);
            sfi.szBeginTime = cur.getString(index++);
            sfi.szEndTime = cur.getString(index++);
            sfi.iFileDuration = cur.getInt(index++);
            sfi.iFileType = cur.getInt(index++);
            sfi.iRecordType = cur.getInt(index++);
            index = 0;
            sfiList.add(sfi);
        }
        cur.close();
    }

    public void queryAllStoargeFilePath(
            ArrayList<BVDB_StorageFileInfo> fileList, int fileType, String sql) {
        Cursor cur;
        String file_before_query_sql = "";
        file_before_query_sql = selectFileTypeBeforeQuerySQL(fileType);
        // sql is appended verbatim, so it must be empty or begin with " and"; only rows with
        // FileStatus 0 and UploadStatus -1, 0 or 1 are listed.
        cur = db.query(
                "storagefile_mpu",
                new String[] { "FileName,UploadStatus,FilePath" },
                file_before_query_sql
                        + " and (UploadStatus=-1 or UploadStatus=0 or UploadStatus=1) and FileStatus=0"
                        + sql, null, null, null, "BeginTime ASC");
        while (cur.moveToNext()) {
            BVDB_StorageFileInfo fileInfo = new BVDB_StorageFileInfo();
            fileInfo.szFileName = cur.getString(0);
            fileInfo.iUpLoadStatus = cur.getInt(1);
            fileInfo.szFilePath = cur.getString(2);
            fileList.add(fileInfo);
        }
        cur.close();
    }

    public void queryWaitingUploadStoargeFilePath(
            ArrayList<BVDB_StorageFileInfo> fileList, int fileType, String sql) {
        Cursor cur;
        String file_before_query_sql = "";
        file_before_query_sql = selectFileTypeBeforeQuerySQL(fileType);
        // Narrower than queryAllStoargeFilePath: only UploadStatus 1 rows, and FileType is read
        // back too.
        cur = db.query("storagefile_mpu",
                new String[] { "FileName,UploadStatus,FilePath,FileType" },
                file_before_query_sql
                        + " and UploadStatus=1 and FileStatus=0" + sql, null,
                null, null, "BeginTime ASC");
        while (cur.moveToNext()) {
            BVDB_StorageFileInfo fileInfo = new BVDB_StorageFileInfo();
            fileInfo.szFileName = cur.getString(0);
            fileInfo.iUpLoadStatus = cur.getInt(1);
            fileInfo.szFilePath = cur.getString(2);
            fileInfo.iFileType = cur.getInt(3);
            fileList.add(fileInfo);
        }
        cur.close();
    }

    public BVDB_StorageFileInfo queryInfoForFileName(String filename) {
        // A new object is always returned, never null; if no row matches, its fields keep their
        // initial values.
        BVDB_StorageFileInfo fileInfo = new BVDB_StorageFileInfo();
        Cursor cur;
        cur = db.query(
                "storagefile_mpu",
                new String[] { "ChannelIndex", "FileName", "PUID", "FileType",
                        "BeginTime", "EndTime", "Desc1", "PUNAME", "FilePath",
                        "FileDuration", "FileStatus", "FileProduceType",
                        "TriggerID", "UploadStatus", "Desc2" }, "FileName=?",
                new String[] { filename }, null, null, "BeginTime ASC");
        // If several rows share the name, each overwrites the last, so the latest by BeginTime
        // wins.
        while (cur.moveToNext()) {
            fileInfo.iChannelIndex = cur.getInt(0);
            fileInfo.szFileName = cur.getString(1);
            fileInfo.szPUID = cur.getString(2);
            fileInfo.iFileType = cur.getInt(3);
            fileInfo.szBeginTime = cur.getString(4);
            fileInfo.szEndTime = cur.getString(5);
            fileInfo.szDesc1 = cur.getString(6);
            fileInfo.szPUNAME = cur.getString(7);
            fileInfo.szFilePath = cur.getString(8);
            fileInfo.iFileDuration = cur.getInt(9);
            fileInfo.iFileStatus = cur.getInt(10);
            fileInfo.iRecordType = cur.getInt(11);
            fileInfo.szTriggerID = cur.getString(12);
            fileInfo.iUpLoadStatus = cur.getInt(13);
            fileInfo.szDesc2 = cur.getString(14);
        }
        cur.close();
        return fileInfo;
    }

    public void updateUploadStatus(String FileName, int uploadStatus) {
        ContentValues cv = new ContentValues();
        cv.put("UploadStatus", uploadStatus);
        // Applies to every row with this exact name; an unknown name changes nothing.
        db.update("storagefile_mpu", cv, "FileName = ?",
                new String[] { FileName });
    }

    /**
     * @Title: queryAllStorageFileInfo
     * @Description: 将本地存储的文件查询
     * @param @param sfiList
     * @param @param fileType 查询的文件类型
     * @param @param context
     * @return void
     */
    public void queryAllStorageFileInfo(
            ArrayList<BVDB_StorageFileInfo> sfiList, int fileType,
            Context context) {
        // mpu is needed below to get the preview's current storage file name.
        mpu = (MPUApplication) context.getApplicationContext();
        if (null == sfiList) {
            return;
        }
        String file_before_query_sql = "";
        file_before_query_sql = selectFileTypeBeforeQuerySQL(fileType);
        String[] selectArgs = { "0" };
        Cursor cur = db.query("storagefile_mpu", new String[] {
                "FileName, FilePath, FileStatus" }, file_before_query_sql
                + " and FileMark=?", selectArgs, null, null, "BeginTime ASC");
        while (cur.moveToNext()) {
            BVDB_StorageFileInfo sfi = new BVDB_StorageFileInfo();
            sfi.szFileName = cur.getString(0);
            sfi.szFilePath = cur.getString(1);
            sfi.iFileStatus = cur.getInt(2);
            // A row with status 1 is dropped only when it is the file the preview is now writing;
            // other status-1 rows are still listed.
            if (sfi.iFileStatus == 1) {
                //跳过当前预览正在写入的文件
                if (sfi.szFileName
                        .equals(mpu.getPreviewEntity().getStorageFileName())) {
                    continue;
                }
            }
            sfiList.add(sfi);
        }
        cur.close();
    }

    public void close() {
        db.close();
    }

    /**
     * @Title: queryDataLength
     * @Description: 本地可显示的所有文件数量
     * @param @return
     * @return int
     */
    public int queryDataLength() {
        int result = 0;
        Cursor cur;

        String file_before_query_sql = "";
        // Bitmask 0 selects all five FileType values.
        file_before_query_sql = selectFileTypeBeforeQuerySQL(0);

        String[] selectArgs = { "0", "0" };
        cur = db
                .query("storagefile_mpu",
                        new String[] { "FileName, FilePath" },
                        file_before_query_sql
                                + " and FileStatus=? and FileMark=?",
                        selectArgs, null, null, "BeginTime ASC");
        // Rows are counted by stepping through the cursor; the count is not taken from SQL.
        while (cur.moveToNext()) {
            result++;
        }
        cur.close();

        // Together with the query above this counts status-0 rows whose FileMark is 0 or 1, e.g. 3
        // unmarked plus 2 marked give 5.
        String[] selectArgs2 = { "0", "1" };
        cur = db
                .query("storagefile_mpu",
                        new String[] { "FileName, FilePath" },
                        file_before_query_sql
                                + " and FileStatus=? and FileMark=?",
                        selectArgs2, null, null, "BeginTime ASC");
        while (cur.moveToNext()) {
            result++;
        }
        cur.close();

        return result;
    }

    /**
     * @Title: selectFileTypeBeforeQuerySQL
     * @Description: 根据传入的filetype组合查询语句
     * @param @param fileType
     * @return String
     */
    private String selectFileTypeBeforeQuerySQL(int fileType) {
        String str;
        // fileType is read as a bitmask of 1, 2, 4, 8 and 16: cases 1 to 30 OR together the
        // FileType values whose bits are set, e.g. 13 = 1 + 4 + 8 gives (FileType=1 or FileType=4
        // or FileType=8). Case 0 also selects all five values, while 31 and every other value fall
        // to the empty default.
        switch (fileType) {
        case 0:
            str = "(FileType=1 or FileType=2 or FileType=4 or FileType=8 or FileType=16)";
            break;
        case 1:
            str = "FileType=1";
            break;
        case 2:
            str = "FileType=2";
            break;
        case 3:
            str = "(FileType=1 or FileType=2)";
            break;
        case 4:
            str = "FileType=4";
            break;
        case 5:
            str = "(FileType=1 or FileType=4)";
            break;
        case 6:
            str = "(FileType=2 or FileType=4)";
            break;
        case 7:
            str = "(FileType=1 or FileType=2 or FileType=4)";
            break;
        case 8:
            str = "FileType=8";
            break;
        case 9:
            str = "(FileType=1 or FileType=8)";
            break;
        case 10:
            str = "(FileType=2 or FileType=8)";
            break;
        case 11:
            str = "(FileType=1 or FileType=2 or FileType=8)";
            break;
        case 12:
            str = "(FileType=4 or FileType=8)";
            break;
        case 13:
            str = "(FileType=1 or FileType=4 or FileType=8)";
            break;
        case 14:
            str = "(FileType=2 or FileType=4 or FileType=8)";
            break;
        case 15:
            str = "(FileType=1 or FileType=2 or FileType=4 or FileType=8)";
            break;
        case 16:
            str = "FileType=16";
            break;
        case 17:
            str = "(FileType=1 or FileType=16)";
            break;
        case 18:
            str = "(FileType=2 or FileType=16)";
            break;
        case 19:
            str = "(FileType=1 or FileType=2 or FileType=16)";
            break;
        case 20:
            str = "(FileType=4 or FileType=16)";
            break;
        case 21:
            str = "(FileType=1 or FileType=4 or FileType=16)";
            break;
        case 22:
            str = "(FileType=2 or FileType=4 or FileType=16)";
            break;
        case 23:
            str = "(FileType=1 or FileType=2 or FileType=4 or FileType=16)";
            break;
        case 24:
            str = "(FileType=8 or FileType=16)";
            break;
        case 25:
            str = "(FileType=1 or FileType=8 or FileType=16)";
            break;
        case 26:
            str = "(FileType=2 or FileType=8 or FileType=16)";
            break;
        case 27:
            str = "(FileType=1 or FileType=2 or FileType=8 or FileType=16)";
            break;
        case 28:
            str = "(FileType=4 or FileType=8 or FileType=16)";
            break;
        case 29:
            str = "(FileType=1 or FileType=4 or FileType=8 or FileType=16)";
            break;
        case 30:
            str = "(FileType=2 or FileType=4 or FileType=8 or FileType=16)";
            break;
        default:
            str = "";
            break;
        }
        return str;
    }
}
