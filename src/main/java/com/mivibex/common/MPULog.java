/*
 * Writes application log lines to one text file per day through log4j and records each log file in
 * the storage-file database. A lazily created singleton holds the state, and every log call
 * reconfigures to a new "yyyy_MM_dd.txt" file when the day of month differs from the one stored at
 * the last configuration. Configuring also inserts a database row for the new file if none exists,
 * and when Utils.isTW() is true it first registers the older .txt files in the log directory. The
 * public Info methods format the message, optionally tagged with a type and the USB client's DID
 * and PID, and skip logging while external storage is not writable, except InfoForPower. Separate
 * helpers create a Hytera log file and append raw text to a root log.txt.
 */
package com.mivibex.common;

import android.content.Context;
import android.os.Environment;

import com.mivibex.adapter.BVDB_StorageFileInfo;
import com.mivibex.mpu.VideoPreviewActivity;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.share.SharedTools;
import com.mivibex.sqlite.MPUDBHelper;
import com.mivibex.sqlite.StorageFileDBTools;

import de.mindpipe.android.logging.log4j.LogConfigurator;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;

/**
 * 使用Log4j,来实现Log的写文件功能
 */
public class MPULog {

    /**
     * Printed by name as the first bracketed tag in tagged messages.
     */
    public enum MessageType {
        STATUS,
        ACTION,
        CONFIG
    }

    /**
     * Static so configureFileAppender can reapply the last configuration without an instance.
     */
    private static LogConfigurator m_logConfigurator;

    private static MPULog sm_instance;

    /**
     * Static, but replaced by each new MPULog, so logFileInfoSaveDataBase always uses the most
     * recently created helper.
     */
    private static MPUDBHelper helper;

    private static SharedTools sharedTools;

    private StorageFileDBTools dbTools;

    private MPUApplication mpu;

    /**
     * Day of month (1 to 31) of the last configLog; it is 0 before the first configuration.
     */
    private int m_last_config_day = 0;

    private void configLog() {
        Date date = new Date();

        SimpleDateFormat sdf = new SimpleDateFormat("yyyy_MM_dd");
        String str = sdf.format(date);

        m_logConfigurator = new LogConfigurator();
        String fileName = str + ".txt";

        m_logConfigurator.setFileName(MPUPath.MPU_PATH_LOG + "/" + fileName);
        m_logConfigurator.setRootLevel(Level.DEBUG);
        m_logConfigurator.setLevel("org.apache", Level.DEBUG);
        // Each line holds only the time of day and the message; the date appears only in the file
        // name.
        m_logConfigurator.setFilePattern("[%d{HH:mm:ss}] %m%n");
        m_logConfigurator.setImmediateFlush(true);
        // 只有台湾版本才写数据
        if (Utils.isTW()) {
            // Runs before today's file is recorded, and saveLogDB skips today's name in any case.
            saveLogDB();
        }

        sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
        String times = sdf.format(date);
        // Records today's file with a full timestamp as its begin time; an existing row for that
        // name is left unchanged.
        logFileInfoSaveDataBase(fileName, times);
        try {
            // A failure here is only printed. The day is still stored below, so configuration is
            // not retried until the day changes.
            m_logConfigurator.configure();
        } catch (Exception e) {
            e.printStackTrace();
        }

        m_last_config_day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
    }

    /**
     * 如果外部存储由disable->enable，需要调用此函数，重新构造logger
     */
    public static void configureFileAppender() {
        // Does nothing before the first configLog has created a configurator.
        if (m_logConfigurator != null) {
            m_logConfigurator.configure();
        }
    }

    public static void reLoadConfigure(Context context) {
        // Replaces the singleton and reconfigures immediately, whatever day is stored.
        sm_instance = new MPULog(context);
        sm_instance.configLog();
    }

    /**
     * Returns true only if the path exists; a directory counts as well.
     */
    public static boolean isRight(String file_name) {
        boolean isRight = false;
        File file = new File(file_name);
        if (file.exists()) {
            isRight = true;
        }
        return isRight;
    }

    private void log(Class c, String info, Level level) {

        int current_day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

        //判断当前日期
        if (current_day != m_last_config_day) {
            configLog();
        }

        Logger log = Logger.getLogger(c);
        // Levels other than these four are dropped without output.
        if (level == Level.INFO) {
            log.info(info);
        } else if (level == Level.DEBUG) {
            log.debug(info);
        } else if (level == Level.WARN) {
            log.warn(info);
        } else if (level == Level.ERROR) {
            log.error(info);
        }


    }

    public MPULog(Context context) {
        mpu = (MPUApplication) context.getApplicationContext();
        helper = new MPUDBHelper(context);
        sharedTools = mpu.getSharedTools();
    }

    /**
     * Synchronized so concurrent first calls create and configure only one instance.
     */
    private static synchronized MPULog getInstance(Context context) {
        if (sm_instance == null) {
            sm_instance = new MPULog(context);
            sm_instance.configLog();
        }
        return sm_instance;
    }

    public static void Info(Context c, Class classname, String format,
                            Object... args) {
        if (!VideoPreviewActivity.mExternalStorageWriteable) {
            return;
        }

        // String.format throws on a mismatch between format and arguments, before anything is
        // logged.
        getInstance(c).log(classname, String.format(format, args), Level.INFO);
    }

