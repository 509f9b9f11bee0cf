/*
 * Runs the video preview screen, and almost all of its setup happens when the activity binds to
 * MPUService. onServiceConnected stores the service's Connection in the application object and
 * registers the dialog and config receivers. It then fills the resolution, exposure and colour
 * popups through previewControl, prepares storage paths and hooks up the photo-save and AV state
 * callbacks. Next it adds processes to the connection's process manager. Last, it acts on a key
 * action carried by the launching intent, and how it reads and handles that action depends on
 * Build.MODEL. onServiceDisconnected clears the connected flag and removes the file-sync transfer
 * listener. Static ClickItem fields and the static WiFi flag are shared across instances.
 */
package com.mivibex.mpu;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.SensorEventListener;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import com.mivibex.bill.BillTool;
import com.mivibex.common.HyteraSaveMetaInfo;
import com.mivibex.common.ListViewEntity01;
import com.mivibex.common.MPUKeyBroadcastReceiver;
import com.mivibex.common.MPULoadConfig;
import com.mivibex.common.MPUPath;
import com.mivibex.common.MPUSavaJPG;
import com.mivibex.common.NetworkTools;
import com.mivibex.common.OrientationToast;
import com.mivibex.common.Utils;
import com.mivibex.conf.ConfBroadCast;
import com.mivibex.control.HyteraStorageCapacityControl;
import com.mivibex.control.VideoPreviewControl;
import com.mivibex.dialog.DialogBroadCast;
import com.mivibex.dialog.RotateImageView;
import com.mivibex.mpu.process.AvDialogState;
import com.mivibex.mpu.process.ExtcamProcess;
import com.mivibex.mpu.process.RTSPCamControlProcess;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.mpu.service.MPUService;
import com.mivibex.share.SharedTools;
import com.mivibex.sync.FileSyncUtils;
import com.mivibex.view.ClickItem;
import com.mivibex.view.VideoPreviewUI;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Serves as the click, touch, list-item and sensor listener for its own views, so one instance
 * handles all preview input.
 */
public class VideoPreviewActivity extends Activity implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, SensorEventListener {
    /** 是否服务已连接 */
    private boolean bServiceConnected = false;
    /**
     * Application object that holds the service Connection and the preview entity, whose record,
     * audio and photo flags drive most of the branches below.
     */
    private MPUApplication mpu;// 自定义Application
    private MPULoadConfig mpuconfig;
    private MPUSavaJPG mpuSavaJPG;// 用于保存图片数据处理回调的接口
    /**
     * Assigned when the service connects and stays null until then, so code that uses it must run
     * after binding.
     */
    private MPUService.Connection mConnection;// 服务提供给后端调用UI的接口
    private SharedTools sharedTools;
    private AvDialogState avDialogState;
    /** 视频拍照分辨率列表信息实体 */
    private ListViewEntity01 mEntityFormat;
    /** 区分点击的是视频分辨率还是拍照分辨率 */
    public static ClickItem itemFormat;
    /** 曝光列表实体 */
    private ListViewEntity01 mEntityRender;
    /** 区分点击的是曝光按钮还是镜头按钮 */
    public static ClickItem itemRender;
    private ListViewEntity01 mEntityColor;
    /** 存储拍摄的图片的临时路径 */
    public String snapPath;
    /** 该参数确保拍照一瞬间一次触发 */
    public boolean bPresShutter = false;
    /**
     * Registered for the "mpu_action_conf" action each time the service connects.
     */
    public ConfReceiver confReceiver = new ConfReceiver();

    private WifiManager wifiManager;
    /**
     * Collects burst-shot files as each shot succeeds, until the last index arrives and the list
     * is uploaded or cleared.
     */
    private List<File> upFiles = new ArrayList<File>();
    /**
     * If set, it is joined for up to 2 seconds before the key dispatch. The join just returns if
     * the thread is still running after that.
     */
    private Thread camRefreshThread = null;

    /** 表示镜号摄像头的镜头是否需要旋转 */
    private boolean bReverse = false;

    /** 视频预览 UI */
    private VideoPreviewUI videoPreviewUI;
    public VideoPreviewControl previewControl;
    public Bundle bundle;

    private boolean isRecorded = false;
    /** 设置闪光灯图片 */
    private RotateImageView mImageViewFlash;

    public boolean openSuccess = false;

