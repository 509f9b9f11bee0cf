/*
 * Handles the reply to a snapshot request: when a message's ID is "extcam.snapshot", its binary
 * payload goes to the preview activity's JPEG saver and this handler then unregisters itself, so
 * each instance consumes at most one snapshot reply.
 */
package com.mivibex.mpu.process;

import android.content.Context;

import com.mivibex.bean.JNIMessage;
import com.mivibex.common.MPUSavaJPG;
import com.mivibex.mpu.service.MPUApplication;

/**
 * 
 * @Description:快照返回处理
 *
 */
public class SnapshotProcess implements Process{
	private Context context;
	private MPUSavaJPG savaJPG;
	private MPUApplication mpu;
	public SnapshotProcess(Context ctx) {
		this.context = ctx;		
		mpu = ((MPUApplication) context.getApplicationContext());
	}
	
	@Override
	public boolean process(JNIMessage message) {
		String sID = message.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_ID.getName());
		//抓拍返回处理
		if ("extcam.snapshot".equals(sID)) {
			byte[] data = message.getBinaryData();
			mpu.getPreviewActivity().getMPUSavaJPG().executeMyBitMapTask(data);
			mpu.getmConnection().getProcessManager().removeProcess(this);//将此处理移除
			return true;
		} else {
			return false;
		}
	}

}
