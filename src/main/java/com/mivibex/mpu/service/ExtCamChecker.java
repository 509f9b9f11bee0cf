/*
 * Polls /dev for video nodes named video1 to video9 to detect an external camera being plugged in
 * and pulled out. start() registers an ExtcamProcess whose callback records each probe result,
 * then runs the Checker task on a one-thread executor. Each pass of the task picks a candidate
 * node and hands it to onProgressUpdate on the UI thread. There it either asks for a chmod through
 * the app's connection or posts a capabilities message to native code. When a found node vanishes,
 * the task broadcasts mpu.extcam.delete, informs the user, disables list slot 3 and clears the
 * stored index; per-node VideoFile credits limit how often a node is retried.
 */
package com.mivibex.mpu.service;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.widget.Toast;

import com.mivibex.bean.JNIMessage;
import com.mivibex.common.MPULog;
import com.mivibex.common.MPUToast;
import com.mivibex.control.CameraListViewAdapter;
import com.mivibex.coresdk.BVPU;
import com.mivibex.mpu.ExtcamOutActivity;
import com.mivibex.mpu.process.ExtcamProcess;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ExtCamChecker {
    private static final int EXTCAM_STATUS_NOT_FOUND = 0;
    private static final int EXTCAM_STATUS_PENDING = 1;
    private static final int EXTCAM_STATUS_FOUND = 2;

    private Context context;
    private MPUApplication mpu;
    private Checker checker = new Checker();
    /**
     * Both fields are volatile because the poll thread, the UI thread and the ExtcamProcess
     * callback read and write them. foundExtCam moves from NOT_FOUND to PENDING when the
     * capabilities message is posted and to FOUND on a true callback result. It returns to
     * NOT_FOUND on a false result or when the node disappears.
     */
    private volatile String extCamFilename = null;
    private volatile int foundExtCam = EXTCAM_STATUS_NOT_FOUND;
    private CameraListViewAdapter cameraAdapter;

    public ExtCamChecker(CameraListViewAdapter cameraAdapter)
    {
        this.cameraAdapter = cameraAdapter;
    }

    public void start(Context context)
    {
        this.context = context;
        ExtcamProcess extcamProcess = new ExtcamProcess(context);
        extcamProcess.setOnExtcamProcessResult(new ExtcamProcess.OnExtcamProcessResult() {
            @Override
            public void onExtcamProcessResult(boolean result, int cameraIndex) {
                // A true result names the working node /dev/video<cameraIndex>: its credit is
                // cleared, it is marked external, list slot 3 becomes clickable and the index is
                // stored on the application.
                if (result) {
                    foundExtCam = EXTCAM_STATUS_FOUND;
                    extCamFilename = "/dev/video" + cameraIndex;
                    checker.lookup(extCamFilename).resetCredit();
                    checker.lookup(extCamFilename).setExtcam(true);
                    cameraAdapter.addClickEnabled(3);
                    MPULog.saveLogsToFile("外接摄像头插入---->" + extCamFilename);
                    MPUApplication mpu = (MPUApplication)ExtCamChecker.this.context.getApplicationContext();
                    mpu.setExtCamIndex(cameraIndex);
                } else {
                    // A false result costs the node one credit, and after CREDIT_MAX (10) such
                    // failures the poll no longer offers it.
                    foundExtCam = EXTCAM_STATUS_NOT_FOUND;
                    VideoFile vf = checker.lookup("/dev/video" + cameraIndex);
                    vf.incCredit();
                    vf.setExtcam(false);
                }
            }
        });
        mpu = (MPUApplication) context.getApplicationContext();
        mpu.getmConnection().getProcessManager().addProcess(extcamProcess);
        // Shutting the executor down right after submitting only refuses new work; the poll
        // already queued still runs to completion on its single thread.
        ExecutorService executor = Executors.newFixedThreadPool(1);
        checker.executeOnExecutor(executor, (Void)null);
        executor.shutdown();
    }

    public void cancel()
    {
        // cancel(false) does not interrupt the thread and doInBackground never checks
        // isCancelled(). The loop keeps polling until its tries run out, but publishProgress
        // delivers nothing once the task is cancelled.
        checker.cancel(false);
    }

    private class Checker extends AsyncTask<Void, ProgressParam, Void>
    {

        /**
         * Holds one entry per device path and is reached by the poll, the UI thread and the
         * callback; addVideoFile and lookup are synchronized on the task.
         */
        private List<VideoFile> videoFiles = new ArrayList<VideoFile>();
        private int tryCount = 5;

        public synchronized VideoFile addVideoFile(String url)
        {
            VideoFile vf = lookup(url);
            if (vf != null)
                return vf;

            VideoFile vf2 = new VideoFile();
            vf2.setVideoPath(url);
            videoFiles.add(vf2);
            return vf2;
        }

        public synchronized VideoFile lookup(String url)
        {
            for (VideoFile vf : videoFiles)
            {
                if (vf.getVideoPath().equals(url))
                {
                    return vf;
                }
            }
            return null;
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // The post-decrement test runs the body for tryCount 5, 4, 3, 2, 1 and 0, so there are
            // six passes about one second apart.
            while (tryCount-- >= 0) {
                try {

                    File f = new File("/dev/");
                    File[] videos = f.listFiles(new FileFilter() {
                        @Override
                        public boolean accept(File file) {
                            // Only video1 to video9 match, so every accepted name has exactly one
                            // digit at position 5, which substring(5, 6) reads later.
                            if (file.getName().matches("video[1-9]"))
                                return true;
                            else
                                return false;
                        }
                    });

                    if (videos != null && videos.length > 0) {
                        List<File> vl = Arrays.asList(videos);
                        // File names are unique, so the index sort alone decides the order:
                        // video1, video3, video2 becomes video3, video2, video1, and video3 is
                        // taken.
                        sortByTime(vl);
                        sortByIndex(vl);
                        f = vl.get(0);

                        VideoFile vf = lookup(f.getAbsolutePath());

                        // The node must have changed within seven days (604,800,000 ms either side
                        // of now) and must not have used up its credit. A path not yet seen passes
                        // and is registered.
                        if (Math.abs(System.currentTimeMillis() - f.lastModified()) <= (60*60*1000*24*7)
                                && (vf == null || vf.isCreditGood())) {
                            ProgressParam pp = new ProgressParam();
                            pp.type = ProgressParam.EXTCAM_FOUND;
                            pp.value = f.getAbsolutePath();

                            addVideoFile(pp.value);

                            publishProgress(pp);
                        }
                    }

                    // Removal is only watched for after a FOUND result. When the node disappears,
                    // its entry is cleared, a delete event is queued and the state returns to
                    // NOT_FOUND, so a re-plug starts over.
                    if (extCamFilename != null && foundExtCam == EXTCAM_STATUS_FOUND) {
                        f = new File(extCamFilename);
                        if (!f.exists()) {
                            ProgressParam pd = new ProgressParam();
                            pd.type = ProgressParam.EXTCAM_DELETE;
                            pd.value = extCamFilename;
                            VideoFile videoFile = lookup(extCamFilename);
                            videoFile.setExtcam(false);
                            videoFile.resetCredit();
                            publishProgress(pd);
                            extCamFilename = null;
                            foundExtCam = EXTCAM_STATUS_NOT_FOUND;
                            MPUApplication mpu = (MPUApplication)context.getApplicationContext();
                            mpu.setExtCamIndex(-1);
                        }
                    }

                    // A failing pass is logged and still uses up one of the tries.
                    Thread.sleep(1000);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(ProgressParam... values) {

            super.onProgressUpdate(values);

            if (values[0].type == ProgressParam.EXTCAM_FOUND) {
                try {
                    File f = new File(values[0].value);
                    // An unreadable node gets chmod 666 through the app connection at most once
                    // per poll, each attempt costs a credit, and the node is checked again on the
                    // next pass.
                    if (!f.canRead()) {
                        VideoFile vf = lookup(values[0].value);
                        if (vf.isCreditGood()) {
                            chmod(values[0].value);
                            vf.incCredit();
                        }
                    } else {
                        // Only NOT_FOUND posts the message; switching to PENDING stops later polls
                        // from posting again until the callback decides. For video2, substring(5,
                        // 6) gives "2", so index 2 is sent.
                        if(foundExtCam == EXTCAM_STATUS_NOT_FOUND) {
                            int extCamIndex = Integer.valueOf(f.getName().substring(5, 6));
                            Toast.makeText(context, "sendPostJNIMessage"+extCamIndex, Toast.LENGTH_SHORT);
                            sendPostJNIMessage(extCamIndex);
                            foundExtCam = EXTCAM_STATUS_PENDING;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (values[0].type == ProgressParam.EXTCAM_DELETE)
            {
                sendBrodcastExtcam();
                // 判断当前预览的是否是外接摄像头，如果是提示摄像头被拔出，否则给个toast 就好
                if (mpu.getCameraIndex() == 3)
                {
                    Intent intent = new Intent();
                    intent.setClass(context, ExtcamOutActivity.class);
                    context.startActivity(intent);
                } else {
                    MPUToast.makeText(context, "外接摄像头删除", Toast.LENGTH_SHORT).show();
                }

                // Slot 3 is disabled whichever branch ran, undoing the addClickEnabled(3) from
                // discovery.
                cameraAdapter.removeClickEnable(3);
            }
        }

        private void sendBrodcastExtcam() {
            Intent intent = new Intent();
            intent.setAction("mpu.extcam.delete");
            context.sendBroadcast(intent);
        }

        private void sortByTime(List<File> fList){
            Collections.sort(fList, new FileComparatorByTime());
        }
        private void sortByIndex(List<File> fList){
            Collections.sort(fList, new FileComparatorByIndex());
        }
        /**
         * Puts files with later last-modified times first.
         */
        private class FileComparatorByTime implements Comparator<File> {
            @Override
            public int compare(File f1, File f2) {
                if (f1.lastModified() > f2.lastModified())
                    return -1;
                else
                    return 1;
            }
        }
        /**
         * Compares the digit after "video", highest first.
         */
        private class FileComparatorByIndex implements Comparator<File> {
            @Override
            public int compare(File f1, File f2) {
                int i1 = Integer.valueOf(f1.getName().substring(5, 6)).intValue();
                int i2 = Integer.valueOf(f2.getName().substring(5, 6)).intValue();
                if (i1 > i2)
                    return -1;
                else
                    return 1;
            }
        }
        private void chmod(String filepath)
        {
            // The trailing newline ends the shell line.
            mpu.getmConnection().writeToCommand("chmod 666 " + filepath + "\n");
        }
        /**
         * Tells native code which device index to query, placing it in the result field of an
         * extcam.capabilities message.
         */
        private void sendPostJNIMessage(int index){
            JNIMessage msg = new JNIMessage();
            msg.addStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_ID.getName(), "extcam.capabilities");
            msg.addIntParam(JNIMessage.Key.JNIMESSAGE_KEY_I_RESULT.getName(), index);
            BVPU.PostMessageToNative(msg);
        }
    }

    /**
     * Carries one event from doInBackground to onProgressUpdate: EXTCAM_FOUND or EXTCAM_DELETE,
     * with the device path in value.
     */
    public class ProgressParam
    {
        public String value;
        public int type;
        public static final int EXTCAM_FOUND = 1;
        public static final int EXTCAM_DELETE = 2;
    }

    /**
     * Keeps per-node retry counts: credit counts chmod attempts and failed callback results. Once
     * it reaches CREDIT_MAX, isCreditGood turns false (for example after ten failures) until
     * resetCredit clears it.
     */
    public class VideoFile
    {
        public static final int CREDIT_MAX	  = 10;
        private String videoPath = null;
        private int credit = 0;
        private boolean isExtcam = false;
        public String getVideoPath() {
            return videoPath;
        }
        public void setVideoPath(String videoPath) {
            this.videoPath = videoPath;
        }
        public int getCredit() {
            return credit;
        }
        public void resetCredit() {
            this.credit = 0;
        }
        public void incCredit()
        {
            credit++;
        }
        public boolean isCreditGood()
        {
            return credit < CREDIT_MAX;
        }
        public boolean isExtcam() {
            return isExtcam;
        }
        public void setExtcam(boolean isExtcam) {
            this.isExtcam = isExtcam;
        }
    }
}
