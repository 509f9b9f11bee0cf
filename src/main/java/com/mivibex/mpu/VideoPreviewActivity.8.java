/*
 * Drives the camera preview screen, sleeping its display on a timer and switching between colour
 * and infrared by ambient light. onResume and onPause pair up per device model: they take and drop
 * a wake lock, start or stop the auto screen-off timer, register and unregister sensors, and start
 * and stop the camera holder. The ChangeScreen* methods flip the shared bScreenOn flag, which
 * CloseScreenTimerTask reads on its timer thread before posting a message to handler.
 * onSensorChanged keeps valueArray, iNum and swIntenBuf across events to smooth light readings and
 * avoid flicker near the thresholds.
 */
package com.mivibex.mpu;

import android.app.Activity;
import android.app.NotificationManager;
import android.bluetooth.BluetoothHeadset;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.usb.UsbDevice;
import android.media.AudioManager;
import android.os.Build;
import android.os.Message;
import android.os.PowerManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import com.mivibex.camera.CameraHolder;
import com.mivibex.camera.ConnectHandler;
import com.mivibex.camera.UVCControl;
import com.mivibex.common.MPUHeadsetPlugReceiver;
import com.mivibex.common.MPULanguage;
import com.mivibex.common.Utils;
import com.mivibex.control.HyteraLedControl;
import com.mivibex.control.InstkGpioControl;
import com.mivibex.control.JyLedControl;
import com.mivibex.control.LedControlForDSJ;
import com.mivibex.control.ZyCameraIrControl;
import com.mivibex.dialog.DialogBroadCast;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.view.PopwindowManage;
import com.mivibex.view.PreViewTitlePopwindow;
import com.mivibex.view.VideoPreviewPowerSavingUI;
import com.mivibex.view.VideoPreviewUI;
import java.util.Arrays;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPreviewActivity extends Activity implements View.OnClickListener, View.OnTouchListener, android.widget.AdapterView.OnItemClickListener, SensorEventListener {

    public CameraHolder cameraHolder;
    private NotificationManager mNotificationManager;
    private PowerManager.WakeLock wLock;
    private VideoPreviewPowerSavingUI powerSavingUI;
    private SensorManager sensorManager;
    private PowerManager pManager;
    private MPUApplication mpu;
    private VideoPreviewUI videoPreviewUI;
    private ViewGroup viewGroupMain;
    private ScreenStatusReceiver mScreenStatusReceiver;
    /**
     * Screen state as this activity tracks it; starts true and is flipped by each ChangeScreen*
     * toggle except the W08/ZW family path, which asks PowerManager instead.
     */
    private boolean bScreenOn = true;
    /**
     * True means the next ChangeGPIO87/ChangeGPIO132 call opens the pin, so the first call on each
     * always opens.
     */
    private boolean bGPIO87 = true, bGPIO132 = true;
    /**
     * Daemon timer and its pending task; stopCloseScreenTimerTask cancels and nulls both, so
     * startCloseScreenTimerTask must build a fresh Timer afterwards.
     */
    private Timer keepScreenTimer;
    private TimerTask autoCloseScreenTimerTask;
    private PowerManager.WakeLock localWakeLock = null; // 唤醒设备锁
    private PreViewTitlePopwindow mPopwindow;
    private RelativeLayout relativeLayout;
    /**
     * Set false in onResume and true in onPause, so it reflects whether the activity is in the
     * foreground.
     */
    private boolean isPause = true;
    /**
     * iNum is the next write slot in valueArray (0 to 7); diff_flag alternates between 0 and 1
     * each time a bright-light change is accepted.
     */
    private int diff_flag = 0, iNum = 0;
    /**
     * Eight light samples; once full they are sorted and only the middle four are averaged, so two
     * outliers at each end are dropped.
     */
    private float[] valueArray = new float[8]; // 光照强度平均滤波数组
    private float currentValue = 0;
    /**
     * Reference readings for the bright-side hysteresis in the light branch; index 0 is compared
     * against, index 1 holds the last accepted bright average.
     */
    private float[] swIntenBuf = {0, 0}; // 存储当前和上次光照强度
    /**
     * Degree is recomputed on every accelerometer event; startDegree keeps the last value applied
     * so setOrientation runs only on a change.
     */
    private int Degree = 0;
    private int startDegree = 0;
    /**
     * Set elsewhere when a USB camera attaches; onResume consumes the pair once and clears the
     * flag.
     */
    public boolean usbActivityVisible = false;
    public UsbDevice usbDevice = null;
    /**
     * Read only on the TW8 path of the light branch, where it stops colour switching outside
     * recording.
     */
    private boolean isScannerOFF = false;//扫码关闭

    @Override
    protected void onResume() {
        isPause = false;
        Log.d("VideoPreviewActivity", "-----onResume");
        // Power-saving state is initialised only on non-phone devices and not on the 4G_camera or
        // ZW05 models.
        if (!Utils.isMobilePhone() && !(android.os.Build.MODEL.equals("4G_camera"))
                && !(android.os.Build.MODEL.equals("ZW05"))) {
            powerSavingUI.initMobileState();
        }
        // The notification manager is fetched once and kept for later resumes.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // 置空ChatActivity
        mpu.setChatActivity(null);
        mpu.setChatMsgActivity(null);
        MPULanguage.LanguageSet(this);
        super.onResume();
        if (android.os.Build.MODEL.equals("E-Mirror")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设置屏幕强制竖屏
        }
        // 屏幕常亮功能
        if (mpu.getPreviewEntity().isScreenSwitch()) {
            wLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, "KeepScreenOn");
            wLock.acquire();
            if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A") || Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05") || Build.MODEL.equals("T7") ||
                    Build.MODEL.equals("T8") || Build.MODEL.equals("W08") || Build.MODEL.equals("ZW01") || Utils.isZW()) {
                stopCloseScreenTimerTask();
            }
        } else {
            // With screen switch off, the listed models get a new daemon timer;
            // startCloseScreenTimerTask reuses it because the field is no longer null.
            if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A") || Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05") || Build.MODEL.equals("T7") ||
                    Build.MODEL.equals("T8") || Build.MODEL.equals("W08") || Build.MODEL.equals("ZW01") || Utils.isZW()) {
                keepScreenTimer = new Timer(true);
                startCloseScreenTimerTask();
            }
        }
        // A device stored while the activity was hidden is attached here; only a result code of 0
        // goes on to open the camera or show the external-camera dialog.
        if (usbActivityVisible && usbDevice != null) {
            int resultCode = UVCControl.handleDeviceAttach(this, usbDevice,
                    UVCControl.OPEN_EXT_CAMERA_BY_SELF);
            if (resultCode == 0) {
                // Opens the USB camera directly only if ConnectHandler allows it and the camera
                // type is not 2; otherwise the user is prompted by broadcast.
                if (ConnectHandler.allowConnect(this) && mpu.getCameraType() != 2) {
                    UVCControl.handleDeviceOpen(this);
                } else {
                    // 提示用户外接摄像头
                    DialogBroadCast.sendDialogBroadCast(
                            "mpu.extcam.on", this);
                }
            }
            // Cleared so the same device is not attached again on the next resume.
            usbActivityVisible = false;
        }
        if (Build.MODEL.equals("len6737t_36_n")) {
            // Registered with rate value 2; onPause unregisters it for the same model.
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
                    2);//注册接近感应器
        }
        if (Build.MODEL.equals("msm8953 for arm64")) {
            initSensor();//亮度传感器初始化
        }
        videoPreviewUI.systemPreviewTimeViewAction(viewGroupMain);
        // Paired with cameraHolder.stop() in onPause, so on this model the preview runs only while
        // the activity is resumed.
        if (Build.MODEL.equals("DSJ-LVGL1")) {
            cameraHolder.start();
        }

    }

    private void registerLockScreenReceiver() {
        IntentFilter mIntentFilter = new IntentFilter();
        // ChangeScreenBrightness sends this same action when it blanks the screen.
        mIntentFilter.addAction("mpu.lockscreen.custom");
        registerReceiver(customLockScreenReceiver, mIntentFilter);
    }

    private void registerBluetoothReceiver() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        registerReceiver(bluetoothReceiver, mIntentFilter);
    }

    private void registerheadseReceiver(MPUHeadsetPlugReceiver mPUHeadsetPlugReceiver) {
        // 注册广播接收者:注册监听耳机的变化
        IntentFilter mif = new IntentFilter();
        // Wired plug, Bluetooth headset state and audio-becoming-noisy events all reach the one
        // receiver passed in.
        mif.addAction(Intent.ACTION_HEADSET_PLUG);//系统有线耳机插入广播
        mif.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);//系统蓝牙耳机连接状态广播
        mif.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);//系统耳机拔出广播
        registerReceiver(mPUHeadsetPlugReceiver, mif);
    }

    private void registSreenStatusReceiver() {
        // A new receiver object is created and stored on every call.
        mScreenStatusReceiver = new ScreenStatusReceiver();
        IntentFilter screenStatusIF = new IntentFilter();
        screenStatusIF.addAction(Intent.ACTION_SCREEN_ON);
        screenStatusIF.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mScreenStatusReceiver, screenStatusIF);
    }

    private boolean isScreenOn() {
        return this.bScreenOn;
    }

    /**
     * Keeps at most one pending task: a running timer is reused after cancelling the old task, a
     * missing one is created, and nothing is scheduled while power-night mode is on.
     */
    public void startCloseScreenTimerTask() {
        if (this.mpu.getPreviewEntity().isPowerNight()) {
            return;
        }

        if (this.keepScreenTimer != null) {
            if (this.autoCloseScreenTimerTask != null) {
                this.autoCloseScreenTimerTask.cancel();
            }
        } else {
            this.keepScreenTimer = new Timer(true);
        }

        this.autoCloseScreenTimerTask = new CloseScreenTimerTask();
        // First run after ldelaySecond, then repeating every lperiod; with both at 120000 ms the
        // screen-off check fires every two minutes.
        this.keepScreenTimer.schedule(this.autoCloseScreenTimerTask, ldelaySecond, lperiod);
    }

    /**
     * 2 * 60 * 1000 = 120000 ms. Field initialisers run at construction, so the values are set
     * before any method uses them.
     */
    private long ldelaySecond = 2 * 60 * 1000;
    private long lperiod = 2 * 60 * 1000;

    /**
     * Runs on the timer thread, so it does no UI work itself; it posts a message with what = -10
     * to handler, and only while bScreenOn is true.
     */
    private class CloseScreenTimerTask extends TimerTask {
        @Override
        public void run() {
            if (isScreenOn()) {
                Message message = new Message();
                message.what = -10;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Timer.cancel ends the timer thread and drops its tasks, so the Timer cannot be reused;
     * nulling it makes the next start create a new one.
     */
    public void stopCloseScreenTimerTask() {
        if (this.keepScreenTimer != null) {
            this.keepScreenTimer.cancel();
            this.keepScreenTimer = null;
        }
        if (this.autoCloseScreenTimerTask != null) {
            this.autoCloseScreenTimerTask.cancel();
            this.autoCloseScreenTimerTask = null;
        }
    }

    /**
     * Toggles the screen by brightness: when off, restores the system brightness, falling back to
     * 128 if it reads -1, restarts the timer and resumes the preview counter. When on, it
     * broadcasts the lock-screen action, sets brightness 0 and stops the preview counter. The flag
     * flips last, so from true the screen goes dark and bScreenOn ends false.
     */
    public void ChangeScreenBrightness() {
        if (!this.bScreenOn) {
            int sysBrightness = getScreenBrightness(this);
            if (sysBrightness == -1) {
                sysBrightness = 128;
            }
            setScreenBrightness(sysBrightness);
            startCloseScreenTimerTask();
            CameraHolder.getCameraHolder().startPreviewByCounter();
        } else {
            sendBroadcast(new Intent("mpu.lockscreen.custom"));
            setScreenBrightness(0);
            CameraHolder.getCameraHolder().stopPreviewByCounter();
        }
        this.bScreenOn = !this.bScreenOn;
    }

    /**
     * Same toggle as ChangeScreenBrightness but drives GPIO "69"; only turning on restarts the
     * screen-off timer.
     */
    private void ChangeScreenGPIO() {
        if (!this.bScreenOn) {
            InstkGpioControl.openGpio("69");
            startCloseScreenTimerTask();
        } else {
            InstkGpioControl.closeGpio("69");
        }
        this.bScreenOn = !this.bScreenOn;
    }

    private void ChangeScreenForInstk2() {
        // These models read the real screen state from PowerManager and never flip bScreenOn; if
        // the screen is off only the timer is restarted, otherwise goToSleep is called.
        if (android.os.Build.MODEL.equals("W08") || android.os.Build.MODEL.equals("ZW01") || Utils.isZW() || android.os.Build.MODEL.equals("ZW05")) {
            if (!this.pManager.isScreenOn()) {
                startCloseScreenTimerTask();
            } else {
                goToSleep();
            }
        } else {
            // Other models toggle the backlight between 255 and 0 and the preview counter with it,
            // then flip bScreenOn.
            if (!this.bScreenOn) {
                CameraHolder.getCameraHolder().startPreviewByCounter();
                setBacklightBrightness(255);
                startCloseScreenTimerTask();
            } else {
                setBacklightBrightness(0);
                CameraHolder.getCameraHolder().stopPreviewByCounter();
            }
            this.bScreenOn = !this.bScreenOn;
        }
    }

    private void ChangeGPIO87() {
        if (this.bGPIO87) {
            InstkGpioControl.openGpio("87");
        } else {
            InstkGpioControl.closeGpio("87");
        }
        this.bGPIO87 = !this.bGPIO87;
    }

    private void ChangeGPIO132() {
        if (this.bGPIO132) {
            InstkGpioControl.openGpio("132");
        } else {
            InstkGpioControl.closeGpio("132");
        }
        this.bGPIO132 = !this.bGPIO132;
    }

    private void showPop() {
        mPopwindow = new PreViewTitlePopwindow(this);
        // Added to PopwindowManage on creation and removed in onDismiss, so the manager tracks
        // only popups that are still showing.
        PopwindowManage.getInstance().addPopwindow(mPopwindow);
        mPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                PopwindowManage.getInstance().removePopwindow(mPopwindow);

            }
        });

        if (Utils.IS_SCREEN_ORIENTATION_PORTRAIT()) {
            // Portrait ZW01/ZW devices show it at a fixed offset (0, 750); ZW also stretches it to
            // the layout width after showing.
            if (Build.MODEL.equals("ZW01") || Utils.isZW()) {
                mPopwindow.showAtLocation(relativeLayout, Gravity.NO_GRAVITY,
                        0, 750);
                if (Utils.isZW()) {
                    mPopwindow.setWidth(relativeLayout.getWidth());
                }
            } else {
                // Other portrait devices place its left edge at layout width minus popup width and
                // its top at the layout height.
                mPopwindow.showAtLocation(relativeLayout, Gravity.NO_GRAVITY,
                        relativeLayout.getWidth() - mPopwindow.getWidth(),
                        relativeLayout.getHeight());
            }
        } else {
            // In landscape the x offset is the layout height and y is 0.
            mPopwindow.showAtLocation(relativeLayout, Gravity.NO_GRAVITY,
                    relativeLayout.getHeight(), 0);
        }

    }


    @Override
    protected void onPause() {
        isPause = true;
        Log.d("VideoPreviewActivity", "---onPause");
        super.onPause();
        // Released and nulled so the next onResume builds a new lock and a second release cannot
        // happen.
        if (wLock != null) {
            wLock.release();
            wLock = null;
        }
        // Stops the timer only for these six models, a shorter list than onResume uses.
        if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A") || Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05") || Build.MODEL.equals("T7") || Build.MODEL.equals("T8")) {
            stopCloseScreenTimerTask();
        }
        if (Build.MODEL.equals("len6737t_36_n")) {
            if (sensorManager != null) {
                localWakeLock.release(); // 释放唤醒锁
                sensorManager.unregisterListener(this);
            }
        }
        if (android.os.Build.MODEL.equals("E-Mirror")) {//镜子
            try {
                localWakeLock.release(); // 释放唤醒锁
            } catch (Exception e) {
                Log.d("VideoPreviewActivity", "Exception :" + e);
            }
        }
        // Pairs with cameraHolder.start() in onResume for this model.
        if (android.os.Build.MODEL.equals("DSJ-LVGL1")) {
            cameraHolder.stop();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        int sensorType = event.sensor.getType();
        switch (sensorType) {
            case Sensor.TYPE_ACCELEROMETER:
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                // Events where x dominates are ignored; otherwise the larger of y and z decides.
                // For (0.5, -9.6, 1.0), |y| > |z| and y < 0, so Degree becomes 180.
                if ((Math.abs(x) > Math.abs(y)) && (Math.abs(x) > Math.abs(z))) {
                    break;
                }
                if (Math.abs(y) > Math.abs(z)) {
                    if (y > 0) {
                        Degree = 0;// 竖屏
                    } else {
                        Degree = 180;// 反向竖屏
                    }
                } else {
                    if (z > 0) {
                        Degree = 0;
                    } else {
                        Degree = 180;
                    }
                }
                if (startDegree != Degree) {
                    startDegree = Degree;
                    setOrientation(startDegree);
                }
                break;
            case Sensor.TYPE_LIGHT:
                // On this model the light path runs only while getInfrared() is 0, and it always
                // ends with break so the later model checks are skipped.
                if (Build.MODEL.equals("msm8953 for arm64")) {
                    if (mpu.getPreviewEntity().getInfrared() == 0) {
                        float currentLux = event.values[0];
                        // MPU设置为自动光设置：监测Lux的变化：低于阈值：灰度模式+IR灯打开，高于阈值，切换回彩色模式+关闭IR灯
                        if ((mpu.getPreviewEntity().isPhoto() && !mpu.getPreviewEntity().isRecord() && (mpu.getMediaDir() & 0x1) != 0x1)) {
                            if (currentLux < 10) {
                                HyteraLedControl.openIR(true, -1);
                                CameraHolder.getCameraHolder().setJavaColorEffect(Parameters.EFFECT_MONO);
                            }
                            break;
                        }

                        // Collects eight readings before acting; on the eighth, iNum is 7, the
                        // array is sorted and indices 2 to 5 are averaged. For samples
                        // 1,2,3,4,5,6,7,100 the result is (3+4+5+6)/4 = 4.5. The first seven
                        // readings only fill slots.
                        valueArray[iNum] = currentLux;
                        if (iNum >= 7) {
                            iNum = 0;
                            Arrays.sort(valueArray);
                            float sum = 0;
                            for (int i = 2; i < valueArray.length - 2; i++) {
                                sum += valueArray[i];
                            }
                            currentValue = sum / (valueArray.length - 4);
                        } else {
                            iNum++;
                            break;
                        }
                        // With no recording and bit 0 of the media dir clear, the averaged value
                        // is ignored and IR off with colour is forced.
                        if (!mpu.getPreviewEntity().isRecord() && (mpu.getMediaDir() & 0x1) != 0x1) {
                            HyteraLedControl.openIR(false, -1);
                            chooseColorEffect(true); // 设置为彩色
                            break;
                        }
                        // During pre-recording the camera stays in colour with IR off whatever the
                        // light level.
                        if (mpu.getPreviewEntity().isPreRecord()) {
                            // 预录时
                            HyteraLedControl.openIR(false, -1);
                            CameraHolder.getCameraHolder().setJavaColorEffect(Parameters.EFFECT_NONE);
                        } else {
                            // Below 10 the camera goes mono with IR on; between 10 and 100 nothing
                            // changes, which gives a hysteresis band.
                            if (currentValue < 10) {
                                swIntenBuf[0] = swIntenBuf[1];
                                HyteraLedControl.openIR(true, -1);
                                CameraHolder.getCameraHolder().setJavaColorEffect(Parameters.EFFECT_MONO);
                            } else if (currentValue > 100) {
                                // Above 100, a reading within 30 of swIntenBuf[0] is ignored. For
                                // example, 150 against a reference of 0 differs by 150, so colour
                                // is restored. diff_flag then alternates between storing the
                                // average in swIntenBuf[1] and clearing it.
                                if ((currentValue - swIntenBuf[0]) < 30 && (currentValue - swIntenBuf[0] > -30)) {
                                    break;
                                } else {
                                    if (diff_flag == 1) {
                                        swIntenBuf[1] = 0;
                                        diff_flag = 0;
                                        HyteraLedControl.openIR(false, -1);
                                        CameraHolder.getCameraHolder().setJavaColorEffect(Parameters.EFFECT_NONE);
                                    } else {
                                        swIntenBuf[1] = currentValue;
                                        diff_flag = 1;
                                        HyteraLedControl.openIR(false, -1);
                                        CameraHolder.getCameraHolder().setJavaColorEffect(Parameters.EFFECT_NONE);
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                // Thresholds default to 5 lux (to mono) and 30 lux (to colour); T11 uses 60 and
                // 500, and Z16-AEx uses 70 and 100 on the same trimmed eight-sample average.
                if (Utils.isTW() || Build.MODEL.equals("T11") || Build.MODEL.equals("Z16-AEx")) {
                    float lux = event.values[0];
                    final Camera mCamera = mpu.getBvpu_Camera().getCamera();
                    if (mCamera == null) {
                        break;
                    }

                    Parameters parameters = null;
                    try {
                        parameters = mCamera.getParameters();
                    } catch (Exception e) {
                        Log.d("VideoPreviewActivity", "Exception :" + e);
                        break;
                    }

                    float openIrLightLux = 5;
                    float closedIrLighLux = 30;
                    if (Build.MODEL.equals("T11")) {
                        openIrLightLux = 60;
                        closedIrLighLux = 500;
                    }
                    if (Build.MODEL.equals("Z16-AEx")) {
                        openIrLightLux = 70;
                        closedIrLighLux = 100;
                        valueArray[iNum] = lux;
                        if (iNum >= 7) {
                            iNum = 0;
                            Arrays.sort(valueArray);
                            float sum = 0;
                            for (int i = 2; i < valueArray.length - 2; i++) {
                                sum += valueArray[i];
                            }
                            lux = sum / (valueArray.length - 4);
                        } else {
                            iNum++;
                            break;
                        }
                    }
                    if (mCamera != null && parameters != null) {
                        String colorEffect = parameters.getColorEffect();
                        try {
                            // On TW8, when not recording, with bit 0 of the media dir clear and
                            // isScannerOFF set, the colour effect is left unchanged.
                            if (Build.MODEL.equals("TW8")) {
                                if (!mpu.getPreviewEntity().isRecord() && ((mpu.getMediaDir() & 0x1) != 0x1)) {
                                    if (isScannerOFF) {
                                        break;
                                    }
                                }
                            }
                            // Each switch fires only from the opposite effect, so repeated dark
                            // readings do not re-set parameters. For Z16-AEx, an average of 50
                            // with effect none goes mono with IR on and stays so until the average
                            // exceeds 100.
                            if (lux < openIrLightLux && colorEffect.equals(Parameters.EFFECT_NONE)) {
                                parameters.setColorEffect(Parameters.EFFECT_MONO);
                                mCamera.setParameters(parameters);
                                if (Build.MODEL.equals("T11")) {
                                    JyLedControl.openIr(true);
                                }
                                if (Build.MODEL.equals("Z16-AEx")) {
                                    LedControlForDSJ.openIR(true);
                                }
                            }

                            if (lux > closedIrLighLux && colorEffect.equals(Parameters.EFFECT_MONO)) {
                                parameters.setColorEffect(Parameters.EFFECT_NONE);
                                mCamera.setParameters(parameters);
                                if (Build.MODEL.equals("T11")) {
                                    JyLedControl.openIr(false);
                                }
                                if (Build.MODEL.equals("Z16-AEx")) {
                                    LedControlForDSJ.openIR(false);
                                }
                            }
                        } catch (Exception e1) {
                            // An exception from setParameters or the IR call ends handling of this
                            // event; the next reading tries again.
                            break;
                        }
                    }
                    break;
                }
                // On h603t with infrared 0, thresholds of 5 and 100 lux apply only while
                // recording; otherwise each reading turns IR off and forces colour.
                if (android.os.Build.MODEL.equals("h603t")) {
                    if (mpu.getPreviewEntity().getInfrared() == 0) {
                        float lux = values[0];
                        Parameters parameters = null;
                        Camera mCamera = mpu.getBvpu_Camera().getCamera();
                        if (mCamera == null) {
                            break;
                        }
                        try {
                            parameters = mCamera.getParameters();
                        } catch (Exception e) {
                            Log.d("VideoPreviewActivity", "Exception :" + e);
                            break;
                        }
                        //如果在录像时根据光照强度进行
                        //自动彩黑转换，否则，进行一次切换为彩色。
                        if (mpu.getPreviewEntity().isRecord()) {
                            if (parameters != null) {
                                String color_Effect = parameters.getColorEffect();
                                try {
                                    if (lux < 5 && color_Effect.equals(parameters.EFFECT_NONE)) {
                                        parameters.setColorEffect(parameters.EFFECT_MONO);
                                        mCamera.setParameters(parameters);
                                        ZyCameraIrControl.openIr(true);
                                    }
                                    if (lux > 100 && color_Effect.equals(parameters.EFFECT_MONO)) {
                                        parameters.setColorEffect(parameters.EFFECT_NONE);
                                        mCamera.setParameters(parameters);
                                        ZyCameraIrControl.openIr(false);
                                    }
                                } catch (Exception local_RuntimeException) {
                                    break;
                                }
                            }
                        } else {
                            ZyCameraIrControl.openIr(false);
                            chooseColorEffect(true); // 照片模式彩色
                        }
                    }
                }
                break;
            case Sensor.TYPE_PROXIMITY:
                // A reading of 0 sends event source 4098 on every model; the wake-lock handling
                // below runs only on len6737t_36_n.
                if (values[0] == 0f) {
                    Utils.sendEventSource(getApplicationContext(), 4098);
                }
                if (!android.os.Build.MODEL.equals("len6737t_36_n")) {
                    break;
                }
                if (values[0] == 0f) {
                    // 拿起
                    System.out.println("hands up");
                    // The lock is acquired only if not already held, so repeated near readings do
                    // not stack acquisitions.
                    if (!localWakeLock.isHeld()) {
                        localWakeLock.acquire();
                    }

                } else {
                    // 放下
                    System.out.println("hands moved");
                    if (!localWakeLock.isHeld()) {
                        localWakeLock
                                .setReferenceCounted(false);
                        localWakeLock.release();
                    }

                }
                break;
        }
    }

    /**
     * 切换相机色彩效果
     *
     * @param isGrayDefault 为true时设置为彩色，否则设置为黑白
     */
    public void chooseColorEffect(boolean isGrayDefault) {
        // Returns quietly when there is no camera or getParameters throws, and swallows a failing
        // setParameters, so the effect may stay unchanged without any error reaching the caller.
        final Camera mCamera = mpu.getBvpu_Camera().getCamera();
        if (mCamera != null) {
            Parameters parameters = null;
            try {
                parameters = mCamera.getParameters();
            } catch (Exception e) {
                Log.d("VideoPreviewActivity", "Exception :" + e);
                return;
            }
            if (mCamera != null && parameters != null) {
                try {
                    if (isGrayDefault) {
                        parameters.setColorEffect(Camera.Parameters.EFFECT_NONE);
                        mCamera.setParameters(parameters);
                    } else {
                        parameters.setColorEffect(Camera.Parameters.EFFECT_MONO);
                        mCamera.setParameters(parameters);
                    }
                } catch (Exception e) {
                    return;
                }

            }
        }
    }
}
