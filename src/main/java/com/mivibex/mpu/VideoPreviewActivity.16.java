/*
 * Runs the camera preview screen: it turns long key presses into device-specific actions, queues
 * files for upload, opens an external RTSP or USB camera, and tears down per-model hardware in
 * onDestroy. Most behaviour branches on Build.MODEL, so the same key or teardown step does
 * different things on different devices. Shared state lives in the MPUApplication object mpu and
 * in the bound MPUService connection. startService binds that service, and onDestroy unbinds it.
 * Uploads go either through FileSyncUtils or through an FtpProcess that first asks the service for
 * FTP details and uploads only when its callback fires.
 */
package com.mivibex.mpu;
import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.PowerManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lovdream.devicemanager.DeviceManager;
import com.mivibex.adapter.BVPU_ExtCam_CaptureParam;
import com.mivibex.adapter.BVPU_FtpInfo;
import com.mivibex.bluetooth.ZyCameraBluetoothLeService;
import com.mivibex.camera.CameraHolder;
import com.mivibex.camera.UVCControl;
import com.mivibex.common.ContinuousPhoto;
import com.mivibex.common.EventWarningNotification;
import com.mivibex.common.HyteraAlarmClass;
import com.mivibex.common.KonKaInfraredChangeAndKeyEventReceiver;
import com.mivibex.common.MPUCameraUtil;
import com.mivibex.common.MPULog;
import com.mivibex.common.MPUToast;
import com.mivibex.common.OrientationToast;
import com.mivibex.common.ScreenListener;
import com.mivibex.common.Utils;
import com.mivibex.conf.PlayConfBell;
import com.mivibex.control.BtxLedControl;
import com.mivibex.control.CameraListViewAdapter;
import com.mivibex.control.ExLaserControl;
import com.mivibex.control.HisenseZ1IrMotor;
import com.mivibex.control.HyteraLedControl;
import com.mivibex.control.IrMotor;
import com.mivibex.control.IrMotorForA9;
import com.mivibex.control.JyLedControl;
import com.mivibex.control.LedControlForA9ZY;
import com.mivibex.control.LedControlForDSJ;
import com.mivibex.control.MC1AndC350LedControl;
import com.mivibex.control.SensorControl;
import com.mivibex.control.TyIrMotor;
import com.mivibex.control.TyLedControl;
import com.mivibex.control.VideoPreviewControl;
import com.mivibex.control.WtWdPowerUtils;
import com.mivibex.control.YCIrMotor;
import com.mivibex.control.YwdLedControl;
import com.mivibex.control.Zw02LedControl;
import com.mivibex.control.ZyCameraIrControl;
import com.mivibex.custom.ty.TyCameraView;
import com.mivibex.dialog.RotateImageView;
import com.mivibex.dialog.Transmission;
import com.mivibex.mpu.process.FtpProcess;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.mpu.service.MPUService;
import com.mivibex.share.SharedTools;
import com.mivibex.sync.FileSync;
import com.mivibex.sync.FileSyncUtils;
import com.mivibex.view.FaceDetectList;
import com.mivibex.view.VideoPreviewUI;

import java.io.File;
import java.util.Timer;

import org.opencv.facetrackmatch.facedetect.FaceMask;

/**
 * 照相界面
 */
