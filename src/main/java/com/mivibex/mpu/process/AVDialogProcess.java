package com.mivibex.mpu.process;

import android.content.Context;
import android.util.Log;

import com.mivibex.bean.JNIMessage;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.mpu.service.MPUService;

/**
 * Talk/video dialogs with the platform.
 * "invite.av" asks to open a dialog (I_MEDIADIR media direction, I_TOKEN right, I_RESULT session
 * id); it is answered with the same values and the current encoder parameters.
 * "avdialog.state" reports the media direction of the running dialog (0 = closed): it is kept in
 * the application and the speech path follows it. That message is left for the screen's
 * AvDialogState as well.
 */
public class AVDialogProcess implements Process {
    private static final String TAG = "AVDialogProcess";
    private Context context;
    private MPUService.Connection mConnection;
    private MPUService mService;
    private MPUApplication mpu;

    public AVDialogProcess(Context context, MPUService.Connection mConnection, MPUService mService) {
        super();
        this.context = context;
        this.mConnection = mConnection;
        this.mService = mService;
        mpu = (MPUApplication) context.getApplicationContext();
    }

    @Override
    public boolean process(JNIMessage jniMessage) {
        String sID = jniMessage.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_ID.getName());
        if ("invite.av".equals(sID)) {
            int mediaDir = jniMessage.getIntParam(JNIMessage.Key.JNIMESSAGE_KEY_I_MEDIADIR.getName(), 0);
            int right = jniMessage.getIntParam(JNIMessage.Key.JNIMESSAGE_KEY_I_TOKEN.getName(), 0);
            int sessionID = jniMessage.getIntParam(JNIMessage.Key.JNIMESSAGE_KEY_I_RESULT.getName(), 0);
            Log.d(TAG, "invite.av mediaDir=" + mediaDir + " session=" + sessionID);
            mConnection.inviteAV(right, mediaDir, mpu.getEncode(), sessionID);
            return true;
        } else if ("avdialog.state".equals(sID)) {
            int mediaDir = jniMessage.getIntParam(JNIMessage.Key.JNIMESSAGE_KEY_I_MEDIADIR.getName(), 0);
            Log.d(TAG, "avdialog.state mediaDir=" + mediaDir);
            mpu.setMediaDir(mediaDir);
            // 2 and 8 are the audio directions
            if ((mediaDir & 0x0A) != 0) {
                mService.audioPlayerConfigure();
            } else if (mediaDir == 0) {
                mService.stopSCO();
            }
            return false;
        }
        return false;
    }
}
