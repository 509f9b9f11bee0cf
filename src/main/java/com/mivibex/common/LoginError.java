/*
 * Maps login result codes to readable messages. A single shared instance is filled with four codes
 * and their localized strings, and getError looks a code up, falling back to the code itself.
 */
package com.mivibex.common;

import android.content.Context;

import com.mivibex.adapter.BVCU_Result;
import com.mivibex.mpu.R;

import java.util.HashMap;

/**
 * 登录错误码与错误信息的对应
 */
	
public class LoginError {
	    
		private static LoginError loginError;
	
		private HashMap<Integer, String> errorMap = new HashMap<Integer, String>();
		/**
		 * Messages are resolved once, from the Context given on the first getInstance call; a
		 * later change of language does not update them.
		 */
		private LoginError(Context context){
			errorMap.put(BVCU_Result.BVCU_RESULT_E_BUSY, context.getString(R.string.ServerBusy));
			errorMap.put(BVCU_Result.BVCU_RESULT_E_TIMEOUT, context.getString(R.string.Overtime));
			errorMap.put(BVCU_Result.BVCU_RESULT_E_DISCONNECTED, context.getString(R.string.Disconnect));
			errorMap.put(BVCU_Result.BVCU_RESULT_E_CONNECTFAILED, context.getString(R.string.ConnectFail));
		}
		
		/**
		 * @Title: getInstance
		 * @Description: 获取唯一LoginError实例，外部调用该方法解析错误码
		 * @return LoginError
		 */
		public static LoginError getInstance(Context context){
			if(loginError == null){
				loginError = new LoginError(context);
			}
			return loginError;
		}
		
		/**
		 * @Title: getError
		 * @Description: 传入错误码，返回错误信息
		 * @param errorId
		 * @return String
		 */
		public String getError(int errorId){
			String error = errorMap.get(errorId);
			// An unmapped code is returned as its decimal text. For example, 7 gives "7", so
			// callers always get a non-null string.
			if(error == null) {
				return String.valueOf(errorId);
			} 
			return error;
		}
}
