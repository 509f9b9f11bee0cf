/*
 * Turns app events into device-specific feedback: sounds through PlayConfBell, vibration,
 * indicator lights through per-model control classes, system broadcasts, toasts and one spoken
 * text. Each public entry point is a static WarningNotification overload (plus ledClose) that
 * tests the event, then tests Build.MODEL strings or Utils model helpers in a fixed order, where
 * the first match wins. The constructor fills the static context, application and vibrator fields
 * that every overload reads, so one instance must be built before any static call. Action events
 * mostly give sound and some lights. Status events set the lights on several models, and the
 * matching END_ events turn them off again. Clip choice and some lights follow preview settings
 * read from the application at call time, such as voice, language, quiet mode and recording state.
 */
package com.mivibex.common;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.lovdream.devicemanager.DeviceManager;
import com.mivibex.conf.PlayConfBell;
import com.mivibex.control.BtxLedControl;
import com.mivibex.control.HisenseZ1LedControl;
import com.mivibex.control.HyteraLedControl;
import com.mivibex.control.HyteraStorageCapacityControl;
import com.mivibex.control.InstkGpioControl;
import com.mivibex.control.JyLedControl;
import com.mivibex.control.LedControl;
import com.mivibex.control.LedControlForA9ZY;
import com.mivibex.control.LedControlForDSJ;
import com.mivibex.control.MC1AndC350LedControl;
import com.mivibex.control.TkLedControl;
import com.mivibex.control.TkLowPowerLedControl;
import com.mivibex.control.TyLedControl;
import com.mivibex.control.YCLedControl;
import com.mivibex.control.YwdLedControl;
import com.mivibex.control.Zw02LedControl;
import com.mivibex.control.Zw37LedControl;
import com.mivibex.control.ZwLedControl;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;

/**
 * 蜂鸣器、震动和灯效的统一管理类
 */
public class EventWarningNotification {
    /**
     * Set only by the constructor and read by every static overload. Until an instance has been
     * built it is null, and any overload that touches it throws NullPointerException. Because it
     * is static, the context of the most recently built instance applies to all callers.
     */
    private static Context context;
    /**
     * Application object, cast from getApplicationContext(). The cast throws ClassCastException if
     * the app's Application class is not an MPUApplication. Branches read preview settings, the
     * camera size and the media directory through it on each call, so results follow the current
     * settings, not those at construction.
     */
    private static MPUApplication mpu;
    /**
     * Fetched once in the constructor. Only the default quiet-mode branches of START_RECORD and
     * END_RECORD use it. Every other vibrating branch asks the system for its own Vibrator at call
     * time.
     */
    private static Vibrator mVibrator;
    /**
     * These actions are broadcast only when Utils.isTW() holds and the model is TW8. Start and end
     * actions pair up for video and for voice, and there is one photo action. Each is sent in a
     * fresh local Intent, so no extras set elsewhere ride along.
     */
    private static final String TW8_VIDEO_START_ACTION = "tangwei.intent.action.leds.video.start";
    private static final String TW8_VIDEO_END_ACTION = "tangwei.intent.action.leds.video.end";
    private static final String TW8_AUDIO_START_ACTION = "tangwei.intent.action.leds.voice.start";
    private static final String TW8_AUDIO_END_ACTION = "tangwei.intent.action.leds.voice.end";
    private static final String TW8_TAKE_PHOTO_ACTION = "tangwei.intent.action.leds.picture";
    /**
     * Initialized once, at class load, to the Intent object YCLedControl.intent refers to at that
     * moment. The LED_MODE branches reuse it, so each putExtra replaces the earlier value under
     * the same key, and the extras stay on that shared object between calls. If YCLedControl later
     * assigns a new Intent, this field still points at the old one.
     */
    private static Intent intent = YCLedControl.intent;

    /**
     * 操作事件
     **/
    public enum ActionEvent {
        /**
         * 开机事件
         */
        POWER_ON,
        /**
         * 关机事件
         */
        POWER_OFF,
        /**
         * 开始录像事件
         */
        START_RECORD,
        /**
         * 结束录像事件
         */
        END_RECORD,
        /**
         * 开始录音事件
         */
        START_AUDIO,
        /**
         * 结束录音事件
         */
        END_AUDIO,
        /**
         *省电事件
         */
        POWER_SAVING,
        /**
         * 开始传送事件
         */
        START_TRANSMISSION,
        /**
         *结束传送事件
         */
        END_TRANSMISSION,
        /**
         * 对讲开始事件
         */
        START_TALK,
        /**
         * 扫描完成事件
         */
        SCAN_COMPLETED,
        /**
         * 拍照事件
         */
        START_PHOTO,
        /**
         * 设置标记事件
         */
        MARK_FILE,
        /**
         * 取消标记事件
         */
        CANCEL_FILE,
        /**
         * 设置警报事件
         */
        EMERGENCY_ALARM,
        /**
         * 取消警报事件
         */
        CANCEL_ALARM,
    }

    /**
     * 状态事件
     **/
    public enum StatusEvent {
        /**
         * 开机状态事件
         */
        POWER_ON_STATE,
        /**
         *关机状态事件
         */
        POWER_OFF_STATE,
        /**
         * 进入录像状态
         */
        ON_RECORD,
        /**
         * 进入录音值状态
         */
        ON_AUDIO,
    }

    /**
     * 关于机器的提示事件
     **/
    public enum WarningEvent {
        /**
         * The WarningEvent overload handles this case: a low-battery sound, plus light timers on
         * two models.
         */
        POWER_LOW,
        /**
         * The WarningEvent overload plays a single loss clip for this case, with no model check.
         */
        VIDEO_LOSS,
    }

    /**
     * 关于存储异常的预提示警告
     */
    public enum StorageExceptionEvent {
        /**
         * Of all these events, only FILE_DELETE_ERROR uses the flag argument of the storage
         * overload, appending it to the toast as its error code.
         */
        VIDEO_STORAGE_ERROR,//视频存储错误
        AUDIO_STORAGE_ERROR,//音频存储错误
        PHOTO_STORAGE_ERROR,//照片存储错误
        STORAGE_INSUFFICIENT,//存储空间不足
        FILE_DELETE_ERROR,//删除文件出错
        /**
         * This event and HYTERA_STORAGE_FULL act only on one model; elsewhere they do nothing. The
         * NOT_MOUNTED and NOT_WRITE events below run on any model.
         */
        HYTERA_STORAGE_INSUFFICIENT,//存储空间不足
        HYTERA_STORAGE_FULL,//存储空间已满
        HYTERA_STORAGE_NOT_MOUNTED,//存储卡未挂载，存储卡异常
        HYTERA_STORAGE_NOT_WRITE,//存储卡未知原因写入异常
    }

