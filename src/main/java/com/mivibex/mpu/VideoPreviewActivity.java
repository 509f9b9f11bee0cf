/*
 * Runs the camera preview screen. One background thread opens the camera chosen in the application
 * object, applies the saved colour settings and prepares photo saving, while a second thread loads
 * the preview surface. Broadcast receivers turn outside events into actions: volume-key changes on
 * the ring, music or alarm stream call isRecord() and send the task to the back, a broadcast to
 * the lock-screen receiver opens the custom lock screen, and Bluetooth LE data fires push-to-talk.
 * Text watchers check the gas thresholds typed into the oxygen, methane and carbon monoxide fields
 * and write accepted minimums into the application's preview entity. The receivers and threads use
 * the MPUApplication field without null checks, so it has to be assigned before any of them run.
 */
package com.mivibex.mpu;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.hardware.usb.UsbDevice;
import android.media.AudioManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.Toast;
import com.mivibex.adapter.BVPU_VIDEO_COLOR;
import com.mivibex.camera.CameraHolder;
import com.mivibex.common.MPUCameraUtil;
import com.mivibex.common.MPUSavaJPG;
import com.mivibex.common.MPUToast;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.view.VideoPreviewUI;
import org.opencv.facetrackmatch.facedetect.PreviewCallbackData;

public class VideoPreviewActivity extends Activity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, SensorEventListener {

	/**
	 * Shared application state that holds the preview entity, the camera slot, the camera index
	 * and the colour settings. Every receiver, thread and watcher below dereferences it directly.
	 */
	private MPUApplication mpu;
	
	  /**
	   * A single bound is used for all three handled streams. The receiver keeps each stream
	   * between 1 and maxVolume - 1, so the next key press in either direction still changes the
	   * level.
	   */
	  private int maxVolume; //系统的最大音量
	  /**
	   * These per-stream snapshots (alarm, ring, media) default to 0. On each handled broadcast
	   * the receiver compares the snapshot with the stream's current level and then overwrites it
	   * with that level.
	   */
	  private int beforeAlarmVolume; //音量的改变前的值
	  private int beforeRingVolume; //音量的改变前的值
	  private int beforeMediaVolume; //音量的改变前的值
	  /**
	   * While this is null, volume broadcasts are only logged and cause no action.
	   */
	  private AudioManager audioManager;
	
	private PreviewCallbackData callbackData = null;			// 视频的回调数据
	
	private VideoPreviewUI videoPreviewUI;						// 显示界面
	
	public CameraHolder cameraHolder;							// 视频画面管理
	
	private MPUSavaJPG mpuSavaJPG;								// 照片存储处理类

	private int startDegree = 0;
	
    private EditText oxygenmin,oxygenmax;//氧气的最大值和最小值
    private EditText carbonMonoxidemin,carbonMonoxidemax;//一氧化碳的最大值和最小值
    private EditText methanemin,methanemax;//甲烷的最大值和最小值
    