    public static void Info(Context c, Class classname, MessageType type, String format,
                            Object... args) {
        if (!VideoPreviewActivity.mExternalStorageWriteable) {
            return;
        }

        String message = String.format(format, args);
        // Type ACTION, for example, gives " [ACTION] [<DID>] [<PID>] <message>".
        message = String.format(
                " [%s] [%s] [%s] %s",
                type, UsbClientTool.getDID(), UsbClientTool.getPID(),
                message);
        getInstance(c).log(classname, message, Level.INFO);
    }

    // 不判断mExternalStorageWriteable
    public static void InfoForPower(Context c, Class classname, MessageType type, String format,
                                    Object... args) {
        // Logs even while external storage is marked unwritable.
        String message = String.format(format, args);
        message = String.format(
                " [%s] [%s] [%s] %s",
                type, UsbClientTool.getDID(), UsbClientTool.getPID(),
                message);
        getInstance(c).log(classname, message, Level.INFO);
    }

    /**
     * 将Log文件信息保存到数据库
     */
    private synchronized void logFileInfoSaveDataBase(String szFileName, String szBeginTime) {
        // Opens a new StorageFileDBTools on every call and closes it on both the early and normal
        // exits.
        dbTools = new StorageFileDBTools(helper);
        boolean isExist = dbTools.queryFileInfoIsExistByFileName(szFileName);
        //文件已存在
        if (isExist) {
            dbTools.close();
            return;
        }
        BVDB_StorageFileInfo storageFileInfo = new BVDB_StorageFileInfo();
        storageFileInfo.szFileName = szFileName;
        storageFileInfo.szBeginTime = szBeginTime;
        // The end time starts out equal to the begin time.
        storageFileInfo.szEndTime = szBeginTime;
        storageFileInfo.szFilePath = MPUPath.MPU_PATH_LOG;
        storageFileInfo.szPUNAME = mpu.getServerParam().szDeviceName;
        // The device id is stored as lowercase hex without padding.
        storageFileInfo.szPUID = Integer.toHexString(mpu.getServerParam().iDeviceID);
        storageFileInfo.iFileType = 16;
        storageFileInfo.iFileStatus = 0;
        storageFileInfo.iRecordType = 1;
        dbTools.insert(storageFileInfo);
        dbTools.close();
    }

    /**
     * 保存Log信息到数据库
     */
    public void saveLogDB() {
        Date date1 = new Date();

        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");

        // Older files get a "yyyy-MM-dd" begin time, unlike the "yyyyMMdd_HHmmss" form that
        // configLog uses for today's file.
        String logFileName = sdf1.format(date1);
        String todayFileName = new SimpleDateFormat("yyyy_MM_dd").format(date1);
        String sdCardState = Environment.getExternalStorageState();
        // Registers every .txt file whose name lacks today's "yyyy_MM_dd" date, using today's date
        // as its begin time. Nothing happens when storage is not mounted or the directory cannot
        // be listed.
        if (sdCardState.equals(Environment.MEDIA_MOUNTED)) {
            File dir = new File(MPUPath.MPU_PATH_LOG
                    + "/");
            // 目录下所有文件
            String[] listFiles = dir.list();
            if (listFiles == null) {
                return;
            }
            for (int i = 0; i < listFiles.length; i++) {
                // 添加log文件
                if (listFiles[i].endsWith(".txt")) {
                    if (!listFiles[i].contains(todayFileName)) {
                        logFileInfoSaveDataBase(listFiles[i], logFileName);
                    }
                }

            }
        }
    }

    /**
     * 海能达设备的log存放在MPU_PATH_HYTERA_MISC目录下的log_yyyyMMddHHmmss.txt
     */
    public static void createLogForHND(Context c) {
        // 创建log文件
        Date date = new Date();
        // The name is built down to the second, so calls within the same second share one file.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        String szTime = sdf.format(date);

        HyteraSaveMetaInfo.getInstance(c).hyteraCreateFile();
        String HTYlogfile = MPUPath.MPU_PATH_HYTERA_MISC + "/log_" + szTime + ".txt";

        MPUApplication mpu = (MPUApplication) c.getApplicationContext();
        sharedTools = mpu.getSharedTools();

        // The path is stored in shared settings before the file exists, so it is saved even if
        // creation fails below.
        sharedTools.setShareString("mpu.hna.log.path", HTYlogfile);

        File file = new File(HTYlogfile);
        if (!file.exists()) {
            try {
                // Failure is only printed, which leaves the stored path naming a file that does
                // not exist.
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }


    }

    public static void saveLogsToFile(String text) {
        // Echoes to standard output before any file access, so the text appears there even when
        // the file cannot be opened.
        System.out.println(text);
        String logFile = MPUPath.MPU_PATH_ROOT + "/log.txt";
        File file = null;
        FileWriter fw = null;
        try {
            file = new File(logFile);
            // Append mode keeps earlier entries in the file.
            fw = new FileWriter(file, true);
        } catch (IOException e1) {
            e1.printStackTrace();
        }
        // 文件无法打开时不再写入
        if (fw == null) {
            return;
        }
        PrintWriter pw = new PrintWriter(fw);
        pw.println(text);
        pw.flush();
        try {
            fw.flush();
            // Closing pw also closes fw, so the later fw.close has no further effect.
            pw.close();
            fw.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
