/*
 * Turns a "region.alarm" message into an event-source report. The integer result goes to the
 * handler through Utils.sendMessage, and its switch picks an event-source number from the message
 * code. Codes 0 and 8 give 4106, 2 and 10 give 4105, 4 and 12 give 4107, and 6 and 14 give 4108.
 * Odd codes, codes above 14 and the -1 default send nothing.
 */
package com.mivibex.mpu.process;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.mivibex.bean.JNIMessage;
import com.mivibex.common.Utils;
import com.mivibex.mpu.service.MPUApplication;

public class RegionAlarmProcess implements Process {

    private final int timeInterval = 5000;
    private Context context;
    private MPUApplication mpu;
    // maps the region alarm result to the event source sent on
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Codes eight apart share an event, so 10 sends 4105 exactly as 2 does. The handler is
            // built with the no-argument constructor, so it runs on the Looper of the thread that
            // creates this object.
            switch (msg.what) {
                case 0:
                    Utils.sendEventSource(context, 4106);
                    break;
                case 2:
                    Utils.sendEventSource(context, 4105);
                    break;
                case 4:
                    Utils.sendEventSource(context, 4107);
                    break;
                case 6:
                    Utils.sendEventSource(context, 4108);
                    break;
                case 8:
                    Utils.sendEventSource(context, 4106);
                    break;
                case 10:
                    Utils.sendEventSource(context, 4105);
                    break;
                case 12:
                    Utils.sendEventSource(context, 4107);
                    break;
                case 14:
                    Utils.sendEventSource(context, 4108);
                    break;
                default:
                    break;
            }
        }
    };

    public RegionAlarmProcess(Context context) {
        super();
        this.context = context;
        this.mpu = (MPUApplication) context.getApplicationContext();
    }

    @Override
    public boolean process(JNIMessage jniMessage) {
        boolean isEquals = "region.alarm".equals(
                jniMessage.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_ID.getName()));
        if (isEquals) {
            // Yields -1 when the result is missing; no case matches -1, so nothing is sent.
            int result = jniMessage.getIntParam(JNIMessage.Key.JNIMESSAGE_KEY_I_RESULT.getName(), -1);
            Utils.sendMessage(handler, result);
            return true;
        }
        return false;
    }

}
