/*
 * Handles the native "login" message. On a 2xx result it clears group and conference UI state,
 * registers transfer listeners, reports success and, on platform 0, requests conference lists.
 * Otherwise it shows a toast when a session open failed, reports failure and clears file-sync
 * state. Any other command ID returns false so another handler can take it. The callback passed to
 * setOnLoginResult only hears results that arrive after it is set.
 */
package com.mivibex.mpu.process;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.mivibex.bean.JNIMessage;
import com.mivibex.common.LoginError;
import com.mivibex.common.MPULanguage;
import com.mivibex.common.MPUToast;
import com.mivibex.common.Utils;
import com.mivibex.conf.ConfTool;
import com.mivibex.conf.IMControl;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.sync.FileSync2;
import com.mivibex.sync.FileSyncUtils;

public class LoginProcess implements Process {
    /**
     * Event codes read from the token field: 1 marks a session open attempt and 2 a session close.
     */
    private final int BVCSP_EVENT_SESSION_OPEN = 1;
    private final int BVCSP_EVENT_SESSION_CLOSE = 2;
    private MPUApplication mpu;
    private Context context;
    private OnLoginResult loginResult;

    public LoginProcess(Context context) {
        super();
        MPULanguage.LanguageSet(context);
        this.context = context;
        mpu = (MPUApplication) context.getApplicationContext();
    }

    public void setOnLoginResult(OnLoginResult loginResult) {
        this.loginResult = loginResult;
    }

    @Override
    public boolean process(JNIMessage jniMessage) {
        String cmdID = jniMessage.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_ID.getName());
        if ("login".equals(cmdID)) {
            // MainWindow activity not create,so Language not set, so set
            // it again
            MPULanguage.LanguageSet(context);
            int iResult = jniMessage.getIntParam(JNIMessage.Key.JNIMESSAGE_KEY_I_RESULT.getName(), 0);
            // Defaults to 1 (session open) when the token is absent, so such a failure still shows
            // the toast.
            int iEventCode = jniMessage.getIntParam(JNIMessage.Key.JNIMESSAGE_KEY_I_TOKEN.getName(), 1);
            Log.i("LoginProcess", "------------->iEventCode: " + iEventCode + " result: " + iResult);
            // Integer division picks the 2xx class: 200 and 299 both give 2, while 199 gives 1 and
            // 300 gives 3.
            if (iResult / 100 == 2) {

                // when login to device, clear the group info
                mpu.getChatHandler().groupList.clear();
                ConfTool.ConfUIClear(context);
                // Add TransferListener immediately
                IMControl.addTransferListener();
                FileSyncUtils.getFileSyncUtilsInstance(context).addTransferListener();
                if (loginResult != null) {
                    loginResult.onLoginResult(true);
                    // The conference lists are requested only when a listener is set and the
                    // platform is 0. The default list ID is "PU_" plus the upper-case hex device
                    // ID, so device 6699 (0x1a2b) gives "PU_1A2B".
                    if (mpu.getPreviewEntity().getPlatform() == 0) {
                        IMControl.getConfList();
                        IMControl.getDefaultConfList("PU_"
                                + Integer.toHexString(mpu.getServerParam().iDeviceID).toUpperCase());
                    }

                }

            } else {

                if (iEventCode == BVCSP_EVENT_SESSION_OPEN) {
                    showLoginFailToast(iResult);

                } else if (iEventCode == BVCSP_EVENT_SESSION_CLOSE) {

                    Log.d("LoginProcess", "------------->logout");
                }
                if (loginResult != null) {
                    loginResult.onLoginResult(false);
                }
                // clear cache
                FileSync2.getInstance().clearCache();
                //clear buffer
                Utils.sendMessage(FileSyncUtils.getFileSyncUtilsInstance(context).getHandler(), 6);
            }
            return true;
        }
        return false;
    }

    private void showLoginFailToast(int errorCode){
        LoginError loginError = LoginError.getInstance(context);
        String errorString = loginError.getError(errorCode);
        // Appends the numeric code in brackets, so code 401 shows as the looked-up text followed
        // by "[401]".
        errorString += "["+errorCode +"]";

        MPUToast.makeTextInstance(context, context.getString(R.string.LoginFailed)
                + ":" + errorString, Toast.LENGTH_SHORT).show();

    }

    public interface OnLoginResult {
        void onLoginResult(boolean result);
    }
}
