package com.mivibex.mpu.process;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.mivibex.bean.JNIMessage;
import com.mivibex.camera.ConnectHandler;
import com.mivibex.common.ExtCamHotPlug;
import com.mivibex.common.PostExtcam;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.mpu.service.MPUService;

/**
 * USB camera hotplug from the native core: "extcam.hotplug" with ExtCamHotPlug JSON in S_RESULT.
 * A plugged camera node is made readable and then probed through PostExtcam; an unplug runs the
 * app's external-camera disconnect handling.
 */
public class ExtCamHotPlugProcess implements Process {
    private static final String TAG = "ExtCamHotPlugProcess";
    private Context context;
    private MPUService.Connection mConnection;
    private MPUApplication mpu;

    public ExtCamHotPlugProcess(Context context, MPUService.Connection mConnection) {
        super();
        this.context = context;
        this.mConnection = mConnection;
        mpu = (MPUApplication) context.getApplicationContext();
    }

    @Override
    public boolean process(JNIMessage jniMessage) {
        if ("extcam.hotplug".equals(jniMessage.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_ID.getName()))) {
            String result = jniMessage.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_RESULT.getName());
            Log.d(TAG, "extcam.hotplug " + result);
            if (result != null && !result.equals("")) {
                ExtCamHotPlug hotPlug = new Gson().fromJson(result, ExtCamHotPlug.class);
                mpu.setHotPlug(hotPlug);
                if (hotPlug.iAction == 0) {
                    String device = hotPlug.szDeviceName.startsWith("/") ? hotPlug.szDeviceName
                            : "/dev/" + hotPlug.szDeviceName;
                    mConnection.writeToCommand("chmod 666 " + device + "\n");
                    new PostExtcam(device, context).start();
                } else if (hotPlug.iAction == 1) {
                    mpu.setExtCamIndex(-1);
                    ConnectHandler.disconnectProcess(context);
                }
            }
            return true;
        }
        return false;
    }
}
