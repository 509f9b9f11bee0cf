/*
 * Holds the action strings for an in-app dialog channel and for the key, sensor and system events
 * that several device models broadcast, and attaches receivers to them. sendDialogBroadCast and
 * sendDialogBroadCastWithData post on one private action with a string under "DialogBroadCast"
 * and, for the second method, a second string under "DialogBroadCast.Data".
 * registerBoradcastReceiver builds a single IntentFilter from three sources: actions added for
 * every device, one model-specific group picked by Build.MODEL, and a further group from
 * addAction_A9_ZY_ZFY. It then registers the caller's receiver for all of them. That receiver
 * therefore gets dialog messages and hardware events alike and has to branch on the intent's
 * action.
 */
package com.mivibex.dialog;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.mivibex.common.Utils;

/**
 * 用来和对话框通信
 */
public class DialogBroadCast {


    /**
     * Added to the filter on every device, along with ACTION_CAPTURE, ACTION_TALK and ACTION_MIC
     * below.
     */
    public static final String ACTION_RECORD = "zzx_action_record";

    public static final String ACTION_CAPTURE = "zzx_action_capture";

    public static final String ACTION_MIC = "zzx_action_mic";

    public static final String ACTION_TALK = "zzx_action_ppt";

    /**
     * Registered only in the single-action model branch of registerBoradcastReceiver that matches
     * this group's model string.
     */
    public static final String ACTION_BROAD_MC1_KEYEVENT = "com.tonmx.app.key.event.Action";
    public static final int ACTION_BROAD_QICHENG_MIRROR_OK_KEYVALUE_SHORT = 41232;

    /**
     * Registered on every device, unlike the model-specific groups that follow.
     */
    public static final String ACTION_BROAD_QICHENG_MIRROR = "com.yunovo.mirror.wrc";



    /**
     * In its one model branch, the filter takes the up and long-press actions of each key in this
     * group, and the down action only for the flashlight key.
     */
    public static final String ACTION_BROAD_ZY_RECORD_DOWN = "rinlink.hotkey.video.down";
    public static final String ACTION_BROAD_ZY_RECORD_UP = "rinlink.hotkey.video.up";
    public static final String ACTION_BROAD_ZY_RECORD_LONGPRESS = "rinlink.hotkey.video.longpress";

    public static final String ACTION_BROAD_ZY_PHOTO_DOWN = "rinlink.hotkey.camera.down";
    public static final String ACTION_BROAD_ZY_PHOTO_UP = "rinlink.hotkey.camera.up";
    public static final String ACTION_BROAD_ZY_PHOTO_LONGPRESS = "rinlink.hotkey.camera.longpress";

    public static final String ACTION_BROAD_ZY_SOS_DOWN = "rinlink.hotkey.sos.down";
    public static final String ACTION_BROAD_ZY_SOS_UP = "rinlink.hotkey.sos.up";
    public static final String ACTION_BROAD_ZY_SOS_LONGPRESS = "rinlink.hotkey.sos.longpress";

    public static final String ACTION_BROAD_ZY_LIGHT_DOWN = "rinlink.hotkey.falshlight.down";
    public static final String ACTION_BROAD_ZY_LIGHT_UP = "rinlink.hotkey.falshlight.up";
    public static final String ACTION_BROAD_ZY_LIGHT_LONGPRESS = "rinlink.hotkey.falshlight.longpress";


    //V90
    public static final String ACTION_BROAD_DATANG_V90_PTT_DOWN = "com.dtt.hotkey.ptt.down";
    /**
     * All six actions of this group are registered together in a single model branch.
     */
    public static final String ACTION_BROAD_DATANG_V90_PTT_UP = "com.dtt.hotkey.ptt.up";
    public static final String ACTION_BROAD_DATANG_V90_CAMERA = "com.dtt.hotkey.camera";
    public static final String ACTION_BROAD_DATANG_V90_VIDEO = "com.dtt.hotkey.vedio.short";
    public static final String ACTION_BROAD_DATANG_V90_AUDIO = "com.dtt.hotkey.audio.short";
    public static final String ACTION_BROAD_DATANG_V90_SOS = "com.dtt.hotkey.sos";


