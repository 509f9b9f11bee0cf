/*
 * Passes the result string of each "rtspcam.control.response" message to the application's RTSP
 * camera control object and claims it; any other ID returns false.
 */
package com.mivibex.mpu.process;

import android.content.Context;
import android.util.Log;

import com.mivibex.bean.JNIMessage;
import com.mivibex.mpu.service.MPUApplication;

public class RTSPCamControlProcess implements Process {

    private MPUApplication mpu;
    private Context context;

    public RTSPCamControlProcess(Context context) {
        super();
        mpu = (MPUApplication) context.getApplicationContext();
        this.context = context;
    }

    @Override
    public boolean process(JNIMessage jniMessage) {
        String cmdID = jniMessage.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_ID.getName());
        if ("rtspcam.control.response".equals(cmdID)) {
            String response = jniMessage.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_RESULT.getName());
            Log.d("WifiIPC", "response = " + response);
            // The response string is handed over exactly as received, null included; all
            // interpretation happens in handleResponse.
            mpu.getRTSPCamControl().handleResponse(response);
            return true;

        }
        return false;
    }

}
