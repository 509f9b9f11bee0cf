/*
 * Starts and stops talking in a conference through one process-wide instance. Callers must call
 * setContext before any post method, because those methods use the application object and audio
 * manager it stores. A post method acts only while the conference is marked started and bConfZCR
 * passes. It then either switches Bluetooth SCO audio, when the adapter reports profile 1 in state
 * 2, or sends a command through Utils.sendCall. startDelayThread schedules one delayed
 * postEndSpeak, which interruptDelayThread can cancel.
 */
package com.mivibex.conf;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.media.AudioManager;
import android.util.Log;

import com.mivibex.adapter.BVCU_Conf_BaseInfo;
import com.mivibex.common.Utils;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.mpu.service.MPUService;

/**
 * 会议Speak状态管理
 * @hide
 */
public class ConfSpeakPost 
{
	private static final String TAG = "ConfSpeakPost";
	private static final int DELAY_TIME = 200;
	/**
	 * Created lazily by the first getConfSpeakPostInstance call and shared afterwards.
	 */
	private static ConfSpeakPost speakPost = null;

	private MPUApplication mpu = null;
	private MPUService.Connection Connection = null;
	private BVCU_Conf_BaseInfo baseInfo = null;	//会议基本信息
	private boolean bConfStart = false;			//会议开始
	private AudioManager mAudioManager = null;	//音频管理类
	private Thread dThread = null;
	private BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
	
	public static ConfSpeakPost getConfSpeakPostInstance(){
		if(speakPost == null){
			speakPost = new ConfSpeakPost();
		}
		return speakPost;
	}
	
	public void setContext(Context co){
		this.mpu = (MPUApplication) co.getApplicationContext();
		mAudioManager = (AudioManager)co.getSystemService(Context.AUDIO_SERVICE);
	}
	
	/**
	 * When starting, SCO is stopped through the service only if an earlier command call cached a
	 * connection. Ending just clears the flag.
	 */
	public void setConfStart(boolean arg0){
		if(arg0)
			if(Connection != null)
				Connection.getService().stopSCO();
		this.bConfStart = arg0;
	}
	
	public boolean getConfStart(){
		return this.bConfStart;
	}
	
	/**
	 * Chooses start or end from SZIDManger's speakState. It returns false when the chosen post
	 * method's conditions fail.
	 */
	public boolean postSpeak(){
		if(SZIDManger.getPIDMangerInstance().speakState()){
			if(postStartSpeak())
				return true;
		}else{
			if(postEndSpeak())
				return true;
		}
		return false;
	}
	
	/**发送开始说话倍号
	 * @return
	 */
	public boolean postStartSpeak(){
		// When profile 1 reports state 2, audio is moved to SCO instead of sending the start
		// command. Both branches report success.
		if(bConfStart && bConfZCR()){
			if (2 == adapter.getProfileConnectionState(1)) {
				mAudioManager.startBluetoothSco();
				return true;
			}else{
				commandStartSpeark();
				return true;
			}
		}
		return false;
	}
	
	public void commandStartSpeark(){
		// Refreshes the cached connection on each call, and setConfStart relies on it.
		Connection = mpu.getmConnection();
		if(Connection != null){
			Log.d(TAG, "---------------->postStartSpeak");
			Utils.sendCall(mpu, 1);
		}
	}
	
	/**直接发送停止说话倍号
	 * @return
	 */
	public boolean postEndSpeakDirect(){
		if(bConfStart && bConfZCR()){
			Log.d(TAG, "---------------->postEndSpeakDirect");
			commandEndSpeark();
			return true;
		}
		return false;
	}
	
	/**发送停止说话倍号
	 * @return
	 */
	public boolean postEndSpeak(){
		// Mirrors postStartSpeak: it turns SCO off on the same Bluetooth condition and otherwise
		// sends the end command.
		if(bConfStart && bConfZCR()){
			if (2 == adapter.getProfileConnectionState(1)) {
				mAudioManager.setBluetoothScoOn(false);
				mAudioManager.stopBluetoothSco();
				return true;
			}else{
				commandEndSpeark();
				return true;
			}
		}
		return false;
	}
	
	public void commandEndSpeark(){
		Connection = mpu.getmConnection();
		if(Connection != null){
			Log.d(TAG, "---------------->postEndSpeak");
			Utils.sendCall(mpu, 3);
		}
	}
	
	/**
	 * Refreshes baseInfo from the application and tests bit 0 of iMode. iMode 5 gives 5 & 1 = 1,
	 * so true; iMode 4 gives 0, so false. Missing info gives false.
	 */
	public boolean bConfZCR(){
		baseInfo = mpu.getBVCU_Conf_BaseInfo();
		if(baseInfo == null)
			return false;
		else 
			return (baseInfo.iMode & 0x1) == 1;	
	}
	
	/**
	 * 终止延时线程
	 */
	public void interruptDelayThread(){
		if(dThread != null){
			dThread.interrupt();
			dThread = null;
			Log.d(TAG, "-------------------->强制终止线程");
		}
	}
	
	/**
	 * 开启线程，进行延时处理
	 */
	public void startDelayThread(){
		dThread = new Thread(new DelayThread());
		dThread.start();
	}
	
	class DelayThread implements Runnable{
		@Override
		public void run() {
			try {
				// 200 * 1000L = 200000 ms, so the end signal is posted 200 seconds after
				// startDelayThread. An interrupt skips it.
				Thread.sleep(DELAY_TIME * 1000L);
				postEndSpeak();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
}
