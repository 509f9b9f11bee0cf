package com.mivibex.mpu.process;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.mivibex.bean.JNIMessage;
import com.mivibex.bill.AuthEntity;
import com.mivibex.bill.BVAuth_Response;
import com.mivibex.common.EventBusMessage;
import com.mivibex.common.MPUDefine;
import com.mivibex.dialog.DialogBroadCast;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.share.SharedTools;

import org.greenrobot.eventbus.EventBus;

/**
 * Licence check result, the answer to Connection.bill/auth_imei: "auth" with the AUTH_Result_* code
 * in I_RESULT and, when the server answered, BVAuth_Response JSON in S_RESULT. Only
 * AUTH_Result_OK and AUTH_Result_Trail_OK make the auth status a success; the status gates the
 * platform login.
 */
public class AuthProcess implements Process {
    private static final String TAG = "AuthProcess";
    private Context context;
    private MPUApplication mpu;
    private SharedTools sharedTools;

    public AuthProcess(Context context) {
        super();
        this.context = context;
        mpu = (MPUApplication) context.getApplicationContext();
        sharedTools = new SharedTools(context);
    }

    @Override
    public boolean process(JNIMessage jniMessage) {
        if ("auth".equals(jniMessage.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_ID.getName()))) {
            int iRet = jniMessage.getIntParam(JNIMessage.Key.JNIMESSAGE_KEY_I_RESULT.getName(),
                    AuthEntity.AUTH_Result_FAIL);
            String result = jniMessage.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_RESULT.getName());
            Log.d(TAG, "auth " + iRet + " " + result);
            BVAuth_Response response = null;
            if (!TextUtils.isEmpty(result)) {
                response = new Gson().fromJson(result, BVAuth_Response.class);
            }

            AuthEntity authEntity = mpu.getAuthEntity();
            authEntity.setAuthStatus(toAuthStatus(iRet));
            if (response != null) {
                authEntity.setToken(response.getToken());
                authEntity.setiAuthKeyStatus(response.getAuthKeyStatus());
                authEntity.setAuthAvailableKeyCount(response.getAuthAvailableKeyCount());
                if (!TextUtils.isEmpty(response.getSerialNumber())) {
                    sharedTools.setShareString(MPUDefine.MPU_SHARE_KEY_AUTH_Serial_Number, response.getSerialNumber());
                }
            }

            EventBus.getDefault().post(new EventBusMessage(1, response, iRet));
            DialogBroadCast.sendDialogBroadCast(MPUDefine.MPU_BORAD_CAST_AUTH, context);
            return true;
        }
        return false;
    }

    private static int toAuthStatus(int iRet) {
        switch (iRet) {
            case AuthEntity.AUTH_Result_OK:
            case AuthEntity.AUTH_Result_Trail_OK:
                return AuthEntity.AUTH_STATUS_SUCCESS;
            case AuthEntity.AUTH_Result_DeSerialize_Fail:
            case AuthEntity.AUTH_Result_Parse_Error:
                return AuthEntity.AUTH_STATUS_CHECK_ERROR;
            case AuthEntity.AUTH_Result_DisConnect:
            case AuthEntity.AUTH_Result_Connect_Fail:
            case AuthEntity.AUTH_Result_Server_Busy:
                return AuthEntity.AUTH_STATUS_TIMEOUT;
            default:
                return AuthEntity.AUTH_STATUS_FAILED;
        }
    }
}
