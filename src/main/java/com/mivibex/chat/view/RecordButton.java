/*
 * Implements a hold-to-talk voice recording button. Pressing it pauses the app's other microphone
 * users, plays a start tone and opens a dialog while AudioRecoderUtils records. The recorder
 * reports elapsed time and volume through onUpdate, and ShowVolumeHandler turns these into an
 * mm:ss label and a level on the dialog image. Releasing keeps the clip, sliding up past one
 * button height cancels it, and a press under one second is discarded and locks the button for two
 * seconds. Dismissing the dialog stops the recorder, re-initialises shared audio per device model
 * and resumes the paused microphone users.
 */
package com.mivibex.chat.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivibex.common.Utils;
import com.mivibex.conf.PlayConfBell;
import com.mivibex.coresdk.AudioHelper;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.storage.AudioRecoderUtils;
import com.mivibex.view.VideoPreviewUI;

public class RecordButton extends Button implements AudioRecoderUtils.OnAudioStatusUpdateListener {

	/**
	 * Message codes for ShowVolumeHandler: volume level, elapsed time, and a request to finish the
	 * recording as a release would.
	 */
	private final int Volume_What_100 = 100; // 音量message.what
	private final int Time_What_101 = 101; // 时间message.what
	private final int CancelRecordWhat_102 = 102; // 自动取消发送message.what
	private OnFinishedRecordListener finishedListener; // 录音结束监听对象
	/**
	 * Recordings shorter than this many milliseconds are discarded by finishRecord.
	 */
	private int MIN_INTERVAL_TIME = 1000; // 录音最短时间
	/**
	 * Vertical slide threshold in pixels, negative because moving up lowers Y; reset to minus the
	 * button's measured height on each press.
	 */
	private int CANCLE_LENGTH = -200; // 上滑取消录音的距离
	private Dialog mDialog; // 录音出现的对话框
	private ImageView mImageView; // 对话框显示的音量图片
	private AudioRecoderUtils audioRecoderUtils; // 相应Util类对象
	private Handler mVolumeHandler; // ui handler
	private TextView mTimeTv, mTitleTv; // 时间、标题
	/**
	 * Y of the press in view coordinates, compared with later move and up events to detect the
	 * upward cancel gesture.
	 */
	int startY = 0; // 当前Y

	/**
	 * Elapsed recording time in whole seconds, set by ShowVolumeHandler and reported with the file
	 * path in onStop.
	 */
	private long fileTime;
	private long mStartTime;
	private MPUApplication mpu;
	private Vibrator vibrator;
	private Context context;

	/**
	 * Each constructor registers this button as the recorder's status listener and casts the
	 * application context to MPUApplication, so the app must run under that application class.
	 */
	public RecordButton(Context context) {
		super(context);
		audioRecoderUtils = new AudioRecoderUtils();
		audioRecoderUtils.setOnAudioStatusUpdateListener(this);
		mpu = (MPUApplication) context.getApplicationContext();
		this.context = context;
		this.vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		init();
	}

