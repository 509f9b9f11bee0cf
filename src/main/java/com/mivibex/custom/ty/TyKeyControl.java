/*
 * Marks one of 23 settings widgets on the video preview screen as the current one, chosen by the
 * number in VideoPreviewActivity.itemIndex2. The single method first copies widget references into
 * this class's static fields, taking them from static fields of VideoPreviewActivity and from its
 * tyAudioVideoView panel, and then switches on the index. Each of the 23 cases writes to all 23
 * widgets. The chosen widget gets true from its own backcolor setter or gets the login_view
 * drawable as its background, and every other widget gets false or background resource 0.
 * VideoPreviewActivity's fields must hold non-null widgets before a call, and an index outside 1
 * to 23 changes nothing.
 */
package com.mivibex.custom.ty;

import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SeekBar;

import com.mivibex.mpu.R;
import com.mivibex.mpu.VideoPreviewActivity;
import com.mivibex.view.ClickItem;
import com.mivibex.view.MPUCheckBox;
import com.mivibex.view.SeekBarRelative;
import com.mivibex.view.SwitchItem;

public class TyKeyControl {

	/**
	 * Panel reference read from VideoPreviewActivity on every call. The two check boxes, the three
	 * switches and the three time fields below all come from it.
	 */
	private static TyAudioVideoView tyAudioVideoView;

	/**
	 * Video check box taken from the panel. Case 1 highlights it through setCheckBoxItemBackColor
	 * rather than through a background drawable.
	 */
	private static MPUCheckBox mCheckBoxVideo;

	/**
	 * Audio check box taken from the panel. Case 2 highlights it.
	 */
	private static MPUCheckBox mCheckBoxAudio;

	/**
	 * Public so other code can read it, but it is null until setBtnPressedForIndex2 has run once,
	 * and every call reassigns it. Case 6 highlights it.
	 */
	public static SwitchItem mPrerecordSwitch;

	/**
	 * Has the same lifetime as mPrerecordSwitch: null before the first call and reassigned on each
	 * call. Case 7 highlights it.
	 */
	public static SwitchItem mExtendRecordSwitch;

	/**
	 * Has the same lifetime as mPrerecordSwitch. Case 8 highlights it.
	 */
	public static SwitchItem mAutoExtendRecordSwitch;

	/**
	 * Storage time field, highlighted by case 5. Cases 3, 4 and 5 reach the three time fields in
	 * the reverse of their declaration order here, so extend-record is 3 and storage is 5.
	 */
	private static EditText editTextStorageTime;

	/**
	 * Pre-record time field, highlighted by case 4.
	 */
	private static EditText editTextPreRecordTime;

	/**
	 * Extend-record time field, highlighted by case 3.
	 */
	private static EditText editTextExtendRecordTime;

	/**
	 * Composite that supplies rateCheckBox and mSeekBar1 through its getters. It is read on each
	 * call, so those two fields come from whatever this composite holds at that moment.
	 */
	private static SeekBarRelative mRateSeekBarRelative;

	/**
	 * Composite whose seek bar becomes mSeekBar2. The composite itself is never given a background
	 * here, only the bar it returns.
	 */
	private static SeekBarRelative mFrameSeekBarRelative;

	/**
	 * Resolution item, highlighted by case 9 through setClickItemBackcolor.
	 */
	private static ClickItem itemResolution;

	/**
	 * Click item highlighted by case 16, the first of the three OSD click items.
	 */
	private static ClickItem itemOSDType;

	/**
	 * Click item highlighted by case 17.
	 */
	private static ClickItem itemOSD;

	/**
	 * Click item highlighted by case 18.
	 */
	private static ClickItem itemOSDRender;

	/**
	 * Plain SeekBar highlighted by case 13 with the login_view drawable.
	 */
	private static SeekBar aecModeBar;

	/**
	 * Plain CheckBox highlighted by case 14. Unlike the MPUCheckBox fields, it is marked by a
	 * background resource, not by a boolean setter.
	 */
	private static CheckBox aecEnable;

	/**
	 * Plain SeekBar highlighted by case 15.
	 */
	private static SeekBar aecDelayBar;

	/**
	 * Highlighted by case 19, the first of the five plain OSD widgets.
	 */
	private static CheckBox osdCheckBox;

	/**
	 * Highlighted by case 20.
	 */
	private static SeekBar osdXSeekBar;

	/**
	 * Highlighted by case 21.
	 */
	private static SeekBar osdYSeekBar;

	/**
	 * Highlighted by case 22.
	 */
	private static CheckBox osdTextCheckBox;

	/**
	 * Highlighted by case 23, the highest index that has a case.
	 */
	private static EditText osdEdit;

	/**
	 * Check box returned by mRateSeekBarRelative, highlighted by case 10.
	 */
	private static CheckBox rateCheckBox;

	/**
	 * Seek bar returned by mRateSeekBarRelative, highlighted by case 11.
	 */
	private static SeekBar mSeekBar1;

	/**
	 * Seek bar returned by mFrameSeekBarRelative, highlighted by case 12.
	 */
	private static SeekBar mSeekBar2;

	/**
	 * Copy of VideoPreviewActivity.itemIndex2, taken just before the switch. It is kept between
	 * calls, but only that switch reads it.
	 */
	private static int itemindex;

