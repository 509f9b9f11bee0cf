/*
 * Runs the video preview screen's message-driven state: a Handler receives integer codes and turns
 * them into recording, audio, pre-record, transmission, storage-warning and login actions. Capture
 * work goes through previewControl, device alerts through EventWarningNotification, and on-screen
 * icons through VideoPreviewUI. The static OLD_STATUS remembers the last record or audio command,
 * so a repeated start or stop message only refreshes the icon instead of toggling the recorder
 * again. Extended recording delays the stop through a Timer whose task hops back to the UI thread,
 * and many branches depend on Build.MODEL.
 */
package com.mivibex.mpu;
import android.app.Activity;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import com.mivibex.adapter.BVCU_Conf_BaseInfo;
import com.mivibex.common.EventWarningNotification;
import com.mivibex.common.MPUToast;
import com.mivibex.common.OrientationToast;
import com.mivibex.common.Utils;
import com.mivibex.control.HyteraLedControl;
import com.mivibex.control.HyteraStorageCapacityControl;
import com.mivibex.control.VideoPreviewControl;
import com.mivibex.dialog.RotateImageView;
import com.mivibex.dialog.Transmission;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.mpu.service.MPUService;
import com.mivibex.view.MarkView;
import com.mivibex.view.VideoPreviewUI;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPreviewActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener, AdapterView.OnItemClickListener, SensorEventListener {
	public static final int HYTERA_STORAGE_FULL  =  0x008e;
	public static final int HYTERA_STORAGE_INSUFFICIENT  =  0x0090;
	public static final int HYTERA_STORAGE_NOT_MOUNTED  =  0x0091;
	public static final int HYTERA_STORAGE_NOT_WRITE  =  0x0092;
	/**
	 * Stored in OLD_STATUS after audio recording starts, and passed to changeA9FunctionImage to
	 * pick the audio icon.
	 */
	public static final int START_AUDIO = 0x02;
	

	private VideoPreviewUI videoPreviewUI;
	private RotateImageView mImageViewFlash;
	private ImageView startTransmissionImage;
	public Button mButtonTransfer;
	public ImageView mImageViewWait;
	public TextView mTextViewTransferInfo;
	private TextView defaultConfInfoTV;
	private TextView mGPSTextView;
	private MPUApplication mpu;
	private MPUService.Connection mConnection;
	public VideoPreviewControl previewControl;
	/**
	 * Static, so its value is shared by every instance; while true, message 1 returns before
	 * recording starts.
	 */
	private static boolean isPowerLow = false;
	private MarkView markView,markView2;
	/**
	 * Read by message -9: when true on the listed models, the transfer session is logged out
	 * before the error toast is shown.
	 */
	public boolean bTran = false;
	/**
	 * Message 0 skips autoLogin while this is true.
	 */
	public boolean bManaualOffLine = false;
	/**
	 * Last record/audio command handled: 1 means recording started, -1 recording stopped,
	 * START_AUDIO (2) audio started, -2 audio stopped. Each start or stop branch acts only when
	 * the new code differs from this, so a second identical message does not call previewControl
	 * again. Being static, it outlives a single activity instance.
	 */
	public static int OLD_STATUS = -1;
	/**
	 * Set only for extended recording: the task performs the delayed stop, and the timer is
	 * cancelled when the alert path in message -1 stops recording at once.
	 */
	private TimerTask recordTask = null;
	private Timer recordTimer = null;
	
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
				final String state = ((String)msg.getData().getString("state")); // UI消息通知的内容为 state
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
			case 142:
				EventWarningNotification.WarningNotification(
						EventWarningNotification.StorageExceptionEvent.HYTERA_STORAGE_FULL, 0);
				break;
			case 143:
				EventWarningNotification.WarningNotification(
							EventWarningNotification.StorageExceptionEvent.VIDEO_STORAGE_ERROR,0);
				break;
			case 144:
				EventWarningNotification.WarningNotification(
							EventWarningNotification.StorageExceptionEvent.HYTERA_STORAGE_INSUFFICIENT, 0);
				break;
			case 145:
				EventWarningNotification.WarningNotification(
							EventWarningNotification.StorageExceptionEvent.HYTERA_STORAGE_NOT_MOUNTED, 0);
				break;
			case 146:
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

}
