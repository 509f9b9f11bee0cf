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
package com.mivibex.mpu;
import android.app.Activity;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;
import com.mivibex.bill.AuthEntity;
import com.mivibex.bill.AuthError;
import com.mivibex.camera.ConnectHandler;
import com.mivibex.common.ContinuousPhoto;
import com.mivibex.common.EventWarningNotification;
import com.mivibex.common.MPULog;
import com.mivibex.common.MPUSavaJPG;
import com.mivibex.common.MPUToast;
import com.mivibex.common.OrientationToast;
import com.mivibex.common.Utils;
import com.mivibex.control.ExLaserControl;
import com.mivibex.control.HyteraStorageCapacityControl;
import com.mivibex.control.InstkGpioControl;
import com.mivibex.control.LedControl;
import com.mivibex.control.LedControlForA9ZY;
import com.mivibex.control.TyIrMotor;
import com.mivibex.control.VideoPreviewControl;
import com.mivibex.control.WtWdPowerUtils;
import com.mivibex.control.YCIrMotor;
import com.mivibex.mpu.process.SnapshotProcess;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.mpu.service.MPUService;
import com.mivibex.view.FaceDetectList;
import com.mivibex.view.VideoPreviewUI;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Capture state is read from mpu's preview entity on every call rather than cached; only bTran,
 * bPresShutter and btnClickTime are kept on the instance.
 */
public class VideoPreviewActivity extends Activity implements
		View.OnClickListener,View.OnTouchListener,AdapterView.OnItemClickListener ,SensorEventListener{;

	/**
	 * Application object supplying the preview entity, camera type, camera index, connection and
	 * auth entity used by every action below.
	 */
	private MPUApplication mpu;
	public VideoPreviewControl previewControl;
	/**
	 * Used for external-camera snapshots, the ONVIF server stop on exit and opening or closing the
	 * dialog.
	 */
	private MPUService.Connection mConnection;
	private MPUSavaJPG mpuSavaJPG;
	private VideoPreviewUI videoPreviewUI;

	private static boolean isPowerLow;
	/**
	 * Static, so all instances share it; when false, audio, record, photo and burst actions raise
	 * a storage-error notification instead of starting.
	 */
	public static boolean mExternalStorageWriteable = false;
	/**
	 * While true, switchCameraEnable and setExtCamEnableForPreRecord keep the camera overlay
	 * visible even when asked to hide it.
	 */
	public boolean bTran = false;
	
	/**
	 * Zero means no press has been accepted yet, which lets the first press through the debounce
	 * check.
	 */
	private long btnClickTime = 0;
	/**
	 * Set true before a single or burst shot is saved. While it stays true, further local
	 * snapshots taken outside recording are ignored.
	 */
	public boolean  bPresShutter = false;

	private int height;
	private int s;
	private int w;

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

	private TextView defaultConfInfoTV;
	private FaceDetectList detectList;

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

	/*录像、预录、拍照时，更改参数按钮不可用*/
	private View disableResolutionView, disableFrameLayoutView;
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

	public CheckBox wifiIPCAudioCheckBox;
	private View disableViewVideo, disableViewAudio, disableViewCamera, disableViewExtCam;
	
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

}
