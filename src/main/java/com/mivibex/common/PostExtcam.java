/*
 * Waits for an external camera device file to become readable and then reports it. start runs the
 * single Checker task on a one-thread pool, and the task polls the file every 300 ms. Once the
 * file is readable, it registers an ExtcamProcess and posts an extcam.capabilities message to
 * native code carrying the number from the file name's last character. It then broadcasts that the
 * camera is on. If the file stays unreadable for about a second, it broadcasts extcam_open_fail
 * instead.
 */
package com.mivibex.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.AsyncTask;

import com.mivibex.bean.JNIMessage;
import com.mivibex.coresdk.BVPU;
import com.mivibex.dialog.DialogBroadCast;
import com.mivibex.mpu.process.ExtcamProcess;
import com.mivibex.mpu.service.ExtCamChecker;
import com.mivibex.mpu.service.MPUApplication;

import java.io.File;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * this class is post jni msg after ext open success.
 */
public class PostExtcam {

    private Context context;

    private MPUApplication mpu;

    private String fileName;

    private long startTime;

    /**
     * One task per object: an AsyncTask runs only once, and this field is set to null when the
     * task finishes, so start can be called once per PostExtcam.
     */
    private Checker checker = new Checker();


    public PostExtcam(String fileName, Context context) {
        this.fileName = fileName;
        this.context = context;
        mpu = (MPUApplication) context.getApplicationContext();

    }

    /**
     * 开始发送 JNIMessage
     */
    public void start() {
        ExecutorService pool = Executors.newFixedThreadPool(1);
        checker.executeOnExecutor(pool, (Void) null);
        // shutdown lets the submitted task finish and then releases the thread.
        pool.shutdown();
    }

    /**
     * 发送 JNIMessage
     * @param status 由文件名末位得出的编号
     */
    private void sendPostJNIMessage(int status) {
        JNIMessage onlineJNIMessage = new JNIMessage();
        onlineJNIMessage.addStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_ID.getName(), "extcam.capabilities");
        onlineJNIMessage.addIntParam(JNIMessage.Key.JNIMESSAGE_KEY_I_RESULT.getName(), status);
        BVPU.PostMessageToNative(onlineJNIMessage);
    }

    @SuppressLint("StaticFieldLeak")
    private class Checker extends AsyncTask<Void, ExtCamChecker.ProgressParam, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            File file = new File(fileName);
            startTime = System.currentTimeMillis();
            boolean isEnd = true;
            while (isEnd) {
                // 文件可用读取,发送 Extcam.capabilities 消息
                if (file.canRead()) {
                    // The final character must be a digit; a file name ending in 3 reports 3, and
                    // any other character makes parseInt throw out of the task.
                    int id = Integer.parseInt(fileName.substring(fileName.length() - 1, fileName.length()));
                    ExtcamProcess extcamProcess = new ExtcamProcess(context);
                    mpu.getmConnection().getProcessManager().addProcess(extcamProcess);
                    sendPostJNIMessage(id);
                    DialogBroadCast.sendDialogBroadCast("mpu.extcam.on", context);
                    if (MPUHome.isTopActivity(context, "VideoPreviewActivity")) {
                        // The open broadcast is sent only when VideoPreviewActivity is on top and
                        // the camera type is not 2.
                        if(mpu.getCameraType()!=2){
                            DialogBroadCast.sendDialogBroadCast("mpu.extcam.open", context);
                        }
                    }
                    isEnd = false;
                } else {
                    // 等待 300ms
                    try {
                        Thread.sleep(300);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }

                // 等待时间大于1s  : 通知 extcam_open_fail
                if (isEnd && System.currentTimeMillis() - startTime >= 1000) {
                    DialogBroadCast.sendDialogBroadCast("extcam_open_fail", context);
                    isEnd = false;
                }
            }

            checker.cancel(true);
            checker = null;

            return null;
        }
    }
}
