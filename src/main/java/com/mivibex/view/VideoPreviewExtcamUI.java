/*
 * Drives the external-camera panel of the video preview. It binds the activity's audio checkbox
 * and its exposure-time and gain seek bars, sends chosen values to the camera through UVCControl,
 * and stores them in the preview entity so later init calls can reapply them. One shared instance
 * comes from getInstance. Its constructor captures the preview activity and registers the
 * listeners, so initExposureTimeBar and initGainBar run afterwards with the camera's range.
 * Recorder rebuilds on plug and unplug go through the handler, and initAudioCheck keeps
 * programmatic checkbox updates from rebuilding the recorder.
 */
package com.mivibex.view;

import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.mivibex.common.Utils;
import com.mivibex.coresdk.AudioHelper;
import com.mivibex.mpu.R;
import com.mivibex.mpu.VideoPreviewActivity;
import com.mivibex.mpu.service.MPUApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频预览-拓展摄像头UI
 */
public class VideoPreviewExtcamUI {
	
	
	private static final String TAG = "VideoPreviewExtcamUI";
	private static VideoPreviewExtcamUI extcamUIInstance;
	public static final String EXTCAM_EXPOSURE_MODE = "ExposureMode";
	public static final String EXTCAM_EXPOSURE_MODE_POSITION = "ExposureModePosition";	
	
	private MPUApplication mpu;
	private VideoPreviewActivity activity;
	public static final int USB_NON_EXISTENT = 1;// 未插入UVC
	public static final int USB_EXIST = 10;// 已插入UVC
	private int timeMin = 0;
	private int gainMin = 0;
	/**
	 * Built without an explicit Looper, so it handles messages on the looper of the thread that
	 * creates this object. Each message releases the recorder and reinitialises it.
	 * InitAudioRecorder(1, 0) is used only when a camera is present and the saved extcam-audio
	 * flag is set; otherwise InitAudioRecorder(1) is used, on unplug only above SDK 23 and on
	 * plug only on SDK 23 or lower.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case USB_NON_EXISTENT:
				if (Build.VERSION.SDK_INT > 23) {
					AudioHelper.GetAudioHelper().ReleaseAudioRecorder();
					AudioHelper.GetAudioHelper()
							.InitAudioRecorder(1);
				}
				break;
			case USB_EXIST:
				if (mpu.getPreviewEntity().isExtcamAudioRecorder()) {
					AudioHelper.GetAudioHelper().ReleaseAudioRecorder();
					AudioHelper.GetAudioHelper()
							.InitAudioRecorder(1, 0);
				} else {
					if (Build.VERSION.SDK_INT <= 23) {
						AudioHelper.GetAudioHelper().ReleaseAudioRecorder();
						AudioHelper.GetAudioHelper()
								.InitAudioRecorder(1);
					}
				}
				break;
			}
		}
	};

	/**
	 * True only while initExtcamAudioCheckBox sets the checkbox, so the change listener returns
	 * without touching the recorder.
	 */
	private boolean initAudioCheck = false;

	public VideoPreviewExtcamUI(Context context) {
		mpu = (MPUApplication) context.getApplicationContext();
		// The activity is read once here and all later view access goes through this reference;
		// initData needs its views to exist already.
		activity = mpu.getPreviewActivity();
		initData();
	}

	/**
	 * 获取实例对象
	 */
	public static VideoPreviewExtcamUI getInstance(Context context) {
		// Not synchronized: the instance is built for the current preview activity, and built
		// again when that activity has been created anew.
		if (extcamUIInstance == null
				|| extcamUIInstance.activity != ((MPUApplication) context.getApplicationContext()).getPreviewActivity()) {
			extcamUIInstance = new VideoPreviewExtcamUI(context);
		}
		return extcamUIInstance;
	}
	
