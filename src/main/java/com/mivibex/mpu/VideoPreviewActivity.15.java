/*
 * Routes hardware key releases on the video preview screen to actions such as recording, photos,
 * audio, file marking, push-to-talk release, zoom, lights and the on-screen menus. The action is
 * chosen first by key code and then by the Build.MODEL string or a Utils model test. onKeyUp reads
 * the long-press flags declared here to suppress a key's short-press action, and keeps the
 * selected rows of the two Ty menus in itemIndex and itemIndex2. It throttles repeated presses
 * with the exitTime, irTime and alarmTime timestamps. Nearly every branch consumes the release by
 * returning true; only a few hand it to Activity.onKeyUp so the default handling still runs.
 */
package com.mivibex.mpu;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lovdream.devicemanager.DeviceManager;
import com.mivibex.camera.CameraHolder;
import com.mivibex.common.OrientationToast;
import com.mivibex.common.Utils;
import com.mivibex.control.InstkIrMotor;
import com.mivibex.control.MC1AndC350LedControl;
import com.mivibex.control.VideoPreviewControl;
import com.mivibex.control.WtWdPowerUtils;
import com.mivibex.control.YwdLedControl;
import com.mivibex.control.Zw02LedControl;
import com.mivibex.custom.ty.TyAudioVideoView;
import com.mivibex.custom.ty.TyCameraView;
import com.mivibex.custom.ty.TyKeyControl;
import com.mivibex.custom.ty.TyMenu;
import com.mivibex.dialog.RotateImageView;
import com.mivibex.dialog.Transmission;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.mpu.service.MPUService;
import com.mivibex.view.SwitchItem;
import com.mivibex.view.VideoPreviewUI;

/**
 * Besides key releases, the class is declared as a click, touch, list-item-click and sensor
 * listener, so one instance receives all of these events for the preview screen.
 */
