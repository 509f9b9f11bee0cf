/*
 * Maps hardware key presses on the video preview screen to recording, audio, photo, push-to-talk,
 * light, zoom and camera actions, with different mappings chosen by comparing Build.MODEL (or the
 * Utils model checks) against fixed strings. onKeyDown first blocks keys while the screen is off,
 * then restarts the close-screen timer, then walks a fixed order of model branches. The first
 * branch that returns true consumes the key, and anything left over goes to the default Activity
 * handling. For keys that distinguish long presses, the first down event (repeat count 0) calls
 * startTracking and clears a per-key flag, and auto-repeat events set it. Timestamps kept in
 * fields throttle exit prompts and repeated toggles across separate calls.
 */
package com.mivibex.mpu;

import android.app.Activity;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SeekBar;
import android.widget.Toast;
import com.mivibex.camera.CameraHolder;
import com.mivibex.common.EventWarningNotification;
import com.mivibex.common.MPULog;
import com.mivibex.common.MPUToast;
import com.mivibex.common.OrientationToast;
import com.mivibex.common.Utils;
import com.mivibex.control.ExLaserControl;
import com.mivibex.control.InstkGpioControl;
import com.mivibex.control.IrMotor;
import com.mivibex.control.WtWdPowerUtils;
import com.mivibex.control.Zw02LedControl;
import com.mivibex.custom.ty.TyAudioVideoView;
import com.mivibex.custom.ty.TyCameraView;
import com.mivibex.dialog.BackInfoDialog;
import com.mivibex.dialog.DialogManage;
import com.mivibex.dialog.PreViewBottomDialog;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.view.VideoPreviewUI;

/**
 * Besides handling keys, the activity registers as click, touch, list-item and sensor listener.
 * Key state lives in instance fields because one physical press arrives as several separate
 * onKeyDown calls.
 */