	/**
	 * 是否需要转换曝光模式的底层值,值固定,默认自动曝光Auto(1)
	 * @param number 曝光模式值或是曝光模式放在数组中的位置
	 * @param comparison 数组比较功能的判断条件
	 */
	public int getExposureModeOrPosition(int number,String comparison) {
		
		// Fixed table of exposure mode codes indexed by position, so position 2 maps to mode 4 and
		// mode 4 maps to position 2.
		List<Integer> exposureNumber = new ArrayList<Integer>();
		exposureNumber.add(1);
		exposureNumber.add(2);
		exposureNumber.add(4);
		exposureNumber.add(8);
		
		if(comparison.equals(EXTCAM_EXPOSURE_MODE_POSITION)){
			
			// With number 8 this returns 3; a code outside the table, such as 3, falls through to
			// the fallback below.
			int position = exposureNumber.indexOf(number);
			
			// 没找到参数,就取底层获取的自动曝光模式参数,若获取参数是null,就使用自动曝光模式1
			if(position == -1){
				if (mpu.getCamCapabilities().stControlParam == null) {
					mpu.getPreviewEntity().setExposureMode(1);
				}else{
					mpu.getPreviewEntity().setExposureMode(mpu.getCamCapabilities().stControlParam.iAEMode);
				} 
				
				// Can still be -1 if the stored or reported mode is not one of the four codes.
				position =  exposureNumber.indexOf(mpu.getPreviewEntity().getExposureMode());
			}
			
			return position;
		}
		
		// Any other comparison maps a position back to a code, so number must be 0 to 3 or get
		// throws IndexOutOfBoundsException.
		return exposureNumber.get(number);
	}

	/**
	 * 初始化数据或控件
	 */
	private void initData() {
		listener();
		// Modes 2 and 8 hide the exposure-time row.
		if (mpu.getPreviewEntity().getExposureMode() == 2 || mpu.getPreviewEntity().getExposureMode() == 8) {
			activity.exposureTimeLayout.setVisibility(View.GONE);
		}
	}

	private void reSetExposureMode() {
		// -1 means no mode is saved, and the camera keeps whatever mode it has.
		if(mpu.getPreviewEntity().getExposureMode() != -1){
			mpu.getmConnection().UVCControl("uvc_set_ae_mode",mpu.getPreviewEntity().getExposureMode());
		}
	}

	/**
	 * 初始化曝光时间滑动条
	 */
	public void initExposureTimeBar(int max, int step, int current) {
		// Runs first so the saved mode is back on the camera before any saved exposure time is
		// written.
		reSetExposureMode();
		// A saved time of -1, 2 or 8 is not reapplied, and the camera's reported current value is
		// used instead.
		if (mpu.getPreviewEntity().getCurExposureTime() != -1 
				&& mpu.getPreviewEntity().getCurExposureTime() != 2
				&& mpu.getPreviewEntity().getCurExposureTime() != 8) {
			current = mpu.getPreviewEntity().getCurExposureTime();
			mpu.getmConnection().UVCControl("uvc_set_exposure_abs", current);
		} 
		this.timeMin = step / 10;
		// The bar works in tenths of the raw unit: max 5000, step 10 and current 200 give bar max
		// 499, progress 19, range text (1~500ms) and current text 20.
		activity.exposureTimeBar.setMax((max - step) / 10);
		activity.exposureTimeBar.setProgress((current - step) / 10);
		// A step below 10 would display as 0, so the lower bound shows at least 1.
		step = step / 10 == 0 ? 1 : (step / 10);
		activity.exposureTimeRangeText.setText(activity.getString(R.string.exposureTime) + "(" + step + "~" + (max / 10) + "ms)");
		activity.exposureTimeCurText.setText((current / 10) + "");
	}