    //e-mirror
    public static final String ACTION_BROAD_PICTURE = "com.rmt.android.PICTURES";
    /**
     * Registered together with ACTION_BROAD_PICTURE in one model branch.
     */
    public static final String ACTION_BROAD_RECORD = "com.rmt.android.RECORDING";

    //YL-T5
    public static final String ACTION_BROAD_YULONG_INFRARED = "com.yl.sensor.lighttrig";
    /**
     * Together with the infrared action above, all five actions of this group go into one model
     * branch.
     */
    public static final String ACTION_BROAD_YULONG_SOS = "com.yl.sos.alert";
    public static final String ACTION_BROAD_YULONG_PTT_DOWN = "com.yl.ptt.keydown";
    public static final String ACTION_BROAD_YULONG_PTT_UP = "com.yl.ptt.keyup";
    public static final String ACTION_BROAD_YULONG_MARK = "com.yl.operate.imp";//自定义标记键

    //LVGL IR
    public static final String ACTION_BROAD_LVGL_ZY_IR = "android.intent.action.INFRARED_STATE";
    /**
     * These are added only through addAction_A9_ZY_ZFY. It takes the ID action for two models and,
     * besides it, either the PTT pair or the IR action above. The camera, SOS and record key-up
     * actions are not part of either set.
     */
    public static final String ACTION_BROAD_A9_ZY_ID = "com.android.action.set_zyf_id";
    public static final String ACTION_BROAD_A9_ZY_CAMERA = "com.android.action.CAMERA_KEYUP";
    public static final String ACTION_BROAD_A9_ZY_SOS = "com.android.action.RECORDSOUND_KEYUP";
    public static final String ACTION_BROAD_A9_ZY_RECORD = "com.android.action.RECORD_KEYUP";
    public static final String ACTION_BROAD_A9_ZY_PTT_DOWN = "com.android.action.PTT_KEYDOWN";
    public static final String ACTION_BROAD_A9_ZY_PTT_UP = "com.android.action.PTT_KEYUP";


    //TW_GD5
    public static final String ACTION_BROAD_GD5_CELL = "com.uni.hall_sensor_change";




    //W08 ZW01
    public static final String ACTION_BROAD_W08_ZW01_F7_DOWN = "com.creator.android.KEYCODE_F7_DOWN";
    /**
     * Registered as a group in the branch that matches either of two model strings.
     */
    public static final String ACTION_BROAD_W08_ZW01_F7_UP = "com.creator.android.KEYCODE_F7_UP";
    public static final String ACTION_BROAD_W08_ZW01_F1_LONG_PRESS = "com.creator.android.KEYCODE_F1_LONG_PRESS";

    //JW7127
    public static final String ACTION_BROAD_ZW_F1_DOWN="com.creator.android.KEYCODE_F1_DOWN";
    /**
     * This three-action set is what the model tested first in the branch chain registers.
     */
    public static final String ACTION_BROAD_ZW_F2_UP="com.creator.android.KEYCODE_F2_UP";
    public static final String ACTION_BROAD_ZW_F2_DOWN="com.creator.android.KEYCODE_F2_DOWN";



    //z1
    public static final String ACTION_BROAD_HISENSE_Z1_PTT_DOWN = "android.intent.action.ACTION_PTTKEY_DOWN";
    /**
     * Two branches draw on this group. The Utils.isZ128() branch takes PTT down/up plus SOS up and
     * long-press. A later model branch takes the video, audio, photo and SOS down actions,
     * together with SOS long-press and the PTT pair.
     */
    public static final String ACTION_BROAD_HISENSE_Z1_PTT_UP = "android.intent.action.ACTION_PTTKEY_UP";
    public static final String ACTION_BROAD_HISENSE_Z1_PTT_LONGPRESS = "android.intent.action.ACTION_PTT_LONG_PRESS";
    public static final String ACTION_BROAD_HISENSE_Z1_SOS_DOWN = "android.intent.action.ACTION_SOS_DOWN";
    public static final String ACTION_BROAD_HISENSE_Z1_SOS_UP = "android.intent.action.ACTION_SOS_UP";
    public static final String ACTION_BROAD_HISENSE_Z1_SOS_LONGPRESS = "android.intent.action.ACTION_SOS_LONG_PRESS";
    public static final String ACTION_BROAD_HISENSE_Z1_PHOTO_DOWN = "android.intent.action.ACTION_CAMERA_DOWN";
    public static final String ACTION_BROAD_HISENSE_Z1_AUDIO_DOWN = "android.intent.action.ACTION_RECORD_DOWN";
    public static final String ACTION_BROAD_HISENSE_Z1_VIDEO_DOWN = "android.intent.action.ACTION_VIDEO_DOWN";
    public static final String ACTION_BROAD_HISENSE_Z1_VIDEO_UP = "android.intent.action.ACTION_VIDEO_UP";
    public static final String ACTION_BROAD_HISENSE_Z1_PHOTO_UP = "android.intent.action.ACTION_CAMERA_UP";
    public static final String ACTION_BROAD_HISENSE_Z1_AUDIO_UP = " android.intent.action.ACTION_RECORD_UP";
    public static final String ACTION_BROAD_HISENSE_Z1_VIDEO_LONGPRESS = "android.intent.action.ACTION_VIDEO_LONG_PRESS";
    public static final String ACTION_BROAD_HISENSE_Z1_AUDIO_LONGPRESS = "android.intent.action.ACTION_RECORD_LONG_PRESS";
    public static final String ACTION_BROAD_HISENSE_Z1_PHOTO_LONGPRESS = "android.intent.action.ACTION_CAMERA_LONG_PRESS";