    /**
     * Writes static fields, so building a second instance replaces the context, application and
     * vibrator used by every caller. this.context here assigns the static field, not an instance
     * copy. The application cast and the vibrator lookup both run immediately, so a context
     * without that application class fails here rather than later.
     */
    public EventWarningNotification(Context context) {
        this.context = context;
        mpu = (MPUApplication) context.getApplicationContext();

        mVibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    /**
     * 操作蜂鸣器、振动、灯效
     *
     * @param event event参数 用于控制蜂鸣器、振动内容
     * @param flag  用于控制灯 标志 0 私有红灯 1为公用绿灯
     */
    public static void WarningNotification(ActionEvent event, int flag) {
        // Power on and power off vibrate on every model before any model check. The LED steps
        // after that are two separate checks: the first runs in addition to the T11/DSJ-BFTD1
        // chain, not instead of it. The flag argument is used only in the END_RECORD and END_AUDIO
        // branches for two models; every other branch ignores it.
        if (event == ActionEvent.POWER_ON || event == ActionEvent.POWER_OFF) {
            Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);//获取系统震动服务
            // 设置震动周期，数组中元素依次表示 不震动-震动-不震动-震动 时长(ms)。
            long[] pattern = {100, 400, 100, 400};
            // Pattern trace: off 100 ms, on 400 ms, off 100 ms, on 400 ms. That gives two pulses
            // within one second, 800 ms of buzzing in all. vibrate returns at once and the pattern
            // plays in the background.
            vibrator.vibrate(pattern, -1); //-1则为不重复，震动一次
            // On this model only power-off switches every LED off. Power-on leaves the lights to
            // other code.
            if (Build.MODEL.equals("msm8953 for arm64")) {//关机时关灯
                if (event == ActionEvent.POWER_OFF) {
                    HyteraLedControl.closeAllLed(context);
                }
            }
            // First match wins between these two models. Power-on sets green with a true argument;
            // power-off closes all lights.
            if (Build.MODEL.equals("T11")) {
                //开机 亮绿灯  关机 灯都不亮
                if (event == ActionEvent.POWER_ON) {
                    JyLedControl.openGreenLed(true);
                }
                if (event == ActionEvent.POWER_OFF) {
                    JyLedControl.closeAllLed();
                }
            } else if (Build.MODEL.equals("DSJ-BFTD1")) {
                //开机 亮绿灯  关机 灯都不亮
                if (event == ActionEvent.POWER_ON) {
                    YwdLedControl.openGreenLed(true);
                }
                if (event == ActionEvent.POWER_OFF) {
                    // Power-off runs closeAllLed first and then also calls openGreenLed(false), so
                    // green ends up off even if closeAllLed left it alone.
                    YwdLedControl.closeAllLed();
                    YwdLedControl.openGreenLed(false);
                }
            }
        } else if (event == ActionEvent.START_PHOTO) {
            // The first chain chooses the shutter sound by model. After it, a separate isTW()
            // check adds a broadcast or a vibration, so TW devices get both the instk_pic click
            // from the final else branch and that extra cue.
            if (Build.MODEL.equals("msm8953 for arm64")) {//蜂鸣器 语音提示
                // Used the same way across this file for one model. A voice setting of 0 picks a
                // spoken clip by system language: "en", "ru" or "uz". Any other language, or a
                // null result (the literal's equals returns false), falls back to the _zh clip.
                // Any nonzero voice setting plays the single non-localized tone instead.
                // getSystemLanguage is called again for each test.
                if (mpu.getPreviewEntity().getVoice() == 0) {
                    if ("en".equals(Utils.getSystemLanguage(context))) {
                        PlayConfBell.playBell(context, R.raw.hytera_photo_en);
                    } else if ("ru".equals(Utils.getSystemLanguage(context))) {
                        PlayConfBell.playBell(context, R.raw.hytera_photo_ru);
                    } else if ("uz".equals(Utils.getSystemLanguage(context))) {
                        PlayConfBell.playBell(context, R.raw.hytera_photo_uz);
                    } else {
                        PlayConfBell.playBell(context, R.raw.hytera_photo_zh);
                    }
                } else {
                    PlayConfBell.playBell(context, R.raw.hytera_photo);
                }
            } else if (Build.MODEL.equals("h603t")) {//振动
                //获取系统的Vibrator服务
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
                //等待100ms后振动400ms，不重复
                long[] pattern = {100, 400};
                // Pattern {100, 400}: a 100 ms delay, then one 400 ms pulse. The photo tone starts
                // right after, so the buzz and the sound overlap.
                vibrator.vibrate(pattern, -1); //-1则为不重复，震动一次
                PlayConfBell.playBell(context, R.raw.hytera_photo);
            } else {
                // The isZW() light check comes before the DSJ-BFTD1 check. Either way the click
                // below still plays, as it does for every model outside the first two branches.
                if (Utils.isZW()) {//黄灯闪烁一次
                    Zw02LedControl.openYellowFlashOnce();
                } else if (Build.MODEL.equals("DSJ-BFTD1")) {
                    //拍照闪灯
                    YwdLedControl.photoFlash();
                }
                PlayConfBell.playBell(context, R.raw.instk_pic);
            }
            if (Utils.isTW()) {
                //底层未生效，则采用震动提示
                if (Build.MODEL.equals("TW8")) {
                    // This local Intent hides the shared intent field, so the TW8 photo broadcast
                    // carries only its action and none of the LED_MODE extras the other model's
                    // branches leave on the shared object.
                    Intent intent = new Intent();
                    intent.setAction(TW8_TAKE_PHOTO_ACTION);
                    context.sendBroadcast(intent);
                } else {
                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);//获取系统震动服务
                    // A single 500 ms pulse. This is the TW cue for every TW model other than TW8.
                    vibrator.vibrate(500); //震动一次
                }
            }
        } else if (event == ActionEvent.START_RECORD) {
            // Returns before any sound or light. On this model, the recording lights come only
            // from StatusEvent.ON_RECORD (red GPIO unless the height is 1080). Returning has the
            // same effect as falling out of the chain, since nothing follows it.
            if (Build.MODEL.equals("4G_camera")) {
                return;
            } else if (Build.MODEL.equals("len6737t_36_n")) {
                TyLedControl.videoLedStart(context);
                PlayConfBell.playBell(context, R.raw.av_start);
            } else if (Build.MODEL.equals("DX03")) {
                PlayConfBell.playBell(context, R.raw.av_start);
                // The action is set once. Then each LED_MODE/LED_STATE pair is put and sent on its
                // own. Because putExtra overwrites the same keys, a broadcast carries only the
                // pair set just before it. Putting both pairs and sending once would deliver only
                // the second pair.
                intent.setAction("com.meig.leds");
                intent.putExtra("LED_MODE", "pwr-g-led");
                intent.putExtra("LED_STATE", false);//关绿灯
                context.sendBroadcast(intent);
                intent.putExtra("LED_MODE", "led-r-rec-v");
                intent.putExtra("LED_STATE", false);
                context.sendBroadcast(intent);
                // videoLedStart runs after the two switch-off broadcasts, so the record light is
                // the last one set. The sound plays first, before any broadcast.
                YCLedControl.videoLedStart(context);
            } else if (Build.MODEL.equals("camera")) {
                PlayConfBell.playBell(context, R.raw.instk_click);
                // This timer is stopped by TkLedControl.stopTimer in END_RECORD for the same
                // model. The two calls must stay paired.
                TkLedControl.startTimer(context);
            } else if (Build.MODEL.equals("ZW37")) {//蜂鸣器 亮红灯
                PlayConfBell.playBell(context, R.raw.instk_click);
                // Paired with Zw37LedControl.closeRecordFlash in END_RECORD.
                Zw37LedControl.openRecordFlash(context);
            } else if (Build.MODEL.equals("JW7127")) {
                PlayConfBell.playBell(context, R.raw.av_start);
                // Paired with ZwLedControl.videoLedClose in END_RECORD. Here the sound plays
                // before the light starts.
                ZwLedControl.videoLedStart(context);
            } else if (Build.MODEL.equals("ZECN_S11") || Build.MODEL.equals("DSJ-AI") || Build.MODEL.equals("DSJ-LVGL1")) {
                //亮红灯
                LedControlForA9ZY.set_leds_state(4112);
                // The state value set just above for record start has its counterpart value in
                // END_RECORD for the same three models. The audio branches use two other values.
                // Change them together.
                PlayConfBell.playBell(context, R.raw.av_start);
            } else if (Build.MODEL.equals("ZW01") || Build.MODEL.equals("W08") || Utils.isZW()) {
                // 蜂鸣器 (底层未控制指示灯)
                PlayConfBell.playBell(context, R.raw.instk_click);
            } else if (Utils.isZ128()) {
                // isZ128() is tested only after the explicit model list and isZW(), so any device
                // an earlier test accepts never reaches this branch. The ZW branch just before it
                // only clicks, because StatusEvent.ON_RECORD drives those lights. videoLedStart is
                // paired with videoLedClose in END_RECORD.
                HisenseZ1LedControl.videoLedStart(context);
                PlayConfBell.playBell(context, R.raw.av_start);
            } else if (Utils.isTW()) {
                // laserLightGD runs for every TW device before the model split. GD5 and TW8 each
                // add their own cue. Other TW models get only this light and the clip below.
                LedControl.laserLightGD(context);
                //底层未生效，则采用震动提示
                if (Build.MODEL.equals("GD5")) {
                    // GD5 buzzes once for 500 ms, then sends its own start action in a fresh
                    // Intent, so the shared intent is left untouched.
                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);//获取系统震动服务
                    vibrator.vibrate(500); //震动一次
                    Intent intent = new Intent();
                    intent.setAction("uniscope.intent.action.leds.video.start");
                    context.sendBroadcast(intent);
                } else if (Build.MODEL.equals("TW8")) {
                    Intent intent = new Intent();
                    intent.setAction(TW8_VIDEO_START_ACTION);
                    context.sendBroadcast(intent);
                }

                // A language value of 2 selects the _en clip. Every other value, the default
                // included, selects the plain clip. This language rule is separate from the
                // system-language rule used by the voice branches.
                if (mpu.getPreviewEntity().getLanguage() == 2) {
                    PlayConfBell.playBell(context, R.raw.video_start_en);
                } else {
                    PlayConfBell.playBell(context, R.raw.video_start);
                }
            } else if (Build.MODEL.equals("msm8953 for arm64")) {//开灯 蜂鸣器语音提示
                // The id passed here (8) is closed with the same id in END_RECORD. Audio uses 9,
                // the alarm uses 3, and the storage warnings open 5 and 6 without closing them in
                // this file.
                HyteraLedControl.openLedControl(context, 8);
                if (mpu.getPreviewEntity().getVoice() == 0) {
                    if ("en".equals(Utils.getSystemLanguage(context))) {
                        PlayConfBell.playBell(context, R.raw.hytera_record_start_en);
                    } else if ("ru".equals(Utils.getSystemLanguage(context))) {
                        PlayConfBell.playBell(context, R.raw.hytera_record_start_ru);
                    } else if ("uz".equals(Utils.getSystemLanguage(context))) {
                        PlayConfBell.playBell(context, R.raw.hytera_record_start_uz);
                    } else {
                        PlayConfBell.playBell(context, R.raw.hytera_record_start_zh);
                    }
                } else {
                    PlayConfBell.playBell(context, R.raw.hytera_record_start);
                }
            } else if (Build.MODEL.equals("T11")) {//红灯持续亮
                // Paired with openRedLed(false) in END_RECORD for the same model.
                JyLedControl.openRedLed(true);
                PlayConfBell.playBell(context, R.raw.av_start);
            } else if (Build.MODEL.equals("h603t")) {//振动
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);//获取系统震动服务
                long[] pattern = {100, 400};//先等待100毫秒，再震动400毫秒
                // Same {100, 400} pattern as the photo branch. This model then plays the English
                // record-start clip whatever the system language is.
                vibrator.vibrate(pattern, -1);
                PlayConfBell.playBell(context, R.raw.hytera_record_start_en);
            } else if (Build.MODEL.equals("DSJ-BFTD1")) {
                //亮红灯
                YwdLedControl.openRecordFlash();
                PlayConfBell.playBell(context, R.raw.av_start);
            } else if (Build.MODEL.equals("MC1")) {
                // END_RECORD sends RED_LED_OFF to the same control, and the audio branches use the
                // yellow constants.
                MC1AndC350LedControl.ControlMC1LED(MC1AndC350LedControl.RED_LED_FLICKER);//红灯闪烁
                PlayConfBell.playBell(context, R.raw.av_start);
            } else if (Utils.isC350()) {
                // The colour comes from the preview activity at call time. The same call runs on
                // record and audio start and end, so the light shows whatever getLedColorRgb
                // returns at that moment, not a colour fixed for each event.
                DeviceManager.getInstance().setLedColor(mpu.getPreviewActivity().getLedColorRgb(), false);
                PlayConfBell.playBell(context, R.raw.av_start);
            } else if (Build.MODEL.equals("instk8735_6ttb_c")) {
                // END_RECORD calls the same method with false and the same application object.
                BtxLedControl.btxVideoLedControl(true, mpu);
                // Language 2 selects the English start clip; any other value selects the _zh clip.
                if (mpu.getPreviewEntity().getLanguage() == 2) {
                    PlayConfBell.playBell(context, R.raw.hytera_record_start_en);
                } else {
                    PlayConfBell.playBell(context, R.raw.hytera_record_start_zh);
                }
            } else {
                // 蜂鸣器 亮红灯（是传参数，内部控制红灯）
                PlayConfBell.playBell(context, R.raw.av_start);
                // Every model that reaches this default branch beeps. In quiet mode it also
                // vibrates: {0, 800} means no delay and one 800 ms pulse. The END_RECORD default
                // uses {0, 400, 400, 400}, two 400 ms pulses 400 ms apart, so start and end can be
                // told apart by feel.
                if (mpu.getPreviewEntity().isQuietMode()) {
                    Log.d("TAG_TEST", "开始录像 震动");
                    long[] pattern = {0, 800};
                    mVibrator.vibrate(pattern, -1);
                }
            }
        } else if (event == ActionEvent.START_AUDIO) {
            // Unlike record start, which returns without a sound for this model, audio start still
            // clicks. Its lights come from StatusEvent.ON_AUDIO.
            if (Build.MODEL.equals("4G_camera")) {
                //蜂鸣器 (底层未控制指示灯)
                PlayConfBell.playBell(context, R.raw.instk_click);
            } else if (Build.MODEL.equals("len6737t_36_n")) {
                TyLedControl.audioLedStart(context);
                PlayConfBell.playBell(context, R.raw.av_start);
            } else if (Build.MODEL.equals("DX03")) {
                // The same put-then-send sequence as record start. Here the sound plays after the
                // broadcasts and just before audioLedStart, which again sets the light last.
                intent.setAction("com.meig.leds");
                intent.putExtra("LED_MODE", "pwr-g-led");
                intent.putExtra("LED_STATE", false);//关绿灯
                context.sendBroadcast(intent);
                intent.putExtra("LED_MODE", "led-r-rec-v");
                intent.putExtra("LED_STATE", false);
                context.sendBroadcast(intent);
                PlayConfBell.playBell(context, R.raw.av_start);
                YCLedControl.audioLedStart(context);
            } else if (Build.MODEL.equals("ZW01") || Build.MODEL.equals("W08") || Utils.isZW()) {
                // Click only. For these devices the audio lights are set by StatusEvent.ON_AUDIO
                // and cleared in END_AUDIO.
                PlayConfBell.playBell(context, R.raw.instk_click);
            } else if (Build.MODEL.equals("DSJ-AI") || Build.MODEL.equals("DSJ-LVGL1")) {
                //进入录音 亮黄灯
                LedControlForA9ZY.set_leds_state(12320);
                // The value set just above is paired with the END_AUDIO value for these two
                // models. ZECN_S11 is not listed here, so on audio start it goes on to the later
                // branches.
                PlayConfBell.playBell(context, R.raw.av_start);
            } else if (Utils.isTW()) {
                //底层未生效，则采用震动提示
                if (Build.MODEL.equals("GD5")) {
                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);//获取系统震动服务
                    vibrator.vibrate(500); //震动一次
                    Intent intent = new Intent();
                    intent.setAction("uniscope.intent.action.leds.voice.start");
                    context.sendBroadcast(intent);
                } else if (Build.MODEL.equals("TW8")) {
                    Intent intent = new Intent();
                    intent.setAction(TW8_AUDIO_START_ACTION);
                    context.sendBroadcast(intent);
                }

                // Same rule as for video: language 2 picks the _en clip, and anything else picks
                // the plain clip.
                if (mpu.getPreviewEntity().getLanguage() == 2) {
                    PlayConfBell.playBell(context, R.raw.record_start_en);
                } else {
                    PlayConfBell.playBell(context, R.raw.record_start);
                }
            } else if (Build.MODEL.equals("msm8953 for arm64")) {//开灯 蜂鸣器语音提示
                // Id 9 here matches closeLedControl(context, 9) in END_AUDIO.
                HyteraLedControl.openLedControl(context, 9);
                if (mpu.getPreviewEntity().getVoice() == 0) {
                    if ("en".equals(Utils.getSystemLanguage(context))) {
                        PlayConfBell.playBell(context, R.raw.hytera_audio_start_en);
                    } else if ("ru".equals(Utils.getSystemLanguage(context))) {
                        PlayConfBell.playBell(context, R.raw.hytera_audio_start_ru);
                    } else if ("uz".equals(Utils.getSystemLanguage(context))) {
                        PlayConfBell.playBell(context, R.raw.hytera_audio_start_uz);
                    } else {
                        PlayConfBell.playBell(context, R.raw.hytera_audio_start_zh);
                    }
                } else {
                    // With a nonzero voice setting, audio start reuses the record-start tone, not
                    // a separate audio tone.
                    PlayConfBell.playBell(context, R.raw.hytera_record_start);
                }
            } else if (Build.MODEL.equals("T11")) {//黄灯持续亮
                // Paired with openYelloLed(false) in END_AUDIO.
                JyLedControl.openYelloLed(true);
                PlayConfBell.playBell(context, R.raw.av_start);
            } else if (Build.MODEL.equals("DSJ-BFTD1")) {
                //灯控为一体 亮黄灯
                YwdLedControl.openAudioFlash();
                PlayConfBell.playBell(context, R.raw.av_start);
            } else if (Build.MODEL.equals("MC1")) {
                // END_AUDIO sends YELLOW_LED_OFF to the same control.
                MC1AndC350LedControl.ControlMC1LED(MC1AndC350LedControl.YELLOW_LED_FLICKER);//黄灯闪烁
                PlayConfBell.playBell(context, R.raw.av_start);
            } else if (Utils.isC350()) {
                DeviceManager.getInstance().setLedColor(mpu.getPreviewActivity().getLedColorRgb(), false);
                PlayConfBell.playBell(context, R.raw.av_start);
            } else if (Build.MODEL.equals("instk8735_6ttb_c")) {
                // Paired with btxAudioLedControl(false) in END_AUDIO. This branch ignores the
                // language setting.
                BtxLedControl.btxAudioLedControl(true);
                PlayConfBell.playBell(context, R.raw.av_start);
            } else {
                // 蜂鸣器 (是传参数，内部控制黄灯)
                PlayConfBell.playBell(context, R.raw.av_start);
            }
        } else if (event == ActionEvent.END_RECORD) {
            // flag is passed on unchanged to stopRedLedFlash, the counterpart of the
            // startRedLedFlash call that StatusEvent.ON_RECORD makes with its own flag.
            if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A")) {
                PlayConfBell.playBell(context, R.raw.av_end);
                LedControl.stopRedLedFlash(flag);
            } else if (Build.MODEL.equals("DSJ") || Build.MODEL.equals("Z16-AEx")) {
                PlayConfBell.playBell(context, R.raw.av_end);
                // Index 0 is written first, then index 1. The comment at StatusEvent.ON_RECORD
                // gives which light each index drives.
                LedControlForDSJ.controlLed(0, "0x00ff00 0 0 0 0 0 0");
                LedControlForDSJ.controlLed(1, "0xff0000 0 0 0 0 0 0");//亮绿
            } else if (Build.MODEL.equals("4G_camera")) {
                // No sound at all on this model. At a camera height of 1080 nothing happens;
                // otherwise only the red GPIO started by StatusEvent.ON_RECORD is stopped.
                if (is1080P()) {
                } else {
                    InstkGpioControl.stopRedGpio(context);
                }
            } else if (Build.MODEL.equals("YL-T5")) {
                //蜂鸣器   红色灯熄灭  绿色灯亮
                PlayConfBell.playBell(context, R.raw.av_end);
                // Red goes off before green comes on. ledClose sets the same end state for this
                // model.
                LedControl.openRedLed(false);
                LedControl.openGreenLed(true);
            } else if (Build.MODEL.equals("len6737t_36_n")) {
                TyLedControl.videoLedClose(context);
                PlayConfBell.playBell(context, R.raw.av_end);
            } else if (Build.MODEL.equals("DX03")) {
                // The order is: videoLedClose, the yellow-off broadcast, green-on extras put on
                // the shared intent, the end sound, and only then the green broadcast.
                YCLedControl.videoLedClose();
                intent.setAction("com.meig.leds");
                intent.putExtra("LED_MODE", "led-y-rec-a");
                intent.putExtra("LED_STATE", false);//关黄灯
                context.sendBroadcast(intent);
                intent.putExtra("LED_MODE", "pwr-g-led");
                intent.putExtra("LED_STATE", true);//开绿灯
                PlayConfBell.playBell(context, R.raw.av_end);
                context.sendBroadcast(intent);
            } else if (Build.MODEL.equals("camera")) {
                // Stops the timer started by START_RECORD on this model.
                TkLedControl.stopTimer();
                PlayConfBell.playBell(context, R.raw.instk_click);
                try {
                    // Holds the calling thread for 500 ms so the two clicks are heard apart. If
                    // the thread is interrupted, the stack trace is printed and the second click
                    // plays at once. GPIO3 is opened after both clicks.
                    Thread.sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                PlayConfBell.playBell(context, R.raw.instk_click);
                //open green light
                InstkGpioControl.openGPIO("GPIO3", context);
            } else if (Build.MODEL.equals("ZW37")) {
                // Counterpart of openRecordFlash in START_RECORD. Here the light closes before the
                // click.
                Zw37LedControl.closeRecordFlash();
                PlayConfBell.playBell(context, R.raw.instk_click);
            } else if (Build.MODEL.equals("JW7127")) {
                PlayConfBell.playBell(context, R.raw.av_end);
                ZwLedControl.videoLedClose();
            } else if (Build.MODEL.equals("ZECN_S11") || Build.MODEL.equals("DSJ-AI") || Build.MODEL.equals("DSJ-LVGL1")) {
                //关闭录像 红灯熄灭
                LedControlForA9ZY.set_leds_state(4096);
                // Uses the state value set just above, which is the counterpart of the
                // START_RECORD value for these three models.
                PlayConfBell.playBell(context, R.raw.av_end);
            } else if (Build.MODEL.equals("ZW01") || Build.MODEL.equals("W08") || Build.MODEL.equals("ZW05") || Utils.isZW()) {
                // ZW05 is named in this list, so it clicks here even if isZW() is false for it.
                PlayConfBell.playBell(context, R.raw.instk_click);//蜂鸣器
                // Lights are left unchanged when the camera height is 1080 or getMediaDir()
                // returns nonzero. For example, height 720 with media dir 0 goes to the else
                // branch and switches the lights.
                if (is1080P() || mpu.getMediaDir() != 0) {
                } else {
                    if (Utils.isZW() || Build.MODEL.equals("ZW05")) {// 底层未控制指示灯
                        Zw02LedControl.stopYellowFlash();
                        // After stopping the flash, ZW devices show steady red. END_TRANSMISSION
                        // sets the same steady red when nothing is recording.
                        Zw02LedControl.openRedLight(true);
                    } else {
                        InstkGpioControl.stopRedGpio(context);
                    }
                }
            } else if (Utils.isZ128()) {
                // Counterpart of videoLedStart in START_RECORD. Here the light closes before the
                // end sound.
                HisenseZ1LedControl.videoLedClose();
                PlayConfBell.playBell(context, R.raw.av_end);
            } else if (Utils.isTW()) {
                //底层未生效，则采用震动提示
                if (Build.MODEL.equals("GD5")) {
                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);//获取系统震动服务
                    vibrator.vibrate(500); //震动一次
                    Intent intent = new Intent();
                    intent.setAction("uniscope.intent.action.leds.video.end");
                    context.sendBroadcast(intent);
                } else if (Build.MODEL.equals("TW8")) {
                    Intent intent = new Intent();
                    intent.setAction(TW8_VIDEO_END_ACTION);
                    context.sendBroadcast(intent);
                }

                // Language 2 selects the English end clip; any other value selects the plain clip.
                if (mpu.getPreviewEntity().getLanguage() == 2) {
                    PlayConfBell.playBell(context, R.raw.video_end_en);
                } else {
                    PlayConfBell.playBell(context, R.raw.video_end);
                }
            } else if (Build.MODEL.equals("msm8953 for arm64")) {//关灯 蜂鸣器语音提示
                // Closes id 8, which START_RECORD opened on this model.
                HyteraLedControl.closeLedControl(context, 8);
                if (mpu.getPreviewEntity().getVoice() == 0) {
                    if ("en".equals(Utils.getSystemLanguage(context))) {
                        PlayConfBell.playBell(context, R.raw.hytera_record_end_en);
                    } else if ("ru".equals(Utils.getSystemLanguage(context))) {
                        PlayConfBell.playBell(context, R.raw.hytera_record_end_ru);
                    } else if ("uz".equals(Utils.getSystemLanguage(context))) {
                        PlayConfBell.playBell(context, R.raw.hytera_record_end_uz);
                    } else {
                        PlayConfBell.playBell(context, R.raw.hytera_record_end_zh);
                    }
                } else {
                    PlayConfBell.playBell(context, R.raw.hytera_record_end);
                }
            } else if (Build.MODEL.equals("T11")) {//红灯熄灭
                // Counterpart of openRedLed(true) in START_RECORD.
                JyLedControl.openRedLed(false);
                PlayConfBell.playBell(context, R.raw.av_end);
            } else if (Build.MODEL.equals("h603t")) {//振动
                Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);//获取系统震动服务
                long[] pattern = {100, 400};//先等待100毫秒，再震动400毫秒
                vibrator.vibrate(pattern, -1);
                // Same buzz pattern as record start, followed by the English end clip whatever the
                // language is.
                PlayConfBell.playBell(context, R.raw.hytera_record_end_en);
            } else if (Build.MODEL.equals("DSJ-BFTD1")) {
                //正常亮绿灯
                YwdLedControl.closeRecordFlash();
                PlayConfBell.playBell(context, R.raw.av_end);
            } else if (Build.MODEL.equals("MC1")) {
                MC1AndC350LedControl.ControlMC1LED(MC1AndC350LedControl.RED_LED_OFF);//红灯熄灭
                PlayConfBell.playBell(context, R.raw.av_end);
            } else if (Utils.isC350()) {
                DeviceManager.getInstance().setLedColor(mpu.getPreviewActivity().getLedColorRgb(), false);
                PlayConfBell.playBell(context, R.raw.av_end);
            } else if (Build.MODEL.equals("instk8735_6ttb_c")) {
                // This model's record end uses the video_end clips chosen by language 2, while its
                // record start uses the hytera_record_start clips.
                BtxLedControl.btxVideoLedControl(false, mpu);
                if (mpu.getPreviewEntity().getLanguage() == 2) {
                    PlayConfBell.playBell(context, R.raw.video_end_en);
                } else {
                    PlayConfBell.playBell(context, R.raw.video_end);
                }
            } else {
                // 蜂鸣器 关红灯（是传参数，内部控制红灯）
                PlayConfBell.playBell(context, R.raw.av_end);
                // Quiet-mode end pattern: two 400 ms pulses separated by a 400 ms gap, 1.2 seconds
                // in all.
                if (mpu.getPreviewEntity().isQuietMode()) {
                    Log.d("TAG_TEST", "结束录像 震动");
                    long[] pattern = {0, 400, 400, 400};
                    mVibrator.vibrate(pattern, -1);
                }
            }
        } else if (event == ActionEvent.END_AUDIO) {
            // flag is passed on unchanged to stopYellowLedFlash, the counterpart of
            // startYellowLedFlash in StatusEvent.ON_AUDIO.
            if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A")) {
                PlayConfBell.playBell(context, R.raw.av_end);
                LedControl.stopYellowLedFlash(flag);
            } else if (Build.MODEL.equals("DSJ") || Build.MODEL.equals("Z16-AEx")) {
                PlayConfBell.playBell(context, R.raw.av_end);
                // The same two-index write as END_RECORD, with a different string for index 0.
                LedControlForDSJ.controlLed(0, "0xffff00 0 0 0 0 0 0");
                LedControlForDSJ.controlLed(1, "0xff0000 0 0 0 0 0 0");//亮绿
            } else if (Build.MODEL.equals("4G_camera")) {
                //蜂鸣器 关闭侧面警报灯
                PlayConfBell.playBell(context, R.raw.instk_click);
                // The click always plays. Only when the camera height is not 1080 is the yellow
                // GPIO started by StatusEvent.ON_AUDIO stopped.
                if (is1080P()) {
                } else {
                    InstkGpioControl.stopYellowGpio(context);
                }
            } else if (Build.MODEL.equals("YL-T5")) {
                //蜂鸣器   黄色灯熄灭  绿色灯亮
                PlayConfBell.playBell(context, R.raw.av_end);
                // Yellow goes off before green comes on, matching what ledClose leaves on this
                // model.
                LedControl.openYellowLed(false);
                LedControl.openGreenLed(true);
            } else if (Build.MODEL.equals("len6737t_36_n")) {
                TyLedControl.audioLedClose(context);
                PlayConfBell.playBell(context, R.raw.av_end);
            } else if (Build.MODEL.equals("DX03")) {//关黄灯  开绿灯
                // The audio light closes and the end sound plays before either broadcast. Then the
                // yellow-off and green-on pairs are each put and sent in turn.
                YCLedControl.audioLedClose();
                PlayConfBell.playBell(context, R.raw.av_end);
                intent.setAction("com.meig.leds");
                intent.putExtra("LED_MODE", "led-y-rec-a");
                intent.putExtra("LED_STATE", false);//关黄灯
                context.sendBroadcast(intent);
                intent.putExtra("LED_MODE", "pwr-g-led");
                intent.putExtra("LED_STATE", true);//开绿灯
                context.sendBroadcast(intent);
            } else if (Build.MODEL.equals("ZW01") || Build.MODEL.equals("W08") || Utils.isZW() || Build.MODEL.equals("ZW05")) {
                PlayConfBell.playBell(context, R.raw.instk_click);
                // Only the 1080 height test applies here. Unlike END_RECORD, there is no media-dir
                // test.
                if (is1080P()) {
                } else {
                    if (Utils.isZW() || Build.MODEL.equals("ZW05")) {
                        // Counterpart of startRedFlash in StatusEvent.ON_AUDIO. Other devices stop
                        // the yellow GPIO instead.
                        Zw02LedControl.stopRedFlash();
                    } else {
                        InstkGpioControl.stopYellowGpio(context);
                    }
                }
            } else if (Build.MODEL.equals("DSJ-AI") || Build.MODEL.equals("DSJ-LVGL1")) {
                //关闭录音 黄灯熄灭
                LedControlForA9ZY.set_leds_state(8192);
                // Uses the state value set just above, which is the counterpart of the START_AUDIO
                // value for these two models.
                PlayConfBell.playBell(context, R.raw.av_end);
            } else if (Utils.isTW()) {
                //底层未生效，则采用震动提示
                if (Build.MODEL.equals("GD5")) {
                    // GD5 buzzes once for 500 ms, then sends its own end action in a fresh Intent.
                    Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);//获取系统震动服务
                    vibrator.vibrate(500); //震动一次
                    Intent intent = new Intent();
                    intent.setAction("uniscope.intent.action.leds.voice.end");
                    context.sendBroadcast(intent);
                } else if (Build.MODEL.equals("TW8")) {
                    Intent intent = new Intent();
                    intent.setAction(TW8_AUDIO_END_ACTION);
                    context.sendBroadcast(intent);
                }

                // Language 2 selects record_end_en; any other value selects record_end.
                if (mpu.getPreviewEntity().getLanguage() == 2) {
                    PlayConfBell.playBell(context, R.raw.record_end_en);
                } else {
                    PlayConfBell.playBell(context, R.raw.record_end);
                }
            } else if (Build.MODEL.equals("msm8953 for arm64")) {//关灯 蜂鸣器语音提示
                // Closes id 9, which START_AUDIO opened.
                HyteraLedControl.closeLedControl(context, 9);
                if (mpu.getPreviewEntity().getVoice() == 0) {
                    if ("en".equals(Utils.getSystemLanguage(context))) {
                        PlayConfBell.playBell(context, R.raw.hytera_audio_end_en);
                    } else if ("ru".equals(Utils.getSystemLanguage(context))) {
                        PlayConfBell.playBell(context, R.raw.hytera_audio_end_ru);
                    } else if ("uz".equals(Utils.getSystemLanguage(context))) {
                        PlayConfBell.playBell(context, R.raw.hytera_audio_end_uz);
                    } else {
                        PlayConfBell.playBell(context, R.raw.hytera_audio_end_zh);
                    }
                } else {
                    PlayConfBell.playBell(context, R.raw.hytera_record_end);
                }
            } else if (Build.MODEL.equals("T11")) {//黄灯熄灭
                JyLedControl.openYelloLed(false);
                PlayConfBell.playBell(context, R.raw.av_end);
            } else if (Build.MODEL.equals("DSJ-BFTD1")) {
                //正常亮绿灯
                YwdLedControl.closeAudioFlash();
                PlayConfBell.playBell(context, R.raw.av_end);
            } else if (Build.MODEL.equals("MC1")) {
                MC1AndC350LedControl.ControlMC1LED(MC1AndC350LedControl.YELLOW_LED_OFF);//黄灯熄灭
                PlayConfBell.playBell(context, R.raw.av_end);
            } else if (Utils.isC350()) {
                DeviceManager.getInstance().setLedColor(mpu.getPreviewActivity().getLedColorRgb(), false);
                PlayConfBell.playBell(context, R.raw.av_end);
            } else if (Build.MODEL.equals("instk8735_6ttb_c")) {
                BtxLedControl.btxAudioLedControl(false);
                PlayConfBell.playBell(context, R.raw.av_end);
            } else {
                // 蜂鸣器 关黄灯（是传参数，内部控制黄灯）
                PlayConfBell.playBell(context, R.raw.av_end);
            }
        } else if (event == ActionEvent.POWER_SAVING) {
            // The same click on every model.
            PlayConfBell.playBell(context, R.raw.instk_click);
        } else if (event == ActionEvent.START_TRANSMISSION) {
            if (Build.MODEL.equals("msm8953 for arm64")) {
                // While this alert state is true, the method returns before any light or sound, so
                // transmission start is completely silent on that model.
                if (HyteraStorageCapacityControl.isHyteraAlertState()) {//处理中
                    return;
                }
            }
            // Lists the devices whose transmission state is shown with lights. At a camera height
            // of 1080 they, like every other model, get only the sound below.
            boolean isOpenLight = (Build.MODEL.equals("W08") || Build.MODEL.equals("ZW01") || Utils.isZW()
                    || Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05"));
            if (isOpenLight && !is1080P()) {
                if (Utils.isZW() || Build.MODEL.equals("ZW05")) {
                    // 底层未控制指示灯，模拟闪烁操作
                    Zw02LedControl.stopYellowFlash();
                    // The flash is stopped before it is started, so each transmission start begins
                    // from a stopped flash, even if recording had already started one.
                    Zw02LedControl.startYellowFlash(mpu);
                } else {
                    //外围灯控
                    InstkGpioControl.stopRedGpio(context);
                    // The same stop-then-start order for the external red GPIO.
                    InstkGpioControl.startRedGpio(context, mpu);
                }
            }
            // Every model reaches this sound unless the alert-state return above was taken.
            PlayConfBell.playBell(context, R.raw.transmission_audio);
        } else if (event == ActionEvent.END_TRANSMISSION) {
            // Transmission end plays no sound. After the flash stops, the lights go back to
            // showing recording if isRecord() is true. When nothing is recording, ZW devices show
            // steady red and GPIO devices leave red off.
            if (Build.MODEL.equals("W08") || Build.MODEL.equals("ZW01") || Utils.isZW() || Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05")) {
                if (is1080P()) {
                } else {
                    if (Utils.isZW() || Build.MODEL.equals("ZW05")) {
                        Zw02LedControl.stopYellowFlash();
                        if (mpu.getPreviewEntity().isRecord()) {
                            Zw02LedControl.startYellowFlash(mpu);
                        } else {
                            Zw02LedControl.openRedLight(true);
                        }
                    } else {
                        InstkGpioControl.stopRedGpio(context);
                        if (mpu.getPreviewEntity().isRecord()) {
                            InstkGpioControl.startRedGpio(context, mpu);
                        }
                    }
                }
            }
        } else if (event == ActionEvent.START_TALK) {
            // The same start tone on every model.
            PlayConfBell.playBell(context, R.raw.start);
        } else if (event == ActionEvent.SCAN_COMPLETED) {
            // The same tone on every model.
            PlayConfBell.playBell(context, R.raw.scan_completed);
        } else if (event == ActionEvent.MARK_FILE) {
            // File mark and cancel do nothing on any other model. With a nonzero voice setting,
            // both play the same key tone.
            if (Build.MODEL.equals("msm8953 for arm64")) {
                if (mpu.getPreviewEntity().getVoice() == 0) {
                    if ("en".equals(Utils.getSystemLanguage(context))) {
                        PlayConfBell.playBell(context, R.raw.hytera_mark_file_en);
                    } else if ("ru".equals(Utils.getSystemLanguage(context))) {
                        PlayConfBell.playBell(context, R.raw.hytera_mark_file_ru);
                    } else if ("uz".equals(Utils.getSystemLanguage(context))) {
                        PlayConfBell.playBell(context, R.raw.hytera_mark_file_uz);
                    } else {
                        PlayConfBell.playBell(context, R.raw.hytera_mark_file_zh);
                    }
                } else {
                    PlayConfBell.playBell(context, R.raw.hytera_key);
                }
            }
        } else if (event == ActionEvent.CANCEL_FILE) {
            if (Build.MODEL.equals("msm8953 for arm64")) {
                if (mpu.getPreviewEntity().getVoice() == 0) {
                    if ("en".equals(Utils.getSystemLanguage(context))) {
                        PlayConfBell.playBell(context, R.raw.hytera_cancel_mark_en);
                    } else if ("ru".equals(Utils.getSystemLanguage(context))) {
                        PlayConfBell.playBell(context, R.raw.hytera_cancel_mark_ru);
                    } else if ("uz".equals(Utils.getSystemLanguage(context))) {
                        PlayConfBell.playBell(context, R.raw.hytera_cancel_mark_uz);
                    } else {
                        PlayConfBell.playBell(context, R.raw.hytera_cancel_mark_zh);
                    }
                } else {
                    PlayConfBell.playBell(context, R.raw.hytera_key);
                }
            }
        } else if (event == ActionEvent.EMERGENCY_ALARM) {
            // Alarm on and off do nothing on other models.
            if (Build.MODEL.equals("msm8953 for arm64")) {
                if (mpu.getPreviewEntity().getVoice() == 0) {
                    if ("en".equals(Utils.getSystemLanguage(context))) {
                        PlayConfBell.playBell(context, R.raw.hytera_emergency_alarm_en);
                    } else if ("ru".equals(Utils.getSystemLanguage(context))) {
                        PlayConfBell.playBell(context, R.raw.hytera_emergency_alarm_ru);
                    } else if ("uz".equals(Utils.getSystemLanguage(context))) {
                        PlayConfBell.playBell(context, R.raw.hytera_emergency_alarm_uz);
                    } else {
                        PlayConfBell.playBell(context, R.raw.hytera_emergency_alarm_zh);
                    }
                } else {
                    PlayConfBell.playBell(context, R.raw.hytera_emergency_alarm);
                }
                // Id 3 is opened after the sound and is closed by CANCEL_ALARM.
                HyteraLedControl.openLedControl(context, 3);
            }
        } else if (event == ActionEvent.CANCEL_ALARM) {
            if (Build.MODEL.equals("msm8953 for arm64")) {
                if (mpu.getPreviewEntity().getVoice() == 0) {
                    if ("en".equals(Utils.getSystemLanguage(context))) {
                        PlayConfBell.playBell(context, R.raw.hytera_cancel_alarm_en);
                    } else if ("ru".equals(Utils.getSystemLanguage(context))) {
                        PlayConfBell.playBell(context, R.raw.hytera_cancel_alarm_ru);
                    } else if ("uz".equals(Utils.getSystemLanguage(context))) {
                        PlayConfBell.playBell(context, R.raw.hytera_cancel_alarm_uz);
                    } else {
                        PlayConfBell.playBell(context, R.raw.hytera_cancel_alarm_zh);
                    }
                } else {
                    PlayConfBell.playBell(context, R.raw.hytera_cancel_alarm);
                }
                // Closes id 3, the alarm light opened by EMERGENCY_ALARM.
                HyteraLedControl.closeLedControl(context, 3);
            }
        }
    }

    /**
     * 操作蜂鸣器、振动、灯效
     *
     * @param event event参数 用于控制灯效内容
     * @param flag  用于灯控  0 私用(主)灯 1为公用(副)灯
     */
    public static void WarningNotification(StatusEvent event, int flag) {

        // This overload only drives lights and never plays a sound. Models not named in a branch
        // do nothing. flag reaches the LedControl flash calls only for the first pair of models.
        if (event == StatusEvent.POWER_ON_STATE) {//正常开机亮绿灯
            if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A")) {
                LedControl.openGreenLed(true);
            }
        } else if (event == StatusEvent.POWER_OFF_STATE) {
            if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A")) {//关掉绿灯
                LedControl.openGreenLed(false);
            }
        } else if (event == StatusEvent.ON_RECORD) {//红灯闪烁
            if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A")) {
                // Flash started with the caller's flag. END_RECORD stops it with stopRedLedFlash.
                LedControl.startRedLedFlash(flag);
            } else if (Build.MODEL.equals("DSJ") || Build.MODEL.equals("Z16-AEx")) {
                // Writes only index 1. END_RECORD later writes both indexes to restore the idle
                // state.
                LedControlForDSJ.controlLed(1, "0x00ff00 1 2 2 2 2 2");//0 黄  1 红
            } else if (Build.MODEL.equals("YL-T5")) {
                //录像时 绿灯熄灭  红灯常亮
                LedControl.openGreenLed(false);
                // Green goes off before red comes on; END_RECORD reverses this order.
                LedControl.openRedLed(true);
            } else if (Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05") || Build.MODEL.equals("W08") || Build.MODEL.equals("ZW01") || Utils.isZW()) {
                //侧面警报灯 关黄亮红
                if (is1080P()) {
                    //亮灯 -1080P时无
                } else {
                    // Not run when the camera height is 1080. ZW devices simulate the flash in
                    // software: it is stopped before it is started, so a repeat ON_RECORD restarts
                    // the flash instead of adding to it.
                    if (Utils.isZW() || Build.MODEL.equals("ZW05")) {
                        // 底层未控制指示灯，模拟闪烁操作
                        Zw02LedControl.stopYellowFlash();
                        Zw02LedControl.startYellowFlash(mpu);
                    } else {
                        //外围灯控  亮红灯
                        InstkGpioControl.stopRedGpio(context);
                        // Same stop-then-start order for the external red GPIO, which END_RECORD
                        // and END_TRANSMISSION stop.
                        InstkGpioControl.startRedGpio(context, mpu);
                    }
                }
            }

        } else if (event == StatusEvent.ON_AUDIO) {//黄灯闪烁
            if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A")) {
                // END_AUDIO stops this flash with stopYellowLedFlash.
                LedControl.startYellowLedFlash(flag);
            } else if (Build.MODEL.equals("DSJ") || Build.MODEL.equals("Z16-AEx")) {
                LedControlForDSJ.controlLed(1, "0xffff00 1 2 2 2 2 2");//0 黄  1 红
            } else if (Build.MODEL.equals("YL-T5")) {
                //录音时 绿灯熄灭  黄灯亮
                LedControl.openGreenLed(false);
                // Green goes off and yellow comes on; END_AUDIO reverses this.
                LedControl.openYellowLed(true);
            } else if (Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05") || Build.MODEL.equals("W08") || Build.MODEL.equals("ZW01") || Utils.isZW()) {
                if (is1080P()) {
                    //亮灯 -1080P时无
                } else {
                    //侧面警报灯 黄灯
                    if (Utils.isZW() || Build.MODEL.equals("ZW05")) {// 底层未控制指示灯
                        // ZW audio uses the red flash, while ZW recording uses the yellow flash.
                        // END_AUDIO calls stopRedFlash to match.
                        Zw02LedControl.startRedFlash();
                    } else {
                        // END_AUDIO stops this GPIO with stopYellowGpio.
                        InstkGpioControl.startYellowGpio(context);
                    }
                }
            }
        }
    }

    /**
     * 关于机器异常提示的相关事件
     **/
    public static void WarningNotification(WarningEvent event) {
        // Two models get only their own low-battery click, with no clip choice and no timers. All
        // other models get a clip and, on two of them, a light timer.
        if (event == WarningEvent.POWER_LOW) {
            if (Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05")) {
                PlayConfBell.playBell(context, R.raw.instk_osmium);
            } else {
                if (Build.MODEL.equals("msm8953 for arm64")) {//蜂鸣器语音提示
                    if (mpu.getPreviewEntity().getVoice() == 0) {
                        if ("en".equals(Utils.getSystemLanguage(context))) {
                            PlayConfBell.playBell(context, R.raw.hytera_power_low_en);
                        } else if ("ru".equals(Utils.getSystemLanguage(context))) {
                            PlayConfBell.playBell(context, R.raw.hytera_power_low_ru);
                        } else if ("uz".equals(Utils.getSystemLanguage(context))) {
                            PlayConfBell.playBell(context, R.raw.hytera_power_low_uz);
                        } else {
                            PlayConfBell.playBell(context, R.raw.hytera_power_low_zh);
                        }
                    } else {
                        PlayConfBell.playBell(context, R.raw.hytera_power_low);
                    }
                } else {
                    // Every model other than the voice-clip model plays this default low-battery
                    // sound.
                    PlayConfBell.playBell(context, R.raw.osmium);
                }

                if (Build.MODEL.equals("camera")) {
                    TkLowPowerLedControl.startTimer(context);
                    // The thread is started right after startTimer. Java allows start() once per
                    // Thread object, so a second POWER_LOW on this model runs only if thread then
                    // refers to a Thread that has not been started.
                    TkLowPowerLedControl.thread.start();
                } else if (Build.MODEL.equals("ZW37")) {
                    // This model starts only a timer here, with no thread start.
                    Zw37LedControl.startTimer(context);
                }
            }
        } else if (event == WarningEvent.VIDEO_LOSS) {
            PlayConfBell.playBell(context, R.raw.loss);
        }
    }

    /**
     * 关于存储异常的预提示
     **/
    public static void WarningNotification(StorageExceptionEvent event, int flag) {
        // Each branch shows a long MPUToast with localized text and plays a sound. The exceptions
        // are the early return for insufficient storage on one model, and the two model-limited
        // events that do nothing elsewhere.
        if (event == StorageExceptionEvent.VIDEO_STORAGE_ERROR) {//视频存储错误
            if (Build.MODEL.equals("msm8953 for arm64")) {//蜂鸣器语音提示
                PlayConfBell.playBell(context, R.raw.hytera_error);
                MPUToast.makeText(context, context.getString(R.string.AbnormalMemoryCard), Toast.LENGTH_LONG).show();
            } else if (Build.MODEL.equals("h603t")) {//TTS语音提示
                MPUToast.makeText(context, context.getString(R.string.AbnormalMemoryCard), Toast.LENGTH_LONG).show();
                // Speaks a fixed English sentence through the application's TTS, whatever the
                // system language is.
                mpu.getTts().playText("please insert the sd card");
            } else {
                MPUToast.makeText(context, context.getString(R.string.VideoStorageError), Toast.LENGTH_LONG).show();
                // The same storage-error sound as the audio and photo errors below.
                PlayConfBell.playBell(context, R.raw.suffient);
            }
        } else if (event == StorageExceptionEvent.AUDIO_STORAGE_ERROR) {//音频存储错误
            MPUToast.makeText(context, context.getString(R.string.AudioStorageError), Toast.LENGTH_LONG).show();
            PlayConfBell.playBell(context, R.raw.suffient);
        } else if (event == StorageExceptionEvent.PHOTO_STORAGE_ERROR) {//照片存储错误
            MPUToast.makeText(context, context.getString(R.string.PhotoStorageError), Toast.LENGTH_LONG).show();
            PlayConfBell.playBell(context, R.raw.suffient);
        } else if (event == StorageExceptionEvent.STORAGE_INSUFFICIENT) {//存储空间不足
            if (Build.MODEL.equals("msm8953 for arm64")) {
                // Returns before the toast and the sound.
                return;//该机型单独走自己的流程
            }
            //该机型不需要显示 error code
            if (Build.MODEL.equals("DX03")) {
                MPUToast.makeText(context, context.getString(R.string.InsufficientStorage), Toast.LENGTH_LONG).show();
            } else {
                // Appends a fixed code. For example, the toast reads the InsufficientStorage text
                // followed by " error code:-120". DX03 shows the text alone.
                MPUToast.makeText(context, context.getString(R.string.InsufficientStorage) + " error code:-120", Toast.LENGTH_LONG).show();
            }
            PlayConfBell.playBell(context, R.raw.suffient);
        } else if (event == StorageExceptionEvent.FILE_DELETE_ERROR) {//删除文件出错
            // flag becomes the shown code. For example, flag 3 gives the FileDeleteError text
            // followed by " error code:3".
            MPUToast.makeText(context, context.getString(R.string.FileDeleteError) + " error code:" + flag, Toast.LENGTH_LONG).show();
            PlayConfBell.playBell(context, R.raw.delete_error);
        } else if (event == StorageExceptionEvent.HYTERA_STORAGE_INSUFFICIENT) {//存储空间不足
            if (Build.MODEL.equals("msm8953 for arm64")) {//蜂鸣器 语音提示
                if (mpu.getPreviewEntity().getVoice() == 0) {
                    if ("en".equals(Utils.getSystemLanguage(context))) {
                        PlayConfBell.playBell(context, R.raw.hytera_storage_insufficient_en);
                    } else if ("ru".equals(Utils.getSystemLanguage(context))) {
                        PlayConfBell.playBell(context, R.raw.hytera_storage_insufficient_ru);
                    } else if ("uz".equals(Utils.getSystemLanguage(context))) {
                        PlayConfBell.playBell(context, R.raw.hytera_storage_insufficient_uz);
                    } else {
                        PlayConfBell.playBell(context, R.raw.hytera_storage_insufficient_zh);
                    }
                } else {
                    PlayConfBell.playBell(context, R.raw.hytera_storage_insufficient);
                }
                // Opens light id 5 after the sound and before the toast. This file never closes id
                // 5.
                HyteraLedControl.openLedControl(context, 5);
                MPUToast.makeText(context, context.getString(R.string.InsufficientStorage), Toast.LENGTH_LONG).show();
            }
        } else if (event == StorageExceptionEvent.HYTERA_STORAGE_FULL) {//存储空间已满
            if (Build.MODEL.equals("msm8953 for arm64")) {//蜂鸣器 语音提示
                if (mpu.getPreviewEntity().getVoice() == 0) {
                    if ("en".equals(Utils.getSystemLanguage(context))) {
                        PlayConfBell.playBell(context, R.raw.hytera_storage_full_en);
                    } else if ("ru".equals(Utils.getSystemLanguage(context))) {
                        PlayConfBell.playBell(context, R.raw.hytera_storage_full_ru);
                    } else if ("uz".equals(Utils.getSystemLanguage(context))) {
                        PlayConfBell.playBell(context, R.raw.hytera_storage_full_uz);
                    } else {
                        PlayConfBell.playBell(context, R.raw.hytera_storage_full_zh);
                    }
                } else {
                    PlayConfBell.playBell(context, R.raw.hytera_storage_full);
                }
                // Opens light id 6. Like id 5, it is never closed in this file.
                HyteraLedControl.openLedControl(context, 6);
                MPUToast.makeText(context, context.getString(R.string.FullStorage), Toast.LENGTH_LONG).show();
            }
        } else if (event == StorageExceptionEvent.HYTERA_STORAGE_NOT_MOUNTED) {//存储卡未挂载，存储卡异常
            // This event and NOT_WRITE have no model check, so they run on every model, using the
            // same error tone with different toast text.
            PlayConfBell.playBell(context, R.raw.hytera_error);
            MPUToast.makeText(context, context.getString(R.string.MemoryCardNotMount), Toast.LENGTH_LONG).show();
        } else if (event == StorageExceptionEvent.HYTERA_STORAGE_NOT_WRITE) {//存储卡未知原因写入异常
            PlayConfBell.playBell(context, R.raw.hytera_error);
            MPUToast.makeText(context, context.getString(R.string.MemoryCardNotWrite), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 关掉红灯和黄灯
     */
    public static void ledClose() {
        // Only these three models change anything; others return without effect. Red and yellow go
        // off on all three, and YL-T5 then turns green on, the same idle state its END_ handlers
        // set.
        if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A") || Build.MODEL.equals("YL-T5")) {
            LedControl.openRedLed(false);
            LedControl.openYellowLed(false);
            if (Build.MODEL.equals("YL-T5")) {
                //绿灯常亮
                LedControl.openGreenLed(true);
            }
        }
    }

    /**
     * 是否是1080P
     * true  1080P
     */
    private static boolean is1080P() {
        // Compares only the height of the current camera parameters, read on each call. For
        // example, 1920x1080 and 1440x1080 both give true, and 1280x720 gives false. Callers use
        // true to skip their side-light changes.
        return mpu.getCameraParam().height == 1080;
    }
}
