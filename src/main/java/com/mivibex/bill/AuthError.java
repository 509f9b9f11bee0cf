/*
 * Maps authorization result codes to localized messages. The single instance is created lazily,
 * and its private constructor fills the map from string resources using the Context passed to the
 * first getInstance call; later calls reuse that instance and ignore their Context. getError looks
 * a code up and formats the text it returns.
 */
package com.mivibex.bill;

import android.content.Context;

import com.mivibex.mpu.R;

import java.util.HashMap;

/*****授权错误***************/
public class AuthError {
	/**
	 * Created by the first getInstance call and kept for the life of the process.
	 */
	private static AuthError authError ;
	private HashMap<Integer, String> errorMap = new HashMap<Integer, String>();
	
	public static AuthError getInstance(Context cnx){
		if (authError == null) {
			authError = new AuthError(cnx);
		}
		return authError ;
	}
	
	/**
	 * An unmapped code gives only the number, so 14 gives "[error:14]"; a mapped failure gives
	 * both, so 8 gives "[error:8][" + its text + "]"; the two success codes return the bare text.
	 */
	public String getError(int result){
		String szError = errorMap.get(result) ;
		if (szError == null ) {
			return "[error:"+result+"]";
		}
		
		if (result != AuthEntity.AUTH_Result_OK
				&& result != AuthEntity.AUTH_Result_Trail_OK) {
			szError = "[error:"+result+"][" + szError+"]";
		}
		return szError ;
	}
	
	
	/**
	 * Resources are read only once, here, so messages stay in whatever language was active when
	 * the instance was built.
	 */
	private AuthError(Context cnx){
		// Only codes put here have text; every other code, including 0x0C and 0x0D, falls back to
		// the bare number in getError.
		errorMap.put(AuthEntity.AUTH_Result_OK, cnx.getString(R.string.Registered));
		errorMap.put(AuthEntity.AUTH_Result_Trail_OK, cnx.getString(R.string.Trial));
		errorMap.put(AuthEntity.AUTH_Result_Connect_Fail, cnx.getString(R.string.AuthErrorConnectFail));
		errorMap.put(AuthEntity.AUTH_Result_Server_Busy, cnx.getString(R.string.ServerBusy));
		errorMap.put(AuthEntity.AUTH_Result_No_Trial_Quota, cnx.getString(R.string.NoTrialQuota));
		errorMap.put(AuthEntity.AUTH_Result_Trial_Expire, cnx.getString(R.string.ProbationaryExpiry));
		errorMap.put(AuthEntity.AUTH_Result_Trial_Timeout, cnx.getString(R.string.AuthTimeOut));
		errorMap.put(AuthEntity.AUTH_Result_Cert_State_Error, cnx.getString(R.string.AuthErrorCertError));
		errorMap.put(AuthEntity.AUTH_Result_Cert_TimeOut_Error, cnx.getString(R.string.CertificateExpired));
		
		errorMap.put(AuthEntity.AUTH_Result_Revoke_Authorization, cnx.getString(R.string.RevokeAuthorization));
		errorMap.put(AuthEntity.AUTH_Result_Pause_Authorization, cnx.getString(R.string.PauseAuthorization));
		errorMap.put(AuthEntity.AUTH_Result_Login_Elsewhere, cnx.getString(R.string.AuthErrorOtherLogin));
		
		errorMap.put(AuthEntity.AUTH_Result_Local_Status, cnx.getString(R.string.AuthErrorIntranetCheckStatusError));
		errorMap.put(AuthEntity.AUTH_Result_Local_Expire, cnx.getString(R.string.AuthErrorIntranetExpires));
		errorMap.put(AuthEntity.AUTH_Result_Type_Error, cnx.getString(R.string.TypeError));
		errorMap.put(AuthEntity.AUTH_Result_Cert_UseUp, cnx.getString(R.string.CertAuthNumberExhausted));
		
		errorMap.put(AuthEntity.AUTH_Result_Key_State_Error, cnx.getString(R.string.ProductKeyStatusError));
		errorMap.put(AuthEntity.AUTH_Result_Key_Expire, cnx.getString(R.string.ProductKeyExpiration));
		errorMap.put(AuthEntity.AUTH_Result_Key_UseUp, cnx.getString(R.string.ProductKeyAuthNumberExhausted));
		
	}
	
	
	
	
	
}