    private int l;
    private int s;
    private int w;

    /**
     * 自定义的Service连接，服务连接，资源加载就在此
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        // 服务断开时调用
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Marks the binding lost before the transfer listener is removed, so the flag never
            // reports a live service without a listener.
            bServiceConnected = false;
            // 移除传输的监听器
            FileSyncUtils.getFileSyncUtilsInstance(VideoPreviewActivity.this).removeTransferListener();
        }

        // 服务连接时调用
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder must be an MPUService.Connection. A binder from any other service would
            // throw ClassCastException here.
            mConnection = (MPUService.Connection) service;
            // Shares the same Connection with later callers that read it back through
            // mpu.getmConnection(), such as the OSD and geofence setup below.
            mpu.setmConnection(mConnection);

            // 注册广播，远程控制进入后台
            DialogBroadCast.registerBoradcastReceiver(VideoPreviewActivity.this, mBroadcastReceiver);
            // 参数配置广播
            ConfBroadCast.registerBoradcastReceiver("mpu_action_conf", VideoPreviewActivity.this,
                    confReceiver);

            // 发送广播请求客户ID
            Intent i = new Intent("com.android.action.get_zyf_id");
            sendBroadcast(i);

            // Set before the popup lists are built, so anything they trigger already sees the
            // service as connected.
            bServiceConnected = true;

            // 视频分辨率列表
            mEntityFormat = previewControl.setFormatDate();
            // 拍照分辨率列表
            mEntityRender = previewControl.setFormatRender();

            // Each popup list is shown together with its matching static ClickItem: format with
            // itemFormat, render with itemRender, colour with itemColor.
            previewControl.showPopInfo(mEntityFormat, itemFormat);
            // 拍照分辨率
            previewControl.showPopInfo(mEntityRender, itemRender);

            mEntityColor = previewControl.setColorDate();
            previewControl.showPopInfo(mEntityColor, itemColor);

            // 在没有ROOT的情况下，需要重新设置目录
            if (!mpuconfig.haveRoot(MPUPath.MPU_PATH_COMMON)) {
                // When haveRoot reports no root for the common path, the record path is swapped
                // for a built-in path and the common paths are rebuilt from it. This happens
                // before createFileMPU creates the folders.
                MPUPath.MPU_USER_PATH_RECORD = MPUPath.getBuiltPath(VideoPreviewActivity.this);
                MPUPath.updatePath(MPUPath.MPU_PATH_COMMON);
            }
            // On this model, storage cleanup is time-based. A meta file is created, then the time
            // since "last_date" is compared with the clean cycle.
            if (Build.MODEL.equals("msm8953 for arm64")) {
                // 创建元信息文件
                HyteraSaveMetaInfo.getInstance(getApplicationContext()).hyteraCreateFile();
                SharedTools mediastore = new SharedTools(getApplicationContext());
                // 获取清理周期
                long cleantime = mpu.getPreviewEntity().getCleanCycle();
                long old = mediastore.getShareLong("last_date", -1);
                long now = System.currentTimeMillis();
                long time = now - old;
                // Converts the cycle from days to milliseconds in long arithmetic, e.g. a
                // cleantime of 7 gives 7*24*60*60*1000 = 604,800,000 ms.
                long CleanCycle = cleantime * 24 * 60 * 60 * 1000;
                Log.d("StorageSetting", "cleancycle:" + cleantime + "  " + time + " " + CleanCycle);
                Log.d("StorageSetting", "now:" + now + " old:" + old + " time:" + cleantime);
                // The first run (no stored date, so -1) only records the current time. Later runs
                // call checkMetaExist once at least one full cycle has passed, then restart the
                // cycle from now.
                if (old != -1) {
                    if (time >= CleanCycle) {
                        // 检查当前meta信息
                        HyteraSaveMetaInfo.getInstance(getApplicationContext()).checkMetaExist();
                        mediastore.setShareLong("last_date", now);
                    }
                } else {
                    mediastore.setShareLong("last_date", now);
                }
            }
            // 文件操作
            MPUPath.createFileMPU();
            // Defaults to true, so the record folder is scanned on the first connection only and
            // the flag is then cleared.
            if (sharedTools.getShareBoolean("folder_refresh", true)) {
                // 更新录音列表
                Utils.scanFolder(VideoPreviewActivity.this, MPUPath.MPU_USER_PATH_RECORD);
                sharedTools.setShareBoolean("folder_refresh", false);
            }
            // 拍照保存图片的回调
            mpuSavaJPG = new MPUSavaJPG(VideoPreviewActivity.this);
            mpuSavaJPG.setOnMPUSavaJPGFinish(new MPUSavaJPG.OnMPUSavaJPGFinish() {
                @Override
                public void onMPUSavaJPGFinish(String path) {
                    // A null path means no file was produced. While recording or pre-recording in
                    // continuous-photo mode it is ignored. Otherwise the shot is ended with
                    // photographFinsh and the shutter guard is released.
                    if (path == null) {
                        if ((mpu.getPreviewEntity().isRecord() || mpu.getPreviewEntity().isPreRecord())
                                && mpu.getPreviewEntity().isContinuousPhoto()) {
                            // 录制视频的同时拍照
                        } else {
                            // 拍照结束
                            photographFinsh();
                            bPresShutter = false;
                        }
                    } else {
                        // 拍照成功, 正常结束
                        bPresShutter = false;
                        // Only single shots keep snapPath and may upload to the NRU when
                        // isPhotographNRU is set. After any successful save the photo flag is
                        // cleared.
                        if (!mpu.getPreviewEntity().isContinuousPhoto()) {
                            // 非连拍情况下才有判断条件，暂且为此
                            snapPath = path;
                            if (mpu.getPreviewEntity().isPhotographNRU()) {
                                upLoadNRU();
                            }
                        }

                        mpu.getPreviewEntity().setPhoto(false);
                    }
                }

                @Override
                public void onBurstShotResult(String path, int nIndex, int nTotal) {
                    // A failed shot is only logged, so upFiles can end up with fewer files than
                    // nTotal.
                    if (path == null) {
                        Log.w("VideoPreviewActivity", "path null, index " + nIndex + ", total " + nTotal);
                    } else {
                        // 拍照成功
                        File file = new File(path);
                        upFiles.add(file);
                    }

                    // Finishing work runs once, when the reported index equals the total, e.g. on
                    // index 3 of 3. It refreshes the SD capacity display and rescans the photo
                    // folder.
                    if (nIndex == nTotal) {
                        DialogBroadCast.sendDialogBroadCast("showSDCapacity", VideoPreviewActivity.this);
                        Utils.scanFolder(VideoPreviewActivity.this, MPUPath.MPU_PATH_PHOTO);
                        boolean bContinuousPhoto = mpu.getPreviewEntity().isContinuousPhoto();
                        // In continuous mode the collected files are dropped instead of uploaded,
                        // so they never pile up across bursts.
                        if (bContinuousPhoto) {
                            // 连拍，不需要上传图片到 NRU
                            upFiles.clear();
                        } else {
                            // 上传图片到 NRU
                            upLoadFilestoNRU();

                            if (Build.MODEL.equals("msm8953 for arm64") && "VM750".equals("")) {
                                upFiles.clear();
                            }
                        }
                        if (Build.MODEL.equals("msm8953 for arm64") && "VM750".equals("")) {
                            Message msg = new Message();
                            msg.what = 172;
                            mpu.getPreviewActivity().handler.sendMessage(msg);

                            // 延迟 1s关闭连拍
                            Timer timer = new Timer();
                            TimerTask task = new TimerTask() {
                                @Override
                                public void run() {
                                    mpu.getPreviewEntity().setPhoto(false);
                                }
                            };
                            timer.schedule(task, 1000);
                        } else {
                            // 关闭连拍
                            mpu.getPreviewEntity().setPhoto(false);
                        }
                    }
                }
            });

            avDialogState = new AvDialogState(VideoPreviewActivity.this);
            // Forwards each state string from the AV dialog service to the activity handler as
            // message 300, with the text under the "state" key.
            avDialogState.setOnAvDialogState(new AvDialogState.OnAvDialogState() {
                @Override
                public void onAvDialogState(String state) {
                    // 接收avdialogservice发送的视频状态
                    Message msg = new Message();
                    msg.what = 300;

                    Bundle data = new Bundle();
                    data.putString("state", state);
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            });

            // 获取surface视频流数据
            try {
                // Any exception from localSurface is swallowed, so a surface failure does not stop
                // the rest of the setup.
                localSurface();
            } catch (Exception e) {
            }

            // 打开扩展摄像头
            openExtCamera();

            // 检查是否联网
            if (NetworkTools.isNetworkAvailable(VideoPreviewActivity.this)) {
                // The AV state process is added only when a network is available. Billing auth
                // runs on both branches.
                mConnection.getProcessManager().addProcess(avDialogState);
                BillTool billTool = new BillTool(VideoPreviewActivity.this);
                billTool.auth();
            } else {
                BillTool billTool = new BillTool(VideoPreviewActivity.this);
                billTool.auth();
                // JW7127 gets a horizontal toast. 4G_camera and ZW05 get no toast at all, and
                // every other model gets a normal one.
                if (Build.MODEL.equals("JW7127")) {
                    OrientationToast.makeTextForHorizontal(VideoPreviewActivity.this,
                            getString(R.string.notConnectNetwork), 1).show();
                } else if (!(Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05"))) {
                    OrientationToast.makeText(VideoPreviewActivity.this, getString(R.string.notConnectNetwork),
                            1).show();
                }
            }

            // RTSP操作流程
            mConnection.getProcessManager().addProcess(new RTSPCamControlProcess(VideoPreviewActivity.this));

            // The RTSP and external-camera processes are added whether or not the device is
            // online.
            mConnection.getProcessManager().addProcess(new ExtcamProcess(VideoPreviewActivity.this));

            // 初始化OSD设置
            mpu.getmConnection().initOSD(mpu.getOSDConfigString(), mpu.getFontFilePath());

            // 初始化电子围栏
            mpu.getmConnection().initElecMap(sharedTools.getShareString("elecmap.config", null),
                    sharedTools.getShareString("gps.speedlimit", null));

            // Waits a bounded time for the camera refresh thread, so that a stalled thread cannot
            // block the key dispatch.
            if (camRefreshThread != null) {
                try {
                    camRefreshThread.join(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // 启动按键事件的意图不同
            if (!(Build.MODEL.equals("msm8953 for arm64") || (Build.MODEL.equals("h603t")
                    || (Build.MODEL.equals("DSJ-LVGL1"))))) {
                // Most models read the key bundle from the "data" extra. The three listed models
                // use the full extras only when MPUKeyBroadcastReceiver.flag is set, and otherwise
                // leave bundle as it was.
                bundle = getIntent().getBundleExtra("data");
            } else if (MPUKeyBroadcastReceiver.flag) {
                bundle = getIntent().getExtras();
            }
            if (bundle != null) {
                // The integer "type" is used only for the four listed models. The other models
                // read a string "key" instead.
                int keyCode = bundle.getInt("type");
                if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A") || Build.MODEL.equals("T7")
                        || Build.MODEL.equals("T8")) {
                    // Recording and audio start only if they are not already running, so a
                    // repeated key never toggles them off. The photo key always takes a photo.
                    if (keyCode == 21 || keyCode == 139) {
                        // 录制视频关闭视频(video key)
                        if (!mpu.getPreviewEntity().isRecord()) {
                            isRecord();
                        }
                    } else if (keyCode == 22 || keyCode == 137) {// 启动录音
                        if (!mpu.getPreviewEntity().isAudio()) {
                            isAudio();
                        }
                    } else if (keyCode == 131 || keyCode == 136) {
                        // 拍照（take photo key）
                        isSavePhoto(true);
                    }
                }

                if (Build.MODEL.equals("msm8953 for arm64")) {
                    String str = bundle.getString("key");
                    // Every key first checks the storage-capacity warning. A warning causes an
                    // early return that skips the flag reset, the gas monitor start and the PTT-up
                    // action at the end.
                    if ("0".equals(str)) {// 录制视频关闭视频(video key)
                        if (mpu.getHytera().storageCapacityWarning()) {
                            return;
                        } else {
                            isRecord();
                        }

                    } else if ("1".equals(str)) {// 拍照（take photo key）
                        if (mpu.getHytera().storageCapacityWarning()) {
                            return;
                        } else {
                            isSavePhoto(true);
                        }
                    } else if ("2".equals(str)) {
                        // 录音
                        if (mpu.getHytera().storageCapacityWarning()) {
                            return;
                        } else {
                            mpu.getPreviewActivity().isAudio();
                        }

                    } else if ("3".equals(str)) {// 3D键
                        // With low storage, the 3D key opens the warning dialog only if no alert
                        // is active and no dialog is shown. Otherwise the first press sets the
                        // alert state, starts recording with a fresh meta file if idle, and then
                        // shows the dialog.
                        if (mpu.getHytera().storageCapacityWarning()) {
                            if (!HyteraStorageCapacityControl.isHyteraAlertState()) {
                                if (!mpu.getPreviewEntity().getDialogStatus()) {
                                    // 存储警告提示框
                                    Utils.openDialog(mConnection, mpu.getServerParam());
                                }
                            }
                            return;
                        }
                        // 警告框和播报语音优先报一个
                        if (!HyteraStorageCapacityControl.isHyteraAlertState()) {
                            HyteraStorageCapacityControl.setHyteraAlertState(true);// 此后不再启动语音
                            // 开启录制的时候，重新生成文件
                            if (!mpu.getPreviewEntity().isRecord()) {
                                HyteraSaveMetaInfo.getInstance(getApplication()).hyteraCreateFile();
                                // 3D键开始录制
                                isRecord();
                            }
                            if (!mpu.getPreviewEntity().getDialogStatus()) {
                                // 存储警告提示框
                                Utils.openDialog(mConnection, mpu.getServerParam());
                            }
                        }
                    }
                    // Clears the flag so that a later reconnect does not replay the same intent
                    // extras as a new key press.
                    MPUKeyBroadcastReceiver.flag = false;

                }
                else if (Build.MODEL.equals("h603t")) {
                    // 存储空间不足，不可以进行任何操作
                    if (mpu.getHytera().zyCameraStorageCapacityWarning()) {
                        // On h603t, low storage blocks every key, and the early return skips the
                        // rest of setup.
                        return;
                    }
                    String str = bundle.getString("key");
                    if ("3".equals(str)) {// 录制视频关闭视频(video key)
                        isRecord();
                    } else if ("4".equals(str)) {// 拍照（take photo key）
                        isSavePhoto(true);
                    } else if ("5".equals(str)) {// Wifi
                        // The toggle relies on the static zyWiFiOpen flag rather than querying the
                        // WiFi state. It speaks the action and then flips both the radio and the
                        // flag.
                        if (zyWiFiOpen) {
                            mpu.getTts().playText("Close WiFi");

                            wifiManager.setWifiEnabled(false);
                            zyWiFiOpen = false;
                        } else {
                            mpu.getTts().playText("Open WiFi");

                            wifiManager.setWifiEnabled(true);
                            zyWiFiOpen = true;
                        }

                    } else if ("6".equals(str)) {// flash
                        // The flash key goes through the same previewControl handler as the
                        // on-screen flash image.
                        previewControl.imageFlashClick(mImageViewFlash, mConnection);
                    }
                    MPUKeyBroadcastReceiver.flag = false;
                }
            } else {
                // 自动存储
                previewControl.autoStorage();
                // With no key bundle, auto storage runs. BKQ02 also starts the countdown timer
                // when auto video is enabled and nothing is recording yet.
                if (Build.MODEL.equals("BKQ02") && mpu.getPreviewEntity().isAutoVideo()
                        && !mpu.getPreviewEntity().isRecord()) {
                    startCountDownTimer();
                }
            }
            // 气体检测器线程开启
            if (mpu.getPreviewEntity().getshowgastest()) {
                // The gas monitor starts only when the preview entity enables the gas display.
                mpu.getGasMonitor().start();
            }
            // 初次加载时执行 PTT 抬起动作
            videoPreviewUI.pttUpAction();
        }
    };

    /**
     * Static like itemFormat and itemRender, and passed with the colour list to showPopInfo.
     */
    public static ClickItem itemColor;

    /**
     * Down and up timestamps in milliseconds; 0 means no press recorded yet.
     */
    private long hyteraKeyDownTime = 0;
    private long hyteraKeyUpTime = 0;
    /** 按下的时长 */
    private long hyteraKeyTime = 0;
    /**
     * Starts as true, so a long press is assumed until this flag is reset.
     */
    private boolean keyLongPress = true;

    // WiFi 开关
    private static boolean zyWiFiOpen = false;
    // long key判断
    private boolean ZyKeyLongPress = false;
    /**
     * Time of the last key-down in milliseconds, paired with ZyKeyLongPress.
     */
    private long zyKeyDownTime = 0;

}