@SuppressWarnings("deprecation")
public class VideoPreviewActivity extends Activity implements View.OnClickListener, View.OnTouchListener,
		AdapterView.OnItemClickListener, SensorEventListener {

	/**
	 * Closed in onDestroy only when the camera index is not 4; index 4 is torn down through the
	 * service instead.
	 */
	public CameraHolder cameraHolder;

	/**
	 * Used in onDestroy to cancel the notification with the fixed id 110.
	 */
	private NotificationManager mNotificationManager;

	/**
	 * Held from its registration with the process manager until the FTP callback finishes the
	 * upload, then removed and cleared.
	 */
	private FtpProcess process;

	/**
	 * Its sensorManager and listener are unregistered in onDestroy on some models, after a null
	 * check on sensorManager.
	 */
	public SensorControl sensorControl;

	// 传输协议视图,文件传输数量
	public Button mButtonTransfer;
	/**
	 * Passed with the transfer text and button into the Transmission dialog opened by a long press
	 * of F4.
	 */
	public ImageView mImageViewWait;
	public TextView mTextViewTransferInfo;
	/**
	 * Decides what a long press of F4 does: true opens the Transmission dialog, false tries to log
	 * in.
	 */
	public boolean bTran = false;

	/**
	 * 手动离线标志
	 */
	public boolean bManaualOffLine = false;


	/**
	 * Gets addClickEnabled(3) when an RTSP camera is opened while a USB camera also passes its
	 * self-check.
	 */
	private CameraListViewAdapter mCameraAdapter;
	/**
	 * Handed to imageFlashClick when the up key is long-pressed on the instk8735_6ttb_c model.
	 */
	private RotateImageView mImageViewFlash;
	/**
	 * Unregistered in onDestroy only on the DSJ-K1 model.
	 */
	private KonKaInfraredChangeAndKeyEventReceiver konKaReceiver;

	/**
	 * 页面的锁屏
	 */
	private PowerManager.WakeLock localWakeLock = null;


	/**
	 * On some models the activity itself is its listener; onDestroy null-checks it before
	 * unregistering.
	 */
	private SensorManager sensorManager;
	/**
	 * Cleared after a USB camera is opened in openExtCamera.
	 */
	public boolean usbActivityVisible = false;
	/**
	 * Reassigned in onDestroy on DSJ-LVGL1 to read back the saved IRCUT value.
	 */
	private SharedPreferences settings;
	/**
	 * Its phoneStateListener is removed with LISTEN_NONE in onDestroy for the model group that
	 * also cancels signalTimer.
	 */
	private TelephonyManager telephoneManager;

	/**
	 * Supplies the process manager and the FTP info request that drive the FTP upload path.
	 */
	private MPUService.Connection mConnection;
	/**
	 * Unregistered only when non-null and Utils.isTW() holds.
	 */
	private ScreenStatusReceiver mScreenStatusReceiver;

	/**
	 * Read for the saved "wireless_address" that decides whether an RTSP camera is opened.
	 */
	private SharedTools sharedTools;

	/**
	 * Asked for push-to-talk actions on F1 or unknown-key long presses.
	 */
	private VideoPreviewUI videoPreviewUI;
	/**
	 * Polled by the countdown timer for the external camera state.
	 */
	private MPUCameraUtil cameraUtil;

	public VideoPreviewControl previewControl;

	/**
	 * onDestroy calls removeView on it first without a null check, so it must be set before the
	 * activity is destroyed.
	 */
	private FaceDetectList detectList;
	private FaceMask faceMask;
	/**
	 * Separate from sensorManager; several models unregister it in onDestroy without a null check.
	 */
	private SensorManager mSensorManger;
	/**
	 * A long press of back sends the event only while this is null.
	 */
	private TyCameraView tyCameraView;

	/**
	 * Application-wide state that this activity reads and writes: camera index, preview entity,
	 * upload flags and auto-open camera flags.
	 */
	private MPUApplication mpu;
	/**
	 * openExtCamera opens a camera only when this is true, though it sets the auto-open flags
	 * either way.
	 */
	private boolean bSurfaceCreat = false;

	private ScreenListener screenListener;

	/**
	 * Unregistered in onDestroy inside the same try block as two other receivers.
	 */
	public ConfReceiver confReceiver = new ConfReceiver();
	
	/**
	 * Cancelled in onDestroy only for the model list that also drops the phone-state listener.
	 */
	Timer signalTimer = new Timer();

	/**
	 * When set at destroy time, it is cleared and the app's launch intent is started again with
	 * FLAG_ACTIVITY_CLEAR_TOP.
	 */
	private boolean mRestartFlag = false;

	private int l;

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
						// The process is removed and cleared only if the upload call returns; on
						// an exception only its message is logged.
						mConnection.getProcessManager().removeProcess(process);
						process = null;
					} catch (Exception e) {
						Log.e("FileSync---->", e.getMessage());
					}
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

}
