/*
 * Connects to and disconnects from the platform server, keeping in step with local recording
 * through the shared MPUApplication state. allowConnect permits a connection only when nothing is
 * recording or pre-recording and the media directory code is 0. login serializes the audio and
 * server parameters to JSON with Gson and hands them to the connection. logout ends the session
 * and may restore the local camera preview. Recording is stopped by posting messages to the
 * preview activity's handler.
 */
package com.mivibex.camera;

import android.content.Context;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;
import com.mivibex.adapter.BVPU_AudioParam;
import com.mivibex.adapter.BVPU_ServerParam;
import com.mivibex.common.OrientationToast;
import com.mivibex.common.Utils;
import com.mivibex.dialog.DialogBroadCast;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;

public class ConnectHandler {
	
	private static String TAG = "ConnectHandler";

    public static boolean allowConnect(Context context) {
        MPUApplication mpu = (MPUApplication)context.getApplicationContext();
        if(!mpu.getPreviewEntity().isRecord()
                && !mpu.getPreviewEntity().isPreRecord()
                && mpu.getMediaDir() == 0) {
            return true;
        } else {
            OrientationToast.makeText(context, context.getString(R.string.ExternalWarning), Toast.LENGTH_SHORT).show();
            Log.d(TAG, context.getString(R.string.ExternalWarning));
        }
        return false;
    }


	/**
	 * Posts message -1 to stop recording and -3 to stop pre-recording. Returns 0 when neither was
	 * active, 1 for recording, and 2 for pre-recording, also 2 when both were, because the second
	 * check overwrites the flag. Only the pre-record flag is cleared here.
	 */
	private static int closeStorage(Context context) {

		int pauseRecFlag = 0;	// 暂停录像标记 1暂停录像 2暂停预录
        MPUApplication mpu = (MPUApplication)context.getApplicationContext();
        
        if(mpu.getPreviewEntity().isRecord()) {			
			//停止录制
			Message message = new Message();
			message.what = -1;
			mpu.getPreviewActivity().handler.sendMessage(message);
			pauseRecFlag = 1;
		}

		if(mpu.getPreviewEntity().isPreRecord()) {		
            mpu.getPreviewEntity().setPreRecord(false);
			//停止预录
			Message message = new Message();
			message.what = -3;
			mpu.getPreviewActivity().handler.sendMessage(message);
			pauseRecFlag = 2;
		}
        
        return pauseRecFlag;
	}

	public static void disconnectProcess(Context context) {
        final MPUApplication mpu = (MPUApplication)context.getApplicationContext();
        // MPU 预览模式下的断开处理
		if(mpu.getCameraType() != 1) {			
			//连接外置时，返回直接弹出提示框
			OrientationToast.makeText(context, context.getString(R.string.ExtCamDisconnect), Toast.LENGTH_SHORT).show();
			//更新主界面
			DialogBroadCast.sendDialogBroadCast("mpu.extcam.delete", context);

		} else {
			//要还原卡存储
			closeStorage(context);
            
			// A nonzero media directory code means login must wait. The session is logged out now,
			// and a background thread polls every 500 ms until the code returns to 0, then logs in
			// again. An interrupt is only printed, and polling carries on.
			if(mpu.getMediaDir() != 0) {
                logout(context);
                //dismiss卡片等待对话框
                DialogBroadCast.sendDialogBroadCast("mpu.preview.delete", context);
				//切换回走接口
                final Context tmpContext = context;
                new Thread(new Runnable() {

                    @Override
                    public void run() {
                        while(true) {
                            if(mpu.getMediaDir() == 0) {
                                login(tmpContext);
                                return;
                            } else {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    
                }).start();
			} else {
                //dismiss卡片等待对话框
                DialogBroadCast.sendDialogBroadCast("mpu.preview.delete", context);
            }
		}
	}

	/**
	 * 登陆
	 */
	public static void login(Context context) {
		
        final MPUApplication mpu = (MPUApplication)context.getApplicationContext();

			// 视频模式下联网重连先恢复为卡存储录像 
			if(mpu.getPreviewEntity().getRecordMode() == 1 
					&& mpu.getPreviewEntity().getPreviewMode() == 1) {
                mpu.getPreviewEntity().setPreviewMode(0);				
				mpu.getPreviewActivity().getCameraUtil().closeCamera();
				mpu.getPreviewActivity().getCameraUtil().closeRender();
				mpu.getPreviewActivity().getCameraUtil().openCamera(null);
				mpu.getPreviewActivity().getCameraUtil().openRender();				
			}


		
        Gson gson = new Gson();
		String audioPara = gson.toJson(mpu.getmAudioEncode(), BVPU_AudioParam.class);
		
		//配置GB28181参数
        if(mpu.getPreviewEntity().getPlatform() == 1) {
            mpu.getmConnection().gb28181Config(mpu.getGB28181ConfigString());
        }


        mpu.getServerParam().iOnlineThrough = Utils.getConnectedType(context);
        mpu.getServerParam().iSerialPortCount = 1;
        mpu.getServerParam().iPlatform = mpu.getPreviewEntity().getPlatform();
        mpu.getServerParam().stVideoEncode = mpu.getEncode();
        // The shared server parameter object is updated in place, so with the switch off an empty
        // password overwrites any value left from an earlier login.
        if(mpu.getPreviewEntity().isSessionPasswordSwitch()) {
			mpu.getServerParam().szDialogPassword = mpu.getPreviewEntity().getSessionPassword();
		} else {
            mpu.getServerParam().szDialogPassword = "";
		}
		String paras = gson.toJson(mpu.getServerParam(), BVPU_ServerParam.class);
		mpu.getmConnection().login(paras, audioPara);

		
	}
	
	/**
	 * 注销
	 */
	public static void logout(Context context) {

        MPUApplication mpu = (MPUApplication)context.getApplicationContext();
		mpu.getmConnection()._logout(mpu.getPreviewEntity().getPlatform());

        //切换回卡存储的录像或预览
        switchSystemPreviewMode(context);
	}

    /**
     * 切换系统模式录像或预览
     */
    private static void switchSystemPreviewMode(Context context) {

        MPUApplication mpu = (MPUApplication)context.getApplicationContext();
        //视频模式下联网断电恢复为卡存储录像
		if(mpu.getPreviewEntity().getRecordMode() == 1 && mpu.getPreviewEntity().getPreviewMode() == 0) {
            // 还原卡存储录像
            closeStorage(context);

            mpu.getPreviewEntity().setPreviewMode(1);
			mpu.getPreviewActivity().getCameraUtil().closeCamera();
			mpu.getPreviewActivity().getCameraUtil().closeRender();
            mpu.getPreviewActivity().getCameraUtil().openCamera(mpu.getPreviewActivity().getSurfceView().getHolder());
		} 
	}

}
