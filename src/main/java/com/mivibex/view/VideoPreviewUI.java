/*
 * Shows the camera preview as a floating system window, and handles the hardware keys,
 * push-to-talk, the idle timer, the AGC controls and the on-screen clock around that preview. The
 * constructor builds the window layout parameters once and reuses them. addPreviewWindow attaches
 * a surface view and an info overlay with those parameters, and removePreviewWindow detaches both.
 * Push-to-talk and the transmission state both read the application's media-direction bit mask. In
 * that mask, 8 and 2 are audio up and down, and 4 and 1 are video up and down. The clock is
 * created by systemPreviewTimeViewAction and then refreshes itself every second through the
 * handler.
 */
package com.mivibex.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.mivibex.adapter.BVCU_CmdMsgContent;
import com.mivibex.adapter.BVCU_Command;
import com.mivibex.adapter.BVCU_Conf_BaseInfo;
import com.mivibex.adapter.BVCU_Method;
import com.mivibex.adapter.BVCU_Search_FileFilter;
import com.mivibex.adapter.BVDB_StorageFileInfo;
import com.mivibex.common.EventWarningNotification;
import com.mivibex.common.MPUDefaultDevice;
import com.mivibex.common.MPUToast;
import com.mivibex.common.Utils;
import com.mivibex.conf.ConfBroadCast;
import com.mivibex.coresdk.AudioHelper;
import com.mivibex.coresdk.BVPU;
import com.mivibex.dialog.DialogBroadCast;
import com.mivibex.dialog.RotateLayout;
import com.mivibex.dialog.ScanVideoConfirmDialog;
import com.mivibex.mpu.CustomLockScreenActivity;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.sqlite.MPUDBHelper;
import com.mivibex.sqlite.StorageFileDBTools;

import java.util.Timer;
import java.util.TimerTask;

import photo.photoselector.util.CommonUtils;

/**
 * @ClassName: VideoPreviewUI
 * @Description: 视频预览界面UI布局
 * 
 */

public class VideoPreviewUI {
	/**
	 * Stays 0 until initPopPreviewWindow sets it from the preview activity's size, and is then
	 * used as the floating window width.
	 */
	public int viewWidth;																			// 预览窗口宽度
	public int viewHeight;																			// 预览窗口高度
	/**
	 * Shared instance handed out by getInstance; the constructor is also public, so other
	 * instances can exist.
	 */
	private static VideoPreviewUI videoPreviewUI;
	private final String TAG = "VideoPreviewUI";
	private WindowManager wm;
	private WindowManager.LayoutParams wmParams;
	private PreviewWindowInfoView previewWindowInfoView;
	private MPUApplication mpu;																		// 全局控制类
	private Context context;																		// 上下文
	private int sW;																					// 系统窗口可用宽度
	private int sH;																					// 系统窗口可用高度
	/**
	 * Becomes true once addPreviewWindow has run, and false after removePreviewWindow.
	 */
	private boolean bPopWindow = false;																// 判断是否有弹出窗口服务
	private boolean bLongPressVolumeUp = false;														// 是否增加音量键长按
	/**
	 * Time in milliseconds of the first ACTION_DOWN of the current volume-up press, or 0 when no
	 * press is being timed.
	 */
	private long iTimePressVolumeUp = 0;															// 增加音量键初始按下时间
	private boolean bLongPressVolumeDown = false;													// 是否减少音量键长按
	private long iTimePressVolumeDown = 0;															// 减少音量键初始按下时间
	private String timeStr;
	private TextView timeTV;
	private RotateLayout rotateLayout;
	private static final int UPDATE_TIME = 1;
	/**
	 * Captured once in the constructor; changeTimeLayoutDirection uses it to place the clock
	 * against the right and bottom edges.
	 */
	private int screenWidth;
	private int screenHeight;

	/*
	 * 音频输入输出状态常量
	 */
	private final int Transmission_State_Normal = 0;												// 正常状态
	/**
	 * The values 0 to 3 are what getTransmissionState returns; nothing outside this class sees
	 * them.
	 */
	private final int Transmission_State_Up = 1;													// 上行状态
	private final int Transmission_State_Down = 2;													// 下行状态
	private final int Transmission_State_All = 3;													// 音频全双工状态
	private MPUDBHelper helper;
	private StorageFileDBTools storageFileDBTools;
	private String systemPropertiesStr;

