/*
 * Sets up the camera preview screen and everything the device needs around it. onCreate reads the
 * config and storage paths and registers this activity and its preview control with the
 * application object. It starts camera opening and surface loading on background threads, then
 * checks Build.MODEL to set up per-device lights, infrared, GPIOs, sensors and broadcast
 * receivers. Orientation changes go through an inner listener to the widgets, the callback data
 * and the encoder. Screen on and off events stop and restart the camera preview through
 * CameraHolder.
 */
package com.mivibex.mpu;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.lovdream.devicemanager.DeviceManager;
import com.mivibex.bluetooth.ZyCameraBluetoothConnection;
import com.mivibex.bluetooth.ZyCameraBluetoothLeService;
import com.mivibex.camera.CameraHolder;
import com.mivibex.common.ConnectAndroidServer;
import com.mivibex.common.EventWarningNotification;
import com.mivibex.common.HyteraAlarmClass;
import com.mivibex.common.KonKaInfraredChangeAndKeyEventReceiver;
import com.mivibex.common.MPULanguage;
import com.mivibex.common.MPULoadConfig;
import com.mivibex.common.MPULog;
import com.mivibex.common.MPUPath;
import com.mivibex.common.NetworkStatsHelper;
import com.mivibex.common.OrientationToast;
import com.mivibex.common.ScreenListener;
import com.mivibex.common.Utils;
import com.mivibex.conf.PlayConfBell;
import com.mivibex.config.MPUTFConfigFile;
import com.mivibex.control.ExLaserControl;
import com.mivibex.control.HisenseZ1IrMotor;
import com.mivibex.control.HyteraLedControl;
import com.mivibex.control.InstkGpioControl;
import com.mivibex.control.InstkIrMotor;
import com.mivibex.control.IrMotor;
import com.mivibex.control.JyLedControl;
import com.mivibex.control.MC1AndC350LedControl;
import com.mivibex.control.SensorControl;
import com.mivibex.control.TyIrMotor;
import com.mivibex.control.VideoPreviewControl;
import com.mivibex.control.YwdLedControl;
import com.mivibex.control.Zw02LedControl;
import com.mivibex.control.ZyCameraIrControl;
import com.mivibex.coresdk.BVPU;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.share.SharedTools;
import com.mivibex.view.FaceDetectList;
import com.mivibex.view.MPUSurfceView;
import com.mivibex.view.PopwindowManage;
import java.io.FileInputStream;

/**
 * Acts as its own SensorEventListener: initSensor, jyInitSensor and the TW branch of onCreate
 * register this activity with the sensor manager.
 */
public class VideoPreviewActivity extends Activity implements View.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemClickListener, SensorEventListener {
	/**
	 * Application object; onCreate hands it this activity, the preview control and (on some
	 * models) the sensor control so other components can reach them.
	 */
	private MPUApplication mpu;

	/**
	 * Whatever this holds when initLightSensor runs is what SensorControl keeps as its camera
	 * holder.
	 */
	public CameraHolder cameraHolder;

	public VideoPreviewControl previewControl;

	private ConnectAndroidServer connect;

	private FaceDetectList detectList;

	private MPUSurfceView mSurfaceView;

	private InstkIrMotor motor;

	private PowerManager pManager;

	/**
	 * Display size read in onCreate and used to size the preview surface on some models.
	 */
	private int width;

	private int height;

	private GestureDetector gestureDetector = null;

	private PreviewGestureListener gestureListener;

	private KonKaInfraredChangeAndKeyEventReceiver konKaReceiver;

	private PowerManager localPowerManager = null;

	private PowerManager.WakeLock localWakeLock = null;

	/**
	 * Set true only when the screen turns off while the preview surface is shown, and cleared on
	 * every screen-on event.
	 */
	private boolean bScreenOff = false;

	private boolean bSurfaceCreat = false;

	private SensorManager mSensorManger; // 管理类

	private Sensor mOrientationSensor; // 传感器

	private Sensor lightSensor;

	private Sensor proximitySensor;

	public SensorControl sensorControl;

	private AudioManager audioManager;

	/**
	 * Stream volumes read once in onCreate, before anything in this activity changes them.
	 */
	private int beforeRingVolume;

	private int beforeMediaVolume;

	private int beforeAlarmVolume;

	/**
	 * Maximum level of the music stream, read in onCreate and logged.
	 */
	private int maxVolume;

	/**
	 * Separate from mSensorManger; used by the TW light-sensor registration and the len6737t_36_n
	 * branch.
	 */
	private SensorManager sensorManager;
	private SharedTools sharedTools;
	private MPULoadConfig mpuconfig;
	
	/**
	 * Taken from the launching intent's "isAutoRecord" extra; false when the extra is absent.
	 */
	public boolean isAutoRecord;
	private ScreenListener screenListener;

	// 线程来渲染控件
	private Thread mCameraPreviewThread = new Thread(new Runnable() {
		@Override
		public void run() {
			loadSurfaceView();
		}
	});

	// 屏幕方向变化时同步更新各控件与编码方向
	private class MyOrientationEventListener extends OrientationEventListener {
		public MyOrientationEventListener(Context context) {
			super(context);
		}

		@Override
		public void onOrientationChanged(int orientation) {
			if (dialogManage != null) {
				dialogManage.currentOrientation(orientation);
			}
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

}
