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

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.app.NotificationManager;
import android.bluetooth.BluetoothHeadset;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.hardware.usb.UsbDevice;
import android.media.AudioManager;
import android.media.SoundPool;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.PowerManager;
import android.os.StatFs;
import android.os.SystemClock;
import android.os.Vibrator;
import android.provider.Settings;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.lovdream.devicemanager.DeviceManager;
import com.mivibex.adapter.BVCU_Conf_BaseInfo;
import com.mivibex.adapter.BVPU_ExtCamCapabilities;
import com.mivibex.adapter.BVPU_ExtCam_CaptureParam;
import com.mivibex.adapter.BVPU_FtpInfo;
import com.mivibex.adapter.BVPU_OSD_CONFIG;
import com.mivibex.adapter.BVPU_VIDEO_COLOR;
import com.mivibex.adapter.ListViewAdapter01;
import com.mivibex.adapter.ViewPagerAdapter;
import com.mivibex.bill.AuthEntity;
import com.mivibex.bill.AuthError;
import com.mivibex.bill.AuthenticaActivity;
import com.mivibex.bill.BillTool;
import com.mivibex.bluetooth.ZyCameraBluetoothConnection;
import com.mivibex.bluetooth.ZyCameraBluetoothLeService;
import com.mivibex.camera.CameraHolder;
import com.mivibex.camera.ConnectHandler;
import com.mivibex.camera.UVCControl;
import com.mivibex.chat.ChatActivity;
import com.mivibex.common.CameraParam;
import com.mivibex.common.ConnectAndroidServer;
import com.mivibex.common.ContinuousPhoto;
import com.mivibex.common.DensityUtil;
import com.mivibex.common.EventWarningNotification;
import com.mivibex.common.EventWarningNotification.WarningEvent;
import com.mivibex.common.HyteraAlarmClass;
import com.mivibex.common.HyteraMPUParameter;
import com.mivibex.common.HyteraSaveMetaInfo;
import com.mivibex.common.KonKaInfraredChangeAndKeyEventReceiver;
import com.mivibex.common.ListViewAudioEntity;
import com.mivibex.common.ListViewEntity01;
import com.mivibex.common.ListViewExtcamEntity;
import com.mivibex.common.ListViewOSDEntity;
import com.mivibex.common.ListViewOSDRenderEntity;
import com.mivibex.common.ListViewOSDTypeEntity;
import com.mivibex.common.MPUCameraUtil;
import com.mivibex.common.MPUHeadsetPlugReceiver;
import com.mivibex.common.MPUKeyBroadcastReceiver;
import com.mivibex.common.MPULanguage;
import com.mivibex.common.MPULoadConfig;
import com.mivibex.common.MPULog;
import com.mivibex.common.MPUPath;
import com.mivibex.common.MPUSavaJPG;
import com.mivibex.common.MPUToast;
import com.mivibex.common.MtpConfig;
import com.mivibex.common.MyLifecycleHandler;
import com.mivibex.common.NetworkStatsHelper;
import com.mivibex.common.NetworkTools;
import com.mivibex.common.OrientationToast;
import com.mivibex.common.ScreenListener;
import com.mivibex.common.Utils;
import com.mivibex.conf.ConfBroadCast;
import com.mivibex.conf.PlayConfBell;
import com.mivibex.config.MPUTFConfigFile;
import com.mivibex.control.BtxLedControl;
import com.mivibex.control.CameraListViewAdapter;
import com.mivibex.control.ExLaserControl;
import com.mivibex.control.HisenseZ1IrMotor;
import com.mivibex.control.HyteraLedControl;
import com.mivibex.control.HyteraStorageCapacityControl;
import com.mivibex.control.InstkGpioControl;
import com.mivibex.control.InstkIrMotor;
import com.mivibex.control.IrMotor;
import com.mivibex.control.IrMotorForA9;
import com.mivibex.control.JyLedControl;
import com.mivibex.control.LedControl;
import com.mivibex.control.LedControlForA9ZY;
import com.mivibex.control.LedControlForDSJ;
import com.mivibex.control.ListViewControl;
import com.mivibex.control.MC1AndC350LedControl;
import com.mivibex.control.Pelco_d_StatusControl;
import com.mivibex.control.SensorControl;
import com.mivibex.control.TyIrMotor;
import com.mivibex.control.TyLedControl;
import com.mivibex.control.VideoPreviewControl;
import com.mivibex.control.WtWdPowerUtils;
import com.mivibex.control.YCIrMotor;
import com.mivibex.control.YwdLedControl;
import com.mivibex.control.Zw02LedControl;
import com.mivibex.control.ZyCameraIrControl;
import com.mivibex.coresdk.BVPU;
import com.mivibex.custom.ty.TyAudioVideoView;
import com.mivibex.custom.ty.TyCameraEntity;
import com.mivibex.custom.ty.TyCameraView;
import com.mivibex.custom.ty.TyKeyControl;
import com.mivibex.custom.ty.TyMenu;
import com.mivibex.dialog.BackInfoDialog;
import com.mivibex.dialog.DialogBroadCast;
import com.mivibex.dialog.DialogManage;
import com.mivibex.dialog.OsdEditTextDialog;
import com.mivibex.dialog.PreViewBottomDialog;
import com.mivibex.dialog.PreViewHideDialog;
import com.mivibex.dialog.RotateImageView;
import com.mivibex.dialog.RotateLayout;
import com.mivibex.dialog.TitlePopupDialog;
import com.mivibex.dialog.Transmission;
import com.mivibex.dialog.WifiConfigDialog;
import com.mivibex.mpu.process.AvDialogState;
import com.mivibex.mpu.process.ExtcamProcess;
import com.mivibex.mpu.process.FtpProcess;
import com.mivibex.mpu.process.LoginProcess;
import com.mivibex.mpu.process.RTSPCamControlProcess;
import com.mivibex.mpu.process.SnapshotProcess;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.mpu.service.MPUService;
import com.mivibex.share.SharedTools;
import com.mivibex.sync.FileSync;
import com.mivibex.sync.FileSyncUtils;
import com.mivibex.view.A9FunctionView;
import com.mivibex.view.AudioView;
import com.mivibex.view.ClickItem;
import com.mivibex.view.FaceDetectList;
import com.mivibex.view.MPUCheckBox;
import com.mivibex.view.MPUSurfceView;
import com.mivibex.view.MarkView;
import com.mivibex.view.PagePopWindow;
import com.mivibex.view.PopwindowManage;
import com.mivibex.view.PreViewTitlePopwindow;
import com.mivibex.view.TransferPopwindow;
import com.mivibex.view.RecordView;
import com.mivibex.view.SeekBarRelative;
import com.mivibex.view.SwitchItem;
import com.mivibex.view.VideoParamsPopupWindow;
import com.mivibex.view.VideoPreviewExtcamUI;
import com.mivibex.view.VideoPreviewPowerSavingUI;
import com.mivibex.view.VideoPreviewUI;
import com.mivibex.zxing.view.ScanAreaView;
import com.zenlezo.autosdk.AutoDeviceSettings;
import com.zenlezo.autosdk.hardkey.HardKeyManager;
import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import org.opencv.facetrackmatch.facedetect.FaceMask;
import org.opencv.facetrackmatch.facedetect.PreviewCallbackData;
import photo.photoselector.util.CommonUtils;

public class VideoPreviewActivity extends Activity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, SensorEventListener {

	/**
	 * Shared application state that holds the preview entity, the camera slot, the camera index
	 * and the colour settings. Every receiver, thread and watcher below dereferences it directly.
	 */
	/**
	 * Application object that holds the service Connection and the preview entity, whose record,
	 * audio and photo flags drive most of the branches below.
	 */
	// 自定义Application
	/**
	 * Application object; onCreate hands it this activity, the preview control and (on some
	 * models) the sensor control so other components can reach them.
	 */
	/**
	 * Holds the persisted preview settings read through getPreviewEntity(). initView reads it for
	 * the platform check and the gas thresholds, so it must be assigned before initView runs.
	 */
	/**
	 * Application object supplying the preview entity, camera type, camera index, connection and
	 * auth entity used by every action below.
	 */
	/**
	 * Application-wide state that this activity reads and writes: camera index, preview entity,
	 * upload flags and auto-open camera flags.
	 */
	/**
	 * Application object: its preview entity decides whether uploads run and by which transfer
	 * protocol, and isUploading keeps a second FTP process from starting.
	 */
	/**
	 * Source of the preview state used for the LED value and of the camera width and height shown
	 * as the resolution text.
	 */
	private MPUApplication mpu;
	
	  /**
	   * The receiver keeps each handled stream between 1 and maxVolume - 1, so the next key press
	   * in either direction still changes the level.
	   */
	  /**
	   * Maximum level of the music stream, read in onCreate and logged; each handled volume
	   * broadcast sets it to its own stream's maximum.
	   */
	  private int maxVolume; //系统的最大音量
	  /**
	   * These per-stream snapshots (alarm, ring, media) default to 0. On each handled broadcast
	   * the receiver compares the snapshot with the stream's current level and then overwrites it
	   * with that level.
	   */
	  private int beforeAlarmVolume; //音量的改变前的值
	  /**
	   * Stream volumes read once in onCreate, before anything in this activity changes them.
	   */
	  private int beforeRingVolume; //音量的改变前的值
	  private int beforeMediaVolume; //音量的改变前的值
	  /**
	   * While this is null, volume broadcasts are only logged and cause no action.
	   */
	  /**
	   * Used only by the volume-up branch to raise the volume.
	   */
	  private AudioManager audioManager;
	
	/**
	 * Face preview callback handed to the camera holder when detection is on; it also receives
	 * every orientation change while non-null.
	 */
	private PreviewCallbackData callbackData = null;			// 视频的回调数据
	
	/** 视频预览 UI */
	/**
	 * Asked for push-to-talk actions on F1 or unknown-key long presses.
	 */
	private VideoPreviewUI videoPreviewUI;						// 显示界面
	
	//摄像头选择控制类
	/**
	 * Whatever this holds when initLightSensor runs is what SensorControl keeps as its camera
	 * holder.
	 */
	/**
	 * Closed in onDestroy only when the camera index is not 4; index 4 is torn down through the
	 * service instead.
	 */
	public CameraHolder cameraHolder;							// 视频画面管理
	
	// 用于保存图片数据处理回调的接口
	private MPUSavaJPG mpuSavaJPG;								// 照片存储处理类

	private int startDegree = 0;
	
    /**
     * Min and max threshold fields on page view8 for oxygen, methane and carbon monoxide. They are
     * seeded from the preview entity; only the max fields write back, on the Done action.
     */
    private EditText oxygenmin,oxygenmax;//氧气的最大值和最小值
    private EditText carbonMonoxidemin,carbonMonoxidemax;//一氧化碳的最大值和最小值
    private EditText methanemin,methanemax;//甲烷的最大值和最小值
    
    //监听当音量键改变时
	private MPUHeadsetPlugReceiver headsetPlugReceiver = new MPUHeadsetPlugReceiver();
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
						maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_RING);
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
						maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
											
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
						maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
						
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
	/**
	 * Set elsewhere when a USB camera attaches; onResume consumes the pair once and clears the
	 * flag.
	 */
	/**
	 * Cleared after a USB camera is opened in openExtCamera.
	 */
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
	/**
	 * While false, volume keys on some models step the zoom seek bar instead of starting
	 * push-to-talk.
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
	/**
	 * Read only on the TW8 path of the light branch, where it stops colour switching outside
	 * recording.
	 */
	//扫码关闭
	/**
	 * Set only by the screen receiver on one device model: true on screen-off and cleared on
	 * screen-on, together with isStop.
	 */
	private boolean isScannerOFF = false;
	private boolean isStop = false;
	/**
	 * Both values are 60 * 1000 * 2 = 120000, which is two minutes if read as milliseconds.
	 */
	/**
	 * 2 * 60 * 1000 = 120000 ms. Field initialisers run at construction, so the values are set
	 * before any method uses them.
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
	
	// 线程来渲染控件
	private Thread mCameraPreviewThread = new Thread(new Runnable() {
		
		@Override
		public void run() {
			
			// Runs loadSurfaceView off the calling thread. Like the camera thread, this Thread
			// object can be started only once.
			loadSurfaceView();
		}
	});
	
	/**
	 * True from the moment surfaceChanged accepts a surface until surfaceDestroyed or a
	 * portrait-shaped resize clears it; while true, further surfaceChanged calls return early so
	 * render is not opened twice on one surface.
	 */
	/**
	 * openExtCamera opens a camera only when this is true, though it sets the auto-open flags
	 * either way.
	 */
	/**
	 * Starts false; other code reads it through isbSurfaceCreat().
	 */
	private boolean bSurfaceCreat = false;
	/**
	 * True until localSurface has opened render once; it picks the first-time path in
	 * surfaceChanged over a plain openRender.
	 */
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
	
	/**
	 * Time in milliseconds of the last "press again to exit" toast. A later back press that comes
	 * no more than 3000 ms after it takes the exit or exit-dialog path instead of showing the
	 * toast again.
	 */
	/**
	 * Time of the last exit-warning toast on Back. A second Back press within 3000 ms of it exits
	 * the system.
	 */
	private long exitTime = 0;

	/**
	 * Start of the current 3000 ms throttle window for toggles triggered by holding a key. It is
	 * set on the first down event and again after each toggle, so a held key toggles at most once
	 * every 3 s.
	 */
	private long pictureTime = 0;

	/**
	 * Time of the last F6 colour/mono toggle. Releases less than 1000 ms after it are ignored, so
	 * a bouncing key cannot flip the mode twice.
	 */
	private long irTime = 0;

	/**
	 * Set to the current time on the first D-pad-center press on one model, and only while it is
	 * 0. Auto-repeats of that press keep the original start time.
	 */
	/**
	 * Checked on the OK release for one model: if it is non-zero, its age picks between marking
	 * the file and sending event 4099, and both paths reset it to 0. While it stays 0, that OK
	 * release does nothing.
	 */
	private long alarmTime = 0;
	
	/**
	 * Zero means no press has been accepted yet, which lets the first press through the debounce
	 * check.
	 */
	private long btnClickTime = 0;
	
	/**
	 * State to apply on the next F10 press: true switches the color effect to "mono" and calls
	 * openExIR(true), false restores "none" and calls openExIR(false). It is flipped after each
	 * press.
	 */
	private boolean irControl = true;

	private boolean A9SosLongPressUpKey = false;

	/** 该参数确保拍照一瞬间一次触发 */
	/**
	 * Set true before a single or burst shot is saved. While it stays true, further local
	 * snapshots taken outside recording are ignored.
	 */
	/**
	 * Set to true just before a direct continuous-photo save; while it is true, further direct
	 * saves from continuousPhotoAction are skipped.
	 */
	public boolean bPresShutter = false;

	// ---- from VideoPreviewActivity.2.java ----
	/*
	 * Runs the video preview screen, and almost all of its setup happens when the activity binds to
	 * MPUService. onServiceConnected stores the service's Connection in the application object and
	 * registers the dialog and config receivers. It then fills the resolution, exposure and colour
	 * popups through previewControl, prepares storage paths and hooks up the photo-save and AV state
	 * callbacks. Next it adds processes to the connection's process manager. Last, it acts on a key
	 * action carried by the launching intent, and how it reads and handles that action depends on
	 * Build.MODEL. onServiceDisconnected clears the connected flag and removes the file-sync transfer
	 * listener. Static ClickItem fields and the static WiFi flag are shared across instances.
	 */
	/**
	 * Serves as the click, touch, list-item and sensor listener for its own views, so one instance
	 * handles all preview input.
	 */

    /** 是否服务已连接 */
    /**
     * Second gate in localSurface beside bSurfaceCreat; while false, the first-time path never
     * opens render and never clears blocalOne.
     */
    /**
     * Gates the BVPU orientation call in the orientation listener, so orientation reaches the core
     * only while this flag is true.
     */
    private boolean bServiceConnected = false;
    private MPULoadConfig mpuconfig;
    /**
     * Assigned when the service connects and stays null until then, so code that uses it must run
     * after binding.
     */
    /**
     * Used for external-camera snapshots, the ONVIF server stop on exit and opening or closing the
     * dialog.
     */
    /**
     * Supplies the process manager and the FTP info request that drive the FTP upload path.
     */
    /**
     * Service connection that supplies the process manager and the FTP info request; it must be
     * set before an FTP upload starts.
     */
    private MPUService.Connection mConnection;// 服务提供给后端调用UI的接口
    /**
     * Read for the saved "wireless_address" that decides whether an RTSP camera is opened.
     */
    /**
     * Supplies the stored "m_counts" integer that controls whether the storage capacity is shown.
     */
    private SharedTools sharedTools;
    private AvDialogState avDialogState;
    /** 视频拍照分辨率列表信息实体 */
    private ListViewEntity01 mEntityFormat;
    /** 区分点击的是视频分辨率还是拍照分辨率 */
    public static ClickItem itemFormat;
    /** 曝光列表实体 */
    private ListViewEntity01 mEntityRender;
    /** 区分点击的是曝光按钮还是镜头按钮 */
    public static ClickItem itemRender;
    private ListViewEntity01 mEntityColor;
    /** 存储拍摄的图片的临时路径 */
    /**
     * Path of the captured file that upLoadNRU queues; it must be set before that call.
     */
    public String snapPath;
    /**
     * Registered for the "mpu_action_conf" action each time the service connects.
     */
    /**
     * Unregistered in onDestroy inside the same try block as two other receivers.
     */
    public ConfReceiver confReceiver = new ConfReceiver();

    private WifiManager wifiManager;
    /**
     * Collects burst-shot files as each shot succeeds, until the last index arrives and the list
     * is uploaded or cleared.
     */
    /**
     * Files queued by upLoadFilestoNRU; only the FTP success callback empties this list.
     */
    private List<File> upFiles = new ArrayList<File>();
    /**
     * If set, it is joined for up to 2 seconds before the key dispatch. The join just returns if
     * the thread is still running after that.
     */
    private Thread camRefreshThread = null;

    /** 表示镜号摄像头的镜头是否需要旋转 */
    private boolean bReverse = false;
    public VideoPreviewControl previewControl;
    public Bundle bundle;

    private boolean isRecorded = false;
    /** 设置闪光灯图片 */
    /**
     * Handed to imageFlashClick when the up key is long-pressed on the instk8735_6ttb_c model.
     */
    private RotateImageView mImageViewFlash;

    public boolean openSuccess = false;

    private int l;
    private int s;
    private int w;

    /**
     * 自定义的Service连接，服务连接，资源加载就在此
     */
    private ServiceConnection serviceConnection = new ServiceConnection() {
        // 服务断开时调用
        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Marks the binding lost before the transfer listener is removed, so the flag never
            // reports a live service without a listener.
            bServiceConnected = false;
            // 移除传输的监听器
            FileSyncUtils.getFileSyncUtilsInstance(VideoPreviewActivity.this).removeTransferListener();
        }

        // 服务连接时调用
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The binder must be an MPUService.Connection. A binder from any other service would
            // throw ClassCastException here.
            mConnection = (MPUService.Connection) service;
            // Shares the same Connection with later callers that read it back through
            // mpu.getmConnection(), such as the OSD and geofence setup below.
            mpu.setmConnection(mConnection);

            // 注册广播，远程控制进入后台
            DialogBroadCast.registerBoradcastReceiver(VideoPreviewActivity.this, mBroadcastReceiver);
            // 参数配置广播
            ConfBroadCast.registerBoradcastReceiver("mpu_action_conf", VideoPreviewActivity.this,
                    confReceiver);

            // 发送广播请求客户ID
            Intent i = new Intent("com.android.action.get_zyf_id");
            sendBroadcast(i);

            // Set before the popup lists are built, so anything they trigger already sees the
            // service as connected.
            bServiceConnected = true;

            // 视频分辨率列表
            mEntityFormat = previewControl.setFormatDate();
            // 拍照分辨率列表
            mEntityRender = previewControl.setFormatRender();

            // Each popup list is shown together with its matching static ClickItem: format with
            // itemFormat, render with itemRender, colour with itemColor.
            previewControl.showPopInfo(mEntityFormat, itemFormat);
            // 拍照分辨率
            previewControl.showPopInfo(mEntityRender, itemRender);

            mEntityColor = previewControl.setColorDate();
            previewControl.showPopInfo(mEntityColor, itemColor);

            // 在没有ROOT的情况下，需要重新设置目录
            if (!mpuconfig.haveRoot(MPUPath.MPU_PATH_COMMON)) {
                // When haveRoot reports no root for the common path, the record path is swapped
                // for a built-in path and the common paths are rebuilt from it. This happens
                // before createFileMPU creates the folders.
                MPUPath.MPU_USER_PATH_RECORD = MPUPath.getBuiltPath(VideoPreviewActivity.this);
                MPUPath.updatePath(MPUPath.MPU_PATH_COMMON);
            }
            // On this model, storage cleanup is time-based. A meta file is created, then the time
            // since "last_date" is compared with the clean cycle.
            if (Build.MODEL.equals("msm8953 for arm64")) {
                // 创建元信息文件
                HyteraSaveMetaInfo.getInstance(getApplicationContext()).hyteraCreateFile();
                SharedTools mediastore = new SharedTools(getApplicationContext());
                // 获取清理周期
                long cleantime = mpu.getPreviewEntity().getCleanCycle();
                long old = mediastore.getShareLong("last_date", -1);
                long now = System.currentTimeMillis();
                long time = now - old;
                // Converts the cycle from days to milliseconds in long arithmetic, e.g. a
                // cleantime of 7 gives 7*24*60*60*1000 = 604,800,000 ms.
                long CleanCycle = cleantime * 24 * 60 * 60 * 1000;
                Log.d("StorageSetting", "cleancycle:" + cleantime + "  " + time + " " + CleanCycle);
                Log.d("StorageSetting", "now:" + now + " old:" + old + " time:" + cleantime);
                // The first run (no stored date, so -1) only records the current time. Later runs
                // call checkMetaExist once at least one full cycle has passed, then restart the
                // cycle from now.
                if (old != -1) {
                    if (time >= CleanCycle) {
                        // 检查当前meta信息
                        HyteraSaveMetaInfo.getInstance(getApplicationContext()).checkMetaExist();
                        mediastore.setShareLong("last_date", now);
                    }
                } else {
                    mediastore.setShareLong("last_date", now);
                }
            }
            // 文件操作
            MPUPath.createFileMPU();
            // Defaults to true, so the record folder is scanned on the first connection only and
            // the flag is then cleared.
            if (sharedTools.getShareBoolean("folder_refresh", true)) {
                // 更新录音列表
                Utils.scanFolder(VideoPreviewActivity.this, MPUPath.MPU_USER_PATH_RECORD);
                sharedTools.setShareBoolean("folder_refresh", false);
            }
            // 拍照保存图片的回调
            mpuSavaJPG = new MPUSavaJPG(VideoPreviewActivity.this);
            mpuSavaJPG.setOnMPUSavaJPGFinish(new MPUSavaJPG.OnMPUSavaJPGFinish() {
                @Override
                public void onMPUSavaJPGFinish(String path) {
                    // A null path means no file was produced. While recording or pre-recording in
                    // continuous-photo mode it is ignored. Otherwise the shot is ended with
                    // photographFinsh and the shutter guard is released.
                    if (path == null) {
                        if ((mpu.getPreviewEntity().isRecord() || mpu.getPreviewEntity().isPreRecord())
                                && mpu.getPreviewEntity().isContinuousPhoto()) {
                            // 录制视频的同时拍照
                        } else {
                            // 拍照结束
                            photographFinsh();
                            bPresShutter = false;
                        }
                    } else {
                        // 拍照成功, 正常结束
                        bPresShutter = false;
                        // Only single shots keep snapPath and may upload to the NRU when
                        // isPhotographNRU is set. After any successful save the photo flag is
                        // cleared.
                        if (!mpu.getPreviewEntity().isContinuousPhoto()) {
                            // 非连拍情况下才有判断条件，暂且为此
                            snapPath = path;
                            if (mpu.getPreviewEntity().isPhotographNRU()) {
                                upLoadNRU();
                            }
                        }

                        mpu.getPreviewEntity().setPhoto(false);
                    }
                }

                @Override
                public void onBurstShotResult(String path, int nIndex, int nTotal) {
                    // A failed shot is only logged, so upFiles can end up with fewer files than
                    // nTotal.
                    if (path == null) {
                        Log.w("VideoPreviewActivity", "path null, index " + nIndex + ", total " + nTotal);
                    } else {
                        // 拍照成功
                        File file = new File(path);
                        upFiles.add(file);
                    }

                    // Finishing work runs once, when the reported index equals the total, e.g. on
                    // index 3 of 3. It refreshes the SD capacity display and rescans the photo
                    // folder.
                    if (nIndex == nTotal) {
                        DialogBroadCast.sendDialogBroadCast("showSDCapacity", VideoPreviewActivity.this);
                        Utils.scanFolder(VideoPreviewActivity.this, MPUPath.MPU_PATH_PHOTO);
                        boolean bContinuousPhoto = mpu.getPreviewEntity().isContinuousPhoto();
                        // In continuous mode the collected files are dropped instead of uploaded,
                        // so they never pile up across bursts.
                        if (bContinuousPhoto) {
                            // 连拍，不需要上传图片到 NRU
                            upFiles.clear();
                        } else {
                            // 上传图片到 NRU
                            upLoadFilestoNRU();

                            if (Build.MODEL.equals("msm8953 for arm64") && "VM750".equals("")) {
                                upFiles.clear();
                            }
                        }
                        if (Build.MODEL.equals("msm8953 for arm64") && "VM750".equals("")) {
                            Message msg = new Message();
                            msg.what = 172;
                            mpu.getPreviewActivity().handler.sendMessage(msg);

                            // 延迟 1s关闭连拍
                            Timer timer = new Timer();
                            TimerTask task = new TimerTask() {
                                @Override
                                public void run() {
                                    mpu.getPreviewEntity().setPhoto(false);
                                }
                            };
                            timer.schedule(task, 1000);
                        } else {
                            // 关闭连拍
                            mpu.getPreviewEntity().setPhoto(false);
                        }
                    }
                }
            });

            avDialogState = new AvDialogState(VideoPreviewActivity.this);
            // Forwards each state string from the AV dialog service to the activity handler as
            // message 300, with the text under the "state" key.
            avDialogState.setOnAvDialogState(new AvDialogState.OnAvDialogState() {
                @Override
                public void onAvDialogState(String state) {
                    // 接收avdialogservice发送的视频状态
                    Message msg = new Message();
                    msg.what = 300;

                    Bundle data = new Bundle();
                    data.putString("state", state);
                    msg.setData(data);
                    handler.sendMessage(msg);
                }
            });

            // 获取surface视频流数据
            try {
                // Any exception from localSurface is swallowed, so a surface failure does not stop
                // the rest of the setup.
                localSurface();
            } catch (Exception e) {
            }

            // 打开扩展摄像头
            openExtCamera();

            // 检查是否联网
            if (NetworkTools.isNetworkAvailable(VideoPreviewActivity.this)) {
                // The AV state process is added only when a network is available. Billing auth
                // runs on both branches.
                mConnection.getProcessManager().addProcess(avDialogState);
                BillTool billTool = new BillTool(VideoPreviewActivity.this);
                billTool.auth();
            } else {
                BillTool billTool = new BillTool(VideoPreviewActivity.this);
                billTool.auth();
                // JW7127 gets a horizontal toast. 4G_camera and ZW05 get no toast at all, and
                // every other model gets a normal one.
                if (Build.MODEL.equals("JW7127")) {
                    OrientationToast.makeTextForHorizontal(VideoPreviewActivity.this,
                            getString(R.string.notConnectNetwork), 1).show();
                } else if (!(Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05"))) {
                    OrientationToast.makeText(VideoPreviewActivity.this, getString(R.string.notConnectNetwork),
                            1).show();
                }
            }

            // RTSP操作流程
            mConnection.getProcessManager().addProcess(new RTSPCamControlProcess(VideoPreviewActivity.this));

            // The RTSP and external-camera processes are added whether or not the device is
            // online.
            mConnection.getProcessManager().addProcess(new ExtcamProcess(VideoPreviewActivity.this));

            // 初始化OSD设置
            mpu.getmConnection().initOSD(mpu.getOSDConfigString(), mpu.getFontFilePath());

            // 初始化电子围栏
            mpu.getmConnection().initElecMap(sharedTools.getShareString("elecmap.config", null),
                    sharedTools.getShareString("gps.speedlimit", null));

            // Waits a bounded time for the camera refresh thread, so that a stalled thread cannot
            // block the key dispatch.
            if (camRefreshThread != null) {
                try {
                    camRefreshThread.join(2000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // 启动按键事件的意图不同
            if (!(Build.MODEL.equals("msm8953 for arm64") || (Build.MODEL.equals("h603t")
                    || (Build.MODEL.equals("DSJ-LVGL1"))))) {
                // Most models read the key bundle from the "data" extra. The three listed models
                // use the full extras only when MPUKeyBroadcastReceiver.flag is set, and otherwise
                // leave bundle as it was.
                bundle = getIntent().getBundleExtra("data");
            } else if (MPUKeyBroadcastReceiver.flag) {
                bundle = getIntent().getExtras();
            }
            if (bundle != null) {
                // The integer "type" is used only for the four listed models. The other models
                // read a string "key" instead.
                int keyCode = bundle.getInt("type");
                if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A") || Build.MODEL.equals("T7")
                        || Build.MODEL.equals("T8")) {
                    // Recording and audio start only if they are not already running, so a
                    // repeated key never toggles them off. The photo key always takes a photo.
                    if (keyCode == 21 || keyCode == 139) {
                        // 录制视频关闭视频(video key)
                        if (!mpu.getPreviewEntity().isRecord()) {
                            isRecord();
                        }
                    } else if (keyCode == 22 || keyCode == 137) {// 启动录音
                        if (!mpu.getPreviewEntity().isAudio()) {
                            isAudio();
                        }
                    } else if (keyCode == 131 || keyCode == 136) {
                        // 拍照（take photo key）
                        isSavePhoto(true);
                    }
                }

                if (Build.MODEL.equals("msm8953 for arm64")) {
                    String str = bundle.getString("key");
                    // Every key first checks the storage-capacity warning. A warning causes an
                    // early return that skips the flag reset, the gas monitor start and the PTT-up
                    // action at the end.
                    if ("0".equals(str)) {// 录制视频关闭视频(video key)
                        if (mpu.getHytera().storageCapacityWarning()) {
                            return;
                        } else {
                            isRecord();
                        }

                    } else if ("1".equals(str)) {// 拍照（take photo key）
                        if (mpu.getHytera().storageCapacityWarning()) {
                            return;
                        } else {
                            isSavePhoto(true);
                        }
                    } else if ("2".equals(str)) {
                        // 录音
                        if (mpu.getHytera().storageCapacityWarning()) {
                            return;
                        } else {
                            mpu.getPreviewActivity().isAudio();
                        }

                    } else if ("3".equals(str)) {// 3D键
                        // With low storage, the 3D key opens the warning dialog only if no alert
                        // is active and no dialog is shown. Otherwise the first press sets the
                        // alert state, starts recording with a fresh meta file if idle, and then
                        // shows the dialog.
                        if (mpu.getHytera().storageCapacityWarning()) {
                            if (!HyteraStorageCapacityControl.isHyteraAlertState()) {
                                if (!mpu.getPreviewEntity().getDialogStatus()) {
                                    // 存储警告提示框
                                    Utils.openDialog(mConnection, mpu.getServerParam());
                                }
                            }
                            return;
                        }
                        // 警告框和播报语音优先报一个
                        if (!HyteraStorageCapacityControl.isHyteraAlertState()) {
                            HyteraStorageCapacityControl.setHyteraAlertState(true);// 此后不再启动语音
                            // 开启录制的时候，重新生成文件
                            if (!mpu.getPreviewEntity().isRecord()) {
                                HyteraSaveMetaInfo.getInstance(getApplication()).hyteraCreateFile();
                                // 3D键开始录制
                                isRecord();
                            }
                            if (!mpu.getPreviewEntity().getDialogStatus()) {
                                // 存储警告提示框
                                Utils.openDialog(mConnection, mpu.getServerParam());
                            }
                        }
                    }
                    // Clears the flag so that a later reconnect does not replay the same intent
                    // extras as a new key press.
                    MPUKeyBroadcastReceiver.flag = false;

                }
                else if (Build.MODEL.equals("h603t")) {
                    // 存储空间不足，不可以进行任何操作
                    if (mpu.getHytera().zyCameraStorageCapacityWarning()) {
                        // On h603t, low storage blocks every key, and the early return skips the
                        // rest of setup.
                        return;
                    }
                    String str = bundle.getString("key");
                    if ("3".equals(str)) {// 录制视频关闭视频(video key)
                        isRecord();
                    } else if ("4".equals(str)) {// 拍照（take photo key）
                        isSavePhoto(true);
                    } else if ("5".equals(str)) {// Wifi
                        // The toggle relies on the static zyWiFiOpen flag rather than querying the
                        // WiFi state. It speaks the action and then flips both the radio and the
                        // flag.
                        if (zyWiFiOpen) {
                            mpu.getTts().playText("Close WiFi");

                            wifiManager.setWifiEnabled(false);
                            zyWiFiOpen = false;
                        } else {
                            mpu.getTts().playText("Open WiFi");

                            wifiManager.setWifiEnabled(true);
                            zyWiFiOpen = true;
                        }

                    } else if ("6".equals(str)) {// flash
                        // The flash key goes through the same previewControl handler as the
                        // on-screen flash image.
                        previewControl.imageFlashClick(mImageViewFlash, mConnection);
                    }
                    MPUKeyBroadcastReceiver.flag = false;
                }
            } else {
                // 自动存储
                previewControl.autoStorage();
                // With no key bundle, auto storage runs. BKQ02 also starts the countdown timer
                // when auto video is enabled and nothing is recording yet.
                if (Build.MODEL.equals("BKQ02") && mpu.getPreviewEntity().isAutoVideo()
                        && !mpu.getPreviewEntity().isRecord()) {
                    startCountDownTimer();
                }
            }
            // 气体检测器线程开启
            if (mpu.getPreviewEntity().getshowgastest()) {
                // The gas monitor starts only when the preview entity enables the gas display.
                mpu.getGasMonitor().start();
            }
            // 初次加载时执行 PTT 抬起动作
            videoPreviewUI.pttUpAction();
        }
    };

    /**
     * Static like itemFormat and itemRender, and passed with the colour list to showPopInfo.
     */
    public static ClickItem itemColor;

    /**
     * Down and up timestamps in milliseconds; 0 means no press recorded yet.
     */
    private long hyteraKeyDownTime = 0;
    private long hyteraKeyUpTime = 0;
    /** 按下的时长 */
    private long hyteraKeyTime = 0;
    /**
     * Starts as true, so a long press is assumed until this flag is reset.
     */
    private boolean keyLongPress = true;

    // WiFi 开关
    private static boolean zyWiFiOpen = false;
    // long key判断
    private boolean ZyKeyLongPress = false;
    /**
     * Time of the last key-down in milliseconds, paired with ZyKeyLongPress.
     */
    private long zyKeyDownTime = 0;

	// ---- from VideoPreviewActivity.3.java ----

    //视频预览控制类
    /**
     * These items are static, so every instance of this activity shares them; localAction hands
     * them to previewControl and keeps the entity built for each one.
     */
    public static ClickItem itemCamera;
    /**
     * Static like the other public static controls, so every instance of the activity shares one
     * slot and the latest initView call decides which view it refers to. It is hidden on DX03 and
     * whenever Utils.isZW() is true.
     */
    public static ClickItem itemCameraRotate;
    public static ClickItem itemExtcamFps;
    public static ClickItem itemExtcamResolution;
    // Option items of the settings panel
    public static ClickItem itemExtcamType;
    public static ClickItem itemOSDType;
    /**
     * Static, so all instances share it; when false, audio, record, photo and burst actions raise
     * a storage-error notification instead of starting.
     */
    /**
     * Gate for continuousPhotoAction: when false, no snapshot is attempted at all.
     */
    public static boolean mExternalStorageWriteable;
    public static EditText osdEdit;
    //底部对话框
    public PreViewBottomDialog bottomDialog;
    public DialogManage dialogManage;
    public LinearLayout exposureTimeLayout;
    private ListViewExtcamEntity extcamFpsEntity;
    private ListViewExtcamEntity extcamResolutionEntity;
    private ListViewExtcamEntity extcamTypeEntity;
    private VideoPreviewExtcamUI extcamUI;
    /**
     * initView passes the current detectList reference to this mask once. Reassigning detectList
     * after that call does not change what the mask holds.
     */
    private FaceMask faceMask;
    public LinearLayout gainLayout;
    public ClickItem itemExtcamExposureMode;
    private ImageView m4GImage;
    private TextView m4GText;
    /**
     * Gets addClickEnabled(3) when an RTSP camera is opened while a USB camera also passes its
     * self-check.
     */
    private CameraListViewAdapter mCameraAdapter;
    private ListViewEntity01 mEntityRotate;
    //视频预览主界面
    private MPUSurfceView mSurfaceView;
    private ViewGroup viewGroupMain;
    private WifiConfigDialog wifiConfigDialog;
    public LinearLayout wifiIPCAudioLayout;
    //wifi图像
    private ImageView wifiImage;
    /**
     * Read by message -9: when true on the listed models, the transfer session is logged out
     * before the error toast is shown.
     */
    /**
     * While true, switchCameraEnable and setExtCamEnableForPreRecord keep the camera overlay
     * visible even when asked to hide it.
     */
    /**
     * When true, a short release of the unknown key on the login/transfer models opens the
     * Transmission dialog instead of starting a login.
     */
    /**
     * Decides what a long press of F4 does: true opens the Transmission dialog, false tries to log
     * in.
     */
    public boolean bTran = false;
    private boolean b303LongPressUpKey = false;
    //标识屏幕状态
    /**
     * Screen state as this activity tracks it; starts true and is flipped by each ChangeScreen*
     * toggle except the W08/ZW family path, which asks PowerManager instead.
     */
    /**
     * Combined with the preview entity's screen-switch setting, this decides whether keys are
     * swallowed, whether a back press wakes the screen, and whether the close-screen timer is
     * restarted.
     */
    /**
     * On Utils.isInstk2() devices with the screen-switch preference off, a false value makes any
     * key release only call ChangeScreenForInstk2 and consume the event.
     */
    private boolean bScreenOn = true;
    /**
     * Message 0 skips autoLogin while this is true.
     */
    /**
     * Cleared just before loginMPU when the unknown key starts a login.
     */
    /**
     * 手动离线标志
     */
    public boolean bManaualOffLine = false;


    private PowerManager localPowerManager = null;
    // 唤醒设备锁
    /**
     * 页面的锁屏
     */
    private PowerManager.WakeLock localWakeLock = null;

    private SoundPool soundPool;

    /**
     * Set false in onResume and true in onPause, so it reflects whether the activity is in the
     * foreground.
     */
    /**
     * Cleared by surfaceChanged once a surface passes the shape and orientation checks.
     */
    private boolean isPause = true;

    /**
     * Starts true and is never cleared in the code here, so while it stays true isForeground
     * relaunches the activity.
     */
    private boolean isInBackground = true;

    private PowerManager pManager;
    private static boolean zyInfraredOpen = false;
    public static SeekBarRelative mFrameSeekBarRelative = null;
    //码流
    public static SeekBarRelative mRateSeekBarRelative = null;
    private BVPU_ExtCamCapabilities camCapabilities;
    private static boolean zyKeyLong = true;


    // zw
    private ImageView zwPTTdown;

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        private static final String ZZX_STATE = "zzx_state";

        @Override
        public void onReceive(Context context, Intent intent) {
            Log.e("VideoPreviewActivity", "onReceive: " + intent.getAction());
            if (intent.getAction().equals("zzx_action_record")) {
                isRecord();
                return;
            } else if (intent.getAction().equals("zzx_action_mic")) {
                isAudio();
                return;
            } else if (intent.getAction().equals("zzx_action_capture")) {
                if (!bPresShutter) {
                    bPresShutter = true;
                    PlayConfBell.playBell(VideoPreviewActivity.this,
                            R.raw.instk_pic);
                    mpuSavaJPG.savaPhoto(mpu
                            .getBvpu_Camera().getCamera());
                }
                return;
            } else if ((Build.MODEL.equals("Z16-AEx") || Build.MODEL.equals("DSJ"))
                    && intent.getAction().equals("zzx_action_ppt")) {
                if (intent.getIntExtra(ZZX_STATE, 0) == 2) {
                    videoPreviewUI.allPttDownAction();
                    videoPreviewUI.pttStateIsOK();
                } else if (intent.getIntExtra(ZZX_STATE, 0) == 3) {
                    videoPreviewUI.allPttUpAction();
                }
                return;
            } else if (intent.getAction().equals("com.yunovo.mirror.wrc")) {
                if(intent.getIntExtra("keycode",0) == 41232){
                    isPhoto(true);
                }
                return;
            }else if(Build.MODEL.equals("DSJ-AI") || Build.MODEL.equals("DSJ-LVGL1")){
                if(Build.MODEL.equals("DSJ-LVGL1")) {
                    if (intent.getAction().equals("android.intent.action.INFRARED_STATE")) {
                        int infraredState = intent.getIntExtra("infrared_state",2);
                        if(infraredState==0){
                            CameraHolder.getCameraHolder().setJavaColorEffect("none");
                        }else if(infraredState==1){
                            CameraHolder.getCameraHolder().setJavaColorEffect("mono");
                        }
                        return;
                    }
                }else {
                    if (intent.getAction().equals("com.android.action.RECORD_KEYUP")) {
                    } else if (intent.getAction().equals("com.android.action.CAMERA_KEYUP")) {

                    }
                }
                if (intent.getAction().equals("com.android.action.set_zyf_id")) {
                    String zyfID = intent.getStringExtra("device_id") +" "+intent.getStringExtra("serial");
                    mpu.setA9deviceId(intent.getStringExtra("device_id"));
                    mpu.setA9policeID(intent.getStringExtra("serial"));
                    mpu.getOSDConfig().stItem[5].szRenderText = zyfID;
                    mpu.getmConnection().initOSD(mpu.getOSDConfigString(), mpu.getFontFilePath());
                    mpu.getPreviewEntity().setOsdCustomEdit(zyfID);

                    mpu.getPhotoOSDConfig().stItem[5].szRenderText = zyfID;
                    mpu.getPreviewEntity().setOsdCustomEditPhoto(zyfID);
                    return;
                }
            }else if (Build.MODEL.equals("T8")) {
                if(intent.getAction().equals(Intent.ACTION_SCREEN_ON)) {
                    if(!bScreenOn) {
                        ChangeScreenBrightness();
                    }
                    return;
                }else if(intent.getAction().equals(Intent.ACTION_SCREEN_OFF)){
                    if(!bScreenOn) {
                        localPowerManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
                        localWakeLock = localPowerManager.newWakeLock(PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.SCREEN_BRIGHT_WAKE_LOCK, "bright");
                        localWakeLock.acquire();
                        localWakeLock.release();
                        ChangeScreenBrightness();
                    }
                    return;
                }
            } else if (Utils.isTW()) {
                if (intent.getAction().equals(
                        "com.uni.hall_sensor_change")) {
                    if (!intent.getBooleanExtra("hall_sensor", false)) {
                        if (mpu.getPreviewEntity().isRecord()) {
                            isRecord();
                        }
                        if (mpu.getPreviewEntity().isAudio()) {
                            isAudio();
                        }
                    }
                    return;
                }
            } else if (Build.MODEL.equals("msm8953 for arm64")) {
                if(!"VM750".equals("")) {
                    if (intent.getAction().equals(
                            "com.key.videorecord.down")||intent.getAction().equals(
                            "com.key.videorecord.up")) {
                        isForeground();
                        if (mpu.getHytera().storageCapacityWarning()) {
                            if (mpu.getPreviewEntity().isRecord()) {

                            } else {
                                return;
                            }
                        }
                        if (HyteraStorageCapacityControl.isHyteraAlertState()) {
                            return;
                        }
                        HyteraSaveMetaInfo.getInstance(getApplication()).hyteraCreateFile();
                        isRecord();
                        return;
                    }else if (intent.getAction().equals(
                            "com.key.broadcast")) {
                        isForeground();
                        final int keyCode = intent.getIntExtra("keycode", 0);
                        boolean down = intent.getBooleanExtra("down", false);
                        if (down) {
                            // ignore repeated key-down events within one second
                            if(System.currentTimeMillis() - hyteraKeyTime > 1000 || hyteraKeyTime == 0) {
                                hyteraKeyTime = System.currentTimeMillis();
                            }else{
                                return;
                            }
                            // long press: still pressed after one second
                            new Timer().schedule(new TimerTask() {
                                @Override
                                public void run() {
                                    if(keyLongPress) {
                                        if (keyCode == 139) {
                                            if (HyteraStorageCapacityControl.isHyteraAlertState()) {
                                                return;
                                            }
                                            if (mpu.getHytera().storageCapacityWarning()) {
                                                if (mpu.getPreviewEntity().isAudio()) {

                                                } else {
                                                    return;
                                                }
                                            }
                                            HyteraSaveMetaInfo.getInstance(getApplication()).hyteraCreateFile();
                                            Message message = new Message();
                                            message.what = 141;
                                            handler.sendMessage(message);
                                        } else if (keyCode == 27) {
                                            if (HyteraStorageCapacityControl.isHyteraAlertState()) {
                                                return;
                                            }
                                            if (mpu.getPreviewEntity().isPreRecord()) {
                                                DialogBroadCast.sendDialogBroadCast("prerecord_close", context);
                                                mpu.getPreviewEntity().setPreRecord(false);
                                                HyteraMPUParameter.getInstance().setPrerecordSwitch(false);
                                                Message message = new Message();
                                                message.what = -3;
                                                mpu.getPreviewActivity().handler.sendMessage(message);
                                            } else {
                                                HyteraMPUParameter.getInstance().setPreTime(mpu.getPreviewEntity().getPreRecordTime());
                                                DialogBroadCast.sendDialogBroadCast("prerecord_open", context);
                                                mpu.getPreviewEntity().setPreRecord(true);
                                                Message message = new Message();
                                                message.what = 3;
                                                mpu.getPreviewActivity().handler.sendMessage(message);
                                            }
                                        } else if (keyCode == 141) {
                                            if (HyteraStorageCapacityControl.isHyteraAlertState()) {
                                                if (mpu.getPreviewEntity().isRecord()) {
                                                    isRecord();
                                                } else {
                                                    HyteraStorageCapacityControl.setHyteraAlertState(false);
                                                }
                                                if (mpu.getPreviewEntity().getDialogStatus()) {
                                                    Utils.closeDialog(mConnection, mpu.getServerParam());
                                                }
                                            }
                                        }
                                    }
                                    keyLongPress = true;
                                }
                            }, 1000);
                        }
                        if (keyCode == 27) {
                            if (down) {
                                hyteraKeyDownTime = System.currentTimeMillis();
                            } else {
                                hyteraKeyUpTime = System.currentTimeMillis();
                                if(hyteraKeyUpTime - hyteraKeyDownTime < 1000 && hyteraKeyDownTime != 0 && hyteraKeyUpTime != 0) {
                                    keyLongPress = false;
                                    if (mpu.getHytera().storageCapacityWarning()) {
                                        return;
                                    }
                                    HyteraSaveMetaInfo.getInstance(getApplication()).hyteraCreateFile();
                                    mpu.getPreviewEntity().setPhoto(true);
                                    new Timer().schedule(new TimerTask() {
                                        @Override
                                        public void run() {
                                            isSavePhoto(true);

                                        }
                                    }, 800);
                                }
                                hyteraKeyUpTime = 0;
                                hyteraKeyDownTime = 0;
                            }
                            return;
                        } else if (keyCode == 139) {
                            if (HyteraStorageCapacityControl.isHyteraAlertState()) {
                                return;
                            }
                            if (down) {
                                hyteraKeyDownTime = System.currentTimeMillis();
                            } else {
                                hyteraKeyUpTime = System.currentTimeMillis();
                                if(hyteraKeyUpTime - hyteraKeyDownTime < 1000 && hyteraKeyDownTime != 0 && hyteraKeyUpTime != 0) {
                                    keyLongPress = false;
                                    isMarkFile();
                                }
                                hyteraKeyUpTime = 0;
                                hyteraKeyDownTime = 0;
                            }
                            return;
                        } else if (keyCode == 142) {
                            if (down) {
                                videoPreviewUI.allPttDownAction();
                                videoPreviewUI.pttStateIsOK();
                            } else {
                                videoPreviewUI.allPttUpAction();
                            }
                            return;
                        } else if (keyCode == 141) {
                            if (down) {
                                hyteraKeyDownTime = System.currentTimeMillis();
                            } else {
                                hyteraKeyUpTime = System.currentTimeMillis();
                                if(hyteraKeyUpTime - hyteraKeyDownTime < 1000 && hyteraKeyUpTime != 0 && hyteraKeyDownTime != 0) {
                                    keyLongPress = false;
                                    if (mpu.getHytera().storageCapacityWarning()) {
                                        if (!HyteraStorageCapacityControl.isHyteraAlertState()) {
                                            HyteraStorageCapacityControl.setHyteraAlertState(true);
                                            if (!mpu.getPreviewEntity().getDialogStatus()) {
                                                Utils.openDialog(mConnection,mpu.getServerParam());
                                            }
                                        }
                                        return;
                                    }
                                    if (!HyteraStorageCapacityControl.isHyteraAlertState()) {
                                        HyteraStorageCapacityControl.setHyteraAlertState(true);
                                        if (mpu.getPreviewEntity().isRecord()) {
                                            EventWarningNotification.WarningNotification(
                                                    EventWarningNotification.ActionEvent.EMERGENCY_ALARM,
                                                    mpu.getCameraIndex());
                                            if(!mpu.getStorageFileMark()){
                                                mpu.setStorageFileMark(true);
                                                MPUToast.makeText(mpu,context.getString(R.string.MarkIMPFile),0).show();
                                            }
                                        } else {
                                            HyteraSaveMetaInfo.getInstance(getApplication()).hyteraCreateFile();
                                            isRecord();
                                        }
                                        if(!mpu.getStorageFileMark()){
                                            MPUToast.makeText(mpu,context.getString(R.string.MarkIMPFile),0).show();
                                        }
                                        if (mpu.getPreviewEntity().getDialogStatus()) {

                                        } else {
                                            Utils.openDialog(mConnection, mpu.getServerParam());
                                        }
                                    }
                                    hyteraKeyUpTime = 0;
                                    hyteraKeyDownTime = 0;
                                }
                            }
                            return;
                        }
                    }
                } else if (intent.getAction().equals("com.zenlezo.DISASSEMBLE_SHELL")) {
                    Utils.sendEventSource(VideoPreviewActivity.this, 4114);
                    return;
                }
            }else  if (Build.MODEL.equals("DSJ-HISZ2A1")) {
                if (intent.getAction().equals(
                        "android.intent.action.ACTION_VIDEO_DOWN")) {
                    isRecord();
                    return;
                } else if (intent.getAction().equals(
                        "android.intent.action.ACTION_RECORD_DOWN")) {
                    isAudio();
                    return;
                } else if (intent.getAction().equals(
                        "android.intent.action.ACTION_CAMERA_DOWN")) {
                    isSavePhoto(true);
                    return;
                } else if (intent.getAction().equals(
                        "android.intent.action.ACTION_SOS_DOWN")) {
                    switchDialogStatus();
                    return;
                } else if (intent.getAction().equals(
                        "android.intent.action.ACTION_SOS_LONG_PRESS")) {
                    Utils.sendEventSource(VideoPreviewActivity.this, 4099);
                    return;
                } else if (intent.getAction().equals(
                        "android.intent.action.ACTION_PTTKEY_DOWN")) {
                    videoPreviewUI.allPttDownAction();
                    videoPreviewUI.pttStateIsOK();
                    return;
                } else if (intent.getAction().equals(
                        "android.intent.action.ACTION_PTTKEY_UP")) {
                    videoPreviewUI.allPttUpAction();
                    return;
                }
            } else if (Build.MODEL.equals("DSJ-HIKN1A1/32G/GLE")) {
                if (intent.getAction().equals(
                        "com.hikvision.keyevent.RECORD")) {
                    isRecord();
                    return;
                } else if (intent.getAction().equals(
                        "com.hikvision.keyevent.AUDIO")) {
                    isAudio();
                    return;
                } else if (intent.getAction().equals(
                        "com.hikvision.keyevent.CAPTURE")) {
                    isSavePhoto(true);
                    return;
                } else if (intent.getAction().equals(
                        "com.hikvision.keyevent.PPTConn")) {
                    videoPreviewUI.allPttDownAction();
                    videoPreviewUI.pttStateIsOK();
                    return;
                } else if (intent.getAction().equals(
                        "com.hikvision.keyevent.PPTDisConn")) {
                    videoPreviewUI.allPttUpAction();
                    return;
                } else if (intent.getAction().equals(
                        "com.hikvision.keyevent.ALARM")) {
                    switchDialogStatus();
                    return;
                }
            } else if (Build.MODEL.equals("h603t")) {
                if (intent.getAction().equals("rinlink.hotkey.video.up")) {
                    if(!ZyKeyLongPress) {
                        isForeground();
                        if (mpu.getHytera().zyCameraStorageCapacityWarning()) {
                            if (mpu.getPreviewEntity().isRecord()) {

                            } else {
                                return;
                            }
                        }
                        isRecord();
                    }
                    ZyKeyLongPress = false;
                    return;
                } else if (intent.getAction().equals("rinlink.hotkey.video.longpress")) {
                    isForeground();
                    ZyKeyLongPress = true;
                    ZyCameraBluetoothConnection connection = new ZyCameraBluetoothConnection();
                    connection.onInit(context);
                    return;
                } else if (intent.getAction().equals("rinlink.hotkey.camera.up")) {
                    if(!ZyKeyLongPress) {
                        isForeground();
                        if (!mpu.getHytera().zyCameraStorageCapacityWarning()) {
                            isSavePhoto(true);
                        }
                    }
                    ZyKeyLongPress = false;
                    return;
                } else if (intent.getAction().equals("rinlink.hotkey.camera.longpress")) {
                    isForeground();
                    ZyKeyLongPress = true;
                    ZyCameraIrControl.openLaser();
                    return;
                } else if (intent.getAction().equals("rinlink.hotkey.sos.longpress")) {
                    isForeground();
                    ZyKeyLongPress = true;
                    Vibrator vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
                    long[] pattern = {100, 400};
                    vibrator.vibrate(pattern, -1);
                    mpu.getTts().playText("SOS");
                    Utils.sendEventSource(VideoPreviewActivity.this, 4099);
                    return;
                } else if (intent.getAction().equals("rinlink.hotkey.sos.up")) {
                    if(!ZyKeyLongPress) {
                        isForeground();
                        Vibrator vibrator = (Vibrator) context.getSystemService(context.VIBRATOR_SERVICE);
                        long[] pattern = {100, 400};
                        vibrator.vibrate(pattern, -1);
                        // short press toggles WiFi
                        if (zyWiFiOpen) {
                            mpu.getTts().playText("Close WiFi");
                            wifiManager.setWifiEnabled(false);
                            zyWiFiOpen = false;
                        } else {
                            mpu.getTts().playText("Open WiFi");
                            wifiManager.setWifiEnabled(true);
                            zyWiFiOpen = true;
                        }
                    }
                    ZyKeyLongPress = false;
                    return;

                } else if (intent.getAction().equals("rinlink.hotkey.falshlight.up")) {
                    if((System.currentTimeMillis() - zyKeyDownTime) < 1000) {
                        zyKeyLong = false;
                        previewControl.imageFlashClick(mImageViewFlash, mConnection);
                    }
                    zyKeyDownTime = 0;
                    return;
                } else if (intent.getAction().equals("rinlink.hotkey.falshlight.down")) {
                    isForeground();
                    zyKeyDownTime = System.currentTimeMillis();
                    new Timer().schedule(new TimerTask() {
                        @Override
                        public void run() {// long press toggles night vision
                            if(zyKeyLong) {
                                if (mpu.getPreviewEntity().getInfrared() == 1) {
                                    if(!zyInfraredOpen){
                                        ZyCameraIrControl.openIr(true);
                                        chooseColorEffect(false);
                                        mpu.getTts().playText("Open night vision");
                                        zyInfraredOpen = true;

                                    }else{
                                        ZyCameraIrControl.openIr(false);
                                        chooseColorEffect(true);
                                        mpu.getTts().playText("Close night vision");
                                        zyInfraredOpen = false;

                                    }
                                }
                            }
                            zyKeyLong = true;
                        }
                    }, 1000);
                    return;
                }
            } else if (Build.MODEL.equals("ZW37")) {
                if (intent.getAction().equals("com.rinlink.KEYCODE_POWER_UP")) {
                    isRecord();
                    return;
                }
            }
            if (intent.getAction().equals("zzx_action_ppt")) {
                if (mConnection == null) {
                    return;
                }
                if (intent.getIntExtra(ZZX_STATE, -1) == 1) {
                    Utils.sendCall(mpu, 1);
                }
                if (intent.getIntExtra(ZZX_STATE, -1) == 3) {
                    Utils.sendCall(mpu, 3);
                }
            } else if (intent.getAction().equals(
                    "com.yl.operate.imp")) {
                isMarkFile();
            } else if (intent.getAction().equals("com.yl.sensor.lighttrig")) {
                if (intent.getStringExtra("state").equals("1")) {
                    CameraHolder.getCameraHolder().setJavaColorEffect(
                            "mono");
                } else if (intent.getStringExtra("state").equals("0")) {
                    CameraHolder.getCameraHolder().setJavaColorEffect(
                            "none");
                }
            } else if(intent.getAction().equals(
                    "com.yl.sos.alert")){
                Utils.sendEventSource(context, 4099);
            }else if (intent.getAction().equals(
                    "com.yl.ptt.keydown")
                    ||
                    intent.getAction().equals(
                            "com.android.action.PTT_KEYDOWN")) {
                videoPreviewUI.allPttDownAction();
            } else if (intent.getAction().equals(
                    "com.yl.ptt.keyup")
                    ||
                    intent.getAction().equals(
                            "com.android.action.PTT_KEYUP")) {
                videoPreviewUI.allPttUpAction();
            } else if(intent.getAction().equals("com.creator.android.KEYCODE_F7_DOWN")) {
                if(!isPause)
                    return;
                if(videoPreviewUI.allPttDownAction())
                    return;
            } else if(intent.getAction().equals("com.creator.android.KEYCODE_F7_UP")) {
                if(!isPause)
                    return;
                videoPreviewUI.allPttUpAction();
            } else if(intent.getAction().equals("com.creator.android.KEYCODE_F1_LONG_PRESS")) {
                if(!isPause)
                    return;
                switchDialogStatus();
            } else if(intent.getAction().equals("com.creator.android.KEYCODE_F1_DOWN")) {
                if(MyLifecycleHandler.isApplicationInForeground())
                    isRecord();
            } else if(intent.getAction().equals("com.creator.android.KEYCODE_F2_DOWN")) {
                zwPTTdown.setVisibility(View.VISIBLE);
                if(videoPreviewUI.allPttDownAction())
                    return;
                if (videoPreviewUI.pttStateIsOK()) {
                    return;
                }
            } else if(intent.getAction().equals("com.creator.android.KEYCODE_F2_UP")) {
                zwPTTdown.setVisibility(View.GONE);
                videoPreviewUI.allPttUpAction();
            } else if (intent.getAction().equals(
                    "android.net.wifi.WIFI_AP_STATE_CHANGED")) {
                if (wifiConfigDialog != null) {
                    int apState = intent.getIntExtra("wifi_state", 0);
                    Log.i("VideoPreviewActivity", "WifiConfig AP state=" + apState);
                    if (apState == 11) {
                        wifiConfigDialog.setApListVisible(false);
                        wifiConfigDialog.setLocalIp();
                    } else if (apState == 13) {
                        wifiConfigDialog.setApListVisible(true);
                        wifiConfigDialog.handler.sendEmptyMessageDelayed(10, 500);
                    }
                }
            } else if (intent.getAction().equals(
                    "android.intent.action.ACTION_SOS_UP")) {
                if(!isPause)
                    return;
                switchDialogStatus();
            } else if (intent.getAction().equals(
                    "android.intent.action.ACTION_SOS_LONG_PRESS")) {

                if(!isPause)
                    return;
                b303LongPressUpKey = true;
                Utils.sendEventSource(context, 4099);
            } else if (intent.getAction().equals(
                    "android.intent.action.ACTION_PTTKEY_DOWN")) {
                if(!isPause)
                    return;
                videoPreviewUI.allPttDownAction();
            } else if (intent.getAction().equals(
                    "android.intent.action.ACTION_PTTKEY_UP")) {
                if(!isPause)
                    return;
                videoPreviewUI.allPttUpAction();
            }else if (intent.getAction().equals(
                    "com.dtt.hotkey.ptt.down")) {

                videoPreviewUI.allPttDownAction();
            } else if (intent.getAction().equals(
                    "com.dtt.hotkey.ptt.up")) {
                videoPreviewUI.allPttUpAction();
            }else if (intent.getAction().equals("com.dtt.hotkey.camera")) {
                isSavePhoto(true);
            }else if (intent.getAction().equals("com.dtt.hotkey.vedio.short")) {
                isRecord();
            }else if (intent.getAction().equals("com.dtt.hotkey.audio.short")) {
                isAudio();
            }else if (intent.getAction().equals("com.dtt.hotkey.sos")) {
                Utils.sendEventSource(context, 4099);
            } else if (intent.getAction().equals("com.rmt.android.ON_AVIN") || intent.getAction().equals(
                    "com.rmt.android.OFF_AVIN")) {
                openSuccess = false;
                if (!MyLifecycleHandler.isApplicationInForeground() && Build.MODEL.equals("E-Mirror")) {
                    ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE))
                            .moveTaskToFront(getTaskId(), ActivityManager.MOVE_TASK_WITH_HOME);
                }
                if (localPowerManager.isScreenOn()) {
                } else {
                    if (localWakeLock.isHeld()) {
                        return;
                    }
                    try {
                        localWakeLock.setReferenceCounted(false);
                        localWakeLock.acquire();
                        localWakeLock.release();
                    } catch (Exception e) {
                        Log.d("VideoPreviewActivity", "Exception :" + e);
                    }
                }
                bReverse = intent.getAction().equals(
                        "com.rmt.android.ON_AVIN");
                if (bReverse && Build.MODEL.equals("E-Mirror")) {

                    Toast.makeText(context, getString(R.string.StartReverseCar), 0).show();
                    soundPool = mpu.getSoundPool();
                    if (soundPool == null) {
                        // SoundPool(maxStreams, streamType, srcQuality)
                        soundPool = new SoundPool(5, AudioManager.STREAM_MUSIC,
                                0);
                        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                            @Override
                            public void onLoadComplete(SoundPool soundPool,
                                                       int sampleId, int status) {

                                // play(int soundID, float leftVolume, float rightVolume,
                                // int priority, int loop, float rate)
                                if (mpu.getPreviewEntity().isQuietMode()) {

                                } else {
                                    int soundPoolid = soundPool.play(1, 1, 1, 0, -1, 1);
                                    mpu.setSoundPoolID(soundPoolid);
                                    mpu.setSoundPool(soundPool);
                                }

                            }
                        });
                        soundPool.load(context, R.raw.astern, 1);
                    } else {
                        soundPool.stop(mpu.getSoundPoolID());
                        soundPool.release();
                        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
                        soundPool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
                            @Override
                            public void onLoadComplete(SoundPool soundPool,
                                                       int sampleId, int status) {

                                // play(int soundID, float leftVolume, float rightVolume,
                                // int priority, int loop, float rate)
                                if (mpu.getPreviewEntity().isQuietMode()) {

                                } else {
                                    int soundPoolid = soundPool.play(1, 1, 1, 0, -1, 1);
                                    mpu.setSoundPoolID(soundPoolid);
                                    mpu.setSoundPool(soundPool);
                                }

                            }
                        });
                        soundPool.load(context, R.raw.astern, 1);
                    }

                } else if (!bReverse && Build.MODEL.equals("E-Mirror")) {
                    try {
                        Toast.makeText(context, getString(R.string.EndReverseCar), 0).show();
                        soundPool.stop(mpu.getSoundPoolID());
                        soundPool.release();
                        mpu.setSoundPool(null);
                    } catch (Exception e) {
                        Log.d("VideoPreviewActivity", "Exception :" + e);
                    }
                }
                int cameraToOpen = 1;
                if (bReverse) {
                    cameraToOpen = 1;
                } else {
                    cameraToOpen = 2;
                }

                boolean bMoreSession = (bReverse) ? (mpu
                        .getCameraIndex() != 1) : (mpu.getCameraIndex() != 2);
                if (!bMoreSession) {
                    return;
                }
                if (mpu.getPreviewEntity().isRecord()) {
                    Utils.stopRecordAbout(context);
                    isRecorded = true;
                }

                if (mpu.getMediaDir() != 0) {
                    ConnectHandler.logout(context);
                    Utils.reOpenCamera(context, cameraToOpen);
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            while (mpu.getMediaDir() != 0) {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            ConnectHandler.login(mpu);
                        }
                    }).start();

                } else {
                    Utils.reOpenCamera(context, cameraToOpen);
                }

                if (isRecorded) {
                    new Thread(new Runnable() {

                        @Override
                        public void run() {

                            while (!openSuccess) {
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            isRecord();
                            openSuccess = false;
                        }

                    }).start();
                    isRecorded = false;
                }
            } else if (intent.getAction().equals("com.rmt.android.PICTURES")) {
                isSavePhoto(true);
            } else if (intent.getAction().equals("com.rmt.android.RECORDING")) {
                isRecord();
            } else if (intent.getAction().equals("android.intent.action.PPTEVEVT_ACTION_DOWN")) {
                videoPreviewUI.allPttDownAction();
            } else if (intent.getAction().equals("android.intent.action.PPTEVEVT_ACTION_UP")) {
                videoPreviewUI.allPttUpAction();

            } else if (intent.getAction().equals("com.tonmx.app.key.event.Action")) {
                KeyEvent keyEvent = (KeyEvent) intent.getExtras().get("keyevent");
                int keyCode = keyEvent.getKeyCode();
                int action = keyEvent.getAction();
                Log.d("VideoPreviewActivity", "\u952e\u503c : " + keyEvent.getKeyCode() + " \u4e8b\u4ef6 \uff1a" + keyEvent.getAction());

                if (keyCode == 21 && action == 1) {
                    isRecord();
                } else if (keyCode == 23 && action == 1) {
                    isMarkFile();
                } else if (keyCode == 19) {

                } else if (keyCode == 20) {
                    if (action == 0) {
                        videoPreviewUI.allPttDownAction();
                    } else if (action == 1) {
                        videoPreviewUI.allPttUpAction();
                    }
                } else if (keyCode == 131 && action == 1) {
                    if(!mpu.getPreviewEntity().isRecord()){
                        MC1AndC350LedControl.ControlMC1TakePhotoLed(mpu);
                    }
                    isSavePhoto(true);
                } else if (keyCode == 22 && action == 1) {
                    isAudio();
                }
            } else {
                String action = intent
                        .getStringExtra("DialogBroadCast");
                if (action.equals("mpu.application.foreground")) {
                    isInBackground = false;
                    if (mpu.getPreviewEntity().isPreviewPopWindow()) {
                        if (videoPreviewUI.isbPopWindow()) {
                            if(pManager.isScreenOn()) {
                                videoPreviewUI
                                        .removePreviewWindow(mSurfaceView);
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        viewGroupMain.addView(mSurfaceView, 1);
                                        Utils.changeViewSize(mSurfaceView,
                                                CommonUtils
                                                        .getHeightPixels(
                                                                VideoPreviewActivity.this),
                                                CommonUtils.getWidthPixels(VideoPreviewActivity.this));
                                    }
                                }, 500);

                            }
                        }
                    }
                }
                if (action.equals("mpu.application.background")) {
                    isInBackground = true;
                    if (mpu.getPreviewEntity().isPreviewPopWindow()) {
                        if (!videoPreviewUI.isbPopWindow()) {
                            if(pManager.isScreenOn()) {
                                viewGroupMain.removeView(mSurfaceView);
                                videoPreviewUI.addPreviewWindow(mSurfaceView);
                            }
                        }
                    }
                }
                if (action.equals("bottom_show")) {
                    showBottomPage();
                }
                if (action.equals("bottom_hide")) {
                    hideBottomPage(false);
                }
                if (action.equals("mpu.no.touch")) {
                    hideBottomPage(false);
                    dialogManage.hideDialog();
                    if(!(Build.MODEL.equals("len6737t_36_n")))
                    PopwindowManage.getInstance().dismissPopwindow();
                    bottomDialog.resetImageButton();
                }
                if (action.equals("mpu.extcam.on")) {
                    extcamUI.initExtcamAudioCheckBox();
                    mCameraAdapter.addClickEnabled(3);
                }
                if (action.equals("mpu.extcam.delete")) {
                    extcamUI.reSetAudioRecorder(1);
                    changeBottomMenuUI(false, false, 0);
                    mCameraAdapter.removeClickEnable(3);
                }

                if (action.equals("extcam_open_fail")) {
                    OrientationToast.makeText(VideoPreviewActivity.this,getString(R.string.ExtcamOpenFail), 0).show();
                }
                if (action.equals("mpu.preview.delete")) {
                    wifiIPCAudioLayout.setVisibility(View.GONE);
                    extcamUI.reSetAudioRecorder(1);
                    mCameraAdapter.removeClickEnable(3);
                    faceMask.setVisibility(View.VISIBLE);
                    mpu.setCameraIndex(2);
                    if (Build.MODEL.equals("JW7127")) {
                        changeResolutionView();
                    }
                    setFaceSwitchEnable(true);
                    changeEncoderParamEnable(false);
                    previewControl.changeFormatRender(itemRender,
                            mEntityRender);
                    previewControl.changeFormatDate(
                            itemFormat, mEntityFormat);
                    getCameraUtil().surfaceRefresh();
                    setZoomShow(1);
                    mCameraAdapter.setSelectedPosition(1);
                    mCameraAdapter.notifyDataSetChanged();
                    mpu.setExtcamTypeEntity(null);
                    mpu.setExtcamResolutionEntity(null);
                    mpu.setExtcamFpsEntity(null);
                    mEntityRotate = previewControl.setRotateDate(itemCameraRotate);
                }

                if (action.equals("mpu.extcam.open")) {
                    extcamUI.reSetAudioRecorder(10);
                    changeBottomMenuUI(true, false, 0);
                    faceMask.setVisibility(View.GONE);
                    setFaceSwitchEnable(false);
                    changeEncoderParamEnable(true);
                    setZoomShow(3);
                    mpu.setCameraIndex(4);
                    getCameraUtil().openExtcamCamera();
                    changeResolutionView();
                    previewControl.changeFormatRender(itemRender,
                            mEntityRender);
                    previewControl.changeFormatDate(
                            itemFormat, mEntityFormat);
                    mCameraAdapter.setSelectedPosition(3);
                    mCameraAdapter.notifyDataSetChanged();
                    mEntityRotate = previewControl.setRotateDate(itemCameraRotate);

                }
                if(action.equals("get_extcam_data")){
                    extcamTypeEntity = previewControl.setExtcamType(itemExtcamType);
                    extcamResolutionEntity = previewControl.setExtcamResolution(itemExtcamResolution);
                    extcamFpsEntity = previewControl.setExtcamFps(itemExtcamFps);
                    extcamExposureModeEntity = previewControl.setExtcamExposureMode(itemExtcamExposureMode);
                    mpu.setVideoPreviewControl(previewControl);
                    mpu.setExtcamFpsItem(itemExtcamFps);
                    mpu.setExtcamResolutionItem(itemExtcamResolution);
                    camCapabilities = mpu.getCamCapabilities();
                    if(camCapabilities.szDevice.equals("EMPIA") || camCapabilities.stControlParam == null){
                        itemExtcamExposureMode.setVisibility(View.GONE);
                        exposureTimeLayout.setVisibility(View.GONE);
                        gainLayout.setVisibility(View.GONE);
                    }else {
                        itemExtcamExposureMode.setVisibility(View.VISIBLE);
                        if(mpu.getPreviewEntity().getExposureMode() == 2 || mpu.getPreviewEntity().getExposureMode() == 8){
                            exposureTimeLayout.setVisibility(View.GONE);
                        }else {
                            exposureTimeLayout.setVisibility(View.VISIBLE);
                        }
                        gainLayout.setVisibility(View.VISIBLE);
                        extcamUI.initExposureTimeBar(camCapabilities.stControlParam.iMaxExposureTime,camCapabilities.stControlParam.iMinExposureTime,
                                camCapabilities.stControlParam.iCurExposureTime);
                        extcamUI.initGainBar(camCapabilities.stControlParam.iMaxGain,camCapabilities.stControlParam.iMinGain,
                                camCapabilities.stControlParam.iCurGain);
                    }

                }
                if (action.equals("mpu.wifiipc.open")) {
                    wifiIPCAudioLayout.setVisibility(View.VISIBLE);
                    setOrRemoveExtcamSetting(false);
                    previewControl.setRelativeFocusVisibility(View.VISIBLE,itemCamera);
                    faceMask.setVisibility(View.GONE);
                    setFaceSwitchEnable(false);
                    changeEncoderParamEnable(true);
                    setZoomShow(2);
                    mpu.setCameraIndex(3);
                    previewControl.changeFormatRender(itemRender,
                            mEntityRender);
                    previewControl.changeFormatDate(
                            itemFormat, mEntityFormat);
                    getCameraUtil().openWifiIPC(
                            intent.getStringExtra("DialogBroadCast.Data"));

                    mCameraAdapter.setSelectedPosition(2);
                    mCameraAdapter.notifyDataSetChanged();
                    mEntityRotate = previewControl.setRotateDate(itemCameraRotate);

                }
                if (action.equals("mpu.wifiipc.check")) {
                    getCameraUtil().closeWifiIPC();
                    mpu.getRTSPCamControl().sendDescribeCmd(intent.getStringExtra("DialogBroadCast.Data"));
                }
                if (action.equals("mpu.camera.refresh")) {
                    refreshCamera(mpu.getCameraIndex()-1);
                    changeResolutionView();
                    MtpConfig.getInstance(VideoPreviewActivity.this).updateMtpConfigResolution();
                }
                if (action.equals("mpu.server.auth")) {
                    if(!bTran && !bManaualOffLine) {
                        autoLogin();
                    }
                    iPermissionType();
                }
                if (action.equals("about_signal_strength") && intent.getStringExtra("DialogBroadCast.Data") != null) {
                    if (intent.getStringExtra("DialogBroadCast.Data").equals("WIFI")) {
                        wifiImage.setVisibility(View.VISIBLE);
                        m4GImage.setBackgroundResource(0);
                    } else if (intent.getStringExtra("DialogBroadCast.Data").equals("WIFI_DISMISS")) {
                        wifiImage.setImageDrawable(getResources().getDrawable(R.drawable.wifi_image_0));
                    } else if (intent.getStringExtra("DialogBroadCast.Data").equals("GPRS_DISMISS")) {
                        m4GImage.setBackgroundResource(0);
                    }else if (intent.getStringExtra("DialogBroadCast.Data").equals("ALL_DISMISS")) {
                        wifiImage.setVisibility(View.GONE);
                        m4GText.setVisibility(View.GONE);
                        m4GImage.setVisibility(View.GONE);
                    }else if(intent.getStringExtra("DialogBroadCast.Data").equals("2G")){
                        m4GText.setText("2G");
                        m4GText.setVisibility(View.VISIBLE);
                        m4GImage.setVisibility(View.VISIBLE);
                        m4GImage.setBackgroundResource(R.drawable.signal_eg_small);
                        wifiImage.setImageDrawable(getResources().getDrawable(R.drawable.wifi_image_0));

                    }else if(intent.getStringExtra("DialogBroadCast.Data").equals("3G")){
                        m4GText.setText("3G");
                        m4GText.setVisibility(View.VISIBLE);
                        m4GImage.setVisibility(View.VISIBLE);
                        m4GImage.setBackgroundResource(R.drawable.signal_3g_small);
                        wifiImage.setImageDrawable(getResources().getDrawable(R.drawable.wifi_image_0));

                    }else if(intent.getStringExtra("DialogBroadCast.Data").equals("4G")){
                        m4GText.setText("4G");
                        m4GText.setVisibility(View.VISIBLE);
                        m4GImage.setVisibility(View.VISIBLE);
                        m4GImage.setBackgroundResource(R.drawable.signal_4g_small);
                        wifiImage.setImageDrawable(getResources().getDrawable(R.drawable.wifi_image_0));
                    }
                }
                if (action.equals("mpu.net")) {
                    if (mpu.getAuthEntity().getAuthStatus() == AuthEntity.AUTH_STATUS_NONE) {
                        mConnection.getProcessManager().addProcess(avDialogState);
                        BillTool tool = new BillTool(VideoPreviewActivity.this);
                        tool.auth();
                    }
                    if (wifiConfigDialog != null) {
                        wifiConfigDialog.setLocalIp();
                    }
                }
                if (action.equals("app.restart")) {
                    restartApplication();
                    return;
                }
                if ((action.equals("RecordPathCast") || action
                        .equals("showSDCapacity"))
                        && mExternalStorageWriteable) {
                    if (Build.MODEL.equals("len6737t_36_n")) {
                        if (MPUPath.MPU_USER_PATH_RECORD != null) {
                            showSDCapacity(MPUPath.MPU_USER_PATH_RECORD);
                        }
                    }else
                        showSDCapacity(MPUPath.MPU_USER_PATH_RECORD);
                }

                if (action.equals("osdChange")) {
                    sharedTools.setShareInt("osd.type", 0);
                    itemOSDType.setInfo(getString(R.string.OSDVideo));
                    initSeekBar();
                }else if(action.equals("cam.data.update")){
                    if(mpu.getCameraType() == 0){
                        previewControl.setFrameSeekBar(mFrameSeekBarRelative);
                        getCameraUtil().SetFps(mpu.getCameraParam()
                                .outputFrameRate);
                        previewControl.setRateSeekBar(mRateSeekBarRelative);
                    }
                }
                if (action.equals("bitrateCheckBoxTrue")) {
                    previewControl.setRateSeekBar(mRateSeekBarRelative);
                }
                if(action.equals("show_gps_iamge")){
                    if (intent.getStringExtra("DialogBroadCast.Data").equals("gpsImageEnable")) {
                        showGpsImage(true);
                        Pelco_d_StatusControl.pelco_d_control(new byte[]{-1, 1, 0, -45, 20, 1, -23});
                    } else if (intent.getStringExtra("DialogBroadCast.Data").equals("gpsImageDisable")) {
                        showGpsImage(false);
                    }
                }
            }

        }
    };
    private PreViewHideDialog hideDialog;
    public ListViewExtcamEntity extcamExposureModeEntity;

    private boolean bFacePage = false;
    TextWatcher osdTextWatcher = new TextWatcher() {
        @Override
        public void afterTextChanged(Editable editable) {
            if (sharedTools.getShareInt("osd.type", 0) == 0) {
                mpu.getOSDConfig().szCustomText = osdEdit.getText().toString();
                mpu.getmConnection().initOSD(mpu.getOSDConfigString(), mpu.getFontFilePath());
                mpu.getPreviewEntity().setOsdCustomEdit(osdEdit.getText().toString());

            } else {
                mpu.getPhotoOSDConfig().szCustomText = osdEdit.getText()
                        .toString();
                mpu.getPreviewEntity().setOsdCustomEditPhoto(osdEdit.getText().toString());
            }
        }

        @Override
        public void beforeTextChanged(CharSequence sequence, int start, int count,
                                      int after) {
        }

        @Override
        public void onTextChanged(CharSequence sequence, int start, int before,
                                  int count) {
        }
    };

    /**
     * Set only for extended recording: the task performs the delayed stop, and the timer is
     * cancelled when the alert path in message -1 stops recording at once.
     */
    private TimerTask recordTask = null;
    private Timer recordTimer = null;
    /**
     * Raised when the conference text shows a started conference and lowered when the green LED is
     * switched off.
     */
    public boolean isConfing = false;

	// ---- from VideoPreviewActivity.4.java ----
	/*
	 * Runs the video preview screen's message-driven state: a Handler receives integer codes and turns
	 * them into recording, audio, pre-record, transmission, storage-warning and login actions. Capture
	 * work goes through previewControl, device alerts through EventWarningNotification, and on-screen
	 * icons through VideoPreviewUI. The static OLD_STATUS remembers the last record or audio command,
	 * so a repeated start or stop message only refreshes the icon instead of toggling the recorder
	 * again. Extended recording delays the stop through a Timer whose task hops back to the UI thread,
	 * and many branches depend on Build.MODEL.
	 */

	public static final int HYTERA_STORAGE_FULL  =  0x008e;
	public static final int HYTERA_STORAGE_INSUFFICIENT  =  0x0090;
	public static final int HYTERA_STORAGE_NOT_MOUNTED  =  0x0091;
	public static final int HYTERA_STORAGE_NOT_WRITE  =  0x0092;
	/**
	 * Stored in OLD_STATUS after audio recording starts, and passed to changeA9FunctionImage to
	 * pick the audio icon.
	 */
	public static final int START_AUDIO = 0x02;
	private ImageView startTransmissionImage;
	// 传输协议视图,文件传输数量
	public Button mButtonTransfer;
	/**
	 * Passed with the transfer text and button into the Transmission dialog opened by a long press
	 * of F4.
	 */
	public ImageView mImageViewWait;
	public TextView mTextViewTransferInfo;
	private TextView defaultConfInfoTV;
	private TextView mGPSTextView;
	/**
	 * Static, so its value is shared by every instance; while true, message 1 returns before
	 * recording starts.
	 */
	private static boolean isPowerLow = false;
	private MarkView markView,markView2;
	/**
	 * Last record/audio command handled: 1 means recording started, -1 recording stopped,
	 * START_AUDIO (2) audio started, -2 audio stopped. Each start or stop branch acts only when
	 * the new code differs from this, so a second identical message does not call previewControl
	 * again. Being static, it outlives a single activity instance.
	 */
	public static int OLD_STATUS = -1;
	
	/**
	 * Created in a field initializer without a Looper argument, so it binds to the looper of the
	 * thread that constructs the activity. The timer task below therefore uses runOnUiThread
	 * instead of touching views directly.
	 */
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			// msg.obj must be a File here and in message 175; the second argument to
			// upLoadNRUForFile differs between the two (1 here, 32 there).
			case 301:
				File file=(File) msg.obj;
				upLoadNRUForFile(file,1);
				break;
			case 302:
				videoPreviewUI.scanVideoUploadAction((String)msg.obj);
				break;
			case 12:
				videoPreviewUI.scanDecodeSuccessAction((String)msg.obj);
				break;			
			case 13:
				
				// A null conference leaves the default-meeting label unchanged.
				BVCU_Conf_BaseInfo confInfo = (BVCU_Conf_BaseInfo)msg.obj;
				if (confInfo != null) {
					defaultConfInfoTV.setVisibility(View.VISIBLE);
					defaultConfInfoTV.setText(VideoPreviewActivity.this.getString(R.string.DefaultMeeting) + " ： " + confInfo.szName);
				}
				break;
			case 300:
				Log.d("UPDATE_AVDIALOG_STATE","before");
				// The text comes from the Bundle under "state", not from msg.obj. An empty string
				// means the transmission has ended: the icon is hidden and END_TRANSMISSION is
				// raised; any other text shows the icon and starts the transmission animation.
				final String state = msg.getData().getString("state"); // UI消息通知的内容为 state
				videoPreviewUI.setPreviewWindowInfoDirStateText(state);
				if(!state.equals(""))
				{
					startTransmissionImage.setVisibility(View.VISIBLE);
					VideoPreviewUI.getInstance(VideoPreviewActivity.this).startTransmissionAction(startTransmissionImage, mTextViewTransferInfo, state);
				}
				else
				{
					EventWarningNotification.WarningNotification(EventWarningNotification.ActionEvent.END_TRANSMISSION, VideoPreviewActivity.this.mpu.getCameraIndex());
					startTransmissionImage.setVisibility(View.GONE);
				}
				// The label text is set later through the view's own queue, and made visible if it
				// was hidden, for both empty and non-empty states.
				runOnUiThread(new Runnable() {
					public void run() {// 更新UI
						mTextViewTransferInfo.post(new Runnable() {
							public void run() {
								mTextViewTransferInfo.setText(state);
								if (mTextViewTransferInfo.getVisibility() != View.VISIBLE) {
									mTextViewTransferInfo.setVisibility(View.VISIBLE);
								}
							}
						});
					}
				});
				// Only when the PTT state is OK: with PttHDXEnable on, SetDir(12) is used if
				// isConfZCR is true and SetDir(8) otherwise. With it off, SetDir(12) is always
				// used and only the toast text depends on isConfZCR.
				if (VideoPreviewUI.getInstance(VideoPreviewActivity.this).pttStateIsOK())
				{
					if (mpu.getPreviewEntity().isPttHDXEnable())
					{
						if (VideoPreviewUI.getInstance(VideoPreviewActivity.this).isConfZCR())
						{
							VideoPreviewUI.getInstance(VideoPreviewActivity.this).SetDir(12);
						}
						else
						{
							VideoPreviewUI.getInstance(VideoPreviewActivity.this).SetDir(8);
						}
						Toast.makeText(VideoPreviewActivity.this, R.string.PTTSpeak, Toast.LENGTH_SHORT).show();
					} 
					else 
					{
						if (VideoPreviewUI.getInstance(VideoPreviewActivity.this).isConfZCR())
						{
							Toast.makeText(VideoPreviewActivity.this, R.string.PTTSpeak, Toast.LENGTH_SHORT).show();
						} 
						else 
						{
							Toast.makeText(VideoPreviewActivity.this, R.string.TalkFree, Toast.LENGTH_SHORT).show();
						}
						VideoPreviewUI.getInstance(VideoPreviewActivity.this).SetDir(12);
					}
				}
				Log.d("UPDATE_AVDIALOG_STATE","after");
				break;
			case 140:	
				if(mpu.getGPSData()!=null&&Utils.isZW()){
				// Coordinates are stored as integers scaled by 1e7; for example iLatitude
				// 311234567 becomes 31.1234567. Shown only when GPS data exists and Utils.isZW()
				// is true.
				mGPSTextView.setText("lat:"+mpu.getGPSData().iLatitude*1.0/1e7+"\nlon:"+mpu.getGPSData().iLongitude*1.0/1e7);
				}
				
				break;
			case 141:
				if (Build.MODEL.equals("msm8953 for arm64")) {
					isAudio();
				}
				break;
				 //显示MarkView
			case 150:
				// On the listed models a second MarkView (markView2) is shown as it is. On all
				// others markView is first aligned to the top of the record layout, or of the
				// audio layout if only audio is active, and then shown.
				if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A") || Build.MODEL.equals("4G_camera") || Build.MODEL.equals("T7") || Build.MODEL.equals("len6737t_36_n") || Build.MODEL.equals("YL-T5") || Utils.isZ128() || Build.MODEL.equals("DATANG V90") || Build.MODEL.equals("W08") || Build.MODEL.equals("JW7127")) {
					markView2.recordVisibility(true);
				}else{
					if (mpu.getPreviewEntity().isRecord()) {
						RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) markView.getLayoutParams();
						localLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.record_view_rotate_layout);
						markView.setLayoutParams(localLayoutParams);
					} else if (mpu.getPreviewEntity().isAudio() ) {
						RelativeLayout.LayoutParams localLayoutParams = (RelativeLayout.LayoutParams) markView.getLayoutParams();
						localLayoutParams.addRule(RelativeLayout.ALIGN_TOP, R.id.audio_view_rotate_layout);
						markView.setLayoutParams(localLayoutParams);
					}
					markView.recordVisibility(true);
				}
				break;
			// Hides both mark views, whichever of them message 150 showed.
			case 151:
				markView.recordVisibility(false);
				markView2.recordVisibility(false);
				break;	
			case -11:
				iPermissionType();
				break;
			case -10:
				
				Log.d("VideoPreviewActivity","------ -10");
				// The first branch handles any model that is neither in the list nor ZW. The later
				// branches run only for the listed models or ZW devices: Instk2 devices get their
				// own routine, and GPIO is used only when the device is not ZW. So a ZW device
				// that is not Instk2 changes nothing here.
				if (!Build.MODEL.equals("4G_camera") && !Build.MODEL.equals("ZW05") && !Build.MODEL.equals("W08") && !Build.MODEL.equals("ZW01") && !Utils.isZW()){
					ChangeScreenBrightness();
				}else if (Utils.isInstk2()){
					ChangeScreenForInstk2();
				}else if (!Utils.isZW()){
					ChangeScreenGPIO();
				}
				break;
			case -9:

				final String errorDescriptionMSG = (String)msg.obj;

				// A null error text does nothing, not even the logout.
				if (errorDescriptionMSG != null) {
					if (bTran && (Build.MODEL.equals("T6A") || Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05"))){
						Transmission trans = new Transmission(VideoPreviewActivity.this, mTextViewTransferInfo,mButtonTransfer, mConnection, mImageViewWait);
						trans.logout();
					}
					MPUToast.makeText(VideoPreviewActivity.this,errorDescriptionMSG, Toast.LENGTH_LONG).show();
				}
				break;
			case -2:
				if (OLD_STATUS != -2) {
					Log.d("VideoPreviewActivity","-------- "+OLD_STATUS);
					previewControl.endAudioRecordEvent();
					if (!Build.MODEL.equals("msm8953 for arm64")){
						EventWarningNotification.WarningNotification(EventWarningNotification.ActionEvent.END_AUDIO, mpu
								.getCameraIndex());
					}else{
						HyteraLedControl.closeLedControl(getApplicationContext(), 9);
					}
					// A nonzero arg2 is forwarded as the FILE_DELETE_ERROR value; here and in
					// message -1 it is checked only when the stop actually runs.
					if ( msg.arg2 != 0 ){
						EventWarningNotification.WarningNotification(EventWarningNotification.StorageExceptionEvent.FILE_DELETE_ERROR, msg.arg2);
					}
					OLD_STATUS = -2;
				}
				VideoPreviewUI.getInstance(VideoPreviewActivity.this)
					.changeA9FunctionImage(START_AUDIO);
				break;
			case 2: // 对应于按单放音频按钮，msg.what为2时为启动音频录制
				// Safe mode blocks audio, pre-record and record starts with the same toast before
				// any state changes.
				if (mpu.getPreviewEntity().isbSafeMode()) {
					Toast.makeText(VideoPreviewActivity.this,
							getString(R.string.SafeModeNoStorage),
							Toast.LENGTH_SHORT).show();
					return;
				}
				if (OLD_STATUS != START_AUDIO) {
					// Audio is refused while a recording with extended recording is running;
					// OLD_STATUS stays unchanged, so a later message 2 can try again.
					if (mpu.getPreviewEntity().isRecord() && mpu.getPreviewEntity().isbExtendRecord() ){
						MPUToast.makeText(VideoPreviewActivity.this, getString(R.string.prohibitionOfAudio), Toast.LENGTH_SHORT).show();
						return ;
					}
					previewControl.startAudioRecordEvent();
					EventWarningNotification.WarningNotification(
							EventWarningNotification.StatusEvent.ON_AUDIO, mpu
									.getCameraIndex());
					EventWarningNotification.WarningNotification(
							EventWarningNotification.ActionEvent.START_AUDIO, mpu
									.getCameraIndex());
					OLD_STATUS = START_AUDIO;
				}
				VideoPreviewUI.getInstance(VideoPreviewActivity.this)
						.changeA9FunctionImage(START_AUDIO);
				break;
			case 3: // msg.what为3时为打开预录制
				if (mpu.getPreviewEntity().isbSafeMode()) {
					Toast.makeText(VideoPreviewActivity.this,
							getString(R.string.SafeModeNoStorage),
							Toast.LENGTH_SHORT).show();
					return;
				}

				// Pre-record is only opened or closed when no recording is active, but the
				// external camera flag is updated either way.
				if (!mpu.getPreviewEntity().isRecord()) {
					Log.d("VideoPreviewActivity","open prerecord!");
					previewControl.openPreRecord();
					onPreRecord(true);
				}
				setExtCamEnableForPreRecord(true);
				break;
			case -3:
				Log.d("VideoPreviewActivity","close prerecord!");
				if (!mpu.getPreviewEntity().isRecord()) {
					previewControl.closePreRecord();
					onPreRecord(false);
				}
				setExtCamEnableForPreRecord(false);
				break;
			case -1:
				// Alert stop on the msm8953 model: the recording is stopped at once, the alert is
				// cleared, any pending delayed stop is cancelled, and the handler returns without
				// refreshing the icon.
				if ( Build.MODEL.equals("msm8953 for arm64") && HyteraStorageCapacityControl.isHyteraAlertState()){
					previewControl.recordEvent();
					HyteraStorageCapacityControl.setHyteraAlertState(false);
					EventWarningNotification.WarningNotification(EventWarningNotification.ActionEvent.CANCEL_ALARM, mpu
							.getCameraIndex());
					if (recordTimer != null){
						recordTimer.cancel();
						recordTimer.purge();
						recordTimer = null;
					}
					if (recordTask != null){
						recordTask.cancel();
						recordTask = null;
					}
					if ( msg.arg2 != 0 ){
						EventWarningNotification.WarningNotification(EventWarningNotification.StorageExceptionEvent.FILE_DELETE_ERROR, msg.arg2);
					}
					switchCameraEnable(false);
					OLD_STATUS = -1;
					return;
				}
				// Normal stop. With extended recording the stop is deferred to the timer task and
				// no END_RECORD is raised here; without it the recording stops at once and
				// END_RECORD (or CANCEL_ALARM on the msm8953 model in alert state) is raised.
				// OLD_STATUS becomes -1 immediately in both cases.
				if (OLD_STATUS != -1) {
					if (mpu.getPreviewEntity().isbExtendRecord()){
						recordTask = new TimerTask() {
			    			@Override
			    			public synchronized void run() {
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// Checked again when the timer fires, because an alert
										// that began during the delay has already been handled by
										// the immediate stop above.
										if (Build.MODEL.equals("msm8953 for arm64") && HyteraStorageCapacityControl.isHyteraAlertState()) {
											return;
										}
										previewControl.recordEvent();
										EventWarningNotification.WarningNotification(EventWarningNotification.ActionEvent.END_RECORD, mpu
										.getCameraIndex());
										VideoPreviewUI.getInstance(VideoPreviewActivity.this)
												.changeA9FunctionImage(1);	
									}
								});
			    			}
			    		};
			    		// Seconds to milliseconds, capped at 19000 unless the device is TW or the
			    		// msm8953 model. For example, an extend time of 30 becomes 30000 and is
			    		// reduced to 19000; 10 stays 10000.
			    		int iRecordTime = mpu.getPreviewEntity().getExtendRecordTime() * 1000;
			    		if (!Utils.isTW() && !Build.MODEL.equals("msm8953 for arm64") && iRecordTime > 19 * 1000){
			    			iRecordTime = 19 * 1000;
			    		}
						recordTimer = new Timer(); 
						if ((Utils.isTW() || Build.MODEL.contains("msm8953 for arm64")) && mpu.getPreviewEntity().isbAutoExtendRecord()){
							MPUToast.makeText(VideoPreviewActivity.this, getString(R.string.DelayRecordSatrt), Toast.LENGTH_LONG).show();
						}
			    		// A one-shot delay; recordTask then runs on the Timer's own thread.
			    		recordTimer.schedule(recordTask, iRecordTime );
					} else {
						previewControl.recordEvent();
					}
					if (!mpu.getPreviewEntity().isbExtendRecord()){
						if ( Build.MODEL.equals("msm8953 for arm64") ){
							if (HyteraStorageCapacityControl.isHyteraAlertState()){
								EventWarningNotification.WarningNotification(EventWarningNotification.ActionEvent.CANCEL_ALARM, mpu
										.getCameraIndex());
								HyteraStorageCapacityControl.setHyteraAlertState(false);
							}else{
								EventWarningNotification.WarningNotification(EventWarningNotification.ActionEvent.END_RECORD, mpu
										.getCameraIndex());
							}
						}else{
							EventWarningNotification.WarningNotification(EventWarningNotification.ActionEvent.END_RECORD, mpu
									.getCameraIndex());
						}
					}
					if ( msg.arg2 != 0 ){
						EventWarningNotification.WarningNotification(EventWarningNotification.StorageExceptionEvent.FILE_DELETE_ERROR, msg.arg2);
					}
					switchCameraEnable(false);
					OLD_STATUS = -1;
				}
				VideoPreviewUI.getInstance(VideoPreviewActivity.this)
						.changeA9FunctionImage(1);
				break;
			case 1: //开始录像
				if (mpu.getPreviewEntity().isbSafeMode()) {
					Toast.makeText(VideoPreviewActivity.this,
							getString(R.string.SafeModeNoStorage),
							Toast.LENGTH_SHORT).show();
					return;
				}
				// Low power ignores the start silently, without a toast.
				if (isPowerLow) {
					return;
				}
				// Starting raises ON_RECORD, then START_RECORD, or EMERGENCY_ALARM on the msm8953
				// model when its alert state is set, and enables camera switching through
				// switchCameraEnable(true).
				if ( OLD_STATUS != 1 ){
					previewControl.recordEvent();
					EventWarningNotification.WarningNotification(
							EventWarningNotification.StatusEvent.ON_RECORD, mpu
									.getCameraIndex());
					if ( Build.MODEL.equals("msm8953 for arm64") ){
						if (!HyteraStorageCapacityControl.isHyteraAlertState()){
							EventWarningNotification.WarningNotification(
									EventWarningNotification.ActionEvent.START_RECORD, mpu
											.getCameraIndex());
						}else{
							EventWarningNotification.WarningNotification(
									EventWarningNotification.ActionEvent.EMERGENCY_ALARM, mpu
											.getCameraIndex());
						}
					}else{
						EventWarningNotification.WarningNotification(
								EventWarningNotification.ActionEvent.START_RECORD, mpu
										.getCameraIndex());
					}
					switchCameraEnable(true);
					OLD_STATUS = 1;
				}
				// With manual extended recording, a -1 is queued at once after the start. Because
				// OLD_STATUS is already 1, that message reaches the normal stop branch, which
				// schedules the delayed stop, so the recording ends after the extend time.
				if (mpu.getPreviewEntity().isbExtendRecord()
						&& !mpu.getPreviewEntity().isbAutoExtendRecord()) {
					handler.sendEmptyMessage(-1);
					Toast.makeText(mpu, R.string.notice, Toast.LENGTH_LONG)
							.show();
				}
				VideoPreviewUI.getInstance(VideoPreviewActivity.this)
						.changeA9FunctionImage(1);		
			    break;
			// Storage messages 142 to 146 each raise a single storage event with value 0 and
			// change no state.
			case HYTERA_STORAGE_FULL:
				EventWarningNotification.WarningNotification(
						EventWarningNotification.StorageExceptionEvent.HYTERA_STORAGE_FULL, 0);
				break;
			case 143:
				EventWarningNotification.WarningNotification(
							EventWarningNotification.StorageExceptionEvent.VIDEO_STORAGE_ERROR,0);
				break;
			case HYTERA_STORAGE_INSUFFICIENT:
				EventWarningNotification.WarningNotification(
							EventWarningNotification.StorageExceptionEvent.HYTERA_STORAGE_INSUFFICIENT, 0);
				break;
			case HYTERA_STORAGE_NOT_MOUNTED:
				EventWarningNotification.WarningNotification(
							EventWarningNotification.StorageExceptionEvent.HYTERA_STORAGE_NOT_MOUNTED, 0);
				break;
			case HYTERA_STORAGE_NOT_WRITE:
				EventWarningNotification.WarningNotification(
							EventWarningNotification.StorageExceptionEvent.HYTERA_STORAGE_NOT_WRITE, 0);
				break;
			case -8:
				exitSystem();
				break;
			case 170: 
				VideoPreviewActivity.this.onDestroy();
				break;
			case 0: 
				// Drops any other queued 0 messages so repeated triggers lead to one login
				// attempt.
				handler.removeMessages(0);
				if (!bManaualOffLine) {
					autoLogin();
				}
				break;
			case 172:

				OrientationToast.makeText(
						getApplicationContext(),
						getApplicationContext().getString(
								R.string.BurstShotFinish), Toast.LENGTH_SHORT).show();
				break;
			case 173:
				

				MPUToast.makeText(VideoPreviewActivity.this.mpu, getApplication().getString(R.string.MarkIMPFile), Toast.LENGTH_SHORT).show();
				break;
			case 176:
				MPUToast.makeText(VideoPreviewActivity.this.mpu, getApplication().getString(R.string.CancelMark), Toast.LENGTH_SHORT).show();
				break;
			case 174:
				MPUToast.makeText(getApplicationContext(), getString(R.string.continuousShooting), Toast.LENGTH_SHORT).show();
				break;
			case 175:
				if ("VM750".equals("")) {
					File markedFile = (File) msg.obj;
					upLoadNRUForFile(markedFile, 32);
				}
				break;
			case 171:

				// The flash view and service connection are handed to previewControl, which does
				// the click work.
				previewControl.imageFlashClick(mImageViewFlash, mConnection);
				break;

			}
		}
	};

	// ---- from VideoPreviewActivity.5.java ----
    //标识设备是否处于充电状态
    /**
     * Read by getLedColorRgb to choose between the charging and non-charging colour sets.
     */
    public boolean isCharging = false;
    private ImageView batteryImage;
    private ImageView batteryImage2;
    private TextView batteryText;
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver()
    {
        public void onReceive(Context context, Intent intent)
        {
            int mBatteryLevel = intent.getIntExtra("level", 0);
            int scale = intent.getIntExtra("scale", 100);
            batteryValue = (mBatteryLevel * 100) / scale;
            batteryStatus = intent.getIntExtra("status", 0);
            boolean present = intent.getBooleanExtra("present", true);
            if (!present)
            {
                Utils.sendEventSource(VideoPreviewActivity.this, 4113);
            }
            if (Build.MODEL.equals("") && "".equals(""))
            {
                if (batteryValue <= 5)
                {
                    if (mpu.getPreviewEntity().isRecord())
                    {
                        isRecord();
                    }
                    isPowerLow = true;

                }
                else 
                {
                    isPowerLow = false;
                }

            }

            if (!Build.MODEL.equals("") && !Build.MODEL.equals("")
                    && !Build.MODEL.equals("4G_camera") && !Build.MODEL.equals("")
                    && !Build.MODEL.equals("") && !Build.MODEL.equals("")
                    && !Build.MODEL.equals("") && !Build.MODEL.equals("")
                    && !Utils.isZ128() && !Build.MODEL.equals("DATANG V90")
                    && !Build.MODEL.equals("") && !Build.MODEL.equals("")
                    && !Build.MODEL.equals("") && !Build.MODEL.equals("") && !Utils.isZW())
            {
                if (Utils.isC350() || Build.MODEL.equals("") || Build.MODEL.equals(""))
                {
                    if (batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING && !isCharging)
                    {
                        if (Build.MODEL.equals("") && "".equals(""))
                        {
                            // charging started: drop a pending start and stop a running recording
                            recordHandle.removeMessages(178);
                            if (mpu.getPreviewEntity().isRecord())
                            {
                                Message msg = new Message();
                                msg.what = 177;
                                recordHandle.sendMessage(msg);
                            }
    
                        }
                        isCharging = true;
                        if (Build.MODEL.equals(""))
                        {
                            MC1AndC350LedControl.ControlMC1LED(MC1AndC350LedControl.GREEN_LED_FLICKER);
                        }
                        else if (Utils.isC350())
                        {
                            Log.d("VideoPreviewActivity", "");
                            DeviceManager.getInstance().setLedColor(getLedColorRgb(), false);
                        }
    
                    }
                    else if (batteryStatus == BatteryManager.BATTERY_STATUS_NOT_CHARGING && isCharging)
                    {
                        isCharging = false;
                        MC1AndC350LedControl.ControlMC1LED(MC1AndC350LedControl.GREEN_LED_OFF);
                        MC1AndC350LedControl.ControlMC1LED(MC1AndC350LedControl.GREEN_LED_ON);
                    }
                    else if (batteryStatus == BatteryManager.BATTERY_STATUS_DISCHARGING && isCharging)
                    {
                        if (Build.MODEL.equals("") && "".equals(""))
                        {
                            if (mpu.getHytera().storageCapacityWarning())
                            {
                                return;
                            }
                            wifiManager.getConnectionInfo().getSSID();
                            if (mpu.getPreviewEntity().isAutoVideo())
                            {
                                // charging stopped: drop a pending stop and start recording again
                                recordHandle.removeMessages(177);
                                if (!mpu.getHytera().storageCapacityWarning() && !mpu.getPreviewEntity().isRecord())
                                {
                                    Message msg = new Message();
                                    msg.what = 178;
                                    recordHandle.sendMessage(msg);
                                }
                            }
    
                        }
                        else
                        {
                            Log.d("VideoPreviewActivity", "");
                            DeviceManager.getInstance().setLedColor(getLedColorRgb(), false);
                        }
                        isCharging = false;
                    }
                }

            }
            else
            {
                if (batteryValue >= 100)
                {
                    batteryText.setText("100%");
                }
                else
                {
                    batteryText.setText(batteryValue + "%");
                }
                batteryImage2.setBackgroundResource(R.drawable.battery_gif);
                AnimationDrawable gifDrawable2 = (AnimationDrawable) batteryImage2.getBackground();
                if (mBatteryLevel == 100)
                {
                    batteryImage2.setVisibility(View.GONE);
                }
                if (Build.MODEL.equals(""))
                {
                    if (batteryValue >= 100)
                    {
                        BtxLedControl.writeFile("/sys/devices/platform/leds-mt65xx/leds/green/brightness", "255");
                    }
                    else
                    {
                        if (!isConfing)
                        {
                            BtxLedControl.writeFile("/sys/devices/platform/leds-mt65xx/leds/green/brightness", "0");
                        }

                    }
                }
                if (batteryStatus == BatteryManager.BATTERY_STATUS_CHARGING)
                {
                    isCharging = true;
                    batteryImage.setVisibility(View.GONE);
                    batteryImage2.setVisibility(View.VISIBLE);
                    if (!gifDrawable2.isRunning())
                    {
                        gifDrawable2.stop();
                        gifDrawable2.start();
                    }
                }
                else
                {
                    isCharging = false;
                    gifDrawable2.stop();
                    batteryImage2.setVisibility(View.GONE);
                    batteryImage.setVisibility(View.VISIBLE);
                    batteryImage.setImageResource(R.drawable.battery);
                    batteryImage.getDrawable().setLevel(mBatteryLevel);
                }
            }
        }
    };
    /**
     * Counts low-battery ticks on the 4G_camera model; the eleventh tick at 1% or below triggers
     * exit and power-off.
     */
    private int time = 0;

    /**
     * Starts at 100 so no low-battery warning fires before a real reading arrives.
     */
    /**
     * Starts at 100, and the LED-off branch in ConfReceiver needs a value below 100, so the LED is
     * never switched off by that branch until a lower reading is stored.
     */
    private int batteryValue = 100;
    private int batteryStatus = -1;
    /**
     * One timer carries whichever low-battery task startLowBatteryWarn picks for the device model.
     */
    private Timer LowBatteryTimer = new Timer();

    /**
     * Cancelled in onDestroy only for the model list that also drops the phone-state listener.
     */
    Timer signalTimer = new Timer();
    /**
     * Runs every 2 s and subscribes phoneStateListener to signal-strength updates again each time.
     */
    TimerTask signalTask = new TimerTask()
    {
        public void run()
        {
            telephoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
        }
    };
    /**
     * Its phoneStateListener is removed with LISTEN_NONE in onDestroy for the model group that
     * also cancels signalTimer.
     */
    private TelephonyManager telephoneManager;
    PhoneStateListener phoneStateListener = new PhoneStateListener()
    {
        public void onSignalStrengthsChanged(SignalStrength signalStrength)
        {
            super.onSignalStrengthsChanged(signalStrength);

            // no SIM card: report "no signal"
            int simState = telephoneManager.getSimState();
            if ((simState == TelephonyManager.SIM_STATE_ABSENT)
                    || simState == TelephonyManager.SIM_STATE_UNKNOWN)
            {
                Pelco_d_StatusControl.pelco_d_control(new byte[]{});
            }
            else
            {
                int asu = getSignalStrength(signalStrength, telephoneManager.getNetworkType());
                if (m4GImage.getVisibility() == View.GONE)
                {
                    m4GImage.setVisibility(View.VISIBLE);
                }

                int networkType = telephoneManager.getNetworkType();
                if (VideoPreviewUI.getInstance(VideoPreviewActivity.this).getSystemPropertiesStr().equals("")
                        && telephoneManager.getSimOperatorName().equals("") && networkType == 7)
                {
                    networkType = 13;
                }

                switch (networkType)
                {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    m4GText.setVisibility(View.VISIBLE);
                    m4GText.setText("");
                    if (Utils.isMobileConnected(VideoPreviewActivity.this))
                    {
                        m4GImage.setBackgroundResource(R.drawable.signal_eg_small);
                    }
                    break;
                // 3G signal
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case 15:
                    m4GText.setVisibility(View.VISIBLE);
                    m4GText.setText("");
                    if (Utils.isMobileConnected(VideoPreviewActivity.this))
                    {
                        m4GImage.setBackgroundResource(R.drawable.signal_3g_small);
                    }
                    break;
                case 13:
                    m4GText.setVisibility(View.VISIBLE);
                    m4GText.setText("");
                    if (Utils.isMobileConnected(VideoPreviewActivity.this))
                    {
                        m4GImage.setBackgroundResource(R.drawable.signal_4g_small);
                    }
                    break;

                default:
                    m4GImage.setImageDrawable(getResources().getDrawable(R.drawable.signal_0));
                    break;
                }
                if (asu == 4)
                {
                    m4GImage.setImageDrawable(getResources().getDrawable(R.drawable.signal_5));
                    if (m4GText.getText().toString().equals(""))
                    {
                        Pelco_d_StatusControl.pelco_d_control(new byte[]{});
                    }
                    else if (m4GText.getText().toString().equals(""))
                    {
                        Pelco_d_StatusControl.pelco_d_control(new byte[]{});
                    }
                    else if (m4GText.getText().toString().equals(""))
                    {
                        Pelco_d_StatusControl.pelco_d_control(new byte[]{});
                    }
                }
                else if (asu == 3)
                {
                    m4GImage.setImageDrawable(getResources().getDrawable(R.drawable.signal_4));
                    if (m4GText.getText().toString().equals(""))
                    {
                        Pelco_d_StatusControl.pelco_d_control(new byte[]{});
                    }
                    else if (m4GText.getText().toString().equals(""))
                    {
                        Pelco_d_StatusControl.pelco_d_control(new byte[]{});
                    }
                    else if (m4GText.getText().toString().equals(""))
                    {
                        Pelco_d_StatusControl.pelco_d_control(new byte[]{});
                    }
                }
                else if (asu == 2)
                {
                    m4GImage.setImageDrawable(getResources().getDrawable(R.drawable.signal_3));
                    if (m4GText.getText().toString().equals(""))
                    {
                        Pelco_d_StatusControl.pelco_d_control(new byte[]{});
                    }
                    else if (m4GText.getText().toString().equals(""))
                    {
                        Pelco_d_StatusControl.pelco_d_control(new byte[]{});
                    }
                    else if (m4GText.getText().toString().equals(""))
                    {
                        Pelco_d_StatusControl.pelco_d_control(new byte[]{});
                    }
                }
                else if (asu == 1)
                {
                    m4GImage.setImageDrawable(getResources().getDrawable(R.drawable.signal_2));
                    if (m4GText.getText().toString().equals(""))
                    {
                        Pelco_d_StatusControl.pelco_d_control(new byte[]{});
                    }
                    else if (m4GText.getText().toString().equals(""))
                    {
                        Pelco_d_StatusControl.pelco_d_control(new byte[]{});
                    }
                    else if (m4GText.getText().toString().equals(""))
                    {
                        Pelco_d_StatusControl.pelco_d_control(new byte[]{});
                    }
                }
                else if (asu == 0)
                {
                    m4GImage.setImageDrawable(getResources().getDrawable(R.drawable.signal_0));
                    if (m4GText.getText().toString().equals(""))
                    {
                        Pelco_d_StatusControl.pelco_d_control(new byte[]{});
                    }
                    else if (m4GText.getText().toString().equals(""))
                    {
                        Pelco_d_StatusControl.pelco_d_control(new byte[]{});
                    }
                    else if (m4GText.getText().toString().equals(""))
                    {
                        Pelco_d_StatusControl.pelco_d_control(new byte[]{});
                    }
                }

            }
        }
    };

    private boolean connected = false;

    private Handler recordHandle = new Handler()
    {
        public void handleMessage(Message msg)
        {
            switch (msg.what)
            {

            // stop a running recording
            case 177:
                if (mpu.getPreviewEntity().isRecord())
                {
                    isRecord();
                }
                break;
            // start recording unless storage is low or already recording
            case 178:
                if (!(mpu.getHytera().storageCapacityWarning()) && !mpu.getPreviewEntity().isRecord())
                {
                    isRecord();

                }
                break;
            default:
                break;
            }
        };
    };

	// ---- from VideoPreviewActivity.6.java ----
	//扫描区域
	private ScanAreaView scanAreaView = null;
	private SurfaceView surface = null;
	private GestureDetector gestureDetector = null;
	/**
	 * When set at destroy time, it is cleared and the app's launch intent is started again with
	 * FLAG_ACTIVITY_CLEAR_TOP.
	 */
	private boolean mRestartFlag = false;
	private WifiInfo wifiInfo;
	//对焦区域ITEM
	private ListViewEntity01 mEntityFocus;
	
	public boolean isPause() {
		return isPause;
	}

	public boolean getbServiceConnected() {
		return bServiceConnected;
	}

	public MPUSavaJPG getMPUSavaJPG() {
		return mpuSavaJPG;
	}

	public MPUSurfceView getSurfceView() {
		return mSurfaceView;
	}

	public SurfaceView getSurfaceView2(){
		return surface;
	}
	
	public boolean getScreenStatus(){
		return bScreenOn;
	}
	
	public ScanAreaView getScanAreaView() {
		return scanAreaView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		if ((Build.MODEL.equals("")
				|| Build.MODEL.equals("")
				|| Build.MODEL.equals("4G_camera")

				|| Build.MODEL.equals("")
				|| Build.MODEL.equals("")
				|| Build.MODEL.equals("")
				|| Build.MODEL.equals("")
				|| Build.MODEL.equals("") 

				|| Utils.isZW())
				&& !mpu.getPreviewEntity().isScreenSwitch()) {
			//初始化关闭屏幕计时器
			startCloseScreenTimerTask();
		}
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			VideoPreviewUI.getInstance(this).stopNoTouchTimer();
			break;
		case MotionEvent.ACTION_UP:
			VideoPreviewUI.getInstance(this).startNoTouchTimer();
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	public void surfaceTouch(MotionEvent e){
		if(!bottomDialog.isbHide()){
			bottomDialog.setbHide(bottomDialog.isbHide());
		}
		cameraHolder.focusOnTouch(e,mSurfaceView,this);
		if(mpu.getCameraIndex() == 2){
			if(mEntityFocus != null){
				mEntityFocus.setmPostion(0);
				previewControl.showPopInfo(mEntityFocus, itemCamera);
			}
		}
		
	}
	
	// 根据WIFI信号、开关及连接状态更新图标，并延时向recordHandle发送录制消息（177/178）
	private BroadcastReceiver wifiChangeBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION))
			{
				try
				{
					wifiInfo = wifiManager.getConnectionInfo();
				}
				catch(Exception ex)
				{
					wifiInfo = null;
				}
				
				if(wifiInfo != null)
				{
					String bssid = wifiInfo.getBSSID();
					if(bssid != null)
					{
						if(wifiImage.getVisibility() == View.GONE)
						{
							wifiImage.setVisibility(View.VISIBLE);
						}
						
						int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
						if(level == 4)
						{
							wifiImage.setImageDrawable(getResources().getDrawable(R.drawable.wifi_image_4));
							Pelco_d_StatusControl.pelco_d_control(new byte[]{});
						}
						else if(level == 3)
						{
							wifiImage.setImageDrawable(getResources().getDrawable(R.drawable.wifi_image_3));
							Pelco_d_StatusControl.pelco_d_control(new byte[]{});
						}
						else if(level == 2)
						{
							wifiImage.setImageDrawable(getResources().getDrawable(R.drawable.wifi_image_2));
							Pelco_d_StatusControl.pelco_d_control(new byte[]{});
						}
						else if(level == 1)
						{
							wifiImage.setImageDrawable(getResources().getDrawable(R.drawable.wifi_image_1));
							Pelco_d_StatusControl.pelco_d_control(new byte[]{});
						}
						else if(level == 0)
						{
							wifiImage.setImageDrawable(getResources().getDrawable(R.drawable.wifi_image_0));
						}
					}
				}
			}else if (intent.getAction().equals(
					WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
						WifiManager.WIFI_STATE_DISABLED) == WifiManager.WIFI_STATE_DISABLED) {
					wifiImage.setVisibility(View.GONE);
					Pelco_d_StatusControl.pelco_d_control(new byte[]{});
				} else if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
						WifiManager.WIFI_STATE_DISABLED) == WifiManager.WIFI_STATE_ENABLED) {
					wifiImage.setVisibility(View.VISIBLE);
				}
			}else if(intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)){
				NetworkInfo netInfo = 
						intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);  
					if(netInfo.getState().equals(NetworkInfo.State.DISCONNECTED)){ 
						if(Build.MODEL.equals("") && "".equals("")){
							if(!isCharging && connected){
								recordHandle.removeMessages(177);
								if(!mpu.getHytera().storageCapacityWarning() && !mpu.getPreviewEntity().isRecord()){
									Message msg = new Message();
									msg.what = 178;
									recordHandle.sendMessageDelayed(msg, 5000);
								}
							}
						}
					}else if(netInfo.getState().equals(NetworkInfo.State.CONNECTED)){
						String SSID = wifiManager.getConnectionInfo().getSSID(); 
						if(SSID != null && Build.MODEL.equals("")){
						if("".equals("")){
							if(HyteraMPUParameter.getInstance().isInWIFIWhiteList(SSID)){
								recordHandle.removeMessages(178);
								if(mpu.getPreviewEntity().isRecord()){
									Message msg = new Message();
									msg.what = 177;
									recordHandle.sendMessageDelayed(msg, 5000);
								}
								connected = true;
							}else{
								if(connected && !isCharging){
									recordHandle.removeMessages(177);
									if(!mpu.getHytera().storageCapacityWarning() && !mpu.getPreviewEntity().isRecord()){
										Message msg = new Message();
										msg.what = 178;
										recordHandle.sendMessageDelayed(msg, 5000);
									}
								}
							}
						}else{
							String wifiSSID = "\""+mpu.getPreviewEntity().getWifiSSID()+"\"";
							if(SSID.equals(wifiSSID)){
								if(mpu.getHytera().storageCapacityWarning()){
									return;
								}
								if(mpu.getPreviewEntity().isRecord()){
									isRecord();
								}
							}
						}
						}
					}
			}
		}
	};

	/**
	 * Selected row of the camera menu. F1 and F3 keep it within 1..3, and F6 passes it to
	 * btnAction1.
	 */
	/**
	 * Reset to 1 whenever the Ty camera view is added.
	 */
	/**
	 * Current row of the camera panel: 1 is resolution, 2 is photo, 3 is the seek bar.
	 */
	private int itemIndex = 1;
	private final int RESOLUTION_ITEM = 1;//分辨率设置
	private final int PHOTOBURST_ITEM = 2;//连拍设置
	
	private final int SEEKBAR_ITEM = 3;
	/**
	 * When true and itemIndex is 3, F1 and F3 change seekBar's progress instead of moving the
	 * camera menu cursor.
	 */
	/**
	 * Flips on each press of camera button 3; nothing else in this class reads it.
	 */
	private boolean seekBarSelected = false;
	private final int VIDEO_ITEM = 1;
	private final int AUDIO_ITEM = 2;
	private final int EXTENDRECORDTIME_ITEM = 3;
	private final int PRERECORDTIME_ITEM = 4;
	private final int STORAGETIME_ITEM = 5;
	private final int PRERECORD_ITEM = 6;
	private final int EXTENDRECORD_ITEM = 7;
	private final int AUTOEXTENDRECORD_ITEM = 8;
	private final int RESOLUTION2_ITEM = 9;
	private final int RECOMMENDBITRATE_ITEM = 10;
	private final int BITRATESETTINGS_ITEM = 11;
	private final int FRAMERATESETTINGS_ITEM = 12;
	private final int AEC_ITEM = 13;
	private final int AECENABLE_ITEM = 14;
	private final int AECDELAY_ITEM = 15;
	private final int OSDTYPE = 16;
	private final int OSDINFORMATION_ITEM = 17;
	private final int OSDRENDER_ITEM = 18;
	private final int OSDENABLE_ITEM = 19;
	private final int OSDX_ITEM = 20;
	private final int OSDY_ITEM = 21;
	private final int OSDTEXT_ITEM = 22;
	private final int OSDEDITTEXT_ITEM = 23;
	
		/**
		 * These flags do the same for the audio-video menu: a bar takes F1 as +1 and F3 as -1 only
		 * while its own row (11, 12, 13, 15, 20 or 21) is selected and its flag is set.
		 */
		/**
		 * Each flag flips when its row is pressed in btnAction2, provided the matching overlay view is
		 * hidden.
		 */
		private boolean bitrateSeekbarSelected = false;
		private boolean framerateSeekbarSelected = false;
		private boolean aecSeekbarSelected = false;
		private boolean aecdelaySeekbarSelected = false;
		private boolean osdxSeekbarSelected = false;
		private boolean osdySeekbarSelected = false;
	
	/**
	 * itemIndex4 walks 1..4 in popWindow: 1 means no row is selected, and index n selects list row
	 * n - 2.
	 */
	/**
	 * 1-based highlight position in the camera popup's key navigation: 1 means no list row is
	 * selected (the adapter gets -1), and 2 to 6 map to adapter rows 0 to 4.
	 */
	/**
	 * Pending popup choices: TyBurstShotSelected, VideoResolutionSelected and TyOsdTypeSelected
	 * keep the last highlighted index, 0 by default, until button 1 commits it.
	 */
	private int itemIndex4 = 1;
	private final int COMPLETE_ITEM2 = 1;	
	private final int OFF_ITEM = 2;
	private final int FIVE_ITEM = 3;
	private final int TEN_ITEM = 4;
	private final int TWENTY_ITEM = 5;
	private final int FROTY_ITEM = 6;
	private int burstShotSeekValue = 0;	
	private int burstShotPrevSelected = 0;
	private int burstShotLastSelected = 0;
	private int TyBurstShotSelected = 0;
	
	
	private int itemIndex5 = 1;
	private final int COMPLETE_ITEM3 = 1;	
	private final int S720_ITEM = 2;
	private final int M1920_ITEM = 3;
	private final int B1280_ITEM = 4;
	
	/**
	 * stateCode and the other counters in this block each count the events of one key, and the
	 * listeners act only when a count turns even.
	 */
	private int stateCode = 0;
	private int videoResolutionPrevSelected = 0;
	private int videoResolutionLastSelected = 0;
	private int VideoResolutionSelected = 0;

	
	/**
	 * itemIndex6 walks 1..3 in popWindowForOSDType, with the same mapping of index n to row n - 2.
	 */
	private int itemIndex6 = 1;
	private final int COMPLETE_ITEM4 = 1;
	private final int OSDVIDEO_ITEM = 2;
	private final int OSDPHOTO_ITEM = 3;
	private int osdTypeSeekValue = 0;
	private int osdTypePrevSelected = 0;
	private int osdTypeLastSelected = 0;
	private int TyOsdTypeSelected = 0;

	
	/**
	 * itemIndex7 walks 1..5 in popWindow3, with the same mapping of index n to row n - 2.
	 */
	private int itemIndex7 = 1;
	private final int COMPLETE_ITEM5 = 1;
	private final int TEXT_ITEM = 2;
	private final int TIME_ITEM = 3;
	private final int GPS_ITEM = 4;
	private final int DEVICE_P_ID_ITEM = 5;
	private int osdInformationSeekValue = 0;
	private int osdInformationPrevSelected = 0;
	private int osdInformationLastSelected = 0;
	/**
	 * Pending OSD information choice (0 to 3) set by btnAction7 positions 2 to 5; it is only
	 * written to oEntity when position 1 is picked.
	 */
	private int TyOsdInformationSelected = 0;

	
	/**
	 * Same scheme for the OSD render popup, limited to 1 to 4, which maps 2 to 4 onto adapter rows
	 * 0 to 2.
	 */
	private int itemIndex8 = 1;
	private final int COMPLETE_ITEM6 = 1;
	private final int ORDINARY_ITEM = 2;
	private final int WHITE_ITEM = 3;
	private final int CONTRAST_ITEM = 4;
	private int osdStyleSetting1 = 0;
	private int osdStyleSetting2 = 0;
	private int zoomIndex = 0;
	/**
	 * Pending OSD render style (0 to 2) set by btnAction8 positions 2 to 4; it is only written to
	 * osdRenderEntity when position 1 is picked.
	 */
	private int TyOsdStyle = 0;

	// ---- from VideoPreviewActivity.7.java ----
	/*
	 * Sets up the camera preview screen and everything the device needs around it. onCreate reads the
	 * config and storage paths and registers this activity and its preview control with the
	 * application object. It starts camera opening and surface loading on background threads, then
	 * checks Build.MODEL to set up per-device lights, infrared, GPIOs, sensors and broadcast
	 * receivers. Orientation changes go through an inner listener to the widgets, the callback data
	 * and the encoder. Screen on and off events stop and restart the camera preview through
	 * CameraHolder.
	 */
	/**
	 * Acts as its own SensorEventListener: initSensor, jyInitSensor and the TW branch of onCreate
	 * register this activity with the sensor manager.
	 */

	private ConnectAndroidServer connect;

	/**
	 * onDestroy calls removeView on it first without a null check, so it must be set before the
	 * activity is destroyed.
	 */
	/**
	 * Face list and mask are cleared or hidden when face detection is switched off, and the mask
	 * is shown again when it is switched on.
	 */
	private FaceDetectList detectList;

	/**
	 * Used by the F6 colour/mono toggle on models outside the ZW checks; the ZW models set the
	 * colour effect directly instead.
	 */
	private InstkIrMotor motor;

	/**
	 * Display size read in onCreate and used to size the preview surface on some models.
	 */
	private int width;

	private int height;

	private PreviewGestureListener gestureListener;

	/**
	 * Unregistered in onDestroy only on the DSJ-K1 model.
	 */
	private KonKaInfraredChangeAndKeyEventReceiver konKaReceiver;

	/**
	 * Set true only when the screen turns off while the preview surface is shown, and cleared on
	 * every screen-on event.
	 */
	/**
	 * When true, surfaceDestroyed skips stopPreviewByCounter, so the preview counter is not
	 * decremented for that teardown.
	 */
	private boolean bScreenOff = false;

	/**
	 * Separate from sensorManager; several models unregister it in onDestroy without a null check.
	 */
	private SensorManager mSensorManger; // 管理类

	private Sensor mOrientationSensor; // 传感器

	private Sensor lightSensor;

	private Sensor proximitySensor;

	/**
	 * Its sensorManager and listener are unregistered in onDestroy on some models, after a null
	 * check on sensorManager.
	 */
	public SensorControl sensorControl;

	/**
	 * Separate from mSensorManger; used by the TW light-sensor registration and the len6737t_36_n
	 * branch.
	 */
	/**
	 * On some models the activity itself is its listener; onDestroy null-checks it before
	 * unregistering.
	 */
	private SensorManager sensorManager;
	
	/**
	 * Taken from the launching intent's "isAutoRecord" extra; false when the extra is absent.
	 */
	public boolean isAutoRecord;
	private ScreenListener screenListener;

	// 屏幕方向变化时同步更新各控件与编码方向
	/**
	 * Angles arrive in degrees, or as ORIENTATION_UNKNOWN (-1) when the device lies flat, and are
	 * passed on without filtering.
	 */
	private class MyOrientationEventListener extends OrientationEventListener {
		public MyOrientationEventListener(Context context) {
			super(context);
		}

		@Override
		public void onOrientationChanged(int orientation) {
			if (dialogManage != null) {
				dialogManage.currentOrientation(orientation);
			}
			// The two icons are offset in opposite directions; at 30 degrees the camera icon gets
			// 120 and the flash icon -60.
			if (mImageViewCamera != null) {
				mImageViewCamera.setDegree(orientation + 90);
			}
			if (mImageViewFlash != null) {
				mImageViewFlash.setDegree(orientation - 90);
			}
			if (callbackData != null) {
				callbackData.setOrientation(orientation);
			}
			PopwindowManage.getInstance().currentOrientation(orientation);
			if (bServiceConnected) {
				BVPU.InputOrientation(orientation);
			}
		}
	}

	@SuppressLint("InvalidWakeLockTag")
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);

		// The config file is read before MPULoadConfig and SharedTools are built in the next
		// lines.
		MPUTFConfigFile.getInstance(this).getMPUConfigToFile();
		
		mpuconfig = new MPULoadConfig(this);
		sharedTools = new SharedTools(this);
		
		// Requests storage permission, creates the app directories and refreshes the external
		// storage state. After that, a failed check of the log path sends control to
		// dealWithPathProblem.
		MPUPath.verifyStoragePermissions(this);
		
		createSystemPath();
		
		updateExternalStorageState();
		
		if (!MPULog.isRight(MPUPath.MPU_PATH_LOG)) {
			dealWithPathProblem();
		}

		MPULanguage.LanguageSet(this);
		mpu = (MPUApplication) this.getApplication();
		// Registers this activity with the application before any background thread or listener
		// below can look it up.
		mpu.setPreviewActivity(this);

		Intent intent = getIntent();
		// Read once here; later code reads the public field.
		isAutoRecord = intent.getBooleanExtra("isAutoRecord", false);

		MPULog.Info(this, this.getClass(), MPULog.MessageType.STATUS, "MPU启动");

		// 开启相机线程
		mCameraOpenThread.start();

		detectList = new FaceDetectList(this);
		previewControl = new VideoPreviewControl(this);
		mpu.setVideoPreviewControl(previewControl);		
		// W08 gets a rotated layout. The layout must be set before addDialog and initView look up
		// their views.
		if(Build.MODEL.equals("W08")){
			setContentView(R.layout.video_preview_activity_rotate);
		}else{
			setContentView(R.layout.video_preview_activity);
		}		
		
		gestureListener = new PreviewGestureListener(this);
		gestureDetector = new GestureDetector(this, gestureListener);
		// No reference to the listener is kept, so nothing in this activity can disable it later.
		new MyOrientationEventListener(this).enable();

		// 获取音量
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		beforeRingVolume = audioManager.getStreamVolume(AudioManager.STREAM_RING);
		beforeMediaVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		beforeAlarmVolume = audioManager.getStreamVolume(AudioManager.STREAM_ALARM);
		maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		Log.d("VideoPreviewActivity", "媒体最大音量 ：" + maxVolume);
		Log.d("VideoPreviewActivity", "铃声最大音量 ：" + audioManager.getStreamMaxVolume(AudioManager.STREAM_RING));
		Log.d("VideoPreviewActivity", "闹钟最大音量 ：" + audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM));

		pManager = ((PowerManager) getSystemService(POWER_SERVICE));
		// This is an if/else-if chain, so a model gets only the first branch that matches. The
		// models in this group keep the screen on, start the light sensor, switch infrared off and
		// listen for screen lock.
		if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A") || Build.MODEL.equals("T7") || Build.MODEL.equals("T8")) {
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			
			initLightSensor();
			
			IrMotor.openIR(false);
			registerLockScreenReceiver();
		} else

		if (Build.MODEL.equals("DSJ-K1")) {
			// Receives the vendor's infrared-change and hardware key broadcasts (video, record,
			// picture, push-to-talk down and up).
			konKaReceiver = new KonKaInfraredChangeAndKeyEventReceiver();
			IntentFilter mFilter = new IntentFilter();
			mFilter.addAction("android.intent.action.INFRARED_CHANGE");
			mFilter.addAction("android.intent.action.PRESS_VIDEO_KEY");
			mFilter.addAction("android.intent.action.PRESS_RECORD_KEY");
			mFilter.addAction("android.intent.action.PRESS_PIC_KEY");
			mFilter.addAction("android.intent.action.DOWN_PTT_KEY");
			mFilter.addAction("android.intent.action.UP_PTT_KEY");
			registerReceiver(konKaReceiver, mFilter);// 注册广播接收者
		} else if (Utils.isZ128()) {
			initLightSensor();
			HisenseZ1IrMotor.openIR(false);
			
		}else if (Build.MODEL.equals("len6737t_36_n")) {
			TyIrMotor.resetInfrared(getApplicationContext());
		}

		// Forces landscape unless the model is T6A or T7 or the portrait setting is on. The
		// instk8735_6ttb_c check below can then replace this with SCREEN_ORIENTATION_BEHIND.
		if ((!Build.MODEL.equals("T6A")) && (!Build.MODEL.equals("T7")) && (!Utils.IS_SCREEN_ORIENTATION_PORTRAIT())) {
			// 强制赋值横屏
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		}
		// Records whether a headset is plugged in at startup in the shared preview entity.
		if(Utils.isheadsetConnected(audioManager)){
			mpu.getPreviewEntity().setHaveHeadset(true);
		}else{
			mpu.getPreviewEntity().setHaveHeadset(false);
		}
		if(Build.MODEL.equals("instk8735_6ttb_c"))
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_BEHIND);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		width = dm.widthPixels;
		height = dm.heightPixels;
		
		//ZW02开启红灯，关闭红外灯
		if(Utils.isZW()){
			Zw02LedControl.openRedLight(true);
			Zw02LedControl.openIRLight(false);
		}

		// 加载视图
		addDialog();
		initView();

		// 加载service
		startService();
		capacityGD();
		// This helper thread waits off the UI thread: first for the surface loader, then for the
		// camera-open thread, and clears both references. If no camera object exists afterwards it
		// only logs. onCreate does not wait for it, so initDate and everything below run while the
		// camera may still be opening.
		new Thread(new Runnable() {
			@Override
			public void run() {
				// 线程来渲染控件
				mCameraPreviewThread.start();
				try {
					mCameraPreviewThread.join();
					mCameraPreviewThread = null;
				} catch (InterruptedException e) {
					e.printStackTrace();
				}

				try {
					mCameraOpenThread.join();
					mCameraOpenThread = null;
					if (mpu.getBvpu_Camera().getCamera() == null) {
						Log.i("VideoPreviewActivity", "------------------");
					}
				} catch (InterruptedException e) {
					Log.i("VideoPreviewActivity", "------------------" + e.toString());
				}
			}
		}).start();
		initDate();

		mCameraListOnItemLongClick();

		// These models call solveExtcamNotOpen and keep the screen on. Some also reset the motor
		// and set GPIOs.
		if (Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05") || Build.MODEL.equals("W08") || Build.MODEL.equals("ZW01") || Utils.isZW()) {
			Utils.solveExtcamNotOpen(this);
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			Log.d("VideoPreviewActivity", "reset motor");

			// The motor reset and GPIO settings (79 open, 132 and 87 closed) apply only to the
			// models in this group other than ZW and ZW05.
			if(!Utils.isZW() && !Build.MODEL.equals("ZW05")){
				
				motor = new InstkIrMotor(this);
				motor.resetMotor();
				InstkGpioControl.openGpio("79");
				InstkGpioControl.closeGpio("132");
				InstkGpioControl.closeGpio("87");
			}

			// 设置最大背光亮度
			if (Utils.isInstk2()) {
				// 255 is the top of the brightness value range passed here.
				setBacklightBrightness(255);
			}
			
		}

		EventWarningNotification.ledClose();

		// 检测到外置摄像头时关闭外置激光灯
		if (Build.MODEL.equals("T6A")&&getSubexist() == true) {
			ExLaserControl.closeExLaser();
			Toast.makeText(this.getApplicationContext(), getString(R.string.Outside_camera_in), Toast.LENGTH_SHORT).show();
		} 
		
		
		// 如果第一次提示过存储空间不足，就建立一个循环线程，来检测是否可以开启录像了。
		previewControl.detectStorageRemainThread();
		
		if("msm8953 for arm64".equals(Build.MODEL) && "VM750".equals("")){
			connect = ConnectAndroidServer.init(this.getApplicationContext());
			mpu.setConnect(connect);
		}
		
		// Battery status is delivered to batteryReceiver from this point on.
		registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
		
		
        showNewView();
        setBitrateClick();
        hideOSDCustom();
        osdSeekBarChange();
        aboutAec();
		
		// For this model the SD card check gets an empty root argument. Every other model checks
		// the common MPU path, and a failed check shows a toast.
		if(Build.MODEL.equals("msm8953 for arm64")){
			mpu.getHytera().defaultIP();
			//启动画面矫正
			mpu.getHytera().splashScreenCorrection();
			// 红外功能初始化
			if (mpu.getPreviewEntity().getInfrared() == 1) {
				HyteraLedControl.openIR(true, -1);
				CameraHolder.getCameraHolder().setJavaColorEffect("mono");
			}
			
			//初始化检测sdcard状态
			if(!mpuconfig.haveRoot("")){
				OrientationToast.makeText(this, getString(R.string.SDCardErrorToast), Toast.LENGTH_SHORT).show();
			}
			
			if("VM750".equals("")){
				registerHyterKeyListener2();
				registerWifiReceiver2();
			}
		}else if(!mpuconfig.haveRoot(MPUPath.MPU_PATH_COMMON)){
			OrientationToast.makeText(this, getString(R.string.SDCardErrorToast), Toast.LENGTH_SHORT).show();
		}
		
		if("VM750".equals("")){
			HyteraAlarmClass.getInstance(getApplicationContext()).registerListener();
		}
		
		/*低电量报警*/
		startLowBatteryWarn();
		
		// T11 and Z16-AEx turn on their status light and light sensor through jyInitSensor, which
		// picks the sampling rate for each model.
		if(Build.MODEL.equals("T11")) {
			JyLedControl.openGreenLed(true);
			jyInitSensor();
		}
		
		if(Build.MODEL.equals("DSJ-BFTD1")) {
			YwdLedControl.cameraCut(false);
			YwdLedControl.openGreenLed(true);
		}
		
		if(Build.MODEL.equals("Z16-AEx")) {
			jyInitSensor();
		}

		/*h603t平板*/
		if(Build.MODEL.equals("h603t")) {
			// h603t starts the light sensor, the Bluetooth receiver and the BLE service. It
			// switches the IR fill light on when the infrared setting is 2.
			jyInitSensor();
			registerBluetoothReceiver();
			startService(new Intent(this, ZyCameraBluetoothLeService.class));
			//打开红外补光
			if (mpu.getPreviewEntity().getInfrared() == 2) {
				ZyCameraIrControl.openIr(true);
			} 
		}
		
		/*热点助手功能初始化*/
		if(Build.MODEL.equals("vanzo6752_lwt_kk")|| 
				Build.MODEL.equals("T6A")|| 
				Build.MODEL.equals("4G_camera")|| 
				Build.MODEL.equals("ZW05")|| 
				Build.MODEL.equals("T7")|| 
				Build.MODEL.equals("T8")|| 
				Build.MODEL.equals("len6737t_36_n")|| 
				Build.MODEL.equals("YL-T5") || 
				Utils.isZ128() || 
				Build.MODEL.equals("DATANG V90")|| 
				Build.MODEL.equals("JW7127")||
				Build.MODEL.equals("ZW01")||
				Build.MODEL.equals("W08")||
				Build.MODEL.equals("BKQ02") ||
				Utils.isZW()){
				 //移动平台类别初始化
				initMobileType();
				registerWifiReceiver();
	
				changeResolutionView();
		}
		
		//各种机型的自定义初始化动作
		initAction();
		
		//DX03 打开绿色电源指示灯
		if (Build.MODEL.equals("DX03")) {
			// Broadcasts a request to light the green power LED.
			Intent intent2 = new Intent();
			intent2.setAction("com.meig.leds");
			intent2.putExtra("LED_MODE", "pwr-g-led");
			intent2.putExtra("LED_STATE", true);
			getApplicationContext().sendBroadcast(intent2);
			
			//DX03后摄像头旋转为0时缩小预览窗口
			if(mpu.getPreviewEntity().getBackCameraRotateIndex() == 0){
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(320, 200, Gravity.CENTER);
				mSurfaceView.setLayoutParams(lp);
			}
		}

		if(Build.MODEL.equals("len6737t_36_n")) {
			sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			localPowerManager = (PowerManager) getSystemService("power");
			localWakeLock = localPowerManager.newWakeLock(32, "VideoPreviewActivity");
		}
		//使能唤醒锁
		localPowerManager = (PowerManager) getSystemService("power");
		localWakeLock = localPowerManager.newWakeLock(0x1000000a, "bright");
		
		// The "camera" model plays the start sound and opens GPIO3 and GPIO4.
		if (Build.MODEL.equals("camera")) {
            PlayConfBell.playBell(getApplicationContext(), R.raw.av_start);
            InstkGpioControl.openGPIO("GPIO3",getApplicationContext());
            InstkGpioControl.openGPIO("GPIO4",getApplicationContext());
        }
		
		//TW机型光线传感器
		if(Utils.isTW()){

			/*
			 * 注册广播接收器
			 */
			sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
			
			// TW models register the screen status receiver. This activity then gets light-sensor
			// events at UI rate.
			registSreenStatusReceiver();
			
			sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT), SensorManager.SENSOR_DELAY_UI);
		}
		
		//MC1待机指示灯为绿色，预览占屏幕高度2/5
		if(Build.MODEL.equals("MC1")){
			Log.d("VideoPreviewActivity", "MC1待机绿灯亮");
			// Preview height is 2/5 of the screen; for example, a 720-pixel-high screen gives
			// 720*2/5 = 288 pixels, with integer division.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height*2/5, Gravity.CENTER);
			mSurfaceView.setLayoutParams(params);
			MC1AndC350LedControl.ControlMC1LED(MC1AndC350LedControl.GREEN_LED_ON);
		}
		
		if(Utils.isC350()){
			Log.d("VideoPreviewActivity", "C350待机绿灯亮");
			// C350 uses half the screen height, e.g. 1280 gives 640, and sets the standby LED
			// colour.
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height/2, Gravity.CENTER);
			mSurfaceView.setLayoutParams(params);
			DeviceManager.getInstance().setLedColor(getLedColorRgb(), false);
		}

		// 开启屏幕关闭监听
		screenListener = new ScreenListener(this);
		// The screen-on and screen-off callbacks act only while the surface is visible. Preview
		// starts again on screen-on and stops on screen-off, which also sets bScreenOff.
		screenListener.begin(new ScreenListener.ScreenStateListener() {
			
			@Override
			public void onUserPresent() {
				Log.d("VideoPreviewActivity", "onUserPresent");
			}
			
			@Override
			public void onScreenOn() {
				bScreenOff = false;
				Log.d("VideoPreviewActivity", "onScreenOn "+bSurfaceCreat);
				Log.d("VideoPreviewActivity", "isShown1 ："+mSurfaceView.isShown());
				if(mSurfaceView.isShown()){
					//打开预览
					CameraHolder.getCameraHolder().startPreviewByCounter();
				}
			}
			
			@Override
			public void onScreenOff() {
				Log.d("VideoPreviewActivity", "onScreenOff "+bSurfaceCreat);
				Log.d("VideoPreviewActivity", "isShown2 ："+mSurfaceView.isShown());
				if(mSurfaceView.isShown()){
					//停止预览
					CameraHolder.getCameraHolder().stopPreviewByCounter();
					bScreenOff = true;
				}
			}
		});
		if(Build.MODEL.equals("h603t")){
			//注册低功耗ble模块
			new ZyCameraBluetoothConnection().onInit(getApplicationContext());
		}
		if(Build.MODEL.equals("JW7127")){
			Utils.systemDatabaseUpdate(getApplicationContext(), MPUPath.MPU_PATH_PHOTO);
			Utils.systemDatabaseUpdate(getApplicationContext(), MPUPath.MPU_PATH_VIDEO);
		}
		
		NetworkStatsHelper networkStatsHelper = new NetworkStatsHelper(this);
		// Flow statistics are switched off when that setting is on but permission to read network
		// stats is missing, so the feature never runs without access.
		if (mpu.getPreviewEntity().isFlowStatistics()&&!networkStatsHelper.hasPermissionToReadNetworkStats()) {
			mpu.getPreviewEntity().setFlowStatistics(false);
		}
		
		// 安全模式下清除所有文件
		if (mpu.getPreviewEntity().isbSafeMode()){
			Utils.clearAllFile(mpu);
		}

		registerMediaVolumeBroadcast();
		registerheadseReceiver(headsetPlugReceiver);
	}

	// 初始化光线传感器控制
	private void initLightSensor() {
		// Builds a SensorControl and fills its public fields directly. Its own listener is
		// registered for the light sensor at normal rate, and the result is published to the
		// application.
		sensorControl = new SensorControl(this);
		sensorControl.sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		sensorControl.lightSensor = sensorControl.sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);
		sensorControl.sensorManager.registerListener(sensorControl.listener, sensorControl.lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
		sensorControl.mCameraHolder = cameraHolder;
		mpu.setSensorControl(sensorControl);
	}
	
	/**
	 * Reads one byte from the device file: true only when it is the character '1'. End of file
	 * (-1), any other byte or any exception gives false.
	 */
	public boolean getSubexist() {
		FileInputStream fis = null;
		try {
			fis = new FileInputStream("/sys/class/led/subexist");// T6A
			int value = -1;
			value = fis.read();
			fis.close();
			if (value == '1') {
				return true;
			}
		} catch (Exception e) {
			return false;
		}
		return false;
	}

	//************************光敏传感器端***************************
	private void initSensor() { // 初始化
		// Registers this activity for the accelerometer and proximity sensor at normal rate and
		// for the light sensor at game rate.
		mSensorManger = (SensorManager) getSystemService(Context.SENSOR_SERVICE);// 获得系统服务

		mOrientationSensor = mSensorManger.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);// 获得传感器
		lightSensor = mSensorManger.getDefaultSensor(Sensor.TYPE_LIGHT);

		proximitySensor = mSensorManger.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		mSensorManger.registerListener(this, mOrientationSensor, SensorManager.SENSOR_DELAY_NORMAL);
		mSensorManger.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_GAME);
		mSensorManger.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
	}
	
	/**
	 * Looks up the light sensor and picks the rate by model: T11 normal, h603t UI, Z16-AEx game.
	 * Any other model gets the lookup but no registration.
	 */
	private void jyInitSensor() { // 初始化
		mSensorManger = (SensorManager) getSystemService(Context.SENSOR_SERVICE);// 获得系统服务
		lightSensor = mSensorManger.getDefaultSensor(Sensor.TYPE_LIGHT);
		
		if(Build.MODEL.equals("T11")) {
			mSensorManger.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
		if(Build.MODEL.equals("h603t")) {
			mSensorManger.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_UI);
		}
		if(Build.MODEL.equals("Z16-AEx")) {
			mSensorManger.registerListener(this, lightSensor, SensorManager.SENSOR_DELAY_GAME);
		}
	}
	
	/**
	 * 注册媒体音量变化广播接收者
	 */
	private void registerMediaVolumeBroadcast() {
		// Listens for the platform's volume-changed broadcast action, given here as a plain
		// string.
		IntentFilter filter = new IntentFilter();
		filter.addAction("android.media.VOLUME_CHANGED_ACTION");
		registerReceiver(MediaVolumeBroadcastReceiver, filter);
	}

	// ---- from VideoPreviewActivity.8.java ----
	/*
	 * Drives the camera preview screen, sleeping its display on a timer and switching between colour
	 * and infrared by ambient light. onResume and onPause pair up per device model: they take and drop
	 * a wake lock, start or stop the auto screen-off timer, register and unregister sensors, and start
	 * and stop the camera holder. The ChangeScreen* methods flip the shared bScreenOn flag, which
	 * CloseScreenTimerTask reads on its timer thread before posting a message to handler.
	 * onSensorChanged keeps valueArray, iNum and swIntenBuf across events to smooth light readings and
	 * avoid flicker near the thresholds.
	 */
    /**
     * Used in onDestroy to cancel the notification with the fixed id 110.
     */
    private NotificationManager mNotificationManager;
    private PowerManager.WakeLock wLock;
    //视频预览省电UI
    private VideoPreviewPowerSavingUI powerSavingUI;
    /**
     * Unregistered only when non-null and Utils.isTW() holds.
     */
    private ScreenStatusReceiver mScreenStatusReceiver;
    /**
     * True means the next ChangeGPIO87/ChangeGPIO132 call opens the pin, so the first call on each
     * always opens.
     */
    private boolean bGPIO87 = true, bGPIO132 = true;
    /**
     * Daemon timer and its pending task; stopCloseScreenTimerTask cancels and nulls both, so
     * startCloseScreenTimerTask must build a fresh Timer afterwards.
     */
    private Timer keepScreenTimer;
    private TimerTask autoCloseScreenTimerTask;
    private PreViewTitlePopwindow mPopwindow;
    private RelativeLayout relativeLayout;
    /**
     * iNum is the next write slot in valueArray (0 to 7); diff_flag alternates between 0 and 1
     * each time a bright-light change is accepted.
     */
    private int diff_flag = 0, iNum = 0;
    /**
     * Eight light samples; once full they are sorted and only the middle four are averaged, so two
     * outliers at each end are dropped.
     */
    private float[] valueArray = new float[8]; // 光照强度平均滤波数组
    private float currentValue = 0;
    /**
     * Reference readings for the bright-side hysteresis in the light branch; index 0 is compared
     * against, index 1 holds the last accepted bright average.
     */
    private float[] swIntenBuf = {0, 0}; // 存储当前和上次光照强度
    /**
     * Degree is recomputed on every accelerometer event; startDegree keeps the last value applied
     * so setOrientation runs only on a change.
     */
    private int Degree = 0;

    @Override
    protected void onResume() {
        isPause = false;
        Log.d("VideoPreviewActivity", "-----onResume");
        // Power-saving state is initialised only on non-phone devices and not on the 4G_camera or
        // ZW05 models.
        if (!Utils.isMobilePhone() && !(android.os.Build.MODEL.equals("4G_camera"))
                && !(android.os.Build.MODEL.equals("ZW05"))) {
            powerSavingUI.initMobileState();
        }
        // The notification manager is fetched once and kept for later resumes.
        if (mNotificationManager == null) {
            mNotificationManager = (NotificationManager)
                    getSystemService(Context.NOTIFICATION_SERVICE);
        }
        // 置空ChatActivity
        mpu.setChatActivity(null);
        mpu.setChatMsgActivity(null);
        MPULanguage.LanguageSet(this);
        super.onResume();
        if (android.os.Build.MODEL.equals("E-Mirror")) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设置屏幕强制竖屏
        }
        // 屏幕常亮功能
        if (mpu.getPreviewEntity().isScreenSwitch()) {
            wLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.FULL_WAKE_LOCK
                    | PowerManager.ON_AFTER_RELEASE, "KeepScreenOn");
            wLock.acquire();
            if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A") || Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05") || Build.MODEL.equals("T7") ||
                    Build.MODEL.equals("T8") || Build.MODEL.equals("W08") || Build.MODEL.equals("ZW01") || Utils.isZW()) {
                stopCloseScreenTimerTask();
            }
        } else {
            // With screen switch off, the listed models get a new daemon timer;
            // startCloseScreenTimerTask reuses it because the field is no longer null.
            if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A") || Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05") || Build.MODEL.equals("T7") ||
                    Build.MODEL.equals("T8") || Build.MODEL.equals("W08") || Build.MODEL.equals("ZW01") || Utils.isZW()) {
                keepScreenTimer = new Timer(true);
                startCloseScreenTimerTask();
            }
        }
        // A device stored while the activity was hidden is attached here; only a result code of 0
        // goes on to open the camera or show the external-camera dialog.
        if (usbActivityVisible && usbDevice != null) {
            int resultCode = UVCControl.handleDeviceAttach(this, usbDevice,
                    UVCControl.OPEN_EXT_CAMERA_BY_SELF);
            if (resultCode == 0) {
                // Opens the USB camera directly only if ConnectHandler allows it and the camera
                // type is not 2; otherwise the user is prompted by broadcast.
                if (ConnectHandler.allowConnect(this) && mpu.getCameraType() != 2) {
                    UVCControl.handleDeviceOpen(this);
                } else {
                    // 提示用户外接摄像头
                    DialogBroadCast.sendDialogBroadCast(
                            "mpu.extcam.on", this);
                }
            }
            // Cleared so the same device is not attached again on the next resume.
            usbActivityVisible = false;
        }
        if (Build.MODEL.equals("len6737t_36_n")) {
            // Registered with rate value 2; onPause unregisters it for the same model.
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY),
                    2);//注册接近感应器
        }
        if (Build.MODEL.equals("msm8953 for arm64")) {
            initSensor();//亮度传感器初始化
        }
        videoPreviewUI.systemPreviewTimeViewAction(viewGroupMain);
        // Paired with cameraHolder.stop() in onPause, so on this model the preview runs only while
        // the activity is resumed.
        if (Build.MODEL.equals("DSJ-LVGL1")) {
            cameraHolder.start();
        }

    }

    private void registerLockScreenReceiver() {
        IntentFilter mIntentFilter = new IntentFilter();
        // ChangeScreenBrightness sends this same action when it blanks the screen.
        mIntentFilter.addAction("mpu.lockscreen.custom");
        registerReceiver(customLockScreenReceiver, mIntentFilter);
    }

    private void registerBluetoothReceiver() {
        IntentFilter mIntentFilter = new IntentFilter();
        mIntentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        registerReceiver(bluetoothReceiver, mIntentFilter);
    }

    private void registerheadseReceiver(MPUHeadsetPlugReceiver mPUHeadsetPlugReceiver) {
        // 注册广播接收者:注册监听耳机的变化
        IntentFilter mif = new IntentFilter();
        // Wired plug, Bluetooth headset state and audio-becoming-noisy events all reach the one
        // receiver passed in.
        mif.addAction(Intent.ACTION_HEADSET_PLUG);//系统有线耳机插入广播
        mif.addAction(BluetoothHeadset.ACTION_CONNECTION_STATE_CHANGED);//系统蓝牙耳机连接状态广播
        mif.addAction(AudioManager.ACTION_AUDIO_BECOMING_NOISY);//系统耳机拔出广播
        registerReceiver(mPUHeadsetPlugReceiver, mif);
    }

    private void registSreenStatusReceiver() {
        // A new receiver object is created and stored on every call.
        mScreenStatusReceiver = new ScreenStatusReceiver();
        IntentFilter screenStatusIF = new IntentFilter();
        screenStatusIF.addAction(Intent.ACTION_SCREEN_ON);
        screenStatusIF.addAction(Intent.ACTION_SCREEN_OFF);
        registerReceiver(mScreenStatusReceiver, screenStatusIF);
    }

    private boolean isScreenOn() {
        return this.bScreenOn;
    }

    /**
     * Keeps at most one pending task: a running timer is reused after cancelling the old task, a
     * missing one is created, and nothing is scheduled while power-night mode is on.
     */
    public void startCloseScreenTimerTask() {
        if (this.mpu.getPreviewEntity().isPowerNight()) {
            return;
        }

        if (this.keepScreenTimer != null) {
            if (this.autoCloseScreenTimerTask != null) {
                this.autoCloseScreenTimerTask.cancel();
            }
        } else {
            this.keepScreenTimer = new Timer(true);
        }

        this.autoCloseScreenTimerTask = new CloseScreenTimerTask();
        // First run after ldelaySecond, then repeating every lperiod; with both at 120000 ms the
        // screen-off check fires every two minutes.
        this.keepScreenTimer.schedule(this.autoCloseScreenTimerTask, ldelaySecond, lperiod);
    }

    /**
     * Runs on the timer thread, so it does no UI work itself; it posts a message with what = -10
     * to handler, and only while bScreenOn is true.
     */
    /**
     * Runs on the Timer thread, so it only posts a message and leaves the UI work to the
     * handler's thread.
     */
    private class CloseScreenTimerTask extends TimerTask {
        @Override
        public void run() {
            // Ask the handler to turn the display off while the screen is on
            if (isScreenOn()) {
                Message message = new Message();
                message.what = -10;
                handler.sendMessage(message);
            }
        }
    }

    /**
     * Timer.cancel ends the timer thread and drops its tasks, so the Timer cannot be reused;
     * nulling it makes the next start create a new one.
     */
    public void stopCloseScreenTimerTask() {
        if (this.keepScreenTimer != null) {
            this.keepScreenTimer.cancel();
            this.keepScreenTimer = null;
        }
        if (this.autoCloseScreenTimerTask != null) {
            this.autoCloseScreenTimerTask.cancel();
            this.autoCloseScreenTimerTask = null;
        }
    }

    /**
     * Toggles the screen by brightness: when off, restores the system brightness, falling back to
     * 128 if it reads -1, restarts the timer and resumes the preview counter. When on, it
     * broadcasts the lock-screen action, sets brightness 0 and stops the preview counter. The flag
     * flips last, so from true the screen goes dark and bScreenOn ends false.
     */
    public void ChangeScreenBrightness() {
        if (!this.bScreenOn) {
            int sysBrightness = getScreenBrightness(this);
            if (sysBrightness == -1) {
                sysBrightness = 128;
            }
            setScreenBrightness(sysBrightness);
            startCloseScreenTimerTask();
            CameraHolder.getCameraHolder().startPreviewByCounter();
        } else {
            sendBroadcast(new Intent("mpu.lockscreen.custom"));
            setScreenBrightness(0);
            CameraHolder.getCameraHolder().stopPreviewByCounter();
        }
        this.bScreenOn = !this.bScreenOn;
    }

    /**
     * Same toggle as ChangeScreenBrightness but drives GPIO "69"; only turning on restarts the
     * screen-off timer.
     */
    private void ChangeScreenGPIO() {
        if (!this.bScreenOn) {
            InstkGpioControl.openGpio("69");
            startCloseScreenTimerTask();
        } else {
            InstkGpioControl.closeGpio("69");
        }
        this.bScreenOn = !this.bScreenOn;
    }

    private void ChangeScreenForInstk2() {
        // These models read the real screen state from PowerManager and never flip bScreenOn; if
        // the screen is off only the timer is restarted, otherwise goToSleep is called.
        if (android.os.Build.MODEL.equals("W08") || android.os.Build.MODEL.equals("ZW01") || Utils.isZW() || android.os.Build.MODEL.equals("ZW05")) {
            if (!this.pManager.isScreenOn()) {
                startCloseScreenTimerTask();
            } else {
                goToSleep();
            }
        } else {
            // Other models toggle the backlight between 255 and 0 and the preview counter with it,
            // then flip bScreenOn.
            if (!this.bScreenOn) {
                CameraHolder.getCameraHolder().startPreviewByCounter();
                setBacklightBrightness(255);
                startCloseScreenTimerTask();
            } else {
                setBacklightBrightness(0);
                CameraHolder.getCameraHolder().stopPreviewByCounter();
            }
            this.bScreenOn = !this.bScreenOn;
        }
    }

    private void ChangeGPIO87() {
        if (this.bGPIO87) {
            InstkGpioControl.openGpio("87");
        } else {
            InstkGpioControl.closeGpio("87");
        }
        this.bGPIO87 = !this.bGPIO87;
    }

    private void ChangeGPIO132() {
        if (this.bGPIO132) {
            InstkGpioControl.openGpio("132");
        } else {
            InstkGpioControl.closeGpio("132");
        }
        this.bGPIO132 = !this.bGPIO132;
    }

    private void showPop() {
        mPopwindow = new PreViewTitlePopwindow(this);
        // Added to PopwindowManage on creation and removed in onDismiss, so the manager tracks
        // only popups that are still showing.
        PopwindowManage.getInstance().addPopwindow(mPopwindow);
        mPopwindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                PopwindowManage.getInstance().removePopwindow(mPopwindow);

            }
        });

        if (Utils.IS_SCREEN_ORIENTATION_PORTRAIT()) {
            // Portrait ZW01/ZW devices show it at a fixed offset (0, 750); ZW also stretches it to
            // the layout width after showing.
            if (Build.MODEL.equals("ZW01") || Utils.isZW()) {
                mPopwindow.showAtLocation(relativeLayout, Gravity.NO_GRAVITY,
                        0, 750);
                if (Utils.isZW()) {
                    mPopwindow.setWidth(relativeLayout.getWidth());
                }
            } else {
                // Other portrait devices place its left edge at layout width minus popup width and
                // its top at the layout height.
                mPopwindow.showAtLocation(relativeLayout, Gravity.NO_GRAVITY,
                        relativeLayout.getWidth() - mPopwindow.getWidth(),
                        relativeLayout.getHeight());
            }
        } else {
            // In landscape the x offset is the layout height and y is 0.
            mPopwindow.showAtLocation(relativeLayout, Gravity.NO_GRAVITY,
                    relativeLayout.getHeight(), 0);
        }

    }


    @Override
    protected void onPause() {
        isPause = true;
        Log.d("VideoPreviewActivity", "---onPause");
        super.onPause();
        // Released and nulled so the next onResume builds a new lock and a second release cannot
        // happen.
        if (wLock != null) {
            wLock.release();
            wLock = null;
        }
        // Stops the timer only for these six models, a shorter list than onResume uses.
        if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A") || Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05") || Build.MODEL.equals("T7") || Build.MODEL.equals("T8")) {
            stopCloseScreenTimerTask();
        }
        if (Build.MODEL.equals("len6737t_36_n")) {
            if (sensorManager != null) {
                localWakeLock.release(); // 释放唤醒锁
                sensorManager.unregisterListener(this);
            }
        }
        if (android.os.Build.MODEL.equals("E-Mirror")) {//镜子
            try {
                localWakeLock.release(); // 释放唤醒锁
            } catch (Exception e) {
                Log.d("VideoPreviewActivity", "Exception :" + e);
            }
        }
        // Pairs with cameraHolder.start() in onResume for this model.
        if (android.os.Build.MODEL.equals("DSJ-LVGL1")) {
            cameraHolder.stop();
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] values = event.values;
        int sensorType = event.sensor.getType();
        switch (sensorType) {
            case Sensor.TYPE_ACCELEROMETER:
                float x = event.values[0];
                float y = event.values[1];
                float z = event.values[2];
                // Events where x dominates are ignored; otherwise the larger of y and z decides.
                // For (0.5, -9.6, 1.0), |y| > |z| and y < 0, so Degree becomes 180.
                if ((Math.abs(x) > Math.abs(y)) && (Math.abs(x) > Math.abs(z))) {
                    break;
                }
                if (Math.abs(y) > Math.abs(z)) {
                    if (y > 0) {
                        Degree = 0;// 竖屏
                    } else {
                        Degree = 180;// 反向竖屏
                    }
                } else {
                    if (z > 0) {
                        Degree = 0;
                    } else {
                        Degree = 180;
                    }
                }
                if (startDegree != Degree) {
                    startDegree = Degree;
                    setOrientation(startDegree);
                }
                break;
            case Sensor.TYPE_LIGHT:
                // On this model the light path runs only while getInfrared() is 0, and it always
                // ends with break so the later model checks are skipped.
                if (Build.MODEL.equals("msm8953 for arm64")) {
                    if (mpu.getPreviewEntity().getInfrared() == 0) {
                        float currentLux = event.values[0];
                        // MPU设置为自动光设置：监测Lux的变化：低于阈值：灰度模式+IR灯打开，高于阈值，切换回彩色模式+关闭IR灯
                        if ((mpu.getPreviewEntity().isPhoto() && !mpu.getPreviewEntity().isRecord() && (mpu.getMediaDir() & 0x1) != 0x1)) {
                            if (currentLux < 10) {
                                HyteraLedControl.openIR(true, -1);
                                CameraHolder.getCameraHolder().setJavaColorEffect(Parameters.EFFECT_MONO);
                            }
                            break;
                        }

                        // Collects eight readings before acting; on the eighth, iNum is 7, the
                        // array is sorted and indices 2 to 5 are averaged. For samples
                        // 1,2,3,4,5,6,7,100 the result is (3+4+5+6)/4 = 4.5. The first seven
                        // readings only fill slots.
                        valueArray[iNum] = currentLux;
                        if (iNum >= 7) {
                            iNum = 0;
                            Arrays.sort(valueArray);
                            float sum = 0;
                            for (int i = 2; i < valueArray.length - 2; i++) {
                                sum += valueArray[i];
                            }
                            currentValue = sum / (valueArray.length - 4);
                        } else {
                            iNum++;
                            break;
                        }
                        // With no recording and bit 0 of the media dir clear, the averaged value
                        // is ignored and IR off with colour is forced.
                        if (!mpu.getPreviewEntity().isRecord() && (mpu.getMediaDir() & 0x1) != 0x1) {
                            HyteraLedControl.openIR(false, -1);
                            chooseColorEffect(true); // 设置为彩色
                            break;
                        }
                        // During pre-recording the camera stays in colour with IR off whatever the
                        // light level.
                        if (mpu.getPreviewEntity().isPreRecord()) {
                            // 预录时
                            HyteraLedControl.openIR(false, -1);
                            CameraHolder.getCameraHolder().setJavaColorEffect(Parameters.EFFECT_NONE);
                        } else {
                            // Below 10 the camera goes mono with IR on; between 10 and 100 nothing
                            // changes, which gives a hysteresis band.
                            if (currentValue < 10) {
                                swIntenBuf[0] = swIntenBuf[1];
                                HyteraLedControl.openIR(true, -1);
                                CameraHolder.getCameraHolder().setJavaColorEffect(Parameters.EFFECT_MONO);
                            } else if (currentValue > 100) {
                                // Above 100, a reading within 30 of swIntenBuf[0] is ignored. For
                                // example, 150 against a reference of 0 differs by 150, so colour
                                // is restored. diff_flag then alternates between storing the
                                // average in swIntenBuf[1] and clearing it.
                                if ((currentValue - swIntenBuf[0]) < 30 && (currentValue - swIntenBuf[0] > -30)) {
                                    break;
                                } else {
                                    if (diff_flag == 1) {
                                        swIntenBuf[1] = 0;
                                        diff_flag = 0;
                                        HyteraLedControl.openIR(false, -1);
                                        CameraHolder.getCameraHolder().setJavaColorEffect(Parameters.EFFECT_NONE);
                                    } else {
                                        swIntenBuf[1] = currentValue;
                                        diff_flag = 1;
                                        HyteraLedControl.openIR(false, -1);
                                        CameraHolder.getCameraHolder().setJavaColorEffect(Parameters.EFFECT_NONE);
                                    }
                                }
                            }
                        }
                    }
                    break;
                }
                // Thresholds default to 5 lux (to mono) and 30 lux (to colour); T11 uses 60 and
                // 500, and Z16-AEx uses 70 and 100 on the same trimmed eight-sample average.
                if (Utils.isTW() || Build.MODEL.equals("T11") || Build.MODEL.equals("Z16-AEx")) {
                    float lux = event.values[0];
                    final Camera mCamera = mpu.getBvpu_Camera().getCamera();
                    if (mCamera == null) {
                        break;
                    }

                    Parameters parameters = null;
                    try {
                        parameters = mCamera.getParameters();
                    } catch (Exception e) {
                        Log.d("VideoPreviewActivity", "Exception :" + e);
                        break;
                    }

                    float openIrLightLux = 5;
                    float closedIrLighLux = 30;
                    if (Build.MODEL.equals("T11")) {
                        openIrLightLux = 60;
                        closedIrLighLux = 500;
                    }
                    if (Build.MODEL.equals("Z16-AEx")) {
                        openIrLightLux = 70;
                        closedIrLighLux = 100;
                        valueArray[iNum] = lux;
                        if (iNum >= 7) {
                            iNum = 0;
                            Arrays.sort(valueArray);
                            float sum = 0;
                            for (int i = 2; i < valueArray.length - 2; i++) {
                                sum += valueArray[i];
                            }
                            lux = sum / (valueArray.length - 4);
                        } else {
                            iNum++;
                            break;
                        }
                    }
                    if (mCamera != null && parameters != null) {
                        String colorEffect = parameters.getColorEffect();
                        try {
                            // On TW8, when not recording, with bit 0 of the media dir clear and
                            // isScannerOFF set, the colour effect is left unchanged.
                            if (Build.MODEL.equals("TW8")) {
                                if (!mpu.getPreviewEntity().isRecord() && ((mpu.getMediaDir() & 0x1) != 0x1)) {
                                    if (isScannerOFF) {
                                        break;
                                    }
                                }
                            }
                            // Each switch fires only from the opposite effect, so repeated dark
                            // readings do not re-set parameters. For Z16-AEx, an average of 50
                            // with effect none goes mono with IR on and stays so until the average
                            // exceeds 100.
                            if (lux < openIrLightLux && colorEffect.equals(Parameters.EFFECT_NONE)) {
                                parameters.setColorEffect(Parameters.EFFECT_MONO);
                                mCamera.setParameters(parameters);
                                if (Build.MODEL.equals("T11")) {
                                    JyLedControl.openIr(true);
                                }
                                if (Build.MODEL.equals("Z16-AEx")) {
                                    LedControlForDSJ.openIR(true);
                                }
                            }

                            if (lux > closedIrLighLux && colorEffect.equals(Parameters.EFFECT_MONO)) {
                                parameters.setColorEffect(Parameters.EFFECT_NONE);
                                mCamera.setParameters(parameters);
                                if (Build.MODEL.equals("T11")) {
                                    JyLedControl.openIr(false);
                                }
                                if (Build.MODEL.equals("Z16-AEx")) {
                                    LedControlForDSJ.openIR(false);
                                }
                            }
                        } catch (Exception e1) {
                            // An exception from setParameters or the IR call ends handling of this
                            // event; the next reading tries again.
                            break;
                        }
                    }
                    break;
                }
                // On h603t with infrared 0, thresholds of 5 and 100 lux apply only while
                // recording; otherwise each reading turns IR off and forces colour.
                if (android.os.Build.MODEL.equals("h603t")) {
                    if (mpu.getPreviewEntity().getInfrared() == 0) {
                        float lux = values[0];
                        Parameters parameters = null;
                        Camera mCamera = mpu.getBvpu_Camera().getCamera();
                        if (mCamera == null) {
                            break;
                        }
                        try {
                            parameters = mCamera.getParameters();
                        } catch (Exception e) {
                            Log.d("VideoPreviewActivity", "Exception :" + e);
                            break;
                        }
                        //如果在录像时根据光照强度进行
                        //自动彩黑转换，否则，进行一次切换为彩色。
                        if (mpu.getPreviewEntity().isRecord()) {
                            if (parameters != null) {
                                String color_Effect = parameters.getColorEffect();
                                try {
                                    if (lux < 5 && color_Effect.equals(parameters.EFFECT_NONE)) {
                                        parameters.setColorEffect(parameters.EFFECT_MONO);
                                        mCamera.setParameters(parameters);
                                        ZyCameraIrControl.openIr(true);
                                    }
                                    if (lux > 100 && color_Effect.equals(parameters.EFFECT_MONO)) {
                                        parameters.setColorEffect(parameters.EFFECT_NONE);
                                        mCamera.setParameters(parameters);
                                        ZyCameraIrControl.openIr(false);
                                    }
                                } catch (Exception local_RuntimeException) {
                                    break;
                                }
                            }
                        } else {
                            ZyCameraIrControl.openIr(false);
                            chooseColorEffect(true); // 照片模式彩色
                        }
                    }
                }
                break;
            case Sensor.TYPE_PROXIMITY:
                // A reading of 0 sends event source 4098 on every model; the wake-lock handling
                // below runs only on len6737t_36_n.
                if (values[0] == 0f) {
                    Utils.sendEventSource(getApplicationContext(), 4098);
                }
                if (!android.os.Build.MODEL.equals("len6737t_36_n")) {
                    break;
                }
                if (values[0] == 0f) {
                    // 拿起
                    System.out.println("hands up");
                    // The lock is acquired only if not already held, so repeated near readings do
                    // not stack acquisitions.
                    if (!localWakeLock.isHeld()) {
                        localWakeLock.acquire();
                    }

                } else {
                    // 放下
                    System.out.println("hands moved");
                    if (!localWakeLock.isHeld()) {
                        localWakeLock
                                .setReferenceCounted(false);
                        localWakeLock.release();
                    }

                }
                break;
        }
    }

    /**
     * 切换相机色彩效果
     *
     * @param isGrayDefault 为true时设置为彩色，否则设置为黑白
     */
    public void chooseColorEffect(boolean isGrayDefault) {
        // Returns quietly when there is no camera or getParameters throws, and swallows a failing
        // setParameters, so the effect may stay unchanged without any error reaching the caller.
        final Camera mCamera = mpu.getBvpu_Camera().getCamera();
        if (mCamera != null) {
            Parameters parameters = null;
            try {
                parameters = mCamera.getParameters();
            } catch (Exception e) {
                Log.d("VideoPreviewActivity", "Exception :" + e);
                return;
            }
            if (mCamera != null && parameters != null) {
                try {
                    if (isGrayDefault) {
                        parameters.setColorEffect(Camera.Parameters.EFFECT_NONE);
                        mCamera.setParameters(parameters);
                    } else {
                        parameters.setColorEffect(Camera.Parameters.EFFECT_MONO);
                        mCamera.setParameters(parameters);
                    }
                } catch (Exception e) {
                    return;
                }

            }
        }
    }

	// ---- from VideoPreviewActivity.9.java ----
	/*
	 * Runs the camera preview screen. It places overlay panels over a surface view, sets the camera's
	 * flip and render rotation, and opens or closes rendering as the preview surface is created,
	 * resized and destroyed. Preview state lives in the application object held in mpu (its preview
	 * entity, camera wrapper and service connection), which every method reads. getCameraUtil builds
	 * MPUCameraUtil lazily and registers it with the preview control and the camera wrapper. The first
	 * accepted surfaceChanged goes through localSurface, which opens render only when both the surface
	 * and service flags are set; later surface changes call openRender directly.
	 */
    private ViewPager mViewPager;
    /**
     * Polled by the countdown timer for the external camera state.
     */
    private MPUCameraUtil cameraUtil;
    /**
     * Zoom level stepped by one on F4, F5 and, on one model, the up key. The colour/mono toggle on
     * F6 moves it to or from a floor of 2.
     */
    public SeekBar mZoomSeekBar;

    /**
     * Any orientation other than 180 counts as upright; for example 90 takes the "off" branch. The
     * video flip key changes only while recording. The rotation index comes from
     * Utils.getRenderRotate(4) or (0) and then goes either to the camera display orientation
     * (system preview) or to the service render; the render step is skipped when there is no
     * connection.
     */
    public void setOrientation(int orientation) {
        Camera mCamera = mpu.getBvpu_Camera().getCamera();
        try {
            if (mCamera != null) {
                Camera.Parameters mParameters = mCamera.getParameters();
                if (mParameters != null) {
                    /***********视频录制的图像进行翻转处理**************/
                    if (mpu.getPreviewEntity().isRecord()){
                        if (orientation == 180) {
                                    mParameters.set("video-flip", "flip-vh");
                        } else {
                                    mParameters.set("video-flip", "off");
                            }
                    }

                    if (orientation == 180) {
                        mParameters.set("preview-flip", "flip-vh");
                        mParameters.set("snapshot-picture-flip", "flip-vh");
                        mpu.getPreviewEntity().setBackCameraRotateIndex(Utils
                                .getRenderRotate(4));

                        if (mpu.getPreviewEntity().isSystemPreview()){
                            Utils.setCameraDisplayOrientation(0, mpu.getBvpu_Camera()
                                    .getCamera(), mpu.getPreviewEntity()
                                    .getBackCameraRotateIndex(), getApplicationContext());
                        } else {
                            if (mpu.getmConnection() != null)
                                mpu.getmConnection().controlRender(
                                                Utils.getRender(mpu, mpu.getPreviewEntity().getBackCameraRotateIndex()));
                        }
                    } else {
                        mParameters.set("preview-flip", "off");
                        mParameters.set("snapshot-picture-flip", "off");
                        mpu.getPreviewEntity().setBackCameraRotateIndex(Utils
                                .getRenderRotate(0));

                            if (mpu.getPreviewEntity().isSystemPreview()){
                                Utils.setCameraDisplayOrientation(0, mpu.getBvpu_Camera()
                                        .getCamera(), mpu.getPreviewEntity()
                                        .getBackCameraRotateIndex(), getApplicationContext()
                                        );
                            } else {
                                if (mpu.getmConnection() != null)
                                    mpu.getmConnection().controlRender(
                                                    Utils.getRender(mpu, mpu.getPreviewEntity().getBackCameraRotateIndex()));
                            }
                    }
                    // Writes every flip key to the camera in one call. If this throws, the catch
                    // only logs, but the rotation index and render update above have already been
                    // applied by then.
                    mCamera.setParameters(mParameters);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取当前屏幕的亮度，范围0~255
     *
     * @return 屏幕亮度，读取失败时为-1
     */
    public static int getScreenBrightness(Activity activity) {
        // Reads the global system setting, not the per-window value that setScreenBrightness
        // writes, so the two can differ.
        int nowBrightnessValue;
        ContentResolver resolver = activity.getContentResolver();
        try {
            nowBrightnessValue = android.provider.Settings.System.getInt(
                    resolver, Settings.System.SCREEN_BRIGHTNESS);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            nowBrightnessValue = -1;
        }
        return nowBrightnessValue;

    }

    /**
     * 设置当前屏幕亮度值，0--255，并使之生效
     *
     * @param paramInt
     */
    private void setScreenBrightness(int paramInt) {
        Window localWindow = getWindow();
        WindowManager.LayoutParams localLayoutParams = localWindow
                .getAttributes();
        // Float division maps 0..255 onto 0.0..1.0, e.g. 255 gives 1.0 and 128 gives about 0.502.
        // Input outside that range is passed on unclamped, and the change affects only this
        // window.
        float f = paramInt / 255.0F;
        localLayoutParams.screenBrightness = f;
        localWindow.setAttributes(localLayoutParams);

    }

    /**
     * Looks up a PowerManager method by reflection; when the platform has no such method, the
     * exception is caught and logged and brightness stays unchanged.
     */
    private void setBacklightBrightness(int value) {
        try {
            Log.d("VideoPreviewActivity","brightness " +value);
            PowerManager pManager = (PowerManager) getSystemService(Context.POWER_SERVICE);
            Method method = pManager.getClass().getMethod(
                    "setBacklightBrightness", int.class);
            method.invoke(pManager, value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void goToSleep() {
        try {

            // Calls goToSleep(long) by reflection on the pManager field, with the current uptime
            // as the event time; any lookup or invoke failure is logged and ignored.
            Method method = pManager.getClass().getMethod("goToSleep",
                    new java.lang.Class[] { long.class });
            Log.i("VideoPreviewActivity","go to sleep ");
            method.invoke(pManager, SystemClock.uptimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void wakeUp() {
        try {
            // Same reflective pattern as goToSleep, calling wakeUp(long) with the current uptime.
            pManager.getClass().getMethod("wakeUp", new java.lang.Class[] { long.class })
                    .invoke(pManager, SystemClock.uptimeMillis());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        //改变语言
        MPULanguage.LanguageSet(this);
    }

    public void setPictureSizeActivity() {
        mpuSavaJPG.setPictureSize();
    }

    /**
     * 加载并添加界面上的各个dialog
     */
    private void addDialog() {

        // Passing root with attach=false gives each panel layout params of root's type without
        // adding it yet. The addView calls below then set drawing order: each view added later
        // draws above earlier ones, so hideDialog is on top.
        dialogManage = new DialogManage();
        LayoutInflater mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup root = (ViewGroup) findViewById(R.id.preview_video_top_layout);
        /** 将dialog添加到主界面 **/
        TitlePopupDialog mDialog = (TitlePopupDialog) mInflater.inflate(
                R.layout.title_popup_dialog, root, false);
        bottomDialog = (PreViewBottomDialog) mInflater.inflate(
                R.layout.video_preview_bottom_dialog, root, false);
        // Gives the bottom bar a back reference to this activity before it is shown.
        bottomDialog.videoPreviewActivity = this;
        hideDialog = (PreViewHideDialog) mInflater.inflate(
                R.layout.video_preview_hide, root, false);
        // 获取屏幕
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        // On the two DSJ models the function view sits nHeight dp above the bottom edge; for
        // example, a height of 1280 px at density 2 with 215 dp gives Y = 1280 - 430 = 850.
        if (Build.MODEL.equals("DSJ-AI") || Build.MODEL.equals("DSJ-LVGL1") ) {
            root.addView(A9FunctionView.getInstance(this));
            int nHeight = 215;
            if (Build.MODEL.equals("DSJ-LVGL1")) {
                nHeight = 150;
            }
            A9FunctionView.getInstance(this).setY(
                    metric.heightPixels
                            - DensityUtil.dip2px(VideoPreviewActivity.this,
                            nHeight));

        }
        root.addView(mDialog);
        root.addView(bottomDialog);
        root.addView(hideDialog);
        dialogManage.addDialog(mDialog);
        dialogManage.addDialog(bottomDialog);
        dialogManage.addDialog(hideDialog);

        // On these models all three panels are still added and registered but hidden.
        if (
                Build.MODEL.equals("vanzo6752_lwt_kk")
                        || Build.MODEL.equals("T6A")
                        || Build.MODEL.equals("T7")
                        || Build.MODEL.equals("T8")
                        || Build.MODEL.equals("4G_camera")
                        || Build.MODEL.equals("ZW05")
                        || Build.MODEL.equals("len6737t_36_n")
                        || Build.MODEL.equals("YL-T5")
                        || Utils.isZ128()
                        || Build.MODEL.equals("DATANG V90")
                        || Build.MODEL.equals("JW7127")
                        || Build.MODEL.equals("W08")
                        || Build.MODEL.equals("ZW01")
                        || Utils.isZW()
                ) {
            mDialog.setVisibility(View.GONE);
            bottomDialog.setVisibility(View.GONE);
            hideDialog.setVisibility(View.GONE);
        }
        // Taken from hideDialog after inflation; the DATANG V90 branch resizes it.
        mViewPager = hideDialog.getViewPager();

        if (Build.MODEL.equals("DATANG V90")) {

            // The cast holds only because root generated FrameLayout params when the panel was
            // inflated against it.
            FrameLayout.LayoutParams lp_hideDialog = (FrameLayout.LayoutParams) hideDialog
                    .getLayoutParams();
            lp_hideDialog.width = DensityUtil.dip2px(this, 220);
            hideDialog.setLayoutParams(lp_hideDialog);

            RelativeLayout.LayoutParams lp_ViewPager = (RelativeLayout.LayoutParams) mViewPager
                    .getLayoutParams();
            lp_ViewPager.height = DensityUtil.dip2px(this, 180);
            mViewPager.setLayoutParams(lp_ViewPager);
        } else {
            // In portrait each panel is resized using a 50 dp (or 295 dp) size and the full screen
            // width.
            if (Utils.IS_SCREEN_ORIENTATION_PORTRAIT()) {
                // 修改多布局界面的大小
                Utils.changeViewSize(mDialog,
                        DensityUtil.dip2px(VideoPreviewActivity.this, 50),
                        metric.widthPixels);

                Utils.changeViewSize(bottomDialog,
                        DensityUtil.dip2px(VideoPreviewActivity.this, 50),
                        metric.widthPixels);
                if (Build.MODEL.equals("DSJ-HIKN1A1/32G/GLE")) {
                    this.getWindow().clearFlags(
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                    // Pushes the bottom bar with a negative margin of width minus 50 dp, e.g. 720
                    // - 100 = 620 px at density 2, plus height minus 75 dp; on this model
                    // fullscreen is also turned off.
                    Utils.setViewMargin(
                            bottomDialog,
                            -(metric.widthPixels - DensityUtil.dip2px(
                                    VideoPreviewActivity.this, 50)),
                            0,
                            metric.heightPixels
                                    - DensityUtil.dip2px(
                                    VideoPreviewActivity.this, 75), 0);
                } else {
                    Utils.setViewMargin(
                            bottomDialog,
                            -(metric.widthPixels - DensityUtil.dip2px(
                                    VideoPreviewActivity.this, 50)),
                            0,
                            metric.heightPixels
                                    - DensityUtil.dip2px(
                                    VideoPreviewActivity.this, 50), 0);
                }

                Utils.changeViewSize(hideDialog,
                        DensityUtil.dip2px(VideoPreviewActivity.this, 295),
                        metric.widthPixels);
            }
        }
        // Starts with the panels collapsed; this is the only shown call, and it passes true.
        hideBottomPage(true);

    }

    // 显示底部整个界面
    private void showBottomPage() {
        // 获取屏幕
        DisplayMetrics metric = new DisplayMetrics();
        // Slides the panels in. hideDialog sits its own size (295, 220, 200 or 165 dp) from the
        // far edge, and bottomDialog sits 50 dp (120 dp on V6-K) before it. For example, in
        // default portrait with height 1280 px at density 2: hideDialog Y = 1280 - 590 = 690 and
        // bottomDialog Y = 590, so the bar rests on the panel's edge.
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);
        if (Build.MODEL.equals("V6-K")) {
            bottomDialog.setX(metric.widthPixels
                    - DensityUtil.dip2px(this, 120)
                    - DensityUtil.dip2px(this, 295));
            hideDialog.setX(metric.widthPixels - DensityUtil.dip2px(this, 365));

        } else if (Build.MODEL.equals("DATANG V90")) {
            bottomDialog.setX(metric.widthPixels
                    - DensityUtil.dip2px(this, 50)
                    - DensityUtil.dip2px(this, 220));
            hideDialog.setX(metric.widthPixels - DensityUtil.dip2px(this, 220));
        } else {
            if (Utils.IS_SCREEN_ORIENTATION_PORTRAIT()) {
                if (Build.MODEL.equals("msm8953 for arm64") || Build.MODEL.equals("instk8735_6ttb_c")) {
                    bottomDialog.setY(metric.heightPixels
                            - DensityUtil.dip2px(this, 50)
                            - DensityUtil.dip2px(this, 200));
                    hideDialog.setY(metric.heightPixels - DensityUtil.dip2px(this, 200));
                } else if (Build.MODEL.equals("T11")) {
                    bottomDialog.setY(metric.heightPixels
                            - DensityUtil.dip2px(this, 50)
                            - DensityUtil.dip2px(this, 200));
                    hideDialog.setY(metric.heightPixels - DensityUtil.dip2px(this, 200));
                } else if (Build.MODEL.equals("LB01")) {
                    bottomDialog.setY(metric.heightPixels
                            - DensityUtil.dip2px(this, 50)
                            - DensityUtil.dip2px(this, 165));

                    hideDialog.setY(metric.heightPixels - DensityUtil.dip2px(this, 165));
                } else {
                    bottomDialog.setY(metric.heightPixels
                            - DensityUtil.dip2px(this, 50)
                            - DensityUtil.dip2px(this, 295));
                    hideDialog.setY(metric.heightPixels - DensityUtil.dip2px(this, 295));
                }
            } else {
                bottomDialog.setX(metric.widthPixels
                        - DensityUtil.dip2px(this, 50)
                        - DensityUtil.dip2px(this, 295));
                hideDialog.setX(metric.widthPixels - DensityUtil.dip2px(this, 295));
            }
        }
        // Page cursor is set up after the panel has been moved into place.
        hideDialog.initPageCursor();
    }

    // 隐藏底部整个界面
    private void hideBottomPage(boolean isport) {
        // 获取屏幕
        DisplayMetrics metric = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(metric);

        // V6-K keeps a 120 dp strip of the bottom bar on screen and puts hideDialog at x = screen
        // width, just off the right edge.
        if (Build.MODEL.equals("V6-K")) {
            bottomDialog.setX(metric.widthPixels
                    - DensityUtil.dip2px(this, 120));
            hideDialog.setX(metric.widthPixels);

        } else {
            if (Utils.IS_SCREEN_ORIENTATION_PORTRAIT()) {
                // When the bar is at Y 0 or isport is true, it is collapsed sideways to 50 dp from
                // the right. Otherwise it moves down, leaving 50 dp (75 dp on the HIKN model)
                // visible.
                if (bottomDialog.getY() == 0 || isport) {

                    bottomDialog.setX(metric.widthPixels
                            - DensityUtil.dip2px(this, 50));
                } else if (Build.MODEL.equals("DSJ-HIKN1A1/32G/GLE")) {
                    bottomDialog.setY(metric.heightPixels
                            - DensityUtil.dip2px(this, 75));
                } else {
                    bottomDialog.setY(metric.heightPixels
                            - DensityUtil.dip2px(this, 50));
                }
                // Puts the hidden panel just below the bottom edge.
                hideDialog.setY(metric.heightPixels);

            } else {
                bottomDialog.setX(metric.widthPixels - DensityUtil.dip2px(this, 50));
                hideDialog.setX(metric.widthPixels);
            }
        }


    }

    private void loadSurfaceView() {

        // Wires the render lifecycle to the surface. created starts the preview, changed opens
        // render once per surface, and destroyed closes render and stops the preview.
        mSurfaceView.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                // Cleared first so that the next surfaceChanged reopens render. A closeRender
                // failure is swallowed so the rest of the teardown still runs.
                bSurfaceCreat = false;
                try {
                    getCameraUtil().closeRender();
                } catch (Exception e) {

                }

                // The "camera" and "ZW37" models never use the counter-based preview start or
                // stop, matching surfaceCreated.
                if (!Build.MODEL.equals("camera")
                        && !Build.MODEL.equals("ZW37")) {
                    if (!bScreenOff) {
                        CameraHolder.getCameraHolder().stopPreviewByCounter();
                    }
                }

                // Resetting with null detaches system preview from the surface that is going away.
                if (mpu.getPreviewEntity().isSystemPreview()){
                    CameraHolder.getCameraHolder().systemPreviewCameraReset(null);
                }

                Log.d("VideoPreviewActivity", "################surfaceDestroyed");
            }

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                Log.d("VideoPreviewActivity", "################surfaceCreated");

                // System preview binds the camera straight to this holder and refreshes its angle;
                // otherwise the shared preview counter is started.
                if (mpu.getPreviewEntity().isSystemPreview()) {
                    CameraHolder.getCameraHolder().systemPreviewCameraReset(holder);
                    VideoPreviewUI.getInstance(VideoPreviewActivity.this).updateSystemPreviewCameraAngle();
                }else {
                    if (!Build.MODEL.equals("camera")
                            && !Build.MODEL.equals("ZW37")) {
                        CameraHolder.getCameraHolder().startPreviewByCounter();
                    }
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format,
                                       int width, int height) {

                Log.d("VideoPreviewActivity", "##############surfaceChanged  "
                        + width + "  " + height);
                // A surface taller than wide closes any open render, except on T6A, T7 and DX03.
                // It then continues only when the app is in portrait and the model is not
                // E-Mirror. For example, a 720x1280 surface in a landscape app closes render and
                // returns.
                if (width < height && !Build.MODEL.equals("T6A")
                        && !Build.MODEL.equals("T7") && !Build.MODEL.equals("DX03")) {
                    if (bSurfaceCreat) {
                        bSurfaceCreat = false;
                        try {
                            getCameraUtil().closeRender();
                        } catch (Exception e) {

                        }
                    }
                    // 横屏或E-Mirror设备时不继续打开渲染
                    if (Utils.IS_SCREEN_ORIENTATION_PORTRAIT()) {
                        if (Build.MODEL.equals("E-Mirror")) {
                            return;
                        }
                    } else {
                        return;
                    }
                }
                isPause = false;
                // Repeated surfaceChanged calls on an already-open surface, such as two 1280x720
                // callbacks, stop here.
                if (bSurfaceCreat) {
                    return;
                }
                // Set before opening, so if opening throws the flag stays true and later changes
                // will not retry until the surface is destroyed.
                bSurfaceCreat = true;
                try {
                    Log.d("VideoPreviewActivity", "##############surfaceChanged  " + blocalOne);
                    // If the service is not yet connected, the first-time path opens nothing and
                    // the flag set above blocks later retries on this surface.
                    if (blocalOne) {
                        localSurface();
                    } else {
                        getCameraUtil().openRender();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        // Each swipe step moves the zoom bar by one; SeekBar clamps progress to its 0..max range,
        // so swipes past either end do nothing.
        mSurfaceView.setOnMPUSurfceViewTouch(new MPUSurfceView.OnMPUSurfceViewTouch() {

            @Override
            public void onMPUSurfceViewTouch(boolean orientation, MPUSurfceView mv) {

                if (orientation) {
                    // 向上滑动 即数值增大
                    mZoomSeekBar.setProgress(mZoomSeekBar.getProgress() + 1);

                } else {
                    // 向下滑动 即数值减小
                    mZoomSeekBar.setProgress(mZoomSeekBar.getProgress() - 1);

                }
            }

        });
        // Raw touches also go to this activity's onTouch.
        mSurfaceView.setOnTouchListener(this);
    }

    /**
     * Creates the helper once and registers that same instance with the preview control and the
     * camera wrapper. This requires previewControl and mpu to be set before the first call.
     */
    public MPUCameraUtil getCameraUtil() {
        if (cameraUtil == null) {
            cameraUtil = new MPUCameraUtil(this);
            previewControl.setMPUCameraUtil(cameraUtil);
            mpu.getBvpu_Camera().setCameraUtil(cameraUtil);
        }
        return cameraUtil;
    }

    private void localSurface() {
        Log.d("VideoPreviewActivity", "----- bSurfaceCreat " + bSurfaceCreat);
        Log.d("VideoPreviewActivity", ">>>>>> bServiceConnected " + bServiceConnected);
        // Called from surfaceChanged after bSurfaceCreat has been set, so in that path only
        // bServiceConnected decides. blocalOne is cleared only when render actually opens.
        if (bSurfaceCreat && bServiceConnected) {//等服务启动完成才进入App的逻辑
            blocalOne = false;
            cameraUtil = getCameraUtil();
            cameraUtil.openRender();
            localAction();
        }
        // Runs even when render was not opened, enabling capture for every camera index except 4.
        if (mpu.getCameraIndex()!= 4)
            CameraHolder.getCameraHolder().setCapture(true);
    }

	// ---- from VideoPreviewActivity.10.java ----
	/*
	 * Connects the camera preview screen's settings controls to the camera and the MPU service.
	 * localAction sets the frame rate from the stored camera parameters, then has previewControl build
	 * one list entity per ClickItem and keeps each result in a field. setZoomSeekBar ties the zoom bar
	 * to the camera's zoom and turns the selected zoom ratio into the magnification text. initAction
	 * hooks up the audio checkbox, runs setup that depends on the device model, and starts the photo
	 * and file-sync timers. mpu, mConnection, previewControl, cameraHolder, bottomDialog and the views
	 * must be assigned before these methods run.
	 */
	
	/**
	 * Starts false and is passed to setLaserPower in initAction, only on the len6737t_36_n model.
	 */
	/**
	 * Last laser power state requested through WtWdPowerUtils.setLaserPower. Each throttled long
	 * press of F6 flips it and sends the new value.
	 */
	private boolean bTIANYILaserPower = false;//激光灯开关
	public CheckBox wifiIPCAudioCheckBox;
	public static ClickItem itemOSD;
	public static ClickItem itemOSDRender;
	
	public static ClickItem itemResolution;
	public static ClickItem itemEncoder;
	public static ClickItem itemBitrate;
	public static ClickItem itemChannelNumber;
	
	private ListViewOSDEntity oEntity;
	private ListViewOSDTypeEntity osdTypeEntity;
	private ListViewOSDRenderEntity osdRenderEntity;
	
	private ListViewEntity01 mResolutionEntity;
	private ListViewAudioEntity mEncoderEntity;
	private ListViewAudioEntity mBitrate;
	private ListViewAudioEntity mChannelNumber;
	
	private TextView seekbarNumberView;//zoom参数
	private TextView prevewSeekbarZw;//zoom参数

	private int z;
    
	/**
	 * Every item must already be assigned, because each call reads it to build its entity. Zoom is
	 * set up right after the frame rate and before any entity is built.
	 */
	private void localAction() {
		CameraParam param = mpu.getCameraParam();
		getCameraUtil().SetFps(param.outputFrameRate);
		setZoomSeekBar(mZoomSeekBar);
		mResolutionEntity = previewControl.setResolutionEntity(mConnection, itemResolution);
		osdTypeEntity = previewControl.setOSDTypeEntity(mConnection, itemOSDType);
		oEntity = previewControl.setOSDEntity(mConnection, itemOSD);
		osdRenderEntity = previewControl.setOSDERenderEntity(mConnection, itemOSDRender);
		mEncoderEntity = previewControl.setEncoderEntity(mConnection, itemEncoder);
		mChannelNumber = previewControl.setChannelNumber(mConnection,  itemChannelNumber);
		mBitrate = previewControl.setBitrate(mConnection, itemBitrate);
		mEntityFocus = previewControl.setFocusDate(mConnection, itemCamera);
		mEntityRotate = previewControl.setRotateDate(itemCameraRotate);
		extcamTypeEntity=previewControl.setExtcamType(itemExtcamType);
		extcamResolutionEntity=previewControl.setExtcamResolution(itemExtcamResolution);
		extcamFpsEntity=previewControl.setExtcamFps(itemExtcamFps);
		extcamExposureModeEntity=previewControl.setExtcamExposureMode(itemExtcamExposureMode);
	}
	
	/**
	 * The whole setup is inside one try, so if the camera is missing the bar keeps its old range
	 * and listener and the exception is only printed.
	 */
	private void setZoomSeekBar(final SeekBar mSeekBar) {
		try{
			Camera camera = mpu.getBvpu_Camera().getCamera();
			final Camera.Parameters cf = camera.getParameters();
			
			Log.i("VideoPreviewActivity", "MaxZoom---->" + cf.getMaxZoom());
			// On this model the bar stops one step early, so the last zoom ratio can't be
			// selected.
			if (Build.MODEL.equals("len6737t_36_n")){  //该机型最大zoom减1
				mSeekBar.setMax(cf.getMaxZoom()-1);
			}else{
				mSeekBar.setMax(cf.getMaxZoom());
			}
			// The bar starts at the camera's current zoom, so opening the screen does not change
			// the zoom.
			mSeekBar.setProgress(cf.getZoom());
			
			// Read once and indexed by progress in the listener below. Android gives zoom ratios
			// in hundredths, so 100 means 1x.
			final List<Integer> zoomList = cf.getZoomRatios();
			mSeekBar.setFocusable(false);
			
			
			//zoom值发生改变
			mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Fresh parameters are read on every change, so settings changed since setup
					// are kept when they are written back.
					Camera.Parameters parameters = mpu.getBvpu_Camera().getCamera().getParameters();
					if(!bottomDialog.isbHide())bottomDialog.setbHide(bottomDialog.isbHide());
					Log.i("VideoPreviewActivity", "zoom-------------->" + progress);
					parameters.setZoom(progress);
					// Worked example: a ratio of 235 becomes 2.35, then Math.round(23.5) gives 24,
					// so the text shows " x 2.4".
					double d=zoomList.get(progress);
					d = d/100;
					double som = (Math.round(d * 10))/10.0;
					if(Build.MODEL.equals("4G_camera")||Build.MODEL.equals("ZW05")){
						// With the mono color effect, the first three steps always show 1.0
						// whatever their ratio.
						if("mono".equals(cameraHolder.getJavaColorEffect())  && progress <= 2){
							seekbarNumberView.setText(" x " + 1.0);
						}else{
							seekbarNumberView.setText(" x " + som);
						}
					}else{
						seekbarNumberView.setText(" x " + som);
						if(Utils.isZW()){
							prevewSeekbarZw.setText(" x "+som);
						}
					}
					
					// The flash mode is set again because setParameters writes the whole set.
					// Torch is used if it is supported, otherwise forced flash. If the supported
					// list is null the mode is left unchanged.
					if(mpu.getPreviewEntity().isbFlash()){
						List<String> flashModes = parameters.getSupportedFlashModes();
						if (flashModes!= null){
							if(flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)){//常亮
								parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
							}else{//强制闪光
								parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
							}
						}
					}else{//关闪光灯
						parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					}
					
					// The stored zoom changes only when setParameters succeeds. On failure the
					// error is logged and the old stored value stays.
					try{
					mpu.getBvpu_Camera().getCamera().setParameters(parameters);
					mpu.getPreviewEntity().setmZoom(progress);
					}catch (Exception e) {
						Log.e("VideoPreviewActivity", "zoom-------->" + e.toString());
					}
					
				}
			});
		}catch (Exception ex){ex.printStackTrace();}
	}


	/**
	 * Needs wifiIPCAudioCheckBox, wifiManager and mpu to be set first. Each call adds the checkbox
	 * listener again and starts the sync timer again.
	 */
	private void initAction() {
		wifiIPCAudioCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					mpu.getPreviewEntity().setWifiIPCAudioRecorder(true);
				}else{
					mpu.getPreviewEntity().setWifiIPCAudioRecorder(false);
				}
				// The recorder flag is stored before refreshCamera(2) runs.
				refreshCamera(2);
			}
		});
		
		// The power-saving switches are set up only on devices that are not phones and not the
		// 4G_camera or ZW05 models. initSwitch runs before the single setters.
		if(!Utils.isMobilePhone()&&!Build.MODEL.equals("4G_camera")&&!Build.MODEL.equals("ZW05")){
			powerSavingUI = VideoPreviewPowerSavingUI.getInstance(this);//省电UI
			powerSavingUI.initSwitch(wifiManager);//初始化每个模块的开关
			powerSavingUI.setWifiSwitch(wifiManager);
			powerSavingUI.setGprsSwitch();
			powerSavingUI.setBluetoothSwitch();
			powerSavingUI.setGpsSwitch();
			powerSavingUI.setAutoNight();
			powerSavingUI.setOpenNight();
			powerSavingUI.setOneKeySwitch(wifiManager);
		}
		// On this model only, initAction sets the laser power, the infrared state stored in the
		// preview entity, and the green LED breathing.
		if(Build.MODEL.equals("len6737t_36_n")){
			//设置激光灯开关
			WtWdPowerUtils.setLaserPower(this, bTIANYILaserPower);
			TyIrMotor.initInfraredstatus(mpu.getPreviewEntity().getTyIrType(), this);
			TyLedControl.greenLedBreathOpen(this);
		}
		
		//外接摄像头切换功能
		extcamUI = VideoPreviewExtcamUI.getInstance(this);
		/*这两种机型外接USB摄像头打不开*/
		if(Build.MODEL.equals("4G_camera")||Build.MODEL.equals("ZW05"))Utils.solveExtcamNotOpen(this);
		
		//连拍模式Timer
		if(mpu.getPreviewEntity().isContinuousPhoto())
			ContinuousPhoto.getInstance(mpu.getPreviewActivity()).startContinuousPhotoTimer();
		
		//开启补光灯
		if(Build.MODEL.equals("YL-T5")){
	        	// Turning on the fill light by writing "1" to this sysfs node.
	        	Utils.setFileContent("/sys/devices/platform/zzx-misc/lighttrig_stats", "1");
		}
		
		//电机开启
		if(Build.MODEL.equals("DX03")||Build.MODEL.equals("MC1")){
            YCIrMotor.startTimera(this);
        }
		
		//同步数据开始
		FileSyncUtils.getFileSyncUtilsInstance(this).startTimer();
		
		// The preview UI instance is fetched last, after all the hardware and timer setup.
		videoPreviewUI = VideoPreviewUI.getInstance(this);
	}

	// ---- from VideoPreviewActivity.11.java ----
	/*
	 * Builds the video preview screen by binding widgets into fields and then adjusting the layout for
	 * particular devices. initView first binds status views from the activity layout. It then inflates
	 * nine settings pages and binds their controls, many of them into public static fields, and
	 * applies layout tweaks chosen by comparing Build.MODEL with fixed model strings. On JW7127 it
	 * also builds two nested ViewPagers whose tab highlights follow page scrolling. The gas threshold
	 * page is filled from mpu's preview entity, and a maximum is written back only when the keyboard
	 * Done action finds it above the minimum.
	 */
	/**
	 * The activity registers itself as the click, touch, item-click and sensor callback through these
	 * four interfaces, so one object receives all of those events.
	 */
	private RecordView recordView;
	private RecordView recordView2;
	public ImageView mTakephoto;
	private TextView remainView;
	private TextView remainTimeView;
	private AudioView audioView;
	private AudioView audioView2;
    public  TextView continuousPhotoTextView;
	public  TextView continuousPhotoZfyTextView;
	private ImageView loginSuccessImage;
    private ImageView gpsImage;
	private TextView resolutionView;
	private RotateImageView mImageViewCamera;

	public  RelativeLayout mLayoutBottom;
	private RelativeLayout relativeLayout2;
	private LinearLayout osdLayoutEdit;
	private View osdViewEdit;
	public TextView onvifUrlText;
	private TextView confInfoTextView;
    private ImageView sdcardImage;
	
	/**
	 * This frame sits on page view0. It is hidden on model len6737t_36_n, together with the
	 * bitrate, encoder and channel-number items.
	 */
	private FrameLayout frameLayout;
	/**
	 * These overlay views are looked up on pages view0, view2, view4 and view6. initView binds
	 * them but leaves their visibility untouched; on JW7127 only disableViewCamera gets a margin.
	 */
	private View disableViewVideo;
	private View disableViewCamera;
	/**
	 * When one of these overlay views is VISIBLE, btnAction2 refuses edits to the matching video
	 * or audio settings and shows a toast instead.
	 */
	private View disableViewAudio;
	private View disableViewExtCam;
	/*录像、预录、拍照时，更改参数按钮不可用*/
	private View disableResolutionView;
	private View disableFrameLayoutView;
	public LinearLayout extcamAudioLayout;
	
	public Button mAdvanced;
	public ImageView mSeekbarSubtract;
	public ImageView mSeekbarAppend;
	public ImageView mMenu;
	public ImageView mSetting;
	
	 private TextView previewResolutionZw;
	 private TextView previewStorageZw;
	 private TextView settingTextView;
	 private TextView menuTextView;
	 private TextView mPreviewTextView;
     private View systemSettingView;
     private View parameterSettingView;
	
	/**
	 * Settings pages inflated in initView: view0 holds the video rate, frame and resolution
	 * controls, view1 the face switches, view2 the camera list, and view3 the format, colour and
	 * render items. view4 holds audio, AEC and encoder, view5 the OSD, view6 the external camera,
	 * view7 the power switches and view8 the gas thresholds.
	 */
	private View view0;
	private View view1;
	private View view2;
	private View view3;
	private View view4;
	private View view5;
	private View view6;
	private View view7;
	private View view8;
	/**
	 * Starts empty, and mAdapter is built over this same list. initView adds none of the pages to
	 * it.
	 */
	private ArrayList<View> views;
	private ViewPagerAdapter mAdapter;

	public  SwitchItem powerWifiCheckBox;
	public  SwitchItem powerGprsCheckBox;
	public  SwitchItem powerBluetoothCheckBox;
	public  SwitchItem powerGpsCheckBox;
	public  SwitchItem powerNightCheckBox;
	public  SwitchItem powerOpenNightCheckBox;
	public  SwitchItem powerOneKeyCheckBox;
	
	/**
	 * These OSD controls on page view5 are static, so any later initView rebinds them for all
	 * instances. osdTextCheckBox is forced to checked each time it is bound.
	 */
	public static CheckBox  osdCheckBox;
	public static CheckBox  osdTextCheckBox;
	public static SeekBar osdXSeekBar;
	public static SeekBar osdYSeekBar;

	public SeekBar exposureTimeBar;
	public TextView exposureTimeCurText;
	public TextView exposureTimeRangeText;
	public SeekBar gainBar;
	public TextView gainCurText;
	public TextView gainRangeText;
	public CheckBox extcamAudioCheckBox;
	private SwitchItem switchItemAudioViaBT;
	
	private SwitchItem switchItemRecognit;
	private SwitchItem switchItemComparison;
	private SwitchItem switchItemFaceList;
	private SwitchItem switchItemFaceSave;
	
	/**
	 * Static AEC widgets; aboutAec seeds them from the current audio encode config and attaches
	 * the listeners that write back to it.
	 */
	/**
	 * Public static so the widgets and the current row index can be reached without an instance;
	 * btnAction2 changes aecEnable, osdCheckBox, osdEdit and the switches directly.
	 */
	public static CheckBox aecEnable;
	/**
	 * Static, so these bars can be reached without an instance. In the audio-video menu, F1 and F3
	 * step each of them by plus or minus one while its row is selected and its seek bar flag is
	 * set.
	 */
	/**
	 * video and audio
	 */
	public static SeekBar aecModeBar;
	public static SeekBar aecDelayBar;
	private TextView aecModeText;
	private TextView aecDelayText;

	private ListView mCameraList;

	/**
	 * Order matters here. The common bindings come first, then the per-model tweaks, which need
	 * those views to be bound already, then the JW7127 pager setup and finally the gas page. Many
	 * views are bound from the activity layout with findViewById, so the content view must already
	 * be set when this runs.
	 */
	private void initView(){
		viewGroupMain = (ViewGroup)findViewById(R.id.preview_video_top_layout);
		
		mSurfaceView = (MPUSurfceView)findViewById(R.id.preview_video_surface);
		faceMask = (FaceMask)findViewById(R.id.faceview);
		faceMask.setFaceDetectList(detectList);
		
		scanAreaView = (ScanAreaView)findViewById(R.id.scan_viewfinder_view);
		recordView = (RecordView)findViewById(R.id.record_view);
		recordView2 = (RecordView) findViewById(R.id.record_view2);
		
		remainView = (TextView)findViewById(R.id.storage_view);
		audioView = (AudioView)findViewById(R.id.audio_view);
		audioView2 = (AudioView)findViewById(R.id.audio_view2);
		markView = (MarkView)findViewById(R.id.mark_view);
		markView2 = (MarkView) findViewById(R.id.mark_view2);

		continuousPhotoTextView=(TextView) findViewById(R.id.continuous_photo_view);
		continuousPhotoZfyTextView=(TextView) findViewById(R.id.continuous_photo_zfy_view);

		mImageViewCamera = (RotateImageView)findViewById(R.id.preview_camera_image_btn);
		mImageViewFlash = (RotateImageView)findViewById(R.id.preview_camera_flash);
		mImageViewWait = (ImageView)findViewById(R.id.preview_transfer_wait);

		// On every model except JW7127 the transfer button comes from the main layout, and when
		// the platform is 2 its text becomes Start. JW7127 instead binds mButtonTransfer from page
		// view2 further down, so the field gets a value on both paths.
		if (!Build.MODEL.equals("JW7127")) {
			mButtonTransfer = (Button)findViewById(R.id.preview_transfer_btn);
			if (mpu.getPreviewEntity().getPlatform() == 2) {
				mButtonTransfer.setText(getString(R.string.Start));
			}
		}

		mLayoutBottom = (RelativeLayout)findViewById(R.id.preview_video_page_layout);
		// The mobile variant of the zoom bar is used only when Utils.isMobilePhone() is true, the
		// model is none of the five listed strings and Utils.isZW() is false. For example, a phone
		// reporting W08 gets preview_seek_bar.
		if (Utils.isMobilePhone() && !Build.MODEL.equals("JW7127")
				&& !Build.MODEL.equals("ZW01") && !Build.MODEL.equals("W08")
				&& !Build.MODEL.equals("V6-K") && !Build.MODEL.equals("msm8953 for arm64") && !Utils.isZW()) {
			mZoomSeekBar = (SeekBar)findViewById(R.id.preview_seek_bar_mobile);
		} else {
			mZoomSeekBar = (SeekBar)findViewById(R.id.preview_seek_bar);
		}

		// Portrait-oriented screens and the listed models use the second pair of views for
		// transfer and conference text. All other devices use the first pair.
		if(Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A")||Build.MODEL.equals("T7")||Build.MODEL.equals("T8")||Build.MODEL.equals("4G_camera")
				||Build.MODEL.equals("ZW05")||Build.MODEL.equals("len6737t_36_n")||Utils.IS_SCREEN_ORIENTATION_PORTRAIT()){
			mTextViewTransferInfo = (TextView)findViewById(R.id.preview_video_trans_info2);
			confInfoTextView = (TextView)findViewById(R.id.preview_conf_info2);

		}else{
			mTextViewTransferInfo = (TextView)findViewById(R.id.preview_video_trans_info);
			confInfoTextView = (TextView)findViewById(R.id.preview_conf_info);

		}
		defaultConfInfoTV = (TextView)findViewById(R.id.preview_default_conf_info);
		// The pages are inflated with a null root, so they belong to no parent here. They get
		// attached only when an adapter such as zwParamterAdapter shows them.
		LayoutInflater inflater = LayoutInflater.from(this);
		view0 = inflater.inflate(R.layout.preview_page0, null);
		view1 = inflater.inflate(R.layout.preview_page1, null);
		view2 = inflater.inflate(R.layout.preview_page2, null);
		view3 = inflater.inflate(R.layout.preview_page3, null);
		view4 = inflater.inflate(R.layout.preview_page4, null);
		view5 = inflater.inflate(R.layout.preview_page5, null);
		view6 = inflater.inflate(R.layout.preview_page6, null);
		view7 = inflater.inflate(R.layout.preview_page7, null);	
        view8 = inflater.inflate(R.layout.preview_page8, null);

		// Page view7 holds the power-related switches. These fields are public so other classes
		// can read or toggle them.
		powerWifiCheckBox = (SwitchItem) view7.findViewById(R.id.power_wifi_checkbox);
		powerGprsCheckBox = (SwitchItem) view7.findViewById(R.id.power_gprs_checkbox);
		powerBluetoothCheckBox = (SwitchItem) view7.findViewById(R.id.power_bluetooth_checkbox);
		powerGpsCheckBox = (SwitchItem) view7.findViewById(R.id.power_gps_checkbox);
		powerNightCheckBox = (SwitchItem) view7.findViewById(R.id.power_auto_night_checkbox);
		powerOpenNightCheckBox = (SwitchItem) view7.findViewById(R.id.power_night_open_checkbox);
		powerOneKeyCheckBox=(SwitchItem) view7.findViewById(R.id.power_Onekey_power_checkbox);
		
		osdLayoutEdit = (LinearLayout) view5.findViewById(R.id.osd_layout_edit);
		osdViewEdit = view5.findViewById(R.id.osd_view_edit);
		osdCheckBox = (CheckBox) view5.findViewById(R.id.osd_checkbox);
		osdTextCheckBox = (CheckBox) view5.findViewById(R.id.osd_text_checkbox);
		// The checked state is set first and the check mark is then replaced with a transparent
		// drawable, so the box stays checked while drawing no tick.
		osdTextCheckBox.setChecked(true);
		osdTextCheckBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		osdXSeekBar = (SeekBar) view5.findViewById(R.id.osd_seek_bar_x);
		osdYSeekBar = (SeekBar) view5.findViewById(R.id.osd_seek_bar_y);
		osdEdit = (EditText) view5.findViewById(R.id.osd_edit);
		
		// The rate and frame controls and the resolution item sit on page view0, the same page as
		// frameLayout and two of the disable overlays.
		mRateSeekBarRelative = (SeekBarRelative) view0.findViewById(R.id.preview_rate_seek_bar);
		mFrameSeekBarRelative = (SeekBarRelative) view0.findViewById(R.id.preview_frame_seek_bar);
		itemResolution = (ClickItem) view0.findViewById(R.id.click_item_resolution);
		mAdvanced = (Button) view0.findViewById(R.id.advanced_button_preview_page0);
		
		itemOSDType = (ClickItem) view5.findViewById(R.id.click_item_photo_osd);
		itemOSD = (ClickItem) view5.findViewById(R.id.click_item_osd);
		itemOSDRender = (ClickItem) view5.findViewById(R.id.click_item_render_osd);		
		
		// Page view6 carries the external camera type, resolution, fps and exposure mode, plus two
		// seek-bar groups for exposure time and gain. Each group is a bar with a current-value
		// label and a range label, wrapped in its own layout.
		itemExtcamType = (ClickItem) view6.findViewById(R.id.extcam_click_item_type);
		itemExtcamResolution = (ClickItem) view6.findViewById(R.id.extcam_click_item_resolution);
		itemExtcamFps = (ClickItem) view6.findViewById(R.id.extcam_click_item_fps);
		itemExtcamExposureMode = (ClickItem) view6.findViewById(R.id.extcam_click_item_exposure_mode);
		exposureTimeBar = (SeekBar) view6.findViewById(R.id.exposure_time_seek_bar);
		exposureTimeCurText = (TextView) view6.findViewById(R.id.exposure_time_current);
		exposureTimeRangeText = (TextView) view6.findViewById(R.id.exposure_time_range);
		gainBar = (SeekBar) view6.findViewById(R.id.exposure_gain_seek_bar);
		gainCurText = (TextView) view6.findViewById(R.id.exposure_gain_current);
		gainRangeText = (TextView) view6.findViewById(R.id.exposure_gain_range);
		exposureTimeLayout = (LinearLayout) view6.findViewById(R.id.exposure_time_layout);
		gainLayout = (LinearLayout) view6.findViewById(R.id.exposure_gain_layout);

		// Page view4 holds the audio recorder checkboxes for the external camera and the Wi-Fi
		// IPC, along with their layouts and the Bluetooth audio switch.
		extcamAudioCheckBox = (CheckBox) view4.findViewById(R.id.extcam_audio_recorder_checkbox);
		wifiIPCAudioCheckBox = (CheckBox) view4.findViewById(R.id.wifiIPC_audio_recorder_checkbox);
		extcamAudioLayout = (LinearLayout) view4.findViewById(R.id.extcam_audio_recorder_checkbox_layout);
		wifiIPCAudioLayout = (LinearLayout) view4.findViewById(R.id.wifiIPC_audio_recorder_checkbox_layout);
		switchItemAudioViaBT = (SwitchItem) view4.findViewById(R.id.switch_item_audio_via_bluetooth);
		itemEncoder = (ClickItem) view4.findViewById(R.id.click_item_encoder);
		itemChannelNumber = (ClickItem) view4.findViewById(R.id.click_item_channel_number);
		itemBitrate = (ClickItem) view4.findViewById(R.id.click_item_bitrate);
		frameLayout = (FrameLayout) view0.findViewById(R.id.preview_frame_layout);

		// This must come after itemBitrate, itemEncoder, itemChannelNumber and frameLayout are
		// bound, because it hides all four on this model.
		if (Build.MODEL.equals("len6737t_36_n")) {
			itemBitrate.setVisibility(View.GONE);
			itemEncoder.setVisibility(View.GONE);
			itemChannelNumber.setVisibility(View.GONE);
			frameLayout.setVisibility(View.GONE);
		}

		aecEnable = (CheckBox) view4.findViewById(R.id.aec_enable);
		aecModeBar = (SeekBar) view4.findViewById(R.id.aec_seek_bar_level);
		aecDelayBar = (SeekBar) view4.findViewById(R.id.aec_seek_bar_delay);
		aecModeText = (TextView) view4.findViewById(R.id.aec_level_text);
		aecDelayText = (TextView) view4.findViewById(R.id.aec_delay_text);
		
		VideoPreviewUI.getInstance(this).initAboutAgc(view4);
		
		mCameraList = (ListView) view2.findViewById(R.id.preview_camera_select);
		itemFormat = (ClickItem) view3.findViewById(R.id.click_item_format);
		itemColor = (ClickItem) view3.findViewById(R.id.click_item_color);
		itemCamera = (ClickItem) view2.findViewById(R.id.clickItem_camera);
		itemCameraRotate = (ClickItem)view2.findViewById(R.id.clickItem_camera_rotate);
		itemRender=(ClickItem)  view3.findViewById(R.id.click_item_render_format);
		
		switchItemComparison = (SwitchItem) view1.findViewById(R.id.switch_item_face_comparison);
		switchItemRecognit = (SwitchItem) view1.findViewById(R.id.switch_item_face_recognit);
		switchItemFaceList = (SwitchItem) view1.findViewById(R.id.switch_item_face_list);
		switchItemFaceSave = (SwitchItem) view1.findViewById(R.id.switch_item_face_save);
		
		// The resolution overlay and the frame overlay are both on view0, next to the resolution
		// item and frameLayout they sit over.
		disableViewVideo = view0.findViewById(R.id.disable_View0);
		disableViewCamera = view2.findViewById(R.id.disable_View2);
		disableViewAudio = view4.findViewById(R.id.disable_View3);
		disableViewExtCam = view6.findViewById(R.id.disable_View_ExtCam);
		disableFrameLayoutView = view0.findViewById(R.id.disable_frame_view);
		disableResolutionView = view0.findViewById(R.id.disable_resolution_view);

		// The adapter is created even though the list stays empty in initView.
		views = new ArrayList<View>();
	    mAdapter = new ViewPagerAdapter(views);
		
	    batteryText = (TextView)findViewById(R.id.battery);
        batteryImage = (ImageView)findViewById(R.id.battery_image);
        batteryImage2 = (ImageView)findViewById(R.id.battery_image2);
        
        sdcardImage = (ImageView)findViewById(R.id.sdcard_image);
        
        wifiImage    	=(ImageView)findViewById(R.id.wifi_image);
		m4GText = (TextView)findViewById(R.id.m4G_text);
		m4GImage =(ImageView)findViewById(R.id.m4G_image);
		resolutionView = (TextView)findViewById(R.id.resolution_view);
		gpsImage	 	=(ImageView)findViewById(R.id.gps_image);
		startTransmissionImage	=(ImageView)findViewById(R.id.start_transmission_image);
		loginSuccessImage 	=(ImageView)findViewById(R.id.login_success_image);
		relativeLayout = (RelativeLayout)findViewById(R.id.all_parent);
		relativeLayout2 = (RelativeLayout)findViewById(R.id.bottom_parent);
		remainTimeView = (TextView)findViewById(R.id.remainTime_view);
		seekbarNumberView = (TextView)findViewById(R.id.seekbar_number_view);
		
		onvifUrlText = (TextView)findViewById(R.id.onvif_url_id);

		// DSJ-LVGL1 raises the conference text and the transfer text by different amounts (160 and
		// 140), so the two lines do not overlap.
		if (Build.MODEL.equals("DSJ-LVGL1")){
			Utils.setViewMargin(confInfoTextView, 0, 0, 0, 160);
			Utils.setViewMargin(mTextViewTransferInfo, 0, 0, 0, 140);
		}
		
		if (Build.MODEL.equals("instk8735_6ttb_c")) {
			mImageViewFlash.setVisibility(View.GONE);
		}
		
		// On V6-K the record view, audio view and continuous-photo text get the same 30 by 90 dp
		// size. Their three rotate layouts get orientation 360, the flash button is hidden and the
		// transfer text gets a margin of 30.
		if (Build.MODEL.equals("V6-K")) {
			Utils.changeViewSize(recordView, DensityUtil.dip2px(this, 30), DensityUtil.dip2px(this, 90));
			Utils.changeViewSize(audioView, DensityUtil.dip2px(this, 30), DensityUtil.dip2px(this, 90));
			Utils.changeViewSize(continuousPhotoTextView, DensityUtil.dip2px(this, 30), DensityUtil.dip2px(this, 90));
			RotateLayout layout0 = (RotateLayout)findViewById(R.id.record_view_rotate_layout);
			RotateLayout layout1 = (RotateLayout)findViewById(R.id.audio_view_rotate_layout);
			RotateLayout layout2 = (RotateLayout)findViewById(R.id.continuousphoto_view_rotate_layout);
			layout0.setOrientation(360);
			layout1.setOrientation(360);
			layout2.setOrientation(360);
			mImageViewFlash.setVisibility(View.GONE);
			Utils.setViewMargin(mTextViewTransferInfo, 0, 0, 0, 30);
		}
		// This relies on mZoomSeekBar and itemCameraRotate being bound earlier in this method.
		if (Build.MODEL.equals("DX03")) {
			mImageViewFlash.setVisibility(View.GONE);
			mZoomSeekBar.setVisibility(View.GONE);
			itemCameraRotate.setVisibility(View.GONE);
		}
		if (Build.MODEL.equals("DSJ-BFTD1")) {
			Utils.changeViewSize(recordView, RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 100));
			Utils.changeViewSize(audioView, RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 100));
			
		}
		
		// This block runs for model ZW01 or whenever Utils.isZW() is true. It shows the menu,
		// photo and setting buttons and hides the SD card image and the zoom number. The layout
		// values are then chosen by Utils.isZW(): ZW01 on its own gets the smaller offsets and the
		// plain icons.
		if(Build.MODEL.equals("ZW01")||Utils.isZW()){
			mMenu = (ImageView)findViewById(R.id.preview_menu);
			mTakephoto = (ImageView)findViewById(R.id.preview_takephoto);
			mSetting = (ImageView)findViewById(R.id.preview_setting);
			previewResolutionZw = (TextView)findViewById(R.id.preview_resolution_zw);
			prevewSeekbarZw = (TextView)findViewById(R.id.preview_seekbar_number_zw);
			previewStorageZw = (TextView)findViewById(R.id.preview_storage_zw);
			settingTextView = (TextView)findViewById(R.id.setting_view);
			menuTextView = (TextView)findViewById(R.id.menu_view);
			mPreviewTextView = (TextView)findViewById(R.id.preview_view);
			mGPSTextView = (TextView)findViewById(R.id.gps_view);
			mSeekbarSubtract = (ImageView)findViewById(R.id.seekbar_subtract);
			mSeekbarAppend = (ImageView)findViewById(R.id.seekbar_append);
			mMenu.setVisibility(View.VISIBLE);
			mTakephoto.setVisibility(View.VISIBLE);
			mSetting.setVisibility(View.VISIBLE);
			previewResolutionZw.setVisibility(View.VISIBLE);
			previewStorageZw.setVisibility(View.VISIBLE);

			sdcardImage.setVisibility(View.GONE);
			seekbarNumberView.setVisibility(View.GONE);

			// A topMargin set directly in LayoutParams is in pixels, not dp. It is 165 by default
			// and becomes 224, with a left margin of 37, when Utils.isZW() is true.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,DensityUtil.dip2px(this,30));
			params.topMargin=165;
			if(Utils.isZW()){
				prevewSeekbarZw.setVisibility(View.VISIBLE);
				settingTextView.setVisibility(View.VISIBLE);
				menuTextView.setVisibility(View.VISIBLE);
				mPreviewTextView.setVisibility(View.VISIBLE);
				mGPSTextView.setVisibility(View.VISIBLE);
				mSeekbarAppend.setVisibility(View.VISIBLE);
				mSeekbarSubtract.setVisibility(View.VISIBLE);
				itemCameraRotate.setVisibility(View.GONE);
				params.topMargin=224;
				params.leftMargin=37;
				RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,DensityUtil.dip2px(this,30));
				params5.topMargin=224;
				prevewSeekbarZw.setLayoutParams(params5);

				RotateLayout layout0 = (RotateLayout)findViewById(R.id.record_view_rotate_layout);
				RotateLayout layout1 = (RotateLayout)findViewById(R.id.audio_view_rotate_layout);
				layout0.setTranslationY(17);
				layout1.setTranslationY(17);
			}

			// This is applied only after the isZW branch has possibly replaced the margins, so
			// previewResolutionZw gets either 165 or 224 at the top.
			previewResolutionZw.setLayoutParams(params);

			// The storage label uses the same top rule as the resolution label, 165 or 224 pixels,
			// with a fixed left margin of 197.
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,DensityUtil.dip2px(this,30));
			params2.topMargin=165;
			if(Utils.isZW()) params2.topMargin=224;

			params2.leftMargin=197;
			previewStorageZw.setLayoutParams(params2);

			// Both battery images receive the same LayoutParams instance, sized 12 by 18 dp.
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(DensityUtil.dip2px(this,12),DensityUtil.dip2px(this,18));
			batteryImage.setLayoutParams(params3);
			batteryImage2.setLayoutParams(params3);

			LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(DensityUtil.dip2px(this,18),DensityUtil.dip2px(this,25));
			loginSuccessImage.setLayoutParams(params4);  
			wifiImage.setLayoutParams(params4);  
			gpsImage.setLayoutParams(params4);  
			Utils.setViewMargin(mMenu, 10, 0, 0, 10);
			Utils.setViewMargin(mTakephoto, 80, 0, 0, 10);
			Utils.setViewMargin(mSetting, 0, 10, 0, 10);
			Utils.setViewMargin(loginSuccessImage, 0, 0, 5, 0);
			Utils.setViewMargin(wifiImage, 2, 0, 3, 0);
			Utils.setViewMargin(gpsImage, 2, 0, 3, 0);
			Utils.setViewMargin(m4GText, 2, 0, 2, 0);
			Utils.setViewMargin(m4GImage, 2, 3, 2, 0);
			Utils.setViewMargin(batteryImage, 2, 0, 5, 0);
			Utils.setViewMargin(batteryImage2, 2, 0, 5, 0);
			Utils.setViewMargin(batteryText, 0, 0, 3, 0);

			// On isZW devices the three buttons get different icons and a fixed size in pixels.
			// The setting and menu buttons become 22 by 22 and the photo button 50 by 50.
			if(Utils.isZW()){
				mTakephoto.setBackgroundResource(R.drawable.zwtakephoto);
				mSetting.setBackgroundResource(R.drawable.set);
				mMenu.setBackgroundResource(R.drawable.zwmenu);
				// The existing params are edited and set back, not replaced, so the rule values
				// already in them are kept while only width and height change.
				ViewGroup.LayoutParams params6 = mSetting.getLayoutParams();
				params6.width = 22;   
				params6.height = 22;  
				mSetting.setLayoutParams(params6);
                ViewGroup.LayoutParams params7 = mMenu.getLayoutParams();
				params7.width = 22;   
				params7.height = 22;  
				mMenu.setLayoutParams(params7);
				ViewGroup.LayoutParams params8 = mTakephoto.getLayoutParams();
				params8.width = 50;   
				params8.height = 50;  
				mTakephoto.setLayoutParams(params8);
				// These two calls repeat the earlier margin calls for the photo and setting
				// buttons with new values, 30 and 46 in place of 10 and 10. Because they come
				// later, these values win on isZW devices.
				Utils.setViewMargin(mTakephoto, 80, 0, 0, 30);
				Utils.setViewMargin(mSetting, 0, 46, 0, 10);
			}else{
				mTakephoto.setBackgroundResource(R.drawable.takephoto);
				mSetting.setBackgroundResource(R.drawable.setting);
				mMenu.setBackgroundResource(R.drawable.menu);
			}
		}
		// On TW8 only the width of the record rotate layout changes, to 105 dp. Its height keeps
		// whatever the layout set.
		if (Build.MODEL.equals("TW8")) {
			RotateLayout layout0 = (RotateLayout)findViewById(R.id.record_view_rotate_layout);
			ViewGroup.LayoutParams params = layout0.getLayoutParams();
			params.width = DensityUtil.dip2px(this, 105);  
			layout0.setLayoutParams(params);
		}

		// JW7127 hides the camera item, rebinds mButtonTransfer to a login button on page view2
		// and makes that login view visible. It then builds the two-level settings pager.
		if (Build.MODEL.equals("JW7127")) {
			itemCamera.setVisibility(View.GONE);
			Utils.setViewMargin(disableViewCamera, 0, 0, DensityUtil.dip2px(this, 51), 0);
			mButtonTransfer = (Button) view2.findViewById(R.id.zw_login_button);
			zwLoginView = view2.findViewById(R.id.zw_login_view);
			zwLoginView.setVisibility(View.VISIBLE);
			mButtonTransfer.setVisibility(View.VISIBLE);
			//专网ZW用到的控件
			zwPreivewLayout = inflater.inflate(R.layout.zw_setting_layout, null);
			zwviews = new ArrayList<View>();
			zwParamterviews = new ArrayList<View>();
		    zwAdapter = new ViewPagerAdapter(zwviews) ;
		    zwParamterAdapter = new ViewPagerAdapter(zwParamterviews) ;
		   
		    zWsetting = (Button) findViewById(R.id.zw_setting);
			zWtakephoto = (Button) findViewById(R.id.zw_takephoto);
			zWrecord = (Button) findViewById(R.id.zw_record);
			zwViewPager = (ViewPager) zwPreivewLayout.findViewById(R.id.zw_viewpage);
			zwPTTdown  = (ImageView) findViewById(R.id.zw_ptt_down_image);
			zWsetting.setVisibility(View.VISIBLE);
			zWtakephoto.setVisibility(View.VISIBLE);
			zWrecord.setVisibility(View.VISIBLE);
			zwSystemSetting = ((TextView) zwPreivewLayout.findViewById(R.id.zw_system_setting));
			zwParamterSetting = ((TextView) zwPreivewLayout.findViewById(R.id.zw_parameter_setting));
			
			// The size is given in dp, but the padding of 200 and 60 is in raw pixels.
			LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(DensityUtil.dip2px(this,400),DensityUtil.dip2px(this,300));
			zwPreivewLayout.setLayoutParams(params8);
			zwPreivewLayout.setPadding(200, 60, 0, 0);
			// The alpha is 175 of 255, which leaves the pager background partly see-through over
			// the preview. The inner parameter pager gets the same value.
			zwViewPager.getBackground().setAlpha(175);
			recordView2.setBackgroundColor(Color.TRANSPARENT);
			systemSettingView = inflater.inflate(R.layout.zw_systemsetting_layout, null);
			parameterSettingView = inflater.inflate(R.layout.zw_paramtersetting_layout, null);
			zwLogin =(TextView) systemSettingView.findViewById(R.id.zw_Login);
			zwSyncUpload = (TextView) systemSettingView.findViewById(R.id.zw_SyncUpload);
			zwLocation =(TextView) systemSettingView.findViewById(R.id.zw_Local);
			zwAuth = (TextView) systemSettingView.findViewById(R.id.zw_Authentication);
			zwChat = (TextView) systemSettingView.findViewById(R.id.zw_ChatTitle);
			zwSetting = (TextView) systemSettingView.findViewById(R.id.zw_Settings);
			zwCamera = (TextView) parameterSettingView.findViewById(R.id.zw_camera_setting);
			zwExtcam = (TextView) parameterSettingView.findViewById(R.id.zw_Extcam_setting);
			zwVideo = (TextView) parameterSettingView.findViewById(R.id.zw_video_setting);
			zwAudio = (TextView) parameterSettingView.findViewById(R.id.zw_audio_setting);
			zwOsd = (TextView) parameterSettingView.findViewById(R.id.zw_osd_setting);
			zwScrollView = (HorizontalScrollView) parameterSettingView.findViewById(R.id.zw_scrollview_layout);
			zwParamterViewPager = (ViewPager)  parameterSettingView.findViewById(R.id.zw_paramter_viewpage);
			zwParamterViewPager.getBackground().setAlpha(175);
			// Adding system first and parameter second makes them pages 0 and 1, which is what the
			// highlight listener below tests for.
			zwviews.add(systemSettingView);
			zwviews.add(parameterSettingView);
			zwViewPager.setAdapter(zwAdapter);
			// These two lists must stay index-aligned: camera goes with view2, video with view0,
			// audio with view4 and OSD with view5. Adding or reordering one without the other
			// makes changeZW625PointColor and the scroll logic point at the wrong tab.
			zwParamterviews.add(view2);
			zwParamterviews.add(view0);
			zwParamterviews.add(view4);
			zwParamterviews.add(view5);
			zwTotalTextViews.add(zwCamera);
			zwTotalTextViews.add(zwVideo);
			zwTotalTextViews.add(zwAudio);
			zwTotalTextViews.add(zwOsd);
			zwParamterViewPager.setAdapter(zwParamterAdapter);
			// The page arriving in onPageScrolled is the leftmost visible page. While the user
			// drags from page 0 toward page 1, the system tab stays highlighted until page 1
			// settles fully in place.
			zwViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int arg0) {
					
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					if(arg0==0)
					{
						// The colour must be set before setAlpha, because setBackgroundColor
						// installs the drawable that getBackground() then returns. The tab that is
						// not selected becomes transparent.
						zwSystemSetting.setBackgroundColor(Color.parseColor("#00BFFF"));
						zwSystemSetting.getBackground().setAlpha(175);
						zwParamterSetting.setBackgroundColor(Color.TRANSPARENT);
					}
					else if(arg0==1)
					{
						zwSystemSetting.setBackgroundColor(Color.TRANSPARENT);
						zwParamterSetting.setBackgroundColor(Color.parseColor("#00BFFF"));
						zwParamterSetting.getBackground().setAlpha(175);
					}
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});
			// This keeps the horizontal tab strip following the parameter pages as the user
			// swipes.
			zwParamterViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int arg0) {
					
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					// The tab strip scrolls fully left at page 1 and fully right at size()-2. If
					// zwTotalTextViews holds only the four tabs added above, size()-2 is 2, so the
					// audio page scrolls it right while the camera and OSD pages leave it where it
					// is.
					changeZW625PointColor(arg0);
					if(arg0==1) zwScrollView.fullScroll(View.FOCUS_LEFT);
					else if(arg0==zwTotalTextViews.size()-2) zwScrollView.fullScroll(View.FOCUS_RIGHT);
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});
			
		}

		// Page view8 holds the gas threshold fields. They are bound and filled on every model,
		// after any JW7127 setup.
		oxygenmin = (EditText)view8.findViewById(R.id.edit_oxygenmin);
		oxygenmax = (EditText)view8.findViewById(R.id.edit_oxygenmax);
		methanemin= (EditText)view8.findViewById(R.id.edit_methanemin);
		methanemax= (EditText)view8.findViewById(R.id.edit_methanemax);
		carbonMonoxidemin= (EditText)view8.findViewById(R.id.edit_carbonMonoxidemin);
		carbonMonoxidemax= (EditText)view8.findViewById(R.id.edit_carbonMonoxidemax);
		// Appending an empty string turns each stored number into the field text; a stored 19, for
		// example, shows as "19".
		oxygenmin.setText(mpu.getPreviewEntity().getOxygenmin()+"");
		oxygenmax.setText(mpu.getPreviewEntity().getOxygenmax()+"");
		methanemin.setText(mpu.getPreviewEntity().getMethanemin()+"");
		methanemax.setText(mpu.getPreviewEntity().getMethanemax()+"");
		carbonMonoxidemin.setText(mpu.getPreviewEntity().getCarbonMonoxidemin()+"");
		carbonMonoxidemax.setText(mpu.getPreviewEntity().getCarbonMonoxidemmax()+"");
		// Edits to the min fields and the max fields go through text watchers. Only the max fields
		// also commit on the keyboard Done action below.
		oxygenmin.addTextChangedListener(oxygenminwatcher);
	    oxygenmax.addTextChangedListener(oxygenmaxwatcher);
	    // Other keyboard actions return false, so default handling still runs for them. Done
	    // returns true whether or not the value was stored.
	    oxygenmax.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE){
					// A blank or whitespace-only min or max field counts as 0. The min is parsed
					// as a long and then cast to int.
					int min = !oxygenmin.getText().toString().trim().equals("")? (int) Long.parseLong(oxygenmin.getText().toString().trim()):0;
					int max = !oxygenmax.getText().toString().trim().equals("")? Integer.parseInt(oxygenmax.getText().toString().trim()):0;
					// The max must be strictly greater than the min. With min 19, a max of 19
					// shows the ShouldOverMin toast and nothing is stored, while a max of 23 is
					// saved and the keyboard closes.
					if(max<=min) MPUToast.makeText(VideoPreviewActivity.this, getString(R.string.ShouldOverMin), Toast.LENGTH_SHORT).show();
					else{
						mpu.getPreviewEntity().setOxygenmax(max);
						// The keyboard closes only on a successful save, so after the toast the
						// user can keep editing.
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(oxygenmax.getWindowToken(), 0);
					}
					return true;
					}
				return false;
			}
		});
	    
	    methanemin.addTextChangedListener(methaneminwatcher);
	    methanemax.addTextChangedListener(methanemaxwatcher);
	    // Same Done handling as oxygen, using the methane fields and setMethanemax. Blank methane
	    // fields count as 0.
	    methanemax.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE){
					int min = !methanemin.getText().toString().trim().equals("")? (int) Long.parseLong(methanemin.getText().toString().trim()):0;
					int max = !methanemax.getText().toString().trim().equals("")? Integer.parseInt(methanemax.getText().toString().trim()):0;
					if(max<=min) MPUToast.makeText(VideoPreviewActivity.this, getString(R.string.ShouldOverMin), Toast.LENGTH_SHORT).show();
					else{
						mpu.getPreviewEntity().setMethanemax(max);
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(methanemax.getWindowToken(), 0);
					}
					
					return true;
					}
				return false;
			}
		});
	    
	    carbonMonoxidemin.addTextChangedListener(carbonMonoxideminwatcher);
	    carbonMonoxidemax.addTextChangedListener(carbonMonoxidemaxwatcher);
	    // Same Done handling again, storing through setCarbonMonoxidemmax.
	    carbonMonoxidemax.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE){
					int min = !carbonMonoxidemin.getText().toString().trim().equals("")? (int) Long.parseLong(carbonMonoxidemin.getText().toString().trim()):0;
					int max = !carbonMonoxidemax.getText().toString().trim().equals("")? Integer.parseInt(carbonMonoxidemax.getText().toString().trim()):0;
					if(max<=min) MPUToast.makeText(VideoPreviewActivity.this, getString(R.string.ShouldOverMin), Toast.LENGTH_SHORT).show();
					else{
						mpu.getPreviewEntity().setCarbonMonoxidemmax(max);
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(carbonMonoxidemax.getWindowToken(), 0);
					}
					return true;
					}
				return false;
			}
		});
	    
	    // The SurfaceView is always bound, but the callback is attached only on devices where
	    // Utils.isMI5AndMIUIV9() is true.
	    surface = (SurfaceView) findViewById(R.id.surface);
	    // The callback does nothing but log each surface lifecycle event at error level under the
	    // tag VideoPreviewActivity.
	    if (Utils.isMI5AndMIUIV9()) {
	    	surface.getHolder().addCallback(new SurfaceHolder.Callback() {

				@Override
				public void surfaceDestroyed(SurfaceHolder arg0) {
					Log.e("VideoPreviewActivity", "surfaceDestroyed");
				}

				@Override
				public void surfaceCreated(SurfaceHolder arg0) {
					Log.e("VideoPreviewActivity", "surfaceCreated");
				}

				@Override
				public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
					Log.e("VideoPreviewActivity", "surfaceChanged");
				}
			});
		}
	}

	// ---- from VideoPreviewActivity.12.java ----
	private InputMethodManager imm;
	public Button zWsetting,zWtakephoto,zWrecord;
	/**
	 * While zwVisible is true, a back press on one model removes this layout from viewGroupMain
	 * and clears the flag instead of running any exit logic.
	 */
	private View zwPreivewLayout;
	/**
	 * Held from its registration with the process manager until the FTP callback finishes the
	 * upload, then removed and cleared.
	 */
	private FtpProcess process;

	private ArrayList<TextView> zwTotalTextViews = new ArrayList<TextView>();
	private ViewPager zwViewPager;
	private ViewPager zwParamterViewPager;
	// Pages and views of the ZW settings pager that initView builds
	private ArrayList<View> zwviews;
	private ViewPagerAdapter zwAdapter;
	private View zwLoginView;
	private HorizontalScrollView zwScrollView;
	private TextView zwSystemSetting,zwParamterSetting;
	private TextView zwLogin,zwSyncUpload,zwLocation,zwAuth,zwChat,zwSetting;
	private TextView zwCamera,zwExtcam,zwVideo,zwAudio,zwOsd;
	private boolean zwVisible = false;
	
	private void initDate(){
		mButtonTransfer.setOnClickListener(this); 
		// A long press opens the transfer panel: photo, record, audio and scan switches and the transfer flags.
		mButtonTransfer.setOnLongClickListener(new View.OnLongClickListener() {
			@Override
			public boolean onLongClick(View v) {
				new TransferPopwindow(VideoPreviewActivity.this).showAtLocation(mLayoutBottom, Gravity.RIGHT, 0, 0);
				return true;
			}
		});
		views.add(view2);
		views.add(view0);
		views.add(view3);
		views.add(view4);
		views.add(view5);
		boolean getshowgastest = mpu.getPreviewEntity().getshowgastest();//判断气体检测是否显示
		if((Build.MODEL.equals("4G_camera")||Build.MODEL.equals(""))&&getshowgastest)//如果是4G机器
			views.add(view8);

		if(!Utils.isMobilePhone() && !Build.MODEL.equals("4G_camera") && !Build.MODEL.equals(""))//非手机的视频配置项
			views.add(view7);
	
		select_view_show();
		wifiIPCAudioCheckBox.setChecked(mpu.getPreviewEntity().isWifiIPCAudioRecorder());
		mViewPager.setAdapter(mAdapter);
		mImageViewCamera.setOnClickListener(this);
		mImageViewFlash.setOnClickListener(this);

		mAdvanced.setOnClickListener(this);
		previewControl.initConfigFlash(mImageViewFlash);
		itemCamera.setOnItemClick(new ItemClick());
		itemCameraRotate.setOnItemClick(new ItemClick());
		itemResolution.setOnItemClick(new ItemClick());
		itemOSDType.setOnItemClick(new ItemClick());
		itemOSD.setOnItemClick(new ItemClick());
		itemOSDRender.setOnItemClick(new ItemClick());
		itemExtcamType.setOnItemClick(new ItemClick());
		itemExtcamResolution.setOnItemClick(new ItemClick());
		itemExtcamFps.setOnItemClick(new ItemClick());
		itemExtcamExposureMode.setOnItemClick(new ItemClick());
		itemEncoder.setOnItemClick(new ItemClick());
		itemChannelNumber.setOnItemClick(new ItemClick());
		itemBitrate.setOnItemClick(new ItemClick());
		itemFormat.setOnItemClick(new ItemClick());
		itemColor.setOnItemClick(new ItemClick());
		itemRender.setOnItemClick(new ItemClick());
				
		if(Utils.isOurZFY() || Build.MODEL.equals("")){
			//打开蓝牙通话的设置选项
			switchItemAudioViaBT.setVisibility(View.VISIBLE);
			switchItemAudioViaBT.setContent(mpu.isAudioViaBT());	
		}
		switchItemAudioViaBT.setOnSwitchItemCheckedChangeListener(new SwtichItemChange());
		switchItemComparison.setOnSwitchItemCheckedChangeListener(new SwtichItemChange());
		switchItemFaceList.setOnSwitchItemCheckedChangeListener(new SwtichItemChange());
		switchItemRecognit.setOnSwitchItemCheckedChangeListener(new SwtichItemChange());
		switchItemFaceSave.setOnSwitchItemCheckedChangeListener(new SwtichItemChange());
		
		previewControl.setRateSeekBar(mRateSeekBarRelative);
		previewControl.setFrameSeekBar(mFrameSeekBarRelative);

		mCameraAdapter = previewControl.cameraDateSet(mCameraList,itemCamera);
		if(!mCameraAdapter.isEnabled(1))
			itemCamera.setVisibility(View.GONE);
		
		if(Utils.isZW())
			itemCamera.setVisibility(View.GONE);
		
		setZoomShow(mpu.getCameraIndex()-1);		
				
		mCameraList.setOnItemClickListener(this);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		
		previewControl.patchPhotoOSDConfigure();
		if(Build.MODEL.equals("")){
			disableViewVideo.setOnClickListener(this);
			disableViewCamera.setOnClickListener(this);
			disableViewAudio.setOnClickListener(this);
			disableViewExtCam.setOnClickListener(this);
		}		
		if(Build.MODEL.equals("") || Utils.isZW()){
			mMenu.setOnClickListener(this);
			mTakephoto.setOnClickListener(this);
			mSetting.setOnClickListener(this);
			if(Utils.isZW()){
				settingTextView.setOnClickListener(this);
				menuTextView.setOnClickListener(this);
				mSeekbarAppend.setOnClickListener(this);
				mSeekbarSubtract.setOnClickListener(this);
			}
		}
		if(Build.MODEL.equals("")){
			zWsetting.setOnClickListener(this);
			zWtakephoto.setOnClickListener(this);
			zWrecord.setOnClickListener(this);
			zwSystemSetting.setOnClickListener(this);
			zwParamterSetting.setOnClickListener(this);
			
			zwLogin.setOnClickListener(this);
			zwSyncUpload.setOnClickListener(this);
			zwLocation.setOnClickListener(this);
			zwAuth.setOnClickListener(this);
			zwChat.setOnClickListener(this);
			zwSetting.setOnClickListener(this);
			
			zwCamera.setOnClickListener(this);
			zwExtcam.setOnClickListener(this);
			zwVideo.setOnClickListener(this);
			zwAudio.setOnClickListener(this);
			zwOsd.setOnClickListener(this);
		}
	} 
	
	public void setFaceSwitchEnable(boolean enable){
		switchItemRecognit.setEnable(enable);
		switchItemComparison.setEnable(enable);
		if(enable&& (mpu.getFaceParam().bFaceDetection==1)){
			faceMask.setVisibility(View.VISIBLE);
		}
		else{
			faceMask.setVisibility(View.INVISIBLE);
			detectList.clearAll();
			detectList.refreshList();
		}
	}
	private void select_view_show() {
		views.remove(view3); //去掉日志信息
		hideDialog.removeColorAndFormatPoint(); 
	}
	
	private void setAudioRecordFromBluetoothEnable(){
		if(null == mConnection) return;
		mConnection.getService().audioPlayerConfigure();
	}
	

	@Override
	public void onClick(View view) {
		Intent intent =  new Intent();
		if(view.getId() == mButtonTransfer.getId()){
			if(mpu.getPreviewEntity().getPlatform() == 2){//Onvif协议,单独处理
				if(mButtonTransfer.getText().toString().equals(getString(R.string.Start))){
					//获取Onvif相关数据同时开启服务端
					if(0 == mConnection.ctrlOnvifServer("onvif_server_start", mpu.getOnvifParam(VideoPreviewActivity.this))){
						mButtonTransfer.setText(getString(R.string.Close));
						bTran = true;
						loginEnable(true);//由于登录无返回值,此处直接判0默认为成功
					}else{
						Toast.makeText(VideoPreviewActivity.this, getString(R.string.StartFail), Toast.LENGTH_SHORT).show();
					}
				}else{//Onvif服务关闭
					int ret = mConnection.ctrlOnvifServer("onvif_server_stop",null);
					Log.d("VideoPreviewActivity", "关闭Onvif : " + ret);
					mButtonTransfer.setText(getString(R.string.Start));
					onvifUrlText.setVisibility(View.GONE);
					bTran = false;
					loginEnable(false);
				}
				return;
			}
			
			if(bTran)//当前正在传输数据
				new Transmission(this, mTextViewTransferInfo, mButtonTransfer, mConnection,mImageViewWait).show();
			else {
				
				bManaualOffLine = false;
				loginMPU();			
			}				
		}
		if(view.getId() == mImageViewFlash.getId()){
			previewControl.imageFlashClick(mImageViewFlash,mConnection);
		}		
		if(view.getId() == mImageViewCamera.getId()){
			
		}
		if(view.getId() == mAdvanced.getId()) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			VideoParamsPopupWindow videoParamsPopupWindow=new VideoParamsPopupWindow(
					VideoPreviewActivity.this,
					DensityUtil.dip2px(VideoPreviewActivity.this, 250),dm.heightPixels);
			videoParamsPopupWindow.showAtLocation(mLayoutBottom,
					Gravity.RIGHT, 0, 0);
		}	
		if(Build.MODEL.equals("") &&
				(view.getId() == disableViewVideo.getId() || view.getId() == disableViewCamera.getId()
				|| view.getId() == disableViewAudio.getId() || view.getId() == disableViewExtCam.getId())) {
			Toast.makeText(getApplicationContext(), R.string.logoutModifyInformationAndResolution, Toast.LENGTH_SHORT).show();
		}
		
		if(Build.MODEL.equals("") || Utils.isZW()){
			if(view.getId() == mMenu.getId() || view.getId() == menuTextView.getId()){				
				bottomDialog.bHide = false;
				bottomDialog.popupDialogShow(true);
				dialogManage.chageDisplay();
				bottomDialog.imageButton.startAnimation(bottomDialog
						.getRotateAnimation(0, 45));
				// 底部滑出窗口出现
				DialogBroadCast.sendDialogBroadCast("bottom_show",
						getApplicationContext());				

			}
			if(view.getId() == mTakephoto.getId()){
				isSavePhoto(true);
			}
			if(view.getId() == mSetting.getId() || view.getId() == settingTextView.getId()){
				showPop();
			}
			if(view.getId() == mSeekbarAppend.getId()){
				mZoomSeekBar.setProgress(mZoomSeekBar.getProgress() + 1);        //放大
			}
			if(view.getId() == mSeekbarSubtract.getId()){	
				mZoomSeekBar.setProgress(mZoomSeekBar.getProgress() - 1);       //缩小
				
			}
		}
		
		
		if(Build.MODEL.equals("")){	
			if(view.getId() == zWsetting.getId()) {
				if(zwVisible){
					viewGroupMain.removeView(zwPreivewLayout);
					zwVisible = false;
				}
				else{				
					viewGroupMain.addView(zwPreivewLayout);
					zwVisible = true;
				}
			}
			if(view.getId() == zWtakephoto.getId()) {
				isSavePhoto(true);
			}
			if(view.getId() == zWrecord.getId()) {
				isRecord();
			}
			if(view.getId() == zwSystemSetting.getId()) {
				
				zwViewPager.setCurrentItem(0);
				zwSystemSetting.setBackgroundColor(Color.parseColor(""));
				zwSystemSetting.getBackground().setAlpha(175);
				zwParamterSetting.setBackgroundColor(0);
			}
			if(view.getId() == zwParamterSetting.getId()) {
				
				zwViewPager.setCurrentItem(1);
				zwSystemSetting.setBackgroundColor(0);
				zwParamterSetting.setBackgroundColor(Color.parseColor(""));
				zwParamterSetting.getBackground().setAlpha(175);
			}
			if(view.getId() == zwLogin.getId()) {
				intent.setClass(VideoPreviewActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			if(view.getId() == zwSyncUpload.getId()) {
				intent.setClass(VideoPreviewActivity.this, FileSyncActivity.class);
				startActivity(intent);
			}
			if(view.getId() == zwLocation.getId()) {
				intent.setClass(VideoPreviewActivity.this, LocalActivity.class);
				startActivity(intent);
			}
			if(view.getId() == zwAuth.getId()) {
				intent.setClass(VideoPreviewActivity.this, AuthenticaActivity.class);
				startActivity(intent);
			}
			if(view.getId() == zwChat.getId()) {
				intent.setClass(VideoPreviewActivity.this, ChatActivity.class);
				startActivity(intent);
			}
			if(view.getId() == zwSetting.getId()) {
				intent.setClass(VideoPreviewActivity.this, SettingsActivity.class);
				startActivity(intent);
			}
			if(view.getId() == zwCamera.getId()||view.getId() == zwExtcam.getId()
				||view.getId() == zwVideo.getId()||view.getId() == zwAudio.getId()||
				view.getId() == zwOsd.getId()) {
				int index = 0;
				for(int i = 0; i < zwTotalTextViews.size();i++){
					if(view.getId() == zwTotalTextViews.get(i).getId()){
						index = i;
					}
				}
				zwParamterViewPager.setCurrentItem(index);
			}
		}
	}
	
	public void flashSet()
	  {if (mpu.getPreviewEntity().isbFlash()) {
		previewControl.openFlash(mConnection);
	      }}
	
	public void showLoginSuccessImage(boolean bShow){
		if(bShow)
		{
			loginSuccessImage.setVisibility(View.VISIBLE);
		}
		else
		{
			loginSuccessImage.setVisibility(View.GONE);
		}
	}
	
	public void logoutMPU() {
		new Transmission(this, mTextViewTransferInfo, mButtonTransfer, mConnection,mImageViewWait).logout();
	}
	
	public void loginMPU(){
		MPULanguage.LanguageSet(this);
		if(!bAuthStatus())
			return;
		if(previewControl.loginServer()){
			ConnectHandler.login(mpu);
			bTran = true;
			loginEnable(true);
			mImageViewWait.setVisibility(View.VISIBLE);
			previewControl.waitAnimation(mImageViewWait);
			mButtonTransfer.setText(getString(R.string.Cancel));
			LoginActivity.setTyLoginBtnText(getString(R.string.login_ing));
			LoginProcess process = new LoginProcess(this);
			process.setOnLoginResult(new LoginProcess.OnLoginResult() {
				@Override
				public void onLoginResult(boolean result) {
					mImageViewWait.clearAnimation();
					if(result) {
						Pelco_d_StatusControl.pelco_d_control(new byte[]{});
						mImageViewWait.setVisibility(View.GONE);
					    mButtonTransfer.setText(getString(R.string.StopTransmission));
					    showLoginSuccessImage(true);
					    LoginActivity.setTyLoginBtnText(getString(R.string.StopTransmission));
					    LoginActivity.tyLoginSuccess = true;
					    if(!mpu.isUploading()){//保证已经在上传的文件不重复开定时器													
							//登录成功后同步上次未成功上传完或未上传完的文件
							FileSyncUtils fsu = FileSyncUtils.getFileSyncUtilsInstance(VideoPreviewActivity.this);
							fsu.startTimer();
						}
						
					    if(Build.MODEL.equals("") && "".equals("")){//取到ip和端口号并重新赋值
							 		
					    	mpu.getConnect().setOldServerIpAndPort(mpu.getServerParam().szServerAddr, mpu.getServerParam().iServerPort);
					    	Log.i("ConnectAndroidServer", "登录成功! szServerAddr = " + mpu.getServerParam().szServerAddr +
					    					"  iServerPort = " + mpu.getServerParam().iServerPort);
					    }
				     }
				     else {
				    	 if(bManaualOffLine) return;
				    	 Pelco_d_StatusControl.pelco_d_control(new byte[]{});
				    	 mImageViewWait.setVisibility(View.GONE);
				    	 mButtonTransfer.setText(getString(R.string.StartTransmission));
				    	 LoginActivity.setTyLoginBtnText(getString(R.string.StartTransmission));
				    	 bTran = false;
				    	 loginEnable(result);
				    	 
				    	 Utils.sendMessageDelayed(handler, 0, 5000);
				    	 
				    	 showLoginSuccessImage(false);
				    	 LoginActivity.tyLoginSuccess = false;
				    	 
				    	 if(Build.MODEL.equals("") && !"".equals("")){//关闭闪灯以及蓝灯
				    		 HyteraLedControl.stopBlueFlash(getApplicationContext());
				    		 HyteraLedControl.stopBlueLed(getApplicationContext());
				    	 }
				     } 
				}
			});
			mConnection.getProcessManager().addProcess(process);
			System.out.println(mpu.getServerParam());
			System.out.println(mpu.getFaceParam());
		}
	}

	// ---- from VideoPreviewActivity.13.java ----
	/*
	 * Drives the capture screen. Actions for video recording, audio recording, snapshots, burst shots
	 * and file marking first check external-storage writability and the storage strategy. They then
	 * either post a numeric message to handler or call previewControl, mpuSavaJPG or mConnection
	 * directly. Record, audio and single-shot saving share one debounce timestamp, btnClickTime, so a
	 * press too close to the last accepted one is dropped. Starting audio first stops video, and
	 * starting video first stops audio. Overlay views are shown or hidden to block controls while
	 * capture is active, and the two exitSystem variants release device-specific hardware and end open
	 * recordings.
	 */
	/**
	 * Capture state is read from mpu's preview entity on every call rather than cached; only bTran,
	 * bPresShutter and btnClickTime are kept on the instance.
	 */

	/**
	 * Returns true only for AUTH_STATUS_SUCCESS; every other status shows a short toast and
	 * returns false. Failed, check-error and timeout have their own strings, and any other status
	 * appends AuthError's text for that code after a '>' separator. The listed models use the
	 * horizontal toast variant.
	 */
	private boolean bAuthStatus() {
		AuthEntity authEntity = this.mpu.getAuthEntity();
		if (authEntity.getAuthStatus() == AuthEntity.AUTH_STATUS_SUCCESS) {

			return true;

		} else if (authEntity.getAuthStatus() == AuthEntity.AUTH_STATUS_FAILED) {

			if(Build.MODEL.equals("4G_camera") || Build.MODEL.equals("JW7127") || Build.MODEL.equals("ZW05")){
				OrientationToast.makeTextForHorizontal(
						this,
						getString(R.string.AuthFailed),
						Toast.LENGTH_SHORT).show();
			}else{
				OrientationToast.makeText(
						this,
						getString(R.string.AuthFailed),
						Toast.LENGTH_SHORT).show();
			}

		} else if (authEntity.getAuthStatus() == AuthEntity.AUTH_STATUS_CHECK_ERROR) {

			if(Build.MODEL.equals("4G_camera") || Build.MODEL.equals("JW7127") || Build.MODEL.equals("ZW05")){
				OrientationToast.makeTextForHorizontal(
						this,
						getString(R.string.AuthCheckError),
						Toast.LENGTH_SHORT).show();
			}else {
				OrientationToast.makeText(
						this,
						getString(R.string.AuthCheckError),
						Toast.LENGTH_SHORT).show();
			}

		} else if (authEntity.getAuthStatus() == AuthEntity.AUTH_STATUS_TIMEOUT) {

			if(Build.MODEL.equals("4G_camera") || Build.MODEL.equals("JW7127") || Build.MODEL.equals("ZW05")){
				OrientationToast.makeTextForHorizontal(
						this,
						getString(R.string.AuthTimeOut),
						Toast.LENGTH_SHORT).show();
			}else {
				OrientationToast.makeText(
						this,
						getString(R.string.AuthTimeOut),
						Toast.LENGTH_SHORT).show();
			}

		} else {

			getString(R.string.certification);
			String message = getString(R.string.AuthFailed)
					+ ">"
					+ AuthError.getInstance(this).getError(
					authEntity.getAuthStatus());

			if(Build.MODEL.equals("4G_camera") || Build.MODEL.equals("JW7127") || Build.MODEL.equals("ZW05")){
				OrientationToast.makeTextForHorizontal(
						this,
						message,
						Toast.LENGTH_SHORT).show();
			}else {
				OrientationToast.makeText(
						this,
						message,
						Toast.LENGTH_SHORT).show();
			}

		}

		return false;
	}

	/**
	 * true shows all four overlays. false always hides the video and audio overlays, but keeps the
	 * camera and external-camera overlays while recording or pre-recording. It also sets the
	 * default info text to GONE, so the text stops taking layout space.
	 */
	public void loginEnable(boolean bEnable) {

		if (bEnable) {
			disableViewVideo.setVisibility(View.VISIBLE);
			disableViewCamera.setVisibility(View.VISIBLE);
			disableViewAudio.setVisibility(View.VISIBLE);
			disableViewExtCam.setVisibility(View.VISIBLE);
		} else {
			disableViewVideo.setVisibility(View.INVISIBLE);
			disableViewAudio.setVisibility(View.INVISIBLE);

			if (!mpu.getPreviewEntity().isRecord() && !mpu.getPreviewEntity().isPreRecord()) {
				disableViewCamera.setVisibility(View.INVISIBLE);
				disableViewExtCam.setVisibility(View.INVISIBLE);
			}

			defaultConfInfoTV.setVisibility(View.GONE);
		}
	}
	/**
	 * Unlike the other overlay methods, this one consults no capture state: true shows both
	 * overlays and false hides both.
	 */
	public void changeEncoderParamEnable(boolean bEnable) {
		if (bEnable) {
			disableResolutionView.setVisibility(View.VISIBLE);
			disableFrameLayoutView.setVisibility(View.VISIBLE);
		} else {
			disableResolutionView.setVisibility(View.INVISIBLE);
			disableFrameLayoutView.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * Showing the overlays also makes the audio checkbox unclickable. Hiding re-enables the
	 * checkbox unconditionally, but the camera overlays stay while bTran is set or pre-recording
	 * is on.
	 */
	public void switchCameraEnable(boolean bEnable) {
		if (bEnable) {
			wifiIPCAudioCheckBox.setClickable(false);
			disableViewCamera.setVisibility(View.VISIBLE);
			disableViewExtCam.setVisibility(View.VISIBLE);
		} else {
			wifiIPCAudioCheckBox.setClickable(true);
			

			if (!bTran && !mpu.getPreviewEntity().isPreRecord()) {
				disableViewCamera.setVisibility(View.INVISIBLE);
				disableViewExtCam.setVisibility(View.INVISIBLE);
			}
		}
	}
	
	
	/**
	 * On hide, the external-camera overlay always goes away, while the camera overlay is kept
	 * during recording or while bTran is set.
	 */
	private void setExtCamEnableForPreRecord(boolean bEnable) {
		
		if (bEnable) {
			disableViewCamera.setVisibility(View.VISIBLE);
			disableViewExtCam.setVisibility(View.VISIBLE);

		} else {

			if (!mpu.getPreviewEntity().isRecord() && !bTran) {
				disableViewCamera.setVisibility(View.INVISIBLE);
			}
			
			disableViewExtCam.setVisibility(View.INVISIBLE);

		}
	}


	/**
	 * Posts -1 when recording and -2 when audio is running, and both can be posted in one call.
	 * The Handler queues them, so the stops run after this method returns.
	 */
	public void endRecordOrAudioMPUExit() {
		if (mpu.getPreviewEntity().isRecord()) {
			Message message = new Message();
			message.what = -1;
			handler.sendMessage(message);
		}

		if (mpu.getPreviewEntity().isAudio()) {
			Message message = new Message();
			message.what = -2;

			handler.sendMessage(message);
		}
	}
	
	/**
	 * Runs in a fixed order: device-specific lasers, IR motors and LEDs; the continuous-photo
	 * timer; logout; GPIOs and backlight; the face-detect overlay; the queued record and audio
	 * stops; and finally finish().
	 */
	public void exitSystem() {
		if(Build.MODEL.equals("len6737t_36_n")){
			WtWdPowerUtils.setLaserPower(this, false);
			TyIrMotor.stopTimer();
		}
		if(Build.MODEL.equals("DX03")){
			YCIrMotor.stopTimera();
            Intent intent = new Intent();
            intent.setAction("com.meig.leds");
            intent.putExtra("LED_MODE", "infra-led");
            intent.putExtra("LED_STATE",false);
            getApplicationContext().sendBroadcast(intent);
		}

	    /*终止连拍子线程*/
		if(mpu.getPreviewEntity().isContinuousPhoto()){
			ContinuousPhoto continuousPhoto = ContinuousPhoto.getInstance(mpu.getPreviewActivity());
			continuousPhoto.stopContinuousPhotoTimer();
		}
		
		ConnectHandler.logout(this);
		// Platform value 2 is the only case that stops the ONVIF server.
		if (mpu.getPreviewEntity().getPlatform() == 2) {
			mConnection.ctrlOnvifServer("onvif_server_stop", null);
		}
		
		
		if (Build.MODEL.equals("4G_camera")) {
			InstkGpioControl.closeGpio("147");
			InstkGpioControl.closeGPIO("GPIO64", VideoPreviewActivity.this);
			InstkGpioControl.closeGpio("132");
			InstkGpioControl.closeGpio("87");
			if (Utils.isInstk2()) {
				setBacklightBrightness(255);
			}
		}
		
		detectList.removeView();
		endRecordOrAudioMPUExit();
		// On this model, a storage-capacity alert raised during recording is reset on exit, and
		// its dialog is closed only if one is open.
		if (Build.MODEL.equals("msm8953 for arm64")
				&& mpu.getPreviewEntity().isRecord()) {
			if (HyteraStorageCapacityControl.isHyteraAlertState()) {

				if (mpu.getPreviewEntity().getDialogStatus()) {
					Utils.closeDialog(mConnection, mpu.getServerParam());
				}
				HyteraStorageCapacityControl.setHyteraAlertState(false);

			}
		}

		       /*关闭激光灯*/
		if(Build.MODEL.equals("T6A") && ExLaserControl.STATE_LASER){
			ExLaserControl.switchLaserState();
		}
		
		// finish() only schedules teardown, so the delayed message below is still sent afterwards.
		finish();

		if (Build.MODEL.equals("msm8953 for arm64")) {
			// Sleeping on a separate thread keeps the UI thread free; message 170 reaches handler
			// about 1.5 s after finish().
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(1500); // 延迟1.5秒
						Message msg = new Message();
						msg.what = 170;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.getMessage();
					}
				}
			}).start();
		}
	}


	/**
	 * Unlike exitSystem(), this stops record and audio directly through previewControl instead of
	 * posting messages, raises END_RECORD and END_AUDIO notifications, and never calls finish().
	 * bShutdown only decides whether a shutdown action is logged.
	 */
	public void exitSystem(boolean bShutdown) {
		if (Build.MODEL.equals("4G_camera")) {
			InstkGpioControl.closeGpio("147");
			InstkGpioControl.closeGPIO("GPIO64", VideoPreviewActivity.this);
			InstkGpioControl.closeGpio("132");
			InstkGpioControl.closeGpio("87");
			if (Utils.isInstk2()) {
				setBacklightBrightness(255);
			}
		}

		detectList.removeView();

		if (mpu.getPreviewEntity().isRecord()) {
			previewControl.recordEvent();
			EventWarningNotification.WarningNotification(
					EventWarningNotification.ActionEvent.END_RECORD,
					mpu.getCameraIndex());
			// Re-evaluates the camera overlays now that recording has been stopped.
			switchCameraEnable(false);
		}
		if (mpu.getPreviewEntity().isAudio()) {
			previewControl.endAudioRecordEvent();
			EventWarningNotification.WarningNotification(
					EventWarningNotification.ActionEvent.END_AUDIO,
					mpu.getCameraIndex());
		}

		if (Build.MODEL.equals("msm8953 for arm64")) {
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						Thread.sleep(1500); // 延迟1.5秒
						Message msg = new Message();
						msg.what = 170;
						handler.sendMessage(msg);
					} catch (Exception e) {
						e.getMessage();
					}
				}
			}).start();
		} else {
			onDestroy();
		}

		// Runs right after the branch above, so on the listed model it runs before message 170 is
		// posted.
		previewControl.endProcessingFileAndInsertInfoToDB();

		if (bShutdown) {
			MPULog.Info(this, getClass(),
					MPULog.MessageType.ACTION, "关机");
		}
	}
	
	/**
	 * Toggles audio recording. The press is rejected inside the debounce window, or while
	 * recording with extended recording on; these rejections leave btnClickTime unchanged.
	 * Starting needs writable storage, a connection and storage-strategy approval, and posts -1 to
	 * stop any video before posting 2. Stopping posts -2.
	 */
	public void isAudio() {
		// Example: if the last accepted press was at t=10000 ms, a press at 10800 is ignored (800
		// ≤ 800), while one at 10801 passes.
		if ((System.currentTimeMillis() - btnClickTime) <= 800L
				&& btnClickTime != 0) {
			return;
		}

		if(mpu.getPreviewEntity().isRecord() && mpu.getPreviewEntity().isbExtendRecord()){
			MPUToast.makeText(
					this,
					getString(R.string.prohibitionOfAudio),
					Toast.LENGTH_SHORT).show();
			return;
		}
		btnClickTime = System.currentTimeMillis();
		if (!mpu.getPreviewEntity().isAudio()) {
			if (mExternalStorageWriteable) {
				// This return comes after btnClickTime was updated, so the rejected press still
				// restarts the debounce window.
				if (mpu.getmConnection() == null) {
					return;
				}

				if (mpu.getPreviewEntity().isRecord()) {
					// Posted before message 2 on the same handler, so the stop is dequeued before
					// the start.
					Message message = new Message();
					message.what = -1;

					handler.sendMessage(message);
				}

				if (previewControl.getStorageStrategyControl().isStorage()) {
					Message message = new Message();
					message.what = 2;

					handler.sendMessage(message);
				} else {
					EventWarningNotification
							.WarningNotification(
									EventWarningNotification.StorageExceptionEvent.STORAGE_INSUFFICIENT,
									0);
				}

			} else {
				EventWarningNotification
						.WarningNotification(
								EventWarningNotification.StorageExceptionEvent.AUDIO_STORAGE_ERROR,
								0);
			}
		} else {
			Message message = new Message();
			message.what = -2;

			handler.sendMessage(message);

			if (Build.MODEL.equals("msm8953 for arm64")) {
				EventWarningNotification
						.WarningNotification(
								EventWarningNotification.ActionEvent.END_AUDIO,
								mpu.getCameraIndex());
			}
		}
	}

	/**
	 * Mirrors isAudio: starting posts -2 to stop audio, then 1; stopping posts -1. The
	 * directory-state text is refreshed at the end even when starting was refused for storage
	 * reasons; only the null-connection case skips it.
	 */
	public void isRecord() {
		if ((System.currentTimeMillis() - btnClickTime) <= 800L
				&& btnClickTime != 0) {
			return;
		}
		if(Build.MODEL.equals("msm8953 for arm64") && "VM750".equals("")){
			if (isPowerLow) {
				return;
			}
		}
		btnClickTime = System.currentTimeMillis();
		if (!mpu.getPreviewEntity().isRecord()) {
			if (mExternalStorageWriteable) {
				if (mpu.getmConnection() == null) {
					return;
				}

				if (mpu.getPreviewEntity().isAudio()) {
					Message message = new Message();
					message.what = -2;

					handler.sendMessage(message);
				}

				if (previewControl.getStorageStrategyControl().isStorage()) {
					Message message = new Message();
					message.what = 1;

					handler.sendMessage(message);
				} else {
					EventWarningNotification
							.WarningNotification(
									EventWarningNotification.StorageExceptionEvent.STORAGE_INSUFFICIENT,
									0);
				}

			} else {
				EventWarningNotification
						.WarningNotification(
								EventWarningNotification.StorageExceptionEvent.VIDEO_STORAGE_ERROR,
								0);
			}

		} else {
			Message message = new Message();
			message.what = -1;

			handler.sendMessage(message);
		}

		if(videoPreviewUI.getPreviewWindowInfoView() != null){
			videoPreviewUI.getPreviewWindowInfoView().setDirStateText();
		}

	}

	/**
	 * Camera type 0 during recording or pre-recording, and types 1 and 2 always, queue a
	 * SnapshotProcess and request an external-camera snapshot. Otherwise type 0 saves from the
	 * local camera through mpuSavaJPG. The photo flag, LED flash and START_PHOTO notification
	 * happen only after a successful path. There is no debounce here; isSavePhoto applies it.
	 */
	public void isPhoto(boolean notify) {
		if (mExternalStorageWriteable) {
			boolean isSuccess = false;
			if (previewControl.getStorageStrategyControl().isStorage()) {
				if (mpu.getmConnection() == null) {
					return;
				}

				if (mpu.getCameraType() == 0) {
					if (mpu.getPreviewEntity().isRecord()
							|| mpu.getPreviewEntity().isPreRecord()) {
						mConnection.getProcessManager().addProcess(
								new SnapshotProcess(this));
						mConnection.extcamSnapshot();
						isSuccess = true;
					} else {
						// 停发拍照状态
						if (!bPresShutter) {
							// Example: with maxThreads() 3 and 3 saves in progress, the shot is
							// refused with a toast and bPresShutter stays untouched.
							int available = mpuSavaJPG.currentThreadCount();
							int max = mpuSavaJPG.maxThreads();
							if (available >= max) {
								Log.w(VideoPreviewActivity.class.getSimpleName(),
										"too much threads[" + max + "]" + " is processing!");
								String temp = getString(R.string.TakePictureProcessing);
								OrientationToast.makeText(this, temp,
										Toast.LENGTH_SHORT).show();

							} else {
								// Set before savaPhoto runs, so it stays true even when the save
								// returns false.
								bPresShutter = true;
								if (mpuSavaJPG.savaPhoto(mpu.getBvpu_Camera().getCamera())) {
									isSuccess = true;
								}
							}

						}
					}
				} else if (mpu.getCameraType() == 1 || mpu.getCameraType() == 2) {
					mConnection.getProcessManager().addProcess(
							new SnapshotProcess(this));
					mConnection.extcamSnapshot();
					isSuccess = true;
				}

				if (!isSuccess) {
					return;
				}

				mpu.getPreviewEntity().setPhoto(true);
				if (notify) {
					// 补光灯拍照提示
					if(Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A")
							|| Build.MODEL.equals("T7")    || Build.MODEL.equals("T8")
							|| Build.MODEL.equals("YL-T5")){
						LedControl.redLedFlashOnce();
					}else  if(Build.MODEL.equals("4G_camera")){
						// On this model, the red flash is skipped when the configured height is
						// 1080.
						if(mpu.getCameraParam().height != 1080){
							InstkGpioControl.redGpioFlashOnce(this);
						}
					}else if(Build.MODEL.equals("ZECN_S11")
							|| Build.MODEL.equals("DSJ-AI")
							|| Build.MODEL.equals("DSJ-LVGL1")){
						LedControlForA9ZY.set_leds_state(32896);
					}
					EventWarningNotification.WarningNotification(EventWarningNotification.ActionEvent.START_PHOTO, mpu.getCameraIndex());
				}
			} else {
				EventWarningNotification
						.WarningNotification(
								EventWarningNotification.StorageExceptionEvent.STORAGE_INSUFFICIENT,
								0);
			}
		} else {
			EventWarningNotification
					.WarningNotification(
							EventWarningNotification.StorageExceptionEvent.PHOTO_STORAGE_ERROR,
							0);
		}
	}


	/**
	 * Debounced single shot: the window is 1000 ms on the listed models and when Utils.isZW() is
	 * true, and 800 ms otherwise. Because btnClickTime is shared, a photo right after a record or
	 * audio press is dropped too.
	 */
	public void isSavePhoto(boolean bUIShow) {
		if (Build.MODEL.equals("JW7127") || Build.MODEL.equals("ZW01") || Utils.isZW()) {
			if ((System.currentTimeMillis() - btnClickTime) <= 1000L
					&& btnClickTime != 0) {
				return;
			}
		} else {
			if ((System.currentTimeMillis() - btnClickTime) <= 800L
					&& btnClickTime != 0) {
				return;
			}
		}
		btnClickTime = System.currentTimeMillis();

		isPhoto(bUIShow);
		/*T6A 的连拍开启了录像，进行录像点击控制*/
		if(Build.MODEL.equals("T6A")){
			boolean TakePhotoType = mpu.getPreviewEntity().isContinuousPhoto();
			boolean bExtendRecord = mpu.getPreviewEntity().isbExtendRecord();
			if(TakePhotoType && mpu.getPreviewEntity().isPreRecord() && bExtendRecord){
				Timer timer = new Timer();
				TimerTask timerTask = new TimerTask() {
					@Override
					public void run() {
						isRecord();
						cancel();
					}
				};
				timer.schedule(timerTask,810);//录像时间控制，延迟810ms
			}
		}

	}
	
	/**
	 * Does nothing unless GD burst mode is on. A worker thread runs getBurstPeriodGD() rounds;
	 * each round takes getBurstNumGD() shots, sleeping interval seconds after each, then sleeps
	 * delay seconds. Example: 2 rounds of 3 shots with interval 1 and delay 5 take 6 shots over
	 * about 16 s.
	 */
	public void isBurstShotGD() {
		if (!mpu.getPreviewEntity().isBurstShotModeGD()) {
			return;
		}

		final int delay = mpu.getPreviewEntity().getBurstDelayGD();
		final int interval = mpu.getPreviewEntity().getBurstIntervalGD();

		MPUToast.makeText(this, getString(R.string.ShootBegin), Toast.LENGTH_LONG).show();

		new Thread(new Runnable() {
			@Override
			public void run() {
				// Both loop counts are re-read on every check, so changing them mid-run changes
				// how many shots remain; delay and interval were captured once at the start.
				for (int j = 0; j < mpu.getPreviewEntity().getBurstPeriodGD(); j++) {
					for (int i = 0; i < mpu.getPreviewEntity().getBurstNumGD(); i++) {
						try {
							// Each shot passes through isSavePhoto's debounce. With an interval of
							// 0 s, every shot after the first in a round lands inside the window
							// and is dropped.
							isSavePhoto(true);
							Thread.sleep(interval * 1000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}

					try {
						Thread.sleep(delay * 1000);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}

				// A Looper is prepared on this worker thread so the completion toast can be
				// created off the main thread.
				Looper.prepare();
				MPUToast.makeText(VideoPreviewActivity.this, getString(R.string.BurstShotFinish), Toast.LENGTH_LONG).show();
				Looper.loop();
			}
		}).start();
	}
	
	/**
	 * Local-camera burst. It is refused with a toast during recording or pre-recording and for
	 * camera types 1 and 2. Otherwise it calls mpuSavaJPG.burstShotMode and sets the photo flag
	 * only on success. Unlike isPhoto, it checks neither the connection nor the save-thread limit.
	 */
	private void isBurstShot() {
		if (!mpu.getPreviewEntity().isBurstShotMode()) {
			return;
		}

		if (mExternalStorageWriteable) {
			if (previewControl.getStorageStrategyControl().isStorage()) {
				if (mpu.getCameraType() == 0) {
					if (mpu.getPreviewEntity().isRecord()
							|| mpu.getPreviewEntity().isPreRecord()) {
						OrientationToast
								.makeText(this,
										getString(R.string.NotAllowedBurstShot),
										Toast.LENGTH_SHORT).show();
					} else {
						// 停发拍照状态
						if (!bPresShutter) {
							bPresShutter = true;
							if (mpuSavaJPG.burstShotMode(mpu.getBvpu_Camera().getCamera())) {
								mpu.getPreviewEntity().setPhoto(true);
							}
						}
					}
				} else if (mpu.getCameraType() == 1 || mpu.getCameraType() == 2) {
					OrientationToast.makeText(this, getString(
							R.string.CameraNotSupportedBurstShot),
							Toast.LENGTH_SHORT).show();
				}
			} else {
				EventWarningNotification
						.WarningNotification(
								EventWarningNotification.StorageExceptionEvent.STORAGE_INSUFFICIENT,
								0);
			}
		} else {
			EventWarningNotification
					.WarningNotification(
							EventWarningNotification.StorageExceptionEvent.PHOTO_STORAGE_ERROR,
							0);
		}
	}
	
	/**
	 * Acts only while audio or video is recording, and flips the application's file-mark flag. If
	 * the flag was set, it is cleared and 176 is posted, with CANCEL_FILE on one model. Otherwise
	 * it is set and 173 is posted, with MARK_FILE.
	 */
	private void isMarkFile() {
		if (mpu.getPreviewEntity().isAudio() || mpu.getPreviewEntity().isRecord()) {
			// 标记音视频文件
			if (mpu.getStorageFileMark()) {
				mpu.setStorageFileMark(false);
				Message message = new Message();
				message.what = 176;
				handler.sendMessage(message);
				if (Build.MODEL.equals("msm8953 for arm64")) {
					EventWarningNotification
							.WarningNotification(
									EventWarningNotification.ActionEvent.CANCEL_FILE,
									mpu.getCameraIndex());
				}
			} else {
				mpu.setStorageFileMark(true);
				Message message = new Message();
				message.what = 173;
				handler.sendMessage(message);
				if (Build.MODEL.equals("msm8953 for arm64")) {
					EventWarningNotification
							.WarningNotification(
									EventWarningNotification.ActionEvent.MARK_FILE,
									mpu.getCameraIndex());
				}
			}
		}
	}

	/**
	 * Chooses open or close from the preview entity's current dialog status; the status itself is
	 * not changed here.
	 */
	private void switchDialogStatus() {
		if (mpu.getPreviewEntity().getDialogStatus()) {
			Utils.closeDialog(mConnection, mpu.getServerParam());
		} else {
			Utils.openDialog(mConnection, mpu.getServerParam());
		}
	}

	// ---- from VideoPreviewActivity.14.java ----
	/*
	 * Maps hardware key presses on the video preview screen to recording, audio, photo, push-to-talk,
	 * light, zoom and camera actions, with different mappings chosen by comparing Build.MODEL (or the
	 * Utils model checks) against fixed strings. onKeyDown first blocks keys while the screen is off,
	 * then restarts the close-screen timer, then walks a fixed order of model branches. The first
	 * branch that returns true consumes the key, and anything left over goes to the default Activity
	 * handling. For keys that distinguish long presses, the first down event (repeat count 0) calls
	 * startTracking and clears a per-key flag, and auto-repeat events set it. Timestamps kept in
	 * fields throttle exit prompts and repeated toggles across separate calls.
	 */
	/**
	 * Besides handling keys, the activity registers as click, touch, list-item and sensor listener.
	 * Key state lives in instance fields because one physical press arrives as several separate
	 * onKeyDown calls.
	 */
    /**
     * Non-null while the camera settings menu is shown. When both menu views are null, F1, F3 and
     * F6 act as capture and menu-opening shortcuts.
     */
    /**
     * A long press of back sends the event only while this is null.
     */
    private TyCameraView tyCameraView;
    /**
     * Public and static, so the value is shared by every instance of the activity. A non-null
     * value here, or in tyCameraView, disables the long-press laser toggle on F6 for one model.
     */
    /**
     * Non-null while the audio-video settings menu is shown. Together with tyCameraView's null
     * check, it decides whether F1, F3, F6 and Back act as shortcuts or as menu navigation.
     */
    /**
     * Public and static so other classes can reach the Ty audio/video menu; it is non-null only
     * between addTyAudioVideoView(true) and addTyAudioVideoView(false).
     */
    /**
     * Source of most widget references; initAction3 copies them into the private fields below.
     */
    public static TyAudioVideoView tyAudioVideoView;
    /**
     * Long-press flags: each is set to false on the first down event of its key and to true once
     * the key auto-repeats, so the flag records whether the current press became a long press.
     */
    /**
     * Long-press flags, all starting false. When a key's flag is set, that key's release returns
     * without running its short-press action, or runs a different long-press action in its place.
     */
    private boolean bLongPressKey = false;
    private boolean bLongPressOKKey = false;
    private boolean bLongPressUpKey = false;
    private boolean b0LongPressUpKey = false;
    private boolean bF1LongPressUpKey = false;
    private boolean bF2LongPressUpKey = false;
    private boolean bF3LongPressUpKey = false;
    private boolean bF4LongPressUpKey = false;
    private boolean bF5LongPressUpKey = false;
    private boolean bF6LongPressUpKey = false;
    private boolean bF7LongPressUpKey = false;
    private boolean bBACKLongPressUpKey = false;
    private boolean ylxLongPressUpKey = false;
    private boolean bPTTLongPressUpKey = false;
    private boolean b284LongPressUpKey = false;
    private boolean b21PTTLongPressUpKey = false;
    private boolean b22AudioLongPressUpKey = false;
    private boolean b20PhotoLongPressUpKey = false;
    private boolean b19FlashLongPressUpKey = false;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (Utils.isInstk2()) {
            // When the screen switch setting is off and the screen is off, every key, back
            // included, is consumed before any other handling runs.
            if (!mpu.getPreviewEntity().isScreenSwitch() && !bScreenOn) {//熄屏后屏蔽所有按键
                return true;
            }
        }
        // On the listed models, with the screen on and the screen switch setting off, any key
        // other than back restarts the close-screen timer task. Back is excluded because its own
        // branch may turn the screen off or wake it.
        if ((Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A") || Build.MODEL.equals("4G_camera")
                || Build.MODEL.equals("ZW05") || Build.MODEL.equals("T7") || Build.MODEL.equals("T8")
                || Build.MODEL.equals("ZW01") || Build.MODEL.equals("W08") || Utils.isZW())
                && !mpu.getPreviewEntity().isScreenSwitch() && bScreenOn && keyCode != KeyEvent.KEYCODE_BACK) {
            startCloseScreenTimerTask();
        }
        // On this model, raw key code 269 only records whether the press auto-repeated, and it is
        // consumed in both cases.
        if (Build.MODEL.equals("DSJ-AI") && keyCode == 269) {
            if (event.getRepeatCount() == 0) {
                event.startTracking();
                A9SosLongPressUpKey = false;
            }else {
                A9SosLongPressUpKey = true;
            }
            return true;
        }
        // On this model, F7 starts push-to-talk only on auto-repeat, that is when the key is held.
        // A short tap just starts tracking.
        if (Build.MODEL.equals("camera") && keyCode == KeyEvent.KEYCODE_F7) {
            if (event.getRepeatCount() == 0) {
                event.startTracking();
                bF7LongPressUpKey = false;
            } else {
                bF7LongPressUpKey = true;
                if (videoPreviewUI.allPttDownAction()) {
                    return true;
                }
            }
            return true;
        }
        // Back handling runs its checks in order, and every path ends in return true, so back
        // never reaches the default Activity handling that would finish the screen.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // On this model, back toggles video recording instead of navigating.
            if (Build.MODEL.equals("camera")) {
                isRecord();
                return true;
            }
            if ((Build.MODEL.equals("JW7127") && zwVisible)) {
                viewGroupMain.removeView(zwPreivewLayout);
                zwVisible = false;
                return true;
            }
            // On these models a back press while the screen is off wakes it through
            // ChangeScreenBrightness. The 4G model does this through ChangeScreenGPIO instead.
            if ((Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A") || Build.MODEL.equals("T7") || Build.MODEL.equals("T8"))) {
                if (!mpu.getPreviewEntity().isScreenSwitch() && !bScreenOn) {
                    ChangeScreenBrightness();
                    return true;
                }
            } else if (Build.MODEL.equals("4G_camera")) {
                if (!mpu.getPreviewEntity().isScreenSwitch() && !bScreenOn) {
                    ChangeScreenGPIO();
                    return true;
                }
            } else if (Build.MODEL.equals("len6737t_36_n")) {
                // Long-press tracking for back runs only when tyCameraView is null. The key is
                // consumed either way, so this model never reaches the exit logic below.
                if (tyCameraView == null) {
                    if (event.getRepeatCount() == 0) {
                        event.startTracking();
                        bBACKLongPressUpKey = false;
                    } else {
                        bBACKLongPressUpKey = true;
                    }
                }
                return true;
            }
            // While bottomDialog reports that it is not hidden, back goes only to the dialog and
            // nothing else happens.
            if (!bottomDialog.isbHide()) {
               bottomDialog.setbHide(bottomDialog.isbHide());
            } else if (mpu.getPreviewEntity().isPhoto()) {//拍照期间按返回键不退出
                return true;
            }else if (Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05")) {
                if (!Build.MODEL.equals("4G_camera")) {
                    new BackInfoDialog(this, getString(R.string.Message)).show();
                } else {
                    new BackInfoDialog(this, getString(R.string.Message)).show();
                }
            } else if(Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A") || Build.MODEL.equals("T7") || Build.MODEL.equals("T8")){
                // With the screen on and recording or audio capture running, back dims the screen
                // instead of exiting. Otherwise two presses within 3 s exit: a press at t=10000
                // shows the toast and sets exitTime, and a press at t=12000 gives 2000, which is
                // not above 3000, so exitSystem runs.
                if (!mpu.getPreviewEntity().isScreenSwitch() && bScreenOn && (mpu.getPreviewEntity().isAudio() || mpu.getPreviewEntity().isRecord())) {
                    ChangeScreenBrightness();
                } else if (System.currentTimeMillis() - exitTime > 3000) {
                    OrientationToast.makeTextForHorizontal(this,
                            getString(R.string.LoginOutToast), Toast.LENGTH_SHORT)
                            .show();
                    exitTime = System.currentTimeMillis();
                } else {
                    exitSystem();
                }
            } else {
                // This model family always opens the exit confirmation dialog directly. For the
                // JW7127 model the condition is never true, so it skips the toast and always gets
                // the dialog.
                if (Utils.isZW()) {
                    new BackInfoDialog(this, getString(R.string.Message)).show();
                } else if (System.currentTimeMillis() - exitTime > 3000 && !"JW7127".equals(Build.MODEL)) {//3秒内连按两次返回键
                    // Only the toast style differs by model. Both variants show the same text and
                    // then start the 3 s window.
                    if (Build.MODEL.equals("DATANG V90")) {
                        MPUToast.makeText(this, getString(R.string.LoginOutToast),
                                Toast.LENGTH_SHORT).show();
                    } else {
                        OrientationToast.makeText(this, getString(R.string.LoginOutToast),
                                Toast.LENGTH_SHORT).show();
                    }
                    exitTime = System.currentTimeMillis();
                } else {
                    new BackInfoDialog(this, getString(R.string.Message)).show();
                }
            }
            return true;
        } else if (Build.MODEL.equals("DSJ-BFTD1")) {
            // Recording is toggled only on the first down event, so holding the key does not
            // toggle it again on each auto-repeat.
            if (keyCode == KeyEvent.KEYCODE_SOFT_RIGHT) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    isRecord();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    b19FlashLongPressUpKey = false;
                } else {
                    b19FlashLongPressUpKey = true;
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    b20PhotoLongPressUpKey = false;
                }else {
                    b20PhotoLongPressUpKey = true;
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    b21PTTLongPressUpKey = false;
                }else {
                    b21PTTLongPressUpKey = true;
                    if (videoPreviewUI.allPttDownAction()) {
                        return true;
                    }
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    b22AudioLongPressUpKey = false;
                }else {
                    b22AudioLongPressUpKey = true;
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_SLASH) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    switchDialogStatus();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_F11) {
                return true;
            }
        }
        // Volume up and D-pad up share one branch. On one model they drive push-to-talk and zoom,
        // and on all others they only track long presses.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_UP || keyCode == KeyEvent.KEYCODE_DPAD_UP) {
            if (Build.MODEL.equals("T7")) {
                if (videoPreviewUI.allPttDownAction()) {
                    return true;
                }
                if (!bSpeak) {
                    // Outside a talk session, volume up moves the zoom seek bar down by one step.
                    // SeekBar clamps the value to its range, so at the minimum the press has no
                    // effect.
                    mZoomSeekBar.setProgress(mZoomSeekBar.getProgress() - 1);
                    return true;
                }
                if (videoPreviewUI.pttStateIsOK()) {
                    return true;
                }
            } else if (event.getRepeatCount() == 0) {
                event.startTracking();
                bLongPressUpKey = false;
            } else {
                bLongPressUpKey = true;
            }
            // Only YL-T5 returns false, so the system still changes the volume there. All other
            // models consume the key.
            return !Build.MODEL.equals("YL-T5");
        }
        // Volume down and D-pad down share one branch. Each model either passes the key to the
        // system, sends an event, consumes it, or runs push-to-talk.
        if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN || keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
            if (Build.MODEL.equals("YL-T5")) {
                return false;
            }
            if (Build.MODEL.equals("T7")) {
                // On this model volume down is turned into event source 4099 through
                // Utils.sendEventSource and consumed.
                Utils.sendEventSource(this, 4099);
                return true;
            } else if (Build.MODEL.equals("VT5000") || Utils.isZ128()) {
                return super.onKeyDown(keyCode, event);
            } else if (Build.MODEL.equals("A6")) {
                return true;
            } else if (!"instk8735_6ttb_c".equals(Build.MODEL)) {
                // On this model D-pad down always runs both push-to-talk calls and is consumed,
                // whatever their results.
                if(Build.MODEL.equals("T11") && keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                    videoPreviewUI.allPttDownAction();
                    videoPreviewUI.pttStateIsOK();
                    return true;
                }
                if (videoPreviewUI.allPttDownAction()) {
                    return true;
                }
                if (!bSpeak && (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T8"))){
                    mZoomSeekBar.setProgress(mZoomSeekBar.getProgress() - 1);
                    return true;
                }
                if (videoPreviewUI.pttStateIsOK()) {
                    return true;
                }
            }
        }
        // Raw key code 229 triggers push-to-talk on this model. If neither call consumes it, it
        // continues to the later checks.
        if (keyCode == 229 && Build.MODEL.equals("VT5000")) {
            if (videoPreviewUI.allPttDownAction()) {
                return true;
            }
            if (videoPreviewUI.pttStateIsOK()) {
                return true;
            }
        }
        // The focus key takes a photo on every model that reaches this point.
        if (keyCode == KeyEvent.KEYCODE_FOCUS) {
            isSavePhoto(true);
            return true;
        }
        // On this model F2 starts push-to-talk, and holding F6 toggles the laser through
        // WtWdPowerUtils.
        if (Build.MODEL.equals("len6737t_36_n")) {
            if (keyCode == KeyEvent.KEYCODE_F2) {
                if (videoPreviewUI.allPttDownAction()) {
                    return true;
                }
            } else if (keyCode == KeyEvent.KEYCODE_F6) {
                if (tyCameraView == null && tyAudioVideoView == null) {
                    if (event.getRepeatCount() == 0) {
                        event.startTracking();
                        bF6LongPressUpKey = false;
                        pictureTime = System.currentTimeMillis();
                    } else {
                        bF6LongPressUpKey = true;
                        // Worked example: down at t=0 sets pictureTime to 0, repeats at 500 to
                        // 3000 ms do nothing, a repeat at 3050 flips the laser and resets
                        // pictureTime to 3050, and the next flip needs t above 6050.
                        if (System.currentTimeMillis() - pictureTime > 3000) {//长按期间每3秒最多切换一次
                            bTIANYILaserPower = !bTIANYILaserPower;
                            WtWdPowerUtils.setLaserPower(this, bTIANYILaserPower);
                            pictureTime = System.currentTimeMillis();
                        }
                    }
                }
                return true;
            }
        }
        // On this model the key that reports KEYCODE_UNKNOWN is treated as a push-to-talk key,
        // which starts talking only once held.
        if (Build.MODEL.equals("ZW37")) {
            if (keyCode == KeyEvent.KEYCODE_UNKNOWN){
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    bPTTLongPressUpKey = false;
                }else {
                    bPTTLongPressUpKey = true;
                    if (videoPreviewUI.allPttDownAction()) {
                        return true;
                    }
                }
                return true;
            }
        }
        // Models outside this list only track F1 long presses, or take a photo on T11. The listed
        // models instead map F1 to F7, plus KEYCODE_UNKNOWN, to their own actions.
        if (!Build.MODEL.equals("4G_camera") && !Build.MODEL.equals("ZW05") && !Build.MODEL.equals("W08") && !Build.MODEL.equals("ZW01")
                && !Utils.isZW()) {
            if (keyCode == KeyEvent.KEYCODE_F1) {
                if (!Build.MODEL.equals("T11")){
                    if (event.getRepeatCount() == 0) {
                        event.startTracking();
                        bF1LongPressUpKey = false;
                    }else {
                        bF1LongPressUpKey = true;
                    }
                } else {
                    isSavePhoto(true);
                }
                return true;
            }
        } else {
            // KEYCODE_UNKNOWN is consumed here with long-press tracking only.
            if (keyCode == KeyEvent.KEYCODE_UNKNOWN) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    b0LongPressUpKey = false;
                }else {
                    b0LongPressUpKey = true;
                }
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_F1) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    bF1LongPressUpKey = false;
                }else {
                    bF1LongPressUpKey = true;
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_F2) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    bF2LongPressUpKey = false;
                    pictureTime = System.currentTimeMillis();
                } else {
                    bF2LongPressUpKey = true;
                    // Holding F2 toggles the white light at most once per 3 s. The ZW family uses
                    // Zw02LedControl, and the others use InstkGpioControl followed by
                    // ChangeGPIO132.
                    if (System.currentTimeMillis() - pictureTime > 3000) {//长按期间每3秒最多切换一次
                        if (Utils.isZW() || Build.MODEL.equals("ZW05")) {
                            Zw02LedControl.switchWhiteLight();
                        } else {
                            InstkGpioControl.switchWhiteLight(getApplicationContext());
                            ChangeGPIO132();
                        }
                        pictureTime = System.currentTimeMillis();
                    }
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_F3) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    bF3LongPressUpKey = false;
                    pictureTime = System.currentTimeMillis();
                } else {
                    bF3LongPressUpKey = true;
                    // Holding F3 toggles the laser at most once per 3 s in the same way. The ZW
                    // family uses Zw02LedControl, and the others call ChangeGPIO87 and then
                    // InstkGpioControl.switchLaser.
                    if (System.currentTimeMillis() - pictureTime > 3000) {//长按期间每3秒最多切换一次
                        if (Utils.isZW() || Build.MODEL.equals("ZW05")) {
                            Zw02LedControl.switchLaserLight();
                        } else {
                            ChangeGPIO87();
                            InstkGpioControl.switchLaser(getApplicationContext());
                        }
                        pictureTime = System.currentTimeMillis();
                    }
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_F4) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    bF4LongPressUpKey = false;
                }else {
                    bF4LongPressUpKey = true;
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_F5) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    bF5LongPressUpKey = false;
                }else {
                    bF5LongPressUpKey = true;
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_F6) {
                // On ZW01 and the ZW family, F6 is consumed without any action. On the other
                // listed models, holding it calls chageDisplayLongPicture at most once per 3 s.
                if (!Build.MODEL.equals("ZW01") && !Utils.isZW()) {
                    if (event.getRepeatCount() == 0) {
                        event.startTracking();
                        bF6LongPressUpKey = false;
                        pictureTime = System.currentTimeMillis();
                    } else {
                        bF6LongPressUpKey = true;
                        if (System.currentTimeMillis() - pictureTime > 3000) {//长按期间每3秒最多切换一次
                            dialogManage.chageDisplayLongPicture();
                            pictureTime = System.currentTimeMillis();
                        }
                    }
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_F7) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    bF7LongPressUpKey = false;
                }else {
                    bF7LongPressUpKey = true;
                    if (videoPreviewUI.allPttDownAction()) {
                        return true;
                    }
                }
                return true;
            }
        }
        // These models use the D-pad, F-keys and center key for long-press tracking, external
        // camera plug events, the external laser and infrared.
        if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A") ||
                Build.MODEL.equals("T7") || Build.MODEL.equals("T8")){
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT || keyCode == KeyEvent.KEYCODE_F9) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    bLongPressKey = false;
                }else {
                    bLongPressKey = true;
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    bLongPressOKKey = false;
                }else {
                    bLongPressOKKey = true;
                }
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT || keyCode == KeyEvent.KEYCODE_F7) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    bF7LongPressUpKey = false;
                }else {
                    bF7LongPressUpKey = true;
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_F4) {
                Toast.makeText(getApplicationContext(), getString(R.string.External_camera_insertion), Toast.LENGTH_SHORT).show();
                // F4 reports that the external camera was inserted. Unless the camera index is
                // already 1, a message with what = -1 is sent to handler when recording is active,
                // and then refreshCamera(0) runs.
                if (mpu.getCameraIndex() != 1) {
                    // 检查是否存在已实施录像录音，若有则先停止
                    if (mpu.getPreviewEntity().isRecord()) {
                        Message message = new Message();
                        message.what = -1;
                        handler.sendMessage(message);
                    }
                    refreshCamera(0);
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_F5) {
                Toast.makeText(getApplicationContext(), getString(R.string.External_camera_pull_out), Toast.LENGTH_SHORT).show();
                // F5 reports that the external camera was pulled out, and this acts only while the
                // camera index is 1. It sends the same what = -1 message when recording, logs the
                // loss, raises a VIDEO_LOSS warning and calls refreshCamera(1).
                if (mpu.getCameraIndex() == 1) {
                    // 检查是否存在已实施录像录音，若有则先停止
                    if (mpu.getPreviewEntity().isRecord()) {
                        Message message = new Message();
                        message.what = -1;
                        handler.sendMessage(message);
                        MPULog.Info(this, getClass(), MPULog.MessageType.STATUS,
                                "视频丢失");
                    }
                    EventWarningNotification.WarningNotification(EventWarningNotification.WarningEvent.VIDEO_LOSS);
                    refreshCamera(1);
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_F8) {
                // The toast text is chosen from the boolean that switchExLaserState returns after
                // toggling the external laser.
                if (ExLaserControl.switchExLaserState()) {
                    Toast.makeText(getApplicationContext(), getString(R.string.Turn_off_the_external_laser_light), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(getApplicationContext(), getString(R.string.Turn_on_the_external_laser_light), Toast.LENGTH_SHORT).show();
                }
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_F10) {//切换外接红外，开启时画面转为黑白
                // First press: irControl is true, so the effect becomes "mono", openExIR(true)
                // runs and irControl becomes false. The second press restores "none" and calls
                // openExIR(false).
                if (irControl){
                    cameraHolder.setJavaColorEffect("mono");
                }else {
                    cameraHolder.setJavaColorEffect("none");
                }
                IrMotor.openExIR(irControl);
                irControl = !irControl;
            }
        }
        // For this model family, raw codes 303, 301, 321 and 322 and the camera key map to
        // long-press tracking, push-to-talk, recording, audio and photo.
        if (Utils.isZ128()){
            if (keyCode == 303) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    b303LongPressUpKey = false;
                }else {
                    b303LongPressUpKey = true;
                }
                return true;
            }else if (keyCode == 301){
                // Push-to-talk start is tried first and the state check second. Code 301 is
                // consumed whatever the two calls return.
                if (videoPreviewUI.allPttDownAction()) {
                    return true;
                }
                if (videoPreviewUI.pttStateIsOK()){
                    return true;
                }
                return true;
            }
            else if (keyCode == 321){
                isRecord();
                return true;
            } else if (keyCode == 322){
                isAudio();
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_CAMERA){
                isSavePhoto(true);
                return true;
            }
        }
        // Raw key code 281 is this model's push-to-talk key and is always consumed.
        if(Build.MODEL.equals("Waterproof F1 Plus")){
            if (keyCode == 281){
                if (videoPreviewUI.allPttDownAction()) {
                    return true;
                }
                if (videoPreviewUI.pttStateIsOK()){
                    return true;
                }
                return true;
            }
        }
        // Raw key code 288 is the push-to-talk key for the models Utils.isTW matches, and it is
        // always consumed.
        if(Utils.isTW()){
            if (keyCode == 288){
                if (videoPreviewUI.allPttDownAction()) {
                    return true;
                }
                if (videoPreviewUI.pttStateIsOK()){
                    return true;
                }
                return true;
            }
        }
        // On this model the D-pad left key toggles recording, the right key toggles audio, and
        // center records when its press started.
        if (Build.MODEL.equals("T11")){
            if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT){
                isRecord();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT){
                isAudio();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER){
                if (alarmTime == 0) {
                    alarmTime = System.currentTimeMillis();
                }
                return true;
            }
        }
        // The earlier volume-down branch excludes this model, so its volume down is swallowed here
        // instead.
        if (Build.MODEL.equals("instk8735_6ttb_c")){
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                return true;
            }
        }
        // Code 284 is tracked for long presses. Code 286 starts push-to-talk but returns nothing,
        // so it falls through to the later checks and finally to the default handling.
        if (Utils.isC350()){
            if (keyCode == 284) {
                if (event.getRepeatCount() == 0) {
                    event.startTracking();
                    b284LongPressUpKey = false;
                }else {
                    b284LongPressUpKey = true;
                }
                return true;
            }else if (keyCode == 286) {
                Log.d("VideoPreviewActivity","PTT DOWN");
                videoPreviewUI.allPttDownAction();
            }
        }
        // On this model D-pad right is a push-to-talk key and is always consumed.
        if ("A6".equals(Build.MODEL)) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                if (videoPreviewUI.allPttDownAction()) {
                    return true;
                }
                if (videoPreviewUI.pttStateIsOK()) {
                    return true;
                }
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                return true;
            }
        }
        // For this model, volume down sends event source 4099, code 268 runs push-to-talk, 269
        // toggles audio, 270 toggles recording and the camera key takes a photo.
        if (Build.MODEL.equals("DSJ-LVGL1")) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                Utils.sendEventSource(this, 4099);
                return true;
            }else if (keyCode == 268) {
                if (videoPreviewUI.allPttDownAction()) {
                    return true;
                }
                if (videoPreviewUI.pttStateIsOK()) {
                    return true;
                }
                return true;
            } else if (keyCode == 269) {
                isAudio();
                return true;
            } else if (keyCode == 270) {
                isRecord();
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_CAMERA) {
                isSavePhoto(true);
                return true;
            }
        }
        // For this model, F4 toggles audio, F5 toggles recording, F6 runs both push-to-talk calls,
        // F9 takes a photo through isPhoto and F10 is tracked for long presses.
        if (Build.MODEL.equals("LB01")) {
            if (keyCode == KeyEvent.KEYCODE_F4) {
                isAudio();
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_F5) {
                isRecord();
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_F6) {
                videoPreviewUI.allPttDownAction();
                videoPreviewUI.pttStateIsOK();
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_F9) {
                isPhoto(true);
                return true;
            }else if (keyCode == KeyEvent.KEYCODE_F10) {
                if(event.getRepeatCount() == 0){
                    event.startTracking();
                    ylxLongPressUpKey = false;
                }else {
                    ylxLongPressUpKey = true;
                }
                return true;
            }
        }
        // Keys that no branch consumed, including those where a push-to-talk call returned false,
        // fall back to the default Activity handling.
        return super.onKeyDown(keyCode, event);
    }

	// ---- from VideoPreviewActivity.15.java ----
	/*
	 * Routes hardware key releases on the video preview screen to actions such as recording, photos,
	 * audio, file marking, push-to-talk release, zoom, lights and the on-screen menus. The action is
	 * chosen first by key code and then by the Build.MODEL string or a Utils model test. onKeyUp reads
	 * the long-press flags declared here to suppress a key's short-press action, and keeps the
	 * selected rows of the two Ty menus in itemIndex and itemIndex2. It throttles repeated presses
	 * with the exitTime, irTime and alarmTime timestamps. Nearly every branch consumes the release by
	 * returning true; only a few hand it to Activity.onKeyUp so the default handling still runs.
	 */
	/**
	 * Besides key releases, the class is declared as a click, touch, list-item-click and sensor
	 * listener, so one instance receives all of these events for the preview screen.
	 */
    private SeekBar seekBar, mSeekBar1, mSeekBar2;
    private ScrollView scrollView;
    private LinearLayout sLayout;

    /**
     * When this switch is GONE, the audio-video menu cursor skips row 8. Moving up from 9 lands on
     * 7, and moving down from 7 lands on 9.
     */
    public static SwitchItem mAutoExtendRecordSwitch;

    /**
     * Selected row of the audio-video menu, starting at 1. It is updated before each call to
     * TyKeyControl.setBtnPressedForIndex2 and passed to btnAction2 on F6. Row 12 is never a cursor
     * stop, because navigation steps past it in both directions.
     */
    /**
     * Static so other classes can read it; reset to 1 whenever the Ty audio/video view is added.
     */
    /**
     * The current row of the audio/video panel, starting at 1; btnAction2 switches on it, and the
     * scroll helpers use it to pick an offset.
     */
    public static int itemIndex2 = 1;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // On this device, waking the screen takes priority over every key: the release only
        // switches the screen back and is consumed.
        if (Utils.isInstk2()) {
            if (!mpu.getPreviewEntity().isScreenSwitch()) {
                if (!bScreenOn) {
                    ChangeScreenForInstk2();
                    return true;
                }
            }
        }
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_UP:
                // On this model the up key releases push-to-talk. When allPttUpAction returns
                // false, the event goes to the default handler.
                if (Build.MODEL.equals("T7")) {
                    if (videoPreviewUI.allPttUpAction()) {
                        return true;
                    } else {
                        return super.onKeyUp(keyCode, event);
                    }
                }
                if (Build.MODEL.equals("DX03")) {
                    Utils.sendEventSource(this, 4099);
                    return true;
                }
                if(Build.MODEL.equals("instk8735_6ttb_c")){
                    isMarkFile();
                    return true;
                }
                if (Build.MODEL.equals("DSJ-BFTD1")) {
                    // A long press drives the lights. When the IR LED is off it calls
                    // chooseColorEffect(false), otherwise chooseColorEffect(true), and then calls
                    // openIr either way. A short press runs the same action as tapping the flash
                    // button.
                    if (b19FlashLongPressUpKey) {
                        if (YwdLedControl.irLed == false)
                            chooseColorEffect(false);
                        else
                            chooseColorEffect(true);
                        YwdLedControl.openIr();
                    } else {
                        previewControl.imageFlashClick(mImageViewFlash, mConnection);
                    }
                    return true;
                } else if (bLongPressUpKey == true) {
                    return true;
                } else if (Build.MODEL.equals("vanzo6752_lwt_kk")) {
                    this.mZoomSeekBar.setProgress(mZoomSeekBar.getProgress() + 1);
                } else if (Build.MODEL.equals("T8")) {
                    Utils.sendEventSource(this, 4099);
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_CENTER: // OK
                if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A")
                        || Build.MODEL.equals("T7") || Build.MODEL.equals("T8")) {
                    // On these models, the release after a long OK press is swallowed so that the
                    // file mark isn't fired as well.
                    if (bLongPressOKKey == true) {
                        return true;
                    }
                    isMarkFile();
                }
                if (Build.MODEL.equals("A6")) {
                    switchDialogStatus();
                }
                if (Build.MODEL.equals("T11")) {
                    if (alarmTime != 0) {
                        // Example: if alarmTime was set 600 ms ago, 600 < 1000 and the file is
                        // marked. If it was set 1500 ms ago, event 4099 is sent instead.
                        if (System.currentTimeMillis() - alarmTime < 1000) {
                            isMarkFile();
                            alarmTime = 0;
                        } else {
                            Utils.sendEventSource(this, 4099);
                            alarmTime = 0;
                        }
                    }
                }
                if (Build.MODEL.equals("instk8735_6ttb_c")) {
                    // On this model the OK key opens the play list screen.
                    Intent intent = new Intent();
                    intent.setClass(this, PlayListActivity.class);
                    startActivity(intent);
                    return true;
                }
                return true;
            case KeyEvent.KEYCODE_VOLUME_UP: {
                // On this model volume up is consumed and does nothing; on the next it sends event
                // 4099. Only the final branch changes the volume: ADJUST_RAISE with FLAG_SHOW_UI
                // raises it one step and shows the system volume panel.
                if (Build.MODEL.equals("instk8735_6ttb_c")) {
                    return true;
                } else if (Build.MODEL.equals("A6")) {
                    Utils.sendEventSource(this, 4099);
                    return true;
                } else if (bLongPressUpKey == true) {
                    return true;
                } else {
                    audioManager.adjustVolume(AudioManager.ADJUST_RAISE,
                            AudioManager.FLAG_SHOW_UI);
                    return true;
                }
            }
            case KeyEvent.KEYCODE_MEDIA_RECORD:
                if (Utils.isC350()) {
                    isRecord();
                }
                return true;
            case KeyEvent.KEYCODE_F1: {
                // For this group, a short F1 release toggles recording. After a long press, the
                // 4G_camera and ZW05 models release push-to-talk, while ZW01, W08 and the ZW
                // models only swallow the release.
                if (Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05")
                        || Build.MODEL.equals("W08") || Build.MODEL.equals("ZW01")
                        || Utils.isZW()) {
                    if (bF1LongPressUpKey == true) {
                        if (!Build.MODEL.equals("ZW01") && !Build.MODEL.equals("W08") && !Utils.isZW()) {
                            if (videoPreviewUI.allPttUpAction()) {
                                return true;
                            } else {
                                return super.onKeyUp(keyCode, event);
                            }
                        }
                        return true;
                    }
                    isRecord();
                    return true;
                }
                // For this group F1 takes a photo unless it was long-pressed.
                if (Build.MODEL.equals("vanzo6752_lwt_kk")
                        || Build.MODEL.equals("T6A")
                        || Build.MODEL.equals("T7")
                        || Build.MODEL.equals("T8")
                        || Build.MODEL.equals("DX03")) {
                    if (bF1LongPressUpKey == true) {
                        return true;
                    }
                    isSavePhoto(true);
                    return true;
                }
                if (Build.MODEL.equals("len6737t_36_n")) {
                    // With neither Ty menu open, F1 takes a photo and lights the red LED for 500
                    // ms. The sleep runs on a new thread so the UI thread handling the key is
                    // never blocked.
                    if (tyCameraView == null && tyAudioVideoView == null) { // 如果没有显示
                        if (bF1LongPressUpKey) {
                            return true;
                        }
                        // 拍照
                        isSavePhoto(true);
                        Thread mThread = new Thread(new Runnable() {
                            public void run() {
                                WtWdPowerUtils.setRedLedOn(getApplicationContext());
                                try {
                                    Thread.sleep(500);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                WtWdPowerUtils.setRedLedOff(getApplicationContext());
                            }
                        });
                        mThread.start();
                        return true;
                    } else if (tyCameraView != null) {    // 如果相机菜单显示了
                        // In the camera menu F1 moves the cursor up, clamped at 1. With row 3's
                        // seek bar selected, it raises that bar by one instead. Example: starting
                        // at 3, repeated presses give 2, then 1, then 1 again.
                        if (itemIndex == 3 && seekBarSelected) {
                            seekBar.setProgress(seekBar.getProgress() + 1);
                            return true;
                        }
                        if (itemIndex > 1 && itemIndex <= 3) {
                            itemIndex--;
                        } else {
                            itemIndex = 1;
                        }
                        setBtnPressedForIndex1();
                        return true;
                    } else if (tyAudioVideoView != null) {
                        // In the audio-video menu, a row whose seek bar flag is set takes F1 as +1
                        // on that bar and keeps the cursor still. Otherwise the cursor moves up.
                        if (itemIndex2 == 11 && bitrateSeekbarSelected) {
                            mSeekBar1.setProgress(mSeekBar1.getProgress() + 1);
                            return true;
                        }
                        if (itemIndex2 == 12 && framerateSeekbarSelected) {
                            mSeekBar2.setProgress(mSeekBar2.getProgress() + 1);
                            return true;
                        }
                        if (itemIndex2 == 13 && aecSeekbarSelected) {
                            aecModeBar.setProgress(aecModeBar.getProgress() + 1);
                            return true;
                        }
                        if (itemIndex2 == 15 && aecdelaySeekbarSelected) {
                            aecDelayBar.setProgress(aecDelayBar.getProgress() + 1);
                            return true;
                        }
                        if (itemIndex2 == 20 && osdxSeekbarSelected) {
                            osdXSeekBar.setProgress(osdXSeekBar.getProgress() + 1);
                            return true;
                        }
                        if (itemIndex2 == 21 && osdySeekbarSelected) {
                            osdYSeekBar.setProgress(osdYSeekBar.getProgress() + 1);
                            return true;
                        }
                        // This block runs while the OSD edit layout is hidden, and the block after
                        // it runs while that layout is shown. Both move the cursor up and scroll
                        // the list toward the top.
                        if (osdLayoutEdit.getVisibility() == View.GONE) {
                            if (itemIndex2 > 1 && itemIndex <= 21) {
                                // a hidden auto-extend-record switch is skipped over
                                int visibility = mAutoExtendRecordSwitch.getVisibility();
                                if (itemIndex2 == 9 && visibility == View.GONE) {
                                    itemIndex2 -= 2;
                                } else {
                                    // Moving up from 13 passes through 12 to 11, because row 12 is
                                    // skipped. Example: 14 becomes 13, and 13 becomes 11.
                                    itemIndex2--;
                                    if (itemIndex2 == 12) {
                                        itemIndex2 = 11;
                                    }
                                }
                            } else {
                                itemIndex2 = 1;
                            }
                            TyKeyControl.setBtnPressedForIndex2();
                            scrollToUp(scrollView, sLayout);
                            return true;
                        }

                        if (itemIndex2 > 1 && itemIndex <= 19) {
                            int visibility = mAutoExtendRecordSwitch.getVisibility();
                            if (itemIndex2 == 9 && visibility == View.GONE) {
                                itemIndex2 -= 2;
                            } else {
                                itemIndex2--;
                                if (itemIndex2 == 12) {
                                    itemIndex2 = 11;
                                }
                            }
                        } else {
                            itemIndex2 = 1;
                        }
                        TyKeyControl.setBtnPressedForIndex2();
                        scrollToUp(scrollView, sLayout);
                        return true;
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_F2: {
                if (Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05")
                        || Build.MODEL.equals("W08") || Build.MODEL.equals("ZW01")
                        || Utils.isZW()) {
                    if (bF2LongPressUpKey == true) {
                        return true;
                    }
                    isAudio();
                    return true;
                }
                if (Build.MODEL.equals("len6737t_36_n")) {
                    // On this model F2 releases push-to-talk and falls back to the default handler
                    // when allPttUpAction returns false.
                    if (videoPreviewUI.allPttUpAction()) {
                        return true;
                    } else {
                        return super.onKeyUp(keyCode, event);
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_F3: {
                if (Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05")
                        || Build.MODEL.equals("W08") || Build.MODEL.equals("ZW01")
                        || Utils.isZW()) {
                    if (bF3LongPressUpKey == true) {
                        return true;
                    }
                    isSavePhoto(true);
                    return true;
                }
                if (Build.MODEL.equals("len6737t_36_n")) {
                    // F3 mirrors F1 on this model. With no menu open it toggles audio; inside a
                    // menu it moves the cursor down or lowers a selected seek bar by one.
                    if (tyCameraView == null && tyAudioVideoView == null) { // 如果没有显示
                        isAudio();
                        return true;
                    } else if (tyCameraView != null) {    // 如果相机菜单显示了
                        if (itemIndex == 3 && seekBarSelected) {
                            seekBar.setProgress(seekBar.getProgress() - 1);
                            return true;
                        }
                        // The camera menu cursor moves down, clamped at 3. Example: 1 becomes 2,
                        // then 3, then stays 3.
                        if (itemIndex >= 1 && itemIndex < 3) {
                            itemIndex++;
                        } else {
                            itemIndex = 3;
                        }
                        setBtnPressedForIndex1();
                        return true;
                    } else if (tyAudioVideoView != null) {
                        if (itemIndex2 == 11 && bitrateSeekbarSelected) {
                            mSeekBar1.setProgress(mSeekBar1.getProgress() - 1);
                            return true;
                        }
                        if (itemIndex2 == 12 && framerateSeekbarSelected) {
                            mSeekBar2.setProgress(mSeekBar2.getProgress() - 1);
                            return true;
                        }
                        if (itemIndex2 == 13 && aecSeekbarSelected) {
                            aecModeBar.setProgress(aecModeBar.getProgress() - 1);
                            return true;
                        }
                        if (itemIndex2 == 15 && aecdelaySeekbarSelected) {
                            aecDelayBar.setProgress(aecDelayBar.getProgress() - 1);
                            return true;
                        }
                        if (itemIndex2 == 20 && osdxSeekbarSelected) {
                            osdXSeekBar.setProgress(osdXSeekBar.getProgress() - 1);
                            return true;
                        }
                        if (itemIndex2 == 21 && osdySeekbarSelected) {
                            osdYSeekBar.setProgress(osdYSeekBar.getProgress() - 1);
                            return true;
                        }
                        if (osdLayoutEdit.getVisibility() == View.GONE) {
                            // With the OSD editor hidden, the cursor stops at 21. Example: down
                            // from 11 gives 13 because row 12 is skipped, and down from 7 gives 9
                            // when the auto-extend switch is hidden.
                            if (itemIndex2 >= 1 && itemIndex2 < 21) {
                                // a hidden auto-extend-record switch is skipped over
                                int visibility = mAutoExtendRecordSwitch.getVisibility();
                                if (itemIndex2 == 7 && visibility == View.GONE) {
                                    itemIndex2 += 2;
                                } else {
                                    itemIndex2++;
                                    if (itemIndex2 == 12) {
                                        itemIndex2 = 13;
                                    }
                                }
                            } else {
                                itemIndex2 = 21;
                            }
                            TyKeyControl.setBtnPressedForIndex2();
                            scrollToBottom(scrollView, sLayout);
                            return true;
                        }

                        // With the OSD editor shown, two more rows can be reached, so the ceiling
                        // is 23 instead of 21.
                        if (itemIndex2 >= 1 && itemIndex2 < 23) {
                            int visibility = mAutoExtendRecordSwitch.getVisibility();
                            if (itemIndex2 == 7 && visibility == View.GONE) {
                                itemIndex2 += 2;
                            } else {
                                itemIndex2++;
                                if (itemIndex2 == 12) {
                                    itemIndex2 = 13;
                                }
                            }
                        } else {
                            itemIndex2 = 23;
                        }
                        TyKeyControl.setBtnPressedForIndex2();
                        scrollToBottom(scrollView, sLayout);
                        return true;
                    }
                }
                return true;
            }
            case KeyEvent.KEYCODE_F4: {
                // This long-press check runs before any model test, so on every model a release
                // after a long F4 press is swallowed. On the listed group, F4 then zooms in by one
                // step.
                if (bF4LongPressUpKey == true) {
                    return true;
                }
                if (Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05")
                        || Build.MODEL.equals("W08") || Build.MODEL.equals("ZW01")
                        || Utils.isZW()) {
                    this.mZoomSeekBar.setProgress(mZoomSeekBar.getProgress() + 1);
                    return true;
                }
                return true;
            }
            case KeyEvent.KEYCODE_F5: {
                if (Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05")
                        || Build.MODEL.equals("W08") || Build.MODEL.equals("ZW01") || Utils.isZW()) {
                    if (bF5LongPressUpKey) {
                        return true;
                    }
                    // F5 zooms out by one step. In mono mode the zoom never drops below 2: at
                    // progress 2 the key is ignored, and at 3 it goes to 2. Outside mono, progress
                    // 0 gives setProgress(-1), which the seek bar clamps to its minimum.
                    String colorEffect = cameraHolder.getJavaColorEffect();
                    int progress = mZoomSeekBar.getProgress();
                    if ("mono".equals(colorEffect)) {
                        if (progress <= 2) {
                            return true;
                        }
                    }
                    mZoomSeekBar.setProgress(--progress);
                    return true;
                }
                if (Build.MODEL.equals("len6737t_36_n")) {
                    isRecord();
                }
                return true;
            }
            case KeyEvent.KEYCODE_F6: {
                if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A")) {
                    // On these two models F6 takes a photo.
                    isSavePhoto(true);
                    return true;
                }
                if (Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05")
                        || Build.MODEL.equals("W08") || Build.MODEL.equals("ZW01")
                        || Utils.isZW()) {
                    if (bF6LongPressUpKey) {
                        return true;
                    }
                    // toggle between colour and infrared (mono) mode, at most once a second
                    if (mpu.getCameraType() == 0 && System.currentTimeMillis() - irTime > 1000) {
                        if ("mono".equals(cameraHolder.getJavaColorEffect())) {
                            // Models outside the ZW checks switch the effect through the
                            // InstkIrMotor. ZW and ZW05 models set the camera's colour effect
                            // directly and toggle the IR light.
                            if (!Utils.isZW() && !Build.MODEL.equals("ZW05")) {
                                motor.noneMode(cameraHolder);
                            } else {
                                cameraHolder.setJavaColorEffect("none");
                                Zw02LedControl.switchIRLight();
                            }
                            if (mZoomSeekBar.getProgress() <= 2) {
                                mZoomSeekBar.setProgress(0);
                            }
                        } else {
                            if (!Utils.isZW() && !Build.MODEL.equals("ZW05")) {
                                motor.monoMode(cameraHolder);
                            } else {
                                cameraHolder.setJavaColorEffect("mono");
                                Zw02LedControl.switchIRLight();
                            }
                            if (mZoomSeekBar.getProgress() < 2) {
                                mZoomSeekBar.setProgress(2);
                            }
                        }
                        irTime = System.currentTimeMillis();
                    }
                    return true;
                }
                if (Build.MODEL.equals("len6737t_36_n")) {
                    // With no menu open and no long press, F6 opens the TyMenu. With a menu open,
                    // F6 activates the selected row through btnAction1 or btnAction2; the camera
                    // menu is checked first.
                    if (tyCameraView == null && tyAudioVideoView == null) {
                        if (!bF6LongPressUpKey && tyCameraView == null
                                && tyAudioVideoView == null) {
                            new TyMenu(this).show();
                        }
                        return true;
                    }
                    if (tyCameraView != null) {
                        btnAction1(itemIndex);
                        return true;
                    }
                    if (tyAudioVideoView != null) {
                        btnAction2(itemIndex2);
                    }
                    return true;
                }
                if (Build.MODEL.equals("LB01")) {
                    // On this model F6 releases push-to-talk, and the event is consumed whatever
                    // allPttUpAction returns.
                    videoPreviewUI.allPttUpAction();
                }
                return true;
            }
            case KeyEvent.KEYCODE_F10:
                if (Build.MODEL.equals("LB01")) {
                    // Event 4099 is sent only when the long-press flag is set; a short release
                    // does nothing here.
                    if (ylxLongPressUpKey == true) {
                        Utils.sendEventSource(this, 4099);
                    }
                }
                return true;
            // Raw numeric key codes follow. Each one acts only when the model test inside it
            // passes, and is consumed in every case.
            case 230:
                if (Build.MODEL.equals("VT5000")) {
                    isRecord();
                }
                return true;
            case 268:
                if (Build.MODEL.equals("DSJ-LVGL1")) {
                    videoPreviewUI.allPttUpAction();
                }
                return true;
            case 269:
                if (Build.MODEL.equals("DSJ-AI") && A9SosLongPressUpKey) {
                    return true;
                }
                return true;
            case 284:
                // TW devices record on this key. C350 devices toggle the IR cut instead, and only
                // on a short press.
                if (Utils.isTW()) {
                    isRecord();
                }
                if (Utils.isC350()) {
                    if (b284LongPressUpKey) {
                        return true;
                    } else {
                        // The current IR-cut state is read from DeviceManager and the opposite is
                        // set. Disabling it sets infrared brightness 0; enabling it sets 8. On
                        // camera index 2 the camera mode follows: 1 when disabling, 0 when
                        // enabling.
                        if (DeviceManager.getInstance().isIRCutEnabled()) {
                            Log.d("VideoPreviewActivity", "IRCUT 打开 ---> 关闭");
                            DeviceManager.getInstance().setInfraredBrightness(0);
                            DeviceManager.getInstance().setIRCutEnabled(false);
                            if (mpu.getCameraIndex() == 2) {
                                DeviceManager.getInstance().setCameraMode(1);
                            }
                        } else {
                            Log.d("VideoPreviewActivity", "IRCUT 关闭 ---> 打开");
                            DeviceManager.getInstance().setInfraredBrightness(8);
                            DeviceManager.getInstance().setIRCutEnabled(true);
                            if (mpu.getCameraIndex() == 2) {
                                DeviceManager.getInstance().setCameraMode(0);
                            }
                        }
                    }
                }
                return true;
            case 285:
                if (Utils.isTW()) {
                    // In burst mode the release starts the burst capture and skips both the single
                    // photo and the LED broadcast.
                    if (mpu.getPreviewEntity().isBurstShotModeGD()) {
                        isBurstShotGD();
                        return true;
                    }
                    isSavePhoto(true);
                    Intent intent = new Intent();
                    // This implicit broadcast follows every single photo taken with this key, so
                    // any receiver registered for this action is notified.
                    intent.setAction("uniscope.intent.action.leds.picture");
                    sendBroadcast(intent);
                }
                return true;
            case 286:
                if (Utils.isTW()) {
                    isAudio();
                }
                if (Utils.isC350()) {
                    videoPreviewUI.allPttUpAction();
                    Log.d("VideoPreviewActivity", "PPT UP");
                }
                return true;
            case 287:
                if (Utils.isTW()) {
                    switchDialogStatus();
                }
                return true;
            case 288:
                // On TW devices this key releases push-to-talk and falls back to the default
                // handler when allPttUpAction returns false.
                if (Utils.isTW() && !videoPreviewUI.allPttUpAction()) {
                    return super.onKeyUp(keyCode, event);
                }
                return true;
            case 289:
                if (Utils.isTW()) {
                    isMarkFile();
                }
                return true;
            case KeyEvent.KEYCODE_UNKNOWN:
                if (Build.MODEL.equals("4G_camera") || Build.MODEL.equals("W08")
                        || Build.MODEL.equals("ZW05")) {
                    // On this group, a long press of this key releases push-to-talk. A short press
                    // either opens the Transmission dialog when bTran is set, shows the
                    // certification toast when there is no auth entity, or clears the
                    // manual-offline flag and logs in.
                    if (b0LongPressUpKey) {
                        if (videoPreviewUI.allPttUpAction()) {
                            return true;
                        } else {
                            return super.onKeyUp(keyCode, event);
                        }
                    }
                    if (bTran) {
                        new Transmission(this, mTextViewTransferInfo, mButtonTransfer,
                                mConnection, mImageViewWait).show();
                    } else if (mpu.getAuthEntity() == null) {
                        OrientationToast.makeTextForHorizontal(this, getString(R.string.certification), Toast.LENGTH_SHORT).show();
                    } else {
                        bManaualOffLine = false;
                        loginMPU();
                    }
                    return true;
                }
                if (Build.MODEL.equals("ZW37")) {
                    if (bPTTLongPressUpKey) {
                        if (videoPreviewUI.allPttUpAction()) {
                            return true;
                        } else {
                            return super.onKeyUp(keyCode, event);
                        }
                    }
                }
                return true;
            case KeyEvent.KEYCODE_BACK: // 返回键
                // Back closes whichever Ty menu is open, with the camera menu checked first.
                // Otherwise it marks the file while recording, or needs two presses within 3000 ms
                // to exit. Example: presses at 0 and 2000 ms exit, while at 0 and 3500 ms the
                // second press only shows the toast again. On other models Back is consumed and
                // the activity stays open.
                if (Build.MODEL.equals("len6737t_36_n")) {
                    if (bBACKLongPressUpKey == true) {
                        return true;
                    }
                    if (tyCameraView != null) {
                        addTyCameraView(false);
                    } else if (tyAudioVideoView != null) {
                        addTyAudioVideoView(false);
                    } else if (mpu.getPreviewEntity().isRecord()) {
                        isMarkFile();
                    } else {
                        if ((System.currentTimeMillis() - exitTime) > 3000) {
                            OrientationToast.makeTextForHorizontal(this, getString(R.string.LoginOutToast), Toast.LENGTH_SHORT).show();
                            exitTime = System.currentTimeMillis();
                        } else {
                            exitSystem();
                        }
                    }
                    return true;
                }
                return true;
            case KeyEvent.KEYCODE_4:
                // Every model except the Ty-menu one toggles recording on key 4.
                if (!Build.MODEL.equals("len6737t_36_n")) {
                    isRecord();
                }
                return true;
            case KeyEvent.KEYCODE_8:
                if (Build.MODEL.equals("DX03")) {
                    try {
                        // This explicit component lives in another package. If it is not
                        // installed, startActivity throws, and the catch only logs the stack
                        // trace.
                        ComponentName cn = new ComponentName("com.mivibex.mpureplay", "com.mivibex.mpureplay.loginreplay");
                        Intent intent = new Intent();
                        intent.setComponent(cn);
                        startActivity(intent);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    return true;
                }
                // Other models leave key 8 to the default handler.
                return super.onKeyUp(keyCode, event);
            case KeyEvent.KEYCODE_CAMERA: {
                if (Build.MODEL.equals("WaterproofS1")) {
                    if (bLongPressKey) {
                        return true;
                    }
                    isRecord();
                    return true;
                }
                if (Build.MODEL.equals("ZECN_S11") || Build.MODEL.equals("instk8735_6ttb_c")
                        || Utils.isC350() || Build.MODEL.equals("A6")) {
                    if (Utils.isC350()) {
                        MC1AndC350LedControl.ControlC350TakePhotoLed(mpu);
                    }
                    isSavePhoto(true);
                }
                return true;
            }
            case KeyEvent.KEYCODE_ENTER:
                // Enter takes a photo on every model except the three listed.
                if (!Build.MODEL.equals("len6737t_36_n")
                        && !Build.MODEL.equals("A6")
                        && !Build.MODEL.equals("msm8953 for arm64")) {
                    isSavePhoto(true);
                }
                return true;
            case KeyEvent.KEYCODE_MEDIA_REWIND:
                if (Utils.isC350()) {
                    isMarkFile();
                }
                return true;
            case 173:
                if (Utils.isC350()) {
                    isAudio();
                }
                return true;
            case 281:
                if (Build.MODEL.equals("Waterproof F1 Plus")
                        && !videoPreviewUI.allPttUpAction()) {
                    return super.onKeyUp(keyCode, event);
                }
                return true;
            case 301:
                if (Utils.isZ128() && !videoPreviewUI.allPttUpAction()) {
                    return super.onKeyUp(keyCode, event);
                }
                return true;
            case 303:
                if (Utils.isZ128()) {
                    if (b303LongPressUpKey) {
                        return true;
                    }
                    switchDialogStatus();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                // DX03 toggles audio on this key. A6 releases push-to-talk and falls back to the
                // default handler when that returns false.
                if (Build.MODEL.equals("DX03")) {
                    isAudio();
                }
                if (Build.MODEL.equals("A6") && !videoPreviewUI.allPttUpAction()) {
                    return super.onKeyUp(keyCode, event);
                }
                if (Build.MODEL.equals("DSJ-BFTD1")) {
                    // A short release toggles audio, and a long press turns on the laser LED
                    // instead.
                    if (!b22AudioLongPressUpKey) {
                        isAudio();
                    } else {
                        YwdLedControl.openLaserLed();
                    }
                    return true;
                }
                // falls through to the shared handling below
            case KeyEvent.KEYCODE_CTRL_LEFT:
                if (Build.MODEL.equals("DX03")) {
                    isMarkFile();
                }
                // falls through
            case KeyEvent.KEYCODE_F7:
                // Unless it was long-pressed, F7 toggles audio on these devices and returns.
                if (Utils.isOurZFY()) {
                    if (bF7LongPressUpKey) {
                        return true;
                    }
                    isAudio();
                    return true;
                }
                // On this group F7 acts only after a long press, when it releases push-to-talk.
                if ((Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05")
                        || Build.MODEL.equals("W08") || Build.MODEL.equals("ZW01")
                        || Build.MODEL.equals("camera") || Utils.isZW()) && bF7LongPressUpKey) {
                    videoPreviewUI.allPttUpAction();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_LEFT:
                // These models toggle recording on DPAD_LEFT. Other models fall into the F9 case,
                // so on the four models listed there DPAD_LEFT behaves like F9.
                if (Build.MODEL.equals("DX03") || Build.MODEL.equals("A6")
                        || Build.MODEL.equals("instk8735_6ttb_c")) {
                    isRecord();
                    return true;
                }
                if (Build.MODEL.equals("DSJ-BFTD1")) {
                    if (b21PTTLongPressUpKey && videoPreviewUI.allPttUpAction()) {
                        return true;
                    }
                    return true;
                }
                // falls through
            case KeyEvent.KEYCODE_F9:
                // On these models F9 toggles recording unless the shared bLongPressKey flag is
                // set.
                if (Build.MODEL.equals("vanzo6752_lwt_kk")
                        || Build.MODEL.equals("T6A")
                        || Build.MODEL.equals("T7")
                        || Build.MODEL.equals("T8")) {
                    if (bLongPressKey) {
                        return true;
                    }
                    isRecord();
                }
                return true;
            case KeyEvent.KEYCODE_DPAD_DOWN:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            // DPAD_DOWN, VOLUME_DOWN and key 229 share this handling. For models not matched
            // below, they release push-to-talk and fall back to the default handler when
            // allPttUpAction returns false.
            case 229: {
                // These models skip every custom action and keep the default behaviour.
                if (Build.MODEL.equals("YL-T5") || Utils.isZ128()) {
                    return super.onKeyUp(keyCode, event);
                }
                if (Build.MODEL.equals("instk8735_6ttb_c")) {
                    isAudio();
                    return true;
                }
                if (Build.MODEL.equals("A6")) {
                    isAudio();
                    return true;
                }
                if (Build.MODEL.equals("DSJ-BFTD1")) {
                    // A long press turns on the strobe LED, and a short release takes a photo.
                    if (b20PhotoLongPressUpKey) {
                        YwdLedControl.openStrobeLed();
                    } else {
                        isSavePhoto(true);
                    }
                    return true;
                }
                if (videoPreviewUI.allPttUpAction()) {
                    return true;
                } else {
                    return super.onKeyUp(keyCode, event);
                }
            }
            // Keys without a case here get Activity's default handling.
            default:
                return super.onKeyUp(keyCode, event);
        }
    }

	// ---- from VideoPreviewActivity.16.java ----
	/*
	 * Runs the camera preview screen: it turns long key presses into device-specific actions, queues
	 * files for upload, opens an external RTSP or USB camera, and tears down per-model hardware in
	 * onDestroy. Most behaviour branches on Build.MODEL, so the same key or teardown step does
	 * different things on different devices. Shared state lives in the MPUApplication object mpu and
	 * in the bound MPUService connection. startService binds that service, and onDestroy unbinds it.
	 * Uploads go either through FileSyncUtils or through an FtpProcess that first asks the service for
	 * FTP details and uploads only when its callback fires.
	 */
	/**
	 * 照相界面
	 */
	/**
	 * Reassigned in onDestroy on DSJ-LVGL1 to read back the saved IRCUT value.
	 */
	private SharedPreferences settings;

	/**
	 * Returning true consumes the long press, so every case except YL-T5's up keys and the default
	 * case stops the platform handling even when the current model does nothing.
	 */
	@Override
	public boolean onKeyLongPress(int id, KeyEvent event) {
		switch (id) {
		case KeyEvent.KEYCODE_UNKNOWN:
		// On ZW01, W08 and the ZW family this only toggles the dialog; 4G_camera and ZW05 try
		// allPttDownAction and then pttStateIsOK. Every path returns true whatever those calls
		// return.
		case KeyEvent.KEYCODE_F1:
			if (Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05") || Build.MODEL.equals("W08")
					|| Build.MODEL.equals("ZW01") || Utils.isZW()) {
				if (Build.MODEL.equals("ZW01") || Build.MODEL.equals("W08") || Utils.isZW()) {
					switchDialogStatus();
					return true;
				}
				if (videoPreviewUI.allPttDownAction()) {
					return true;
				}

				if (videoPreviewUI.pttStateIsOK()) {

					return true;
				}
			} else {
				//看看是否是连拍连续
				if (Utils.isOurZFY() || Build.MODEL.equals("len6737t_36_n")) {
					isBurstShot();
				}
			}
			return true;
		// Long back is always consumed; only len6737t_36_n with no tyCameraView sends event 4099.
		case KeyEvent.KEYCODE_BACK:
			if (Build.MODEL.equals("len6737t_36_n")) {
				if (tyCameraView == null)
					Utils.sendEventSource(VideoPreviewActivity.this, 4099);
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_UP:
		case KeyEvent.KEYCODE_VOLUME_UP:

			// YL-T5 keeps default handling. On instk8735_6ttb_c only DPAD_UP toggles the flash, so
			// its volume-up falls to the last branch. Every model except T7 sends event 4099.
			if (Build.MODEL.equals("YL-T5")) {
				return super.onKeyLongPress(id, event);
			} else if (Build.MODEL.equals("instk8735_6ttb_c") && id == KeyEvent.KEYCODE_DPAD_UP) {
				previewControl.imageFlashClick(mImageViewFlash, mConnection);
			} else if (!Build.MODEL.equals("T7")) {
				Utils.sendEventSource(this, 4099);
			}
			return true;
		// Raw key codes 269, 284 and 303 each send the same event only on their one matching
		// model.
		case 269:
			if (Build.MODEL.equals("DSJ-AI")) {
				Utils.sendEventSource(VideoPreviewActivity.this, 4099);
			}
			return true;
		case 284:
			if (Utils.isC350()) {
				Utils.sendEventSource(VideoPreviewActivity.this, 4099);
			}

			return true;
		case 303:
			if (Utils.isZ128()) {
				Utils.sendEventSource(VideoPreviewActivity.this, 4099);
			}

			return true;
		case KeyEvent.KEYCODE_DPAD_LEFT:
			if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A") || Build.MODEL.equals("T7")
					|| Build.MODEL.equals("T8")) {

				// switchLaserState returns the new state, and that state picks the on or off
				// toast.
				if (ExLaserControl.switchLaserState()) {
					Toast.makeText(getApplicationContext(), getString(R.string.Turn_on_the_laser_light),
							Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(getApplicationContext(), getString(R.string.Turn_off_the_laser_light),
							Toast.LENGTH_SHORT).show();
				}
			}
			return true;
		case KeyEvent.KEYCODE_DPAD_RIGHT:
		case KeyEvent.KEYCODE_F7:
			Utils.isOurZFY();
			return true;
		// Consumed with no action, so the default long-press handling never runs for these keys.
		case KeyEvent.KEYCODE_F2:
		case KeyEvent.KEYCODE_F3:
		case KeyEvent.KEYCODE_F6:
			return true;
		case KeyEvent.KEYCODE_F4:
			if (Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05") || Build.MODEL.equals("W08")
					|| Build.MODEL.equals("ZW01") || Utils.isZW()) {
				if (bTran) {
					new Transmission(this, mTextViewTransferInfo, mButtonTransfer, mConnection, mImageViewWait).show();
				} else {
					// With an auth entity present, the manual-offline flag is cleared before
					// loginMPU is called; without one, only a toast is shown.
					if (mpu.getAuthEntity() != null) {
						bManaualOffLine = false;
						loginMPU();
					} else {
						OrientationToast.makeTextForHorizontal(this, getString(R.string.certification),
								Toast.LENGTH_SHORT).show();
					}

				}
			}
			return true;
		case KeyEvent.KEYCODE_F5:
			// 录像时切换重要文件标记
			if ((Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05") || Build.MODEL.equals("W08")
					|| Build.MODEL.equals("ZW01") || Utils.isZW()) && mpu.getPreviewEntity().isRecord()) {
				// Each long press flips the mark, and the toast reflects the new state.
				if (mpu.getStorageFileMark()) {
					mpu.setStorageFileMark(false);
					MPUToast.makeText(this, getString(R.string.CancelMark), Toast.LENGTH_SHORT).show();
				} else {
					mpu.setStorageFileMark(true);
					MPUToast.makeText(this, getString(R.string.MarkIMPFile), Toast.LENGTH_SHORT).show();
				}
			}
			return true;

		default:
			return super.onKeyLongPress(id, event);
		}
	}

	/**
	 * Teardown order: remove the face overlay and stop timed burst shots, release per-model
	 * telephony and Wi-Fi listeners, unbind the service, close the camera, drop receivers, turn
	 * off model LEDs and IR, finish mpu, optionally relaunch, and call super last.
	 */
	@Override
	protected void onDestroy() {
		Log.d("VideoPreviewActivity", "----onDestroy");
		detectList.removeView();

		ContinuousPhoto.getInstance(mpu.getPreviewActivity()).stopContinuousPhotoTimer();//停止定时连拍

		// These listeners were registered only on this model list, and unregisterReceiver throws
		// IllegalArgumentException for a receiver that was never registered, so the list must stay
		// in step with registration.
		if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A") || Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05")
				|| Build.MODEL.equals("T7") || Build.MODEL.equals("T8") || Build.MODEL.equals("len6737t_36_n")
				|| (Build.MODEL.equals("JW7127")) || (Build.MODEL.equals("ZW01")) || (Build.MODEL.equals("W08")) || Build.MODEL.equals("BKQ02")
				|| Utils.isZW()) {
			if (signalTimer != null) {
				signalTimer.cancel();
			}
			telephoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
			unregisterReceiver(wifiChangeBroadcastReceiver);

			if (Utils.isZW()) {
				Zw02LedControl.openIRLight(false);
			}
		}

		// unbindService throws if the service is not bound, so the error is caught and teardown
		// goes on.
		try {
			unbindService(serviceConnection);
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Camera index 4 is stopped by sending the capture parameters with iDeviceIndex -1
			// through the service; any other index closes the Java camera. Failures are logged so
			// the remaining cleanup still runs.
			if (mpu.getCameraIndex() == 4) {
				BVPU_ExtCam_CaptureParam BVPUEXTCAM_DEFAULT_CAPTURE_PARAM = mpu.getExtCamCaptureParam();
				BVPUEXTCAM_DEFAULT_CAPTURE_PARAM.iDeviceIndex = -1;
				mpu.getmConnection().extcam(BVPUEXTCAM_DEFAULT_CAPTURE_PARAM);
			} else {
				cameraHolder.closeJavaCamera();
			}

		}
		catch (Exception e) {
			Log.e("VideoPreviewActivity", "onDestroy----->" + e.getMessage());
		}

		// All three share one try block, so an exception on one skips the receivers after it.
		try {
			unregisterReceiver(mBroadcastReceiver);
			unregisterReceiver(confReceiver);
			unregisterReceiver(batteryReceiver);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		unregisterReceiver(MediaVolumeBroadcastReceiver);
		unregisterReceiver(headsetPlugReceiver);

		EventWarningNotification.ledClose();
		// The sensor listener is removed only when night power mode is off; IR and the lock-screen
		// receiver are released in every case.
		if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A") || Build.MODEL.equals("T7") || Build.MODEL.equals("T8")) {
			if (!mpu.getPreviewEntity().isPowerNight()) {
				if (sensorControl.sensorManager != null) {
					sensorControl.sensorManager.unregisterListener(sensorControl.listener);
				}
			}
			IrMotor.openIR(false);
			unregisterReceiver(customLockScreenReceiver);
		} else if (Build.MODEL.equals("DSJ-K1")) {
			unregisterReceiver(konKaReceiver);
		} else {
			if (Utils.isZ128()) {
				if (sensorControl.sensorManager != null) {
					sensorControl.sensorManager.unregisterListener(sensorControl.listener);
				}
				HisenseZ1IrMotor.openIR(false);

			} else if (Build.MODEL.equals("DSJ-AI") || Build.MODEL.equals("JW7127")) {
				LedControlForA9ZY.set_leds_state(1024);
			} else if (Build.MODEL.equals("DSJ-LVGL1")) {
				LedControlForA9ZY.set_leds_state(1024);
				LedControlForA9ZY.set_leds_state(256);
				LedControlForA9ZY.set_leds_state(512);
				// The saved IRCUT value, default 0, is copied back into the preview entity before
				// IR is reset and the color effect set to none.
				settings = getApplicationContext().getSharedPreferences("SETTINGInfos", MODE_WORLD_READABLE);
				mpu.getPreviewEntity().setIrIndex(settings.getInt("IRCUT", 0));
				IrMotorForA9.set_aka_state(3,
						getApplicationContext());
				CameraHolder.getCameraHolder().setJavaColorEffect(Camera.Parameters.EFFECT_NONE);
			}

		}
		if (Build.MODEL.equals("len6737t_36_n")) {
			WtWdPowerUtils.setLaserPower(this, false);
			TyIrMotor.stopTimer();
			TyLedControl.greenLedBreathClose(this);
		}
		// DX03专属 开始
		if (Build.MODEL.equals("DX03")) {
			// Sends an LED broadcast that switches the "pwr-g-led" mode off, then stops the IR
			// timer.
			Intent i = new Intent();
			i.setAction("com.meig.leds");
			i.putExtra("LED_MODE", "pwr-g-led");
			i.putExtra("LED_STATE",false);
			getApplicationContext().sendBroadcast(i);
			YCIrMotor.stopTimera();
		} // DX03专属 结束
		// MC1专属 开始
		if (Build.MODEL.equals("MC1")) {
			YCIrMotor.stopTimera();
		}//  MC1专属 结束
		MPULog.Info(this, getClass(), MPULog.MessageType.STATUS, "MPU关闭");

		// Runs before any relaunch, so the new instance starts after mpu has finished.
		mpu.onFinish();

		if (mRestartFlag) {
			mRestartFlag = false;
			Intent mStartActivity = getPackageManager().getLaunchIntentForPackage(getPackageName());
			mStartActivity.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(mStartActivity);
		}

		if (Build.MODEL.equals("len6737t_36_n") && sensorManager != null) {
			// WakeLock.release throws when the lock is not held, so the error is swallowed.
			try {
				localWakeLock.release();
			}
			catch (Exception e) {
			}
			sensorManager.unregisterListener(VideoPreviewActivity.this);
		}

		if (Build.MODEL.equals("E-Mirror")) {
			try {
				localWakeLock.release();
			}
			catch (Exception e) {
				Log.d("VideoPreviewActivity", "Exception :" + e);
			}

		}
		if (Build.MODEL.equals("camera")) {
			PlayConfBell.playBell(getApplicationContext(), R.raw.instk_click);
		}
		if (Utils.isTW()) {
			if (sensorManager != null) {
				sensorManager.unregisterListener(this);
			}
			if (mScreenStatusReceiver != null) {
				unregisterReceiver(mScreenStatusReceiver);
			}
		}
		// Teardown for this model: unregister the sensor listener, switch IR off and close its
		// LEDs.
		if (Build.MODEL.equals("msm8953 for arm64")) {

			mSensorManger.unregisterListener(this);
			HyteraLedControl.openIR(false, -1);
			HyteraLedControl.closeLedControl(getApplicationContext(), 19);
			HyteraLedControl.closeLedControl(getApplicationContext(), 19);
			if (!"VM750".equals("")) {
				HyteraLedControl.stopBlueFlash(getApplicationContext());
				HyteraLedControl.stopBlueLed(getApplicationContext());
			} else {
				unRegisterHyteraKeyListener2();
				mpu.getConnect().finish();
			}
		}

		if ("VM750".equals("")) {
			// Unregistering a listener
			HyteraAlarmClass.getInstance(getApplicationContext()).unregisterListener();
		}

		if (Build.MODEL.equals("T11")) {
			JyLedControl.openIr(false);
			mSensorManger.unregisterListener(this);
		}
		if (Build.MODEL.equals("DSJ-BFTD1")) {
			YwdLedControl.closeIRCUT();
			YwdLedControl.closeAllLed();
		}
		if (Build.MODEL.equals("MC1")) {
			Log.d("VideoPreviewActivity", "MC1退出关闭绿灯");
			MC1AndC350LedControl.ControlMC1LED(MC1AndC350LedControl.GREEN_LED_OFF);
		}
		// Switches the LED off. If IR-cut is enabled it also zeroes the infrared brightness and
		// disables IR-cut, and on camera index 2 it sets camera mode 1.
		if (Utils.isC350()) {
			Log.d("VideoPreviewActivity", "C350退出关闭绿灯");
			DeviceManager device = DeviceManager.getInstance();
			device.setLedColor(0, false);
			if (device.isIRCutEnabled()) {
				Log.d("VideoPreviewActivity", "C350退出关闭 IR_CUT");
				device.setInfraredBrightness(0);
				device.setIRCutEnabled(false);
				if (mpu.getCameraIndex() == 2) {
					device.setCameraMode(1);
				}
			}
		}

		if (Build.MODEL.equals("instk8735_6ttb_c")) {
			BtxLedControl.exitToCloseLed();
		}
		if (Build.MODEL.equals("Z16-AEx")) {
			LedControlForDSJ.openIR(false);
			mSensorManger.unregisterListener(this);
		}

		// Stops the BLE service and its receiver before turning IR off.
		if (Build.MODEL.equals("h603t")) {
			stopService(new Intent(VideoPreviewActivity.this,
					ZyCameraBluetoothLeService.class));
			unregisterReceiver(bluetoothReceiver);
			ZyCameraIrControl.openIr(false);
			mSensorManger.unregisterListener(this);
		}

		if (Utils.isZW()) {
			Zw02LedControl.openRedLight(false);
		}

		mNotificationManager.cancel(110);

		// Failures while destroying the face mask are caught so super.onDestroy is still reached.
		try {
			if (faceMask != null) {
				faceMask.onDestroy();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		if(screenListener != null) {
			screenListener.unregisterListener();
		}

		super.onDestroy();
	}

	/**
	 * The file always joins the shared upload queue first. With protocol 1, FileSyncUtils uploads
	 * from the queue at once. Otherwise, if no upload is running, an FtpProcess is registered and
	 * FTP info is requested; if one is running, the file just waits in the queue.
	 */
	private void upLoadNRUForFile(File file, int uploadMode) {

		FileSyncUtils.getFileSyncUtilsInstance(mpu).addToUploadQueue(file, uploadMode);

		if (mpu.getPreviewEntity().getTransferProtocol() == 1) {
			FileSyncUtils.getFileSyncUtilsInstance(VideoPreviewActivity.this).uploadFile2FromQueue();
		} else if(!mpu.isUploading()) {
			process = new FtpProcess(this);
			// Runs when the FTP details arrive and drains the queue to the server over FTP.
			process.setOnFtpProcessSuccess(new FtpProcess.OnFtpProcessSuccess() {
				@Override
				public void onFtpProcessSuccess(BVPU_FtpInfo ftpInfo) {
					FileSync fileSync = new FileSync(VideoPreviewActivity.this, ftpInfo);
					// The upload handler is attached only while a file sync activity exists.
					if (mpu.getFileSyncActivity() != null) {
						fileSync.setOnFileUploadHandler(mpu.getFileSyncActivity().onFileUploadHandler);
					}
					try {
						fileSync.upFileToNRUFromQueue();
					} catch (Exception e) {
						Log.e("FileSync---->", String.valueOf(e.getMessage()));
					}
					mConnection.getProcessManager().removeProcess(process);
					process = null;
				}
			});

			// The process must be registered before getFtpInfo so that the callback can find it.
			mConnection.getProcessManager().addProcess(process);
			mConnection.getFtpInfo();
		}
	}

	private void startService() {
		Intent intent = new Intent();
		intent.setClass(this, MPUService.class);
		// BIND_AUTO_CREATE creates the service if needed; onDestroy unbinds it.
		bindService(intent, serviceConnection, Context.BIND_AUTO_CREATE);
	}

	private CountDownTimer timer;

	private void startCountDownTimer() {
		// Runs for 10 s and ticks every 500 ms, about 20 checks. The first tick that sees the
		// external camera ready calls isRecord and cancels the timer; onFinish checks once more
		// and then clears it.
		timer = new CountDownTimer(10000, 500) {
			@Override
			public void onTick(long l) {
				Log.d("VideoPreviewActivity", "还剩" + l / 1000 + "秒");

				if (cameraUtil != null && cameraUtil.getExtCamState()) {

					isRecord();

					stopCountDownTimer();
				}
			}

			@Override
			public void onFinish() {
				if (cameraUtil != null && cameraUtil.getExtCamState()) {

					isRecord();

				}
				stopCountDownTimer();
			}
		}.start();

	}

	/**
	 * Safe to call repeatedly: the timer is nulled after cancelling, so later calls do nothing.
	 */
	private void stopCountDownTimer() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void openExtCamera() {

		// Defaults to null, so both a missing and an empty address leave the RTSP flag unset.
		String rtsp = sharedTools.getShareString("wireless_address", null);

		if (rtsp != null && !rtsp.equals("")) {
			mpu.setbAutoOpenCamera(2, true);

		}

		// Flag 2 marks RTSP and flag 1 marks USB, and both can be set together.
		if (UVCControl.selfCheck(VideoPreviewActivity.this)) {
			mpu.setbAutoOpenCamera(1, true);

		}

		if (bSurfaceCreat) {

			// RTSP takes precedence. With an address saved and a USB camera present, the describe
			// command is sent and item 3 enabled, but the USB camera is not opened.
			if (mpu.getbAutoOpenCamera(2)) {
				mpu.getRTSPCamControl().sendDescribeCmd(rtsp);
				if (UVCControl.selfCheck(VideoPreviewActivity.this)) {
					mCameraAdapter.addClickEnabled(3);
				}

			} else if (mpu.getbAutoOpenCamera(1)) {
				UVCControl.handleDeviceOpen(VideoPreviewActivity.this);
				usbActivityVisible = false;
			}

			// Runs after either branch, and only while the surface exists.
			if (Build.MODEL.equals("T6A") && getSubexist()) {
				refreshCamera(0);
			}
		}

	}

	// ---- from VideoPreviewActivity.17.java ----
	/*
	 * Drives the settings popups of a video preview screen and the upload of captured files to NRU.
	 * Each popup method builds a PagePopWindow from a list entity, registers it with PopwindowManage
	 * and shows it against mLayoutBottom. When the popup is dismissed, the method writes the entity's
	 * chosen entry back into the ClickItem that opened it. On one device model, three of the popups
	 * also get a key listener that walks a selection index through the list and fires an action on a
	 * third key; these listeners share mAdapter2, mView1 and related fields, so the popup opened last
	 * owns them. The upload methods queue files with FileSyncUtils, then either drain the queue at
	 * once or first fetch FTP settings through an FtpProcess registered with the service connection.
	 */
	/**
	 * The activity is also the click, touch, item-click and sensor listener, and the fields below are
	 * shared between the popup builders and their key listeners.
	 */
    /**
     * Each popup field holds the last popup of one kind, and its dismiss listener reads the field
     * rather than a local.
     */
    /**
     * mPopWindow1 closes from btnAction5, mPopWindow5 from btnAction6 and mPopWindow7 from
     * btnAction4; each is also removed from PopwindowManage when closed.
     */
    private PagePopWindow mPopWindow1;
    private PagePopWindow mPopWindow2;

    private PagePopWindow mPopWindow3;
    private PagePopWindow mPopWindow4;
    private PagePopWindow mPopWindow5;
    /**
     * Adapter of the last key-driven popup opened. popWindow, popWindow3 and popWindowForOSDType
     * overwrite it, and their key listeners read it only when a key arrives.
     */
    private ListViewAdapter01 mAdapter2;
    private ListViewControl listViewControl;
    private RelativeLayout mLayout;
    private View mView1;
    /**
     * Receives the committed resolution index when button 1 is pressed in btnAction5.
     */
    private ListViewEntity01 mPopEntity;

    /**
     * Queues the file at snapPath when the preview entity enables NRU upload, and returns early
     * with nothing queued if the network is down or the login flag is unset. With protocol value 1
     * the queue is drained at once; otherwise an FtpProcess is started, but only when no upload is
     * running.
     */
    public void upLoadNRU() {
        if (mpu.getPreviewEntity().isPhotographNRU()) {
            boolean network = NetworkTools.isNetworkAvailable(this);
            if (!network || !LoginActivity.tyLoginSuccess) {
                return;
            }

            File file = new File(snapPath);
            FileSyncUtils.getFileSyncUtilsInstance(mpu).addToUploadQueue(file, 2);

            if (mpu.getPreviewEntity().getTransferProtocol() == 1) {
                FileSyncUtils.getFileSyncUtilsInstance(this).uploadFile2FromQueue();
            } else {
                // While an upload is running, no process is created, and the file only stays in
                // the queue.
                if (!mpu.isUploading()) {
                    process = new FtpProcess(this);
                    // The callback is set before the process is handed to the manager and the FTP
                    // info is requested, so the process is complete when it is registered.
                    process.setOnFtpProcessSuccess(new FtpProcess.OnFtpProcessSuccess() {
                        @Override
                        public void onFtpProcessSuccess(BVPU_FtpInfo info) {
                            FileSync sync = new FileSync(VideoPreviewActivity.this,info);
                            try {
                                sync.upFileToNRUFromQueue();
                            } catch (Exception e) {
                                Log.e("FileSync", String.valueOf(e.getMessage()));
                            }
                            // Removing the process and clearing the field lets the next call
                            // build a fresh one.
                            mConnection.getProcessManager().removeProcess(process);
                            process = null;
                        }
                    });
                    mConnection.getProcessManager().addProcess(process);
                    mConnection.getFtpInfo();
                }
            }

        }
    }

    /**
     * Same flow as upLoadNRU, but for every file in upFiles, with no network or login check and no
     * exception handling around the FTP upload.
     */
    private void upLoadFilestoNRU() {
        if (mpu.getPreviewEntity().isPhotographNRU()) {
            // An empty upFiles queues nothing, yet the drain or the FTP request below still runs.
            for (File file : upFiles) {
                FileSyncUtils.getFileSyncUtilsInstance(this).addToUploadQueue(file, 2);
            }

            if (mpu.getPreviewEntity().getTransferProtocol() == 1) {
                FileSyncUtils.getFileSyncUtilsInstance(this).uploadFile2FromQueue();
            } else {
                if (!mpu.isUploading()) {
                    process = new FtpProcess(this);
                    process.setOnFtpProcessSuccess(new FtpProcess.OnFtpProcessSuccess() {
                        @Override
                        public void onFtpProcessSuccess(BVPU_FtpInfo info) {
                            FileSync sync = new FileSync(VideoPreviewActivity.this,info);
                            sync.upFileToNRUFromQueue();
                            mConnection.getProcessManager().removeProcess(process);
                            // Clearing the list after the queue is sent keeps the same files from
                            // being queued again on the next call; the protocol-1 path leaves the
                            // list as it is.
                            upFiles.clear();
                            process = null;
                        }
                    });
                    mConnection.getProcessManager().addProcess(process);
                    mConnection.getFtpInfo();
                }
            }

        }
    }

    /**
     * Opens the popup for a ListViewEntity01. The item is made unclickable until dismissal, so it
     * cannot open a second popup on top.
     */
    private void popWindow(final ListViewEntity01 entity, final ClickItem item) {
        item.setClickable(false);
        // Width is 250 dip converted to pixels for the screen density.
        mPopWindow1 = new PagePopWindow(this, DensityUtil.dip2px(this, 250), entity);
        PopwindowManage.getInstance().addPopwindow(mPopWindow1);
        // Only on this exact model string is the popup also driven by keys; on every other model
        // it is touch-only.
        if (Build.MODEL.equals("len6737t_36_n")) {
            mAdapter2 = mPopWindow1.mListView.mAdapter;
            mLayout = mPopWindow1.mListView.mLayout;
            mView1 = mPopWindow1.mView;
            mPopEntity = mPopWindow1.mPopEntity;
            listViewControl = mPopWindow1.listViewControl;
            // Each open starts at index 1, with no row selected, but the per-key counters keep
            // their parity from earlier opens.
            itemIndex4 = 1;
            initAction6();
            mView1.setFocusableInTouchMode(true);
            // onKey does not check the event action, so a press and its release arrive as two
            // calls; acting only when a counter turns even makes one press move once.
            mView1.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Key 131 moves up. Example: at index 3 the first event leaves the counter odd
                    // and does nothing, and the next event makes it even, giving index 2 and row
                    // 0. At index 1 the else branch runs on every event, pinning the index to 1
                    // with no row selected.
                    if (keyCode == 131) {
                        stateCode++;
                        if (itemIndex4 > 1 && itemIndex4 <= 4) {
                            if (stateCode % 2 == 0) {
                                itemIndex4--;
                                mAdapter2.setSelectedItem(itemIndex4 - 2);
                                mAdapter2.notifyDataSetChanged();
                            }
                        } else {
                            itemIndex4 = 1;
                            mAdapter2.setSelectedItem(-1);
                            mAdapter2.notifyDataSetChanged();
                        }
                        setBtnPressedForIndex(itemIndex4);
                    } else if (keyCode == 133) {
                        videoResolutionPrevSelected++;
                        if (itemIndex4 >= 1 && itemIndex4 < 4) {
                            if (videoResolutionPrevSelected % 2 == 0) {
                                itemIndex4++;
                                mAdapter2.setSelectedItem(itemIndex4 - 2);
                                mAdapter2.notifyDataSetChanged();
                            }
                        } else {
                            itemIndex4 = 4;
                            mAdapter2.setSelectedItem(2);
                            mAdapter2.notifyDataSetChanged();
                        }
                        setBtnPressedForIndex(itemIndex4);
                    } else if (keyCode == 136) {
                        videoResolutionLastSelected++;
                        if (videoResolutionLastSelected % 2 == 0) {
                            btnAction5(itemIndex4);
                        }

                    }
                    // Returning false leaves every key unconsumed, so the view's own handling
                    // still runs.
                    return false;
                }
            });
        }
        mPopWindow1.showAtLocation(mLayoutBottom, Gravity.RIGHT, 0, 0);
        mPopWindow1.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                PopwindowManage.getInstance().removePopwindow(mPopWindow1);
                item.setClickable(true);
                item.setInfo(entity.getmListInfo().get(entity.getmPostion()));
                VideoPreviewUI.getInstance(VideoPreviewActivity.this).resetNoTouchTimer();
            }
        });
    }

    /**
     * Touch-only popup for an audio entity. At dismissal the label comes from the first non-null
     * of three lists, each read at its own position, and the third list is used without a null
     * check.
     */
    private void popWindow2(final ListViewAudioEntity entity, final ClickItem item) {
        item.setClickable(false);
        mPopWindow2 = new PagePopWindow(this, DensityUtil.dip2px(this, 250), entity);
        PopwindowManage.getInstance().addPopwindow(mPopWindow2);
        mPopWindow2.showAtLocation(mLayoutBottom, Gravity.RIGHT, 0, 0);
        mPopWindow2.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                PopwindowManage.getInstance().removePopwindow(mPopWindow2);
                item.setClickable(true);
                if (entity.getmListInfo() != null) {
                    item.setInfo(entity.getmListInfo().get(entity.getmPostion()));
                } else if (entity.getmListInfo2() != null) {
                    item.setInfo(entity.getmListInfo2().get(entity.getmPostion2()));
                } else {
                    item.setInfo(entity.getmListInfo3().get(entity.getmPostion3()));
                }
                VideoPreviewUI.getInstance(VideoPreviewActivity.this).resetNoTouchTimer();
            }
        });

    }

    /**
     * Popup for an OSD entity; on the checked model, keys walk itemIndex7 over 1..5, so rows 0..3
     * can be selected.
     */
    private void popWindow3(final ListViewOSDEntity entity, final ClickItem item) {
        item.setClickable(false);
        mPopWindow3 = new PagePopWindow(this, DensityUtil.dip2px(this, 250), entity);
        PopwindowManage.getInstance().addPopwindow(mPopWindow3);
        if (Build.MODEL.equals("len6737t_36_n")) {
            mAdapter2 = mPopWindow3.mListView.mAdapter;
            mLayout = mPopWindow3.mListView.mLayout;
            mView1 = mPopWindow3.mView;
            oEntity = mPopWindow3.oPopEntity;
            listViewControl = mPopWindow3.listViewControl;
            itemIndex7 = 1;
            initAction8();
            mView1.setFocusableInTouchMode(true);
            mView1.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Example for key 131: from index 5, two events give index 4 and row 2; at
                    // index 1 the else branch resets to index 1 with no row on every event.
                    if (keyCode == 131) {
                        osdInformationSeekValue++;
                        if (itemIndex7 > 1 && itemIndex7 <= 5) {
                            if (osdInformationSeekValue % 2 == 0) {
                                itemIndex7--;
                                mAdapter2.setSelectedItem(itemIndex7 - 2);
                                mAdapter2.notifyDataSetChanged();
                            }
                        } else {
                            itemIndex7 = 1;
                            mAdapter2.setSelectedItem(-1);
                            mAdapter2.notifyDataSetChanged();
                        }
                        setBtnPressedForIndex(itemIndex7);
                    } else if (keyCode == 133) {
                        osdInformationPrevSelected++;
                        if (itemIndex7 >= 1 && itemIndex7 < 5) {
                            if (osdInformationPrevSelected % 2 == 0) {
                                itemIndex7++;
                                mAdapter2.setSelectedItem(itemIndex7 - 2);
                                mAdapter2.notifyDataSetChanged();
                            }
                        } else {
                            itemIndex7 = 5;
                            mAdapter2.setSelectedItem(3);
                            mAdapter2.notifyDataSetChanged();
                        }
                        setBtnPressedForIndex(itemIndex7);
                    } else if (keyCode == 136) {
                        osdInformationLastSelected++;
                        if (osdInformationLastSelected % 2 == 0) {
                            btnAction7(itemIndex7);
                        }

                    }
                    return false;
                }
            });
        }
        mPopWindow3.showAtLocation(mLayoutBottom, Gravity.RIGHT, 0, 0);
        mPopWindow3.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                PopwindowManage.getInstance().removePopwindow(mPopWindow3);
                item.setClickable(true);
                // The label is read from the OSD list at the entity's OSD position.
                item.setInfo(entity.getoListInfo().get(entity.getoPostion()));
                VideoPreviewUI.getInstance(VideoPreviewActivity.this).resetNoTouchTimer();
            }
        });
    }

    /**
     * Touch-only popup for an external-camera entity. At dismissal the label comes from the first
     * non-null of four lists, and the fourth is read without a null check.
     */
    private void popWindowForExtcam(final ListViewExtcamEntity entity, final ClickItem item) {
        item.setClickable(false);
        mPopWindow4 = new PagePopWindow(this, DensityUtil.dip2px(this, 250), entity);
        PopwindowManage.getInstance().addPopwindow(mPopWindow4);
        mPopWindow4.showAtLocation(mLayoutBottom, Gravity.RIGHT, 0, 0);
        mPopWindow4.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                PopwindowManage.getInstance().removePopwindow(mPopWindow4);
                item.setClickable(true);
                if (entity.getmListInfo() != null) {
                    item.setInfo(entity.getmListInfo().get(entity.getmPostion()));
                } else if (entity.getmListInfo2() != null) {
                    item.setInfo(entity.getmListInfo2().get(entity.getmPostion2()));
                } else if (entity.getmListInfo3() != null) {
                    item.setInfo(entity.getmListInfo3().get(entity.getmPostion3()));
                } else {
                    item.setInfo(entity.getmListInfo4().get(entity.getmPostion4()));
                }
                VideoPreviewUI.getInstance(VideoPreviewActivity.this).resetNoTouchTimer();
            }
        });
    }

    /**
     * Popup for an OSD type entity; on the checked model, keys walk itemIndex6 over 1..3, so rows
     * 0..1 can be selected.
     */
    private void popWindowForOSDType(final ListViewOSDTypeEntity entity, final ClickItem item) {
        item.setClickable(false);
        mPopWindow5 = new PagePopWindow(this, DensityUtil.dip2px(this, 250), entity);
        PopwindowManage.getInstance().addPopwindow(mPopWindow5);
        if (Build.MODEL.equals("len6737t_36_n")) {
            mAdapter2 = mPopWindow5.mListView.mAdapter;
            mLayout = mPopWindow5.mListView.mLayout;
            mView1 = mPopWindow5.mView;
            osdTypeEntity = mPopWindow5.osdTypeEntity;
            listViewControl = mPopWindow5.listViewControl;
            itemIndex6 = 1;
            initAction7();
            mView1.setFocusableInTouchMode(true);
            mView1.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Example for key 131: from index 3, two events give index 2 and row 0; one
                    // more pair gives index 1 and clears the selection.
                    if (keyCode == 131) {
                        osdTypeSeekValue++;
                        if (itemIndex6 > 1 && itemIndex6 <= 3) {
                            if (osdTypeSeekValue % 2 == 0) {
                                itemIndex6--;
                                mAdapter2.setSelectedItem(itemIndex6 - 2);
                                mAdapter2.notifyDataSetChanged();
                            }
                        } else {
                            itemIndex6 = 1;
                            mAdapter2.setSelectedItem(-1);
                            mAdapter2.notifyDataSetChanged();
                        }
                        setBtnPressedForIndex(itemIndex6);
                    } else if (keyCode == 133) {
                        osdTypePrevSelected++;
                        if (itemIndex6 >= 1 && itemIndex6 < 3) {
                            if (osdTypePrevSelected % 2 == 0) {
                                itemIndex6++;
                                mAdapter2.setSelectedItem(itemIndex6 - 2);
                                mAdapter2.notifyDataSetChanged();
                            }
                        } else {
                            itemIndex6 = 3;
                            mAdapter2.setSelectedItem(1);
                            mAdapter2.notifyDataSetChanged();
                        }
                        setBtnPressedForIndex(itemIndex6);
                    } else if (keyCode == 136) {
                        // Key 136 passes the current index to btnAction6 once for every two
                        // events, as in the other key-driven popups.
                        osdTypeLastSelected++;
                        if (osdTypeLastSelected % 2 == 0) {
                            btnAction6(itemIndex6);
                        }

                    }
                    return false;
                }
            });
        }
        mPopWindow5.showAtLocation(mLayoutBottom, Gravity.RIGHT, 0, 0);
        mPopWindow5.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                PopwindowManage.getInstance().removePopwindow(mPopWindow5);
                item.setClickable(true);
                item.setInfo(entity.getOSDTypeListInfo().get(entity.getOSDTypePostion()));
                VideoPreviewUI.getInstance(VideoPreviewActivity.this).resetNoTouchTimer();
            }
        });
    }

	// ---- from VideoPreviewActivity.18.java ----
	/*
	 * Runs the camera preview screen, letting the user switch the live source between phone cameras, a
	 * wireless camera and an external camera chosen from a list. refreshCamera is the central path: it
	 * stores the chosen camera index in the shared MPUApplication, updates format, render and rotate
	 * settings through VideoPreviewControl, starts the camera refresh, and then updates the bottom
	 * menu, list highlight and zoom controls. Option popups register with PopwindowManage while open,
	 * and on one device model they can be driven with the F1, F3 and F6 keys. The class also restarts
	 * the preview after a photo, relaunches itself when in the background, and adds or removes a
	 * face-recognition settings page in the view pager.
	 */

    private PagePopWindow mPopWindow7;
    private TyCameraEntity tyCameraEntity;
    private PagePopWindow mPopWindow6;
    private ClickItem tyPhotoItem;
    private int m;
    private int n;
    private int x;
    private int y;

    /**
     * Disables the item while its popup is open and registers the popup with PopwindowManage. On
     * dismiss it unregisters the popup, re-enables the item, shows the chosen render option as the
     * item's text and resets the preview UI's no-touch timer.
     */
    private void popWindowForOSDRender(final ListViewOSDRenderEntity entity, final ClickItem item) {
        item.setClickable(false);
        mPopWindow6 = new PagePopWindow(VideoPreviewActivity.this, DensityUtil.dip2px(VideoPreviewActivity.this, 250),
                entity);
        PopwindowManage.getInstance().addPopwindow(mPopWindow6);
        // Key navigation is wired up only on this one device model; other models work the popup by
        // touch alone.
        if (Build.MODEL.equals("len6737t_36_n")) {
            mAdapter2 = mPopWindow6.mListView.mAdapter;
            mLayout = mPopWindow6.mListView.mLayout;
            mView1 = mPopWindow6.mView;
            osdRenderEntity = mPopWindow6.osdRenderEntity;
            listViewControl = mPopWindow6.listViewControl;
            // Navigation starts at index 1, so no row is highlighted when the popup opens.
            itemIndex8 = 1;
            initAction8();
            mView1.setFocusableInTouchMode(true);
            // Each key press arrives twice, so the counters act on every second event only
            mView1.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // F1 moves the highlight up. Example: with itemIndex8 at 3, the second F1
                    // event drops it to 2 and selects adapter row 0. At index 1 the else branch
                    // keeps it at 1 and clears the row selection.
                    if (keyCode == KeyEvent.KEYCODE_F1) {
                        x++;
                        if ((itemIndex8 > 1) && (itemIndex8 <= 4)) {
                            if (x % 2 == 0) {
                                itemIndex8 -= 1;
                                mAdapter2.setSelectedItem(itemIndex8 - 2);
                                mAdapter2.notifyDataSetChanged();
                            }
                        } else {
                            itemIndex8 = 1;
                            mAdapter2.setSelectedItem(-1);
                            mAdapter2.notifyDataSetChanged();
                        }
                        setBtnPressedForIndex(itemIndex8);
                    } else if (keyCode == KeyEvent.KEYCODE_F3) {
                        y++;
                        if ((itemIndex8 >= 1) && (itemIndex8 < 4)) {
                            if (y % 2 == 0) {
                                itemIndex8 += 1;
                                mAdapter2.setSelectedItem(itemIndex8 - 2);
                                mAdapter2.notifyDataSetChanged();
                            }
                        } else {
                            itemIndex8 = 4;
                            mAdapter2.setSelectedItem(2);
                            mAdapter2.notifyDataSetChanged();
                        }
                        setBtnPressedForIndex(itemIndex8);
                    } else if (keyCode == KeyEvent.KEYCODE_F6) {
                        z++;
                        if (z % 2 == 0) {
                            btnAction8(itemIndex8);
                        }
                    }
                    // The event is never consumed, so the view's default key handling still runs
                    // after these counters update.
                    return false;
                }
            });
        }
        // The popup is shown only after the key listener is attached, so key events reach it from
        // the start.
        mPopWindow6.showAtLocation(mLayoutBottom, Gravity.RIGHT, 0, 0);
        mPopWindow6.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PopwindowManage.getInstance().removePopwindow(mPopWindow6);
                item.setClickable(true);
                // The text comes from the render list at the entity's current position, which the
                // popup updates while the user chooses. The cast assumes that list holds strings.
                item.setInfo(entity.getoRenderListInfo().get(entity.getoRenderPostion()));
                VideoPreviewUI.getInstance(VideoPreviewActivity.this).resetNoTouchTimer();
            }
        });
    }

    /**
     * Works like popWindowForOSDRender, with a navigation range of 1 to 6. The keys act only when
     * the item passed in is the same object as tyPhotoItem; for any other item the counters and
     * highlight stay untouched.
     */
    private void popWindowForTyCamera(final TyCameraEntity entity, final ClickItem item) {
        item.setClickable(false);
        mPopWindow7 = new PagePopWindow(VideoPreviewActivity.this, DensityUtil.dip2px(VideoPreviewActivity.this, 250),
                entity);
        PopwindowManage.getInstance().addPopwindow(mPopWindow7);
        if (Build.MODEL.equals("len6737t_36_n")) {
            mAdapter2 = mPopWindow7.mListView.mAdapter;
            mLayout = mPopWindow7.mListView.mLayout;
            mView1 = mPopWindow7.mView;
            tyCameraEntity = mPopWindow7.tyCameraEntity;
            listViewControl = mPopWindow7.listViewControl;
            itemIndex4 = 1;
            initAction5();
            mView1.setFocusableInTouchMode(true);
            // Each key press arrives twice, so the counters act on every second event only
            mView1.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if (keyCode == KeyEvent.KEYCODE_F1) {
                        if (item == tyPhotoItem) {
                            l++;
                            if ((itemIndex4 > 1) && (itemIndex4 <= 6)) {
                                if (l % 2 == 0) {
                                    itemIndex4 -= 1;
                                    mAdapter2.setSelectedItem(itemIndex4 - 2);
                                    mAdapter2.notifyDataSetChanged();
                                }
                            } else {
                                itemIndex4 = 1;
                                mAdapter2.setSelectedItem(-1);
                                mAdapter2.notifyDataSetChanged();
                            }
                            setBtnPressedForIndex(itemIndex4);
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_F3) {
                        if (item == tyPhotoItem) {
                            m++;
                            if ((itemIndex4 >= 1) && (itemIndex4 < 6)) {
                                if (m % 2 == 0) {
                                    itemIndex4 += 1;
                                    mAdapter2.setSelectedItem(itemIndex4 - 2);
                                    mAdapter2.notifyDataSetChanged();
                                }
                            } else {
                                itemIndex4 = 6;
                                mAdapter2.setSelectedItem(4);
                                mAdapter2.notifyDataSetChanged();
                            }
                            setBtnPressedForIndex(itemIndex4);
                        }
                    } else if (keyCode == KeyEvent.KEYCODE_F6) {
                        if (item == tyPhotoItem) {
                            n++;
                            if (n % 2 == 0) {
                                btnAction4(itemIndex4);
                            }
                        }
                    }
                    return false;
                }
            });
        }
        mPopWindow7.showAtLocation(mLayoutBottom, Gravity.RIGHT, 0, 0);
        mPopWindow7.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                PopwindowManage.getInstance().removePopwindow(mPopWindow7);
                item.setClickable(true);
                // The first list takes priority. The second list and its position are used only
                // when the first is null. If both are null, the item text stays as it was.
                if (entity.getmListInfo() != null) {
                    item.setInfo(entity.getmListInfo().get(entity.getmPostion()));
                } else if (entity.getmListInfo2() != null) {
                    item.setInfo(entity.getmListInfo2().get(entity.getmPostion2()));
                }
                VideoPreviewUI.getInstance(VideoPreviewActivity.this).resetNoTouchTimer();
            }
        });
    }

    /**
     * Receives the camera list position. On the listed models it changes nothing, leaving zoom and
     * flash visibility as they were.
     */
    private void setZoomShow(int iItemIndex) {
        if (Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05") || Build.MODEL.equals("W08")
                || Build.MODEL.equals("DX03") || Utils.isZW()) {
        } else {
            // The zoom bar and flash icon are visible only for position 1 and are made invisible
            // for every other position.
            if (iItemIndex == 1) {
                mZoomSeekBar.setVisibility(View.VISIBLE);
                mImageViewFlash.setVisibility(View.VISIBLE);
            } else {
                mZoomSeekBar.setVisibility(View.INVISIBLE);
                mImageViewFlash.setVisibility(View.INVISIBLE);
            }
            // On these two models the flash icon is removed from the layout entirely, overriding
            // the visibility set just above.
            if (Build.MODEL.equals("V6-K") || Build.MODEL.equals("instk8735_6ttb_c")) {
                mImageViewFlash.setVisibility(View.GONE);
            }
        }
    }

    private void mCameraListOnItemLongClick() {
        // A long press on row 2 opens the wireless camera dialog and consumes the press. Other
        // rows return false, so normal click handling still applies.
        mCameraList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                if (position == 2) {
                    wifiConfigDialog = new WifiConfigDialog(VideoPreviewActivity.this,
                            getString(R.string.WirelessCamera));
                    wifiConfigDialog.show();
                    return true;
                }
                return false;
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The stored camera index is 1-based and list positions are 0-based. An index of 2
        // therefore matches position 1, and tapping the camera already in use does nothing.
        if (mpu.getCameraIndex() - 1 == position) {
            return;
        }
        refreshCamera(position);
    }

    /**
     * Positions 0 and 1 go to the phone cameras, 2 to the wireless camera and 3 to the external
     * camera. Positions 0, 1 and 3 share the UI update at the end; position 2 returns early.
     */
    public void refreshCamera(final int position) {
        // The wireless audio layout is hidden for every position except 2.
        if (position != 2) {
            wifiIPCAudioLayout.setVisibility(View.GONE);
        }
        if (position == 3) {
            extcamUI.reSetAudioRecorder(10);
        } else {
            extcamUI.reSetAudioRecorder(1);
        }
        if (position < 2) {
            // On these models, position 0 with getSubexist() false shows a toast and returns. By
            // then the audio layout and recorder have already been changed above, but the camera
            // index has not.
            if (position == 0 && (Build.MODEL.equals("vanzo6752_lwt_kk")
                    || Build.MODEL.equals("T6A") || Build.MODEL.equals("T7")) && !getSubexist()) {
                Toast.makeText(getApplicationContext(),
                        getString(R.string.External_camera_not_exist), Toast.LENGTH_SHORT).show();
                return;
            }
            // Stored 1-based, so position 0 becomes index 1 and position 1 becomes index 2.
            mpu.setCameraIndex(position + 1);
            previewControl.changeFormatRender(itemRender, mEntityRender);
            previewControl.changeFormatDate(itemFormat, mEntityFormat);
            // The surface refresh runs on a new thread, which keeps the UI thread free. On one
            // model the thread first waits 500 ms. Each call replaces camRefreshThread without
            // waiting for the previous thread.
            camRefreshThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    if (Build.MODEL.equals("E-Mirror")) {
                        try {
                            Thread.sleep(500);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    getCameraUtil().surfaceRefresh();
                    VideoPreviewUI.getInstance(VideoPreviewActivity.this).updateSystemPreviewCameraAngle();
                }
            });
            camRefreshThread.start();
            // Only for position 1 is the flash opened through the service connection and the zoom
            // bar reset to 0.
            if (position == 1) {
                previewControl.openFlash(mConnection);
                mZoomSeekBar.setProgress(0);
            }
            // Phone cameras enable the face switches and disable the encoder parameter items. The
            // external camera branch below does the reverse.
            setFaceSwitchEnable(true);
            changeEncoderParamEnable(false);
        }
        if (position == 3) {
            mpu.setCameraIndex(position + 1);
            previewControl.changeFormatRender(itemRender, mEntityRender);
            previewControl.changeFormatDate(itemFormat, mEntityFormat);
            getCameraUtil().openExtcamCamera();
            setFaceSwitchEnable(false);
            changeEncoderParamEnable(true);
            // The returned entities are kept so the external camera's type, resolution and
            // frame-rate items stay tied to the options shown.
            extcamTypeEntity = previewControl.setExtcamType(itemExtcamType);
            extcamResolutionEntity = previewControl.setExtcamResolution(itemExtcamResolution);
            extcamFpsEntity = previewControl.setExtcamFps(itemExtcamFps);
        }
        // The wireless branch returns before the shared UI update. It also leaves the stored
        // camera index unchanged, so the list highlight, zoom and rotate settings are not changed
        // here.
        if (position == 2) {
            String ip = sharedTools.getShareString("wireless_address", null);
            // A missing or empty stored address opens the configuration dialog instead of trying
            // to connect.
            if (ip == null || (ip != null && ip.equals(""))) {
                wifiConfigDialog = new WifiConfigDialog(this, getString(R.string.WirelessCamera));
                wifiConfigDialog.show();
            } else {
                OrientationToast.makeText(this, getString(R.string.WifiCamConnecting), 0).show();
                // Any existing wireless camera connection is closed before the describe command is
                // sent to the stored address.
                getCameraUtil().closeWifiIPC();
                mpu.getRTSPCamControl().sendDescribeCmd(sharedTools.getShareString("wireless_address", null));
            }
            return;
        }

        if (Build.MODEL.equals("JW7127")) {
            changeResolutionView();
        }
        // Only positions 0, 1 and 3 reach this point.
        changeBottomMenuUI(true, true, position);
        mCameraAdapter.setSelectedPosition(position);
        mCameraAdapter.notifyDataSetChanged();
        // Receives the list position, so the zoom bar and flash icon show only for position 1.
        setZoomShow(position);
        mEntityRotate = previewControl.setRotateDate(itemCameraRotate);
        // On this model the camera holder is stopped unless the stored index is 2 (list position
        // 1), in which case it is started.
        if (Build.MODEL.equals("DSJ-LVGL1")) {
            if (mpu.getCameraIndex() != 2) {
                cameraHolder.stop();
            } else {
                cameraHolder.start();
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // After returning from the hotspot settings screen, the dialog's switch and list are
        // synced to the hotspot's real state. The legitimacy flag is false while the switch state
        // is set and true again afterwards.
        if (requestCode == WifiConfigDialog.REQUEST_CODE_AP) {
            if (wifiConfigDialog != null) {
                boolean apState = WifiConfigDialog.isWifiApOpen(VideoPreviewActivity.this);
                wifiConfigDialog.setApSwitchLegitimacyBool(false);
                wifiConfigDialog.setApSwitchItemState(apState);
                wifiConfigDialog.setApSwitchLegitimacyBool(true);
                wifiConfigDialog.setApListVisible(apState);
            }
        }
        // The superclass call comes last, so it runs for every request code, including ones not
        // handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void changePhoneCamreaResolutionList() {
        // Rebuilds the resolution entity for the current camera and keeps it for later use with
        // the resolution item.
        mResolutionEntity = previewControl.setResolutionEntity(mConnection, itemResolution);
    }

    /**
     * Restarts the preview after a photo is taken. In system-preview mode the camera preview is
     * stopped and the holder restarts at the configured width and height on the surface. Otherwise
     * the holder's counter-based stop runs first, and the preview restarts only if a reference is
     * still held. Any exception is logged and not rethrown, so a failed restart leaves the preview
     * stopped.
     */
    public void photographFinsh() {
        try {
            if (mpu.getPreviewEntity().isSystemPreview()) {
                Camera camera = mpu.getBvpu_Camera().getCamera();
                CameraParam param = mpu.getCameraParam();
                camera.stopPreview();
                CameraHolder.getCameraHolder().startPreview(param.width,
                        param.height, mSurfaceView.getHolder());
            } else {
                CameraHolder.getCameraHolder().stopPreviewByCounter();
                if (CameraHolder.getCameraHolder().hasReference()) {
                    Camera camera = mpu.getBvpu_Camera().getCamera();
                    // On this phone and OS combination the display is detached and the holder
                    // restarts with a null surface, instead of a plain startPreview.
                    if (Utils.isMI5AndMIUIV9()) {
                        camera.setPreviewDisplay(null);
                        camera.stopPreview();
                        CameraParam param = mpu.getCameraParam();
                        CameraHolder.getCameraHolder().startPreview(param.width, param.height, null);
                    } else {
                        camera.startPreview();
                    }
                }
            }
        } catch (Exception e) {
            Log.e("VideoPreviewActivity", e.toString());
        }

    }

    /**
     * Despite its name, returns nothing. When isInBackground is true it brings this activity to
     * the front.
     */
    private void isForeground() {
        if (isInBackground) {
            Intent newIntent = new Intent(Intent.ACTION_MAIN);
            newIntent.setComponent(new ComponentName(getApplicationContext().getPackageName(),
                    VideoPreviewActivity.class.getName()));
            // NEW_TASK is needed because the start goes through the application context, not
            // through an activity.
            newIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            getApplicationContext().startActivity(newIntent);
        }
    }

    /**
     * Adds the face page at most once, guarded by bFacePage, and only when face recognition is
     * enabled and the auth type is IMEI. When face recognition is disabled the page is removed and
     * the guard cleared. When it is enabled but the auth type differs, nothing changes.
     */
    private void iPermissionType() {
        if (!bFacePage && mpu.getPreviewEntity().isDiscrenFace()) {
            if (mpu.getAuthEntity().getAuthType().equals(AuthEntity.AUTH_TYPE_IMEI)) {
                bFacePage = true;
                hideDialog.setFacePointShow();
                // Unlike setOrRemoveFacePoint, this adds the page without setting the adapter on
                // the pager again; it only notifies the adapter.
                views.add(view1);
                mAdapter.notifyDataSetChanged();
                loadFaceConfig();
            }
        } else if (mpu.getPreviewEntity().isDiscrenFace() == false) {
            setOrRemoveFacePoint(false);
            bFacePage = false;
        }
    }

    private void setOrRemoveFacePoint(boolean b) {
        if (b) {
            views.add(view1);
            // The adapter is set on the pager again after the view list changes, so the pager
            // rebuilds its pages from the new list.
            mViewPager.setAdapter(mAdapter);
            hideDialog.setFacePointShow();
            mAdapter.notifyDataSetChanged();
            loadFaceConfig();
        } else {
            views.remove(view1);
            mViewPager.setAdapter(mAdapter);
            hideDialog.removeFacePoint();
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Only turns switches on, for flags equal to 1. A flag of 0 never turns a switch off, so a
     * switch already on stays on.
     */
    private void loadFaceConfig() {
        if (mpu.getFaceParam().bFaceRecognition == 1) {
            switchItemComparison.setContent(true);
        }
        if (mpu.getFaceParam().bFaceDetection == 1) {
            switchItemRecognit.setContent(true);
        }
        if (mpu.getFaceParam().bFaceRecognitionList == 1) {
            switchItemFaceList.setContent(true);
        }
        if (mpu.getFaceParam().bFaceSave == 1) {
            switchItemFaceSave.setContent(true);
        }
    }

    public void setResolutionClick(boolean b) {
        itemResolution.setItemClickable(b);
    }

    public void setBitrateClick() {
        // The bitrate item is hidden when the stored audio_encoder value is 1 (it defaults to 0).
        // Otherwise it is shown, except on one model where its visibility is left unchanged.
        if (sharedTools.getShareInt("audio_encoder", 0) == 1) {
            itemBitrate.setVisibility(View.GONE);
        } else {
            if (!Build.MODEL.equals("len6737t_36_n")) {
                itemBitrate.setVisibility(View.VISIBLE);
            }
        }
    }

	// ---- from VideoPreviewActivity.19.java ----
	/*
	 * Drives the on-screen-display (OSD) editing panel of the preview screen, along with the record
	 * and audio indicators and the storage-path setup. The selected OSD item index is read from the
	 * SharedTools key "osdItem" (default 1), and the mode from "osd.type": 0 selects the video OSD
	 * config, anything else the photo OSD config. initSeekBar loads that item's enable flag, position
	 * and custom text into the widgets, and the listeners attached by osdSeekBarChange write widget
	 * changes back into the same config object. Video config edits are sent at once through initOSD on
	 * the service connection; photo config edits are only stored. Several methods choose between two
	 * sets of indicator views based on Build.MODEL.
	 */
	/**
	 * 主界面(MPU视频预览)
	 */
    public static boolean mExternalStorageAvailable = false;
    /**
     * osdXed and osdYed are seek bar percentages (0 to 100) derived from the pixel positions osdX
     * and osdY over the frame size osdW by osdH. initSeekBar sets osdW and osdH to -1 when the
     * photo camera is not open.
     */
    private int osdXed, osdYed, osdX, osdY, osdW, osdH;

    /**
     * 自定义OSD相关布局
     */
    public void hideOSDCustom() {
        // Only item 1 has the editable custom-text row, so selecting any other item hides it.
        int osdItem = sharedTools.getShareInt("osdItem", 1);
        if (osdItem != 1) {
            osdLayoutEdit.setVisibility(View.GONE);
            osdViewEdit.setVisibility(View.GONE);
        } else {
            osdLayoutEdit.setVisibility(View.VISIBLE);
            osdViewEdit.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // On the listed models the text is edited in a dialog rather than inline, so key events
        // pass through untouched.
        if (Build.MODEL.equals("vanzo6752_lwt_kk")||Build.MODEL.equals("T6A") || Build.MODEL.equals("T7")||Build.MODEL.equals("T8")) {

        } else {
            // imm may still be null here, so it is checked before isActive is called.
            if (imm == null) {
                return super.dispatchKeyEvent(event);
            }
            if (imm.isActive()) {
                // Back while the input method is active ends inline editing: the field loses focus
                // and gets the unfocused background, reversing what the click listener set. The
                // event is still passed on to the default handling.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    osdEdit.setFocusable(false);
                    osdEdit.setFocusableInTouchMode(false);
                    osdEdit.setBackgroundResource(R.drawable.bg_osd_edittext_unfocused);
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    /**
     * initSeekBar runs before the listeners are attached. On the first call, its setChecked and
     * setProgress calls therefore do not write back into the config.
     */
    public void osdSeekBarChange() {
        initSeekBar();
        osdEdit.addTextChangedListener(osdTextWatcher);
        osdXSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Converts the percentage to pixels. For example, progress 25 with osdW 1280 gives
                // 0.25 × 1280 = 320. This happens only when the drag stops, so the config is
                // written once per drag.
                int osdx = (int) (seekBar.getProgress() * 1.0 / 100 * osdW);
                if (sharedTools.getShareInt("osd.type", 0) == 0) {
                    // In video mode, progress 0 is stored as position 1 rather than 0. Other
                    // values use the scaled pixel position.
                    mpu.getOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iPosX = seekBar.getProgress() == 0 ? 1 : osdx;
                    mpu.getOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iScaleX = 0;
                    // Sends the whole serialized config and the font path to the service, so the
                    // preview reflects the new position right away.
                    mpu.getmConnection().initOSD(mpu.getOSDConfigString(), mpu.getFontFilePath());
                } else {
                    // Photo mode keeps both the pixel position and the raw percentage in iScaleX.
                    // initSeekBar reads that percentage back when the frame size is unknown (-1).
                    mpu.getPhotoOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iPosX = osdx;
                    mpu.getPhotoOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iScaleX = seekBar.getProgress();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });

        osdYSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

                // Same conversion on the vertical axis. For example, progress 50 with osdH 720
                // gives 360.
                int osdy = (int) (seekBar.getProgress() * 1.0 / 100 * osdH);
                if (sharedTools.getShareInt("osd.type", 0) == 0) {
                    mpu.getOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iPosY = seekBar.getProgress() == 0 ? 1 : osdy;
                    mpu.getOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iScaleY = seekBar.getProgress();
                    mpu.getmConnection().initOSD(mpu.getOSDConfigString(), mpu.getFontFilePath());
                } else {
                    mpu.getPhotoOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iPosY = osdy;
                    mpu.getPhotoOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iScaleY = seekBar.getProgress();
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }
        });
        osdCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Video mode: every branch below ends with a push of the config through initOSD.
                if (sharedTools.getShareInt("osd.type", 0) == 0) {

                    if (isChecked) {
                        int currentOsdItem = sharedTools.getShareInt("osdItem", 1);
                        // Item 6 carries the "●REC" text. Checking it turns on the device-state
                        // flag, but the item is enabled only while a recording is running.
                        if (currentOsdItem == 6) {
                            mpu.getPreviewEntity().setOsdDeviceState(true);
                            if (mpu.getPreviewEntity().isRecord()) {
                                mpu.getOSDConfig().stItem[6].szRenderText = "●REC";
                                mpu.getOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iEnable = 1;
                            } else {
                                mpu.getOSDConfig().stItem[6].szRenderText = "●REC";
                                mpu.getOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iEnable = 0;
                            }
                            // The stored render style is the 0-based position from osdRenderEntity
                            // plus one, so position 0 becomes style 1.
                            mpu.getOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iRenderStyle = (osdRenderEntity.getoRenderPostion() + 1);
                        } else {
                            mpu.getOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iEnable = 1;
                            mpu.getOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iRenderStyle = osdRenderEntity.getoRenderPostion() + 1;
                            // For item 1, the text currently in the edit field becomes the
                            // config's custom text when the item is enabled.
                            if (sharedTools.getShareInt("osdItem", 1) == 1) {
                                mpu.getOSDConfig().szCustomText = osdEdit.getText().toString();
                            }
                        }

                    } else {
                        // Unchecking disables the item. For item 6 it also clears the render text
                        // and the device-state flag.
                        mpu.getOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iEnable = 0;
                        if (sharedTools.getShareInt("osdItem", 1) == 6) {
                            mpu.getOSDConfig().stItem[6].szRenderText = "";
                            mpu.getPreviewEntity().setOsdDeviceState(false);
                        }
                    }

                    mpu.getmConnection().initOSD(mpu.getOSDConfigString(), mpu.getFontFilePath());
                } else {
                    // Photo mode only stores the changes. The custom text is copied on check
                    // whatever the selected item is.
                    if (isChecked) {
                        mpu.getPhotoOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iEnable = 1;
                        mpu.getPhotoOSDConfig().szCustomText = osdEdit.getText().toString();
                    } else {
                        mpu.getPhotoOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iEnable = 0;
                    }
                }
            }
        });

        osdEdit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The listed models edit the text in OsdEditTextDialog. Other models make the
                // inline field focusable and give it focus, which lets it take input.
                if (Build.MODEL.equals("vanzo6752_lwt_kk")||Build.MODEL.equals("T6A") || Build.MODEL.equals("T7")||Build.MODEL.equals("T8")) {
                    osdEdit.setBackgroundResource(R.drawable.bg_edittext);
                    OsdEditTextDialog osdEditTextDialog = new OsdEditTextDialog(VideoPreviewActivity.this);
                    osdEditTextDialog.show();

                } else {
                    osdEdit.setFocusable(true);
                    osdEdit.setFocusableInTouchMode(true);
                    osdEdit.requestFocus();
                    osdEdit.setBackgroundResource(R.drawable.bg_edittext);
                }
            }
        });

        osdEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done action ends inline editing and consumes the event by returning true.
                // Any other action returns false and falls through to default handling.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    osdEdit.setFocusable(false);
                    osdEdit.setFocusableInTouchMode(false);
                    osdEdit.setBackgroundResource(R.drawable.bg_osd_edittext_unfocused);
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Picks the config and frame size for the current mode, then fills the checkbox, both seek
     * bars and, for item 1, the text field from the selected item.
     */
    public void initSeekBar() {
        BVPU_OSD_CONFIG bvpuOsdConfig;
        if (sharedTools.getShareInt("osd.type", 0) == 0) {
            bvpuOsdConfig = mpu.getOSDConfig();
            osdW = mpu.getCameraParam().width;
            osdH = mpu.getCameraParam().height;
        } else {
            bvpuOsdConfig = mpu.getPhotoOSDConfig();
            // With camera type 0 in photo mode, the frame size is the picture size of the open
            // camera. MPUSavaJPG is created once and reused on later calls.
            if (mpu.getCameraType() == 0) {

                if (mpuSavaJPG == null) {
                    mpuSavaJPG = new MPUSavaJPG(this);
                }
                Camera camera = mpu.getBvpu_Camera().getCamera();
                if (camera == null) {
                    // With no open camera, -1 marks the size as unknown, and the stored
                    // percentages are used instead.
                    osdW = osdH = -1;
                } else {

                    Camera.Size PreviewSize = mpuSavaJPG.getPictureSize(camera);
                    osdW = PreviewSize.width;
                    osdH = PreviewSize.height;
                }
            } else {
                osdW = mpu.getCameraParam().width;
                osdH = mpu.getCameraParam().height;
            }
        }

        if (bvpuOsdConfig.stItem[sharedTools.getShareInt("osdItem", 1)].iEnable == 1) {
            osdCheckBox.setChecked(true);
        } else {
            osdCheckBox.setChecked(false);
        }
        // Unknown size: the seek bars take the percentages that photo mode stored in iScaleX and
        // iScaleY.
        if (osdH == -1 && osdW == -1) {
            osdXed = bvpuOsdConfig.stItem[sharedTools.getShareInt("osdItem", 1)].iScaleX;
            osdYed = bvpuOsdConfig.stItem[sharedTools.getShareInt("osdItem", 1)].iScaleY;
        } else {
            osdX = bvpuOsdConfig.stItem[sharedTools.getShareInt("osdItem", 1)].iPosX;
            osdY = bvpuOsdConfig.stItem[sharedTools.getShareInt("osdItem", 1)].iPosY;
            // Pixel position to percentage. For example, iPosX 320 with osdW 1280 gives 320 / 1280
            // × 100 = 25.
            osdXed = (int) (osdX * 1.0 / osdW * 100);
            osdYed = (int) (osdY * 1.0 / osdH * 100);

        }
        osdXSeekBar.setProgress(osdXed);
        osdYSeekBar.setProgress(osdYed);
        // The text field is refreshed only for item 1. It is left non-focusable until the user
        // clicks it.
        if (sharedTools.getShareInt("osdItem", 1) == 1) {
            if (sharedTools.getShareInt("osd.type", 0) == 0) {
                osdEdit.setText(mpu.getOSDConfig().szCustomText);
            } else {
                osdEdit.setText(mpu.getPhotoOSDConfig().szCustomText);
            }
            osdEdit.setFocusable(false);
            osdEdit.setFocusableInTouchMode(false);
            osdEdit.setBackgroundResource(R.drawable.bg_osd_edittext_unfocused);
        }
    }

    /**
     * Runs only when auto-login is enabled in the preview entity. Platform 2 starts the ONVIF
     * server; other platforms go through loginMPU.
     */
    private void autoLogin() {
        // 自动登录
        if (mpu.getPreviewEntity().isAutoLogin()) {
            if (mpu.getPreviewEntity().getPlatform() == 2) {
                // The check on the button label keeps the server from being started twice. A
                // return of 0 from ctrlOnvifServer counts as success, which switches the button to
                // Close and sets bTran.
                if (mButtonTransfer.getText().toString().equals(getString(R.string.Start))) {
                    if (mConnection.ctrlOnvifServer("onvif_server_start", mpu.getOnvifParam(this)) == 0) {
                        mButtonTransfer.setText(getString(R.string.Close));
                        bTran = true;
                        loginEnable(true);
                    } else {
                        Toast.makeText(VideoPreviewActivity.this, getString(R.string.StartFail), Toast.LENGTH_SHORT).show();
                    }
                }

            } else {
                loginMPU();
            }
        }
    }

    /**
     * The record indicator and the pre-record indicator are handled together. The second argument
     * to recordVisibility is 1 for recording and 0 for pre-record, as the calls here pass.
     */
    public void onRecord(boolean isRecord) {
        if (isRecord) {
            // Starting a recording hides the pre-record indicator first, so both are never shown
            // at once.
            if (mpu.getPreviewEntity().isPreRecord()) {
                onPreRecord(false);
            }
            // The listed models use recordView2. When recording stops, that view is also hidden
            // entirely.
            if (Build.MODEL.equals("vanzo6752_lwt_kk")||Build.MODEL.equals("T6A") || Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05") || Build.MODEL.equals("T7")|| Build.MODEL.equals("len6737t_36_n") ||Build.MODEL.equals("YL-T5") || Utils.isZ128() || Build.MODEL.equals("DATANG V90")|| Build.MODEL.equals("W08") || Build.MODEL.equals("JW7127")) {
                recordView2.recordVisibility(isRecord, 1);
            } else {
                recordView.recordVisibility(isRecord, 1);
            }
        } else {
            if (Build.MODEL.equals("vanzo6752_lwt_kk")||Build.MODEL.equals("T6A") || Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05") || Build.MODEL.equals("T7")|| Build.MODEL.equals("len6737t_36_n") ||Build.MODEL.equals("YL-T5") || Utils.isZ128() || Build.MODEL.equals("DATANG V90")|| Build.MODEL.equals("W08") || Build.MODEL.equals("JW7127")) {
                recordView2.recordVisibility(isRecord, 1);
                recordView2.setVisibility(View.GONE);
            } else {
                recordView.recordVisibility(isRecord, 1);
            }
            // Stopping a recording brings the pre-record indicator back when pre-record is
            // enabled.
            if (mpu.getPreviewEntity().isPreRecord()) {
                onPreRecord(true);
            }
        }
    }

    /**
     * Shows or hides only the pre-record state, on the same view that onRecord chooses for this
     * model.
     */
    public void onPreRecord(boolean isPreRecord) {
        if (Build.MODEL.equals("vanzo6752_lwt_kk")||Build.MODEL.equals("T6A") || Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05") || Build.MODEL.equals("T7")|| Build.MODEL.equals("len6737t_36_n") ||Build.MODEL.equals("YL-T5") || Utils.isZ128() || Build.MODEL.equals("DATANG V90")|| Build.MODEL.equals("W08") || Build.MODEL.equals("JW7127")) {
            recordView2.recordVisibility(isPreRecord, 0);
        } else {
            recordView.recordVisibility(isPreRecord, 0);
        }
    }

    public void onAudio(boolean isAudio) {
        // Same model split as onRecord. On the listed models, audioView2 is also hidden entirely
        // when audio is off.
        if (Build.MODEL.equals("vanzo6752_lwt_kk")||Build.MODEL.equals("T6A") || Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05") || Build.MODEL.equals("T7")|| Build.MODEL.equals("len6737t_36_n") ||Build.MODEL.equals("YL-T5") || Utils.isZ128() || Build.MODEL.equals("DATANG V90")|| Build.MODEL.equals("W08") || Build.MODEL.equals("JW7127")) {

            audioView2.audioVisibility(isAudio);
            if (!isAudio)
                audioView2.setVisibility(View.GONE);
        } else {
            audioView.audioVisibility(isAudio);
        }
    }

    public FaceMask getFaceView() {
        return faceMask;
    }

    /**
     * Refreshes the two static storage flags from the count of usable storage volumes and the
     * primary external storage state.
     */
    public void updateExternalStorageState() {

        String state = Environment.getExternalStorageState();

        int nStorageCnt = 0, nStorageCntSave = sharedTools.getShareInt("m_counts", 0);
        nStorageCnt = MPUPath.listAvaliableStorage(this).size();
        // Fewer volumes than the count saved under "m_counts" counts as removed storage, so both
        // flags turn false. The one exception is a single model, where both are forced true.
        if (nStorageCnt < nStorageCntSave) {
            if (Build.MODEL.equals("JW7127")){
                mExternalStorageAvailable = mExternalStorageWriteable = true;
            }else{
                mExternalStorageAvailable = mExternalStorageWriteable = false;
            }
      
        } else {
            // Mounted means readable and writable. Read-only mounted means available but not
            // writable. Any other state clears both flags.
            if (Environment.MEDIA_MOUNTED.equals(state)) {
                mExternalStorageAvailable = mExternalStorageWriteable = true;
            } else if (Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {
                mExternalStorageAvailable = true;
                mExternalStorageWriteable = false;
            } else {
                mExternalStorageAvailable = mExternalStorageWriteable = false;
            }
        }
    }

    /**
     * Only when no custom root is configured, the app's external files directory is created.
     * getExternalFilesDir can return null when storage is unavailable, which is why the null check
     * is needed.
     */
    private void createSystemPath() {
        boolean isCustomizeRoot = mpuconfig.haveRoot(MPUPath.MPU_PATH_CUSTOMIZE);
        if (!isCustomizeRoot) {
            File file = getExternalFilesDir(null);
            if (file != null && !file.exists()) {
                file.mkdirs();
            }
        }
    }

    public void dealWithPathProblem() {

        // The record path comes from the saved "record_path" preference, with the default path as
        // fallback. One model always uses the default path.
        MPUPath.MPU_USER_PATH_RECORD = sharedTools.getShareString("record_path", MPUPath.getDefaultPath(this));
        if (Build.MODEL.equals("h603t")) {
            MPUPath.MPU_USER_PATH_RECORD = MPUPath.getDefaultPath(getApplicationContext());
        }
        // The customized root is used when mpuconfig reports one. Otherwise the common root is
        // used, and updatePath rebuilds MPUPath from the chosen root.
        String rootPath = mpuconfig.haveRoot(MPUPath.MPU_PATH_CUSTOMIZE) ? MPUPath.MPU_PATH_CUSTOMIZE : MPUPath.MPU_PATH_COMMON;
        MPUPath.updatePath(rootPath);
    }

	// ---- from VideoPreviewActivity.20.java ----
	/*
	 * Builds the video preview screen for each device model, picks an LED colour value from the
	 * charge, record and audio state, and shows the free storage space with a recording-time estimate.
	 * showNewView is the layout entry point. It tests Build.MODEL (and the Utils model checks) to
	 * choose margins, sizes, text sizes, rotations and visibilities for the preview surface, the flash
	 * icon, the zoom seek bar and the status bars. On the listed models it then calls showSDCapacity
	 * once the external storage is mounted. Every view field it touches must already be assigned
	 * before it runs, because it dereferences them without null checks.
	 */
	/**
	 * @ClassName: VideoPreviewActivity
	 * @Description: 预览界面
	 * @PackageName:com.mivibex.mpu
	 */
	private TextView memoreCapacity;
    /**
     * Holds the last formatted free-space text, such as "2.00G", written by showSDCapacity; it
     * stays null until a read succeeds.
     */
    public String TFCard;

	private void showNewView() {
		FrameLayout.LayoutParams paramsSurfaceView;
		RelativeLayout.LayoutParams paramsFlash;
		RelativeLayout.LayoutParams paramsFlashImageButton;
		RelativeLayout.LayoutParams paramsSeekBar;
		RelativeLayout.LayoutParams paramsRecordView;
        // Only models in this list get the status-bar layout below; anything else falls through to
        // the phone branch, and a model matching neither is left unchanged.
        if (Build.MODEL.equals("vanzo6752_lwt_kk")
            ||  Build.MODEL.equals("T6A")
            ||  Build.MODEL.equals("4G_camera")
            ||  Build.MODEL.equals("ZW05")
            ||  Build.MODEL.equals("T7")
            ||  Build.MODEL.equals("T8")
            ||  Build.MODEL.equals("len6737t_36_n")
            ||  Build.MODEL.equals("YL-T5")
            ||  Utils.isZ128()
            ||  Build.MODEL.equals("DATANG V90")
            ||  Build.MODEL.equals("JW7127")
            ||  Build.MODEL.equals("ZW01")
            ||  Build.MODEL.equals("W08")
            ||  Utils.isZW()) {
			relativeLayout.setVisibility(View.VISIBLE);
            // The second status bar stays hidden on ZW01 and the ZW models, which show their
            // storage text elsewhere.
            if (!Build.MODEL.equals("ZW01")&&!Utils.isZW()) {
                relativeLayout2.setVisibility(View.VISIBLE);
            }
			DisplayMetrics metric = new DisplayMetrics();
			paramsSurfaceView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			int width = metric.widthPixels;     // 屏幕宽度（像素）
			int height = metric.heightPixels;   // 屏幕高度（像素）
			Log.d("VideoPreviewActivity",width+"  "+height);
			// Z128 and T8 skip these fixed pixel margins and use the screen-width based layout in
			// the else branch.
			if (!Utils.isZ128() && !Build.MODEL.equals("T8")) {
				paramsSeekBar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);// 宽，高
				// The 23-pixel flash size is the default; ZW01 and DATANG V90 overwrite it below.
				paramsFlash = new RelativeLayout.LayoutParams(23, 23);

				// SurfaceView
                if (Build.MODEL.equals("ZW01")) {
                    paramsSurfaceView.setMargins(0, 19, 0, DensityUtil.dip2px(this, 185));
                }
                else if (Utils.isZW()) {
                    paramsSurfaceView.setMargins(0, 52, 0, DensityUtil.dip2px(this, 125));
                }
				else if (!Build.MODEL.equals("JW7127")) {
                    // JW7127 gets none of these margins, so its surface keeps the full-parent size
                    // with no insets.
                    paramsSurfaceView.setMargins(0, 19, 0, 19);
                }
				mSurfaceView.setLayoutParams(paramsSurfaceView);

				if (Build.MODEL.equals("ZW01")) {
					paramsFlash.setMargins(10, 225, 0, 0);
					paramsFlash.height = 25;
					paramsFlash.width = 25;
				} else if (Build.MODEL.equals("DATANG V90")) {
					paramsFlash.setMargins(130, 390, 0, 0);
					paramsFlash.height = 40;
					paramsFlash.width = 40;
				} else {
					paramsFlash.setMargins(30, 190, 0, 0);
				}
				mImageViewFlash.setLayoutParams(paramsFlash);

				// These seek-bar values are defaults, applied to every model on this path unless
				// DATANG V90, YL-T5 or ZW01 overwrite them before the params are set on the view.
				paramsSeekBar.setMargins(70, 195, 0, 0);
				paramsSeekBar.width = 180;
				paramsSeekBar.height = 17;
                if (Build.MODEL.equals("DATANG V90")) {
					paramsSeekBar.setMargins(200, 395, 0, 0);
					paramsSeekBar.width = 450;
					paramsSeekBar.height = 30;

					remainTimeView.setTextSize(14);
					recordView2.setTextSize(13);
					audioView2.setTextSize(13);
                } else if (Build.MODEL.equals("YL-T5")) {
                    // YL-T5 places the bar from the bottom of the screen. The top margin is height
                    // minus dip2px(60); for example, a 1280-pixel height and a 120-pixel
                    // conversion give 1160.
                    paramsSeekBar.setMargins(DensityUtil.dip2px(this,50), height - DensityUtil.dip2px(this,60), 0, 0);
                    paramsSeekBar.width = width - DensityUtil.dip2px(this,80);

                    paramsFlash.setMargins(DensityUtil.dip2px(this,10), height-DensityUtil.dip2px(this,65), 0, 0);
                    // The flash params were already set on the view earlier, so they are applied
                    // again to pass on the new YL-T5 margins.
                    mImageViewFlash.setLayoutParams(paramsFlash);

                    remainTimeView.setTextSize(15);
                    recordView2.setTextSize(15);
                    audioView2.setTextSize(15);
                }
                else if (Build.MODEL.equals("ZW01")) {
                    paramsSeekBar.setMargins(DensityUtil.dip2px(this,60), 225, 0, 0);
                    paramsSeekBar.width = 180;
                    paramsSeekBar.height = 15;
                }
				mZoomSeekBar.setLayoutParams(paramsSeekBar);
			}
			else {
				// Pushes the bottom group toward the right edge by using the screen width minus a
				// 25 dp conversion as its first margin.
				Utils.setViewMargin((RotateLayout) findViewById(R.id.bottom_parent_view_group),
						width - DensityUtil.dip2px(this, 25), 0, 0, 0);
				paramsSurfaceView.setMargins(0, DensityUtil.dip2px(this, 25), 0, DensityUtil.dip2px(this, 25));
				mSurfaceView.setLayoutParams(paramsSurfaceView);
				Utils.setViewMargin(mZoomSeekBar,DensityUtil.dip2px(this, 120),0,0,DensityUtil.dip2px(this, 30));
				Utils.setViewMargin(mImageViewFlash,DensityUtil.dip2px(this, 5),0,0,DensityUtil.dip2px(this, 27));
				recordView2.setTextSize(16);
				audioView2.setTextSize(16);
				// Z128 overrides the size-16 text set just above, so these calls must stay after
				// them.
				if (Utils.isZ128()) {
					remainTimeView.setTextSize(14);
					recordView2.setTextSize(13);
					audioView2.setTextSize(13);
					batteryText.setTextSize(12);
				}
			}
            // JW7127 hides the zoom number, realigns the resolution and transfer texts, resizes
            // the icons, and clears every status background to colour 0 so the bars draw with no
            // fill.
            if (Build.MODEL.equals("JW7127")) {
                seekbarNumberView.setVisibility(View.GONE);
                LinearLayout mBatteryIcoLinearLayout = (LinearLayout) findViewById(R.id.battery_parent);
                LinearLayout raletiveLeft = (LinearLayout) findViewById(R.id.raletiveLeft_view);
                // A new params object is created for each view so that the two views do not share
                // one instance.
                paramsRecordView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, DensityUtil.dip2px(this, 25));
                paramsRecordView.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                resolutionView.setLayoutParams(paramsRecordView);

				paramsRecordView = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                paramsRecordView.addRule(RelativeLayout.CENTER_HORIZONTAL);
				paramsRecordView.topMargin=420;
                mTextViewTransferInfo.setLayoutParams(paramsRecordView);
                Utils.changeViewSize(batteryImage, DensityUtil.dip2px(this, 23), DensityUtil.dip2px(this, 16));
                Utils.changeViewSize(batteryImage2, DensityUtil.dip2px(this, 23), DensityUtil.dip2px(this, 16));
                Utils.setViewMargin(batteryImage,0,0,4,0);
                Utils.setViewMargin(batteryImage2,0,0,4,0);
                Utils.changeViewSize(mImageViewFlash,50,50);
                Utils.changeViewSize(mZoomSeekBar,30,420);

                Utils.setViewMargin(mZoomSeekBar,215,0,DensityUtil.dip2px(this, 290),0);
                Utils.setViewMargin(mImageViewFlash,150,0,DensityUtil.dip2px(this, 285),0);

                relativeLayout.setBackgroundColor(0);
                relativeLayout2.setBackgroundColor(0);
                raletiveLeft.setBackgroundColor(0);
                mBatteryIcoLinearLayout.setBackgroundColor(0);
				remainTimeView.setBackgroundColor(0);
				loginSuccessImage.setBackgroundColor(0);
				startTransmissionImage.setBackgroundColor(0);
				wifiImage.setBackgroundColor(0);
				gpsImage.setBackgroundColor(0);
				m4GText.setBackgroundColor(0);
				m4GImage.setBackgroundColor(0);
				batteryImage.setBackgroundColor(0);
				batteryImage2.setBackgroundColor(0);
				batteryText.setBackgroundColor(0);
                resolutionView.setBackgroundColor(0);
                remainView.setBackgroundColor(0);
                 zwPTTdown.setBackgroundColor(0);
			}
			// Flash and zoom are hidden on these models after their layout was set, so the layout
			// values above have no visible effect for them.
			if (Build.MODEL.equals("4G_camera")||Build.MODEL.equals("W08")||Utils.isZW()||Build.MODEL.equals("ZW05")) {
                mImageViewFlash.setVisibility(View.GONE);

                mZoomSeekBar.setVisibility(View.GONE);
            }
            // The configuration text (top 190) sits above the transfer text (top 210), both
            // centred horizontally.
            if (Build.MODEL.equals("ZW01")||Utils.isZW()) {
                RelativeLayout.LayoutParams params4 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                params4.topMargin=190;
                params4.addRule(RelativeLayout.CENTER_HORIZONTAL);
                confInfoTextView.setLayoutParams(params4);
				RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
				params5.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params5.topMargin=210;
				mTextViewTransferInfo.setLayoutParams(params5);
            }
            if (Build.MODEL.equals("W08")) {
                // W08 replaces any surface margins set earlier with a fixed 210x320 centred size.
                paramsSurfaceView = new FrameLayout.LayoutParams(210, 320, Gravity.CENTER);
                mSurfaceView.setLayoutParams(paramsSurfaceView);
                LinearLayout raletiveLeft = (LinearLayout) findViewById(R.id.raletiveLeft_view);
                Utils.setViewMargin(raletiveLeft,5,0,0,0);
                RotateLayout mLayoutReference1 = (RotateLayout) findViewById(R.id.all_parent_view_group);
                RotateLayout mLayoutReference2 = (RotateLayout) findViewById(R.id.bottom_parent_view_group);
                // Both groups are rotated 270 degrees, and only the top group is also shifted 225
                // pixels along X.
                mLayoutReference1.setOrientation(270);
                mLayoutReference1.setTranslationX(225);

                mLayoutReference2.setOrientation(270);

                m4GText.setTextSize(12);
                batteryText.setTextSize(13);
                remainTimeView.setTextSize(14);
                recordView2.setTextSize(14);
                audioView2.setTextSize(14);

                Utils.changeViewSize(loginSuccessImage,DensityUtil.dip2px(this, 23),DensityUtil.dip2px(this, 19));
                Utils.changeViewSize(wifiImage,DensityUtil.dip2px(this, 23),DensityUtil.dip2px(this, 19));
                Utils.changeViewSize(gpsImage,DensityUtil.dip2px(this, 23),DensityUtil.dip2px(this, 19));
                Utils.changeViewSize(batteryImage,DensityUtil.dip2px(this, 18),DensityUtil.dip2px(this, 13));
                Utils.changeViewSize(batteryImage2,DensityUtil.dip2px(this, 18),DensityUtil.dip2px(this, 13));
                Utils.changeViewSize(m4GImage,DensityUtil.dip2px(this, 23),DensityUtil.dip2px(this, 21));
                Utils.changeViewSize(recordView2,DensityUtil.dip2px(this, 23),DensityUtil.dip2px(this, 95));
                Utils.changeViewSize(audioView2,DensityUtil.dip2px(this, 23),DensityUtil.dip2px(this, 80));
				Utils.changeViewSize(batteryText,DensityUtil.dip2px(this, 23),DensityUtil.dip2px(this, 28));
                Utils.changeViewSize(startTransmissionImage,DensityUtil.dip2px(this, 19),-1);
                Utils.setViewMargin(startTransmissionImage,0,0,3,0);
                Utils.setViewMargin(loginSuccessImage,0,0,3,0);
                Utils.setViewMargin(wifiImage,3,0,3,0);
                Utils.setViewMargin(gpsImage,3,0,3,0);
                Utils.setViewMargin(m4GText,3,0,3,0);
                Utils.setViewMargin(m4GImage,0,0,3,0);
                Utils.setViewMargin(batteryImage,3,0,5,0);
                Utils.setViewMargin(batteryImage2,3,0,5,0);
                Utils.setViewMargin(batteryText,3,0,3,0);
                Utils.setViewMargin(recordView2,0,0,3,0);
                Utils.setViewMargin(audioView2,0,0,3,0);
                Utils.setViewMargin(remainTimeView,5,0,3,0);
                Utils.setViewMargin(seekbarNumberView,10,0,0,0);
            }

			// Capacity is shown only when the external storage reports it is mounted.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				// The capacity is shown only when at least the stored "m_counts" storages are
				// listed; with the default of 0 this is always true.
				if (MPUPath.listAvaliableStorage(this).size()>=sharedTools.getShareInt("m_counts",0))
				{
                // For this model the record path is checked for null before reading it; the other
                // models pass it as is, and any exception is caught inside showSDCapacity.
                if (Build.MODEL.equals("len6737t_36_n")) {
                    if(MPUPath.MPU_USER_PATH_RECORD!=null) {
                        showSDCapacity(MPUPath.MPU_USER_PATH_RECORD);
                    }
                }
                else {
                    showSDCapacity(MPUPath.MPU_USER_PATH_RECORD);
				}
				 }
                // JW7127 calls showSDCapacity here regardless of the count check, so when that
                // check passes it is called twice with the same path.
                if (Build.MODEL.equals("JW7127")) {
                    showSDCapacity(MPUPath.MPU_USER_PATH_RECORD);
                }
			}
		}
		else if (Utils.isMobilePhone()) {
			paramsFlashImageButton = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this, 25), DensityUtil.dip2px(this, 25));
			DisplayMetrics metric = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(metric);
			int height = metric.heightPixels;   // 屏幕高度（像素）
			paramsFlashImageButton.setMargins(DensityUtil.dip2px(this, 15),DensityUtil.dip2px(this, 70), 0, 0);
			mImageViewFlash.setLayoutParams(paramsFlashImageButton);
			paramsSeekBar = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			// The rotated seek-bar group is centred vertically around the middle of the screen.
			// For example, a 1920-pixel height and a 375-pixel conversion of 125 dp give a top
			// margin of 585.
			paramsSeekBar.setMargins(DensityUtil.dip2px(this, 15),height / 2 - DensityUtil.dip2px(this, 125), 0, 0);
			RotateLayout mLayoutReference = (RotateLayout) findViewById(R.id.preview_seek_bar_view_group);
			mLayoutReference.setOrientation(270);
			mLayoutReference.setLayoutParams(paramsSeekBar);
			if (Build.MODEL.equals("DSJ-AI")) {
				relativeLayout2.setVisibility(View.VISIBLE);

				Utils.setViewMargin(mSurfaceView,0,0,0,DensityUtil.dip2px(this, 65));

				seekbarNumberView.setVisibility(View.GONE);
				// Shows the camera size as width "x" height, for example "1280x720".
				resolutionView.setText(mpu.getCameraParam().width+"x"+ mpu.getCameraParam().height);
				Utils.setViewMargin(resolutionView,DensityUtil.dip2px(this, 130),0,0,0);
			}
			else if (Build.MODEL.equals("msm8953 for arm64")) {
                Utils.setViewMargin(mZoomSeekBar,DensityUtil.dip2px(this, 90),0,0,DensityUtil.dip2px(this, 30));
                paramsFlash = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this, 25), DensityUtil.dip2px(this, 25));
                DisplayMetrics metric1 = new DisplayMetrics();
                getWindowManager().getDefaultDisplay().getMetrics(metric1);
                paramsFlash.setMargins(DensityUtil.dip2px(this, 15),DensityUtil.dip2px(this, 273), 0, 0);
                mImageViewFlash.setLayoutParams(paramsFlash);

                // This model gets a fixed 155-pixel-high surface, centred, at full width.
                paramsSurfaceView = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, 155, Gravity.CENTER);
                mSurfaceView.setLayoutParams(paramsSurfaceView);
            }
			else if (Build.MODEL.equals("DSJ-LVGL1") ){
				relativeLayout2.setVisibility(View.VISIBLE);

				Utils.setViewMargin(mSurfaceView,0,0,0,DensityUtil.dip2px(this, 100));

				seekbarNumberView.setVisibility(View.GONE);
				resolutionView.setText(mpu.getCameraParam().width+"x"+ mpu.getCameraParam().height);
				Utils.setViewMargin(resolutionView,DensityUtil.dip2px(this, 130),0,0,0);

                paramsFlash = new RelativeLayout.LayoutParams(DensityUtil.dip2px(this, 25), DensityUtil.dip2px(this, 25));
                paramsFlash.setMargins(DensityUtil.dip2px(this, 15),DensityUtil.dip2px(this, 55), 0, 0);
				mImageViewFlash.setLayoutParams(paramsFlash);
			}
		}
	}

	/**
	 * Before choosing a value it always calls setLedColor(0, false), so even a caller that only
	 * reads the result triggers that device call. Record takes priority over audio, and each has
	 * one value for charging and another for not charging. Idle gives 0x0000ff while charging and
	 * 0x00ff00 otherwise.
	 */
	public int getLedColorRgb(){
		DeviceManager.getInstance().setLedColor(0,false);
		if(isCharging){
			if (mpu.getPreviewEntity().isRecord()) {
				return 0xff00ff;
			}else if(mpu.getPreviewEntity().isAudio()) {
				return 0xffffff;
			} else {
				// 充电且未录像
				return 0x0000ff;
			}
		} else {
			if (mpu.getPreviewEntity().isRecord()) {
				return 0xff0000;
			}else if(mpu.getPreviewEntity().isAudio()) {
				return 0xffff00;
			} else {
				return 0x00ff00;
			}
		}
	}

	/**
	 * Only the listed models, which here also include the TW models, get an update; any other
	 * model leaves the views untouched.
	 */
	public void showSDCapacity(String path) {
	    if (Build.MODEL.equals("vanzo6752_lwt_kk") ||
                Build.MODEL.equals("T6A") ||
                Build.MODEL.equals("4G_camera") ||
                Build.MODEL.equals("ZW05") ||
                Build.MODEL.equals("T7") ||
                Build.MODEL.equals("T8")  ||
                Build.MODEL.equals("len6737t_36_n") ||
                Build.MODEL.equals("YL-T5") ||
                Utils.isZ128() ||
                Build.MODEL.equals("DATANG V90") ||
                Build.MODEL.equals("JW7127") ||
                Build.MODEL.equals("ZW01") ||
                Build.MODEL.equals("W08") ||
                Utils.isTW() ||
				Utils.isZW()
                ) {
			// Any exception stops the update where it happened. The texts already set stay in
			// place, and the remaining-time view keeps its earlier state.
			try {
                StatFs sf = new StatFs(path);
                // A filesystem reporting zero blocks returns early without touching any view.
                if (sf.getBlockCount() == 0) {
					return;
                }
                long blockSize = sf.getBlockSize(); // 文件系统块大小
                long availCount = sf.getAvailableBlocks(); // 获得可用的块的个数
                // Free bytes are divided down to gigabytes with two decimals. For example, a block
                // size of 4096 and 524288 free blocks give 2147483648 bytes, shown as "2.00". The
                // pattern uses the default locale, so the decimal separator can differ between
                // locales.
                String totalSpace = String.format("%3.2f",((double) blockSize * (double) availCount) / 1024
                        / 1024 / 1024);
                // The text goes to one of three views: the ZW view, the TW view, or the general
                // remaining view, which also gets the sdcard icon.
                if (Build.MODEL.equals("ZW01") || Utils.isZW()) {
					previewStorageZw.setText(totalSpace + "G");
                } else if(Utils.isTW()){
                	memoreCapacity.setText(totalSpace+"G");
                }else {
					remainView.setText(totalSpace + "G");
					sdcardImage.setImageDrawable(getResources().getDrawable(R.drawable.sdcard));
				}
                TFCard = totalSpace + "G";
                // Free megabytes are divided by 0.2 and passed to secToTime. For example, 2048 MB
                // becomes 10240.
                int durationRemain = (int)((blockSize*availCount/1024/1024)/0.2);
                remainTimeView.setText(secToTime(durationRemain));
                // The remaining view is made visible except on ZW01, W08 and the ZW models, even
                // though on ZW and TW it did not receive the new text.
                if (!Build.MODEL.equals("ZW01")&&!Build.MODEL.equals("W08")&&!Utils.isZW()) {
                    remainView.setVisibility(View.VISIBLE);
                }
                // The sdcard icon is shown on all other listed models and hidden on 4G_camera,
                // ZW05, ZW01, W08, JW7127 and the ZW models.
                if (!(Build.MODEL.equals("4G_camera")||Build.MODEL.equals("ZW05")||Build.MODEL.equals("ZW01")||Build.MODEL.equals("W08")
                        || Build.MODEL.equals("JW7127"))&&!Utils.isZW()) {
                    sdcardImage.setVisibility(View.VISIBLE);
                }
                else {
                    sdcardImage.setVisibility(View.GONE);
                }
                remainTimeView.setVisibility(View.VISIBLE);
            } catch (Exception e) {
                // 存储信息读取失败时不更新显示
            }
        }
	}

	// ---- from VideoPreviewActivity.21.java ----
	/*
	 * Drives the main preview screen. It keeps status widgets such as the resolution label, GPS icon,
	 * network type and storage readout in step with the shared MPUApplication state, and runs
	 * background timers that warn on low battery and poll mobile signal strength. The ext-cam settings
	 * page (view6) is inserted at index 1 of the pager's page list, or taken out, and the adapter is
	 * set again so the pager rebuilds. On JW7127 a second list of pages and tab labels is changed the
	 * same way. Echo-cancellation and OSD render-style controls write straight into the audio and OSD
	 * config held by mpu.
	 */

	private LinearLayout tyVideoLayout, tyAudioLayout, tyOsdLayout, tyCameraLayout;
	private TyCameraEntity tyResolutionEntity, tyPhotoEntity;
	private ClickItem tyResolutionItem;
	/**
	 * zw
	 */
	private ViewPagerAdapter zwParamterAdapter;
	private ArrayList<View> zwParamterviews;

	/**
	 * Only acts on TW devices. When the back camera rotate index is 0, the preview surface is
	 * pinned to full width by 200 px, centred. SD capacity is shown only when external storage is
	 * mounted.
	 */
	public void capacityGD() {
		if (Utils.isTW()) {
			memoreCapacity = (TextView) findViewById(R.id.memory_capacity);
			memoreCapacity.setVisibility(View.VISIBLE);
			if (mpu.getPreviewEntity().getBackCameraRotateIndex() == 0) {
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, 200, Gravity.CENTER);
				mSurfaceView.setLayoutParams(params);
			}
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				showSDCapacity(MPUPath.MPU_USER_PATH_RECORD);
			}
		}
	}

	public void goneView() {
		remainView.setVisibility(View.GONE);
		sdcardImage.setVisibility(View.GONE);
		remainTimeView.setVisibility(View.GONE);
	}

	/**
	 * 将秒转换成 00:00:00 格式，最大 99:59:59
	 */
	private String secToTime(int time) {
		// Example: 150 gives minute 2 (under 60), so the result is "00:02:30". 3725 gives minute
		// 62, hence hour 1, minute 2 and second 3725-3600-120=5, so "01:02:05". Anything over 99
		// hours is clamped, and zero or negative input gives all zeros.
		String timeStr = null;
		int hour = 0;
		int minute = 0;
		int second = 0;
		if (time <= 0) {
			return "00:00:00";
		}
		else {
			minute = time / 60;
			if (minute < 60) {
				second = time % 60;
				timeStr = "00:" + unitFormat(minute) + ":" + unitFormat(second);
			}
			else {
				hour = minute / 60;
				if (hour > 99) {
					return "99:59:59";
				}
				minute = minute % 60;
				second = time - hour * 3600 - minute * 60;
				timeStr = unitFormat(hour) + ":" + unitFormat(minute) + ":" + unitFormat(second);
			}
		}
		return timeStr;
	}

	/**
	 * Pads 0 to 9 to two digits, so 7 becomes "07" and 12 stays "12"; negative values are not
	 * padded.
	 */
	private String unitFormat(int i) {
		String retStr = null;
		if (i >= 0 && i < 10)
			retStr = "0" + Integer.toString(i);
		else
			retStr = "" + i;
		return retStr;
	}

	public int getBatteryValue() {
		return batteryValue;
	}

	public int getBatteryStatus() {
		return batteryStatus;
	}

	/**
	 * Picks one periodic check by device model. The threshold, period and reaction differ per
	 * model, and all of them read batteryValue, which is updated elsewhere.
	 */
	private void startLowBatteryWarn() {
		if (Build.MODEL.equals("4G_camera")) {
			// The first check runs after 5 s, then every 30 s. The eleventh tick at 1% or below
			// comes no sooner than 5+10*30 = 305 s after start, and it calls exitSystem and then
			// powers off.
			LowBatteryTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (batteryValue <= 1) {
						time++;
						EventWarningNotification.WarningNotification(WarningEvent.POWER_LOW);
						if (time == 11) {
							exitSystem();
							shutDown();
						}
					}
				}
			}, 5 * 1000, 30 * 1000);
		}
		else if (Build.MODEL.equals("instk8735_6ttb_c")) {
			// Runs every 5 s from the start; it warns only at 5% or below while not charging.
			LowBatteryTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (batteryValue <= 5 && isCharging == false) {
						EventWarningNotification.WarningNotification(WarningEvent.POWER_LOW);
						// Blinks the red LED once (255, then 0 after 800 ms) only while not
						// recording. The sleep blocks the timer thread for that time.
						if (!mpu.getPreviewEntity().isRecord()) {
							try {
								BtxLedControl.writeFile("/sys/devices/platform/leds-mt65xx/leds/red/brightness", "255");
								Thread.sleep(800);
								BtxLedControl.writeFile("/sys/devices/platform/leds-mt65xx/leds/red/brightness", "0");
							} catch (InterruptedException e) {
								e.printStackTrace();
							}
						}
					}
				}
			}, 0, 5 * 1000);
		}
		else {
			// Every 3 minutes after a 5 s delay. msm8953 warns and logs at 5% or below; other
			// models warn at 1% or below.
			LowBatteryTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					if (Build.MODEL.equals("msm8953 for arm64")) {
						if (batteryValue <= 5) {
							EventWarningNotification.WarningNotification(WarningEvent.POWER_LOW);
							Utils.writeHNDLogToFile(VideoPreviewActivity.this, "Battery Power Low", batteryValue + "%");
						}
					}
					else {
						if (batteryValue <= 1){
							EventWarningNotification.WarningNotification(WarningEvent.POWER_LOW);
						}
							
					}
				}
			}, 5 * 1000, 3 * 60 * 1000);
		}

	}

	/**
	 * Changes visibility only when it differs from the requested state, so repeated calls with the
	 * same state do nothing.
	 */
	private void showGpsImage(boolean bGPSState) {
		if (bGPSState) {
			if (gpsImage.getVisibility() == View.GONE) {
				gpsImage.setVisibility(View.VISIBLE);
			}
		}
		else {
			if (gpsImage.getVisibility() == View.VISIBLE) {
				gpsImage.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * DSJ-AI always shows the exact "WxH". Other models map heights 480, 720 and 1080 to labels,
	 * so 1280x720 shows "720P", and fall back to "W*H", for example "800*600". ZW01 or ZW devices
	 * write to the ZW label instead of resolutionView.
	 */
	private void changeResolutionView() {
		if (Build.MODEL.equals("DSJ-AI")) {
			resolutionView.setText(mpu.getCameraParam().width + "x" + mpu.getCameraParam().height);
		}
		else {
			if (mpu.getCameraParam().height == 480) {
				if (Build.MODEL.equals("ZW01") || Utils.isZW()) {
					previewResolutionZw.setText("480P");
				}
				else {
					resolutionView.setText("480P");
				}

			}
			else if (mpu.getCameraParam().height == 720) {
				if (Build.MODEL.equals("ZW01") || Utils.isZW()) {
					previewResolutionZw.setText("720P");
				}
				else {
					resolutionView.setText("720P");
				}
			}
			else if (mpu.getCameraParam().height == 1080) {
				if (Build.MODEL.equals("ZW01") || Utils.isZW()) {
					previewResolutionZw.setText("1080P");
				}
				else {
					resolutionView.setText("1080P");
				}
			}
			else {
				if (Build.MODEL.equals("ZW01") || Utils.isZW()) {
					previewResolutionZw.setText(mpu.getCameraParam().width + "*" + mpu.getCameraParam().height);
				}
				else {
					resolutionView.setText(mpu.getCameraParam().width + "*" + mpu.getCameraParam().height);
				}
			}
		}

	}

	/**
	 * Any type other than 2G, 3G or 4G leaves the label and icon as they were.
	 */
	private void initMobileType() {
		String networkType = Utils.GetNetworkType(this);
		if (networkType.equals("2G")) {
			m4GText.setText("2G");
			m4GImage.setBackgroundResource(R.drawable.signal_eg_small);
		}
		else if (networkType.equals("3G")) {
			m4GText.setText("3G");
			m4GImage.setBackgroundResource(R.drawable.signal_3g_small);
		}
		else if (networkType.equals("4G")) {
			m4GText.setText("4G");
			m4GImage.setBackgroundResource(R.drawable.signal_4g_small);
		}
	}

	/**
	 * Registers for Wi-Fi state and RSSI changes and starts polling the mobile signal strength.
	 */
	private void registerWifiReceiver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		filter.addAction(WifiManager.RSSI_CHANGED_ACTION);
		registerReceiver(wifiChangeBroadcastReceiver, filter);
		// Must be assigned before the timer starts, because signalTask uses it on the timer
		// thread.
		telephoneManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
		signalTimer.schedule(signalTask, 0, 2 * 1000);
	}

	/**
	 * Registers for Wi-Fi network state changes.
	 */
	private void registerWifiReceiver2() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
		registerReceiver(wifiChangeBroadcastReceiver, filter);
	}

	/**
	 * Reads the signal level through reflection; LTE level is used on instk2 devices with an LTE network.
	 */
	private int getSignalStrength(SignalStrength signalStrength, int networkType) {
		int level;
		try {
			Method method;
			if (Utils.isInstk2() && networkType == TelephonyManager.NETWORK_TYPE_LTE) {
				method = SignalStrength.class.getMethod("getLteLevel");
			}
			else {
				method = SignalStrength.class.getMethod("getLevel");
			}
			level = (Integer) method.invoke(signalStrength);
		} catch (Exception e) {
			e.printStackTrace();
			level = 0;
		}
		return level;
	}

	/**
	 * Copies the current echo-cancellation settings into the widgets before attaching listeners,
	 * so the seeding does not pass through the new listeners.
	 */
	private void aboutAec() {
		aecEnable.setChecked(mpu.getmAudioEncode().bAECEnable);
		aecModeBar.setProgress(mpu.getmAudioEncode().iAECSuppressionLevel);
		aecModeText.setText("" + mpu.getmAudioEncode().iAECSuppressionLevel);
		aecDelayBar.setProgress(mpu.getmAudioEncode().iAECDelay);
		aecDelayText.setText("" + mpu.getmAudioEncode().iAECDelay);
		// The checkbox writes to the config on every change.
		aecEnable.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				mpu.getmAudioEncode().bAECEnable = isChecked;
			}
		});
		// While dragging, only the label follows the bar. The suppression level is stored once,
		// when the touch ends.
		aecModeBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mpu.getmAudioEncode().iAECSuppressionLevel = seekBar.getProgress();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				aecModeText.setText("" + progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
		});
		// Same pattern as the mode bar: the delay is stored only when the user releases the bar.
		aecDelayBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				mpu.getmAudioEncode().iAECDelay = seekBar.getProgress();
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				aecDelayText.setText("" + progress);
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}
		});
	}

	/**
	 * Shuts the device down through the hidden IPowerManager service.
	 */
	private void shutDown() {
		try {
			Object binder = Class.forName("android.os.ServiceManager").getMethod("getService", String.class)
					.invoke(null, "power");
			Object powerManager = Class.forName("android.os.IPowerManager$Stub").getMethod("asInterface", IBinder.class)
					.invoke(null, binder);
			powerManager.getClass().getMethod("shutdown", boolean.class, boolean.class).invoke(powerManager, false, true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * When onlyCamera is false, flag alone decides whether the ext-cam page is shown, and nothing
	 * else changes. Otherwise camera type 1 shows the page, and the focus control gets alpha only
	 * while adapter item 1 is enabled, else 0.
	 */
	public void changeBottomMenuUI(boolean flag, boolean onlyCamera, int alpha) {
		if (!onlyCamera) {
			setOrRemoveExtcamSetting(flag);
			return;
		}
		if (mpu.getCameraType() != 1) {
			setOrRemoveExtcamSetting(false);
		}
		else if (mpu.getCameraType() == 1) {
			setOrRemoveExtcamSetting(true);
		}
		if (mCameraAdapter.isEnabled(1)) {
			previewControl.setRelativeFocusVisibility(alpha, itemCamera);
		}
		else {
			previewControl.setRelativeFocusVisibility(0, itemCamera);
		}
	}

	/**
	 * hideDialog's ext-cam point records whether view6 is already in views. Checking it first
	 * means the page is added or removed at most once.
	 */
	private void setOrRemoveExtcamSetting(boolean flag) {
		if (flag) {
			if (!hideDialog.exitExtCamPoint()) {
				views.add(1, view6);
				mViewPager.setAdapter(mAdapter);
				hideDialog.setExtcamPointShow();
			}
		}
		else {
			if (hideDialog.exitExtCamPoint()) {
				views.remove(view6);
				mViewPager.setAdapter(mAdapter);
				hideDialog.removeExtcamPoint();
			}
		}
		// JW7127 also keeps the ZW page list in step.
		if (Build.MODEL.equals("JW7127")) {
			addOrRemoveExtcamSetting(flag);
		}
		// Resends the bitrate checkbox state after each change, whenever the preview entity has it
		// set.
		if (mpu.getPreviewEntity().isBitrateCheckBox()) {
			DialogBroadCast.sendDialogBroadCast("bitrateCheckBoxTrue", this);
		}
	}

	/**
	 * Pages and tab labels are inserted and removed at the same index, so label i stays matched to
	 * page i for changeZW625PointColor. The adapter is set again on every call.
	 */
	private void addOrRemoveExtcamSetting(boolean flag) {
		if (flag) {
			if (!exitExtCamSetting()) {
				zwParamterviews.add(1, view6);
				zwTotalTextViews.add(1, zwExtcam);
				zwExtcam.setVisibility(View.VISIBLE);
			}
		}
		else {
			if (exitExtCamSetting()) {
				zwParamterviews.remove(view6);
				zwTotalTextViews.remove(zwExtcam);
				zwExtcam.setVisibility(View.GONE);
			}
		}
		zwParamterViewPager.setAdapter(zwParamterAdapter);
	}

	/**
	 * Compares by view id rather than identity to find out whether the ext-cam tab label is
	 * currently in the list.
	 */
	public boolean exitExtCamSetting() {
		for (TextView v : zwTotalTextViews) {
			if (v.getId() == zwExtcam.getId()) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Highlights only the label at position and clears the rest; a position outside the list
	 * clears all of them.
	 */
	private void changeZW625PointColor(int position) {
		for (int i = 0; i < zwTotalTextViews.size(); i++) {
			if (i == position) {
				zwTotalTextViews.get(i).setBackgroundColor(Color.parseColor("#00BFFF"));
			}
			else {
				zwTotalTextViews.get(i).setBackgroundColor(Color.TRANSPARENT);
			}
		}
	}

	public boolean isExtCamEnable() {
		return mCameraAdapter.isEnabled(3);
	}

	/**
	 * Returns the class of the top task's top activity. It returns null when that class cannot be
	 * loaded here.
	 */
	public Class<?> getTopActivity() {
		ActivityManager activityManager = (ActivityManager) this.getSystemService(Context.ACTIVITY_SERVICE);
		RunningTaskInfo runningTaskInfo = activityManager.getRunningTasks(1).get(0);
		ComponentName componentName = runningTaskInfo.topActivity;
		String topActivityName = componentName.getClassName();
		Class<?> myClass = null;
		try {
			myClass = Class.forName(topActivityName);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		}
		return myClass;
	}

	/**
	 * The flag is set to true before exitSystem is called, and nothing in this class clears it.
	 */
	private void restartApplication() {
		Log.d("VideoPreviewActivity", "restartApplication");
		mRestartFlag = true;
		exitSystem();
	}

	/**
	 * Every guard must pass: writable storage, the storage strategy allowing storage, and a live
	 * connection.
	 */
	public void continuousPhotoAction() {
		Log.d("VideoPreviewActivity", "---tid " + Thread.currentThread());
		if (mExternalStorageWriteable) {
			if (previewControl.getStorageStrategyControl().isStorage()) {
				if (mpu.getmConnection() == null)
					return;
				// For camera type 0 while recording or pre-recording, the snapshot goes through
				// the connection's process queue. Otherwise the frame is saved directly from the
				// camera, once, while bPresShutter is false.
				if (mpu.getCameraType() == 0) {
					if (mpu.getPreviewEntity().isRecord() || mpu.getPreviewEntity().isPreRecord()) {
						mConnection.getProcessManager().addProcess(new SnapshotProcess(this));
						mConnection.extcamSnapshot();
					}
					else {
						if (!bPresShutter) {
							bPresShutter = true;
							mpuSavaJPG.savaPhotoForContinousPhoto(mpu.getBvpu_Camera().getCamera());
						}
					}
				}
				else if (mpu.getCameraType() == 1 || mpu.getCameraType() == 2) {
					mConnection.getProcessManager().addProcess(new SnapshotProcess(this));
					mConnection.extcamSnapshot();
				}
			}
		}
	}

	// 给菜单增加自定义view
	public void addTyCameraView(boolean flag) {
		// Both items get their own ItemClick. Their entities are filled from the video ClickItems
		// by previewControl before initAction2 runs.
		if (flag) {
			tyCameraView = TyCameraView.getInstance(this);
			tyCameraLayout = (LinearLayout) tyCameraView.findViewById(R.id.ty_camera_layout);
			viewGroupMain.addView(tyCameraView);
			tyResolutionItem = (ClickItem) tyCameraView.findViewById(R.id.click_item_ty_camera_resolution);
			tyResolutionItem.setOnItemClick(new ItemClick());
			tyPhotoItem = (ClickItem) tyCameraView.findViewById(R.id.click_item_ty_camera_photo);
			tyPhotoItem.setOnItemClick(new ItemClick());
			// 设置视频分辨率的值，从视频的ClickItem中获取到
			tyResolutionEntity = previewControl.setTyResolutionEntity(tyResolutionItem);
			// 设置定时拍照时间的值，从视频的ClickItem中获取到
			tyPhotoEntity = previewControl.setTyPhotoEntity(tyPhotoItem);
			itemIndex = 1;
			// 设置滚动条光标默认显示在第2个
			sharedTools.setShareInt("seekbar", 2);
			initAction2();

		}
		else {
			// Removal is skipped when the view was never added, so a repeated false call is
			// harmless.
			if (tyCameraView != null) {
				viewGroupMain.removeView(tyCameraView);
				tyCameraView = null;
			}
		}
	}

	// 给音视频增加自定义view
	public void addTyAudioVideoView(boolean flag) {
		Log.d("Settime", Boolean.toString(flag));
		// Moves view0, view4 and view5 into the Ty layouts. They must be free of other parents at
		// this point, because an Android view can have only one parent.
		if (flag) {
			tyAudioVideoView = TyAudioVideoView.getInstance(this);
			tyVideoLayout = (LinearLayout) tyAudioVideoView.findViewById(R.id.ty_audio_video_layout_video);
			tyAudioLayout = (LinearLayout) tyAudioVideoView.findViewById(R.id.ty_audio_video_layout_audio);
			tyOsdLayout = (LinearLayout) tyAudioVideoView.findViewById(R.id.ty_audio_video_layout_osd);
			// 视频中添加view
			tyVideoLayout.addView(view0);// 添加一个view
			// 音频中添加view
			tyAudioLayout.addView(view4);// 添加一个view
			// OSD中添加view
			tyOsdLayout.addView(view5);// 添加一个view
			viewGroupMain.addView(tyAudioVideoView);
			itemIndex2 = 1;
			initAction3();
		}
		else {
			// Removes the menu from the screen and takes the three borrowed views back out of its
			// layouts, so they can be attached elsewhere later.
			if (tyAudioVideoView != null) {
				tyAudioVideoView.finish();
				viewGroupMain.removeView(tyAudioVideoView);
				tyVideoLayout.removeView(view0);
				tyAudioLayout.removeView(view4);
				tyOsdLayout.removeView(view5);

				Log.d("Settime", tyAudioVideoView.toString());
				tyAudioVideoView = null;

			}
		}
	}
	
	public void initOSDRenderStyle(int currentPage){
		// iRenderStyle is 1-based, and 0 is treated as the first entry. For example, style 3
		// selects list index 2.
		int indexPostion = mpu.getOSDConfig().stItem[currentPage].iRenderStyle - 1;
		if(indexPostion == -1){
			indexPostion = 0;
		}
		itemOSDRender.setInfo(osdRenderEntity.getoRenderListInfo().get(indexPostion));
		osdRenderEntity.setoRenderPostion(indexPostion);
	}
	
	public void updateOSDRender(){
		// Stores the inverse of initOSDRenderStyle's mapping (index + 1) into the item chosen by
		// the "osdItem" preference, defaulting to 1. The whole OSD is then re-initialised with the
		// full config string and font path.
		mpu.getOSDConfig().stItem[sharedTools.getShareInt("osdItem",1)].iRenderStyle = osdRenderEntity.getoRenderPostion() + 1;
		mpu.getmConnection().initOSD(mpu.getOSDConfigString(), mpu.getFontFilePath());
	}

	// ---- from VideoPreviewActivity.22.java ----
	/*
	 * Builds the preview settings screen, which covers camera resolution and photo choices, audio and
	 * video transfer, recording options and OSD text, and drives it from key presses as well as touch.
	 * A current-row index picks what a press does: btnAction2 flips a value in the application's
	 * shared preview, server, audio or OSD state and then mirrors it on the matching widget.
	 * initAction3 must run before btnAction2, because it copies the widget references that btnAction2
	 * dereferences out of tyAudioVideoView. The btnAction4, btnAction5 and btnAction6 popup handlers
	 * share one pattern: numbered buttons move a highlight and remember a choice, and button 1 commits
	 * the choice and closes the popup.
	 */
    public static SwitchItem mExtendRecordSwitch;
    public static SwitchItem mPrerecordSwitch;
    private EditText editTextExtendRecordTime;
    private EditText editTextPreRecordTime;
    private EditText editTextStorageTime;
    private MPUCheckBox mCheckBoxAudio;
    private MPUCheckBox mCheckBoxVideo;
    private CheckBox rateCheckBox;
    private View viewAutoExtendRecord;

    /**
     * Shows the render-style row only when the stored "osd.type" is not 1; setVisibility(8) is
     * View.GONE and setVisibility(0) is View.VISIBLE.
     */
    public void hideOSDRender() {
        // A missing "osd.type" key counts as 1 here, so the row is hidden, while btnAction2 reads
        // the same key with default 0.
        if (sharedTools.getShareInt("osd.type", 1) == 1) {
            itemOSDRender.setVisibility(8);
        } else {
            itemOSDRender.setVisibility(0);
        }
    }
    private EditText photoBurstNumEditText;

    /**
     * Refreshes the camera panel highlight from itemIndex; setBtnPressedForIndex1 is the only
     * step.
     */
    private void initAction2() {
        setBtnPressedForIndex1();

    }

    /**
     * Button 1 opens the resolution chooser and button 2 the photo chooser, both filled from their
     * entities; any other id does nothing.
     */
    private void btnAction1(int btnId) {
        switch (btnId) {
            case 1: {
                popWindowForTyCamera(tyResolutionEntity, tyResolutionItem);
                break;
            }
            case 2: {
                popWindowForTyCamera(tyPhotoEntity, tyPhotoItem);
                break;
            }
            case 3: {
                // Toggles the flag, so repeated presses go false, true, false.
                if (seekBarSelected) {
                    seekBarSelected = false;
                } else {
                    seekBarSelected = true;
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Re-reads the edit text and seek bar from tyCameraView on every call, so tyCameraView must
     * already be set up.
     */
    private void setBtnPressedForIndex1() {
        photoBurstNumEditText = tyCameraView.photoBurstNumEditText;
        seekBar = tyCameraView.seekBar;
        // Exactly one of the three rows shows as pressed, and values outside 1 to 3 leave every
        // background as it is.
        switch (itemIndex) {
            case 1://btnTyResolution
                tyResolutionItem.setClickItemBackcolor(true);
                tyPhotoItem.setClickItemBackcolor(false);
                photoBurstNumEditText.setBackgroundResource(R.drawable.bg_edittext);
                // A resource id of 0 removes the seek bar background, so the login_view frame only
                // appears in case 3.
                seekBar.setBackgroundResource(0);
                break;
            case 2://btnTyPhoto
                tyResolutionItem.setClickItemBackcolor(false);
                tyPhotoItem.setClickItemBackcolor(true);
                photoBurstNumEditText.setBackgroundResource(R.drawable.bg_edittext);
                seekBar.setBackgroundResource(0);
                break;
            case 3:
                tyResolutionItem.setClickItemBackcolor(false);
                tyPhotoItem.setClickItemBackcolor(false);
                photoBurstNumEditText.setBackgroundResource(R.drawable.bg_edittext);
                seekBar.setBackgroundResource(R.drawable.login_view);
                break;
            default:
                break;
        }
    }

    /**
     * Must run before btnAction2 or the scroll helpers, since those dereference the fields set
     * here; it also needs mRateSeekBarRelative and mFrameSeekBarRelative to be non-null.
     */
    private void initAction3() {
        mCheckBoxVideo = tyAudioVideoView.mCheckBoxVideo;
        mCheckBoxAudio = tyAudioVideoView.mCheckBoxAudio;
        mPrerecordSwitch = tyAudioVideoView.mPrerecordSwitch;
        mExtendRecordSwitch = tyAudioVideoView.mExtendRecordSwitch;
        mAutoExtendRecordSwitch = tyAudioVideoView.mAutoExtendRecordSwitch;
        editTextStorageTime = tyAudioVideoView.editTextStorageTime;
        editTextPreRecordTime = tyAudioVideoView.editTextPreRecordTime;
        editTextExtendRecordTime = tyAudioVideoView.editTextExtendRecordTime;
        viewAutoExtendRecord = tyAudioVideoView.viewAutoExtendRecord;
        rateCheckBox = mRateSeekBarRelative.getRateCheckBox();
        mSeekBar1 = mRateSeekBarRelative.getSeekBar();
        mSeekBar2 = mFrameSeekBarRelative.getSeekBar();
        scrollView = tyAudioVideoView.scrollView;
        sLayout = tyAudioVideoView.sLayout;
        // Static call on TyKeyControl, made after all the references are copied.
        TyKeyControl.setBtnPressedForIndex2();
    }

    /**
     * The action comes from itemIndex2, not from btnId; a row is "pressed" by toggling its stored
     * value and then showing the new value on its widget.
     */
    private void btnAction2(int btnId) {
        // Both overlay visibilities are read once before the switch; cases 9 to 12 check the video
        // overlay and cases 13 to 15 the audio overlay.
        int videoinfo = disableViewVideo.getVisibility();
        int audioinfo = disableViewAudio.getVisibility();

        switch (itemIndex2) {
            case 1:
                // Toggles video transfer in the preview entity and flips bit 0x01 of iMediaDir in
                // step, e.g. 0x0D becomes 0x0C.
                boolean bVideoTran = mpu.getPreviewEntity().isbVideoTran();
                mpu.getPreviewEntity().setbVideoTran(!bVideoTran);
                mpu.getServerParam().iMediaDir = mpu.getServerParam().iMediaDir ^ 0x01;
                mCheckBoxVideo.setIsCheck(!bVideoTran);
                break;
            case 2:
                boolean bAudioTran = mpu.getPreviewEntity().isbVoiceTran();
                mpu.getPreviewEntity().setbVoiceTran(!bAudioTran);
                // XOR with 0x0C flips two bits together, so 0x0D becomes 0x01 and toggling again
                // restores 0x0D.
                mpu.getServerParam().iMediaDir = mpu.getServerParam().iMediaDir ^ 0x0c;
                mCheckBoxAudio.setIsCheck(!bAudioTran);
                break;
            case 3:
                // Focus is moved first so that the keyboard toggled next types into this field;
                // cases 4 and 5 do the same for their fields.
                editTextExtendRecordTime.requestFocus();
                ((InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                        0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case 4:
                editTextPreRecordTime.requestFocus();
                ((InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                        0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case 5:
                editTextStorageTime.requestFocus();
                ((InputMethodManager) getSystemService(
                        Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                        0, InputMethodManager.HIDE_NOT_ALWAYS);
                break;
            case 6:
                // Toggles pre-recording and tells the preview activity's handler, with what = 3
                // when turning on and what = -3 when turning off.
                boolean isPreRecord = mpu.getPreviewEntity().isPreRecord();
                mpu.getPreviewEntity().setPreRecord(!isPreRecord);
                // isPreRecord is the value before the toggle, so false here means recording was
                // just switched on.
                if (!isPreRecord) {
                    Message message = new Message();
                    message.what = 3;
                    mpu.getPreviewActivity().handler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = -3;
                    mpu.getPreviewActivity().handler.sendMessage(message);
                }
                mPrerecordSwitch.setContent(!isPreRecord);
                break;
            case 7:
                // Cases 7 and 8 only flip the flag and the switch; no message is sent.
                boolean isExtend = mpu.getPreviewEntity().isbExtendRecord();
                mpu.getPreviewEntity().setbExtendRecord(!isExtend);
                mExtendRecordSwitch.setContent(!isExtend);
                break;
            case 8:
                boolean isAutoExtend = mpu.getPreviewEntity().isbAutoExtendRecord();
                mpu.getPreviewEntity().setbAutoExtendRecord(!isAutoExtend);
                mAutoExtendRecordSwitch.setContent(!isAutoExtend);
                break;
            case 9:
                // Opening the resolution popup is blocked while the video overlay is shown.
                if (videoinfo == View.VISIBLE) {
                    Toast.makeText(getApplicationContext(), R.string.logoutModifyInformationAndResolution, Toast.LENGTH_SHORT).show();
                } else {
                    popWindow(mResolutionEntity, itemResolution);
                }
                break;
            case 10:
                if (videoinfo == View.VISIBLE) {
                    Toast.makeText(getApplicationContext(), R.string.logoutModifyInformationAndResolution, Toast.LENGTH_SHORT).show();
                } else {
                    // Only turning the bitrate checkbox on broadcasts "bitrateCheckBoxTrue";
                    // turning it off only updates the entity and the box.
                    boolean chk = mpu.getPreviewEntity().isBitrateCheckBox();
                    if (!chk) {
                        mpu.getPreviewEntity().setBitrateCheckBox(true);
                        DialogBroadCast.sendDialogBroadCast("bitrateCheckBoxTrue", getApplicationContext());
                    } else {
                        mpu.getPreviewEntity().setBitrateCheckBox(false);
                    }
                    rateCheckBox.setChecked(!chk);
                }
                break;
            case 11:
                if (videoinfo == View.VISIBLE) {
                    Toast.makeText(getApplicationContext(), R.string.logoutModifyInformationAndResolution, Toast.LENGTH_SHORT).show();
                } else {
                    if (bitrateSeekbarSelected) {
                        bitrateSeekbarSelected = false;
                    } else {
                        bitrateSeekbarSelected = true;
                    }
                }
                break;
            case 12:
                if (videoinfo == View.VISIBLE) {
                    Toast.makeText(getApplicationContext(), R.string.logoutModifyInformationAndResolution, Toast.LENGTH_SHORT).show();
                } else {
                    if (framerateSeekbarSelected) {
                        framerateSeekbarSelected = false;
                    } else {
                        framerateSeekbarSelected = true;
                    }
                }
                break;
            case 13:
                if (audioinfo == View.VISIBLE) {
                    Toast.makeText(getApplicationContext(), R.string.logoutModifyInformationAndResolution, Toast.LENGTH_SHORT).show();
                } else {
                    if (aecSeekbarSelected) {
                        aecSeekbarSelected = false;
                    } else {
                        aecSeekbarSelected = true;
                    }
                }
                break;
            case 14:
                if (audioinfo == View.VISIBLE) {

                    Toast.makeText(getApplicationContext(), R.string.logoutModifyInformationAndResolution, Toast.LENGTH_SHORT).show();
                } else {
                    // Flips the AEC flag on the shared audio-encode object and shows the new
                    // state, e.g. true becomes false and the box is unchecked.
                    boolean chk = mpu.getmAudioEncode().bAECEnable;
                    if (chk) {
                        mpu.getmAudioEncode().bAECEnable = false;
                    } else {
                        mpu.getmAudioEncode().bAECEnable = true;
                    }
                    aecEnable.setChecked(!chk);
                }

                break;
            case 15:
                if (audioinfo == View.VISIBLE) {
                    Toast.makeText(getApplicationContext(), R.string.logoutModifyInformationAndResolution, Toast.LENGTH_SHORT).show();
                } else {
                    if (aecdelaySeekbarSelected) {
                        aecdelaySeekbarSelected = false;
                    } else {
                        aecdelaySeekbarSelected = true;
                    }
                }
                break;
            // Rows 16 to 23 are not gated by either overlay.
            case 16:
                popWindowForOSDType(osdTypeEntity, itemOSDType);

                break;
            case 17:
                popWindow3(oEntity, itemOSD);

                break;
            case 18:
                popWindowForOSDRender(osdRenderEntity, itemOSDRender);

                break;
            case 19:
                // Takes the checkbox state as it is now rather than flipping it, so the OSD item
                // follows whatever the box shows.
                boolean ck = osdCheckBox.isChecked();
                // Type 0, or a missing key, edits the video OSD config and pushes it through
                // initOSD; any other type changes only the photo OSD config in memory.
                if (sharedTools.getShareInt("osd.type", 0) == 0) {
                    if (ck) {
                        // The stored "osdItem", default 1, is used directly as the stItem array
                        // index.
                        mpu.getOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iEnable = 1;
                        // The render style is one more than the chosen render position, so
                        // position 0 stores style 1.
                        mpu.getOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iRenderStyle = osdRenderEntity.getoRenderPostion() + 1;
                        // Custom text is copied only for item 1 in the video path, while the photo
                        // path below copies it whenever the box is checked.
                        if (sharedTools.getShareInt("osdItem", 1) == 1) {
                            mpu.getOSDConfig().szCustomText = osdEdit.getText().toString();
                        }
                    } else {
                        mpu.getOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iEnable = 0;
                    }
                    // Sends the full config string and font path again, even when the item was
                    // only disabled.
                    mpu.getmConnection().initOSD(mpu.getOSDConfigString(), mpu.getFontFilePath());
                } else {
                    if (ck) {
                        mpu.getPhotoOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iEnable = 1;
                        mpu.getPhotoOSDConfig().szCustomText = osdEdit.getText().toString();
                    } else {
                        mpu.getPhotoOSDConfig().stItem[sharedTools.getShareInt("osdItem", 1)].iEnable = 0;
                    }
                }

                break;
            case 20:
                if (osdxSeekbarSelected) {
                    osdxSeekbarSelected = false;
                } else {
                    osdxSeekbarSelected = true;
                }
                break;
            case 21:
                if (osdySeekbarSelected) {
                    osdySeekbarSelected = false;
                } else {
                    osdySeekbarSelected = true;
                }

                break;
            case 22:
                // Saves the edit text both into the active OSD config and into the preview entity;
                // only the video branch calls initOSD.
                if (sharedTools.getShareInt("osd.type", 0) == 0) {
                    mpu.getOSDConfig().szCustomText = osdEdit.getText().toString();
                    mpu.getPreviewEntity().setOsdCustomEdit(osdEdit.getText().toString());
                    mpu.getmConnection().initOSD(mpu.getOSDConfigString(), mpu.getFontFilePath());
                } else {
                    mpu.getPhotoOSDConfig().szCustomText = osdEdit.getText().toString();
                    mpu.getPreviewEntity().setOsdCustomEditPhoto(osdEdit.getText().toString());
                }
                break;
            case 23:
                // Focus and the keyboard toggle only happen when the edit text is enabled;
                // otherwise the press does nothing.
                boolean osdState = osdEdit.isEnabled();
                if (osdState) {
                    osdEdit.requestFocus();
                    osdEdit.setFocusable(true);
                    osdEdit.setFocusableInTouchMode(true);

                    ((InputMethodManager) getSystemService(
                            Context.INPUT_METHOD_SERVICE)).toggleSoftInput(
                            0, InputMethodManager.HIDE_NOT_ALWAYS);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Posts the scroll so it runs on a later pass of this thread's message queue; new Handler()
     * requires the calling thread to have a Looper.
     */
    private void scrollToBottom(final View scroll, final View inner) {
        Handler mHandler = new Handler();

        mHandler.post(new Runnable() {
            public void run() {
                // Read before the null checks, so mAutoExtendRecordSwitch must be set even when
                // scroll or inner is null.
                int gone = VideoPreviewActivity.mAutoExtendRecordSwitch.getVisibility();
                if (scroll == null || inner == null) {
                    return;
                }

                int offset = inner.getMeasuredHeight() - scroll.getHeight();
                // Only rows 5, 10 and 16 scroll, to fixed Y positions; rows 10 and 16 use a larger
                // value when the auto-extend switch is shown. Any other row leaves the position
                // unchanged.
                if (itemIndex2 == 5) {
                    scroll.scrollTo(0, 210);
                } else if (itemIndex2 == 10) {

                    if (gone == View.GONE) {
                        scroll.scrollTo(0, 365);
                    } else {
                        scroll.scrollTo(0, 400);
                    }
                } else if (itemIndex2 == 16) {
                    if (gone == View.GONE) {
                        scroll.scrollTo(0, 598);
                    } else {
                        scroll.scrollTo(0, 630);
                    }
                }
            }
        });
    }

    /**
     * Upward counterpart of scrollToBottom for rows 4, 9 and 15; it is also posted and also reads
     * the auto-extend switch visibility first.
     */
    private void scrollToUp(final View scroll, final View inner) {
        Handler mHandler = new Handler();

        mHandler.post(new Runnable() {
            public void run() {
                int gone = VideoPreviewActivity.mAutoExtendRecordSwitch.getVisibility();
                if (scroll == null || inner == null) {
                    return;
                }

                int offset = inner.getMeasuredHeight() - scroll.getHeight();
                // Row 4 scrolls to Y = 4, and rows 9 and 15 use a larger offset when the
                // auto-extend switch is visible, e.g. 215 rather than 210.
                if (itemIndex2 == 4) {
                    scroll.scrollTo(0, 4);
                } else if (itemIndex2 == 9) {
                    if (gone == View.GONE) {
                        scroll.scrollTo(0, 210);
                    } else {
                        scroll.scrollTo(0, 215);
                    }
                } else if (itemIndex2 == 15) {
                    if (gone == View.GONE) {
                        scroll.scrollTo(0, 375);
                    } else {
                        scroll.scrollTo(0, 400);
                    }
                }
            }
        });
    }

    /**
     * Applies the highlight for itemIndex4 through setBtnPressedForIndex.
     */
    private void initAction5() {
        setBtnPressedForIndex(itemIndex4);
    }

    /**
     * Burst-shot popup: buttons 2 to 6 highlight list rows 0 to 4, and button 1 commits the
     * choice.
     */
    private void btnAction4(int btnId) {
        switch (btnId) {
            // The pending choice is written to both positions of the camera entity before the list
            // control reacts, then the popup is closed and removed from the manager.
            case 1:
                tyCameraEntity.setmPostion(TyBurstShotSelected);
                tyCameraEntity.setmPostion2(TyBurstShotSelected);
                listViewControl.listItemEventForTyCamera();
                mPopWindow7.dismiss();
                PopwindowManage.getInstance().removePopwindow(mPopWindow7);
                break;
            case 2:
                // Adapter position is btnId - 2; button 4 gives row 2 and stores
                // TyBurstShotSelected = 2. notifyDataSetChanged redraws the highlight.
                mAdapter2.setSelectedPosition(btnId - 2);
                mAdapter2.notifyDataSetChanged();
                TyBurstShotSelected = 0;
                break;
            case 3:
                mAdapter2.setSelectedPosition(btnId - 2);
                mAdapter2.notifyDataSetChanged();
                TyBurstShotSelected = 1;
                break;
            case 4:
                mAdapter2.setSelectedPosition(btnId - 2);
                mAdapter2.notifyDataSetChanged();
                TyBurstShotSelected = 2;
                break;
            case 5:
                mAdapter2.setSelectedPosition(btnId - 2);
                mAdapter2.notifyDataSetChanged();
                TyBurstShotSelected = 3;
                break;
            case 6:
                mAdapter2.setSelectedPosition(btnId - 2);
                mAdapter2.notifyDataSetChanged();
                TyBurstShotSelected = 4;
                break;
            default:
                break;
        }
    }

    /**
     * Applies the highlight for itemIndex5 through setBtnPressedForIndex.
     */
    private void initAction6() {
        setBtnPressedForIndex(itemIndex5);
    }

    /**
     * Resolution popup: buttons 2 to 4 pick rows 0 to 2, and button 1 stores
     * VideoResolutionSelected in mPopEntity.
     */
    private void btnAction5(int btnId) {
        switch (btnId) {
            // With no earlier selection press, the committed value is the field default 0 or the
            // last choice made.
            case 1:
                mPopEntity.setmPostion(VideoResolutionSelected);
                listViewControl.listItemEvent();
                mPopWindow1.dismiss();
                PopwindowManage.getInstance().removePopwindow(mPopWindow1);
                break;
            case 2:
                mAdapter2.setSelectedPosition(btnId - 2);
                mAdapter2.notifyDataSetChanged();
                VideoResolutionSelected = 0;
                break;
            case 3:
                mAdapter2.setSelectedPosition(btnId - 2);
                mAdapter2.notifyDataSetChanged();
                VideoResolutionSelected = 1;
                break;
            case 4:
                mAdapter2.setSelectedPosition(btnId - 2);
                mAdapter2.notifyDataSetChanged();
                VideoResolutionSelected = 2;
                break;
            default:
                break;
        }
    }

    /**
     * Applies the highlight for itemIndex6 through setBtnPressedForIndex.
     */
    private void initAction7() {
        setBtnPressedForIndex(itemIndex6);
    }

    /**
     * OSD type popup with two rows: button 2 gives 0 and button 3 gives 1, and button 1 commits
     * the choice.
     */
    private void btnAction6(int btnId) {
        switch (btnId) {
            // The position is stored on osdTypeEntity before listItemEventForOSDType runs, then
            // mPopWindow5 is closed and unregistered.
            case 1:
                osdTypeEntity.setOSDTypePostion(TyOsdTypeSelected);
                listViewControl.listItemEventForOSDType();
                mPopWindow5.dismiss();
                PopwindowManage.getInstance().removePopwindow(mPopWindow5);
                break;
            case 2:
                mAdapter2.setSelectedPosition(btnId - 2);
                mAdapter2.notifyDataSetChanged();
                TyOsdTypeSelected = 0;
                break;
            case 3:
                mAdapter2.setSelectedPosition(btnId - 2);
                mAdapter2.notifyDataSetChanged();
                TyOsdTypeSelected = 1;
                break;
            default:
                break;
        }
    }

    /**
     * Applies the highlight for itemIndex7 through setBtnPressedForIndex.
     */
    private void initAction8() {
        setBtnPressedForIndex(itemIndex7);
    }

	// ---- from VideoPreviewActivity.23.java ----
	/*
	 * Activity that previews video and turns physical and programmable key presses into photo, video,
	 * audio, mark and alarm actions. It also handles picks in two OSD popup lists. Both key listeners
	 * follow the same order: call isForeground(), return early on the storage-capacity warning or the
	 * static alert flag, create the metadata file, then hand off to isRecord(), isAudio(),
	 * isMarkFile() or the burst shot. The alarm path sets the shared alert flag, which then blocks
	 * most other keys until it is cleared. The register methods assign mHardKeyManager, so they must
	 * run before the matching unregister calls.
	 */
	/**
	 * 
	 * <p>
	 * Description:[Video_Preview 预览]
	 * </p>
	 */

	/**
	 * Assigned by either register method; if the unregister methods run first, the resulting
	 * NullPointerException is caught and printed.
	 */
	private HardKeyManager mHardKeyManager;
	private MyHardKeyListener mMyHardKeyListener;

	/**
	 * Kept so that unRegisterHyteraKeyListener2 passes the same instance that was registered.
	 */
	private MyProgrammableListener listener;

	/**
	 * 事件处理
	 */
	private void btnAction7(int position) {
		// Position 0 and anything above 5 fall to default and do nothing; positions 2 to 5 only
		// move the highlight and store a pending value.
		switch (position) {
		case 1:
			// Commits the stored choice, applies it through listViewControl, then closes the
			// popup.
			oEntity.setoPostion(TyOsdInformationSelected);
			listViewControl.listItemEvent3();
			mPopWindow3.dismiss();
			// Also removed from PopwindowManage so the manager no longer tracks the dismissed
			// window.
			PopwindowManage.getInstance().removePopwindow(mPopWindow3);
			break;
		case 2:
			// The list's adapter rows sit two below the click positions: position 4 highlights
			// adapter row 2 and stores choice 2.
			mAdapter2.setSelectedPosition(position - 2);
			mAdapter2.notifyDataSetChanged();
			TyOsdInformationSelected = 0;
			break;
		case 3:
			mAdapter2.setSelectedPosition(position - 2);
			mAdapter2.notifyDataSetChanged();
			TyOsdInformationSelected = 1;
			break;
		case 4:
			mAdapter2.setSelectedPosition(position - 2);
			mAdapter2.notifyDataSetChanged();
			TyOsdInformationSelected = 2;
			break;
		case 5:
			mAdapter2.setSelectedPosition(position - 2);
			mAdapter2.notifyDataSetChanged();
			TyOsdInformationSelected = 3;

			break;
		default:
			break;
		}
	}



	private void btnAction8(int position) {
		// Same scheme as btnAction7 but with only three choices: positions 2 to 4 map to styles 0
		// to 2, and position 5 or higher is ignored.
		switch (position) {
		case 1:
			// Commits the pending style, runs the render update, then closes and unregisters popup
			// 6.
			osdRenderEntity.setoRenderPostion(TyOsdStyle);
			listViewControl.listItemEventForOSDRender();
			mPopWindow6.dismiss();
			PopwindowManage.getInstance().removePopwindow(mPopWindow6);
			break;
		case 2:
			// Position 3 highlights adapter row 1 and sets TyOsdStyle to 1.
			mAdapter2.setSelectedPosition(position - 2);
			mAdapter2.notifyDataSetChanged();
			TyOsdStyle = 0;
			break;
		case 3:			
			mAdapter2.setSelectedPosition(position - 2);
			mAdapter2.notifyDataSetChanged();
			TyOsdStyle = 1;
			break;
		case 4:
			mAdapter2.setSelectedPosition(position - 2);
			mAdapter2.notifyDataSetChanged();
			TyOsdStyle = 2;
			break;

		default:
			break;
		}
	}

	/**
	 * Highlights the layout background when index 1 is pressed, clears it otherwise.
	 */
	private void setBtnPressedForIndex(int index) {
		if (index == 1) {
			// A grey highlight marks the pressed state.
			mLayout.setBackgroundColor(Color.rgb(128, 138, 135));
		} else {
			// A color int of 0 has alpha 0, so the background becomes fully transparent.
			mLayout.setBackgroundColor(0);
		}
	}

	public boolean isbSurfaceCreat() {
		return bSurfaceCreat;
	}

	/**
	 * 
	 * <p>
	 * Description:[响应物理按键开始]
	 * </p>
	 */
	private void registerHyterKeyListener() {
		try {
			// Any exception from obtaining or registering is only printed, so the activity keeps
			// running without key callbacks.
			mHardKeyManager = HardKeyManager.getInstance();
			mMyHardKeyListener = new MyHardKeyListener();
			mHardKeyManager.registerHardKeyListener(mMyHardKeyListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>
	 * Description:[销毁响应物理按键]
	 * </p>
	 */
	private void unRegisterHyteraKeyListener() {
		try {
			// Uses the instance stored at registration; failures are printed and ignored.
			mHardKeyManager.unRegisterHardKeyListener(mMyHardKeyListener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>
	 * Description:[响应可编程物理按键] 
	 * </p>
	 */
	private void registerHyterKeyListener2() {
		try {
			// Reassigns mHardKeyManager from getInstance(), the same call the other register
			// method makes.
			mHardKeyManager = HardKeyManager.getInstance();
			listener = new MyProgrammableListener();
			mHardKeyManager.registerProgrammableCallBack(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * <p>
	 * Description:[销毁可编程物理按键监听]
	 * </p>
	 */
	private void unRegisterHyteraKeyListener2() {
		try {
			// Passes the stored listener; a failure, including a null manager, is printed and
			// ignored.
			mHardKeyManager.unregisterProgrammableCallBack(listener);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class MyProgrammableListener implements HardKeyManager.ProgrammableListener {

		@Override
		public void onProgrammableCallBack(int keyCode) {
			// Key codes are compared in order and the first match wins; a code matching none of
			// the branches does nothing.
			if (keyCode == AutoDeviceSettings.AutoConst.PROGRAM_CAPTURE.id()) {
				isForeground();
				// Photos are refused outright under the storage warning or while the alert flag is
				// set.
				if (mpu.getHytera().storageCapacityWarning()) {
					return;
				} else if (HyteraStorageCapacityControl.isHyteraAlertState()) {
					return;
				} else {
					HyteraSaveMetaInfo.getInstance(getApplication())
							.hyteraCreateFile();
					if (!mpu.getPreviewEntity().isPhoto()) {
						// The photo flag is raised before the burst shot starts, so a second press
						// while it is set posts message 174 instead of shooting again.
						mpu.getPreviewEntity().setPhoto(true);
						mpuSavaJPG.burstShotMode2(mpu.getBvpu_Camera()
								.getCamera());

						// With voice 0 the sound clip follows the system language: "en", "ru" and
						// "uz" get their own clip and every other language gets the zh clip. Any
						// other voice value plays the generic clip.
						if (mpu.getPreviewEntity().getVoice() == 0) {
							if ("en".equals(Utils.getSystemLanguage(VideoPreviewActivity.this.getApplicationContext()))) {
								
								PlayConfBell.playBell(VideoPreviewActivity.this.getApplicationContext(), R.raw.hytera_photo_en);
								
							}else if ("ru".equals(Utils.getSystemLanguage(VideoPreviewActivity.this.getApplicationContext()))) {
								
								PlayConfBell.playBell(VideoPreviewActivity.this.getApplicationContext(), R.raw.hytera_photo_ru);
								
							}else if ("uz".equals(Utils.getSystemLanguage(VideoPreviewActivity.this.getApplicationContext()))) {
								
								PlayConfBell.playBell(VideoPreviewActivity.this.getApplicationContext(), R.raw.hytera_photo_uz);
								
							}else {
								
								PlayConfBell.playBell(VideoPreviewActivity.this.getApplicationContext(), R.raw.hytera_photo_zh);
							}
						} else {
							PlayConfBell.playBell(
									VideoPreviewActivity.this.getApplicationContext(),
									R.raw.hytera_photo);
						}

					} else {
						// 界面提示
						Message message = new Message();
						// Posts message 174 on this activity's handler when a photo is already in
						// progress.
						message.what = 174;
						handler.sendMessage(message);
					}

				}

			} else if (keyCode == AutoDeviceSettings.AutoConst.PROGRAM_VIDEO.id()) {
				isForeground();
				// The storage warning only blocks when no recording is running, so a press during
				// a recording still reaches isRecord().
				if (mpu.getHytera().storageCapacityWarning()) {
					if (!mpu.getPreviewEntity().isRecord()) {
						return;
					}
				}
				if (HyteraStorageCapacityControl.isHyteraAlertState()) {
					return;
				}
				// 创建文件
				HyteraSaveMetaInfo.getInstance(getApplication())
						.hyteraCreateFile();

				isRecord();

			} else if (keyCode == AutoDeviceSettings.AutoConst.PROGRAM_AUDIO.id()) {
				isForeground();
				// The alert flag is checked before the storage warning here; the warning blocks
				// only when audio is not already active.
				if (HyteraStorageCapacityControl.isHyteraAlertState()) {
					return;
				}

				if (mpu.getHytera().storageCapacityWarning()) {
					if (!mpu.getPreviewEntity().isAudio()) {
						return;
					}
				}

				HyteraSaveMetaInfo.getInstance(getApplication())
						.hyteraCreateFile();
				isAudio();

			} else if (keyCode == AutoDeviceSettings.AutoConst.PROGRAM_SOS_ON.id()) {
				isForeground();
				// Under the storage warning the alert flag is raised once and the dialog opens if
				// it is not already shown. The method then returns without recording or taking a
				// photo.
				if (mpu.getHytera().storageCapacityWarning()) {

					if (!HyteraStorageCapacityControl.isHyteraAlertState()) {
						HyteraStorageCapacityControl.setHyteraAlertState(true);
						if (!mpu.getPreviewEntity().getDialogStatus()) {
							//弹出对话框
							Utils.openDialog(mConnection, mpu.getServerParam());
						}
					}
					return;
				} else if (!HyteraStorageCapacityControl.isHyteraAlertState()) {


					// The flag is raised before any action, so a repeated SOS-on press skips this
					// branch. If recording is not running, a file is created and isRecord() is
					// called; if it is running, an emergency alarm is reported with the camera
					// index and the storage mark is set.
					HyteraStorageCapacityControl.setHyteraAlertState(true);
					
					// 开启录像
					if (!mpu.getPreviewEntity().isRecord()) {

						HyteraSaveMetaInfo.getInstance(getApplication())
								.hyteraCreateFile();
						isRecord();
					} else {

						// 上报事件
						EventWarningNotification.WarningNotification(EventWarningNotification.ActionEvent.EMERGENCY_ALARM, mpu.getCameraIndex());

						// 给当前的增加标记
						if (!mpu.getStorageFileMark()) {
							mpu.setStorageFileMark(true);
							Message message = new Message();
							message.what = 173;
							handler.sendMessage(message);

						}

					}


					// Posts message 173 when the storage mark is still unset after the branch
					// above.
					if (!mpu.getStorageFileMark()) {
						Message message = new Message();
						message.what = 173;
						handler.sendMessage(message);
					}

					// 拍照
					if (!mpu.getPreviewEntity().isPhoto()) {

						mpu.getPreviewEntity().setPhoto(true);

						mpuSavaJPG.burstShotMode2(mpu.getBvpu_Camera()
								.getCamera());

					} else {
						// 界面提示
						Message message = new Message();
						message.what = 174;
						handler.sendMessage(message);
					}

					// 发送敏感点广播消息
					Utils.sendEventSource(VideoPreviewActivity.this,
							4099);

				}
			} else if (keyCode == AutoDeviceSettings.AutoConst.PROGRAM_SOS_OFF.id()) {
				isForeground();
				// Does nothing unless the alert flag is set. If recording is running it hands off
				// to isRecord() and leaves the flag alone here; otherwise it clears the flag
				// directly.
				if (HyteraStorageCapacityControl.isHyteraAlertState()) {

					if (mpu.getPreviewEntity().isRecord()) {
						isRecord();
					} else {
						HyteraStorageCapacityControl
								.setHyteraAlertState(false);
					}


					// Closes the dialog only if one is open.
					if (mpu.getPreviewEntity().getDialogStatus()) {

						//关闭对话框
						Utils.closeDialog(mConnection, mpu.getServerParam());

					}

				}
			} else if (keyCode == AutoDeviceSettings.AutoConst.PROGRAM_IMPORTANT_MARK.id()) {

				isForeground();
				// Marking is ignored during an alert.
				if (!HyteraStorageCapacityControl.isHyteraAlertState()) {
					isMarkFile();
				}


			} else if (keyCode == AutoDeviceSettings.AutoConst.PROGRAM_LED.id()) {

				isForeground();
				// Unlike the other branches, this posts message 171 through the preview activity
				// held by mpu rather than through this.handler.
				Message message = new Message();
				message.what = 171;
				mpu.getPreviewActivity().handler.sendMessage(message);
			}

		}

	}

	/**
	 * 
	 * <p>
	 * Description:[物理按键监听类]
	 * </p>
	 */
	private class MyHardKeyListener implements HardKeyManager.HardKeyListener {

		@Override
		public void onPTTInputKeyEvent(boolean isPress, boolean isDown) {
			isForeground();
			// isDown true with isPress false runs the PTT down action, and isDown false always
			// runs the up action. isDown true with isPress true does nothing.
			if (isDown) {
				if (!isPress) {
					videoPreviewUI.allPttDownAction();
				}
			} else {
				videoPreviewUI.allPttUpAction();
			}
		}


		@Override
		public void onAlarmInputKeyEvent(boolean isPress, boolean isDown) {
			isForeground();
			// isDown true with isPress true ends an active alert the same way as the programmable
			// SOS-off key. isDown false with isPress false starts one the same way as SOS-on. The
			// other two combinations do nothing.
			if (isDown) {
				if (isPress && HyteraStorageCapacityControl.isHyteraAlertState()) {

					if (mpu.getPreviewEntity().isRecord()) {
						isRecord();
					} else {
						HyteraStorageCapacityControl
								.setHyteraAlertState(false);
					}
					
					if (mpu.getPreviewEntity().getDialogStatus()) {
						//关闭对话框
						Utils.closeDialog(mConnection, mpu.getServerParam());

					}


				}
			} else {
				// Alarm start: the same sequence as PROGRAM_SOS_ON, including the storage-warning
				// dialog path and the 4099 event broadcast.
				if (!isPress) {
					if (mpu.getHytera().storageCapacityWarning()) {

						if (!HyteraStorageCapacityControl.isHyteraAlertState()) {
							HyteraStorageCapacityControl
									.setHyteraAlertState(true);
							if (!mpu.getPreviewEntity().getDialogStatus()) {

								//弹出对话框
								Utils.openDialog(mConnection, mpu.getServerParam());
							}
						}
						return;
					} else if (!HyteraStorageCapacityControl.isHyteraAlertState()) {
						HyteraStorageCapacityControl.setHyteraAlertState(true);

						

						// 开启录像
						if (!mpu.getPreviewEntity().isRecord()) {

							HyteraSaveMetaInfo
									.getInstance(getApplication())
									.hyteraCreateFile();
							isRecord();
						} else {

							// 上报事件
							EventWarningNotification.WarningNotification(EventWarningNotification.ActionEvent.EMERGENCY_ALARM, mpu.getCameraIndex());

							// 给当前的增加标记
							if (!mpu.getStorageFileMark()) {
								mpu.setStorageFileMark(true);
								Message message = new Message();
								message.what = 173;
								handler.sendMessage(message);

							}

						}

						if (!mpu.getStorageFileMark()) {
							Message message = new Message();
							message.what = 173;
							handler.sendMessage(message);
						}

						// 拍照
						if (!mpu.getPreviewEntity().isPhoto()) {

							mpu.getPreviewEntity().setPhoto(true);
							mpuSavaJPG.burstShotMode2(mpu.getBvpu_Camera()
									.getCamera());

						} else {
							// 界面提示
							Message message = new Message();
							message.what = 174;
							handler.sendMessage(message);
						}

						
						
						

						// 发送敏感点广播消息
						Utils.sendEventSource(VideoPreviewActivity.this,
								4099);
					}
				}
			}
		}


		@Override
		public void onRecordVideoInputKeyEvent(boolean isPress, boolean isDown) {
			isForeground();
			// Ignores isPress and isDown, so every callback runs the gates and reaches isRecord().
			if (mpu.getHytera().storageCapacityWarning()) {
				if (!mpu.getPreviewEntity().isRecord()) {
					return;
				}
			}

			if (HyteraStorageCapacityControl.isHyteraAlertState()) {
				return;
			}

			// 创建文件
			HyteraSaveMetaInfo.getInstance(getApplication()).hyteraCreateFile();

			isRecord();

		}


		@Override
		public void onRecordAudioInputKeyEvent(boolean isPress, boolean isDown) {
			isForeground();
			// isDown true with isPress true toggles audio through isAudio(), behind the same gates
			// as PROGRAM_AUDIO.
			if (isDown) {

				if (isPress) {

					if (HyteraStorageCapacityControl.isHyteraAlertState()) {
						return;
					}
					if (mpu.getHytera().storageCapacityWarning()) {
						if (!mpu.getPreviewEntity().isAudio()) {
							return;
						}
					}

					HyteraSaveMetaInfo.getInstance(getApplication())
							.hyteraCreateFile();
					isAudio();

				}
			} else {
				// isDown false with isPress false marks the file. Only the alert flag gates this;
				// the storage warning does not.
				if (!isPress) {

					if (HyteraStorageCapacityControl.isHyteraAlertState()) {
						return;
					}
					isMarkFile();
				}
			}
		}


		@Override
		public void onShutterInputKeyEvent(boolean isPress, boolean isDown) {
			isForeground();
			// isDown true with isPress true posts message 171 through the preview activity held by
			// mpu. isDown false with isPress false takes a photo.
			if (isDown) {
				if (isPress) {
					Message message = new Message();
					message.what = 171;
					mpu.getPreviewActivity().handler.sendMessage(message);

				}
			} else {
				if (!isPress) {


					// These are the same photo gates, flag handling and language-based sound
					// choice as the PROGRAM_CAPTURE branch.
					if (mpu.getHytera().storageCapacityWarning()) {
						return;
					}

					if (HyteraStorageCapacityControl.isHyteraAlertState()) {
						return;
					}
					HyteraSaveMetaInfo.getInstance(getApplication())
							.hyteraCreateFile();

					// 拍照
					if (!mpu.getPreviewEntity().isPhoto()) {
						mpu.getPreviewEntity().setPhoto(true);

						mpuSavaJPG.burstShotMode2(mpu.getBvpu_Camera().getCamera());
						if (mpu.getPreviewEntity().getVoice() == 0) {
							if ("en".equals(Utils.getSystemLanguage(VideoPreviewActivity.this.getApplicationContext()))) {
								
								PlayConfBell.playBell(VideoPreviewActivity.this.getApplicationContext(), R.raw.hytera_photo_en);
								
							}else if ("ru".equals(Utils.getSystemLanguage(VideoPreviewActivity.this.getApplicationContext()))) {
								
								PlayConfBell.playBell(VideoPreviewActivity.this.getApplicationContext(), R.raw.hytera_photo_ru);
								
							}else if ("uz".equals(Utils.getSystemLanguage(VideoPreviewActivity.this.getApplicationContext()))) {
								
								PlayConfBell.playBell(VideoPreviewActivity.this.getApplicationContext(), R.raw.hytera_photo_uz);
								
							}else {
								
								PlayConfBell.playBell(VideoPreviewActivity.this.getApplicationContext(), R.raw.hytera_photo_zh);
							}

						} else {
							PlayConfBell.playBell(VideoPreviewActivity.this.getApplicationContext(), R.raw.hytera_photo);
						}

					} else {
						// 界面提示
						Message message = new Message();
						message.what = 174;
						handler.sendMessage(message);
					}

				}
			}

		}
	}

	/**
	 * Sensor accuracy changes are ignored.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	// ---- from VideoPreviewActivity.24.java ----
	/*
	 * Activity side of a camera preview screen that turns settings-panel taps, face-detection
	 * switches, screen on/off and conference broadcasts, and device rotation into state changes on the
	 * shared MPUApplication and on the widgets it holds. Clicks on ClickItem rows are matched by view
	 * id and open a popup with the matching list entity, which is sometimes rebuilt first by
	 * VideoPreviewControl. Switch rows write 0/1 flags into the application's face parameters and
	 * attach or detach the face preview callback. ConfReceiver keeps a conference name part and a
	 * speaker part across broadcasts and shows them joined in one text view. The orientation listener
	 * pushes each new angle to the dialogs, icons, face callback, popups and, once the service is
	 * connected, BVPU.
	 */
	
	/**
	 * Every branch tests the view id on its own, so one callback is matched against each switch
	 * row in turn.
	 */
	private class SwtichItemChange implements SwitchItem.OnSwitchItemCheckedChange {
		@Override
		public void onSwitchItemCheckedChange(View swtichItem, boolean isSetted) {
			if (swtichItem.getId() == switchItemComparison.getId()) {
				// A checked switch stores 1 and an unchecked one 0, the same encoding used for
				// every face flag here.
				mpu.getFaceParam().bFaceRecognition = isSetted? 1:0;
				if(isSetted)
				{
					// Turning comparison on also forces detection on, since comparison is only
					// useful while faces are being detected.
					switchItemRecognit.setContent(true);
				}
			}
			if (swtichItem.getId() == switchItemRecognit.getId()) {
				if (!isSetted) {
					// Detaching the callback before clearing the list stops new frames from
					// repopulating the list or mask once detection is off.
					cameraHolder.setPreviewCallback2(null);
					// Switching detection off also forces comparison off, the reverse of the rule
					// above.
					switchItemComparison.setContent(false);
					faceMask.setVisibility(View.INVISIBLE);
					detectList.clearAll();
					detectList.refreshList();
				} else {
					cameraHolder.setPreviewCallback2(callbackData);
					faceMask.setVisibility(View.VISIBLE);
				}
				
				mpu.getFaceParam().bFaceDetection = isSetted? 1:0;
			}
			if (swtichItem.getId() == switchItemFaceList.getId()) {
				mpu.getFaceParam().bFaceRecognitionList = isSetted? 1:0;
				detectList.clearAll();
			}
			if(swtichItem.getId() == switchItemFaceSave.getId())
			{
				mpu.getFaceParam().bFaceSave = isSetted? 1:0;
			}
			if(swtichItem.getId() == switchItemAudioViaBT.getId())
			{
				mpu.setAudioViaBT(isSetted);
				// The new Bluetooth audio setting is stored on the application first, so the
				// method that applies it reads the updated value.
				setAudioRecordFromBluetoothEnable();
			}
		}

	}

	/**
	 * Routes a click to a popup by comparing the clicked id with each row; rows whose entity can
	 * change are rebuilt through previewControl just before the popup opens.
	 */
	private class ItemClick implements ClickItem.OnItemClick {
		@Override
		public void onItemClick(View item) {
			if (item.getId() == itemCamera.getId()) {
				// Opens the focus list only when the camera index is 2, since 2 - 1 == 1.
				if (mpu.getCameraIndex() - 1 == 1)
					popWindow(mEntityFocus, itemCamera);
				mpu.getCameraIndex();
			}
			if (item.getId() == itemCameraRotate.getId()) {
				mEntityRotate = previewControl.setRotateDate(itemCameraRotate);
				popWindow(mEntityRotate, itemCameraRotate);
			}
			// The resolution row opens nothing until mResolutionEntity has been built.
			if (item.getId() == itemResolution.getId() && mResolutionEntity != null) {
				popWindow(mResolutionEntity, itemResolution);
			}
			
			// Those camera rows exist only on one device model and may still be null there, hence
			// the separate null checks.
			if (Build.MODEL.equals("len6737t_36_n")) {
					if (tyResolutionItem != null && item.getId() == tyResolutionItem.getId()) {
						popWindowForTyCamera(tyResolutionEntity, tyResolutionItem);
					} else if (tyPhotoItem != null && item.getId() == tyPhotoItem.getId()) {
						popWindowForTyCamera(tyPhotoEntity, tyPhotoItem);
					} 
			}
			
			if (item.getId() == itemOSDType.getId()) {
				if(osdTypeEntity!=null)
				{
					popWindowForOSDType(osdTypeEntity,itemOSDType);
				}
			}
			
			if (item.getId() == itemOSD.getId()) {
				popWindow3(oEntity, itemOSD);
			}
			
			if (item.getId() == itemOSDRender.getId()) {
				if(osdRenderEntity!=null)
				{
					popWindowForOSDRender(osdRenderEntity,itemOSDRender);
				}
			}

			if (item.getId() == itemExtcamType.getId()) {
				// The external camera lists are built fresh on every click, so the popup reflects
				// the current state of the control.
				extcamTypeEntity = previewControl.setExtcamType(itemExtcamType);
				popWindowForExtcam(extcamTypeEntity, itemExtcamType);
			}

			if (item.getId() == itemExtcamResolution.getId()) {
				extcamResolutionEntity = previewControl.setExtcamResolution(itemExtcamResolution);
				popWindowForExtcam(extcamResolutionEntity, itemExtcamResolution);
			}
			if (item.getId() == itemExtcamFps.getId()) {
				extcamFpsEntity = previewControl.setExtcamFps(itemExtcamFps);
				popWindowForExtcam(extcamFpsEntity, itemExtcamFps);
			}
			
			if (item.getId() == itemExtcamExposureMode.getId()) {
				extcamExposureModeEntity = previewControl.setExtcamExposureMode(itemExtcamExposureMode);
				popWindowForExtcam(extcamExposureModeEntity, itemExtcamExposureMode);
			}

			if (item.getId() == itemEncoder.getId()) {
				popWindow2(mEncoderEntity, itemEncoder);
			}
			if (item.getId() == itemChannelNumber.getId()) {
				popWindow2(mChannelNumber, itemChannelNumber);
			}

			if (item.getId() == itemBitrate.getId()) {
				popWindow2(mBitrate, itemBitrate);
			}
			if (item.getId() == itemColor.getId()) {
				popWindow(mEntityColor, itemColor);
			}
			if (item.getId() == itemFormat.getId()) {
				popWindow(mEntityFormat, itemFormat);
			}
			if (item.getId() == itemRender.getId()) {
				popWindow(mEntityRender, itemRender);
			}
			
		}

	}

	class ScreenStatusReceiver extends BroadcastReceiver {
		/**
		 * These match the framework's screen on and screen off broadcast action strings.
		 */
		String SCREEN_ON = "android.intent.action.SCREEN_ON";
		String SCREEN_OFF = "android.intent.action.SCREEN_OFF";
	
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (SCREEN_ON.equals(action)) {
				if(sensorManager != null)
				{
					if(Build.MODEL.equals("GD5"))
					{
						// On this model the light sensor listener is registered only while the
						// screen is on and is unregistered on screen-off.
						sensorManager.registerListener(VideoPreviewActivity.this,
								sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT),
								SensorManager.SENSOR_DELAY_UI);
					}
					else if(Build.MODEL.equals("TW8"))
					{
						isScannerOFF = false;
						isStop = false;
					}
				}
			} else if (SCREEN_OFF.equals(action)) {
					if(sensorManager != null)
					{
						if(Build.MODEL.equals("TW8"))
						{
							isScannerOFF = true;
							// Applies the color effect only when not recording and the lowest bit
							// of the media dir is clear; for example a dir of 2 gives 2 & 1 = 0,
							// so the effect is applied.
							if (!mpu.getPreviewEntity().isRecord() && (mpu.getMediaDir() & 1) != 1)
								chooseColorEffect(true);
						}
						else if(Build.MODEL.equals("GD5"))
						{
							sensorManager.unregisterListener(VideoPreviewActivity.this);
						}

					}
			}
		}
	}
	
	/**
	 * nameInfo and speakInfo live on the receiver across broadcasts, so a speaker line stays
	 * appended to the conference name until an end-talk broadcast clears it.
	 */
	public class ConfReceiver extends BroadcastReceiver {
		private String confName;
		private BVCU_Conf_BaseInfo baseInfo;
		private String nameInfo = "";
		private String speakInfo = "";
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String param = intent.getStringExtra("mpu_conf_key");
			// The name is read fresh on each broadcast, because the chat handler's start info can
			// change between broadcasts.
			confName = getConfName();
			String confParam = "";
			
			if(param.equals("mpu_conf_add")){
				confInfoTextView.setVisibility(View.VISIBLE);
				// With no started conference the text comes from the chat handler; otherwise only
				// the shared state is switched to started, and the shown name is left unchanged.
				if(mpu.getChatHandler().startInfo == null){
					nameInfo = mpu.getChatHandler().getConfNameInfo("add");
				}else{
					ConfBroadCast.CURRENT_STATE = "mpu_conf_start";
				}
			}
			
			if(param.equals("mpu_conf_start")){		
				nameInfo = (Build.MODEL.equals("JW7127")?getString(R.string.StartIntercom):getString(R.string.StartConference))+confName;
			}
			
			if(param.equals("mpu_conf_end")){
				if(mpu.getChatHandler().startInfo == null){
					nameInfo = mpu.getChatHandler().getConfNameInfo("end");
				}
			}
			
			if(param.equals("mcu_conf_del")){
				if(!mpu.getChatHandler().confListIsEmpty()){
					if(mpu.getChatHandler().startInfo != null){
							// The join text is used only when the deleted conference is the one
							// this device started, and it names the first entry of the group list.
							if(mpu.getChatHandler().delConfID.equals(mpu.getChatHandler().startInfo.szID)){
								nameInfo = (Build.MODEL.equals("JW7127")?getString(R.string.JoinIntercom):getString(R.string.JoinConference))+mpu.getChatHandler().groupList.get(0).szName;
							}
					}else{
						nameInfo = mpu.getChatHandler().getConfNameInfo("del");
					}
				}else{
					// An empty conference list hides the text and resets both parts, so the next
					// conference starts from blank text.
					confInfoTextView.setVisibility(View.INVISIBLE);
					nameInfo = "";
					speakInfo = "";
				}   
			}
			
			if(param.equals("mpu_conf_start_talk")){
				confParam = intent.getStringExtra("conf_param");
				speakInfo = " " + (Build.MODEL.equals("JW7127")?getString(R.string.Intercomspeak):getString(R.string.confspeak)) + confParam;
				// The chat message screen takes priority; the chat screen gets the conference name
				// prepended because it does not show it elsewhere.
				if(mpu.getChatMsgActivity() != null){
					mpu.getChatMsgActivity().confSpeak(true,speakInfo);
				}else if(mpu.getChatActivity() != null){
					mpu.getChatActivity().confSpeak(true,getConfName()+speakInfo);
				}
			}
			
			if(param.equals("mpu_conf_end_talk")){
				speakInfo = "";
				if(mpu.getChatMsgActivity() != null){
					mpu.getChatMsgActivity().confSpeak(false, speakInfo);
				}else if(mpu.getChatActivity() != null){
					mpu.getChatActivity().confSpeak(false, speakInfo);
				}
			}
			
			if(param.equals("mpu_conf_info_change")){
				confParam = intent.getStringExtra("conf_param");
				// Keeps the first six characters of the current name text and replaces the rest
				// with the new conference parameter.
				nameInfo = nameInfo.substring(0, 6) + confParam;
			}
			
			confInfoTextView.setText(nameInfo + speakInfo);
			
			// Green LED shows a running conference on this device
			if (Build.MODEL.equals("instk8735_6ttb_c")) {
				// The LED turns on only when the shown text contains the start-conference string;
				// otherwise it is switched off only when batteryValue is below 100, and in every
				// other case it is left as it was.
				if(confInfoTextView.getText().toString() != null && !confInfoTextView.getText().toString().equals("")
						&& confInfoTextView.getText().toString().contains(getString(R.string.StartConference))){
					isConfing = true;
					BtxLedControl.writeFile( "/sys/devices/platform/leds-mt65xx/leds/green/brightness", "255");
				}else if(batteryValue < 100){
					isConfing = false;
					BtxLedControl.writeFile( "/sys/devices/platform/leds-mt65xx/leds/green/brightness", "0");
				}
				Log.d("VideoPreviewActivity", "UI : "+confInfoTextView.getText().toString());
			}
			
		}
		
		/**
		 * Prefers the chat handler's started conference and falls back to the application's base
		 * info; returns null when neither is set.
		 */
		public String getConfName(){
			String name = null;
			if(mpu.getChatHandler().startInfo != null){
				baseInfo = mpu.getChatHandler().startInfo;
			}else{
				baseInfo = mpu.getBVCU_Conf_BaseInfo();
			}
			if(baseInfo != null){
				name = baseInfo.szName;
			}
			return name;
		}

	}
}
