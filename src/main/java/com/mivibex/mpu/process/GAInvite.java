package com.mivibex.mpu.process;

import android.content.Context;
import android.util.Log;

import com.mivibex.bean.JNIMessage;
import com.mivibex.mpu.service.MPUApplication;

/**
 * "ga.invite": a GB/T 28181 (GA) platform asks for the live video. It is accepted (result 0) with
 * the current encoder parameters through Connection.gaInvite.
 */
public class GAInvite implements Process {
    private static final String TAG = "GAInvite";
    private Context context;
    private MPUApplication mpu;

    public GAInvite(Context context) {
        super();
        this.context = context;
        mpu = (MPUApplication) context.getApplicationContext();
    }

    @Override
    public boolean process(JNIMessage jniMessage) {
        if ("ga.invite".equals(jniMessage.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_ID.getName()))) {
            Log.d(TAG, "ga.invite");
            mpu.getmConnection().gaInvite(0, mpu.getEncode());
            return true;
        }
        return false;
    }
}