	/**
	 * Refreshes every widget reference, then highlights the widget at itemIndex2 and clears the
	 * other 22. Every case writes all 23 widgets, so the result depends only on the current index
	 * and not on what was highlighted before. For example, a call with 9 after a call with 4 sets
	 * the pre-record field's background back to 0 and passes true to the resolution item. An index
	 * with no case, such as 0 or 24, touches no widget, so the previous highlight stays on screen.
	 */
	public static void setBtnPressedForIndex2() {

		// Read fresh on every call, so whichever panel the activity holds now is the one used. If
		// it is null, the next line throws a NullPointerException before any widget has changed.
		tyAudioVideoView = VideoPreviewActivity.tyAudioVideoView;
		mCheckBoxVideo = tyAudioVideoView.mCheckBoxVideo;
		mCheckBoxAudio = tyAudioVideoView.mCheckBoxAudio;
		mPrerecordSwitch = tyAudioVideoView.mPrerecordSwitch;
		mExtendRecordSwitch = tyAudioVideoView.mExtendRecordSwitch;
		mAutoExtendRecordSwitch = tyAudioVideoView.mAutoExtendRecordSwitch;
		editTextStorageTime = tyAudioVideoView.editTextStorageTime;
		editTextPreRecordTime = tyAudioVideoView.editTextPreRecordTime;
		editTextExtendRecordTime = tyAudioVideoView.editTextExtendRecordTime;

		// Unlike the block above, these references come straight from static fields of
		// VideoPreviewActivity. If any of them is still null here, the switch throws when it
		// reaches that widget, and every case reaches every widget.
		mRateSeekBarRelative = VideoPreviewActivity.mRateSeekBarRelative;
		mFrameSeekBarRelative = VideoPreviewActivity.mFrameSeekBarRelative;
		itemResolution = VideoPreviewActivity.itemResolution;

		itemOSDType = VideoPreviewActivity.itemOSDType;
		itemOSD = VideoPreviewActivity.itemOSD;
		itemOSDRender = VideoPreviewActivity.itemOSDRender;

		aecModeBar = VideoPreviewActivity.aecModeBar;
		aecEnable = VideoPreviewActivity.aecEnable;
		aecDelayBar = VideoPreviewActivity.aecDelayBar;

		osdCheckBox = VideoPreviewActivity.osdCheckBox;
		osdXSeekBar = VideoPreviewActivity.osdXSeekBar;
		osdYSeekBar = VideoPreviewActivity.osdYSeekBar;
		osdTextCheckBox = VideoPreviewActivity.osdTextCheckBox;
		osdEdit = VideoPreviewActivity.osdEdit;

		// Must come after the assignment of mRateSeekBarRelative, because the check box and the
		// first seek bar are pulled out of that composite. A null composite throws here.
		rateCheckBox = mRateSeekBarRelative.getRateCheckBox();
		mSeekBar1 = mRateSeekBarRelative.getSeekBar();

		// Only the frame composite's seek bar is kept; nothing else from that composite is used.
		mSeekBar2 = mFrameSeekBarRelative.getSeekBar();

		// The index is 1-based. 1 selects the video check box and 23 the OSD edit field; there is
		// no case for 0.
		itemindex = VideoPreviewActivity.itemIndex2;
		// There is no default branch, so an out-of-range index leaves every widget exactly as the
		// previous call left it.
		switch(itemindex) {
		// Index 1 turns the video check box on and everything else off. As in every case, plain
		// views are reset with background resource 0, which removes their background, and the
		// custom check boxes, switches and items get false.
		case 1:
			mCheckBoxVideo.setCheckBoxItemBackColor(true);
			mCheckBoxAudio.setCheckBoxItemBackColor(false);

			// The three time fields are plain EditTexts, so they are cleared through
			// setBackgroundResource rather than a boolean setter.
			editTextExtendRecordTime.setBackgroundResource(0);
			editTextPreRecordTime.setBackgroundResource(0);
			editTextStorageTime.setBackgroundResource(0);

			mPrerecordSwitch.setSwitchItemBackcolor(false);
			mExtendRecordSwitch.setSwitchItemBackcolor(false);
			mAutoExtendRecordSwitch.setSwitchItemBackcolor(false);

			itemResolution.setClickItemBackcolor(false);
			rateCheckBox.setBackgroundResource(0);
			mSeekBar1.setBackgroundResource(0);
			mSeekBar2.setBackgroundResource(0);

			aecModeBar.setBackgroundResource(0);
			aecEnable.setBackgroundResource(0);
			aecDelayBar.setBackgroundResource(0);

			itemOSDType.setClickItemBackcolor(false);
			itemOSD.setClickItemBackcolor(false);
			itemOSDRender.setClickItemBackcolor(false);

			osdCheckBox.setBackgroundResource(0);
			osdXSeekBar.setBackgroundResource(0);
			osdYSeekBar.setBackgroundResource(0);
			osdTextCheckBox.setBackgroundResource(0);
			osdEdit.setBackgroundResource(0);
			break;
		// Mirror of case 1: the audio check box gets true and the video check box gets false. All
		// other widgets are reset the same way.
		case 2:
			mCheckBoxVideo.setCheckBoxItemBackColor(false);
			mCheckBoxAudio.setCheckBoxItemBackColor(true);

			editTextExtendRecordTime.setBackgroundResource(0);
			editTextPreRecordTime.setBackgroundResource(0);
			editTextStorageTime.setBackgroundResource(0);

			mPrerecordSwitch.setSwitchItemBackcolor(false);
			mExtendRecordSwitch.setSwitchItemBackcolor(false);
			mAutoExtendRecordSwitch.setSwitchItemBackcolor(false);

			itemResolution.setClickItemBackcolor(false);
			rateCheckBox.setBackgroundResource(0);
			mSeekBar1.setBackgroundResource(0);
			mSeekBar2.setBackgroundResource(0);

			aecModeBar.setBackgroundResource(0);
			aecEnable.setBackgroundResource(0);
			aecDelayBar.setBackgroundResource(0);

			itemOSDType.setClickItemBackcolor(false);
			itemOSD.setClickItemBackcolor(false);
			itemOSDRender.setClickItemBackcolor(false);

			osdCheckBox.setBackgroundResource(0);
			osdXSeekBar.setBackgroundResource(0);
			osdYSeekBar.setBackgroundResource(0);
			osdTextCheckBox.setBackgroundResource(0);
			osdEdit.setBackgroundResource(0);
			break;
		// Index 3 selects the extend-record time field, the first of the three text fields even
		// though it is declared last of them.
		case 3:
			mCheckBoxVideo.setCheckBoxItemBackColor(false);
			mCheckBoxAudio.setCheckBoxItemBackColor(false);

			// Plain Android views take the login_view drawable as their highlight. Only the check
			// boxes, switches and click items use their own true and false setters.
			editTextExtendRecordTime
					.setBackgroundResource(R.drawable.login_view);
			editTextPreRecordTime.setBackgroundResource(0);
			editTextStorageTime.setBackgroundResource(0);

			mPrerecordSwitch.setSwitchItemBackcolor(false);
			mExtendRecordSwitch.setSwitchItemBackcolor(false);
			mAutoExtendRecordSwitch.setSwitchItemBackcolor(false);

			itemResolution.setClickItemBackcolor(false);
			rateCheckBox.setBackgroundResource(0);
			mSeekBar1.setBackgroundResource(0);
			mSeekBar2.setBackgroundResource(0);

			aecModeBar.setBackgroundResource(0);
			aecEnable.setBackgroundResource(0);
			aecDelayBar.setBackgroundResource(0);

			itemOSDType.setClickItemBackcolor(false);
			itemOSD.setClickItemBackcolor(false);
			itemOSDRender.setClickItemBackcolor(false);

			osdCheckBox.setBackgroundResource(0);
			osdXSeekBar.setBackgroundResource(0);
			osdYSeekBar.setBackgroundResource(0);
			osdTextCheckBox.setBackgroundResource(0);
			osdEdit.setBackgroundResource(0);
			break;
		// Index 4 selects the pre-record time field. The extend-record and storage fields go back
		// to resource 0.
		case 4:
			mCheckBoxVideo.setCheckBoxItemBackColor(false);
			mCheckBoxAudio.setCheckBoxItemBackColor(false);

			editTextExtendRecordTime.setBackgroundResource(0);
			editTextPreRecordTime
					.setBackgroundResource(R.drawable.login_view);
			editTextStorageTime.setBackgroundResource(0);

			mPrerecordSwitch.setSwitchItemBackcolor(false);
			mExtendRecordSwitch.setSwitchItemBackcolor(false);
			mAutoExtendRecordSwitch.setSwitchItemBackcolor(false);

			itemResolution.setClickItemBackcolor(false);
			rateCheckBox.setBackgroundResource(0);
			mSeekBar1.setBackgroundResource(0);
			mSeekBar2.setBackgroundResource(0);

			aecModeBar.setBackgroundResource(0);
			aecEnable.setBackgroundResource(0);
			aecDelayBar.setBackgroundResource(0);

			itemOSDType.setClickItemBackcolor(false);
			itemOSD.setClickItemBackcolor(false);
			itemOSDRender.setClickItemBackcolor(false);

			osdCheckBox.setBackgroundResource(0);
			osdXSeekBar.setBackgroundResource(0);
			osdYSeekBar.setBackgroundResource(0);
			osdTextCheckBox.setBackgroundResource(0);
			osdEdit.setBackgroundResource(0);
			break;
		// Index 5 selects the storage time field and ends the run of three text fields.
		case 5:
			mCheckBoxVideo.setCheckBoxItemBackColor(false);
			mCheckBoxAudio.setCheckBoxItemBackColor(false);

			editTextExtendRecordTime.setBackgroundResource(0);
			editTextPreRecordTime.setBackgroundResource(0);
			editTextStorageTime.setBackgroundResource(
					R.drawable.login_view);

			mPrerecordSwitch.setSwitchItemBackcolor(false);
			mExtendRecordSwitch.setSwitchItemBackcolor(false);
			mAutoExtendRecordSwitch.setSwitchItemBackcolor(false);

			itemResolution.setClickItemBackcolor(false);
			rateCheckBox.setBackgroundResource(0);
			mSeekBar1.setBackgroundResource(0);
			mSeekBar2.setBackgroundResource(0);

			aecModeBar.setBackgroundResource(0);
			aecEnable.setBackgroundResource(0);
			aecDelayBar.setBackgroundResource(0);

			itemOSDType.setClickItemBackcolor(false);
			itemOSD.setClickItemBackcolor(false);
			itemOSDRender.setClickItemBackcolor(false);

			osdCheckBox.setBackgroundResource(0);
			osdXSeekBar.setBackgroundResource(0);
			osdYSeekBar.setBackgroundResource(0);
			osdTextCheckBox.setBackgroundResource(0);
			osdEdit.setBackgroundResource(0);
			break;
		// Indexes 6 to 8 step through the three switches. Here the prerecord switch gets true and
		// the other two get false.
		case 6:
			mCheckBoxVideo.setCheckBoxItemBackColor(false);
			mCheckBoxAudio.setCheckBoxItemBackColor(false);

			editTextExtendRecordTime.setBackgroundResource(0);
			editTextPreRecordTime.setBackgroundResource(0);
			editTextStorageTime.setBackgroundResource(0);

			mPrerecordSwitch.setSwitchItemBackcolor(true);
			mExtendRecordSwitch.setSwitchItemBackcolor(false);
			mAutoExtendRecordSwitch.setSwitchItemBackcolor(false);

			itemResolution.setClickItemBackcolor(false);
			rateCheckBox.setBackgroundResource(0);
			mSeekBar1.setBackgroundResource(0);
			mSeekBar2.setBackgroundResource(0);

			aecModeBar.setBackgroundResource(0);
			aecEnable.setBackgroundResource(0);
			aecDelayBar.setBackgroundResource(0);

			itemOSDType.setClickItemBackcolor(false);
			itemOSD.setClickItemBackcolor(false);
			itemOSDRender.setClickItemBackcolor(false);

			osdCheckBox.setBackgroundResource(0);
			osdXSeekBar.setBackgroundResource(0);
			osdYSeekBar.setBackgroundResource(0);
			osdTextCheckBox.setBackgroundResource(0);
			osdEdit.setBackgroundResource(0);
			break;
		// Index 7 gives true to the extend-record switch only; the prerecord and auto-extend
		// switches both get false.
		case 7:
			mCheckBoxVideo.setCheckBoxItemBackColor(false);
			mCheckBoxAudio.setCheckBoxItemBackColor(false);

			editTextExtendRecordTime.setBackgroundResource(0);
			editTextPreRecordTime.setBackgroundResource(0);
			editTextStorageTime.setBackgroundResource(0);

			mPrerecordSwitch.setSwitchItemBackcolor(false);
			mExtendRecordSwitch.setSwitchItemBackcolor(true);
			mAutoExtendRecordSwitch.setSwitchItemBackcolor(false);

			itemResolution.setClickItemBackcolor(false);
			rateCheckBox.setBackgroundResource(0);
			mSeekBar1.setBackgroundResource(0);
			mSeekBar2.setBackgroundResource(0);

			aecModeBar.setBackgroundResource(0);
			aecEnable.setBackgroundResource(0);
			aecDelayBar.setBackgroundResource(0);

			itemOSDType.setClickItemBackcolor(false);
			itemOSD.setClickItemBackcolor(false);
			itemOSDRender.setClickItemBackcolor(false);

			osdCheckBox.setBackgroundResource(0);
			osdXSeekBar.setBackgroundResource(0);
			osdYSeekBar.setBackgroundResource(0);
			osdTextCheckBox.setBackgroundResource(0);
			osdEdit.setBackgroundResource(0);
			break;
		// Index 8 gives true to the auto-extend switch, the last of the switch group.
		case 8:
			mCheckBoxVideo.setCheckBoxItemBackColor(false);
			mCheckBoxAudio.setCheckBoxItemBackColor(false);

			editTextExtendRecordTime.setBackgroundResource(0);
			editTextPreRecordTime.setBackgroundResource(0);
			editTextStorageTime.setBackgroundResource(0);

			mPrerecordSwitch.setSwitchItemBackcolor(false);
			mExtendRecordSwitch.setSwitchItemBackcolor(false);
			mAutoExtendRecordSwitch.setSwitchItemBackcolor(true);

			itemResolution.setClickItemBackcolor(false);
			rateCheckBox.setBackgroundResource(0);
			mSeekBar1.setBackgroundResource(0);
			mSeekBar2.setBackgroundResource(0);

			aecModeBar.setBackgroundResource(0);
			aecEnable.setBackgroundResource(0);
			aecDelayBar.setBackgroundResource(0);

			itemOSDType.setClickItemBackcolor(false);
			itemOSD.setClickItemBackcolor(false);
			itemOSDRender.setClickItemBackcolor(false);

			osdCheckBox.setBackgroundResource(0);
			osdXSeekBar.setBackgroundResource(0);
			osdYSeekBar.setBackgroundResource(0);
			osdTextCheckBox.setBackgroundResource(0);
			osdEdit.setBackgroundResource(0);
			break;
		// Index 9 passes true to the resolution item. All three OSD click items still receive
		// false, since setClickItemBackcolor is called on each of them in every case.
		case 9:
			mCheckBoxVideo.setCheckBoxItemBackColor(false);
			mCheckBoxAudio.setCheckBoxItemBackColor(false);

			editTextExtendRecordTime.setBackgroundResource(0);
			editTextPreRecordTime.setBackgroundResource(0);
			editTextStorageTime.setBackgroundResource(0);

			mPrerecordSwitch.setSwitchItemBackcolor(false);
			mExtendRecordSwitch.setSwitchItemBackcolor(false);
			mAutoExtendRecordSwitch.setSwitchItemBackcolor(false);

			itemResolution.setClickItemBackcolor(true);
			rateCheckBox.setBackgroundResource(0);
			mSeekBar1.setBackgroundResource(0);
			mSeekBar2.setBackgroundResource(0);

			aecModeBar.setBackgroundResource(0);
			aecEnable.setBackgroundResource(0);
			aecDelayBar.setBackgroundResource(0);

			itemOSDType.setClickItemBackcolor(false);
			itemOSD.setClickItemBackcolor(false);
			itemOSDRender.setClickItemBackcolor(false);

			osdCheckBox.setBackgroundResource(0);
			osdXSeekBar.setBackgroundResource(0);
			osdYSeekBar.setBackgroundResource(0);
			osdTextCheckBox.setBackgroundResource(0);
			osdEdit.setBackgroundResource(0);
			break;
		// Index 10 selects the rate check box that was taken from mRateSeekBarRelative at the top
		// of the method.
		case 10:
			mCheckBoxVideo.setCheckBoxItemBackColor(false);
			mCheckBoxAudio.setCheckBoxItemBackColor(false);

			editTextExtendRecordTime.setBackgroundResource(0);
			editTextPreRecordTime.setBackgroundResource(0);
			editTextStorageTime.setBackgroundResource(0);

			mPrerecordSwitch.setSwitchItemBackcolor(false);
			mExtendRecordSwitch.setSwitchItemBackcolor(false);
			mAutoExtendRecordSwitch.setSwitchItemBackcolor(false);

			itemResolution.setClickItemBackcolor(false);

			// The check box pulled out of the composite takes a background resource like any plain
			// view.
			rateCheckBox.setBackgroundResource(
					R.drawable.login_view);
			mSeekBar1.setBackgroundResource(0);
			mSeekBar2.setBackgroundResource(0);

			aecModeBar.setBackgroundResource(0);
			aecEnable.setBackgroundResource(0);
			aecDelayBar.setBackgroundResource(0);

			itemOSDType.setClickItemBackcolor(false);
			itemOSD.setClickItemBackcolor(false);
			itemOSDRender.setClickItemBackcolor(false);

			osdCheckBox.setBackgroundResource(0);
			osdXSeekBar.setBackgroundResource(0);
			osdYSeekBar.setBackgroundResource(0);
			osdTextCheckBox.setBackgroundResource(0);
			osdEdit.setBackgroundResource(0);
			break;
		// Index 11 selects mSeekBar1, the rate composite's seek bar. The rate check box next to it
		// goes back to resource 0.
		case 11:
			mCheckBoxVideo.setCheckBoxItemBackColor(false);
			mCheckBoxAudio.setCheckBoxItemBackColor(false);

			editTextExtendRecordTime.setBackgroundResource(0);
			editTextPreRecordTime.setBackgroundResource(0);
			editTextStorageTime.setBackgroundResource(0);

			mPrerecordSwitch.setSwitchItemBackcolor(false);
			mExtendRecordSwitch.setSwitchItemBackcolor(false);
			mAutoExtendRecordSwitch.setSwitchItemBackcolor(false);

			itemResolution.setClickItemBackcolor(false);
			rateCheckBox.setBackgroundResource(0);

			mSeekBar1.setBackgroundResource(
					R.drawable.login_view);
			mSeekBar2.setBackgroundResource(0);

			aecModeBar.setBackgroundResource(0);
			aecEnable.setBackgroundResource(0);
			aecDelayBar.setBackgroundResource(0);

			itemOSDType.setClickItemBackcolor(false);
			itemOSD.setClickItemBackcolor(false);
			itemOSDRender.setClickItemBackcolor(false);

			osdCheckBox.setBackgroundResource(0);
			osdXSeekBar.setBackgroundResource(0);
			osdYSeekBar.setBackgroundResource(0);
			osdTextCheckBox.setBackgroundResource(0);
			osdEdit.setBackgroundResource(0);
			break;
		// Index 12 selects mSeekBar2, taken from the frame composite. Its background is the only
		// one changed on that composite's side.
		case 12:
			mCheckBoxVideo.setCheckBoxItemBackColor(false);
			mCheckBoxAudio.setCheckBoxItemBackColor(false);

			editTextExtendRecordTime.setBackgroundResource(0);
			editTextPreRecordTime.setBackgroundResource(0);
			editTextStorageTime.setBackgroundResource(0);

			mPrerecordSwitch.setSwitchItemBackcolor(false);
			mExtendRecordSwitch.setSwitchItemBackcolor(false);
			mAutoExtendRecordSwitch.setSwitchItemBackcolor(false);

			itemResolution.setClickItemBackcolor(false);
			rateCheckBox.setBackgroundResource(0);

			mSeekBar1.setBackgroundResource(0);
			mSeekBar2.setBackgroundResource(
					R.drawable.login_view);

			aecModeBar.setBackgroundResource(0);
			aecEnable.setBackgroundResource(0);
			aecDelayBar.setBackgroundResource(0);

			itemOSDType.setClickItemBackcolor(false);
			itemOSD.setClickItemBackcolor(false);
			itemOSDRender.setClickItemBackcolor(false);

			osdCheckBox.setBackgroundResource(0);
			osdXSeekBar.setBackgroundResource(0);
			osdYSeekBar.setBackgroundResource(0);
			osdTextCheckBox.setBackgroundResource(0);
			osdEdit.setBackgroundResource(0);
			break;
		// Index 13 highlights the AEC mode bar.
		case 13:
			// Cases 13 to 15 cover the three AEC widgets in the order mode bar, enable box, delay
			// bar, and each of them is highlighted by a background resource.
			mCheckBoxVideo.setCheckBoxItemBackColor(false);
			mCheckBoxAudio.setCheckBoxItemBackColor(false);

			editTextExtendRecordTime.setBackgroundResource(0);
			editTextPreRecordTime.setBackgroundResource(0);
			editTextStorageTime.setBackgroundResource(0);

			mPrerecordSwitch.setSwitchItemBackcolor(false);
			mExtendRecordSwitch.setSwitchItemBackcolor(false);
			mAutoExtendRecordSwitch.setSwitchItemBackcolor(false);

			itemResolution.setClickItemBackcolor(false);
			rateCheckBox.setBackgroundResource(0);
			mSeekBar1.setBackgroundResource(0);
			mSeekBar2.setBackgroundResource(0);

			aecModeBar.setBackgroundResource(
					R.drawable.login_view);
			aecEnable.setBackgroundResource(0);
			aecDelayBar.setBackgroundResource(0);

			itemOSDType.setClickItemBackcolor(false);
			itemOSD.setClickItemBackcolor(false);
			itemOSDRender.setClickItemBackcolor(false);

			osdCheckBox.setBackgroundResource(0);
			osdXSeekBar.setBackgroundResource(0);
			osdYSeekBar.setBackgroundResource(0);
			osdTextCheckBox.setBackgroundResource(0);
			osdEdit.setBackgroundResource(0);
			break;
		// Index 14 selects the AEC enable box. It is a plain CheckBox, so it gets login_view
		// rather than a true flag.
		case 14:
			mCheckBoxVideo.setCheckBoxItemBackColor(false);
			mCheckBoxAudio.setCheckBoxItemBackColor(false);

			editTextExtendRecordTime.setBackgroundResource(0);
			editTextPreRecordTime.setBackgroundResource(0);
			editTextStorageTime.setBackgroundResource(0);

			mPrerecordSwitch.setSwitchItemBackcolor(false);
			mExtendRecordSwitch.setSwitchItemBackcolor(false);
			mAutoExtendRecordSwitch.setSwitchItemBackcolor(false);

			itemResolution.setClickItemBackcolor(false);
			rateCheckBox.setBackgroundResource(0);
			mSeekBar1.setBackgroundResource(0);
			mSeekBar2.setBackgroundResource(0);

			aecModeBar.setBackgroundResource(0);
			aecEnable.setBackgroundResource(
					R.drawable.login_view);
			aecDelayBar.setBackgroundResource(0);

			itemOSDType.setClickItemBackcolor(false);
			itemOSD.setClickItemBackcolor(false);
			itemOSDRender.setClickItemBackcolor(false);

			osdCheckBox.setBackgroundResource(0);
			osdXSeekBar.setBackgroundResource(0);
			osdYSeekBar.setBackgroundResource(0);
			osdTextCheckBox.setBackgroundResource(0);
			osdEdit.setBackgroundResource(0);
			break;
		// Index 15 selects the AEC delay bar, the last of the AEC group.
		case 15:
			mCheckBoxVideo.setCheckBoxItemBackColor(false);
			mCheckBoxAudio.setCheckBoxItemBackColor(false);

			editTextExtendRecordTime.setBackgroundResource(0);
			editTextPreRecordTime.setBackgroundResource(0);
			editTextStorageTime.setBackgroundResource(0);

			mPrerecordSwitch.setSwitchItemBackcolor(false);
			mExtendRecordSwitch.setSwitchItemBackcolor(false);
			mAutoExtendRecordSwitch.setSwitchItemBackcolor(false);

			itemResolution.setClickItemBackcolor(false);
			rateCheckBox.setBackgroundResource(0);
			mSeekBar1.setBackgroundResource(0);
			mSeekBar2.setBackgroundResource(0);

			aecModeBar.setBackgroundResource(0);
			aecEnable.setBackgroundResource(0);
			aecDelayBar.setBackgroundResource(
					R.drawable.login_view);

			itemOSDType.setClickItemBackcolor(false);
			itemOSD.setClickItemBackcolor(false);
			itemOSDRender.setClickItemBackcolor(false);

			osdCheckBox.setBackgroundResource(0);
			osdXSeekBar.setBackgroundResource(0);
			osdYSeekBar.setBackgroundResource(0);
			osdTextCheckBox.setBackgroundResource(0);
			osdEdit.setBackgroundResource(0);
			break;
		// Indexes 16 to 18 cover the three OSD click items in the order type, OSD, render. Each is
		// highlighted through setClickItemBackcolor with true.
		case 16:
			mCheckBoxVideo.setCheckBoxItemBackColor(false);
			mCheckBoxAudio.setCheckBoxItemBackColor(false);

			editTextExtendRecordTime.setBackgroundResource(0);
			editTextPreRecordTime.setBackgroundResource(0);
			editTextStorageTime.setBackgroundResource(0);

			mPrerecordSwitch.setSwitchItemBackcolor(false);
			mExtendRecordSwitch.setSwitchItemBackcolor(false);
			mAutoExtendRecordSwitch.setSwitchItemBackcolor(false);

			itemResolution.setClickItemBackcolor(false);
			rateCheckBox.setBackgroundResource(0);
			mSeekBar1.setBackgroundResource(0);
			mSeekBar2.setBackgroundResource(0);

			aecModeBar.setBackgroundResource(0);
			aecEnable.setBackgroundResource(0);
			aecDelayBar.setBackgroundResource(0);

			itemOSDType.setClickItemBackcolor(true);
			itemOSD.setClickItemBackcolor(false);
			itemOSDRender.setClickItemBackcolor(false);

			osdCheckBox.setBackgroundResource(0);
			osdXSeekBar.setBackgroundResource(0);
			osdYSeekBar.setBackgroundResource(0);
			osdTextCheckBox.setBackgroundResource(0);
			osdEdit.setBackgroundResource(0);
			break;
		// Index 17 passes true to itemOSD. The type and render items on either side of it get
		// false.
		case 17:
			mCheckBoxVideo.setCheckBoxItemBackColor(false);
			mCheckBoxAudio.setCheckBoxItemBackColor(false);

			editTextExtendRecordTime.setBackgroundResource(0);
			editTextPreRecordTime.setBackgroundResource(0);
			editTextStorageTime.setBackgroundResource(0);

			mPrerecordSwitch.setSwitchItemBackcolor(false);
			mExtendRecordSwitch.setSwitchItemBackcolor(false);
			mAutoExtendRecordSwitch.setSwitchItemBackcolor(false);

			itemResolution.setClickItemBackcolor(false);
			rateCheckBox.setBackgroundResource(0);
			mSeekBar1.setBackgroundResource(0);
			mSeekBar2.setBackgroundResource(0);

			aecModeBar.setBackgroundResource(0);
			aecEnable.setBackgroundResource(0);
			aecDelayBar.setBackgroundResource(0);

			itemOSDType.setClickItemBackcolor(false);
			itemOSD.setClickItemBackcolor(true);
			itemOSDRender.setClickItemBackcolor(false);

			osdCheckBox.setBackgroundResource(0);
			osdXSeekBar.setBackgroundResource(0);
			osdYSeekBar.setBackgroundResource(0);
			osdTextCheckBox.setBackgroundResource(0);
			osdEdit.setBackgroundResource(0);
			break;
		// Index 18 passes true to itemOSDRender. It is the last case that highlights through a
		// boolean setter rather than a drawable.
		case 18:
			mCheckBoxVideo.setCheckBoxItemBackColor(false);
			mCheckBoxAudio.setCheckBoxItemBackColor(false);

			editTextExtendRecordTime.setBackgroundResource(0);
			editTextPreRecordTime.setBackgroundResource(0);
			editTextStorageTime.setBackgroundResource(0);

			mPrerecordSwitch.setSwitchItemBackcolor(false);
			mExtendRecordSwitch.setSwitchItemBackcolor(false);
			mAutoExtendRecordSwitch.setSwitchItemBackcolor(false);

			itemResolution.setClickItemBackcolor(false);
			rateCheckBox.setBackgroundResource(0);
			mSeekBar1.setBackgroundResource(0);
			mSeekBar2.setBackgroundResource(0);

			aecModeBar.setBackgroundResource(0);
			aecEnable.setBackgroundResource(0);
			aecDelayBar.setBackgroundResource(0);

			itemOSDType.setClickItemBackcolor(false);
			itemOSD.setClickItemBackcolor(false);
			itemOSDRender.setClickItemBackcolor(true);

			osdCheckBox.setBackgroundResource(0);
			osdXSeekBar.setBackgroundResource(0);
			osdYSeekBar.setBackgroundResource(0);
			osdTextCheckBox.setBackgroundResource(0);
			osdEdit.setBackgroundResource(0);
			break;
		// Indexes 19 to 23 cover the five plain OSD widgets, starting here with osdCheckBox.
		case 19:
			mCheckBoxVideo.setCheckBoxItemBackColor(false);
			mCheckBoxAudio.setCheckBoxItemBackColor(false);

			editTextExtendRecordTime.setBackgroundResource(0);
			editTextPreRecordTime.setBackgroundResource(0);
			editTextStorageTime.setBackgroundResource(0);

			mPrerecordSwitch.setSwitchItemBackcolor(false);
			mExtendRecordSwitch.setSwitchItemBackcolor(false);
			mAutoExtendRecordSwitch.setSwitchItemBackcolor(false);

			itemResolution.setClickItemBackcolor(false);
			rateCheckBox.setBackgroundResource(0);
			mSeekBar1.setBackgroundResource(0);
			mSeekBar2.setBackgroundResource(0);

			aecModeBar.setBackgroundResource(0);
			aecEnable.setBackgroundResource(0);
			aecDelayBar.setBackgroundResource(0);

			itemOSDType.setClickItemBackcolor(false);
			itemOSD.setClickItemBackcolor(false);
			itemOSDRender.setClickItemBackcolor(false);

			osdCheckBox.setBackgroundResource(
					R.drawable.login_view);
			osdXSeekBar.setBackgroundResource(0);
			osdYSeekBar.setBackgroundResource(0);
			osdTextCheckBox.setBackgroundResource(0);
			osdEdit.setBackgroundResource(0);
			break;
		// Index 20 selects the X seek bar. The check box before it and the Y seek bar after it go
		// back to resource 0.
		case 20:
			mCheckBoxVideo.setCheckBoxItemBackColor(false);
			mCheckBoxAudio.setCheckBoxItemBackColor(false);

			editTextExtendRecordTime.setBackgroundResource(0);
			editTextPreRecordTime.setBackgroundResource(0);
			editTextStorageTime.setBackgroundResource(0);

			mPrerecordSwitch.setSwitchItemBackcolor(false);
			mExtendRecordSwitch.setSwitchItemBackcolor(false);
			mAutoExtendRecordSwitch.setSwitchItemBackcolor(false);

			itemResolution.setClickItemBackcolor(false);
			rateCheckBox.setBackgroundResource(0);
			mSeekBar1.setBackgroundResource(0);
			mSeekBar2.setBackgroundResource(0);

			aecModeBar.setBackgroundResource(0);
			aecEnable.setBackgroundResource(0);
			aecDelayBar.setBackgroundResource(0);

			itemOSDType.setClickItemBackcolor(false);
			itemOSD.setClickItemBackcolor(false);
			itemOSDRender.setClickItemBackcolor(false);

			osdCheckBox.setBackgroundResource(0);
			osdXSeekBar.setBackgroundResource(
					R.drawable.login_view);
			osdYSeekBar.setBackgroundResource(0);
			osdTextCheckBox.setBackgroundResource(0);
			osdEdit.setBackgroundResource(0);
			break;
		// Index 21 selects the Y seek bar.
		case 21:
			mCheckBoxVideo.setCheckBoxItemBackColor(false);
			mCheckBoxAudio.setCheckBoxItemBackColor(false);

			editTextExtendRecordTime.setBackgroundResource(0);
			editTextPreRecordTime.setBackgroundResource(0);
			editTextStorageTime.setBackgroundResource(0);

			mPrerecordSwitch.setSwitchItemBackcolor(false);
			mExtendRecordSwitch.setSwitchItemBackcolor(false);
			mAutoExtendRecordSwitch.setSwitchItemBackcolor(false);

			itemResolution.setClickItemBackcolor(false);
			rateCheckBox.setBackgroundResource(0);
			mSeekBar1.setBackgroundResource(0);
			mSeekBar2.setBackgroundResource(0);

			aecModeBar.setBackgroundResource(0);
			aecEnable.setBackgroundResource(0);
			aecDelayBar.setBackgroundResource(0);

			itemOSDType.setClickItemBackcolor(false);
			itemOSD.setClickItemBackcolor(false);
			itemOSDRender.setClickItemBackcolor(false);

			osdCheckBox.setBackgroundResource(0);
			osdXSeekBar.setBackgroundResource(0);
			osdYSeekBar.setBackgroundResource(
					R.drawable.login_view);
			osdTextCheckBox.setBackgroundResource(0);
			osdEdit.setBackgroundResource(0);
			break;
		// Index 22 selects the text check box.
		case 22:
			mCheckBoxVideo.setCheckBoxItemBackColor(false);
			mCheckBoxAudio.setCheckBoxItemBackColor(false);

			editTextExtendRecordTime.setBackgroundResource(0);
			editTextPreRecordTime.setBackgroundResource(0);
			editTextStorageTime.setBackgroundResource(0);

			mPrerecordSwitch.setSwitchItemBackcolor(false);
			mExtendRecordSwitch.setSwitchItemBackcolor(false);
			mAutoExtendRecordSwitch.setSwitchItemBackcolor(false);

			itemResolution.setClickItemBackcolor(false);
			rateCheckBox.setBackgroundResource(0);
			mSeekBar1.setBackgroundResource(0);
			mSeekBar2.setBackgroundResource(0);

			aecModeBar.setBackgroundResource(0);
			aecEnable.setBackgroundResource(0);
			aecDelayBar.setBackgroundResource(0);

			itemOSDType.setClickItemBackcolor(false);
			itemOSD.setClickItemBackcolor(false);
			itemOSDRender.setClickItemBackcolor(false);

			osdCheckBox.setBackgroundResource(0);
			osdXSeekBar.setBackgroundResource(0);
			osdYSeekBar.setBackgroundResource(0);
			osdTextCheckBox.setBackgroundResource(
					R.drawable.login_view);
			osdEdit.setBackgroundResource(0);
			break;
		// Index 23 selects the edit field. A larger index matches no case and leaves all widgets
		// unchanged.
		case 23:
			mCheckBoxVideo.setCheckBoxItemBackColor(false);
			mCheckBoxAudio.setCheckBoxItemBackColor(false);

			editTextExtendRecordTime.setBackgroundResource(0);
			editTextPreRecordTime.setBackgroundResource(0);
			editTextStorageTime.setBackgroundResource(0);

			mPrerecordSwitch.setSwitchItemBackcolor(false);
			mExtendRecordSwitch.setSwitchItemBackcolor(false);
			mAutoExtendRecordSwitch.setSwitchItemBackcolor(false);

			itemResolution.setClickItemBackcolor(false);
			rateCheckBox.setBackgroundResource(0);
			mSeekBar1.setBackgroundResource(0);
			mSeekBar2.setBackgroundResource(0);

			aecModeBar.setBackgroundResource(0);
			aecEnable.setBackgroundResource(0);
			aecDelayBar.setBackgroundResource(0);

			itemOSDType.setClickItemBackcolor(false);
			itemOSD.setClickItemBackcolor(false);
			itemOSDRender.setClickItemBackcolor(false);

			osdCheckBox.setBackgroundResource(0);
			osdXSeekBar.setBackgroundResource(0);
			osdYSeekBar.setBackgroundResource(0);
			osdTextCheckBox.setBackgroundResource(0);
			osdEdit.setBackgroundResource(
					R.drawable.login_view);
			break;
		}
	}
}
