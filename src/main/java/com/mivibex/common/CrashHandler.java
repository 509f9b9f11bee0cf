package com.mivibex.common;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Uncaught-exception handler: writes the crash to crash_yyyyMMdd_HHmmss.txt in MPU_PATH_LOG, then
 * hands the exception on to the handler that was installed before.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "CrashHandler";

    private static CrashHandler instance = new CrashHandler();

    private Thread.UncaughtExceptionHandler mDefaultHandler;
    private Context mContext;

    private CrashHandler() {
    }

    public static CrashHandler getInstance() {
        return instance;
    }

    public void init(Context context) {
        mContext = context;
        mDefaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        saveCrashInfo2File(thread, ex);
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(thread, ex);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
            System.exit(1);
        }
    }

    private void saveCrashInfo2File(Thread thread, Throwable ex) {
        StringWriter writer = new StringWriter();
        PrintWriter printWriter = new PrintWriter(writer);
        Date date = new Date();
        printWriter.println("time: " + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(date));
        printWriter.println("model: " + Build.MODEL + " sdk: " + Build.VERSION.SDK_INT);
        printWriter.println("package: " + mContext.getPackageName() + " version: " + VersionUtil.getVerName(mContext));
        printWriter.println("thread: " + thread.getName());
        ex.printStackTrace(printWriter);
        printWriter.close();
        String crash = writer.toString();
        Log.e(TAG, crash);

        String fileName = "crash_" + new SimpleDateFormat("yyyyMMdd_HHmmss").format(date) + ".txt";
        try {
            MPUPath.creatFile(MPUPath.MPU_PATH_LOG);
            FileWriter fw = new FileWriter(new File(MPUPath.MPU_PATH_LOG, fileName));
            fw.write(crash);
            fw.close();
        } catch (Exception e) {
            Log.e(TAG, "save crash file failed: " + e);
        }
    }
}