	/**
	 * Lazily creates the shared instance with the first context passed in; later calls ignore
	 * their argument.
	 */
	public static VideoPreviewUI getInstance(Context context) {
		if (videoPreviewUI == null) {
			videoPreviewUI = new VideoPreviewUI(context);
		}
		return videoPreviewUI;
	}

	public VideoPreviewUI(Context context) {
		// context and mpu must be assigned before initPopPreviewWindow, because that method reads
		// the preview activity through mpu.
		this.context = context;
		mpu = (MPUApplication) context.getApplicationContext();
		helper = new MPUDBHelper(context);
		storageFileDBTools = new StorageFileDBTools(helper);
		initPopPreviewWindow();
		// Reads the board platform system property with an empty default; the value is only logged
		// here and returned by getSystemPropertiesStr.
		systemPropertiesStr = MPUDefaultDevice.getSystemPropertiesString("ro.board.platform", "");
		Log.i(TAG,"systemPropertiesStr = " + systemPropertiesStr);
		screenWidth = CommonUtils.getWidthPixels(mpu.getPreviewActivity());
		screenHeight = CommonUtils.getHeightPixels(mpu.getPreviewActivity());
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@SuppressLint("NewApi")
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == UPDATE_TIME) {
				// The non-breaking space keeps the date and time together on the single-line
				// clock.
				timeStr = Utils.getCurrentTimeFormat("yyyy/MM/dd\u00a0HH:mm:ss");
				if (timeTV != null) {
					timeTV.setText(timeStr);
				}
				// Re-posting itself makes the clock tick every second with no end, once
				// systemPreviewTimeViewAction has sent the first message.
				Utils.sendMessageDelayed(handler, UPDATE_TIME, 1000L);
			}
		}
	};

	/***
	 * 
	 * @Title: initPopPreviewWindow @Description: 初始化弹出预览窗口 @param
	 * 
	 * @return void 返回类型 @throws
	 */
	@SuppressWarnings("deprecation")
	private void initPopPreviewWindow() {
		wm = (WindowManager) context.getApplicationContext().getSystemService("window");
		wmParams = new WindowManager.LayoutParams();
		sW = wm.getDefaultDisplay().getWidth();
		sH = wm.getDefaultDisplay().getHeight();

		// Both sizes are always 0 when called from the constructor, so the window is half the
		// preview width by a third of its height. For example, 1080x1920 gives 540x640.
		if (viewWidth == 0) {
			viewWidth = CommonUtils.getWidthPixels(mpu.getPreviewActivity()) / 2;
		}
		if (viewHeight == 0) {
			viewHeight = CommonUtils.getHeightPixels(mpu.getPreviewActivity()) / 3;
		}

		wmParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT; // 系统提示类型,重要
		wmParams.format = 1;

		/*
		 * 如果设置为params.type = WindowManager.LayoutParams.TYPE_PHONE;
		 * 那么优先级会降低一些, 即拉下通知栏不可见
		 */
		wmParams.flags = WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL; // 设置Window
																		// flag

		// 调整悬浮窗口至左上角
		wmParams.gravity = Gravity.LEFT | Gravity.TOP;

		// The x offset is the full display width and y is 0, measured from the top-left because of
		// the gravity set above.
		wmParams.x = sW;
		wmParams.y = 0;

		// 设置悬浮窗口长宽数据
		wmParams.width = viewWidth;
		wmParams.height = viewHeight;
	}

	public PreviewWindowInfoView getPreviewWindowInfoView() {
		return previewWindowInfoView;
	}

	/***
	 * 
	 * @Title: setiTimePressVolumeUp @Description: 设置增加音量按钮事件初始时间 @param @param
	 * iTimePressVolumeUp 参数 @return void 返回类型 @throws
	 */
	public void setiTimePressVolumeUp(long iTimePressVolumeUp) {
		this.iTimePressVolumeUp = iTimePressVolumeUp;
	}

	/***
	 * 
	 * @Title: setbLongPressVolumeUp @Description: 设置是否长按增加音量键 @param @param
	 * bLongPressVolumeUp 参数 @return void 返回类型 @throws
	 */
	public void setbLongPressVolumeUp(boolean bLongPressVolumeUp) {
		this.bLongPressVolumeUp = bLongPressVolumeUp;
	}

	/***
	 * 
	 * @Title: addPreviewWindow @Description: 添加悬浮窗口 @param @param
	 * surfaceView 参数 @return void 返回类型 @throws
	 */
	public void addPreviewWindow(final MPUSurfceView surfaceView) {
		/** 判断是否开启悬浮窗口权限 */
		if (Utils.getPermissionAlert(context)) {
			// The surface and the info overlay share one LayoutParams object, so any later flag
			// change must update both views.
			wm.addView(surfaceView, wmParams);
			previewWindowInfoView = new PreviewWindowInfoView(context);
			// The overlay must be focusable to receive key events; its key listener handles the
			// volume and back keys.
			previewWindowInfoView.setFocusableInTouchMode(true);
			wm.addView(previewWindowInfoView, wmParams);
			previewWindowInfoView.setOnKeyListener(new View.OnKeyListener() {
				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					/** 增加或者减小音量事件 */
					if (event.getAction() == KeyEvent.ACTION_UP) {
						// On release, a press that never reached the long-press threshold counts
						// as a short press and saves a photo. The timing state is cleared either
						// way, so the next press starts fresh.
						if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
							if (bLongPressVolumeUp == false) {
								mpu.getPreviewActivity().isSavePhoto(true);
							}
							bLongPressVolumeUp = false;
							iTimePressVolumeUp = 0;
							return true;
						} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
							// A short volume-down press calls isRecord. A long press has only set
							// the flag, so releasing it does nothing else.
							if (bLongPressVolumeDown == false)
								mpu.getPreviewActivity().isRecord();
							bLongPressVolumeDown = false;
							iTimePressVolumeDown = 0;
							return true;
						}
					} else if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
							// Held keys send repeated ACTION_DOWN events. The first one stores the
							// start time and later ones measure against it.
							if (iTimePressVolumeUp == 0) {
								iTimePressVolumeUp = System.currentTimeMillis();
							}
							// Example: the first down is at t=0 and a repeat comes at t=1600. 1600
							// is more than 1500, so the lock screen opens once; the flag stops it
							// opening again while the key stays held.
							if (bLongPressVolumeUp == false
									&& System.currentTimeMillis() - iTimePressVolumeUp > 1500) {
								bLongPressVolumeUp = true;
								Intent intent = new Intent(context, CustomLockScreenActivity.class);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								intent.putExtra("mpu.lockscreen.custom", true);
								context.startActivity(intent);
							}
							return true;
						} else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
							if (iTimePressVolumeDown == 0) {
								iTimePressVolumeDown = System.currentTimeMillis();
							}
							if (bLongPressVolumeDown == false
									&& System.currentTimeMillis() - iTimePressVolumeDown > 1500) {
								bLongPressVolumeDown = true;
							}
							return true;
						}
					}
					/** 返回键时暂时让悬浮窗不可获取焦点 */
					if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
						// Switches the shared flags to 40 on both windows and restores 32 after
						// 500 ms. The check skips a second back press while a restore is still
						// pending.
						if (wmParams.flags != 40) {
							wmParams.flags = 40;
							wm.updateViewLayout(surfaceView, wmParams);
							wm.updateViewLayout(previewWindowInfoView, wmParams);
							mpu.getPreviewActivity().handler.postDelayed(new Runnable() {
								@Override
								public void run() {
									wmParams.flags = 32;
									// Either window may have been removed during the delay, so
									// only views still attached are updated.
									if (surfaceView.getParent() != null)
										wm.updateViewLayout(surfaceView, wmParams);
									if (previewWindowInfoView != null
											&& previewWindowInfoView.getParent() != null)
										wm.updateViewLayout(previewWindowInfoView, wmParams);
								}
							}, 500);
						}
					}
					// Returning false lets the system handle every key not consumed above.
					return false;
				}
			});
			bPopWindow = true;
		} else {
			MPUToast.makeText(context, context.getString(R.string.no_floating_window_permission), Toast.LENGTH_SHORT).show();
			bPopWindow = true;
		}
	}

	/***
	 * 
	 * @Title: removePreviewWindow @Description: 移除悬浮窗 @param @param
	 * surfaceView 参数 @return void 返回类型 @throws
	 */
	public void removePreviewWindow(MPUSurfceView surfaceView) {
		// Both removals share one try, so a failure on the surface view skips removing and
		// clearing the overlay. Any exception is ignored, and bPopWindow is still cleared
		// afterwards.
		try {
			wm.removeView(surfaceView);
			wm.removeView(previewWindowInfoView);
			previewWindowInfoView.setOnKeyListener(null);
			previewWindowInfoView = null;
		} catch (Exception e) {

		}
		bPopWindow = false;
	}

	/***
	 * 
	 * @Title: setPreviewWindowInfoDirStateText @Description: 预览悬浮窗下行设置 @param
	 * @param dirState 参数 @return void 返回类型 @throws
	 */
	public void setPreviewWindowInfoDirStateText(String dirState) {
		// Ignored while no overlay window is attached.
		if (previewWindowInfoView != null)
			previewWindowInfoView.setDirStateText(dirState);
	}

	/***
	 * 
	 * @Title: isbPopWindow @Description: 调用预览窗口悬浮窗状态 @param @return 参数 @return
	 * boolean 返回类型 @throws
	 */
	public boolean isbPopWindow() {
		return bPopWindow;
	}

	/*** *****************超时无操作界面弹出事件部分**************************** ***/
	private int No_Touch_Time = 10 * 1000; // 无操作超时时间
	private Timer noTouchTimer; // 无操作计时对象

	/***
	 * 
	 * @Title: startNoTouchTimer @Description: 屏幕锁屏倒计时 @param 参数 @return
	 * void 返回类型 @throws
	 */
	public void startNoTouchTimer() {
		// Does nothing while a timer exists, so a restart must go through stopNoTouchTimer first,
		// as resetNoTouchTimer does.
		if (noTouchTimer == null) {
			noTouchTimer = new Timer();
			// One-shot task that runs on the Timer's own thread, not the UI thread, and only sends
			// a broadcast.
			noTouchTimer.schedule(new TimerTask() {
				@Override
				public void run() {
					DialogBroadCast.sendDialogBroadCast("mpu.no.touch", context);
				}
			}, No_Touch_Time);
		}
	}

	/*** 停止锁屏倒计时计时器 ***/
	public void stopNoTouchTimer() {
		if (noTouchTimer != null) {
			// A cancelled Timer cannot be reused, so the reference is dropped and the next start
			// creates a new one.
			noTouchTimer.cancel();
			noTouchTimer = null;
		}
	}

	/*** 停止计时器并开启一个新的计时器 ***/
	public void resetNoTouchTimer() {
		stopNoTouchTimer();
		startNoTouchTimer();
	}

	/**
	 * 
	 * @Title: scanDecodeSuccessAction
	 * @Description: 扫描解析成功
	 * @param @param url
	 *            参数
	 * @return void 返回类型
	 * @throws
	 */
	public void scanDecodeSuccessAction(String url) {
		// Hides the scan area and clears the scan flag before showing the confirmation dialog for
		// the decoded URL.
		EventWarningNotification.WarningNotification(EventWarningNotification.ActionEvent.SCAN_COMPLETED, mpu.getCameraIndex());
		mpu.getPreviewActivity().getScanAreaView().setVisibility(View.GONE);
		mpu.setShowScanView(false);
		new ScanVideoConfirmDialog(context, url).show();
	}

	/**
	 * 
	 * @Title: scanVideoUploadAction
	 * @Description: 扫描二维码视频上传
	 * @param @param fileName
	 *            参数
	 * @return void 返回类型
	 * @throws
	 */
	public void scanVideoUploadAction(String fileName) {
		// Sends the description command only when the stored record exists and has a non-empty
		// szDesc1; otherwise nothing happens.
		BVDB_StorageFileInfo bvdb_StorageFileInfo = storageFileDBTools.queryInfoForFileName(fileName);
		if (bvdb_StorageFileInfo != null && bvdb_StorageFileInfo.szDesc1 != null && !bvdb_StorageFileInfo.szDesc1.equals("")) {
			BVCU_Search_FileFilter pData = new BVCU_Search_FileFilter();
			pData.szDesc1 = bvdb_StorageFileInfo.szDesc1;
			pData.szDesc2 = bvdb_StorageFileInfo.szDesc2;
			// The file name sent out is derived from the stored name and PUID by
			// Utils.getFixNameForUpload, not the name passed in.
			pData.szFileName = Utils.getFixNameForUpload(bvdb_StorageFileInfo.szFileName, bvdb_StorageFileInfo.szPUID);
			pData.szPUID = bvdb_StorageFileInfo.szPUID;
			sendRecordFileDescCommand(pData);
		}
	}

	/**
	 * 修改文件描述
	 */
	private void sendRecordFileDescCommand(BVCU_Search_FileFilter pData) {
		// Builds a control command with sub-method 140848 for target "NRU_", index 0, carrying the
		// one filter as its payload.
		BVCU_Command cmd = new BVCU_Command();
		cmd.iMethod = BVCU_Method.BVCU_METHOD_CONTROL;
		cmd.iSubMethod = 140848;
		cmd.szTargetID = "NRU_";
		cmd.iTargetIndex = 0;
		cmd.stMsgContent = new BVCU_CmdMsgContent();
		cmd.stMsgContent.pData = pData;
		cmd.stMsgContent.iDataCount = 1;
		mpu.getmConnection().sendCmd(cmd);
	}

	/***
	 * 
	 * @Title: startTransmissionAction @Description: 上行、下行、全双工 @param @param
	 * pttView @param @param textView 参数 @return void 返回类型 @throws
	 */
	public void startTransmissionAction(ImageView pttView, TextView textView, String transmission_Down) {
		// Also updates the pttView icon as a side effect of reading the state.
		int transmissionState = getTransmissionState(pttView);
		String transmission_Listening = context.getString(R.string.VoiceReceive);
		// The receive label is matched without its last character. Full duplex raises START_TALK
		// only when the text does not already contain that label.
		if (transmissionState == Transmission_State_All && !textView.getText().toString().contains(transmission_Listening.substring(0, transmission_Listening.length() - 1))) {
			EventWarningNotification.WarningNotification(EventWarningNotification.ActionEvent.START_TALK, mpu.getCameraIndex());
		} else {
			// Otherwise START_TRANSMISSION is raised only when the text is shorter than
			// transmission_Down, so down-only text does not trigger it.
			if (textView.getText().toString().length() < transmission_Down.length()) {// 不是下行状态，否则不进行打印
				EventWarningNotification.WarningNotification(EventWarningNotification.ActionEvent.START_TRANSMISSION, mpu.getCameraIndex());
			}
		}
	}

	/***
	 * 
	 * @Title: getTransmissionState @Description: 获取音频输入输出 @param @return
	 *         参数 @return int 返回类型 @throws
	 */
	private int getTransmissionState(ImageView pttView) {
		boolean audioIsUp = false, audioIsDown = false;
		boolean videoIsUp = false, videoIsDown = false;
		if ((mpu.getMediaDir() & 8) == 8)
			audioIsUp = true;
		if ((mpu.getMediaDir() & 2) == 2)
			audioIsDown = true;
		if ((mpu.getMediaDir() & 4) == 4)
			videoIsUp = true;
		if ((mpu.getMediaDir() & 1) == 1)
			videoIsDown = true;

		// Example: mask 12 (8|4) gives full duplex, 2 gives the audio-only state, 1 gives the
		// video-only state, and 0 returns Normal with the icon left unchanged.
		if ((audioIsUp || audioIsDown) && (videoIsUp || videoIsDown)) {
			// 全双工
			if (pttView != null)
				pttView.setImageResource(R.drawable.transmission_state_all);
			return Transmission_State_All;
		} else if (audioIsUp || audioIsDown) {
			if (pttView != null)
				pttView.setImageResource(R.drawable.transmission_state_down);
			return Transmission_State_Down;
		} else {
			if (videoIsUp || videoIsDown) {
				if (pttView != null)
					pttView.setImageResource(R.drawable.transmission_state_up);
				return Transmission_State_Up;
			} else {
				return Transmission_State_Normal;
			}
		}
	}

	/***
	 * 
	 * @Title: changeA9FunctionImage @Description: 每次接通会话都将A9相关功能按钮显示状态与设备按钮状态保持一直 @param
	 *         参数 @return void 返回类型 @throws
	 */
	public void changeA9FunctionImage(int index) {
		// Acts only on the two listed models; on all other devices this does nothing.
		if (Build.MODEL.equals("DSJ-AI") || Build.MODEL.equals("DSJ-LVGL1")) {
			A9FunctionView.getInstance(context).changeImage(index);
		}
	}

	/***
	 * 
	 * @Title: pttStateIsOK @Description: 获取ptt是否唤醒 @param @return 参数 @return boolean
	 *         返回类型 @throws
	 */
	public boolean pttStateIsOK() {
		// True only when both the audio-up (8) and video-up (4) bits are set. For example, 12 or
		// 14 gives true, and 8 alone gives false.
		if ((mpu.getMediaDir() & 8) == 8 && (mpu.getMediaDir() & 4) == 4)
			return true;
		else
			return false;
	}

	/***
	 * 
	 * @Title: pttStateIsOK @Description: 获取ptt是否唤醒 @param @return 参数 @return boolean
	 *         返回类型 @throws
	 */
	public boolean pttStateIsOK(int mediaDir) {
		// Same test as above, applied to a caller-supplied mask instead of the application's
		// current one.
		if ((mediaDir & 8) == 8 && (mediaDir & 4) == 4)
			return true;
		else
			return false;
	}

	/***
	 * 
	 * @Title: pttDownAction @Description: 执行ptt按下事件 @param 参数 @return void
	 *         返回类型 @throws
	 */
	private void pttDownAction() {
		// Pressing sends direction 4 and releasing sends 8, but only while the preview entity has
		// HDX push-to-talk enabled.
		if (pttStateIsOK() && mpu.getPreviewEntity().isPttHDXEnable())
			SetPttDir(4);
	}

	/***
	 * 
	 * @Title: pttUpAction @Description: 执行ptt松开事件 @param 参数 @return void 返回类型
	 *         @throws
	 */
	public void pttUpAction() {
		if (pttStateIsOK() && mpu.getPreviewEntity().isPttHDXEnable())
			SetPttDir(8);
	}

	/***
	 *
	 * @Title: pttUpAction @Description: 执行ptt松开事件 @param 参数 @return void 返回类型
	 *         @throws
	 */
	public void pttUpAction(int mediaDir) {
		if (pttStateIsOK(mediaDir) && mpu.getPreviewEntity().isPttHDXEnable())
			SetPttDir(8);
	}

	/***
	 * 
	 * @Title: pttReSet @Description: 执行ptt复位 @param 参数 @return void 返回类型
	 *         @throws
	 */
	public void pttReSet() {
		// Sends 0 without checking the media state or the HDX setting.
		SetPttDir(0);
	}

	/***
	 * 
	 * @Title: SetPttDir @Description: 设置会议全双工或半双工 @param @param
	 *         ipttDir 参数 @return void 返回类型 @throws
	 */
	private void SetPttDir(int ipttDir) {
		// On the three listed models no SDK option is set at all.
		if (Build.MODEL.equals("aeon6735_65c_s_l1") || Build.MODEL.equals("V6-K") || Build.MODEL.equals("camera"))
			return;
		Log.d(TAG, "Dir :" + ipttDir);
		// Passes the direction unchanged to the SDK as integer option 48.
		BVPU.SetSDKOptionInt(48, ipttDir);
	}

	public void SetDir(int shortDir) {
		SetPttDir(shortDir);
	}

	/***
	 * 
	 * @Title: confPttDownAction @Description: 会议ptt按下事件，开启语音 @param 参数 @return
	 * void 返回类型 @throws
	 */
	private void confPttDownAction() {
		// Acts only after a release has set lastSpeaking. It marks the activity as speaking, so
		// repeated presses do nothing until the next release.
		if (mpu.getChatHandler().lastSpeaking) {
			mpu.getPreviewActivity().bSpeak = true;
			mpu.getChatHandler().lastSpeaking = false;
			if (mpu.getmConnection() != null) {
				// The state is compared by reference with ==, not with equals.
				if (ConfBroadCast.CURRENT_STATE == "mpu_conf_start") {
					Utils.sendCall(mpu, 1);
				}
			}
		}
	}

	/***
	 * 
	 * @Title: confPttUpAction @Description: 会议ptt松开事件 @param 参数 @return void 返回类型
	 *         @throws
	 */
	public void confPttUpAction() {
		// Public counterpart that ends speaking at once with call 3; allPttUpAction uses the chat
		// handler's delayed end instead.
		mpu.getPreviewActivity().bSpeak = false;
		mpu.getChatHandler().lastSpeaking = true;
		if (mpu.getmConnection() != null) {
			if (ConfBroadCast.CURRENT_STATE == "mpu_conf_start") {
				Utils.sendCall(mpu, 3);
			}
		}
	}

	/***
	 * 
	 * @Title: allPttDownAction @Description: 当前三个转接键按键事件 @param 参数 @return boolean
	 * 返回类型 @throws
	 */
	public boolean allPttDownAction() {
		// The bSpeak guard keeps a held or repeated key from restarting speech. pttStateIsOK
		// requires both up bits before anything happens.
		if (!mpu.getPreviewActivity().bSpeak && pttStateIsOK()) {
			confPttDownAction();
			if (mpu.getPreviewEntity().isPttHDXEnable())
				pttDownAction();
			// True means the key was consumed as a push-to-talk press.
			return true;
		}
		return false;
	}

	/***
	 * 
	 * @Title: allPttUpAction @Description: 三个转接按键复位动作 @param 参数 @return boolean
	 * 返回类型 @throws
	 */
	public boolean allPttUpAction() {
		// Fires only after a matching press, which set bSpeak and cleared lastSpeaking; otherwise
		// it returns false so the caller can handle the key.
		if (mpu.getPreviewActivity().bSpeak && !mpu.getChatHandler().lastSpeaking) {
			mpu.getChatHandler().delaySendEndSpeak();
			if (mpu.getPreviewEntity().isPttHDXEnable())
				pttUpAction();
			return true;
		}
		return false;
	}

	/***
	 * 
	 * @Title: isConfZCR @Description: 获取会议是否转播 @param @return 参数 @return
	 * boolean 返回类型 @throws
	 */
	public boolean isConfZCR() {
		// Returns false when no recent conference info exists; otherwise it tests bit 1 of iMode.
		BVCU_Conf_BaseInfo stBaseInfo = mpu.getRecentBVCU_Conf_BaseInfo();
		if (stBaseInfo == null)
			return false;
		return (stBaseInfo.iMode & 1) == 1;
	}

	/***
	 * 
	 * @Title: getSystemPropertiesStr @Description: 获取设备类型信息 @param @return 参数 @return
	 * String 返回类型 @throws
	 */
	public String getSystemPropertiesStr() {
		return systemPropertiesStr;
	}

	private CheckBox agcEnableCheckBox; // 自动增益选择框
	private SeekBar agcCompressionBar;
	private SeekBar agcTargetLevelBar;
	private TextView agcCompressionText;
	private TextView agcTargetLevelText;

	/***
	 * 
	 * @Title: initAboutAgc @Description: 设置agc相关参数 @param @param view 参数 @return
	 * void 返回类型 @throws
	 */
	public void initAboutAgc(View view) {
		// Every control id must exist in the given view, or the calls that follow throw on null.
		agcEnableCheckBox = (CheckBox) view.findViewById(R.id.agc_enable);
		agcCompressionBar = (SeekBar) view.findViewById(R.id.agc_seek_bar_compression);
		agcTargetLevelBar = (SeekBar) view.findViewById(R.id.agc_seek_bar_targetLevel);
		agcCompressionText = (TextView) view.findViewById(R.id.agc_compression_text);
		agcTargetLevelText = (TextView) view.findViewById(R.id.agc_targetLevel_text);
		// The controls start from AudioHelper's current values, so the dialog shows the settings
		// that are in effect.
		agcEnableCheckBox.setChecked(AudioHelper.GetAudioHelper().isbAgcEnable());
		agcCompressionBar.setProgress(AudioHelper.GetAudioHelper().getAgcCompression());
		agcCompressionText.setText(AudioHelper.GetAudioHelper().getAgcCompression() + "");
		agcTargetLevelBar.setProgress(AudioHelper.GetAudioHelper().getAgcTargetLevel());
		agcTargetLevelText.setText(AudioHelper.GetAudioHelper().getAgcTargetLevel() + "");
		agcEnableCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				AudioHelper.GetAudioHelper().setbAgcEnable(isChecked);
			}
		});
		// The text follows every change of the bar, but AudioHelper is written only once dragging
		// stops. Moving the bar from code therefore updates the text without saving the value.
		agcCompressionBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				AudioHelper.GetAudioHelper().setAgcCompression(seekBar.getProgress());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				agcCompressionText.setText(progress + "");
			}
		});
		agcTargetLevelBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				AudioHelper.GetAudioHelper().setAgcTargetLevel(seekBar.getProgress());
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				agcTargetLevelText.setText(progress + "");
			}
		});
	}

	/*** ************** 相机系统预览相关参数 ********************************* ***/
	/** 
	* @Title: updateSystemPreviewCameraAngle 
	* @Description: 修改系统相机预览角度 
	* @param  参数  
	* @return void    返回类型 
	* @throws
	*/
	public void updateSystemPreviewCameraAngle() {
		// Only acts in system-preview mode: camera index 1 uses the front rotation, 2 uses the
		// back rotation, and any other index is ignored.
		if (mpu.getPreviewEntity().isSystemPreview()) {
			if (mpu.getCameraIndex() == 1) {
				Utils.setCameraDisplayOrientation(Camera.CameraInfo.CAMERA_FACING_FRONT, mpu.getBvpu_Camera().getCamera(), mpu.getPreviewEntity().getFrontCameraRotateIndex(), context);
			} else if (mpu.getCameraIndex() == 2) {
				Utils.setCameraDisplayOrientation(Camera.CameraInfo.CAMERA_FACING_BACK, mpu.getBvpu_Camera().getCamera(), mpu.getPreviewEntity().getBackCameraRotateIndex(), context);
			}
		}
	}

	/** 
	* @Title: systemPreviewTimeViewAction
	* @Description: 系统相机预览模式下时间设置
	* @param @param layout 参数
	* @return void 返回类型
	* @throws
	*/
	public void systemPreviewTimeViewAction(ViewGroup layout) {
		// Only the three listed models get the clock; on any other model this returns before
		// touching the views.
		if (!Build.MODEL.equals("ZW02") && !Build.MODEL.equals("DSJ-YDSZWA1") && !Build.MODEL.equals("DSJ"))
			return;
		if (mpu.getPreviewEntity().isSystemPreview()) {
			// The clock is built once and reused. Later calls only toggle its visibility.
			if (timeTV == null) {
				// The default is size 25 with a 3-pixel shadow offset; ZW devices use 18 and 1.5,
				// and the DSJ model uses size 15.
				float textSize = 25;
				float shaow_dx = 3;
				float shaow_dy = 3;
				if (Utils.isZW()) {
					textSize = 18;
					shaow_dx = 1.5f;
					shaow_dy = 1.5f;
				} else {
					if (Build.MODEL.equals("DSJ")) {
						textSize = 15;
					}
				}
				View view = LayoutInflater.from(context).inflate(R.layout.view_custom_show_time, null);
				timeTV = view.findViewById(R.id.view_custom_show_time_text);
				rotateLayout = view.findViewById(R.id.view_custom_show_time_layout);
				timeTV.setTextSize(textSize);
				timeTV.setTextColor(context.getResources().getColor(R.color.white));
				timeTV.setShadowLayer(1.5f, shaow_dx, shaow_dy, context.getResources().getColor(R.color.black));
				timeTV.setSingleLine(true);
				// Inserted at child index 2, so the layout must already hold at least two
				// children.
				layout.addView(view, 2);
				timeStr = Utils.getCurrentTimeFormat("yyyy/MM/dd\u00a0HH:mm:ss");
				timeTV.setText(timeStr);
				// Starts the self-repeating per-second update in the handler; this is sent only
				// once, when the clock is first created.
				Utils.sendMessage(handler, UPDATE_TIME);
			}
			timeTV.setVisibility(View.VISIBLE);
		} else {
			if (timeTV != null) {
				timeTV.setVisibility(View.GONE);
			}
		}
	}
	
	/** 
	* @Title: changeTimeLayoutDirection
	* @Description: 修改时间位置以及角度 
	* @param @param index 参数 
	* @return void    返回类型 
	* @throws
	*/
	public void changeTimeLayoutDirection(int index) {
		// timeTV and rotateLayout are set together in systemPreviewTimeViewAction, so this check
		// also guards rotateLayout.
		if (timeTV != null) {
			rotateLayout.setOrientation(index);
			// index is a rotation in degrees; values other than 0, 90, 180 and 270 only set the
			// orientation without moving the layout.
			if (index == 0) {
				float y = 10;
				if (Utils.isZW()) {
					y = 52;
				}
				rotateLayout.setX(10);
				rotateLayout.setY(y);
			} else if (index == 270) {
				// At 270 the text stands vertically, so its height is the horizontal extent. For
				// example, a width of 720 and a height of 30 put the clock at x=680.
				rotateLayout.setX(screenWidth-timeTV.getHeight()-10);
				rotateLayout.setY(10);
			} else if (index == 180) {
				// At 180 the clock sits in the bottom-right corner, 10 pixels in from both edges.
				rotateLayout.setX(screenWidth-timeTV.getWidth()-10);
				rotateLayout.setY(screenHeight-timeTV.getHeight()-10);
			} else if (index == 90) {
				rotateLayout.setX(10);
				// At 90 the width becomes the vertical extent, placing the clock at the
				// bottom-left.
				rotateLayout.setY(screenHeight-timeTV.getWidth()-10);
			}
		}
	}
}
