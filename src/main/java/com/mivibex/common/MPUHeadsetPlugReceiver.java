/*
 * Reacts to Bluetooth headset connection, wired headset plug and audio-becoming-noisy broadcasts.
 * Each one updates the headset flag in the application's preview entity. When VideoPreviewUI
 * reports that PTT state is usable, a connect or plug switches it with SetDir(12) and a removal
 * switches it with SetDir(8), showing a toast when isConfZCR is false. Three models ignore every
 * event, and GD5 ignores wired plug events only.
 */
package com.mivibex.common;

import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.widget.Toast;

import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.view.VideoPreviewUI;

/**
 * 耳机改变广播接收器
 */
public class MPUHeadsetPlugReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        // Assumes the application object is an MPUApplication; the cast throws otherwise.
        MPUApplication mpu = (MPUApplication) context.getApplicationContext();
        String action = intent.getAction();
        // 音频插拔事件：
        // 耳机插入：intent.state=1； MIC获得intent.microphone=1, HEADPHONE获得intent.microphone=0 无法判断有MIC
        // 耳机拔出：intent.state=0；
        // 外接扬声器：intent.state=0
        // 对于BUILD.MODEL=GD5，忽略耳机插拔事件。

       if(Build.MODEL.equals("aeon6735_65c_s_l1") || Build.MODEL.equals("V6-K") || Build.MODEL.equals("camera")) {

        }
        else if (BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED.equals(action)) {
            // Only STATE_CONNECTED is acted on and other states are ignored, so losing a headset
            // is handled only in the noisy branch below.
            int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, -1);
            if (state == BluetoothProfile.STATE_CONNECTED) {
                //有MIC(蓝牙耳机),启用手持通话，PTT功能有效。插耳机时优先
                mpu.getPreviewEntity().setHaveHeadset(true);
                if (VideoPreviewUI.getInstance(context).pttStateIsOK()) {// 恢复PTT预览
                    VideoPreviewUI.getInstance(context).SetDir(12);
                    if (!VideoPreviewUI.getInstance(context).isConfZCR()) {// 释放PTT失败，恢复PTT
                        // A duration of 0 is Toast.LENGTH_SHORT.
                        Toast.makeText(context, R.string.TalkFree,  0).show();
                    }
                }

            }
        } else if (Intent.ACTION_HEADSET_PLUG.equals(action)) {// 耳机插入 or 耳机拔出
            if (Build.MODEL.equals("GD5")) return;
            // Only state 1 (plugged in) is handled. An unplug relies on the noisy broadcast, and a
            // missing state extra does nothing.
            if (intent.hasExtra("state")) {
                if (intent.getIntExtra("state", 0) == 1) {  // 耳机插入

                    //有MIC(带耳麦的耳机),启用手持通话，PTT功能有效。插耳机时优先
                    mpu.getPreviewEntity().setHaveHeadset(true);
                    if (VideoPreviewUI.getInstance(context).pttStateIsOK()) {// 恢复PTT预览
                        VideoPreviewUI.getInstance(context).SetDir(12);
                        if (!VideoPreviewUI.getInstance(context).isConfZCR()) {// 释放PTT失败，恢复PTT
                            Toast.makeText(context, R.string.TalkFree, 0).show();
                        }
                    }
                }
            }
        } else if (AudioManager.ACTION_AUDIO_BECOMING_NOISY.equals(action)) {   // 拔出耳机 or 外接扬声器[这种模式可用蓝牙耳机也可用手持通话]
            //关闭手持通话，PTT功能暂停，从蓝牙耳机切换到非蓝牙耳机时调用
            mpu.getPreviewEntity().setHaveHeadset(false);
            // The headset flag above is cleared whether or not PTT is usable; only the direction
            // switch and the toast depend on this check.
            if (VideoPreviewUI.getInstance(context).pttStateIsOK()) {
                VideoPreviewUI.getInstance(context).SetDir(8);
                if (!VideoPreviewUI.getInstance(context).isConfZCR()) {// 恢复默认
                    Toast.makeText(context, R.string.PTTSpeak, 0).show();
                }
            }
        }
    }

}
