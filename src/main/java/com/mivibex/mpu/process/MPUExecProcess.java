/*
 * Passes the result string of each "mpu.exec" message unchanged to the service connection's
 * writeToCommand and claims the message; any other ID returns false.
 */
package com.mivibex.mpu.process;

import android.content.Context;

import com.mivibex.bean.JNIMessage;
import com.mivibex.mpu.service.MPUService;

/**
 * MPU设备，在需要发送同步指令时，使用此函数，APP不需要关注该命令
 */
public class MPUExecProcess implements Process {

    /**
     * Comes from the creator and is called directly in process, so it must be non-null before an
     * "mpu.exec" message arrives.
     */
    private MPUService.Connection mConnection;
    private Context context;

    public MPUExecProcess(Context context, MPUService.Connection mConnection) {
        super();
        this.mConnection = mConnection;
        this.context = context;
    }

    @Override
    public boolean process(JNIMessage jniMessage) {
        String cmdID = jniMessage.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_ID.getName());
        if ("mpu.exec".equals(cmdID)) {

            String result = jniMessage.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_RESULT.getName());
            mConnection.writeToCommand(result);
            return true;

        }
        return false;
    }
}