public class VideoPreviewActivity extends Activity implements View.OnClickListener,
View.OnTouchListener, AdapterView.OnItemClickListener, SensorEventListener {

    /**
     * When true, a short release of the unknown key on the login/transfer models opens the
     * Transmission dialog instead of starting a login.
     */
    public boolean bTran = false;
    public Button mButtonTransfer;
    public TextView mTextViewTransferInfo;
    public ImageView mImageViewWait;
    private RotateImageView mImageViewFlash;
    private SeekBar seekBar, mSeekBar1, mSeekBar2;
    /**
     * Static, so these bars can be reached without an instance. In the audio-video menu, F1 and F3
     * step each of them by plus or minus one while its row is selected and its seek bar flag is
     * set.
     */
    public static SeekBar aecModeBar, aecDelayBar,
            osdXSeekBar, osdYSeekBar;
    private ScrollView scrollView;
    private LinearLayout sLayout, osdLayoutEdit;
    /**
     * Non-null while the audio-video settings menu is shown. Together with tyCameraView's null
     * check, it decides whether F1, F3, F6 and Back act as shortcuts or as menu navigation.
     */
    public static TyAudioVideoView tyAudioVideoView;
    /**
     * Non-null while the camera settings menu is shown. When both menu views are null, F1, F3 and
     * F6 act as capture and menu-opening shortcuts.
     */
    private TyCameraView tyCameraView;
    private VideoPreviewUI videoPreviewUI;
    public VideoPreviewControl previewControl;
    private MPUService.Connection mConnection;
    public CameraHolder cameraHolder;
    /**
     * Zoom level stepped by one on F4, F5 and, on one model, the up key. The colour/mono toggle on
     * F6 moves it to or from a floor of 2.
     */
    public SeekBar mZoomSeekBar;
    private MPUApplication mpu;
    /**
     * Used by the F6 colour/mono toggle on models outside the ZW checks; the ZW models set the
     * colour effect directly instead.
     */
    private InstkIrMotor motor;
    /**
     * Used only by the volume-up branch to raise the volume.
     */
    private AudioManager audioManager;
    /**
     * Long-press flags, all starting false. When a key's flag is set, that key's release returns
     * without running its short-press action, or runs a different long-press action in its place.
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
     * On Utils.isInstk2() devices with the screen-switch preference off, a false value makes any
     * key release only call ChangeScreenForInstk2 and consume the event.
     */
    private boolean bScreenOn = true;
    /**
     * Cleared just before loginMPU when the unknown key starts a login.
     */
    public boolean bManaualOffLine = false;
    /**
     * Time of the last exit-warning toast on Back. A second Back press within 3000 ms of it exits
     * the system.
     */
    private long exitTime = 0;
    /**
     * Time of the last F6 colour/mono toggle. Releases less than 1000 ms after it are ignored, so
     * a bouncing key cannot flip the mode twice.
     */
    private long irTime = 0;
    /**
     * Checked on the OK release for one model: if it is non-zero, its age picks between marking
     * the file and sending event 4099, and both paths reset it to 0. While it stays 0, that OK
     * release does nothing.
     */
    private long alarmTime = 0;
    private boolean A9SosLongPressUpKey = false;

    /**
     * When this switch is GONE, the audio-video menu cursor skips row 8. Moving up from 9 lands on
     * 7, and moving down from 7 lands on 9.
     */
    public static SwitchItem mAutoExtendRecordSwitch;

    /**
     * Selected row of the audio-video menu, starting at 1. It is updated before each call to
     * TyKeyControl.setBtnPressedForIndex2 and passed to btnAction2 on F6. Row 12 is never a cursor
     * stop, because navigation steps past it in both directions.
     */
    public static int itemIndex2 = 1;
    /**
     * Selected row of the camera menu. F1 and F3 keep it within 1..3, and F6 passes it to
     * btnAction1.
     */
    private int itemIndex = 1;
    /**
     * When true and itemIndex is 3, F1 and F3 change seekBar's progress instead of moving the
     * camera menu cursor.
     */
    private boolean seekBarSelected;
    /**
     * These flags do the same for the audio-video menu: a bar takes F1 as +1 and F3 as -1 only
     * while its own row (11, 12, 13, 15, 20 or 21) is selected and its flag is set.
     */
    private boolean bitrateSeekbarSelected;
    private boolean framerateSeekbarSelected;
    private boolean aecSeekbarSelected;
    private boolean aecdelaySeekbarSelected;
    private boolean osdxSeekbarSelected;
    private boolean osdySeekbarSelected;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On this device, waking the screen takes priority over every key: the release only
        // switches the screen back and is consumed.
        if (Utils.isInstk2()) {
            if (!mpu.getPreviewEntity().isScreenSwitch()) {
                if (!bScreenOn) {
                    ChangeScreenForInstk2();
                    return true;
                }
            }
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // On this model the up key releases push-to-talk. When allPttUpAction returns
                // false, the event goes to the default handler.
                if (Build.MODEL.equals("T7")) {
                    if (videoPreviewUI.allPttUpAction()) {
                        return true;
                    } else {
                        return super.onKeyUp(keyCode, event);
                    }
                }
                if (Build.MODEL.equals("DX03")) {
                    Utils.sendEventSource(this, 4099);
                    return true;
                }
                if(Build.MODEL.equals("instk8735_6ttb_c")){
                    isMarkFile();
                    return true;
                }
                if (Build.MODEL.equals("DSJ-BFTD1")) {
                    // A long press drives the lights. When the IR LED is off it calls
                    // chooseColorEffect(false), otherwise chooseColorEffect(true), and then calls
                    // openIr either way. A short press runs the same action as tapping the flash
                    // button.
                    if (b19FlashLongPressUpKey) {
                        if (YwdLedControl.irLed == false)
                            chooseColorEffect(false);
                        else
                            chooseColorEffect(true);
                        YwdLedControl.openIr();
                    } else {
                        previewControl.imageFlashClick(mImageViewFlash, mConnection);
                    }
                    return true;
                } else if (bLongPressUpKey == true) {
                    return true;
                } else if (Build.MODEL.equals("vanzo6752_lwt_kk")) {
                    this.mZoomSeekBar.setProgress(mZoomSeekBar.getProgress() + 1);
                } else if (Build.MODEL.equals("T8")) {
                    Utils.sendEventSource(this, 4099);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER: // OK
                if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A")
                        || Build.MODEL.equals("T7") || Build.MODEL.equals("T8")) {
                    // On these models, the release after a long OK press is swallowed so that the
                    // file mark isn't fired as well.
                    if (bLongPressOKKey == true) {
                        return true;
                    }
                    isMarkFile();
                }
                if (Build.MODEL.equals("A6")) {
                    switchDialogStatus();
                }
                if (Build.MODEL.equals("T11")) {
                    if (alarmTime != 0) {
                        // Example: if alarmTime was set 600 ms ago, 600 < 1000 and the file is
                        // marked. If it was set 1500 ms ago, event 4099 is sent instead.
                        if (System.currentTimeMillis() - alarmTime < 1000) {
                            isMarkFile();
                            alarmTime = 0;
                        } else {
                            Utils.sendEventSource(this, 4099);
                            alarmTime = 0;
                        }
                    }
                }
                if (Build.MODEL.equals("instk8735_6ttb_c")) {
                    // On this model the OK key opens the play list screen.
                    Intent intent = new Intent();
                    intent.setClass(this, PlayListActivity.class);
                    startActivity(intent);
                    return true;
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP: {
                // On this model volume up is consumed and does nothing; on the next it sends event
                // 4099. Only the final branch changes the volume: ADJUST_RAISE with FLAG_SHOW_UI
                // raises it one step and shows the system volume panel.
                if (Build.MODEL.equals("instk8735_6ttb_c")) {
                    return true;
                } else if (Build.MODEL.equals("A6")) {
                    Utils.sendEventSource(this, 4099);
                    return true;
                } else if (bLongPressUpKey == true) {
                    return true;
                } else {
                    audioManager.adjustVolume(AudioManager.ADJUST_RAISE,
                            AudioManager.FLAG_SHOW_UI);
                    return true;
                }
            }
            case KeyEvent.KEYCODE_MEDIA_RECORD:
                if (Utils.isC350()) {
                    isRecord();
                }
                return true;
            case KeyEvent.KEYCODE_F1: {
                // For this group, a short F1 release toggles recording. After a long press, the
                // 4G_camera and ZW05 models release push-to-talk, while ZW01, W08 and the ZW
                // models only swallow the release.
                if (Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05")
                        || Build.MODEL.equals("W08") || Build.MODEL.equals("ZW01")
                        || Utils.isZW()) {
                    if (bF1LongPressUpKey == true) {
                        if (!Build.MODEL.equals("ZW01") && !Build.MODEL.equals("W08") && !Utils.isZW()) {
                            if (videoPreviewUI.allPttUpAction()) {
                                return true;
                            } else {
                                return super.onKeyUp(keyCode, event);
                            }
                        }
                        return true;
                    }
                    isRecord();
                    return true;
                }
                // For this group F1 takes a photo unless it was long-pressed.
                if (Build.MODEL.equals("vanzo6752_lwt_kk")
                        || Build.MODEL.equals("T6A")
                        || Build.MODEL.equals("T7")
                        || Build.MODEL.equals("T8")
                        || Build.MODEL.equals("DX03")) {
                    if (bF1LongPressUpKey == true) {
                        return true;
                    }
                    isSavePhoto(true);
                    return true;
                }
                if (Build.MODEL.equals("len6737t_36_n")) {
                    // With neither Ty menu open, F1 takes a photo and lights the red LED for 500
                    // ms. The sleep runs on a new thread so the UI thread handling the key is
                    // never blocked.
                    if (tyCameraView == null && tyAudioVideoView == null) { // 如果没有显示
                        if (bF1LongPressUpKey) {
                            return true;
                        }
                        // 拍照
                        isSavePhoto(true);
                        Thread mThread = new Thread(new Runnable() {
                            public void run() {
                                WtWdPowerUtils.setRedLedOn(getApplicationContext());
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                WtWdPowerUtils.setRedLedOff(getApplicationContext());
                            }
                        });
                        mThread.start();
                        return true;
                    } else if (tyCameraView != null) {    // 如果相机菜单显示了
                        // In the camera menu F1 moves the cursor up, clamped at 1. With row 3's
                        // seek bar selected, it raises that bar by one instead. Example: starting
                        // at 3, repeated presses give 2, then 1, then 1 again.
                        if (itemIndex == 3 && seekBarSelected) {
                            seekBar.setProgress(seekBar.getProgress() + 1);
                            return true;
                        }
                        if (itemIndex > 1 && itemIndex <= 3) {
                            itemIndex--;
                        } else {
                            itemIndex = 1;
                        }
                        setBtnPressedForIndex1();
                        return true;
                    } else if (tyAudioVideoView != null) {
                        // In the audio-video menu, a row whose seek bar flag is set takes F1 as +1
                        // on that bar and keeps the cursor still. Otherwise the cursor moves up.
                        if (itemIndex2 == 11 && bitrateSeekbarSelected) {
                            mSeekBar1.setProgress(mSeekBar1.getProgress() + 1);
                            return true;
                        }
                        if (itemIndex2 == 12 && framerateSeekbarSelected) {
                            mSeekBar2.setProgress(mSeekBar2.getProgress() + 1);
                            return true;
                        }
                        if (itemIndex2 == 13 && aecSeekbarSelected) {
                            aecModeBar.setProgress(aecModeBar.getProgress() + 1);
                            return true;
                        }
                        if (itemIndex2 == 15 && aecdelaySeekbarSelected) {
                            aecDelayBar.setProgress(aecDelayBar.getProgress() + 1);
                            return true;
                        }
                        if (itemIndex2 == 20 && osdxSeekbarSelected) {
                            osdXSeekBar.setProgress(osdXSeekBar.getProgress() + 1);
                            return true;
                        }
                        if (itemIndex2 == 21 && osdySeekbarSelected) {
                            osdYSeekBar.setProgress(osdYSeekBar.getProgress() + 1);
                            return true;
                        }
                        // This block runs while the OSD edit layout is hidden, and the block after
                        // it runs while that layout is shown. Both move the cursor up and scroll
                        // the list toward the top.
                        if (osdLayoutEdit.getVisibility() == View.GONE) {
                            if (itemIndex2 > 1 && itemIndex <= 21) {
                                // a hidden auto-extend-record switch is skipped over
                                int visibility = mAutoExtendRecordSwitch.getVisibility();
                                if (itemIndex2 == 9 && visibility == View.GONE) {
                                    itemIndex2 -= 2;
                                } else {
                                    // Moving up from 13 passes through 12 to 11, because row 12 is
                                    // skipped. Example: 14 becomes 13, and 13 becomes 11.
                                    itemIndex2--;
                                    if (itemIndex2 == 12) {
                                        itemIndex2 = 11;
                                    }
                                }
                            } else {
                                itemIndex2 = 1;
                            }
                            TyKeyControl.setBtnPressedForIndex2();
                            scrollToUp(scrollView, sLayout);
                            return true;
                        }

                        if (itemIndex2 > 1 && itemIndex <= 19) {
                            int visibility = mAutoExtendRecordSwitch.getVisibility();
                            if (itemIndex2 == 9 && visibility == View.GONE) {
                                itemIndex2 -= 2;
                            } else {
                                itemIndex2--;
                                if (itemIndex2 == 12) {
                                    itemIndex2 = 11;
                                }
                            }
                        } else {
                            itemIndex2 = 1;
                        }
                        TyKeyControl.setBtnPressedForIndex2();
                        scrollToUp(scrollView, sLayout);
                        return true;
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_F2: {
                if (Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05")
                        || Build.MODEL.equals("W08") || Build.MODEL.equals("ZW01")
                        || Utils.isZW()) {
                    if (bF2LongPressUpKey == true) {
                        return true;
                    }
                    isAudio();
                    return true;
                }
                if (Build.MODEL.equals("len6737t_36_n")) {
                    // On this model F2 releases push-to-talk and falls back to the default handler
                    // when allPttUpAction returns false.
                    if (videoPreviewUI.allPttUpAction()) {
                        return true;
                    } else {
                        return super.onKeyUp(keyCode, event);
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_F3: {
                if (Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05")
                        || Build.MODEL.equals("W08") || Build.MODEL.equals("ZW01")
                        || Utils.isZW()) {
                    if (bF3LongPressUpKey == true) {
                        return true;
                    }
                    isSavePhoto(true);
                    return true;
                }
                if (Build.MODEL.equals("len6737t_36_n")) {
                    // F3 mirrors F1 on this model. With no menu open it toggles audio; inside a
                    // menu it moves the cursor down or lowers a selected seek bar by one.
                    if (tyCameraView == null && tyAudioVideoView == null) { // 如果没有显示
                        isAudio();
                        return true;
                    } else if (tyCameraView != null) {    // 如果相机菜单显示了
                        if (itemIndex == 3 && seekBarSelected) {
                            seekBar.setProgress(seekBar.getProgress() - 1);
                            return true;
                        }
                        // The camera menu cursor moves down, clamped at 3. Example: 1 becomes 2,
                        // then 3, then stays 3.
                        if (itemIndex >= 1 && itemIndex < 3) {
                            itemIndex++;
                        } else {
                            itemIndex = 3;
                        }
                        setBtnPressedForIndex1();
                        return true;
                    } else if (tyAudioVideoView != null) {
                        if (itemIndex2 == 11 && bitrateSeekbarSelected) {
                            mSeekBar1.setProgress(mSeekBar1.getProgress() - 1);
                            return true;
                        }
                        if (itemIndex2 == 12 && framerateSeekbarSelected) {
                            mSeekBar2.setProgress(mSeekBar2.getProgress() - 1);
                            return true;
                        }
                        if (itemIndex2 == 13 && aecSeekbarSelected) {
                            aecModeBar.setProgress(aecModeBar.getProgress() - 1);
                            return true;
                        }
                        if (itemIndex2 == 15 && aecdelaySeekbarSelected) {
                            aecDelayBar.setProgress(aecDelayBar.getProgress() - 1);
                            return true;
                        }
                        if (itemIndex2 == 20 && osdxSeekbarSelected) {
                            osdXSeekBar.setProgress(osdXSeekBar.getProgress() - 1);
                            return true;
                        }
                        if (itemIndex2 == 21 && osdySeekbarSelected) {
                            osdYSeekBar.setProgress(osdYSeekBar.getProgress() - 1);
                            return true;
                        }
                        if (osdLayoutEdit.getVisibility() == View.GONE) {
                            // With the OSD editor hidden, the cursor stops at 21. Example: down
                            // from 11 gives 13 because row 12 is skipped, and down from 7 gives 9
                            // when the auto-extend switch is hidden.
                            if (itemIndex2 >= 1 && itemIndex2 < 21) {
                                // a hidden auto-extend-record switch is skipped over
                                int visibility = mAutoExtendRecordSwitch.getVisibility();
                                if (itemIndex2 == 7 && visibility == View.GONE) {
                                    itemIndex2 += 2;
                                } else {
                                    itemIndex2++;
                                    if (itemIndex2 == 12) {
                                        itemIndex2 = 13;
                                    }
                                }
                            } else {
                                itemIndex2 = 21;
                            }
                            TyKeyControl.setBtnPressedForIndex2();
                            scrollToBottom(scrollView, sLayout);
                            return true;
                        }

                        // With the OSD editor shown, two more rows can be reached, so the ceiling
                        // is 23 instead of 21.
                        if (itemIndex2 >= 1 && itemIndex2 < 23) {
                            int visibility = mAutoExtendRecordSwitch.getVisibility();
                            if (itemIndex2 == 7 && visibility == View.GONE) {
                                itemIndex2 += 2;
                            } else {
                                itemIndex2++;
                                if (itemIndex2 == 12) {
                                    itemIndex2 = 13;
                                }
                            }
                        } else {
                            itemIndex2 = 23;
                        }
                        TyKeyControl.setBtnPressedForIndex2();
                        scrollToBottom(scrollView, sLayout);
                        return true;
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_F4: {
                // This long-press check runs before any model test, so on every model a release
                // after a long F4 press is swallowed. On the listed group, F4 then zooms in by one
                // step.
                if (bF4LongPressUpKey == true) {
                    return true;
                }
                if (Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05")
                        || Build.MODEL.equals("W08") || Build.MODEL.equals("ZW01")
                        || Utils.isZW()) {
                    this.mZoomSeekBar.setProgress(mZoomSeekBar.getProgress() + 1);
                    return true;
                }
                return true;
            }
            case KeyEvent.KEYCODE_F5: {
                if (Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05")
                        || Build.MODEL.equals("W08") || Build.MODEL.equals("ZW01") || Utils.isZW()) {
                    if (bF5LongPressUpKey) {
                        return true;
                    }
                    // F5 zooms out by one step. In mono mode the zoom never drops below 2: at
                    // progress 2 the key is ignored, and at 3 it goes to 2. Outside mono, progress
                    // 0 gives setProgress(-1), which the seek bar clamps to its minimum.
                    String colorEffect = cameraHolder.getJavaColorEffect();
                    int progress = mZoomSeekBar.getProgress();
                    if ("mono".equals(colorEffect)) {
                        if (progress <= 2) {
                            return true;
                        }
                    }
                    mZoomSeekBar.setProgress(--progress);
                    return true;
                }
                if (Build.MODEL.equals("len6737t_36_n")) {
                    isRecord();
                }
                return true;
            }
            case KeyEvent.KEYCODE_F6: {
                if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A")) {
                    // On these two models F6 takes a photo.
                    isSavePhoto(true);
                    return true;
                }
                if (Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05")
                        || Build.MODEL.equals("W08") || Build.MODEL.equals("ZW01")
                        || Utils.isZW()) {
                    if (bF6LongPressUpKey) {
                        return true;
                    }
                    // toggle between colour and infrared (mono) mode, at most once a second
                    if (mpu.getCameraType() == 0 && System.currentTimeMillis() - irTime > 1000) {
                        if ("mono".equals(cameraHolder.getJavaColorEffect())) {
                            // Models outside the ZW checks switch the effect through the
                            // InstkIrMotor. ZW and ZW05 models set the camera's colour effect
                            // directly and toggle the IR light.
                            if (!Utils.isZW() && !Build.MODEL.equals("ZW05")) {
                                motor.noneMode(cameraHolder);
                            } else {
                                cameraHolder.setJavaColorEffect("none");
                                Zw02LedControl.switchIRLight();
                            }
                            if (mZoomSeekBar.getProgress() <= 2) {
                                mZoomSeekBar.setProgress(0);
                            }
                        } else {
                            if (!Utils.isZW() && !Build.MODEL.equals("ZW05")) {
                                motor.monoMode(cameraHolder);
                            } else {
                                cameraHolder.setJavaColorEffect("mono");
                                Zw02LedControl.switchIRLight();
                            }
                            if (mZoomSeekBar.getProgress() < 2) {
                                mZoomSeekBar.setProgress(2);
                            }
                        }
                        irTime = System.currentTimeMillis();
                    }
                    return true;
                }
                if (Build.MODEL.equals("len6737t_36_n")) {
                    // With no menu open and no long press, F6 opens the TyMenu. With a menu open,
                    // F6 activates the selected row through btnAction1 or btnAction2; the camera
                    // menu is checked first.
                    if (tyCameraView == null && tyAudioVideoView == null) {
                        if (!bF6LongPressUpKey && tyCameraView == null
                                && tyAudioVideoView == null) {
                            new TyMenu(this).show();
                        }
                        return true;
                    }
                    if (tyCameraView != null) {
                        btnAction1(itemIndex);
                        return true;
                    }
                    if (tyAudioVideoView != null) {
                        btnAction2(itemIndex2);
                    }
                    return true;
                }
                if (Build.MODEL.equals("LB01")) {
                    // On this model F6 releases push-to-talk, and the event is consumed whatever
                    // allPttUpAction returns.
                    videoPreviewUI.allPttUpAction();
                }
                return true;
            }
            case KeyEvent.KEYCODE_F10:
                if (Build.MODEL.equals("LB01")) {
                    // Event 4099 is sent only when the long-press flag is set; a short release
                    // does nothing here.
                    if (ylxLongPressUpKey == true) {
                        Utils.sendEventSource(this, 4099);
                    }
                }
                return true;
            // Raw numeric key codes follow. Each one acts only when the model test inside it
            // passes, and is consumed in every case.
            case 230:
                if (Build.MODEL.equals("VT5000")) {
                    isRecord();
                }
                return true;
            case 268:
                if (Build.MODEL.equals("DSJ-LVGL1")) {
                    videoPreviewUI.allPttUpAction();
                }
                return true;
            case 269:
                if (Build.MODEL.equals("DSJ-AI") && A9SosLongPressUpKey) {
                    return true;
                }
                return true;
            case 284:
                // TW devices record on this key. C350 devices toggle the IR cut instead, and only
                // on a short press.
                if (Utils.isTW()) {
                    isRecord();
                }
                if (Utils.isC350()) {
                    if (b284LongPressUpKey) {
                        return true;
                    } else {
                        // The current IR-cut state is read from DeviceManager and the opposite is
                        // set. Disabling it sets infrared brightness 0; enabling it sets 8. On
                        // camera index 2 the camera mode follows: 1 when disabling, 0 when
                        // enabling.
                        if (DeviceManager.getInstance().isIRCutEnabled()) {
                            Log.d("VideoPreviewActivity", "IRCUT 打开 ---> 关闭");
                            DeviceManager.getInstance().setInfraredBrightness(0);
                            DeviceManager.getInstance().setIRCutEnabled(false);
                            if (mpu.getCameraIndex() == 2) {
                                DeviceManager.getInstance().setCameraMode(1);
                            }
                        } else {
                            Log.d("VideoPreviewActivity", "IRCUT 关闭 ---> 打开");
                            DeviceManager.getInstance().setInfraredBrightness(8);
                            DeviceManager.getInstance().setIRCutEnabled(true);
                            if (mpu.getCameraIndex() == 2) {
                                DeviceManager.getInstance().setCameraMode(0);
                            }
                        }
                    }
                }
                return true;
            case 285:
                if (Utils.isTW()) {
                    // In burst mode the release starts the burst capture and skips both the single
                    // photo and the LED broadcast.
                    if (mpu.getPreviewEntity().isBurstShotModeGD()) {
                        isBurstShotGD();
                        return true;
                    }
                    isSavePhoto(true);
                    Intent intent = new Intent();
                    // This implicit broadcast follows every single photo taken with this key, so
                    // any receiver registered for this action is notified.
                    intent.setAction("uniscope.intent.action.leds.picture");
                    sendBroadcast(intent);
                }
                return true;
            case 286:
                if (Utils.isTW()) {
                    isAudio();
                }
                if (Utils.isC350()) {
                    videoPreviewUI.allPttUpAction();
                    Log.d("VideoPreviewActivity", "PPT UP");
                }
                return true;
            case 287:
                if (Utils.isTW()) {
                    switchDialogStatus();
                }
                return true;
            case 288:
                // On TW devices this key releases push-to-talk and falls back to the default
                // handler when allPttUpAction returns false.
                if (Utils.isTW() && !videoPreviewUI.allPttUpAction()) {
                    return super.onKeyUp(keyCode, event);
                }
                return true;
            case 289:
                if (Utils.isTW()) {
                    isMarkFile();
                }
                return true;
            case KeyEvent.KEYCODE_UNKNOWN:
                if (Build.MODEL.equals("4G_camera") || Build.MODEL.equals("W08")
                        || Build.MODEL.equals("ZW05")) {
                    // On this group, a long press of this key releases push-to-talk. A short press
                    // either opens the Transmission dialog when bTran is set, shows the
                    // certification toast when there is no auth entity, or clears the
                    // manual-offline flag and logs in.
                    if (b0LongPressUpKey) {
                        if (videoPreviewUI.allPttUpAction()) {
                            return true;
                        } else {
                            return super.onKeyUp(keyCode, event);
                        }
                    }
                    if (bTran) {
                        new Transmission(this, mTextViewTransferInfo, mButtonTransfer,
                                mConnection, mImageViewWait).show();
                    } else if (mpu.getAuthEntity() == null) {
                        OrientationToast.makeTextForHorizontal(this, getString(R.string.certification), Toast.LENGTH_SHORT).show();
                    } else {
                        bManaualOffLine = false;
                        loginMPU();
                    }
                    return true;
                }
                if (Build.MODEL.equals("ZW37")) {
                    if (bPTTLongPressUpKey) {
                        if (videoPreviewUI.allPttUpAction()) {
                            return true;
                        } else {
                            return super.onKeyUp(keyCode, event);
                        }
                    }
                }
                return true;
            case KeyEvent.KEYCODE_BACK: // 返回键
                // Back closes whichever Ty menu is open, with the camera menu checked first.
                // Otherwise it marks the file while recording, or needs two presses within 3000 ms
                // to exit. Example: presses at 0 and 2000 ms exit, while at 0 and 3500 ms the
                // second press only shows the toast again. On other models Back is consumed and
                // the activity stays open.
                if (Build.MODEL.equals("len6737t_36_n")) {
                    if (bBACKLongPressUpKey == true) {
                        return true;
                    }
                    if (tyCameraView != null) {
                        addTyCameraView(false);
                    } else if (tyAudioVideoView != null) {
                        addTyAudioVideoView(false);
                    } else if (mpu.getPreviewEntity().isRecord()) {
                        isMarkFile();
                    } else {
                        if ((System.currentTimeMillis() - exitTime) > 3000) {
                            OrientationToast.makeTextForHorizontal(this, getString(R.string.LoginOutToast), Toast.LENGTH_SHORT).show();
                            exitTime = System.currentTimeMillis();
                        } else {
                            exitSystem();
                        }
                    }
                    return true;
                }
                return true;
            case KeyEvent.KEYCODE_4:
                // Every model except the Ty-menu one toggles recording on key 4.
                if (!Build.MODEL.equals("len6737t_36_n")) {
                    isRecord();
                }
                return true;
            case KeyEvent.KEYCODE_8:
                if (Build.MODEL.equals("DX03")) {
                    try {
                        // This explicit component lives in another package. If it is not
                        // installed, startActivity throws, and the catch only logs the stack
                        // trace.
                        ComponentName cn = new ComponentName("com.mivibex.mpureplay", "com.mivibex.mpureplay.loginreplay");
                        Intent intent = new Intent();
                        intent.setComponent(cn);
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Other models leave key 8 to the default handler.
                return super.onKeyUp(keyCode, event);
            case KeyEvent.KEYCODE_CAMERA: {
                if (Build.MODEL.equals("WaterproofS1")) {
                    if (bLongPressKey) {
                        return true;
                    }
                    isRecord();
                    return true;
                }
                if (Build.MODEL.equals("ZECN_S11") || Build.MODEL.equals("instk8735_6ttb_c")
                        || Utils.isC350() || Build.MODEL.equals("A6")) {
                    if (Utils.isC350()) {
                        MC1AndC350LedControl.ControlC350TakePhotoLed(mpu);
                    }
                    isSavePhoto(true);
                }
                return true;
            }
            case KeyEvent.KEYCODE_ENTER:
                // Enter takes a photo on every model except the three listed.
                if (!Build.MODEL.equals("len6737t_36_n")
                        && !Build.MODEL.equals("A6")
                        && !Build.MODEL.equals("msm8953 for arm64")) {
                    isSavePhoto(true);
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                if (Utils.isC350()) {
                    isMarkFile();
                }
                return true;
            case 173:
                if (Utils.isC350()) {
                    isAudio();
                }
                return true;
            case 281:
                if (Build.MODEL.equals("Waterproof F1 Plus")
                        && !videoPreviewUI.allPttUpAction()) {
                    return super.onKeyUp(keyCode, event);
                }
                return true;
            case 301:
                if (Utils.isZ128() && !videoPreviewUI.allPttUpAction()) {
                    return super.onKeyUp(keyCode, event);
                }
                return true;
            case 303:
                if (Utils.isZ128()) {
                    if (b303LongPressUpKey) {
                        return true;
                    }
                    switchDialogStatus();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // DX03 toggles audio on this key. A6 releases push-to-talk and falls back to the
                // default handler when that returns false.
                if (Build.MODEL.equals("DX03")) {
                    isAudio();
                }
                if (Build.MODEL.equals("A6") && !videoPreviewUI.allPttUpAction()) {
                    return super.onKeyUp(keyCode, event);
                }
                if (Build.MODEL.equals("DSJ-BFTD1")) {
                    // A short release toggles audio, and a long press turns on the laser LED
                    // instead.
                    if (!b22AudioLongPressUpKey) {
                        isAudio();
                    } else {
                        YwdLedControl.openLaserLed();
                    }
                    return true;
                }
                // falls through to the shared handling below
            case KeyEvent.KEYCODE_CTRL_LEFT:
                if (Build.MODEL.equals("DX03")) {
                    isMarkFile();
                }
                // falls through
            case KeyEvent.KEYCODE_F7:
                // Unless it was long-pressed, F7 toggles audio on these devices and returns.
                if (Utils.isOurZFY()) {
                    if (bF7LongPressUpKey) {
                        return true;
                    }
                    isAudio();
                    return true;
                }
                // On this group F7 acts only after a long press, when it releases push-to-talk.
                if ((Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05")
                        || Build.MODEL.equals("W08") || Build.MODEL.equals("ZW01")
                        || Build.MODEL.equals("camera") || Utils.isZW()) && bF7LongPressUpKey) {
                    videoPreviewUI.allPttUpAction();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // These models toggle recording on DPAD_LEFT. Other models fall into the F9 case,
                // so on the four models listed there DPAD_LEFT behaves like F9.
                if (Build.MODEL.equals("DX03") || Build.MODEL.equals("A6")
                        || Build.MODEL.equals("instk8735_6ttb_c")) {
                    isRecord();
                    return true;
                }
                if (Build.MODEL.equals("DSJ-BFTD1")) {
                    if (b21PTTLongPressUpKey && videoPreviewUI.allPttUpAction()) {
                        return true;
                    }
                    return true;
                }
                // falls through
            case KeyEvent.KEYCODE_F9:
                // On these models F9 toggles recording unless the shared bLongPressKey flag is
                // set.
                if (Build.MODEL.equals("vanzo6752_lwt_kk")
                        || Build.MODEL.equals("T6A")
                        || Build.MODEL.equals("T7")
                        || Build.MODEL.equals("T8")) {
                    if (bLongPressKey) {
                        return true;
                    }
                    isRecord();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            // DPAD_DOWN, VOLUME_DOWN and key 229 share this handling. For models not matched
            // below, they release push-to-talk and fall back to the default handler when
            // allPttUpAction returns false.
            case 229: {
                // These models skip every custom action and keep the default behaviour.
                if (Build.MODEL.equals("YL-T5") || Utils.isZ128()) {
                    return super.onKeyUp(keyCode, event);
                }
                if (Build.MODEL.equals("instk8735_6ttb_c")) {
                    isAudio();
                    return true;
                }
                if (Build.MODEL.equals("A6")) {
                    isAudio();
                    return true;
                }
                if (Build.MODEL.equals("DSJ-BFTD1")) {
                    // A long press turns on the strobe LED, and a short release takes a photo.
                    if (b20PhotoLongPressUpKey) {
                        YwdLedControl.openStrobeLed();
                    } else {
                        isSavePhoto(true);
                    }
                    return true;
                }
                if (videoPreviewUI.allPttUpAction()) {
                    return true;
                } else {
                    return super.onKeyUp(keyCode, event);
                }
            }
            // Keys without a case here get Activity's default handling.
            default:
                return super.onKeyUp(keyCode, event);
        }
    }
}