public class VideoPreviewActivity extends Activity implements
        View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, SensorEventListener  {
    /**
     * Time in milliseconds of the last "press again to exit" toast. A later back press that comes
     * no more than 3000 ms after it takes the exit or exit-dialog path instead of showing the
     * toast again.
     */
    private long exitTime = 0;
    private TyCameraView tyCameraView;
    private ViewGroup viewGroupMain;
    private VideoPreviewUI videoPreviewUI;
    /**
     * Public and static, so the value is shared by every instance of the activity. A non-null
     * value here, or in tyCameraView, disables the long-press laser toggle on F6 for one model.
     */
    public static TyAudioVideoView tyAudioVideoView;
    /**
     * While zwVisible is true, a back press on one model removes this layout from viewGroupMain
     * and clears the flag instead of running any exit logic.
     */
    private View zwPreivewLayout;
    public PreViewBottomDialog bottomDialog;
    public DialogManage dialogManage;
    private MPUApplication mpu;
    public CameraHolder cameraHolder;
    public SeekBar mZoomSeekBar;
    /**
     * Long-press flags: each is set to false on the first down event of its key and to true once
     * the key auto-repeats, so the flag records whether the current press became a long press.
     */
    private boolean bLongPressKey = false;
    private boolean bLongPressOKKey = false;
    private boolean bLongPressUpKey = false;
    private boolean b0LongPressUpKey = false;
    private boolean bF1LongPressUpKey = false;
    private boolean bF2LongPressUpKey = false;
    private boolean bF3LongPressUpKey = false;
    private boolean bF4LongPressUpKey = false;
    private boolean bF5LongPressUpKey = false;
    private boolean bF6LongPressUpKey = false;
    private boolean bF7LongPressUpKey = false;
    private boolean bBACKLongPressUpKey = false;
    private boolean b303LongPressUpKey = false;
    private boolean ylxLongPressUpKey = false;
    private boolean bPTTLongPressUpKey = false;
    private boolean b284LongPressUpKey = false;
    private boolean b21PTTLongPressUpKey = false;
    private boolean b22AudioLongPressUpKey = false;
    private boolean b20PhotoLongPressUpKey = false;
    private boolean b19FlashLongPressUpKey = false;
    /**
     * Combined with the preview entity's screen-switch setting, this decides whether keys are
     * swallowed, whether a back press wakes the screen, and whether the close-screen timer is
     * restarted.
     */
    private boolean bScreenOn = true;
    /**
     * Last laser power state requested through WtWdPowerUtils.setLaserPower. Each throttled long
     * press of F6 flips it and sends the new value.
     */
    private boolean bTIANYILaserPower = false;
    private boolean zwVisible = false;
    /**
     * Start of the current 3000 ms throttle window for toggles triggered by holding a key. It is
     * set on the first down event and again after each toggle, so a held key toggles at most once
     * every 3 s.
     */
    private long pictureTime = 0;
    /**
     * Set to the current time on the first D-pad-center press on one model, and only while it is
     * 0. Auto-repeats of that press keep the original start time.
     */
    private long alarmTime = 0;
    /**
     * While false, volume keys on some models step the zoom seek bar instead of starting
     * push-to-talk.
     */
    public boolean bSpeak = false;
    /**
     * State to apply on the next F10 press: true switches the color effect to "mono" and calls
     * openExIR(true), false restores "none" and calls openExIR(false). It is flipped after each
     * press.
     */
    private boolean irControl = true;
    private boolean A9SosLongPressUpKey = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (Utils.isInstk2()) {
            // When the screen switch setting is off and the screen is off, every key, back
            // included, is consumed before any other handling runs.
            if (!mpu.getPreviewEntity().isScreenSwitch() && !bScreenOn) {//熄屏后屏蔽所有按键
                return true;
            }
        }
        // On the listed models, with the screen on and the screen switch setting off, any key
        // other than back restarts the close-screen timer task. Back is excluded because its own
        // branch may turn the screen off or wake it.
        if ((Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A") || Build.MODEL.equals("4G_camera")
                || Build.MODEL.equals("ZW05") || Build.MODEL.equals("T7") || Build.MODEL.equals("T8")
                || Build.MODEL.equals("ZW01") || Build.MODEL.equals("W08") || Utils.isZW())
                && !mpu.getPreviewEntity().isScreenSwitch() && bScreenOn && keyCode != KeyEvent.KEYCODE_BACK) {
            startCloseScreenTimerTask();
        }
        // On this model, raw key code 269 only records whether the press auto-repeated, and it is
        // consumed in both cases.
        if (Build.MODEL.equals("DSJ-AI") && keyCode == 269) {
            if (event.getRepeatCount() == 0) {
                event.startTracking();
                A9SosLongPressUpKey = false;
            }else {
                A9SosLongPressUpKey = true;
            }
            return true;
        }
        // On this model, F7 starts push-to-talk only on auto-repeat, that is when the key is held.
        // A short tap just starts tracking.
        if (Build.MODEL.equals("camera") && keyCode == KeyEvent.KEYCODE_F7) {
            if (event.getRepeatCount() == 0) {
                event.startTracking();
                bF7LongPressUpKey = false;
            } else {
                bF7LongPressUpKey = true;
                if (videoPreviewUI.allPttDownAction()) {
                    return true;
                }
            }
            return true;
        }
        // Back handling runs its checks in order, and every path ends in return true, so back
        // never reaches the default Activity handling that would finish the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On this model, back toggles video recording instead of navigating.
            if (Build.MODEL.equals("camera")) {
                isRecord();
                return true;
            }
            if ((Build.MODEL.equals("JW7127") && zwVisible)) {
                viewGroupMain.removeView(zwPreivewLayout);
                zwVisible = false;
                return true;
            }
            // On these models a back press while the screen is off wakes it through
            // ChangeScreenBrightness. The 4G model does this through ChangeScreenGPIO instead.
            if ((Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A") || Build.MODEL.equals("T7") || Build.MODEL.equals("T8"))) {
                if (!mpu.getPreviewEntity().isScreenSwitch() && !bScreenOn) {
                    ChangeScreenBrightness();
                    return true;
                }
            } else if (Build.MODEL.equals("4G_camera")) {
                if (!mpu.getPreviewEntity().isScreenSwitch() && !bScreenOn) {
                    ChangeScreenGPIO();
                    return true;
                }
            } else if (Build.MODEL.equals("len6737t_36_n")) {
                // Long-press tracking for back runs only when tyCameraView is null. The key is
                // consumed either way, so this model never reaches the exit logic below.
                if (tyCameraView == null) {
                    if (event.getRepeatCount() == 0) {
                        event.startTracking();
                        bBACKLongPressUpKey = false;
                    } else {
                        bBACKLongPressUpKey = true;
                    }
                }
                return true;
            }
            // While bottomDialog reports that it is not hidden, back goes only to the dialog and
            // nothing else happens.
            if (!bottomDialog.isbHide()) {
               bottomDialog.setbHide(bottomDialog.isbHide());
            } else if (mpu.getPreviewEntity().isPhoto()) {//拍照期间按返回键不退出
                return true;
            }else if (Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05")) {
                if (!Build.MODEL.equals("4G_camera")) {
                    new BackInfoDialog(this, getString(R.string.Message)).show();
                } else {
                    new BackInfoDialog(this, getString(R.string.Message)).show();
                }
            } else if(Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A") || Build.MODEL.equals("T7") || Build.MODEL.equals("T8")){
                // With the screen on and recording or audio capture running, back dims the screen
                // instead of exiting. Otherwise two presses within 3 s exit: a press at t=10000
                // shows the toast and sets exitTime, and a press at t=12000 gives 2000, which is
                // not above 3000, so exitSystem runs.
                if (!mpu.getPreviewEntity().isScreenSwitch() && bScreenOn && (mpu.getPreviewEntity().isAudio() || mpu.getPreviewEntity().isRecord())) {
                    ChangeScreenBrightness();
                } else if (System.currentTimeMillis() - exitTime > 3000) {
                    OrientationToast.makeTextForHorizontal(this,
                            getString(R.string.LoginOutToast), Toast.LENGTH_SHORT)
                            .show();
                    exitTime = System.currentTimeMillis();
                } else {
                    exitSystem();
                }
            } else {
                // This model family always opens the exit confirmation dialog directly. For the
                // JW7127 model the condition is never true, so it skips the toast and always gets
                // the dialog.
                if (Utils.isZW()) {
                    new BackInfoDialog(this, getString(R.string.Message)).show();
                } else if (System.currentTimeMillis() - exitTime > 3000 && !"JW7127".equals(Build.MODEL)) {//3秒内连按两次返回键
                    // Only the toast style differs by model. Both variants show the same text and
                    // then start the 3 s window.
                    if (Build.MODEL.equals("DATANG V90")) {
                        MPUToast.makeText(this, getString(R.string.LoginOutToast),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        OrientationToast.makeText(this, getString(R.string.LoginOutToast),
                                Toast.LENGTH_SHORT).show();
                    }
                    exitTime = System.currentTimeMillis();
                } else {
                    new BackInfoDialog(this, getString(R.string.Message)).show();
                }
            }
            return true;
        } else if (Build.MODEL.equals("DSJ-BFTD1")) {
            // Recording is toggled only on the first down event, so holding the key does not
            // toggle it again on each auto-repeat.
            if (keyCode == KeyEvent.KEYCODE_SOFT_RIGHT) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    isRecord();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    b19FlashLongPressUpKey = false;
                } else {
                    b19FlashLongPressUpKey = true;
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    b20PhotoLongPressUpKey = false;
                }else {
                    b20PhotoLongPressUpKey = true;
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    b21PTTLongPressUpKey = false;
                }else {
                    b21PTTLongPressUpKey = true;
                    if (videoPreviewUI.allPttDownAction()) {
                        return true;
                    }
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    b22AudioLongPressUpKey = false;
                }else {
                    b22AudioLongPressUpKey = true;
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_SLASH) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    switchDialogStatus();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_F11) {
                return true;
            }
        }
        // Volume up and D-pad up share one branch. On one model they drive push-to-talk and zoom,
        // and on all others they only track long presses.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (Build.MODEL.equals("T7")) {
                if (videoPreviewUI.allPttDownAction()) {
                    return true;
                }
                if (!bSpeak) {
                    // Outside a talk session, volume up moves the zoom seek bar down by one step.
                    // SeekBar clamps the value to its range, so at the minimum the press has no
                    // effect.
                    mZoomSeekBar.setProgress(mZoomSeekBar.getProgress() - 1);
                    return true;
                }
                if (videoPreviewUI.pttStateIsOK()) {
                    return true;
                }
            } else if (event.getRepeatCount() == 0) {
                event.startTracking();
                bLongPressUpKey = false;
            } else {
                bLongPressUpKey = true;
            }
            // Only YL-T5 returns false, so the system still changes the volume there. All other
            // models consume the key.
            return !Build.MODEL.equals("YL-T5");
        }
        // Volume down and D-pad down share one branch. Each model either passes the key to the
        // system, sends an event, consumes it, or runs push-to-talk.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (Build.MODEL.equals("YL-T5")) {
                return false;
            }
            if (Build.MODEL.equals("T7")) {
                // On this model volume down is turned into event source 4099 through
                // Utils.sendEventSource and consumed.
                Utils.sendEventSource(this, 4099);
                return true;
            } else if (Build.MODEL.equals("VT5000") || Utils.isZ128()) {
                return super.onKeyDown(keyCode, event);
            } else if (Build.MODEL.equals("A6")) {
                return true;
            } else if (!"instk8735_6ttb_c".equals(Build.MODEL)) {
                // On this model D-pad down always runs both push-to-talk calls and is consumed,
                // whatever their results.
                if(Build.MODEL.equals("T11") && keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                    videoPreviewUI.allPttDownAction();
                    videoPreviewUI.pttStateIsOK();
                    return true;
                }
                if (videoPreviewUI.allPttDownAction()) {
                    return true;
                }
                if (!bSpeak && (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T8"))){
                    mZoomSeekBar.setProgress(mZoomSeekBar.getProgress() - 1);
                    return true;
                }
                if (videoPreviewUI.pttStateIsOK()) {
                    return true;
                }
            }
        }
        // Raw key code 229 triggers push-to-talk on this model. If neither call consumes it, it
        // continues to the later checks.
        if (keyCode == 229 && Build.MODEL.equals("VT5000")) {
            if (videoPreviewUI.allPttDownAction()) {
                return true;
            }
            if (videoPreviewUI.pttStateIsOK()) {
                return true;
            }
        }
        // The focus key takes a photo on every model that reaches this point.
        if (keyCode == KeyEvent.KEYCODE_FOCUS) {
            isSavePhoto(true);
            return true;
        }
        // On this model F2 starts push-to-talk, and holding F6 toggles the laser through
        // WtWdPowerUtils.
        if (Build.MODEL.equals("len6737t_36_n")) {
            if (keyCode == KeyEvent.KEYCODE_F2) {
                if (videoPreviewUI.allPttDownAction()) {
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_F6) {
                if (tyCameraView == null && tyAudioVideoView == null) {
                    if (event.getRepeatCount() == 0) {
                        event.startTracking();
                        bF6LongPressUpKey = false;
                        pictureTime = System.currentTimeMillis();
                    } else {
                        bF6LongPressUpKey = true;
                        // Worked example: down at t=0 sets pictureTime to 0, repeats at 500 to
                        // 3000 ms do nothing, a repeat at 3050 flips the laser and resets
                        // pictureTime to 3050, and the next flip needs t above 6050.
                        if (System.currentTimeMillis() - pictureTime > 3000) {//长按期间每3秒最多切换一次
                            bTIANYILaserPower = !bTIANYILaserPower;
                            WtWdPowerUtils.setLaserPower(this, bTIANYILaserPower);
                            pictureTime = System.currentTimeMillis();
                        }
                    }
                }
                return true;
            }
        }
        // On this model the key that reports KEYCODE_UNKNOWN is treated as a push-to-talk key,
        // which starts talking only once held.
        if (Build.MODEL.equals("ZW37")) {
            if (keyCode == KeyEvent.KEYCODE_UNKNOWN){
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    bPTTLongPressUpKey = false;
                }else {
                    bPTTLongPressUpKey = true;
                    if (videoPreviewUI.allPttDownAction()) {
                        return true;
                    }
                }
                return true;
            }
        }
        // Models outside this list only track F1 long presses, or take a photo on T11. The listed
        // models instead map F1 to F7, plus KEYCODE_UNKNOWN, to their own actions.
        if (!Build.MODEL.equals("4G_camera") && !Build.MODEL.equals("ZW05") && !Build.MODEL.equals("W08") && !Build.MODEL.equals("ZW01")
                && !Utils.isZW()) {
            if (keyCode == KeyEvent.KEYCODE_F1) {
                if (!Build.MODEL.equals("T11")){
                    if (event.getRepeatCount() == 0) {
                        event.startTracking();
                        bF1LongPressUpKey = false;
                    }else {
                        bF1LongPressUpKey = true;
                    }
                } else {
                    isSavePhoto(true);
                }
                return true;
            }
        } else {
            // KEYCODE_UNKNOWN is consumed here with long-press tracking only.
            if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    b0LongPressUpKey = false;
                }else {
                    b0LongPressUpKey = true;
                }
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_F1) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    bF1LongPressUpKey = false;
                }else {
                    bF1LongPressUpKey = true;
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_F2) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    bF2LongPressUpKey = false;
                    pictureTime = System.currentTimeMillis();
                } else {
                    bF2LongPressUpKey = true;
                    // Holding F2 toggles the white light at most once per 3 s. The ZW family uses
                    // Zw02LedControl, and the others use InstkGpioControl followed by
                    // ChangeGPIO132.
                    if (System.currentTimeMillis() - pictureTime > 3000) {//长按期间每3秒最多切换一次
                        if (Utils.isZW() || Build.MODEL.equals("ZW05")) {
                            Zw02LedControl.switchWhiteLight();
                        } else {
                            InstkGpioControl.switchWhiteLight(getApplicationContext());
                            ChangeGPIO132();
                        }
                        pictureTime = System.currentTimeMillis();
                    }
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_F3) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    bF3LongPressUpKey = false;
                    pictureTime = System.currentTimeMillis();
                } else {
                    bF3LongPressUpKey = true;
                    // Holding F3 toggles the laser at most once per 3 s in the same way. The ZW
                    // family uses Zw02LedControl, and the others call ChangeGPIO87 and then
                    // InstkGpioControl.switchLaser.
                    if (System.currentTimeMillis() - pictureTime > 3000) {//长按期间每3秒最多切换一次
                        if (Utils.isZW() || Build.MODEL.equals("ZW05")) {
                            Zw02LedControl.switchLaserLight();
                        } else {
                            ChangeGPIO87();
                            InstkGpioControl.switchLaser(getApplicationContext());
                        }
                        pictureTime = System.currentTimeMillis();
                    }
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_F4) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    bF4LongPressUpKey = false;
                }else {
                    bF4LongPressUpKey = true;
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_F5) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    bF5LongPressUpKey = false;
                }else {
                    bF5LongPressUpKey = true;
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_F6) {
                // On ZW01 and the ZW family, F6 is consumed without any action. On the other
                // listed models, holding it calls chageDisplayLongPicture at most once per 3 s.
                if (!Build.MODEL.equals("ZW01") && !Utils.isZW()) {
                    if (event.getRepeatCount() == 0) {
                        event.startTracking();
                        bF6LongPressUpKey = false;
                        pictureTime = System.currentTimeMillis();
                    } else {
                        bF6LongPressUpKey = true;
                        if (System.currentTimeMillis() - pictureTime > 3000) {//长按期间每3秒最多切换一次
                            dialogManage.chageDisplayLongPicture();
                            pictureTime = System.currentTimeMillis();
                        }
                    }
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_F7) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    bF7LongPressUpKey = false;
                }else {
                    bF7LongPressUpKey = true;
                    if (videoPreviewUI.allPttDownAction()) {
                        return true;
                    }
                }
                return true;
            }
        }
        // These models use the D-pad, F-keys and center key for long-press tracking, external
        // camera plug events, the external laser and infrared.
        if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A") ||
                Build.MODEL.equals("T7") || Build.MODEL.equals("T8")){
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_F9) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    bLongPressKey = false;
                }else {
                    bLongPressKey = true;
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    bLongPressOKKey = false;
                }else {
                    bLongPressOKKey = true;
                }
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_F7) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    bF7LongPressUpKey = false;
                }else {
                    bF7LongPressUpKey = true;
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_F4) {
                Toast.makeText(getApplicationContext(), getString(R.string.External_camera_insertion), Toast.LENGTH_SHORT).show();
                // F4 reports that the external camera was inserted. Unless the camera index is
                // already 1, a message with what = -1 is sent to handler when recording is active,
                // and then refreshCamera(0) runs.
                if (mpu.getCameraIndex() != 1) {
                    // 检查是否存在已实施录像录音，若有则先停止
                    if (mpu.getPreviewEntity().isRecord()) {
                        Message message = new Message();
                        message.what = -1;
                        handler.sendMessage(message);
                    }
                    refreshCamera(0);
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_F5) {
                Toast.makeText(getApplicationContext(), getString(R.string.External_camera_pull_out), Toast.LENGTH_SHORT).show();
                // F5 reports that the external camera was pulled out, and this acts only while the
                // camera index is 1. It sends the same what = -1 message when recording, logs the
                // loss, raises a VIDEO_LOSS warning and calls refreshCamera(1).
                if (mpu.getCameraIndex() == 1) {
                    // 检查是否存在已实施录像录音，若有则先停止
                    if (mpu.getPreviewEntity().isRecord()) {
                        Message message = new Message();
                        message.what = -1;
                        handler.sendMessage(message);
                        MPULog.Info(this, getClass(), MPULog.MessageType.STATUS,
                                "视频丢失");
                    }
                    EventWarningNotification.WarningNotification(EventWarningNotification.WarningEvent.VIDEO_LOSS);
                    refreshCamera(1);
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_F8) {
                // The toast text is chosen from the boolean that switchExLaserState returns after
                // toggling the external laser.
                if (ExLaserControl.switchExLaserState()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.Turn_off_the_external_laser_light), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.Turn_on_the_external_laser_light), Toast.LENGTH_SHORT).show();
                }
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_F10) {//切换外接红外，开启时画面转为黑白
                // First press: irControl is true, so the effect becomes "mono", openExIR(true)
                // runs and irControl becomes false. The second press restores "none" and calls
                // openExIR(false).
                if (irControl){
                    cameraHolder.setJavaColorEffect("mono");
                }else {
                    cameraHolder.setJavaColorEffect("none");
                }
                IrMotor.openExIR(irControl);
                irControl = !irControl;
            }
        }
        // For this model family, raw codes 303, 301, 321 and 322 and the camera key map to
        // long-press tracking, push-to-talk, recording, audio and photo.
        if (Utils.isZ128()){
            if (keyCode == 303) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    b303LongPressUpKey = false;
                }else {
                    b303LongPressUpKey = true;
                }
                return true;
            }else if (keyCode == 301){
                // Push-to-talk start is tried first and the state check second. Code 301 is
                // consumed whatever the two calls return.
                if (videoPreviewUI.allPttDownAction()) {
                    return true;
                }
                if (videoPreviewUI.pttStateIsOK()){
                    return true;
                }
                return true;
            }
            else if (keyCode == 321){
                isRecord();
                return true;
            } else if (keyCode == 322){
                isAudio();
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_CAMERA){
                isSavePhoto(true);
                return true;
            }
        }
        // Raw key code 281 is this model's push-to-talk key and is always consumed.
        if(Build.MODEL.equals("Waterproof F1 Plus")){
            if (keyCode == 281){
                if (videoPreviewUI.allPttDownAction()) {
                    return true;
                }
                if (videoPreviewUI.pttStateIsOK()){
                    return true;
                }
                return true;
            }
        }
        // Raw key code 288 is the push-to-talk key for the models Utils.isTW matches, and it is
        // always consumed.
        if(Utils.isTW()){
            if (keyCode == 288){
                if (videoPreviewUI.allPttDownAction()) {
                    return true;
                }
                if (videoPreviewUI.pttStateIsOK()){
                    return true;
                }
                return true;
            }
        }
        // On this model the D-pad left key toggles recording, the right key toggles audio, and
        // center records when its press started.
        if (Build.MODEL.equals("T11")){
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
                isRecord();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                isAudio();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
                if (alarmTime == 0) {
                    alarmTime = System.currentTimeMillis();
                }
                return true;
            }
        }
        // The earlier volume-down branch excludes this model, so its volume down is swallowed here
        // instead.
        if (Build.MODEL.equals("instk8735_6ttb_c")){
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                return true;
            }
        }
        // Code 284 is tracked for long presses. Code 286 starts push-to-talk but returns nothing,
        // so it falls through to the later checks and finally to the default handling.
        if (Utils.isC350()){
            if (keyCode == 284) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    b284LongPressUpKey = false;
                }else {
                    b284LongPressUpKey = true;
                }
                return true;
            }else if (keyCode == 286) {
                Log.d("VideoPreviewActivity","PTT DOWN");
                videoPreviewUI.allPttDownAction();
            }
        }
        // On this model D-pad right is a push-to-talk key and is always consumed.
        if ("A6".equals(Build.MODEL)) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (videoPreviewUI.allPttDownAction()) {
                    return true;
                }
                if (videoPreviewUI.pttStateIsOK()) {
                    return true;
                }
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                return true;
            }
        }
        // For this model, volume down sends event source 4099, code 268 runs push-to-talk, 269
        // toggles audio, 270 toggles recording and the camera key takes a photo.
        if (Build.MODEL.equals("DSJ-LVGL1")) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                Utils.sendEventSource(this, 4099);
                return true;
            }else if (keyCode == 268) {
                if (videoPreviewUI.allPttDownAction()) {
                    return true;
                }
                if (videoPreviewUI.pttStateIsOK()) {
                    return true;
                }
                return true;
            } else if (keyCode == 269) {
                isAudio();
                return true;
            } else if (keyCode == 270) {
                isRecord();
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_CAMERA) {
                isSavePhoto(true);
                return true;
            }
        }
        // For this model, F4 toggles audio, F5 toggles recording, F6 runs both push-to-talk calls,
        // F9 takes a photo through isPhoto and F10 is tracked for long presses.
        if (Build.MODEL.equals("LB01")) {
            if (keyCode == KeyEvent.KEYCODE_F4) {
                isAudio();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_F5) {
                isRecord();
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_F6) {
                videoPreviewUI.allPttDownAction();
                videoPreviewUI.pttStateIsOK();
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_F9) {
                isPhoto(true);
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_F10) {
                if(event.getRepeatCount() == 0){
                    event.startTracking();
                    ylxLongPressUpKey = false;
                }else {
                    ylxLongPressUpKey = true;
                }
                return true;
            }
        }
        // Keys that no branch consumed, including those where a push-to-talk call returned false,
        // fall back to the default Activity handling.
        return super.onKeyDown(keyCode, event);
    }
}