    //instk8735_6ttb_c ptt  --PTT--Push To Talk简称
    public static final String ACTION_BROAD_BTX_PPTDOWN = "android.intent.action.PPTEVEVT_ACTION_DOWN";
    /**
     * Registered as a pair in one model branch.
     */
    public static final String ACTION_BROAD_BTX_PPTUP = "android.intent.action.PPTEVEVT_ACTION_UP";


    //DSJ-HIKN1A1
    public static final String ACTION_BROAD_HIK_RECORD = "com.hikvision.keyevent.RECORD";
    /**
     * All six go into the only branch that also raises the filter priority.
     */
    public static final String ACTION_BROAD_HIK_AUDIO = "com.hikvision.keyevent.AUDIO";
    public static final String ACTION_BROAD_HIK_CAPTURE = "com.hikvision.keyevent.CAPTURE";
    public static final String ACTION_BROAD_HIK_PPTCONN = "com.hikvision.keyevent.PPTConn";
    public static final String ACTION_BROAD_HIK_PPTDISCONN = "com.hikvision.keyevent.PPTDisConn";
    public static final String ACTION_BROAD_HIK_ALARM = "com.hikvision.keyevent.ALARM";

    //其他按键广播
    public static final String ACTION_BROAD_OTHER_KEY = "com.key.broadcast";
    /**
     * The ON/OFF pair is added on every device after the model chain. ACTION_BROAD_OTHER_KEY is
     * added only in the branch that also takes the record down/up pair.
     */
    public static final String ACTION_BROAD_RMT_ON_AVIN = "com.rmt.android.ON_AVIN";
    public static final String ACTION_BROAD_RMT_OFF_AVIN = "com.rmt.android.OFF_AVIN";

    public static final String ACTION_BROAD_DOWN_RECORD = "com.key.videorecord.down";
    public static final String ACTION_BROAD_UP_RECORD = "com.key.videorecord.up";

    /**
     * Added in both paths of its model branch.
     */
    public static final String ACTION_BROAD_DISASSEMBLE_SHELL="com.zenlezo.DISASSEMBLE_SHELL";

    /**
     * Registered alone in the last branch of the model chain.
     */
    public static final String ACTION_BROAD_ZW37_POWER_UP="com.rinlink.KEYCODE_POWER_UP";


    //对话框通信广播
    private static final String ACTION_BROAD_DIALOG = "mpu.borad.dialog";


    //发送信息
    public static void sendDialogBroadCast(String broadCastMesg, Context context) {
        // Sent as an implicit broadcast under the extra key "DialogBroadCast". No data extra is
        // set, so a receiver reading "DialogBroadCast.Data" from this intent gets null.
        Intent intent = new Intent(ACTION_BROAD_DIALOG);
        intent.putExtra("DialogBroadCast", broadCastMesg);
        context.sendBroadcast(intent);
    }

