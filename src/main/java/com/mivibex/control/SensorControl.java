/*
 * Listens to the light sensor and switches between night mode (mono camera effect, IR light on)
 * and day mode (no effect, IR light off). Readings are compared against a pair of thresholds
 * chosen by the device check, and each toggle runs on an AsyncTask. On the non-Z128 path each
 * toggle is followed by a motor reset 200 ms later, and readings are ignored until the handler has
 * run it. The caller must set mCameraHolder; while it is null, a toggle only flips isIROpened.
 */
package com.mivibex.control;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.mivibex.camera.CameraHolder;
import com.mivibex.common.MPULog;
import com.mivibex.common.Utils;
import com.mivibex.mpu.VideoPreviewActivity;

/**
 * 
 *
 * 类功能描述：光感控制
 */
public class SensorControl {
	
	public Sensor lightSensor;//光感
	public SensorManager sensorManager;
	private static final String EFFECT_MONO = "mono";
	private static final String EFFECT_NONE = "none"; 
	private VideoPreviewActivity activity;
	private float value;
	public CameraHolder mCameraHolder;
	String TAG = "SensorControl";
	/**
	 * Set by a toggle and cleared by msgHandler after IrMotor.resetMotor runs 200 ms later.
	 */
	private static boolean motor_reseting = false;
	private static final int MSG_RESET_MOTOR = 0;
	/**
	 * Whether night mode is on; it is static and can be set from outside through resetIRFlag.
	 */
	private static boolean isIROpened = false;
	public static void resetIRFlag(boolean enabled){
		isIROpened = enabled;
	}
	
	/**
	 * Built with the no-argument Handler constructor, so it runs on the looper of the thread that
	 * first loads this class.
	 */
	private static Handler msgHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == MSG_RESET_MOTOR){
				IrMotor.resetMotor();
				motor_reseting = false;
			}
		}
	};
	
	public SensorControl(Context context) {
		this.activity = (VideoPreviewActivity)context;
	}
	
	public SensorEventListener listener = new SensorEventListener() {
		
		@Override
		public void onSensorChanged(SensorEvent event) {
			// For a light sensor, values[0] is the ambient light level in lux.
			value = event.values[0];
	
			// Z128 devices use thresholds 80 and 10 with the HisenseZ1IrMotor toggle; other
			// devices use 260 and 20. The gap between each pair stops readings near one boundary
			// from toggling back and forth: a reading of 50 on the other path changes nothing in
			// either state.
			if (Utils.isZ128()) {
				if (isIROpened){
					if(value >80){
						toggleCameraMonoEffectForHisenseZ1();
					}
				} else {
					if(value < 10){
						toggleCameraMonoEffectForHisenseZ1();
					}
				}
				return;
			}
			
			if (motor_reseting){
				return;
			}
			if (isIROpened){
				if(value >260){
					toggleCameraMonoEffect();
				}
			} else {
				if(value < 20){
					toggleCameraMonoEffect();
				}
			}
			
		}
		
		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {
		}
	};
	
	/**
	 * 切换摄像头黑白效果并开关红外灯
	 */
	private synchronized void toggleCameraMonoEffect(){
		// Flipped when the toggle is queued, so readings that arrive before it has run queue no
		// second one; the task sets the same value.
		isIROpened = !isIROpened;
		new AsyncTask<Void, Void, Void>(){
			protected Void doInBackground(Void... unused) {
				try {
					if(mCameraHolder != null){
						// The current color effect, not isIROpened, decides the direction, and the
						// flag is then set to match the new state.
						if(mCameraHolder.getJavaColorEffect().equals(EFFECT_NONE)){
							mCameraHolder.setJavaColorEffect(EFFECT_MONO);
							IrMotor.openIR(true);
							isIROpened = true;
							motor_reseting = true;
							msgHandler.sendEmptyMessageDelayed(MSG_RESET_MOTOR, 200);
							MPULog.Info((Context)activity,getClass(), MPULog.MessageType.ACTION,""+value+""+
									IrMotor.readIR() + "]");
						}else{
							mCameraHolder.setJavaColorEffect(EFFECT_NONE);
							IrMotor.openIR(false);
							isIROpened = false;
							motor_reseting = true;
							msgHandler.sendEmptyMessageDelayed(MSG_RESET_MOTOR, 200);
							MPULog.Info((Context)activity,getClass(), MPULog.MessageType.ACTION,""+value+""+
									IrMotor.readIR() + "]");
						}
					}
				} catch (Exception e) {
				}
				return null;  
			}  

			protected void onPostExecute(Void result) {  
			} 
		}.execute();
	}
	
	// 针对hisense z1 
	private synchronized void toggleCameraMonoEffectForHisenseZ1(){
		// Same flow as toggleCameraMonoEffect, but it drives HisenseZ1IrMotor and schedules no
		// motor reset.
		isIROpened = !isIROpened;
		new AsyncTask<Void, Void, Void>(){
			protected Void doInBackground(Void... unused) {
				try {
					if(mCameraHolder != null){
						if(mCameraHolder.getJavaColorEffect().equals(EFFECT_NONE)){
							mCameraHolder.setJavaColorEffect(EFFECT_MONO);
							HisenseZ1IrMotor.openIR(true);
							isIROpened = true;
							MPULog.Info((Context)activity,getClass(), MPULog.MessageType.ACTION,""+value+""+
									HisenseZ1IrMotor.readIR() + "]");
						}else{
							mCameraHolder.setJavaColorEffect(EFFECT_NONE);
							HisenseZ1IrMotor.openIR(false);
							isIROpened = false;
							MPULog.Info((Context)activity,getClass(), MPULog.MessageType.ACTION,""+value+""+
									HisenseZ1IrMotor.readIR() + "]");
						}
					}
				} catch (Exception e) {
				}
				return null;  
			}  

			protected void onPostExecute(Void result) {  
			} 
		}.execute();
	}
	
}
