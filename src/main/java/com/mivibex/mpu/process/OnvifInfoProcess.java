/*
 * On an "onvif.info" message, puts the result string followed by "test.264" into the preview
 * activity's ONVIF URL text view and makes that view visible; any other ID returns false.
 */
package com.mivibex.mpu.process;

import android.content.Context;
import android.util.Log;

import com.mivibex.bean.JNIMessage;
import com.mivibex.mpu.service.MPUApplication;

public class OnvifInfoProcess implements Process {
    private static final String TAG = "OnvifInfoProcess";
    private MPUApplication mpu;
    private Context context;

    public OnvifInfoProcess(Context context) {
        super();
        this.context = context;
        mpu = (MPUApplication) context.getApplicationContext();
    }

    @Override
    public boolean process(JNIMessage jniMessage) {
        boolean isEquals = "onvif.info".equals(
                jniMessage.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_ID.getName()));
        if (isEquals) {
            String result = jniMessage.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_RESULT.getName());
            Log.d(TAG, "url ="+result + "test.264");
            // Needs the preview activity registered in the application. A null result still
            // concatenates, producing "nulltest.264".
            mpu.getPreviewActivity().onvifUrlText.setText(result+"test.264");
            mpu.getPreviewActivity().onvifUrlText.setVisibility(android.view.View.VISIBLE);
            return true;
        }
        return false;
    }

}
