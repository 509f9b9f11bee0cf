/*
 * Saves groups of three photos around each continuous-shot command, taken from a rolling buffer of
 * preview frames. Two static lists are shared: frames tagged with a system time in milliseconds,
 * and commands carrying a beforehand, a photo and a delayed time. A timer fires every 3 seconds,
 * calls the preview activity's continuous photo action and posts message 114. On each tick the
 * handler saves at most one photo, stepping a counter through the three times of the oldest
 * command. Each photo is redrawn with a text overlay, written as a JPEG, handed to the upload call
 * and recorded in the storage database.
 */
package com.mivibex.common;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.mivibex.adapter.BVDB_StorageFileInfo;
import com.mivibex.mpu.R;
import com.mivibex.mpu.VideoPreviewActivity;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.sqlite.MPUDBHelper;
import com.mivibex.sqlite.StorageFileDBTools;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

public class ContinuousPhoto { // 连续拍照类
    private Bitmap icon = null;
    private FileOutputStream fos = null;
    private String pathString;
    private VideoPreviewActivity activity;
    private String TAG = "ContinuousPhoto";
    private MPUApplication mpu;
    /**
     * Static, so each new instance replaces the helper for every instance.
     */
    private static MPUDBHelper helper;
    private static StorageFileDBTools datasource;

    /**
     * Static and shared; both the timer task and stopContinuousPhotoTimer cancel it and set it to
     * null.
     */
    public static Timer continuousPhotoTimer; // 连拍的Timer
    /**
     * Frame buffer whose last element is taken as the newest frame; it is trimmed to 7 frames
     * while no command waits.
     */
    public static ArrayList<PhotoDataEntity> continousPhotoDataList = new ArrayList<PhotoDataEntity>();
    /**
     * Pending commands handled oldest first; index 0 is removed once its third photo has been
     * attempted.
     */
    public static ArrayList<ContinuousPhotoEntity> continousPhotoEntityList = new ArrayList<ContinuousPhotoEntity>();
    /**
     * The singleton keeps the application and preview activity it was built for; a preview
     * activity created anew gets a new instance.
     */
    private static ContinuousPhoto instance = null;// 单例

    /**
     * Leaves the application, activity and helper unset; the methods below rely on what the
     * Context constructor fills in.
     */
    public ContinuousPhoto() {
    }

    public ContinuousPhoto(Context context) {
        mpu = (MPUApplication) context.getApplicationContext();
        activity = mpu.getPreviewActivity();
        helper = new MPUDBHelper(mpu.getPreviewActivity());
    }

    public static ContinuousPhoto getInstance(Context context) {
        if (instance == null || instance.activity != ((MPUApplication) context.getApplicationContext()).getPreviewActivity()) {
            instance = new ContinuousPhoto(context);
        }
        return instance;
    }

    // 开启定时器
    public void startContinuousPhotoTimer() {
        if (Utils.isMobilePhone()) {
            activity.continuousPhotoTextView.setVisibility(View.VISIBLE);
        } else {
            activity.continuousPhotoZfyTextView.setVisibility(View.VISIBLE);
        }
        continuousPhotoTimer = new Timer();
        // The task runs on the timer's background thread and posts the save to the handler. The
        // first run is at 3 seconds, then every 3 seconds, so one command's three photos take
        // three ticks, about 9 seconds.
        continuousPhotoTimer.schedule(new TimerTask() {

            @Override
            public void run() {
                activity.continuousPhotoAction();

                handler.sendEmptyMessage(114); // 逐张保存照片
                // With storage switched off the timer stops itself and resets the counter to 1;
                // unlike stopContinuousPhotoTimer, it leaves both lists filled.
                if (!mpu.getVideoPreviewControl().getStorageStrategyControl().isStorage()) {// 保存完成，关闭定时器
                    if (ContinuousPhoto.continuousPhotoTimer != null) {
                        i = 1;
                        ContinuousPhoto.continuousPhotoTimer.cancel();
                        ContinuousPhoto.continuousPhotoTimer = null;
                    }
                }
            }

        }, 3000, 3000);// 3S,发送连续拍照命令保存照片
    }