    //发送信息
    public static void sendDialogBroadCastWithData(String broadCastMesg, String data, Context context) {
        // Uses the same key as sendDialogBroadCast plus a second string under
        // "DialogBroadCast.Data". Receivers can tell the two calls apart by whether that extra is
        // present.
        Intent intent = new Intent(ACTION_BROAD_DIALOG);
        intent.putExtra("DialogBroadCast", broadCastMesg);
        intent.putExtra("DialogBroadCast.Data", data);
        context.sendBroadcast(intent);
    }

    //注册广播
    public static void registerBoradcastReceiver(Context context, BroadcastReceiver broadcastReceiver) {
        // One filter carries every action, so the receiver sees all of them through a single
        // onReceive and is unregistered once, using the same receiver object.
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_BROAD_DIALOG);
        filter.addAction(ACTION_RECORD);
        filter.addAction(ACTION_CAPTURE);
        filter.addAction(ACTION_TALK);
        filter.addAction(ACTION_MIC);
        filter.addAction(ACTION_BROAD_QICHENG_MIRROR);

        // The model tests form one else-if chain. Build.MODEL must match exactly, the first
        // matching test wins, and at most one model group is added. For example, a device for
        // which Utils.isZ128() is true gets only that branch's four actions, even if a later test
        // would also match.
        if(Build.MODEL.equals("JW7127"))
        {
            filter.addAction(ACTION_BROAD_ZW_F1_DOWN);
            filter.addAction(ACTION_BROAD_ZW_F2_DOWN);
            filter.addAction(ACTION_BROAD_ZW_F2_UP);
        }
        else if(Utils.isZ128())
        {
            filter.addAction(ACTION_BROAD_HISENSE_Z1_PTT_DOWN);
            filter.addAction(ACTION_BROAD_HISENSE_Z1_PTT_UP);
            filter.addAction(ACTION_BROAD_HISENSE_Z1_SOS_UP);
            filter.addAction(ACTION_BROAD_HISENSE_Z1_SOS_LONGPRESS);
        } else if (Build.MODEL.equals("W08") || Build.MODEL.equals("ZW01")) {
            filter.addAction(ACTION_BROAD_W08_ZW01_F7_DOWN);
            filter.addAction(ACTION_BROAD_W08_ZW01_F7_UP);
            filter.addAction(ACTION_BROAD_W08_ZW01_F1_LONG_PRESS);
        } else if (Build.MODEL.equals("T8")) {
            // Screen on/off are system broadcasts that only a receiver registered in code can get,
            // which is how this one is registered.
            filter.addAction("android.intent.action.SCREEN_ON");
            filter.addAction("android.intent.action.SCREEN_OFF");
        } else if (Build.MODEL.equals("YL-T5")) {
            filter.addAction(ACTION_BROAD_YULONG_INFRARED);
            filter.addAction(ACTION_BROAD_YULONG_SOS);
            filter.addAction(ACTION_BROAD_YULONG_PTT_DOWN);
            filter.addAction(ACTION_BROAD_YULONG_PTT_UP);
            filter.addAction(ACTION_BROAD_YULONG_MARK);
        } else if (Build.MODEL.equals("DATANG V90")) {
            filter.addAction(ACTION_BROAD_DATANG_V90_PTT_UP);
            filter.addAction(ACTION_BROAD_DATANG_V90_PTT_DOWN);
            filter.addAction(ACTION_BROAD_DATANG_V90_CAMERA);
            filter.addAction(ACTION_BROAD_DATANG_V90_VIDEO);
            filter.addAction(ACTION_BROAD_DATANG_V90_AUDIO);
            filter.addAction(ACTION_BROAD_DATANG_V90_SOS);
        } else if (Build.MODEL.equals("E-Mirror")) {
            filter.addAction(ACTION_BROAD_PICTURE);
            filter.addAction(ACTION_BROAD_RECORD);
        } else if (Utils.isTW()) {
            filter.addAction(ACTION_BROAD_GD5_CELL);
        } else if (Build.MODEL.equals("msm8953 for arm64")){
            if(!"VM750".equals("")){
                filter.addAction(ACTION_BROAD_UP_RECORD);
                filter.addAction(ACTION_BROAD_DOWN_RECORD);
                filter.addAction(ACTION_BROAD_OTHER_KEY);
                filter.addAction(ACTION_BROAD_DISASSEMBLE_SHELL);
            }else {
                filter.addAction(ACTION_BROAD_DISASSEMBLE_SHELL);
            }
        } else if(Build.MODEL.equals("DSJ-HISZ2A1")){
            filter.addAction(ACTION_BROAD_HISENSE_Z1_VIDEO_DOWN);
            filter.addAction(ACTION_BROAD_HISENSE_Z1_AUDIO_DOWN);
            filter.addAction(ACTION_BROAD_HISENSE_Z1_PHOTO_DOWN);
            filter.addAction(ACTION_BROAD_HISENSE_Z1_SOS_DOWN);
            filter.addAction(ACTION_BROAD_HISENSE_Z1_SOS_LONGPRESS);
            filter.addAction(ACTION_BROAD_HISENSE_Z1_PTT_DOWN);
            filter.addAction(ACTION_BROAD_HISENSE_Z1_PTT_UP);
        } else if(Build.MODEL.equals("DSJ-HIKN1A1/32G/GLE")){
            // The priority is set on the shared filter, so it also covers the common actions added
            // before and after this branch. It only affects the delivery order of ordered
            // broadcasts.
            filter.setPriority(1000);
            filter.addAction(ACTION_BROAD_HIK_RECORD);
            filter.addAction(ACTION_BROAD_HIK_AUDIO);
            filter.addAction(ACTION_BROAD_HIK_CAPTURE);
            filter.addAction(ACTION_BROAD_HIK_PPTCONN);
            filter.addAction(ACTION_BROAD_HIK_PPTDISCONN);
            filter.addAction(ACTION_BROAD_HIK_ALARM);
        } else if(Build.MODEL.equals("instk8735_6ttb_c")){
            filter.addAction(ACTION_BROAD_BTX_PPTDOWN);
            filter.addAction(ACTION_BROAD_BTX_PPTUP);
        }else if(Build.MODEL.equals("h603t")){
            filter.addAction(ACTION_BROAD_ZY_RECORD_UP);
            filter.addAction(ACTION_BROAD_ZY_RECORD_LONGPRESS);
            filter.addAction(ACTION_BROAD_ZY_PHOTO_UP);
            filter.addAction(ACTION_BROAD_ZY_PHOTO_LONGPRESS);
            filter.addAction(ACTION_BROAD_ZY_SOS_UP);
            filter.addAction(ACTION_BROAD_ZY_SOS_LONGPRESS);
            filter.addAction(ACTION_BROAD_ZY_LIGHT_UP);
            filter.addAction(ACTION_BROAD_ZY_LIGHT_DOWN);
            filter.addAction(ACTION_BROAD_ZY_LIGHT_LONGPRESS);
        }else if(Build.MODEL.equals("MC1")){
            filter.addAction(ACTION_BROAD_MC1_KEYEVENT);
        }else if(Build.MODEL.equals("ZW37")){
            filter.addAction(ACTION_BROAD_ZW37_POWER_UP);
        }
        // Added after the chain for every model.
        filter.addAction(ACTION_BROAD_RMT_ON_AVIN);
        filter.addAction(ACTION_BROAD_RMT_OFF_AVIN);
        // The system hotspot state change, heard on every model.
        filter.addAction("android.net.wifi.WIFI_AP_STATE_CHANGED");

        // Runs after the chain, whichever branch matched, so its actions can combine with any
        // model group.
        addAction_A9_ZY_ZFY(filter);
        // The caller has to keep the receiver object in order to unregister it later from the same
        // context.
        context.registerReceiver(broadcastReceiver, filter);
    }

    /**
     * 增加 A9 按钮广播
     */
    private static void addAction_A9_ZY_ZFY(IntentFilter filter) {

        // Two exact model names select what is added here; any other model adds nothing.
        if (Build.MODEL.equals("DSJ-AI")) {
            filter.addAction(ACTION_BROAD_A9_ZY_PTT_DOWN);
            filter.addAction(ACTION_BROAD_A9_ZY_PTT_UP);

            filter.addAction(ACTION_BROAD_A9_ZY_ID);
        } else if (Build.MODEL.equals("DSJ-LVGL1")) {
            //IR 开关广播
            filter.addAction(ACTION_BROAD_A9_ZY_ID);
            // Listened for together with the ID action on this second model.
            filter.addAction(ACTION_BROAD_LVGL_ZY_IR);

        }

    }
}
