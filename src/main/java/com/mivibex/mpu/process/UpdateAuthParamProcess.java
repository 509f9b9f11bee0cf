/*
 * Stores authentication parameters pushed in messages: an "auth.update.param" result is set on the
 * application's auth entity and then persisted through MPUSaveConfig. A "prot.sm.auth.update"
 * result is written to shared storage under "mpu_auth_inner_info"; any other ID returns false.
 */
package com.mivibex.mpu.process;

import android.content.Context;

import com.mivibex.bean.JNIMessage;
import com.mivibex.common.MPUSaveConfig;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.share.SharedTools;

public class UpdateAuthParamProcess implements Process{

	private MPUApplication mpu;
	private Context context;
	private SharedTools sharedTools;

	public UpdateAuthParamProcess(Context ctx) {
		mpu = ((MPUApplication) ctx.getApplicationContext());
		this.context = ctx;
		sharedTools = new SharedTools(context);
	}

	@Override
	public boolean process(JNIMessage message) {
		// auth.update.param 结果 更新平台鉴权信息
		if ("auth.update.param".equals(message
				.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_ID.getName()))) {// 返回更新操作
			String sResult = message
					.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_RESULT
							.getName());
			mpu.getAuthEntity().setAuthParam(sResult);
			MPUSaveConfig saveConfig = new MPUSaveConfig(context);
			// Runs after setAuthParam so the saved configuration includes the new result.
			saveConfig.saveAuthParam();
			return true;
		} else if ("prot.sm.auth.update".equals(message.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_ID.getName()))) {
			String sResult = message.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_RESULT.getName());
			sharedTools.setShareString("mpu_auth_inner_info", sResult);
			return true;
		} else {
			return false;
		}
	}

}
