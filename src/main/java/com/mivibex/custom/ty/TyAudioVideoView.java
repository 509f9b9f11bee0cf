package com.mivibex.custom.ty;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.mivibex.common.MPUShareDate;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.view.MPUCheckBox;
import com.mivibex.view.SwitchItem;

/**
 * The Ty audio and video settings page: transfer boxes, recording switches and times at the top,
 * then the preview's video, audio and OSD pages, which the activity moves into the three
 * ty_audio_video_layout_* holders. Keys drive it (TyKeyControl); the activity reads the widgets
 * from the public fields.
 */
public class TyAudioVideoView extends LinearLayout {
	private static TyAudioVideoView tyAudioVideoViewinstance;
	private MPUApplication mpu;

	public MPUCheckBox mCheckBoxVideo;
	public MPUCheckBox mCheckBoxAudio;
	public SwitchItem mPrerecordSwitch;
	public SwitchItem mExtendRecordSwitch;
	public SwitchItem mAutoExtendRecordSwitch;
	public EditText editTextStorageTime;
	public EditText editTextPreRecordTime;
	public EditText editTextExtendRecordTime;
	/** the auto-extend row's divider, shown with the auto-extend switch */
	public View viewAutoExtendRecord;
	public ScrollView scrollView;
	/** the scrolled content */
	public LinearLayout sLayout;

	/**
	 * Keeps one instance until finish(); the context passed on later calls is ignored.
	 */
	public static TyAudioVideoView getInstance(Context context) {
		if (tyAudioVideoViewinstance == null) {
			tyAudioVideoViewinstance = new TyAudioVideoView(context);
		}
		return tyAudioVideoViewinstance;
	}

	public TyAudioVideoView(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.view_ty_audio_video, this, true);
		mpu = (MPUApplication) context.getApplicationContext();

		scrollView = (ScrollView) findViewById(R.id.ty_audio_video_scroll);
		sLayout = (LinearLayout) findViewById(R.id.ty_audio_video_content);
		mCheckBoxVideo = (MPUCheckBox) findViewById(R.id.ty_audio_video_check_video);
		mCheckBoxAudio = (MPUCheckBox) findViewById(R.id.ty_audio_video_check_audio);
		editTextExtendRecordTime = (EditText) findViewById(R.id.ty_audio_video_extend_record_time);
		editTextPreRecordTime = (EditText) findViewById(R.id.ty_audio_video_pre_record_time);
		editTextStorageTime = (EditText) findViewById(R.id.ty_audio_video_storage_time);
		mPrerecordSwitch = (SwitchItem) findViewById(R.id.ty_audio_video_pre_record);
		mExtendRecordSwitch = (SwitchItem) findViewById(R.id.ty_audio_video_extend_record);
		mAutoExtendRecordSwitch = (SwitchItem) findViewById(R.id.ty_audio_video_auto_extend_record);
		viewAutoExtendRecord = findViewById(R.id.ty_audio_video_auto_extend_line);

		MPUShareDate preview = mpu.getPreviewEntity();
		mCheckBoxVideo.setIsCheck(preview.isbVideoTran());
		mCheckBoxAudio.setIsCheck(preview.isbVoiceTran());
		editTextExtendRecordTime.setText(String.valueOf(preview.getExtendRecordTime()));
		editTextPreRecordTime.setText(String.valueOf(preview.getPreRecordTime()));
		editTextStorageTime.setText(String.valueOf(preview.getStorageTime()));
		mPrerecordSwitch.setContent(preview.isPreRecord());
		mExtendRecordSwitch.setContent(preview.isbExtendRecord());
		mAutoExtendRecordSwitch.setContent(preview.isbAutoExtendRecord());
		showAutoExtendRecord(preview.isbExtendRecord());
		// Auto extend only applies while extend recording is on.
		mExtendRecordSwitch.setOnSwitchItemCheckedChangeListener(new SwitchItem.OnSwitchItemCheckedChange() {
			@Override
			public void onSwitchItemCheckedChange(View view, boolean isChecked) {
				showAutoExtendRecord(isChecked);
			}
		});
	}

	private void showAutoExtendRecord(boolean show) {
		mAutoExtendRecordSwitch.setVisibility(show ? View.VISIBLE : View.GONE);
		viewAutoExtendRecord.setVisibility(show ? View.VISIBLE : View.GONE);
	}

	/** Keeps the typed times and lets the next getInstance build a fresh page. */
	public void finish() {
		MPUShareDate preview = mpu.getPreviewEntity();
		int value = readTime(editTextExtendRecordTime);
		if (value > 0) {
			preview.setExtendRecordTime(value);
		}
		value = readTime(editTextPreRecordTime);
		if (value > 0) {
			preview.setPreRecordTime(value);
		}
		value = readTime(editTextStorageTime);
		if (value > 0) {
			preview.setStorageTime(value);
		}
		tyAudioVideoViewinstance = null;
	}

	private static int readTime(EditText editText) {
		try {
			return Integer.parseInt(editText.getText().toString().trim());
		} catch (NumberFormatException e) {
			return -1;
		}
	}
}