    //监听当音量键改变时
	private BroadcastReceiver MediaVolumeBroadcastReceiver = new BroadcastReceiver() {
		// Picks a case from the stream-type extra. The ring, music and alarm cases run identical
		// steps, each against its own snapshot, and any other stream type passes through the
		// switch with nothing done.
		@Override
		public void onReceive(Context context, Intent intent) {
			
			Log.d("VideoPreviewActivity", "ACTION :" +intent.getAction() );
			Log.d("VideoPreviewActivity", "TYPE :" +intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1) );
			
			
			// Only the volume-changed action is handled. A missing stream-type extra reads as -1,
			// which matches no case.
			if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
				if (audioManager != null) {
					
					switch (intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", -1)){
					
					case AudioManager.STREAM_RING:
						
						//获取改变前的音量值
						Log.d("VideoPreviewActivity", "beforeRingVolume : " +beforeRingVolume);
						//获取改变后的音量值 
						int currentRingVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
						Log.d("VideoPreviewActivity", "currentRingVolume : " +currentRingVolume);
						
						// These two transitions are exactly what the clamping below produces, so
						// they are ignored. With maxVolume 15 and a snapshot of 14, a press up
						// reads 15, acts, and resets the stream to 14. The broadcast for that
						// reset then arrives as 15 to 14, matches here and only refreshes the
						// snapshot, so it does not trigger a second call.
						if((beforeRingVolume == maxVolume && currentRingVolume == maxVolume - 1 )
								|| (beforeRingVolume == 0 && currentRingVolume == 1)){
							beforeRingVolume = currentRingVolume;
							return;
						}
										
						// A rise calls isRecord() only while the preview entity reports no
						// recording, and a drop calls it only while it reports recording. Repeated
						// presses in the same direction therefore make no further calls.
						if(currentRingVolume > beforeRingVolume) {
							
							if (!mpu.getPreviewEntity().isRecord()) {
								isRecord();
							}
							
						}else if (currentRingVolume < beforeRingVolume){
							
							if (mpu.getPreviewEntity().isRecord()) {
								isRecord();
							}
						}else{				
							beforeRingVolume = currentRingVolume;
							return;
						}
							
						// Pulling the stream back from its limits matters because at maxVolume or
						// 0 the next key press would produce no change and so no action.
						if (currentRingVolume == maxVolume) {
							audioManager.setStreamVolume(AudioManager.STREAM_RING, maxVolume - 1, AudioManager.FLAG_SHOW_UI);
						}
						
						if (currentRingVolume == 0){
							audioManager.setStreamVolume(AudioManager.STREAM_RING, 1, AudioManager.FLAG_SHOW_UI);
						}
						
						// The snapshot keeps the value from before clamping, and that is what lets
						// the skip check above recognise the follow-up broadcast.
						beforeRingVolume = currentRingVolume;
						
						// After a handled change the task goes to the background. Passing false
						// means this only happens when this activity is the root of its task.
						moveTaskToBack(false);
						break;
					// Same steps as the ring case, using beforeMediaVolume and the music stream.
					case AudioManager.STREAM_MUSIC:
											
						//获取改变前的音量值
						Log.d("VideoPreviewActivity", "beforeVolume : " +beforeMediaVolume);
						//获取改变后的音量值 
						int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
						Log.d("VideoPreviewActivity", "currentVolume : " +currentVolume);
						
						if((beforeMediaVolume == maxVolume && currentVolume == maxVolume - 1 )
								|| (beforeMediaVolume == 0 && currentVolume == 1)){
							beforeMediaVolume = currentVolume;
							return;
						}
										
						if(currentVolume > beforeMediaVolume) {
							
							if (!mpu.getPreviewEntity().isRecord()) {
								isRecord();
							}
							
						}else if (currentVolume < beforeMediaVolume){
							
							if (mpu.getPreviewEntity().isRecord()) {
								isRecord();
							}
						}else{				
							beforeMediaVolume = currentVolume;
							return;
						}
							
						if (currentVolume == maxVolume) {
							audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, maxVolume - 1, AudioManager.FLAG_SHOW_UI);
						}
						
						if (currentVolume == 0){
							audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, 1, AudioManager.FLAG_SHOW_UI);
						}
						
						beforeMediaVolume = currentVolume;
						
						moveTaskToBack(false);
						break;
					// Same steps again for the alarm stream, using beforeAlarmVolume.
					case AudioManager.STREAM_ALARM:
						
						
						//获取改变前的音量值
						Log.d("VideoPreviewActivity", "beforeVolume : " +beforeAlarmVolume);
						//获取改变后的音量值 
						int currentAlarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
						Log.d("VideoPreviewActivity", "currentVolume : " +currentAlarmVolume);
						
						if((beforeAlarmVolume == maxVolume && currentAlarmVolume == maxVolume - 1 )
								|| (beforeAlarmVolume == 0 && currentAlarmVolume == 1)){
							beforeAlarmVolume = currentAlarmVolume;
							return;
						}
										
						if(currentAlarmVolume > beforeAlarmVolume) {
							
							if (!mpu.getPreviewEntity().isRecord()) {
								isRecord();
							}
							
						}else if (currentAlarmVolume < beforeAlarmVolume){
							
							if (mpu.getPreviewEntity().isRecord()) {
								isRecord();
							}
						}else{				
							beforeAlarmVolume = currentAlarmVolume;
							return;
						}
							
						if (currentAlarmVolume == maxVolume) {
							audioManager.setStreamVolume(AudioManager.STREAM_ALARM, maxVolume - 1, AudioManager.FLAG_SHOW_UI);
						}
						
						if (currentAlarmVolume == 0){
							audioManager.setStreamVolume(AudioManager.STREAM_ALARM, 1, AudioManager.FLAG_SHOW_UI);
						}
						
						beforeAlarmVolume = currentAlarmVolume;
						
						moveTaskToBack(false);
						break;
					}
				}
			}
		}
	};
	public boolean usbActivityVisible = false;
	public UsbDevice usbDevice = null;
	/**
	 * The intent's action is never checked, so every broadcast this receiver gets opens
	 * CustomLockScreenActivity in a new task, as long as the preview entity has lock screen
	 * enabled. The launch carries the boolean extra mpu.lockscreen.custom set to true.
	 */
	private BroadcastReceiver customLockScreenReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			
			if (mpu.getPreviewEntity().isLockScreen()) {
							
				Intent intentLock = new Intent(VideoPreviewActivity.this, CustomLockScreenActivity.class);
				intentLock.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intentLock.putExtra("mpu.lockscreen.custom", true);
				startActivity(intentLock);
				
			}
		}

	};

	/**
	 * The Bluetooth receiver reads this to choose between PTT down and PTT up. It never changes it
	 * itself, so successive packets repeat the same action unless the flag is changed somewhere
	 * else.
	 */
	public boolean bSpeak = false;
	private BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			// Each data-available broadcast counts as one button event. It calls allPttDownAction
			// while bSpeak is false and allPttUpAction otherwise.
			if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(intent.getAction())) {

				if (!bSpeak) {
					
					videoPreviewUI.allPttDownAction();
					
				} else {

					videoPreviewUI.allPttUpAction();

				}
			}
		}
	};
	private boolean isScannerOFF = false;
	private boolean isStop = false;
	/**
	 * Both values are 60 * 1000 * 2 = 120000, which is two minutes if read as milliseconds.
	 */
	private long ldelaySecond = 60 * 1000 * 2;
	private long lperiod = 60 * 1000 * 2;

	 
	/**
	 * A Java Thread can be started only once, so opening the camera a second time needs a new
	 * Thread object.
	 */
	private Thread mCameraOpenThread = new Thread(new Runnable() {
		
		@Override
		public void run() {
			
			cameraHolder = CameraHolder.getCameraHolder();
			cameraHolder.setApplicationTag(mpu);

			// 回调数据
			callbackData = new PreviewCallbackData(VideoPreviewActivity.this);
			
			int index = MPUCameraUtil.getCameraInfoIndex(mpu.getCameraIndex());
			// A negative index from the lookup falls back to camera 0 rather than failing the
			// open.
			if(0 > index)
			{
				index = 0;
			}
			mpu.getBvpu_Camera().setCamera(cameraHolder.openJavaCamera(index));
			try  
	        {  
				// A colour field set to -1 leaves that camera setting unchanged, while the others
				// are still applied.
				BVPU_VIDEO_COLOR video_Color = mpu.getPhoneCameraColor();
				
				if (video_Color.iScaleContrast != -1) {
					cameraHolder.setContrastValue(video_Color.iScaleContrast);
				}
				
				if (video_Color.iScaleSaturation != -1) {
					cameraHolder.setSaturationValue(video_Color.iScaleSaturation);
				}
				
				if (video_Color.iScaleBrightness != -1) {
					cameraHolder.setBrightnessValue(video_Color.iScaleBrightness);
				}
				
				if (video_Color.iScaleHue != -1) {
					cameraHolder.setHueValue(video_Color.iScaleHue);
				}
				
	        }  
	        catch(Exception ex)  
	        {  
	            Log.e("VideoPreviewActivity", ex.toString());  
	        }  
			
			
			// The saver is created once and reused, but setPictureSize runs on every pass.
			if (mpuSavaJPG == null) {
				mpuSavaJPG = new MPUSavaJPG(VideoPreviewActivity.this);
				
			}
			
			mpuSavaJPG.setPictureSize();			
		}
	});
	
	private Thread mCameraPreviewThread = new Thread(new Runnable() {
		
		@Override
		public void run() {
			
			// Runs loadSurfaceView off the calling thread. Like the camera thread, this Thread
			// object can be started only once.
			loadSurfaceView();
		}
	});
	
	private boolean bSurfaceCreat = false;
	private boolean blocalOne = true;
	private boolean bOpenSurface = false;
	  
	  
	   /**
	    * Checks the oxygen minimum after each edit. The checks read temp, the sequence captured in
	    * beforeTextChanged, while the value stored comes from s. When the maximum field is empty,
	    * maxValue stays 0 and the comparison is skipped, because it also needs that field to have
	    * text.
	    */
	   TextWatcher oxygenminwatcher = new TextWatcher(){
		   @Override
		   public void onTextChanged(CharSequence s, int start, int before, int count) {
		   }
		   @Override
		   public void beforeTextChanged(CharSequence s, int start, int count,
		   int after) {
			   temp=s;
		   }
		   private CharSequence temp;//监听前的文本 

		   private int editStart;//光标开始位置 
		   private int editEnd;//光标结束位置 

		   @Override
		   public void afterTextChanged(Editable s) {
			   	editStart = oxygenmin.getSelectionStart();
			    editEnd = oxygenmin.getSelectionEnd();
				int maxValue = 0;
				if (!oxygenmax.getText().toString().trim().equals(""))
					maxValue = (int) Long.parseLong(oxygenmax.getText()
							.toString().trim());
				if (!temp.toString().equals("")) {
					// For example, with the maximum at 20, typing "25" lands here: a toast
					// appears, the character before the cursor is deleted and the cursor is placed
					// back. Deleting from s notifies the watchers again, so the shortened text
					// goes through the same checks.
					if (Integer.valueOf(temp.toString()) >= maxValue
							&& !oxygenmax.getText().toString().trim().equals("")) {
						MPUToast.makeText(
								VideoPreviewActivity.this,
								getString(R.string.ShouldLessThanMax),
								Toast.LENGTH_SHORT).show();
						s.delete(editStart - 1, editEnd);
						int tempSelection = editStart;
						oxygenmin.setSelection(tempSelection);
						return;
					} else if (Integer.valueOf(temp.toString()) > 100
							|| Integer.valueOf(temp.toString()) < 0) {
						MPUToast.makeText(
								VideoPreviewActivity.this,
								getString(R.string.ThresholdSettingsToast),
								Toast.LENGTH_SHORT).show();
						s.delete(editStart - 1, editEnd);
						int tempSelection = editStart;
						oxygenmin.setSelection(tempSelection);
						return;
					}
					mpu.getPreviewEntity().setOxygenmin(
							(int) Long.parseLong(s.toString().trim()));
				}		   

		   }

		  };
		  
		   /**
		    * Range-checks the oxygen maximum (0 to 100) and trims out-of-range input, but stores
		    * nothing. The minimum watcher reads this field's text directly when it compares.
		    */
		   TextWatcher oxygenmaxwatcher = new TextWatcher(){
			   @Override
			   public void onTextChanged(CharSequence s, int start, int before, int count) {
			   }
			   @Override
			   public void beforeTextChanged(CharSequence s, int start, int count,int after) {
				   temp=s;
			   }
			   private CharSequence temp;//监听前的文本 

			   private int editStart;//光标开始位置 
			   private int editEnd;//光标结束位置 

			   @Override
			   public void afterTextChanged(Editable s) {
				   	editStart = oxygenmax.getSelectionStart();
				    editEnd = oxygenmax.getSelectionEnd();
					if (!temp.toString().equals("")) {
						if (Integer.valueOf(temp.toString()) > 100
								|| Integer.valueOf(temp.toString()) < 0) {
							MPUToast.makeText(
									VideoPreviewActivity.this,
									getString(R.string.ThresholdSettingsToast),
									Toast.LENGTH_SHORT).show();
							s.delete(editStart - 1, editEnd);
							int tempSelection = editStart;
							oxygenmax.setSelection(tempSelection);
							return;
						}

					}
			   }

			  };
			  
			   /**
			    * Same checks as the oxygen minimum watcher, compared against methanemax, with the
			    * accepted value stored through setMethanemin.
			    */
			   TextWatcher methaneminwatcher = new TextWatcher(){
				   @Override
				   public void onTextChanged(CharSequence s, int start, int before, int count) {
				   }
				   @Override
				   public void beforeTextChanged(CharSequence s, int start, int count,
				   int after) {
					   temp=s;
				   }
				   private CharSequence temp;//监听前的文本 

				   private int editStart;//光标开始位置 
				   private int editEnd;//光标结束位置 

				   @Override
				   public void afterTextChanged(Editable s) {
					        editStart = methanemin.getSelectionStart();
					   		editEnd = methanemin.getSelectionEnd();
							int maxValue = 0;
							if (!methanemax.getText().toString().trim().equals(""))
								maxValue = (int) Long.parseLong(methanemax.getText()
										.toString().trim());
							if (!temp.toString().equals("")) {
								if (Integer.valueOf(temp.toString()) >= maxValue
										&& !methanemax.getText().toString().trim().equals("")) {
									MPUToast.makeText(
											VideoPreviewActivity.this,
											getString(R.string.ShouldLessThanMax),
											Toast.LENGTH_SHORT).show();
									s.delete(editStart - 1, editEnd);
									int tempSelection = editStart;
									methanemin.setSelection(tempSelection);
									return;
								} else if (Integer.valueOf(temp.toString()) > 100
										|| Integer.valueOf(temp.toString()) < 0) {
									MPUToast.makeText(
											VideoPreviewActivity.this,
											getString(R.string.ThresholdSettingsToast),
											Toast.LENGTH_SHORT).show();
									s.delete(editStart - 1, editEnd);
									int tempSelection = editStart;
									methanemin.setSelection(tempSelection);
									return;
								}
								mpu.getPreviewEntity().setMethanemin(
										(int) Long.parseLong(s.toString().trim()));
							}	   

				   }

				  };
				  
				   /**
				    * Works like the oxygen maximum watcher for methane: it only checks the range
				    * and stores no value.
				    */
				   TextWatcher methanemaxwatcher = new TextWatcher(){
					   @Override
					   public void onTextChanged(CharSequence s, int start, int before, int count) {
					   }
					   @Override
					   public void beforeTextChanged(CharSequence s, int start, int count,int after) {
						   temp=s;
					   }
					   private CharSequence temp;//监听前的文本 

					   private int editStart;//光标开始位置 
					   private int editEnd;//光标结束位置 

					   @Override
					   public void afterTextChanged(Editable s) {
						   	editStart = methanemax.getSelectionStart();
						    editEnd = methanemax.getSelectionEnd();
							if (!temp.toString().equals("")) {
								if (Integer.valueOf(temp.toString()) > 100
										|| Integer.valueOf(temp.toString()) < 0) {
									MPUToast.makeText(
											VideoPreviewActivity.this,
											getString(R.string.ThresholdSettingsToast),
											Toast.LENGTH_SHORT).show();
									s.delete(editStart - 1, editEnd);
									int tempSelection = editStart;
									methanemax.setSelection(tempSelection);
									return;
								}

							}
					   }

					  };
					  
					   /**
					    * Compares against carbonMonoxidemax like the other minimum watchers but
					    * has no 0 to 100 check. Any number below the maximum, or any number at all
					    * when the maximum is empty, is stored through setCarbonMonoxidemin.
					    */
					   TextWatcher carbonMonoxideminwatcher = new TextWatcher(){
						   @Override
						   public void onTextChanged(CharSequence s, int start, int before, int count) {
						   }
						   @Override
						   public void beforeTextChanged(CharSequence s, int start, int count,
						   int after) {
							   temp=s;
						   }
						   private CharSequence temp;//监听前的文本 

						   private int editStart;//光标开始位置 
						   private int editEnd;//光标结束位置 

						   @Override
						   public void afterTextChanged(Editable s) {
							   	editStart = carbonMonoxidemin.getSelectionStart();
							    editEnd = carbonMonoxidemin.getSelectionEnd();
								int maxValue = 0;
								if (!carbonMonoxidemax.getText().toString().trim().equals(""))
									maxValue = (int) Long.parseLong(carbonMonoxidemax.getText()
											.toString().trim());
								if (!temp.toString().equals("")) {
									if (Integer.valueOf(temp.toString()) >= maxValue
											&& !carbonMonoxidemax.getText().toString().trim().equals("")) {
										MPUToast.makeText(
												VideoPreviewActivity.this,
												getString(R.string.ShouldLessThanMax),
												Toast.LENGTH_SHORT).show();
										s.delete(editStart - 1, editEnd);
										int tempSelection = editStart;
										carbonMonoxidemin.setSelection(tempSelection);
										return;
									}
									mpu.getPreviewEntity().setCarbonMonoxidemin(
											(int) Long.parseLong(s.toString().trim()));
								}	   

						   }

						  };
						  
						   /**
						    * afterTextChanged is empty, so the carbon monoxide maximum field only
						    * matters through the minimum watcher's comparison.
						    */
						   TextWatcher carbonMonoxidemaxwatcher = new TextWatcher(){
							   @Override
							   public void onTextChanged(CharSequence s, int start, int before, int count) {
							   }
							   @Override
							   public void beforeTextChanged(CharSequence s, int start, int count,int after) {
								   temp=s;
							   }
							   private CharSequence temp;//监听前的文本 

							   @Override
							   public void afterTextChanged(Editable s) {
							   }

							  };
	
	private long exitTime = 0;

	private long pictureTime = 0;

	private long irTime = 0;

	private long alarmTime = 0;
	
	private long btnClickTime = 0;
	
	private boolean irControl = true;

	private boolean A9SosLongPressUpKey = false;

	public boolean bPresShutter = false;
}
