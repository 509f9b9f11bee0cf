package com.mivibex.mpu;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Message;
import android.os.PowerManager;
import android.os.Vibrator;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.mivibex.adapter.BVPU_ExtCamCapabilities;
import com.mivibex.bill.AuthEntity;
import com.mivibex.bill.BillTool;
import com.mivibex.bluetooth.ZyCameraBluetoothConnection;
import com.mivibex.camera.CameraHolder;
import com.mivibex.camera.ConnectHandler;
import com.mivibex.common.EventWarningNotification;
import com.mivibex.common.HyteraMPUParameter;
import com.mivibex.common.HyteraSaveMetaInfo;
import com.mivibex.common.ListViewEntity01;
import com.mivibex.common.ListViewExtcamEntity;
import com.mivibex.common.MPUPath;
import com.mivibex.common.MPUSavaJPG;
import com.mivibex.common.MPUToast;
import com.mivibex.common.MtpConfig;
import com.mivibex.common.MyLifecycleHandler;
import com.mivibex.common.OrientationToast;
import com.mivibex.common.Utils;
import com.mivibex.conf.PlayConfBell;
import com.mivibex.control.CameraListViewAdapter;
import com.mivibex.control.HyteraStorageCapacityControl;
import com.mivibex.control.MC1AndC350LedControl;
import com.mivibex.control.Pelco_d_StatusControl;
import com.mivibex.control.VideoPreviewControl;
import com.mivibex.control.ZyCameraIrControl;
import com.mivibex.dialog.DialogBroadCast;
import com.mivibex.dialog.DialogManage;
import com.mivibex.dialog.PreViewBottomDialog;
import com.mivibex.dialog.PreViewHideDialog;
import com.mivibex.dialog.RotateImageView;
import com.mivibex.dialog.WifiConfigDialog;
import com.mivibex.mpu.process.AvDialogState;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.mpu.service.MPUService;
import com.mivibex.share.SharedTools;
import com.mivibex.view.ClickItem;
import com.mivibex.view.MPUSurfceView;
import com.mivibex.view.PopwindowManage;
import com.mivibex.view.SeekBarRelative;
import com.mivibex.view.VideoPreviewExtcamUI;
import com.mivibex.view.VideoPreviewUI;
import java.util.Timer;
import java.util.TimerTask;

import org.opencv.facetrackmatch.facedetect.FaceMask;

import photo.photoselector.util.CommonUtils;

