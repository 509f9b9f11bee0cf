package com.mivibex.mpu.process;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.mivibex.adapter.BVPU_ExtCamCapabilities;
import com.mivibex.bean.JNIMessage;
import com.mivibex.mpu.service.MPUApplication;

/**
 * Answer to "extcam.capabilities": I_RESULT is the /dev/video index asked for, S_RESULT the
 * device's BVPU_ExtCamCapabilities JSON, empty when the camera could not be opened. The
 * capabilities are kept in the application; the callback is optional.
 */
public class ExtcamProcess implements Process {
    private static final String TAG = "ExtcamProcess";
    private Context context;
    private MPUApplication mpu;
    private OnExtcamProcessResult onExtcamProcessResult;

    public ExtcamProcess(Context context) {
        super();
        this.context = context;
        mpu = (MPUApplication) context.getApplicationContext();
    }

    public void setOnExtcamProcessResult(OnExtcamProcessResult onExtcamProcessResult) {
        this.onExtcamProcessResult = onExtcamProcessResult;
    }

    @Override
    public boolean process(JNIMessage jniMessage) {
        if ("extcam.capabilities".equals(jniMessage.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_ID.getName()))) {
            int cameraIndex = jniMessage.getIntParam(JNIMessage.Key.JNIMESSAGE_KEY_I_RESULT.getName(), -1);
            String result = jniMessage.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_RESULT.getName());
            Log.d(TAG, "extcam.capabilities " + cameraIndex + " " + result);
            BVPU_ExtCamCapabilities capabilities = null;
            if (result != null && !result.equals("")) {
                capabilities = new Gson().fromJson(result, BVPU_ExtCamCapabilities.class);
            }
            if (capabilities != null) {
                mpu.setCamCapabilities(capabilities);
            }
            if (onExtcamProcessResult != null) {
                onExtcamProcessResult.onExtcamProcessResult(capabilities != null, cameraIndex);
            }
            return true;
        }
        return false;
    }

    public interface OnExtcamProcessResult {
        void onExtcamProcessResult(boolean result, int cameraIndex);
    }
}
