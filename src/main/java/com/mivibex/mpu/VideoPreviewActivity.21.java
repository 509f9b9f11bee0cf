/*
 * Drives the main preview screen. It keeps status widgets such as the resolution label, GPS icon,
 * network type and storage readout in step with the shared MPUApplication state, and runs
 * background timers that warn on low battery and poll mobile signal strength. The ext-cam settings
 * page (view6) is inserted at index 1 of the pager's page list, or taken out, and the adapter is
 * set again so the pager rebuilds. On JW7127 a second list of pages and tab labels is changed the
 * same way. Echo-cancellation and OSD render-style controls write straight into the audio and OSD
 * config held by mpu.
 */
package com.mivibex.mpu;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Context;
import android.content.IntentFilter;
import android.graphics.Color;
import android.hardware.SensorEventListener;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.SignalStrength;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.mivibex.adapter.ViewPagerAdapter;
import com.mivibex.common.EventWarningNotification;
import com.mivibex.common.EventWarningNotification.WarningEvent;
import com.mivibex.common.ListViewOSDRenderEntity;
import com.mivibex.common.MPUPath;
import com.mivibex.common.MPUSavaJPG;
import com.mivibex.common.Utils;
import com.mivibex.control.BtxLedControl;
import com.mivibex.control.CameraListViewAdapter;
import com.mivibex.control.VideoPreviewControl;
import com.mivibex.custom.ty.TyAudioVideoView;
import com.mivibex.custom.ty.TyCameraEntity;
import com.mivibex.custom.ty.TyCameraView;
import com.mivibex.dialog.DialogBroadCast;
import com.mivibex.dialog.PreViewHideDialog;
import com.mivibex.mpu.process.SnapshotProcess;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.mpu.service.MPUService;
import com.mivibex.share.SharedTools;
import com.mivibex.view.ClickItem;
import com.mivibex.view.MPUSurfceView;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Timer;
import java.util.TimerTask;

public class VideoPreviewActivity extends Activity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, SensorEventListener {

	private LinearLayout tyVideoLayout, tyAudioLayout, tyOsdLayout, tyCameraLayout;
	/**
	 * Public and static so other classes can reach the Ty audio/video menu; it is non-null only
	 * between addTyAudioVideoView(true) and addTyAudioVideoView(false).
	 */
	public static TyAudioVideoView tyAudioVideoView;
	private TyCameraView tyCameraView;
	private TyCameraEntity tyResolutionEntity, tyPhotoEntity;
	private ClickItem tyResolutionItem, tyPhotoItem;

	private View view0;

	private View view4, view5, view6;
	private ViewPagerAdapter mAdapter;
	private ViewPager mViewPager;
	public VideoPreviewControl previewControl;
	private ArrayList<View> views;

	public static ClickItem itemOSDRender;

	private PreViewHideDialog hideDialog;

	private TextView resolutionView, zwExtcam;
	private TextView memoreCapacity;

	private ImageView gpsImage;
	private ImageView sdcardImage;
	private TextView remainView;
	private TextView remainTimeView;
	private TextView m4GText;
	private ImageView m4GImage;

	private SharedTools sharedTools;

	private TelephonyManager telephoneManager;


	public static ClickItem itemCamera;

	private ListViewOSDRenderEntity osdRenderEntity;

	private ViewGroup viewGroupMain;
	private MPUService.Connection mConnection;
	private MPUApplication mpu;
	private CameraListViewAdapter mCameraAdapter;

	/**
	 * video and audio
	 */
	public static SeekBar aecModeBar, aecDelayBar;
	/**
	 * Static AEC widgets; aboutAec seeds them from the current audio encode config and attaches
	 * the listeners that write back to it.
	 */
	public static CheckBox aecEnable;
	private TextView aecModeText, aecDelayText;

	/**
	 * Gate for continuousPhotoAction: when false, no snapshot is attempted at all.
	 */
	public static boolean mExternalStorageWriteable;

	private MPUSurfceView mSurfaceView;
	private MPUSavaJPG mpuSavaJPG;
	/**
	 * Set to true just before a direct continuous-photo save; while it is true, further direct
	 * saves from continuousPhotoAction are skipped.
	 */
	public boolean bPresShutter = false;
	/**
	 * zw
	 */
	private ViewPagerAdapter zwParamterAdapter;
	private ViewPager zwParamterViewPager;
	private ArrayList<View> zwParamterviews;

	private int width;

	public boolean isCharging = false;
	private TextView previewResolutionZw;

	/**
	 * Counts low-battery ticks on the 4G_camera model; the eleventh tick at 1% or below triggers
	 * exit and power-off.
	 */
	private int time = 0;

	/**
	 * Starts at 100 so no low-battery warning fires before a real reading arrives.
	 */
	private int batteryValue = 100;
	private int batteryStatus = -1;

	/**
	 * One timer carries whichever low-battery task startLowBatteryWarn picks for the device model.
	 */
	private Timer LowBatteryTimer = new Timer();

	Timer signalTimer = new Timer();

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
	 * Runs every 2 s and subscribes phoneStateListener to signal-strength updates again each time.
	 */
	TimerTask signalTask = new TimerTask() {
		@Override
		public void run() {
			telephoneManager.listen(phoneStateListener, PhoneStateListener.LISTEN_SIGNAL_STRENGTHS);
		}
	};

	/**
	 * Static so other classes can read it; reset to 1 whenever the Ty audio/video view is added.
	 */
	public static int itemIndex2 = 1;

	/**
	 * Reset to 1 whenever the Ty camera view is added.
	 */
	private int itemIndex = 1;

	private int stateCode;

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

	private ArrayList<TextView> zwTotalTextViews = new ArrayList<TextView>();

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

	private boolean mRestartFlag = false;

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
		itemOSDRender.setInfo((String) osdRenderEntity.getoRenderListInfo().get(indexPostion));
		osdRenderEntity.setoRenderPostion(indexPostion);
	}
	
	public void updateOSDRender(){
		// Stores the inverse of initOSDRenderStyle's mapping (index + 1) into the item chosen by
		// the "osdItem" preference, defaulting to 1. The whole OSD is then re-initialised with the
		// full config string and font path.
		mpu.getOSDConfig().stItem[sharedTools.getShareInt("osdItem",1)].iRenderStyle = osdRenderEntity.getoRenderPostion() + 1;
		mpu.getmConnection().initOSD(mpu.getOSDConfigString(), mpu.getFontFilePath());
	}
}