    // 关闭定时器
    public void stopContinuousPhotoTimer() {
        if (Utils.isMobilePhone()) {
            activity.continuousPhotoTextView.setVisibility(View.GONE);
        } else {
            activity.continuousPhotoZfyTextView.setVisibility(View.GONE);
        }
        // Resetting the counter and emptying both lists keeps a half-finished group from carrying
        // into the next start.
        i = 1;
        if (continousPhotoDataList != null) {
            continousPhotoDataList.clear();
        }
        if (continousPhotoEntityList != null) {
            continousPhotoEntityList.clear();
        }
        if (continuousPhotoTimer != null) {
            continuousPhotoTimer.cancel();
            continuousPhotoTimer = null;
        }
    }

    // 一张一张保存连续拍照的照片,延时逐张保存
    public Handler handler = new Handler() {
        // The no-argument Handler delivers message 114 on the looper of the thread that constructs
        // the instance.
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 114) {
                savePhotoOneByOne();
            }
        }
    };
    /**
     * Which photo of the current command comes next: 1 beforehand, 2 at the shot, 3 delayed.
     */
    private int i = 1;

    /**
     * Works only when both lists hold entries; otherwise it only trims the frame buffer.
     */
    private void savePhotoOneByOne() {
        if (continousPhotoEntityList.size() > 0 && continousPhotoDataList.size() > 0) {
            // Waits until the newest frame is at least as late as the command's delayed time, so
            // frames for all three times are buffered; until then each tick does nothing.
            if (continousPhotoDataList.get(continousPhotoDataList.size() - 1).getSystemTime() >= continousPhotoEntityList.get(
                    0).getCurrentDelayedTime()) {// 拿到指令可以从数据列表中取出数据了，时间已经到了
                ContinuousPhotoEntity ContinousPhotoEntity = continousPhotoEntityList.get(0);// 取开头的指令
                switch (i) {// 从上到下
                    case 1:
                        // Photos 1 and 3 turn their time into a frame time through
                        // Utils.binarysearchKey, while photo 2 needs an exact match. A missing
                        // frame makes savePhoto return early, yet the counter still advances.
                        savePhoto(getDataEntityByLongTime(getLongTimeByCurrentTime(ContinousPhotoEntity.getCurrentBeforehandTime(), 1)), 1, ContinousPhotoEntity);
                        i = 2;
                        break;
                    case 2:
                        savePhoto(getDataEntityByLongTime(getLongTimeByCurrentTime(ContinousPhotoEntity.getCurrentPhotoTime(), 2)), 2, ContinousPhotoEntity);
                        i = 3;
                        break;
                    case 3:
                        savePhoto(getDataEntityByLongTime(getLongTimeByCurrentTime(ContinousPhotoEntity.getCurrentDelayedTime(), 3)), 3, ContinousPhotoEntity);
                        i = 1;
                        // 删除保存后的第一条数据
                        deleteOldData();
                        break;
                }
            }
        } else {// 指令列表大于0个才开始保存，否则清理图片列表。
            // With no pending command the oldest frames are dropped, e.g. 10 buffered frames lose
            // the first 3.
            if (continousPhotoDataList.size() > 7) {// 最多保留7张图片
                for (; continousPhotoDataList.size() > 7;) {
                    continousPhotoDataList.remove(0);
                }
            }
        }
    }

    // 删除保存后的第一条指令
    private void deleteOldData() {
        // Removes the finished command but at most one frame, even if more than 7 are buffered.
        if (continousPhotoEntityList.size() > 0) {
            continousPhotoEntityList.remove(0);
        }
        if (continousPhotoDataList.size() > 7) {
            continousPhotoDataList.remove(0);
        }
        // 清理GC
        System.gc();
    }

    // 保存图片
    private void savePhoto(PhotoDataEntity ContinousPhotoDataEntity, int photoType, ContinuousPhotoEntity ContinousPhotoEntity) {
        // A null frame means no buffered time matched, so nothing is written for this photo.
        if (ContinousPhotoDataEntity == null) {
            Log.e(TAG, "ContinousPhoto --> savePhoto() --> ContinousPhotoDataEntity == null !!!");
            return;
        }

        byte[] mBmpData = ContinousPhotoDataEntity.getData();
        // The name uses the command's beforehand time for all three photos, so they share one
        // timestamp and differ only by the trailing number.
        String currentTime = getCurrentTime(ContinousPhotoEntity.getCurrentBeforehandTime());
        try {
            String fileName = getPhotoName(currentTime, photoType);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // This first decode reads only the dimensions, without allocating pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(mBmpData, 0, mBmpData.length, options);

            // The scale is the longer side over 960, e.g. 1920x1080 gives 2.0 and a text size of
            // 15*2+2.5 = 32.5.
            float screenScale = 960.0f;
            if (options.outHeight > options.outWidth) {
                screenScale = options.outHeight / screenScale;
            } else {
                screenScale = options.outWidth / screenScale;
            }
            int mBmpWidth = options.outWidth;
            int mBmpHeight = options.outHeight;

            // A mutable copy the size of the frame, so the overlay can be drawn on it.
            icon = Bitmap.createBitmap(mBmpWidth, mBmpHeight, Bitmap.Config.ARGB_8888);
            Canvas cas = new Canvas(icon);
            Paint paint = new Paint();
            paint.setDither(true);
            options.inJustDecodeBounds = false;
            options.inPurgeable = true;
            options.inInputShareable = true;
            Bitmap srcBitmap = BitmapFactory.decodeByteArray(mBmpData, 0, mBmpData.length); // 解码原图
            cas.drawBitmap(srcBitmap, 0f, 0f, paint);// 画到新图上后回收原图,清理GC
            if (srcBitmap != null && !srcBitmap.isRecycled()) {
                srcBitmap.recycle();
                System.gc();
            }

            Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.SUBPIXEL_TEXT_FLAG | Paint.DEV_KERN_TEXT_FLAG);
            mPaint.setDither(true);
            mPaint.setTypeface(Typeface.DEFAULT);
            mPaint.setColor(Color.WHITE);
            mPaint.setAlpha(255);
            mPaint.setTextAlign(Paint.Align.LEFT);
            mPaint.setShadowLayer(3, 1.0f, 1.0f, activity.getResources().getColor(R.color.black));
            mPaint.setTextSize(15 * screenScale+2.5f);

            // The activity's JPG helper draws the overlay text with the same scale, size and frame
            // entity.
            activity.getMPUSavaJPG().drawTextWithPaint(cas, mPaint, screenScale, mBmpWidth, mBmpHeight,
                    ContinousPhotoDataEntity);
            pathString = MPUPath.MPU_PATH_PHOTO + "/" + fileName;
            File file = new File(pathString);
            if (!file.exists()) {
                file.createNewFile();
            }
            Log.i(TAG, "file " + file);
            fos = new FileOutputStream(file);
            // JPEG quality comes from the snapshot settings and is passed straight to
            // Bitmap.compress.
            int quality = mpu.getSnapshotParam().iQuality;
            Log.d(TAG, "quality " + quality);
            icon.compress(Bitmap.CompressFormat.JPEG, quality, fos);
            fos.flush();
            // The saved path is published to the activity before the NRU upload call.
            activity.snapPath = pathString;
            activity.upLoadNRU();

            // The database row uses the frame's own time, not the command's beforehand time used
            // in the file name.
            currentTime = getCurrentTime(ContinousPhotoDataEntity.getSystemTime());
            photoFileInfoSaveDataBase(fileName, currentTime);
        } catch (Exception e) {
            // The insert is the last step in the try block, so a failure before it leaves no
            // database row and a null path.
            pathString = null;
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.close();
                    Log.d(TAG, "photo close");
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Recycling in finally frees the copy even when writing fails.
            if (icon != null && !icon.isRecycled()) {
                icon.recycle();
                icon = null;
                System.gc();
            }
        }
    }

    /**
     * Linear scan that returns the first frame whose time matches exactly, or null.
     */
    private PhotoDataEntity getDataEntityByLongTime(long systemTime) {
        PhotoDataEntity dataEntityTemp = null;
        for (PhotoDataEntity dataEntity : continousPhotoDataList) {
            if (dataEntity.getSystemTime() == systemTime) {
                dataEntityTemp = dataEntity;
                break;
            }
        }
        return dataEntityTemp;
    }

    /**
     * Photo 2 uses its time as the key directly. The others copy all buffered frame times, in list
     * order, into an array and return what Utils.binarysearchKey gives for the target time.
     */
    private long getLongTimeByCurrentTime(long currentTime, int photo) {
        if (photo == 2) {// 拍照那一刻的时间，直接当成Key回去查找。
            return currentTime;
        }
        long key = 0;
        ArrayList<Long> list = new ArrayList<Long>();
        for (PhotoDataEntity dataEntity : continousPhotoDataList) {
            list.add(dataEntity.getSystemTime());
        }
        Long[] data = new Long[list.size()];
        list.toArray(data);
        key = Utils.binarysearchKey(data, currentTime);
        return key;
    }

    // 获取当前时间
    private String getCurrentTime(long time) {
        // Formats epoch milliseconds as yyyyMMdd_HHmmss for file names, with a new formatter on
        // each call.
        return new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(time);
    }

    // 将时间long型转化为String
    public static String changeDateFormat(long currentDownloadTime) {
        // The argument is a 14-digit yyyyMMddHHmmss number, not milliseconds, so it is parsed to
        // milliseconds first; the date and time are joined by a non-breaking space.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd\u00a0HH:mm:ss", Locale.getDefault());
        long time = getSystemTimeByLongTime(currentDownloadTime);
        return sdf.format(time).toString();
    }

    /**
     * 照片名称规则：PU_00000026_00_20150407_123534_已保存的自定义名称_3.jpg
     * 最后的数字是照片序号（1，2，3）
     */
    private String getPhotoName(String currentTime, int photoType) {
        String name = "";
        // The custom name is inserted only when the option is on and the name is non-empty; the
        // trailing number is the photo's place in the group.
        if (mpu.getPreviewEntity().isPhotoCustom() && !mpu.getPreviewEntity().getPhotoCustomName().equals("")) {
            name = "PU_" + getDeviceID() + "_00_" + currentTime + "_" + mpu.getPreviewEntity().getPhotoCustomName() + "_" + photoType + ".jpg";
        } else {
            name = "PU_" + getDeviceID() + "_00_" + currentTime + "_" + photoType + ".jpg";
        }
        return name;
    }

    // 将时间String型转化为long
    private static long getSystemTimeByLongTime(long photoTime) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
        long time = 0;
        try {
            // The number is turned into text and parsed in the default time zone; a parse failure
            // leaves 0, which formats as the epoch start in local time.
            time = sdf.parse(photoTime + "").getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;
    }

    // 获取ID
    @SuppressLint("DefaultLocale")
    private String getDeviceID() {
        // Eight upper-case hex digits, zero-padded, e.g. device ID 38 gives 00000026.
        String deviceID = String.format("%08X", mpu.getServerParam().iDeviceID);
        return deviceID;
    }

    // 存储照片文件信息到数据库
    private void photoFileInfoSaveDataBase(String fileName, String recorderTime) {
        BVDB_StorageFileInfo entity = new BVDB_StorageFileInfo();
        entity.szFileName = fileName;
        entity.szBeginTime = recorderTime;
        entity.szEndTime = recorderTime;
        entity.szFilePath = MPUPath.MPU_PATH_PHOTO;
        entity.szPUNAME = mpu.getServerParam().szDeviceName;
        // Unlike the file name, this ID is lower-case hex without padding, e.g. 38 gives 26.
        entity.szPUID = Integer.toHexString(mpu.getServerParam().iDeviceID);
        entity.iFileType = 2;// 照片
        entity.iFileStatus = 0;
        entity.iRecordType = 1;
        // The upload status is set only when photo NRU upload is enabled; otherwise it is not
        // touched here.
        if (mpu.getPreviewEntity().isPhotographNRU()) {
            entity.iUpLoadStatus = 1;
        }

        // A new StorageFileDBTools is made for every save and closed right after the insert; the
        // static field keeps the last one.
        datasource = new StorageFileDBTools(helper);
        datasource.insert(entity);
        datasource.close();
    }

}