public class VideoPreviewActivity extends Activity implements View.OnClickListener, View.OnTouchListener,
        AdapterView.OnItemClickListener, SensorEventListener {

    public static ClickItem itemCamera;
    public static ClickItem itemCameraRotate;
    public static ClickItem itemExtcamFps;
    public static ClickItem itemExtcamResolution;
    public static ClickItem itemExtcamType;
    public static ClickItem itemFormat;
    public static ClickItem itemOSDType;
    public static ClickItem itemRender;
    public static boolean mExternalStorageWriteable;
    public static EditText osdEdit;
    private AvDialogState avDialogState;
    public PreViewBottomDialog bottomDialog;
    public DialogManage dialogManage;
    public LinearLayout exposureTimeLayout;
    private ListViewExtcamEntity extcamFpsEntity;
    private ListViewExtcamEntity extcamResolutionEntity;
    private ListViewExtcamEntity extcamTypeEntity;
    private VideoPreviewExtcamUI extcamUI;
    private FaceMask faceMask;
    public LinearLayout gainLayout;
    public ClickItem itemExtcamExposureMode;
    private ImageView m4GImage;
    private TextView m4GText;
    private CameraListViewAdapter mCameraAdapter;
    private ListViewEntity01 mEntityFormat;
    private ListViewEntity01 mEntityRender;
    private ListViewEntity01 mEntityRotate;
    private RotateImageView mImageViewFlash;
    private MPUSurfceView mSurfaceView;
    private MPUSavaJPG mpuSavaJPG;
    public VideoPreviewControl previewControl;
    private VideoPreviewUI videoPreviewUI;
    private ViewGroup viewGroupMain;
    private WifiConfigDialog wifiConfigDialog;
    public LinearLayout wifiIPCAudioLayout;
    private ImageView wifiImage;
    private int s;

    private MPUService.Connection mConnection;

    private MPUApplication mpu;
    public boolean bTran = false;
    private boolean b303LongPressUpKey = false;
    private boolean bScreenOn = true;
    public boolean bManaualOffLine = false;


    private PowerManager localPowerManager = null;
    private PowerManager.WakeLock localWakeLock = null;

    private SoundPool soundPool;

    private boolean isPause = true;

    private boolean isInBackground = true;
    public boolean bPresShutter = false;

    private PowerManager pManager;
    private boolean bReverse = false;
    private boolean isRecorded = false;
    public boolean openSuccess = false;

    private SharedTools sharedTools;

    private WifiManager wifiManager;
    private static boolean zyWiFiOpen = false;
    private static boolean zyInfraredOpen = false;
    public static SeekBarRelative mFrameSeekBarRelative = null;
    public static SeekBarRelative mRateSeekBarRelative = null;
    private BVPU_ExtCamCapabilities camCapabilities;

    private long hyteraKeyDownTime = 0;
    private long hyteraKeyUpTime = 0;
    private long hyteraKeyTime = 0;
    private boolean keyLongPress = true;
    private boolean ZyKeyLongPress = false;
    private static boolean zyKeyLong = true;
    private long zyKeyDownTime = 0;


    // zw
    private ImageView zwPTTdown;

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        private static final String ZZX_STATE = "zzx_state";

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("VideoPreviewActivity", "onReceive: " + intent.getAction());
            if (intent.getAction().equals("zzx_action_record")) {
                isRecord();
                return;
            } else if (intent.getAction().equals("zzx_action_mic")) {
                isAudio();
                return;
            } else if (intent.getAction().equals("zzx_action_capture")) {
                if (!bPresShutter) {
                    bPresShutter = true;
                    PlayConfBell.playBell(VideoPreviewActivity.this,
                            R.raw.instk_pic);
                    mpuSavaJPG.savaPhoto(mpu
                            .getBvpu_Camera().getCamera());
                }
                return;
            } else if ((Build.MODEL.equals("Z16-AEx") || Build.MODEL.equals("DSJ"))
                    && intent.getAction().equals("zzx_action_ppt")) {
                if (intent.getIntExtra(ZZX_STATE, 0) == 2) {
                    videoPreviewUI.allPttDownAction();
                    videoPreviewUI.pttStateIsOK();
                } else if (intent.getIntExtra(ZZX_STATE, 0) == 3) {
                    videoPreviewUI.allPttUpAction();
                }
                return;
            } else if (intent.getAction().equals("com.yunovo.mirror.wrc")) {
                if(intent.getIntExtra("keycode",0) == 41232){
                    isPhoto(true);
                }
                return;
            }else if(Build.MODEL.equals("DSJ-AI") || Build.MODEL.equals("DSJ-LVGL1")){
                if(Build.MODEL.equals("DSJ-LVGL1")) {
                    if (intent.getAction().equals("android.intent.action.INFRARED_STATE")) {
                        int infraredState = intent.getIntExtra("infrared_state",2);
                        if(infraredState==0){
                            CameraHolder.getCameraHolder().setJavaColorEffect("none");
                        }else if(infraredState==1){
                            CameraHolder.getCameraHolder().setJavaColorEffect("mono");
                        }
                        return;
                    }
                }else {
                    if (intent.getAction().equals("com.android.action.RECORD_KEYUP")) {
                    } else if (intent.getAction().equals("com.android.action.CAMERA_KEYUP")) {

                    }
                }
                if (intent.getAction().equals("com.android.action.set_zyf_id")) {
                    String zyfID = intent.getStringExtra("device_id") +" "+intent.getStringExtra("serial");
                    mpu.setA9deviceId(intent.getStringExtra("device_id"));
                    mpu.setA9policeID(intent.getStringExtra("serial"));
                    mpu.getOSDConfig().stItem[5].szRenderText = zyfID;
                    mpu.getmConnection().initOSD(mpu.getOSDConfigString(), mpu.getFontFilePath());
                    mpu.getPreviewEntity().setOsdCustomEdit(zyfID);

                    mpu.getPhotoOSDConfig().stItem[5].szRenderText = zyfID;
                    mpu.getPreviewEntity().setOsdCustomEditPhoto(zyfID);
                    return;
                }
            }else if (Build.MODEL.equals("T8")) {
                if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    if(!bScreenOn) {
                        ChangeScreenBrightness();
                    }
                    return;
                }else if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
                    if(!bScreenOn) {
                        localPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                        localWakeLock = localPowerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
                        localWakeLock.acquire();
                        localWakeLock.release();
                        ChangeScreenBrightness();
                    }
                    return;
                }
            } else if (Utils.isTW()) {
                if (intent.getAction().equals(
                        "com.uni.hall_sensor_change")) {
                    if (!intent.getBooleanExtra("hall_sensor", false)) {
                        if (mpu.getPreviewEntity().isRecord()) {
                            isRecord();
                        }
                        if (mpu.getPreviewEntity().isAudio()) {
                            isAudio();
                        }
                    }
                    return;
                }
            } else if (Build.MODEL.equals("msm8953 for arm64")) {
                if(!"VM750".equals("")) {
                    if (intent.getAction().equals(
                            "com.key.videorecord.down")||intent.getAction().equals(
                            "com.key.videorecord.up")) {
                        isForeground();
                        if (mpu.getHytera().storageCapacityWarning()) {
                            if (mpu.getPreviewEntity().isRecord()) {

                            } else {
                                return;
                            }
                        }
                        if (HyteraStorageCapacityControl.isHyteraAlertState()) {
                            return;
                        }
                        HyteraSaveMetaInfo.getInstance(getApplication()).hyteraCreateFile();
                        isRecord();
                        return;
                    }else if (intent.getAction().equals(
                            "com.key.broadcast")) {
                        isForeground();
                        final int keyCode = intent.getIntExtra("keycode", 0);
                        boolean down = intent.getBooleanExtra("down", false);
                        if (down) {
                            // ignore repeated key-down events within one second
                            if(System.currentTimeMillis() - hyteraKeyTime > 1000 || hyteraKeyTime == 0) {
                                hyteraKeyTime = System.currentTimeMillis();
                            }else{
                                return;
                            }
                            // long press: still pressed after one second
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if(keyLongPress) {
                                        if (keyCode == 139) {
                                            if (HyteraStorageCapacityControl.isHyteraAlertState()) {
                                                return;
                                            }
                                            if (mpu.getHytera().storageCapacityWarning()) {
                                                if (mpu.getPreviewEntity().isAudio()) {

                                                } else {
                                                    return;
                                                }
                                            }
                                            HyteraSaveMetaInfo.getInstance(getApplication()).hyteraCreateFile();
                                            Message message = new Message();
                                            message.what = 141;
                                            handler.sendMessage(message);
                                        } else if (keyCode == 27) {
                                            if (HyteraStorageCapacityControl.isHyteraAlertState()) {
                                                return;
                                            }
                                            if (mpu.getPreviewEntity().isPreRecord()) {
                                                DialogBroadCast.sendDialogBroadCast("prerecord_close", context);
                                                mpu.getPreviewEntity().setPreRecord(false);
                                                HyteraMPUParameter.getInstance().setPrerecordSwitch(false);
                                                Message message = new Message();
                                                message.what = -3;
                                                mpu.getPreviewActivity().handler.sendMessage(message);
                                            } else {
                                                HyteraMPUParameter.getInstance().setPreTime(mpu.getPreviewEntity().getPreRecordTime());
                                                DialogBroadCast.sendDialogBroadCast("prerecord_open", context);
                                                mpu.getPreviewEntity().setPreRecord(true);
                                                Message message = new Message();
                                                message.what = 3;
                                                mpu.getPreviewActivity().handler.sendMessage(message);
                                            }
                                        } else if (keyCode == 141) {
                                            if (HyteraStorageCapacityControl.isHyteraAlertState()) {
                                                if (mpu.getPreviewEntity().isRecord()) {
                                                    isRecord();
                                                } else {
                                                    HyteraStorageCapacityControl.setHyteraAlertState(false);
                                                }
                                                if (mpu.getPreviewEntity().getDialogStatus()) {
                                                    Utils.closeDialog(mConnection, mpu.getServerParam());
                                                }
                                            }
                                        }
                                    }
                                    keyLongPress = true;
                                }
                            }, 1000);
                        }
                        if (keyCode == 27) {
                            if (down) {
                                hyteraKeyDownTime = System.currentTimeMillis();
                            } else {
                                hyteraKeyUpTime = System.currentTimeMillis();
                                if(hyteraKeyUpTime - hyteraKeyDownTime < 1000 && hyteraKeyDownTime != 0 && hyteraKeyUpTime != 0) {
                                    keyLongPress = false;
                                    if (mpu.getHytera().storageCapacityWarning()) {
                                        return;
                                    }
                                    HyteraSaveMetaInfo.getInstance(getApplication()).hyteraCreateFile();
                                    mpu.getPreviewEntity().setPhoto(true);
                                    new Timer().schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            isSavePhoto(true);

                                        }
                                    }, 800);
                                }
                                hyteraKeyUpTime = 0;
                                hyteraKeyDownTime = 0;
                            }
                            return;
                        } else if (keyCode == 139) {
                            if (HyteraStorageCapacityControl.isHyteraAlertState()) {
                                return;
                            }
                            if (down) {
                                hyteraKeyDownTime = System.currentTimeMillis();
                            } else {
                                hyteraKeyUpTime = System.currentTimeMillis();
                                if(hyteraKeyUpTime - hyteraKeyDownTime < 1000 && hyteraKeyDownTime != 0 && hyteraKeyUpTime != 0) {
                                    keyLongPress = false;
                                    isMarkFile();
                                }
                                hyteraKeyUpTime = 0;
                                hyteraKeyDownTime = 0;
                            }
                            return;
                        } else if (keyCode == 142) {
                            if (down) {
                                videoPreviewUI.allPttDownAction();
                                videoPreviewUI.pttStateIsOK();
                            } else {
                                videoPreviewUI.allPttUpAction();
                            }
                            return;
                        } else if (keyCode == 141) {
                            if (down) {
                                hyteraKeyDownTime = System.currentTimeMillis();
                            } else {
                                hyteraKeyUpTime = System.currentTimeMillis();
                                if(hyteraKeyUpTime - hyteraKeyDownTime < 1000 && hyteraKeyUpTime != 0 && hyteraKeyDownTime != 0) {
                                    keyLongPress = false;
                                    if (mpu.getHytera().storageCapacityWarning()) {
                                        if (!HyteraStorageCapacityControl.isHyteraAlertState()) {
                                            HyteraStorageCapacityControl.setHyteraAlertState(true);
                                            if (!mpu.getPreviewEntity().getDialogStatus()) {
                                                Utils.openDialog(mConnection,mpu.getServerParam());
                                            }
                                        }
                                        return;
                                    }
                                    if (!HyteraStorageCapacityControl.isHyteraAlertState()) {
                                        HyteraStorageCapacityControl.setHyteraAlertState(true);
                                        if (mpu.getPreviewEntity().isRecord()) {
                                            EventWarningNotification.WarningNotification(
                                                    EventWarningNotification.ActionEvent.EMERGENCY_ALARM,
                                                    mpu.getCameraIndex());
                                            if(!mpu.getStorageFileMark()){
                                                mpu.setStorageFileMark(true);
                                                MPUToast.makeText(mpu,context.getString(R.string.MarkIMPFile),0).show();
                                            }
                                        } else {
                                            HyteraSaveMetaInfo.getInstance(getApplication()).hyteraCreateFile();
                                            isRecord();
                                        }
                                        if(!mpu.getStorageFileMark()){
                                            MPUToast.makeText(mpu,context.getString(R.string.MarkIMPFile),0).show();
                                        }
                                        if (mpu.getPreviewEntity().getDialogStatus()) {

                                        } else {
                                            Utils.openDialog(mConnection, mpu.getServerParam());
                                        }
                                    }
                                    hyteraKeyUpTime = 0;
                                    hyteraKeyDownTime = 0;
                                }
                            }
                            return;
                        }
                    }
                } else if (intent.getAction().equals("com.zenlezo.DISASSEMBLE_SHELL")) {
                    Utils.sendEventSource(VideoPreviewActivity.this, 4114);
                    return;
                }
            }else  if (Build.MODEL.equals("DSJ-HISZ2A1")) {
                if (intent.getAction().equals(
                        "android.intent.action.ACTION_VIDEO_DOWN")) {
                    isRecord();
                    return;
                } else if (intent.getAction().equals(
                        "android.intent.action.ACTION_RECORD_DOWN")) {
                    isAudio();
                    return;
                } else if (intent.getAction().equals(
                        "android.intent.action.ACTION_CAMERA_DOWN")) {
                    isSavePhoto(true);
                    return;
                } else if (intent.getAction().equals(
                        "android.intent.action.ACTION_SOS_DOWN")) {
                    switchDialogStatus();
                    return;
                } else if (intent.getAction().equals(
                        "android.intent.action.ACTION_SOS_LONG_PRESS")) {
                    Utils.sendEventSource(VideoPreviewActivity.this, 4099);
                    return;
                } else if (intent.getAction().equals(
                        "android.intent.action.ACTION_PTTKEY_DOWN")) {
                    videoPreviewUI.allPttDownAction();
                    videoPreviewUI.pttStateIsOK();
                    return;
                } else if (intent.getAction().equals(
                        "android.intent.action.ACTION_PTTKEY_UP")) {
                    videoPreviewUI.allPttUpAction();
                    return;
                }
            } else if (Build.MODEL.equals("DSJ-HIKN1A1/32G/GLE")) {
                if (intent.getAction().equals(
                        "com.hikvision.keyevent.RECORD")) {
                    isRecord();
                    return;
                } else if (intent.getAction().equals(
                        "com.hikvision.keyevent.AUDIO")) {
                    isAudio();
                    return;
                } else if (intent.getAction().equals(
                        "com.hikvision.keyevent.CAPTURE")) {
                    isSavePhoto(true);
                    return;
                } else if (intent.getAction().equals(
                        "com.hikvision.keyevent.PPTConn")) {
                    videoPreviewUI.allPttDownAction();
                    videoPreviewUI.pttStateIsOK();
                    return;
                } else if (intent.getAction().equals(
                        "com.hikvision.keyevent.PPTDisConn")) {
                    videoPreviewUI.allPttUpAction();
                    return;
                } else if (intent.getAction().equals(
                        "com.hikvision.keyevent.ALARM")) {
                    switchDialogStatus();
                    return;
                }
            } else if (Build.MODEL.equals("h603t")) {
                if (intent.getAction().equals("rinlink.hotkey.video.up")) {
                    if(!ZyKeyLongPress) {
                        isForeground();
                        if (mpu.getHytera().zyCameraStorageCapacityWarning()) {
                            if (mpu.getPreviewEntity().isRecord()) {

                            } else {
                                return;
                            }
                        }
                        isRecord();
                    }
                    ZyKeyLongPress = false;
                    return;
                } else if (intent.getAction().equals("rinlink.hotkey.video.longpress")) {
                    isForeground();
                    ZyKeyLongPress = true;
                    ZyCameraBluetoothConnection connection = new ZyCameraBluetoothConnection();
                    connection.onInit(context);
                    return;
                } else if (intent.getAction().equals("rinlink.hotkey.camera.up")) {
                    if(!ZyKeyLongPress) {
                        isForeground();
                        if (!mpu.getHytera().zyCameraStorageCapacityWarning()) {
                            isSavePhoto(true);
                        }
                    }
                    ZyKeyLongPress = false;
                    return;
                } else if (intent.getAction().equals("rinlink.hotkey.camera.longpress")) {
                    isForeground();
                    ZyKeyLongPress = true;
                    ZyCameraIrControl.openLaser();
                    return;
                } else if (intent.getAction().equals("rinlink.hotkey.sos.longpress")) {
                    isForeground();
                    ZyKeyLongPress = true;
                    Vibrator vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
                    long[] pattern = {100, 400};
                    vibrator.vibrate(pattern, -1);
                    mpu.getTts().playText("SOS");
                    Utils.sendEventSource(VideoPreviewActivity.this, 4099);
                    return;
                } else if (intent.getAction().equals("rinlink.hotkey.sos.up")) {
                    if(!ZyKeyLongPress) {
                        isForeground();
                        Vibrator vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
                        long[] pattern = {100, 400};
                        vibrator.vibrate(pattern, -1);
                        // short press toggles WiFi
                        if (zyWiFiOpen) {
                            mpu.getTts().playText("Close WiFi");
                            wifiManager.setWifiEnabled(false);
                            zyWiFiOpen = false;
                        } else {
                            mpu.getTts().playText("Open WiFi");
                            wifiManager.setWifiEnabled(true);
                            zyWiFiOpen = true;
                        }
                    }
                    ZyKeyLongPress = false;
                    return;

                } else if (intent.getAction().equals("rinlink.hotkey.falshlight.up")) {
                    if((System.currentTimeMillis() - zyKeyDownTime) < 1000) {
                        zyKeyLong = false;
                        previewControl.imageFlashClick(mImageViewFlash, mConnection);
                    }
                    zyKeyDownTime = 0;
                    return;
                } else if (intent.getAction().equals("rinlink.hotkey.falshlight.down")) {
                    isForeground();
                    zyKeyDownTime = System.currentTimeMillis();
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {// long press toggles night vision
                            if(zyKeyLong) {
                                if (mpu.getPreviewEntity().getInfrared() == 1) {
                                    if(!zyInfraredOpen){
                                        ZyCameraIrControl.openIr(true);
                                        chooseColorEffect(false);
                                        mpu.getTts().playText("Open night vision");
                                        zyInfraredOpen = true;

                                    }else{
                                        ZyCameraIrControl.openIr(false);
                                        chooseColorEffect(true);
                                        mpu.getTts().playText("Close night vision");
                                        zyInfraredOpen = false;

                                    }
                                }
                            }
                            zyKeyLong = true;
                        }
                    }, 1000);
                    return;
                }
            } else if (Build.MODEL.equals("ZW37")) {
                if (intent.getAction().equals("com.rinlink.KEYCODE_POWER_UP")) {
                    isRecord();
                    return;
                }
            }
            if (intent.getAction().equals("zzx_action_ppt")) {
                if (mConnection == null) {
                    return;
                }
                if (intent.getIntExtra(ZZX_STATE, -1) == 1) {
                    Utils.sendCall(mpu, 1);
                }
                if (intent.getIntExtra(ZZX_STATE, -1) == 3) {
                    Utils.sendCall(mpu, 3);
                }
            } else if (intent.getAction().equals(
                    "com.yl.operate.imp")) {
                isMarkFile();
            } else if (intent.getAction().equals("com.yl.sensor.lighttrig")) {
                if (intent.getStringExtra("state").equals("1")) {
                    CameraHolder.getCameraHolder().setJavaColorEffect(
                            "mono");
                } else if (intent.getStringExtra("state").equals("0")) {
                    CameraHolder.getCameraHolder().setJavaColorEffect(
                            "none");
                }
            } else if(intent.getAction().equals(
                    "com.yl.sos.alert")){
                Utils.sendEventSource(context, 4099);
            }else if (intent.getAction().equals(
                    "com.yl.ptt.keydown")
                    ||
                    intent.getAction().equals(
                            "com.android.action.PTT_KEYDOWN")) {
                videoPreviewUI.allPttDownAction();
            } else if (intent.getAction().equals(
                    "com.yl.ptt.keyup")
                    ||
                    intent.getAction().equals(
                            "com.android.action.PTT_KEYUP")) {
                videoPreviewUI.allPttUpAction();
            } else if(intent.getAction().equals("com.creator.android.KEYCODE_F7_DOWN")) {
                if(!isPause)
                    return;
                if(videoPreviewUI.allPttDownAction())
                    return;
            } else if(intent.getAction().equals("com.creator.android.KEYCODE_F7_UP")) {
                if(!isPause)
                    return;
                videoPreviewUI.allPttUpAction();
            } else if(intent.getAction().equals("com.creator.android.KEYCODE_F1_LONG_PRESS")) {
                if(!isPause)
                    return;
                switchDialogStatus();
            } else if(intent.getAction().equals("com.creator.android.KEYCODE_F1_DOWN")) {
                if(MyLifecycleHandler.isApplicationInForeground())
                    isRecord();
            } else if(intent.getAction().equals("com.creator.android.KEYCODE_F2_DOWN")) {
                zwPTTdown.setVisibility(View.VISIBLE);
                if(videoPreviewUI.allPttDownAction())
                    return;
                if (videoPreviewUI.pttStateIsOK()) {
                    return;
                }
            } else if(intent.getAction().equals("com.creator.android.KEYCODE_F2_UP")) {
                zwPTTdown.setVisibility(View.GONE);
                videoPreviewUI.allPttUpAction();
            } else if (intent.getAction().equals(
                    "android.net.wifi.WIFI_AP_STATE_CHANGED")) {
                if (wifiConfigDialog != null) {
                    int apState = intent.getIntExtra("wifi_state", 0);
                    Log.i("VideoPreviewActivity", "WifiConfig AP state=" + apState);
                    if (apState == 11) {
                        wifiConfigDialog.setApListVisible(false);
                        wifiConfigDialog.setLocalIp();
                    } else if (apState == 13) {
                        wifiConfigDialog.setApListVisible(true);
                        wifiConfigDialog.handler.sendEmptyMessageDelayed(10, 500);
                    }
                }
            } else if (intent.getAction().equals(
                    "android.intent.action.ACTION_SOS_UP")) {
                if(!isPause)
                    return;
                switchDialogStatus();
            } else if (intent.getAction().equals(
                    "android.intent.action.ACTION_SOS_LONG_PRESS")) {

                if(!isPause)
                    return;
                b303LongPressUpKey = true;
                Utils.sendEventSource(context, 4099);
            } else if (intent.getAction().equals(
                    "android.intent.action.ACTION_PTTKEY_DOWN")) {
                if(!isPause)
                    return;
                videoPreviewUI.allPttDownAction();
            } else if (intent.getAction().equals(
                    "android.intent.action.ACTION_PTTKEY_UP")) {
                if(!isPause)
                    return;
                videoPreviewUI.allPttUpAction();
            }else if (intent.getAction().equals(
                    "com.dtt.hotkey.ptt.down")) {

                videoPreviewUI.allPttDownAction();
            } else if (intent.getAction().equals(
                    "com.dtt.hotkey.ptt.up")) {
                videoPreviewUI.allPttUpAction();
            }else if (intent.getAction().equals("com.dtt.hotkey.camera")) {
                isSavePhoto(true);
            }else if (intent.getAction().equals("com.dtt.hotkey.vedio.short")) {
                isRecord();
            }else if (intent.getAction().equals("com.dtt.hotkey.audio.short")) {
                isAudio();
            }else if (intent.getAction().equals("com.dtt.hotkey.sos")) {
                Utils.sendEventSource(context, 4099);
            } else if (intent.getAction().equals("com.rmt.android.ON_AVIN") || intent.getAction().equals(
                    "com.rmt.android.OFF_AVIN")) {
                openSuccess = false;
                if (!MyLifecycleHandler.isApplicationInForeground() && Build.MODEL.equals("E-Mirror")) {
                    ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                            .moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
                }
                if (localPowerManager.isScreenOn()) {
                } else {
                    if (localWakeLock.isHeld()) {
                        return;
                    }
                    try {
                        localWakeLock.setReferenceCounted(false);
                        localWakeLock.acquire();
                        localWakeLock.release();
                    } catch (Exception e) {
                        Log.d("VideoPreviewActivity", "Exception :" + e);
                    }
                }
                bReverse = intent.getAction().equals(
                        "com.rmt.android.ON_AVIN");
                if (bReverse && Build.MODEL.equals("E-Mirror")) {

                    Toast.makeText(context, getString(R.string.StartReverseCar), 0).show();
                    soundPool = mpu.getSoundPool();
                    if (soundPool == null) {
                        // SoundPool(maxStreams, streamType, srcQuality)
                        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC,
                                0);
                        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                            @Override
                            public void onLoadComplete(SoundPool soundPool,
                                                       int sampleId, int status) {

                                // play(int soundID, float leftVolume, float rightVolume,
                                // int priority, int loop, float rate)
                                if (mpu.getPreviewEntity().isQuietMode()) {

                                } else {
                                    int soundPoolid = soundPool.play(1, 1, 1, 0, -1, 1);
                                    mpu.setSoundPoolID(soundPoolid);
                                    mpu.setSoundPool(soundPool);
                                }

                            }
                        });
                        soundPool.load(context, R.raw.astern, 1);
                    } else {
                        soundPool.stop(mpu.getSoundPoolID());
                        soundPool.release();
                        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
                        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                            @Override
                            public void onLoadComplete(SoundPool soundPool,
                                                       int sampleId, int status) {

                                // play(int soundID, float leftVolume, float rightVolume,
                                // int priority, int loop, float rate)
                                if (mpu.getPreviewEntity().isQuietMode()) {

                                } else {
                                    int soundPoolid = soundPool.play(1, 1, 1, 0, -1, 1);
                                    mpu.setSoundPoolID(soundPoolid);
                                    mpu.setSoundPool(soundPool);
                                }

                            }
                        });
                        soundPool.load(context, R.raw.astern, 1);
                    }

                } else if (!bReverse && Build.MODEL.equals("E-Mirror")) {
                    try {
                        Toast.makeText(context, getString(R.string.EndReverseCar), 0).show();
                        soundPool.stop(mpu.getSoundPoolID());
                        soundPool.release();
                        mpu.setSoundPool(null);
                    } catch (Exception e) {
                        Log.d("VideoPreviewActivity", "Exception :" + e);
                    }
                }
                int cameraToOpen = 1;
                if (bReverse) {
                    cameraToOpen = 1;
                } else {
                    cameraToOpen = 2;
                }

                boolean bMoreSession = (bReverse) ? (mpu
                        .getCameraIndex() != 1) : (mpu.getCameraIndex() != 2);
                if (!bMoreSession) {
                    return;
                }
                if (mpu.getPreviewEntity().isRecord()) {
                    Utils.stopRecordAbout(context);
                    isRecorded = true;
                }

                if (mpu.getMediaDir() != 0) {
                    ConnectHandler.logout(context);
                    Utils.reOpenCamera(context, cameraToOpen);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (mpu.getMediaDir() != 0) {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            ConnectHandler.login(mpu);
                        }
                    }).start();

                } else {
                    Utils.reOpenCamera(context, cameraToOpen);
                }

                if (isRecorded) {
                    new Thread(new Runnable() {

                        @Override
                        public void run() {

                            while (!openSuccess) {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            isRecord();
                            openSuccess = false;
                        }

                    }).start();
                    isRecorded = false;
                }
            } else if (intent.getAction().equals("com.rmt.android.PICTURES")) {
                isSavePhoto(true);
            } else if (intent.getAction().equals("com.rmt.android.RECORDING")) {
                isRecord();
            } else if (intent.getAction().equals("android.intent.action.PPTEVEVT_ACTION_DOWN")) {
                videoPreviewUI.allPttDownAction();
            } else if (intent.getAction().equals("android.intent.action.PPTEVEVT_ACTION_UP")) {
                videoPreviewUI.allPttUpAction();

            } else if (intent.getAction().equals("com.tonmx.app.key.event.Action")) {
                KeyEvent keyEvent = (KeyEvent) intent.getExtras().get("keyevent");
                int keyCode = keyEvent.getKeyCode();
                int action = keyEvent.getAction();
                Log.d("VideoPreviewActivity", "\u952e\u503c : " + keyEvent.getKeyCode() + " \u4e8b\u4ef6 \uff1a" + keyEvent.getAction());

                if (keyCode == 21 && action == 1) {
                    isRecord();
                } else if (keyCode == 23 && action == 1) {
                    isMarkFile();
                } else if (keyCode == 19) {

                } else if (keyCode == 20) {
                    if (action == 0) {
                        videoPreviewUI.allPttDownAction();
                    } else if (action == 1) {
                        videoPreviewUI.allPttUpAction();
                    }
                } else if (keyCode == 131 && action == 1) {
                    if(!mpu.getPreviewEntity().isRecord()){
                        MC1AndC350LedControl.ControlMC1TakePhotoLed(mpu);
                    }
                    isSavePhoto(true);
                } else if (keyCode == 22 && action == 1) {
                    isAudio();
                }
            } else {
                String action = intent
                        .getStringExtra("DialogBroadCast");
                if (action.equals("mpu.application.foreground")) {
                    isInBackground = false;
                    if (mpu.getPreviewEntity().isPreviewPopWindow()) {
                        if (videoPreviewUI.isbPopWindow()) {
                            if(pManager.isScreenOn()) {
                                videoPreviewUI
                                        .removePreviewWindow(mSurfaceView);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        viewGroupMain.addView(mSurfaceView, 1);
                                        Utils.changeViewSize(mSurfaceView,
                                                CommonUtils
                                                        .getHeightPixels(
                                                                VideoPreviewActivity.this),
                                                CommonUtils.getWidthPixels(VideoPreviewActivity.this));
                                    }
                                }, 500);

                            }
                        }
                    }
                }
                if (action.equals("mpu.application.background")) {
                    isInBackground = true;
                    if (mpu.getPreviewEntity().isPreviewPopWindow()) {
                        if (!videoPreviewUI.isbPopWindow()) {
                            if(pManager.isScreenOn()) {
                                viewGroupMain.removeView(mSurfaceView);
                                videoPreviewUI.addPreviewWindow(mSurfaceView);
                            }
                        }
                    }
                }
                if (action.equals("bottom_show")) {
                    showBottomPage();
                }
                if (action.equals("bottom_hide")) {
                    hideBottomPage(false);
                }
                if (action.equals("mpu.no.touch")) {
                    hideBottomPage(false);
                    dialogManage.hideDialog();
                    if(!(Build.MODEL.equals("len6737t_36_n")))
                    PopwindowManage.getInstance().dismissPopwindow();
                    bottomDialog.resetImageButton();
                }
                if (action.equals("mpu.extcam.on")) {
                    extcamUI.initExtcamAudioCheckBox();
                    mCameraAdapter.addClickEnabled(3);
                }
                if (action.equals("mpu.extcam.delete")) {
                    extcamUI.reSetAudioRecorder(1);
                    changeBottomMenuUI(false, false, 0);
                    mCameraAdapter.removeClickEnable(3);
                }

                if (action.equals("extcam_open_fail")) {
                    OrientationToast.makeText(VideoPreviewActivity.this,getString(R.string.ExtcamOpenFail), 0).show();
                }
                if (action.equals("mpu.preview.delete")) {
                    wifiIPCAudioLayout.setVisibility(View.GONE);
                    extcamUI.reSetAudioRecorder(1);
                    mCameraAdapter.removeClickEnable(3);
                    faceMask.setVisibility(View.VISIBLE);
                    mpu.setCameraIndex(2);
                    if (Build.MODEL.equals("JW7127")) {
                        changeResolutionView();
                    }
                    setFaceSwitchEnable(true);
                    changeEncoderParamEnable(false);
                    previewControl.changeFormatRender(itemRender,
                            mEntityRender);
                    previewControl.changeFormatDate(
                            itemFormat, mEntityFormat);
                    getCameraUtil().surfaceRefresh();
                    setZoomShow(1);
                    mCameraAdapter.setSelectedPosition(1);
                    mCameraAdapter.notifyDataSetChanged();
                    mpu.setExtcamTypeEntity(null);
                    mpu.setExtcamResolutionEntity(null);
                    mpu.setExtcamFpsEntity(null);
                    mEntityRotate = previewControl.setRotateDate(itemCameraRotate);
                }

                if (action.equals("mpu.extcam.open")) {
                    extcamUI.reSetAudioRecorder(10);
                    changeBottomMenuUI(true, false, 0);
                    faceMask.setVisibility(View.GONE);
                    setFaceSwitchEnable(false);
                    changeEncoderParamEnable(true);
                    setZoomShow(3);
                    mpu.setCameraIndex(4);
                    getCameraUtil().openExtcamCamera();
                    changeResolutionView();
                    previewControl.changeFormatRender(itemRender,
                            mEntityRender);
                    previewControl.changeFormatDate(
                            itemFormat, mEntityFormat);
                    mCameraAdapter.setSelectedPosition(3);
                    mCameraAdapter.notifyDataSetChanged();
                    mEntityRotate = previewControl.setRotateDate(itemCameraRotate);

                }
                if(action.equals("get_extcam_data")){
                    extcamTypeEntity = previewControl.setExtcamType(itemExtcamType);
                    extcamResolutionEntity = previewControl.setExtcamResolution(itemExtcamResolution);
                    extcamFpsEntity = previewControl.setExtcamFps(itemExtcamFps);
                    extcamExposureModeEntity = previewControl.setExtcamExposureMode(itemExtcamExposureMode);
                    mpu.setVideoPreviewControl(previewControl);
                    mpu.setExtcamFpsItem(itemExtcamFps);
                    mpu.setExtcamResolutionItem(itemExtcamResolution);
                    camCapabilities = mpu.getCamCapabilities();
                    if(camCapabilities.szDevice.equals("EMPIA") || camCapabilities.stControlParam == null){
                        itemExtcamExposureMode.setVisibility(View.GONE);
                        exposureTimeLayout.setVisibility(View.GONE);
                        gainLayout.setVisibility(View.GONE);
                    }else {
                        itemExtcamExposureMode.setVisibility(View.VISIBLE);
                        if(mpu.getPreviewEntity().getExposureMode() == 2 || mpu.getPreviewEntity().getExposureMode() == 8){
                            exposureTimeLayout.setVisibility(View.GONE);
                        }else {
                            exposureTimeLayout.setVisibility(View.VISIBLE);
                        }
                        gainLayout.setVisibility(View.VISIBLE);
                        extcamUI.initExposureTimeBar(camCapabilities.stControlParam.iMaxExposureTime,camCapabilities.stControlParam.iMinExposureTime,
                                camCapabilities.stControlParam.iCurExposureTime);
                        extcamUI.initGainBar(camCapabilities.stControlParam.iMaxGain,camCapabilities.stControlParam.iMinGain,
                                camCapabilities.stControlParam.iCurGain);
                    }

                }
                if (action.equals("mpu.wifiipc.open")) {
                    wifiIPCAudioLayout.setVisibility(View.VISIBLE);
                    setOrRemoveExtcamSetting(false);
                    previewControl.setRelativeFocusVisibility(View.VISIBLE,itemCamera);
                    faceMask.setVisibility(View.GONE);
                    setFaceSwitchEnable(false);
                    changeEncoderParamEnable(true);
                    setZoomShow(2);
                    mpu.setCameraIndex(3);
                    previewControl.changeFormatRender(itemRender,
                            mEntityRender);
                    previewControl.changeFormatDate(
                            itemFormat, mEntityFormat);
                    getCameraUtil().openWifiIPC(
                            intent.getStringExtra("DialogBroadCast.Data"));

                    mCameraAdapter.setSelectedPosition(2);
                    mCameraAdapter.notifyDataSetChanged();
                    mEntityRotate = previewControl.setRotateDate(itemCameraRotate);

                }
                if (action.equals("mpu.wifiipc.check")) {
                    getCameraUtil().closeWifiIPC();
                    mpu.getRTSPCamControl().sendDescribeCmd(intent.getStringExtra("DialogBroadCast.Data"));
                }
                if (action.equals("mpu.camera.refresh")) {
                    refreshCamera(mpu.getCameraIndex()-1);
                    changeResolutionView();
                    MtpConfig.getInstance(VideoPreviewActivity.this).updateMtpConfigResolution();
                }
                if (action.equals("mpu.server.auth")) {
                    if(!bTran && !bManaualOffLine) {
                        autoLogin();
                    }
                    iPermissionType();
                }
                if (action.equals("about_signal_strength") && intent.getStringExtra("DialogBroadCast.Data") != null) {
                    if (intent.getStringExtra("DialogBroadCast.Data").equals("WIFI")) {
                        wifiImage.setVisibility(View.VISIBLE);
                        m4GImage.setBackgroundResource(0);
                    } else if (intent.getStringExtra("DialogBroadCast.Data").equals("WIFI_DISMISS")) {
                        wifiImage.setImageDrawable(getResources().getDrawable(R.drawable.wifi_image_0));
                    } else if (intent.getStringExtra("DialogBroadCast.Data").equals("GPRS_DISMISS")) {
                        m4GImage.setBackgroundResource(0);
                    }else if (intent.getStringExtra("DialogBroadCast.Data").equals("ALL_DISMISS")) {
                        wifiImage.setVisibility(View.GONE);
                        m4GText.setVisibility(View.GONE);
                        m4GImage.setVisibility(View.GONE);
                    }else if(intent.getStringExtra("DialogBroadCast.Data").equals("2G")){
                        m4GText.setText("2G");
                        m4GText.setVisibility(View.VISIBLE);
                        m4GImage.setVisibility(View.VISIBLE);
                        m4GImage.setBackgroundResource(R.drawable.signal_eg_small);
                        wifiImage.setImageDrawable(getResources().getDrawable(R.drawable.wifi_image_0));

                    }else if(intent.getStringExtra("DialogBroadCast.Data").equals("3G")){
                        m4GText.setText("3G");
                        m4GText.setVisibility(View.VISIBLE);
                        m4GImage.setVisibility(View.VISIBLE);
                        m4GImage.setBackgroundResource(R.drawable.signal_3g_small);
                        wifiImage.setImageDrawable(getResources().getDrawable(R.drawable.wifi_image_0));

                    }else if(intent.getStringExtra("DialogBroadCast.Data").equals("4G")){
                        m4GText.setText("4G");
                        m4GText.setVisibility(View.VISIBLE);
                        m4GImage.setVisibility(View.VISIBLE);
                        m4GImage.setBackgroundResource(R.drawable.signal_4g_small);
                        wifiImage.setImageDrawable(getResources().getDrawable(R.drawable.wifi_image_0));
                    }
                }
                if (action.equals("mpu.net")) {
                    if (mpu.getAuthEntity().getAuthStatus() == AuthEntity.AUTH_STATUS_NONE) {
                        mConnection.getProcessManager().addProcess(avDialogState);
                        BillTool tool = new BillTool(VideoPreviewActivity.this);
                        tool.auth();
                    }
                    if (wifiConfigDialog != null) {
                        wifiConfigDialog.setLocalIp();
                    }
                }
                if (action.equals("app.restart")) {
                    restartApplication();
                    return;
                }
                if ((action.equals("RecordPathCast") || action
                        .equals("showSDCapacity"))
                        && mExternalStorageWriteable) {
                    if (Build.MODEL.equals("len6737t_36_n")) {
                        if (MPUPath.MPU_USER_PATH_RECORD != null) {
                            showSDCapacity(MPUPath.MPU_USER_PATH_RECORD);
                        }
                    }else
                        showSDCapacity(MPUPath.MPU_USER_PATH_RECORD);
                }

                if (action.equals("osdChange")) {
                    sharedTools.setShareInt("osd.type", 0);
                    itemOSDType.setInfo(getString(R.string.OSDVideo));
                    initSeekBar();
                }else if(action.equals("cam.data.update")){
                    if(mpu.getCameraType() == 0){
                        previewControl.setFrameSeekBar(mFrameSeekBarRelative);
                        getCameraUtil().SetFps(mpu.getCameraParam()
                                .outputFrameRate);
                        previewControl.setRateSeekBar(mRateSeekBarRelative);
                    }
                }
                if (action.equals("bitrateCheckBoxTrue")) {
                    previewControl.setRateSeekBar(mRateSeekBarRelative);
                }
                if(action.equals("show_gps_iamge")){
                    if (intent.getStringExtra("DialogBroadCast.Data").equals("gpsImageEnable")) {
                        showGpsImage(true);
                        Pelco_d_StatusControl.pelco_d_control(new byte[]{-1, 1, 0, -45, 20, 1, -23});
                    } else if (intent.getStringExtra("DialogBroadCast.Data").equals("gpsImageDisable")) {
                        showGpsImage(false);
                    }
                }
            }

        }
    };
    private PreViewHideDialog hideDialog;
    public ListViewExtcamEntity extcamExposureModeEntity;

    private boolean bFacePage = false;
    TextWatcher osdTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            if (sharedTools.getShareInt("osd.type", 0) == 0) {
                mpu.getOSDConfig().szCustomText = osdEdit.getText().toString();
                mpu.getmConnection().initOSD(mpu.getOSDConfigString(), mpu.getFontFilePath());
                mpu.getPreviewEntity().setOsdCustomEdit(osdEdit.getText().toString());

            } else {
                mpu.getPhotoOSDConfig().szCustomText = osdEdit.getText()
                        .toString();
                mpu.getPreviewEntity().setOsdCustomEditPhoto(osdEdit.getText().toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before,
                                  int count) {
        }
    };
    public ConfReceiver confReceiver = new ConfReceiver();

    private TimerTask recordTask = null;
    private Timer recordTimer = null;
    public boolean isConfing = false;

}
