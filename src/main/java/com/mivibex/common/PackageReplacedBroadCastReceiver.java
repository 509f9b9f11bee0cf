/*
 * When the broadcast arrives, does nothing if a task of the com.mivibex.mpu package is running;
 * otherwise shows an update-complete toast and launches VideoPreviewActivity.
 */
package com.mivibex.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.mivibex.mpu.R;
import com.mivibex.mpu.VideoPreviewActivity;

/**
 * MPU更新广播处理
 */
public class PackageReplacedBroadCastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if(RunningAppTool.isRunningApp(context,"com.mivibex.mpu")){
            return;
        }
        OrientationToast.makeText(context, context.getString(R.string.UpdateComplete), Toast.LENGTH_SHORT).show();
        Intent preViewActivity = new Intent(context, VideoPreviewActivity.class);
        // NEW_TASK is required because a receiver's context is not an Activity.
        preViewActivity.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(preViewActivity);
    }
}