	public RecordButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		audioRecoderUtils = new AudioRecoderUtils();
		audioRecoderUtils.setOnAudioStatusUpdateListener(this);
		mpu = (MPUApplication) context.getApplicationContext();
		this.context = context;
		this.vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		init();
	}

	public RecordButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		audioRecoderUtils = new AudioRecoderUtils();
		audioRecoderUtils.setOnAudioStatusUpdateListener(this);
		mpu = (MPUApplication) context.getApplicationContext();
		this.context = context;
		this.vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		init();
	}

	public void setOnFinishedRecordListener(OnFinishedRecordListener fl) {
		finishedListener = fl;
	}

	/**
	 * UI handler
	 */
	private void init() {
		mVolumeHandler = new ShowVolumeHandler();
	}

	/**
	 * While false, every touch event is swallowed; cleared after a too-short recording and set
	 * back by message 1.
	 */
	private boolean touch = true;

	/**
	 * Message 1 ends the lockout from finishRecord by re-enabling the button and restoring its
	 * idle label.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1: {
				touch = true;
				setEnabled(true);
				setText(context.getString(R.string.Dispatch_hold_to_talk));
				break;
			}
			}
		}
	};

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (!touch) {
			return true;
		}

		switch (event.getAction()) {
		// 按下
		case MotionEvent.ACTION_DOWN:
			// Other microphone users are paused before recording; the matching resume runs in
			// onDismiss.
			handleRecordThread(false);
			// 开始录音前先释放音频录制
			AudioHelper.GetAudioHelper().ReleaseAudioRecorder();
			PlayConfBell.playBell(context, R.raw.audio_record_start);
			startY = (int) event.getY();
			if (!audioRecoderUtils.isHasPermission(mpu)) {
				Toast.makeText(context, context
						.getString(R.string.RecordingsCantBeCompleted),
						Toast.LENGTH_SHORT)
						.show();
				// No dialog will be dismissed, so restore the shared audio here.
				onDismiss.onDismiss(null);
				// Returning false on the down event stops the rest of this gesture being delivered
				// to this view.
				return false;
			}
			initDialogAndStartRecord();
			break;

		// 放开
		case MotionEvent.ACTION_UP:
			// 该型号设备松开时重置录音计数
			if (Build.MODEL.equals("msm8953 for arm64")) {
				AudioHelper.GetAudioHelper().stopRecordByResetCounter();
			}
			int currentY = (int) event.getY();
			if (startY < 0) {
				return true;
			}
			// 上滑超过取消距离则取消录音
			if (currentY - startY < CANCLE_LENGTH) {
				// Example: with a 120 px button the threshold is -120, so releasing 150 px above
				// the press point (difference -150) cancels, while 100 px above keeps the clip.
				audioRecoderUtils.cancelRecord();
				// Dismissing triggers onDismiss, which stops the recorder and resumes the paused
				// microphone users.
				if (mDialog != null) {
					mDialog.dismiss();
				}
			} else {
				// Otherwise the clip is kept unless it is shorter than MIN_INTERVAL_TIME.
				finishRecord();
			}
			setText(context.getString(R.string.Dispatch_hold_to_talk));

			break;

		// 在空间移动
		case MotionEvent.ACTION_MOVE:
			currentY = (int) event.getY();
			if (startY < 0) {
				return true;
			}
			// The same threshold as on release picks the hint, so the label tells the user what
			// letting go would do now.
			if (currentY - startY < CANCLE_LENGTH) {
				mTitleTv.setText(context
						.getString(R.string.Dispatch_loosen_your_fingers_and_cancel_sending));
				setText(context
						.getString(R.string.Dispatch_loosen_your_fingers_and_cancel_sending));
			} else {
				mTitleTv.setText(context
						.getString(R.string.Dispatch_fingers_up_and_cancel_sending));
				setText(context
						.getString(R.string.Dispatch_fingers_up_and_cancel_sending));
			}
			break;
		// 录音意外取消
		case MotionEvent.ACTION_CANCEL:
			audioRecoderUtils.cancelRecord();
			if (mDialog != null) {
				mDialog.dismiss();
			}
			break;
		}
		return true;
	}

	/**
	 * 初始化录音对话框并开始录音
	 */
	private void initDialogAndStartRecord() {
		// Measured at press time, so the cancel distance follows the button's current height.
		CANCLE_LENGTH = -getMeasuredHeight();

		mStartTime = System.currentTimeMillis();
		// 实例化
		mDialog = new Dialog(getContext(), R.style.recordbutton_alert_dialog);
		// Back and outside touches cannot close the dialog; it closes only through dismiss calls
		// in this class, which keeps the clean-up in onDismiss tied to the gesture.
		mDialog.setCancelable(false);
		mDialog.setCanceledOnTouchOutside(false);

		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.dialog_recordbutton_alert_dialog, null);
		mImageView = (ImageView) view
				.findViewById(R.id.zeffect_recordbutton_dialog_imageview);
		mTimeTv = (TextView) view
				.findViewById(R.id.zeffect_recordbutton_dialog_time_tv);
		mTitleTv = (TextView) view
				.findViewById(R.id.zeffect_recordbutton_dialog_title_tv);

		mDialog.setContentView(view, new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		mDialog.setOnDismissListener(onDismiss);
		// 开始录音
		audioRecoderUtils.startRecord();
		// 显示对话框录音
		mDialog.show();
	}

	/**
	 * 结束录音
	 */
	private void finishRecord() {
		long intervalTime = System.currentTimeMillis() - mStartTime;
		// Too-short clip: warn, vibrate, lock the button for two seconds, then discard the audio.
		if (intervalTime < MIN_INTERVAL_TIME) {
			Utils.showToastView(mpu.getChatMsgActivity(), context
					.getString(R.string.Dispatch_recording_time_is_too_short),
					1800L);
			vibrator.vibrate(new long[] { 100, 100, }, -1);
			touch = false;
			setEnabled(false);
			handler.sendEmptyMessageDelayed(1, 2000);
			audioRecoderUtils.cancelRecord();
		}
		// The dialog is dismissed for kept and discarded clips alike, so the onDismiss clean-up
		// runs in either case.
		if (mDialog != null)
			mDialog.dismiss();
	}

	/**
	 * 设置音量大小
	 */
	private void setLevel(int level) {
		// Maps volume 0-100 to drawable levels 3000-9000; for example 50 gives 50*6000/100+3000 =
		// 6000, with integer division truncating.
		if (mImageView != null)
			mImageView.getDrawable().setLevel(level * (9000 - 3000) / 100
					+ 3000);
	}

	/**
	 * 录音线程返回参数
	 */
	@Override
	public void onUpdate(double db, long time) {
		// Forwarded as messages so ShowVolumeHandler updates views on the thread that created it;
		// dB is cast to int for the level.
		Utils.sendMessage(mVolumeHandler, Time_What_101, time);
		Utils.sendMessage(mVolumeHandler, Volume_What_100, (int) db);
	}

	@Override
	public void onStop(String filePath) {
		// Passes the path with fileTime, the last whole-second count the handler recorded.
		if (finishedListener != null) {
			finishedListener.onFinishedRecord(filePath, fileTime);
		}
	}

	class ShowVolumeHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// 录音音量
			case Volume_What_100:
				int data = (Integer) msg.obj;
				setLevel(data);
				break;
			// 录音时间显示
			case Time_What_101:
				// Example: 75,400 ms becomes 75 s, so ms is 1 minute, ss is 15 and the label reads
				// 01:15; from 60 minutes on the label is left unchanged.
				long time = ((Long) msg.obj) / 1000;
				fileTime = time;
				long ss = time % 60;
				long ms = time / 60;

				if (ms < 10) {
					if (ss < 10) {
						mTimeTv.setText("0" + ms + ":0" + ss);
					} else {
						mTimeTv.setText("0" + ms + ":" + ss);
					}
				} else if (ms >= 10 && ms < 60) {
					if (ss < 10) {
						mTimeTv.setText(ms + ":0" + ss);
					} else {
						mTimeTv.setText(ms + ":" + ss);
					}
				}
				break;
			case CancelRecordWhat_102:
				// Ends the recording the same way a release does, including the short-clip check.
				finishRecord();
				break;
			}
		}
	}

	private DialogInterface.OnDismissListener onDismiss = new DialogInterface.OnDismissListener() {
		@Override
		public void onDismiss(DialogInterface dialogInterface) {
			// Runs on every dialog dismissal and is also called directly when recording permission
			// is missing.
			audioRecoderUtils.stopRecord();
			// Listed device models re-create both the player and recorder, one model uses a
			// different recorder argument, and all others use the single-argument form.
			if (android.os.Build.MODEL.equals("vanzo6752_lwt_kk")
					|| android.os.Build.MODEL.equals("T6A")
					|| android.os.Build.MODEL.equals("T7")
					|| android.os.Build.MODEL.equals("T8")
					|| android.os.Build.MODEL.equals("DSJ")) {
				AudioHelper.GetAudioHelper().InitAudioPlayer(1);
				AudioHelper traceAudioHelper = AudioHelper.GetAudioHelper();
				traceAudioHelper.InitAudioRecorder(1, 0);
			}
			else if (Build.MODEL.equals("len6737t_36_n")) {
				AudioHelper.GetAudioHelper().InitAudioRecorder(1, 7);
			} else {
				AudioHelper.GetAudioHelper().InitAudioRecorder(1);
			}
			handleRecordThread(true);
		}
	};

	/*
	 * 处理对讲游麦的逻辑
	 */
	private void handleRecordThread(boolean mark) {
		// True resumes and false pauses; each active mode adds or removes one counter reference,
		// and a recording preview toggles the audio device only in preview mode 0.
		if (mark) {
			// 通话麦克悬浮按钮逻辑
			if (VideoPreviewUI.getInstance(context).pttStateIsOK()) {
				AudioHelper.GetAudioHelper().startRecordByCounter();
				mpu.AudioDeviceControl(true);
			}
			if (mpu.getPreviewEntity().isRecord()) {
				AudioHelper.GetAudioHelper().startRecordByCounter();
				int ModeType = mpu.getPreviewEntity().getPreviewMode();
				// 如果是通话就开启加载音频硬件方法
				if (ModeType == 0) {
					mpu.AudioDeviceControl(true);
				}
			}
			// 开启对讲麦克风
			if (mpu.getPreviewEntity().isbExtendRecord()) {
				AudioHelper.GetAudioHelper().startRecordByCounter();
				mpu.AudioDeviceControl(true);
			}
			// 录像场景下的音频预览，录制或对讲逻辑
			if (mpu.getPreviewEntity().isAudio()) {
				AudioHelper.GetAudioHelper().startRecordByCounter();
				mpu.AudioDeviceControl(true);
			}
		} else {
			// 通话麦克悬浮按钮逻辑
			if (VideoPreviewUI.getInstance(context).pttStateIsOK()) {
				AudioHelper.GetAudioHelper().stopRecordByCounter();
				mpu.AudioDeviceControl(false);
			}
			if (mpu.getPreviewEntity().isRecord()) {
				AudioHelper.GetAudioHelper().stopRecordByCounter();
				int ModeType = mpu.getPreviewEntity().getPreviewMode();
				// 如果是通话就关闭音频硬件
				if (ModeType == 0) {
					mpu.AudioDeviceControl(false);
				}
			}
			// 关闭对讲麦克风
			if (mpu.getPreviewEntity().isbExtendRecord()) {
				AudioHelper.GetAudioHelper().stopRecordByCounter();
				mpu.AudioDeviceControl(false);
			}
			// 录像场景下的音频预览，录制或对讲逻辑
			if (mpu.getPreviewEntity().isAudio()) {
				AudioHelper.GetAudioHelper().stopRecordByCounter();
				mpu.AudioDeviceControl(false);
			}
		}
	}

	public interface OnFinishedRecordListener {
		public void onFinishedRecord(String audioPath, long time);
	}
}
