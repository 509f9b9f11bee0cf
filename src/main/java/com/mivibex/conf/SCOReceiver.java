/*
 * Reacts to Bluetooth SCO audio state broadcasts, but only once the app process is running and
 * MPUService.getState() is non-zero. A connected state turns SCO routing on with communication
 * mode, and any other state turns it off and restores normal mode. Except on two device models,
 * the same events start or end conference speaking through ConfSpeakPost when a conference is
 * running and bConfZCR() holds. On those two models, a non-connected state with a headset
 * connected instead tries to bring SCO back up.
 */
package com.mivibex.conf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothHeadset;
import android.bluetooth.BluetoothProfile;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.util.Log;

import com.mivibex.common.RunningAppTool;
import com.mivibex.common.Utils;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.mpu.service.MPUService;

public class SCOReceiver extends BroadcastReceiver {
	// 定义AudioManager对象
	private ConfSpeakPost conf=ConfSpeakPost.getConfSpeakPostInstance();
	private AudioManager mAudioManager;
	private static final String TAG="SCOReceiver";
	@Override
	public void onReceive(Context context, Intent intent) {
		// 判断自己的应用是否处于运行状态
		boolean isRun = RunningAppTool.isRunningApp(context,"com.mivibex.mpu");
		 if (!isRun) {
	            //未启动
			 return;
	     }

		// A missing extra yields -1, which falls to the default branch and is handled as a
		// disconnect.
		int scoState = intent.getIntExtra(
				AudioManager.EXTRA_SCO_AUDIO_STATE, -1);

	    // 获取AudioManager对象引用
		mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		
		final MPUApplication mpu=(MPUApplication) context.getApplicationContext();
	
		// A zero service state ends handling here, before any audio routing or mode is changed.
		if (0 == MPUService.getState()) 
		{
			Log.d(TAG, "MPUService.getState() is 0,so return direct!");
			return;
		} 
		
		switch (scoState) { // 表明一个与远程设备的音频连接已经创建成功。
			case AudioManager.SCO_AUDIO_STATE_CONNECTED:
				
				Log.d(TAG, "SCO--------------------->" + "通道打开");

				 mAudioManager.setBluetoothScoOn(true); //打开SCO
                 mAudioManager.setMode(AudioManager.MODE_IN_COMMUNICATION); // 设置成通话模式

				// On these two models a connect only changes routing and mode; no speak command is
				// sent.
				if(android.os.Build.MODEL.equals("msm8953 for arm64")|| android.os.Build.MODEL.equals("h603t")){
				}else{
					if(conf.getConfStart()){
						if(conf.bConfZCR()){
							ConfSpeakPost.getConfSpeakPostInstance().commandStartSpeark();
						}
					}
				}
				break;

			// 其他状态均按音频连接断开处理。
			default:

				Log.d(TAG, "SCO--------------------->" + "通道关闭");
				
				mAudioManager.setBluetoothScoOn(false); // 关闭SCO
                mAudioManager.setMode(AudioManager.MODE_NORMAL);// 恢复普通模式

                if((android.os.Build.MODEL.equals("msm8953 for arm64")|| android.os.Build.MODEL.equals("h603t"))
                		&& Utils.isBluetoothHeadsetConnected()){
                		// The restart needs SCO to be usable outside a call and the headset
                		// profile to be connected. An SCO link that is already on is stopped
                		// first, so startBluetoothSco opens a new one.
                		if(mAudioManager.isBluetoothScoAvailableOffCall()&&(BluetoothProfile.STATE_CONNECTED == BluetoothAdapter.getDefaultAdapter().getProfileConnectionState(BluetoothHeadset.HEADSET))){
    						// 先关闭已打开的SCO，再重新打开
    						if(mAudioManager.isBluetoothScoOn()){ 
        						mAudioManager.stopBluetoothSco(); 
        						mAudioManager.setBluetoothScoOn(false); // 关闭SCO
                				mAudioManager.setMode(AudioManager.MODE_NORMAL);
    						}
    						mAudioManager.startBluetoothSco(); 
            		    }
                }else{
                	if(conf.getConfStart()){
                		if(conf.bConfZCR()){
                			ConfSpeakPost.getConfSpeakPostInstance().commandEndSpeark();
                		}
					}
                }
                
			  break;
		}
	}
}
