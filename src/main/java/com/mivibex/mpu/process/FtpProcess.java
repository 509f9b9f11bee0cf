package com.mivibex.mpu.process;

import android.content.Context;
import android.util.Log;

import com.google.gson.Gson;
import com.mivibex.adapter.BVPU_FtpInfo;
import com.mivibex.bean.JNIMessage;

/**
 * Answer to Connection.getFtpInfo(): "ftp.info" with the platform's FTP server as BVPU_FtpInfo JSON
 * in S_RESULT. The callback runs only when the answer carries a server.
 */
public class FtpProcess implements Process {
    private static final String TAG = "FtpProcess";
    private Context context;
    private OnFtpProcessSuccess onFtpProcessSuccess;

    public FtpProcess(Context context) {
        super();
        this.context = context;
    }

    public void setOnFtpProcessSuccess(OnFtpProcessSuccess onFtpProcessSuccess) {
        this.onFtpProcessSuccess = onFtpProcessSuccess;
    }

    @Override
    public boolean process(JNIMessage jniMessage) {
        if ("ftp.info".equals(jniMessage.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_ID.getName()))) {
            String result = jniMessage.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_RESULT.getName());
            Log.d(TAG, "ftp.info " + result);
            if (result != null && !result.equals("")) {
                BVPU_FtpInfo ftpInfo = new Gson().fromJson(result, BVPU_FtpInfo.class);
                if (ftpInfo != null && ftpInfo.szAddr != null && !ftpInfo.szAddr.equals("")
                        && onFtpProcessSuccess != null) {
                    onFtpProcessSuccess.onFtpProcessSuccess(ftpInfo);
                }
            }
            return true;
        }
        return false;
    }

    public interface OnFtpProcessSuccess {
        void onFtpProcessSuccess(BVPU_FtpInfo ftpInfo);
    }
}