	/**
	 * 初始化增益滑动条
	 */
	public void initGainBar(int max, int step, int current) {
		// -1 means no saved gain; otherwise the saved gain overrides the camera's value and is
		// written back to the camera.
		if (mpu.getPreviewEntity().getCurGain() != -1) {
			current = mpu.getPreviewEntity().getCurGain();
			mpu.getmConnection().UVCControl("uvc_set_gain", current);
		}
		this.gainMin = step;
		// Gain is not scaled: max 100, step 0 and current 50 give bar max 100 and progress 50.
		activity.gainBar.setMax(max - step);
		activity.gainBar.setProgress(current - step);
		activity.gainRangeText.setText(activity.getString(R.string.gain) + "(" + step + "~" + max + ")");
		activity.gainCurText.setText(current + "");
	}
	
	public void reSetAudioRecorder(int usb_exist) {
		// On SDK 23 or lower nothing changes here: neither the audio row nor the recorder.
		if (Build.VERSION.SDK_INT <= 23) {
			return;
		}
		switch (usb_exist) {
		case USB_NON_EXISTENT:
			activity.extcamAudioLayout.setVisibility(View.GONE);
			// A delay of 0 still moves the recorder rebuild onto the handler's thread.
			Utils.sendMessageDelayed(handler, USB_NON_EXISTENT, null, 0L);
			break;
		case USB_EXIST:
			activity.extcamAudioLayout.setVisibility(View.VISIBLE);
			Utils.sendMessageDelayed(handler, USB_EXIST, null, 0L);
			break;
		}
	}
	
	public void initExtcamAudioCheckBox() {
		if (Build.VERSION.SDK_INT <= 23) {
			return;
		}
		// 初始化勾选状态时不触发监听中的录音器重建
		initAudioCheck = true;
		// setChecked calls the listener synchronously, so the flag must be set before the call and
		// cleared after it.
		activity.extcamAudioCheckBox.setChecked(mpu.getPreviewEntity().isExtcamAudioRecorder());
		initAudioCheck = false;
	}

	/**
	 * 事件监听
	 */
	private void listener() {

		activity.extcamAudioCheckBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (initAudioCheck) {
							return;
						}
						// The recorder is always released before it is reinitialised. The chosen
						// mode is saved so the USB_EXIST handler and initExtcamAudioCheckBox
						// reproduce it.
						AudioHelper.GetAudioHelper().ReleaseAudioRecorder();
						int resultInit;
						if (isChecked) {
							resultInit = AudioHelper.GetAudioHelper().InitAudioRecorder(
									1, 0);
							mpu.getPreviewEntity().setExtcamAudioRecorder(true);
						} else {
							resultInit = AudioHelper.GetAudioHelper().InitAudioRecorder(
									1);
							mpu.getPreviewEntity().setExtcamAudioRecorder(false);
						}
						Log.i(TAG, "AudioCheckBox InitAudioRecorder ret --> " + resultInit);
					}
				});

		activity.exposureTimeBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Reads the displayed value, not the bar progress, and multiplies it by 10
						// for the camera. Text 20 sends and saves 200, which initExposureTimeBar
						// reapplies next time.
						int value = Integer.parseInt(activity.exposureTimeCurText.getText().toString());
						mpu.getmConnection().UVCControl("uvc_set_exposure_abs",value * 10);
						mpu.getPreviewEntity().setCurExposureTime(value * 10);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser) {
						// The display is the progress offset by timeMin, the step last passed to
						// initExposureTimeBar in tenths.
						activity.exposureTimeCurText.setText((progress + timeMin) + "");
					}
				});

		activity.gainBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// Same path as exposure but unscaled: the displayed gain is sent to the
						// camera and saved as is.
						int value = Integer.parseInt(activity.gainCurText.getText().toString());
						mpu.getmConnection().UVCControl("uvc_set_gain", value);
						mpu.getPreviewEntity().setCurGain(value);
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					@Override
					public void onProgressChanged(SeekBar seekBar,int progress, boolean fromUser) {
						// The display is the progress offset by gainMin, the step last passed to
						// initGainBar.
						activity.gainCurText.setText((progress + gainMin) + "");
					}
				});
	}

}
