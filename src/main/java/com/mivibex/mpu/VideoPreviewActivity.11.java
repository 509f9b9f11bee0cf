/*
 * Builds the video preview screen by binding widgets into fields and then adjusting the layout for
 * particular devices. initView first binds status views from the activity layout. It then inflates
 * nine settings pages and binds their controls, many of them into public static fields, and
 * applies layout tweaks chosen by comparing Build.MODEL with fixed model strings. On JW7127 it
 * also builds two nested ViewPagers whose tab highlights follow page scrolling. The gas threshold
 * page is filled from mpu's preview entity, and a maximum is written back only when the keyboard
 * Done action finds it above the minimum.
 */
package com.mivibex.mpu;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.SensorEventListener;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.mivibex.adapter.ViewPagerAdapter;
import com.mivibex.common.DensityUtil;
import com.mivibex.common.MPUToast;
import com.mivibex.common.Utils;
import com.mivibex.dialog.RotateImageView;
import com.mivibex.dialog.RotateLayout;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.view.AudioView;
import com.mivibex.view.ClickItem;
import com.mivibex.view.FaceDetectList;
import com.mivibex.view.MPUSurfceView;
import com.mivibex.view.MarkView;
import com.mivibex.view.RecordView;
import com.mivibex.view.SeekBarRelative;
import com.mivibex.view.SwitchItem;
import com.mivibex.view.VideoPreviewUI;
import com.mivibex.zxing.view.ScanAreaView;
import java.util.ArrayList;

import org.opencv.facetrackmatch.facedetect.FaceMask;

/**
 * The activity registers itself as the click, touch, item-click and sensor callback through these
 * four interfaces, so one object receives all of those events.
 */
public class VideoPreviewActivity extends Activity implements View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, SensorEventListener

{
	/**
	 * Holds the persisted preview settings read through getPreviewEntity(). initView reads it for
	 * the platform check and the gas thresholds, so it must be assigned before initView runs.
	 */
	private MPUApplication mpu;
	private MPUSurfceView mSurfaceView;
	
    /**
     * initView passes the current detectList reference to this mask once. Reassigning detectList
     * after that call does not change what the mask holds.
     */
    private FaceMask faceMask;
    private FaceDetectList detectList;
	private ScanAreaView scanAreaView;
	private RecordView recordView;
	private RecordView recordView2;
	public ImageView mTakephoto;
	private TextView remainView;
	private TextView remainTimeView;
	private TextView seekbarNumberView;
	private AudioView audioView;
	private AudioView audioView2;
	private MarkView markView;
	private MarkView markView2;
    public  TextView continuousPhotoTextView;
	public  TextView continuousPhotoZfyTextView;
	private ImageView loginSuccessImage;
	private ImageView wifiImage;
    private ImageView gpsImage;
    private TextView m4GText;
    private ImageView m4GImage;
	private TextView resolutionView;
    private ImageView startTransmissionImage;
	private RotateImageView mImageViewCamera;
	private RotateImageView mImageViewFlash;

	public  RelativeLayout mLayoutBottom;
	public  ImageView mImageViewWait;
	private RelativeLayout relativeLayout;
	private RelativeLayout relativeLayout2;
	private ViewGroup viewGroupMain;
	public TextView mTextViewTransferInfo;
	public  Button mButtonTransfer;
	public  SeekBar mZoomSeekBar;
	private LinearLayout osdLayoutEdit;
	private View osdViewEdit;
	public TextView onvifUrlText;
	private TextView confInfoTextView;
	private TextView defaultConfInfoTV;

    private TextView batteryText;
    private ImageView batteryImage;
    private ImageView batteryImage2;
    private ImageView sdcardImage;
	
	/**
	 * This frame sits on page view0. It is hidden on model len6737t_36_n, together with the
	 * bitrate, encoder and channel-number items.
	 */
	private FrameLayout frameLayout;
	/**
	 * These overlay views are looked up on pages view0, view2, view4 and view6. initView binds
	 * them but leaves their visibility untouched; on JW7127 only disableViewCamera gets a margin.
	 */
	private View disableViewVideo;
	private View disableViewCamera;
	private View disableViewAudio;
	private View disableViewExtCam;
	private View disableResolutionView;
	private View disableFrameLayoutView;
	
	public LinearLayout gainLayout;
	public LinearLayout exposureTimeLayout;
	public ClickItem itemExtcamExposureMode;
	public LinearLayout extcamAudioLayout;
	
	private int height;
	private int width;
	
	public Button mAdvanced;
	public ImageView mSeekbarSubtract;
	public ImageView mSeekbarAppend;
	public ImageView mMenu;
	public ImageView mSetting;
	
	 private TextView previewResolutionZw;
	 private TextView previewStorageZw;
	 private TextView prevewSeekbarZw;
	 private TextView settingTextView;
	 private TextView menuTextView;
	 private TextView mPreviewTextView;
	 private TextView mGPSTextView;
     private View systemSettingView;
     private View parameterSettingView;
	
	
	private SurfaceView surface;
	/**
	 * Static like the other public static controls, so every instance of the activity shares one
	 * slot and the latest initView call decides which view it refers to. It is hidden on DX03 and
	 * whenever Utils.isZW() is true.
	 */
	public static ClickItem itemCameraRotate;
	
	/**
	 * Settings pages inflated in initView: view0 holds the video rate, frame and resolution
	 * controls, view1 the face switches, view2 the camera list, and view3 the format, colour and
	 * render items. view4 holds audio, AEC and encoder, view5 the OSD, view6 the external camera,
	 * view7 the power switches and view8 the gas thresholds.
	 */
	private View view0;
	private View view1;
	private View view2;
	private View view3;
	private View view4;
	private View view5;
	private View view6;
	private View view7;
	private View view8;
	/**
	 * Starts empty, and mAdapter is built over this same list. initView adds none of the pages to
	 * it.
	 */
	private ArrayList<View> views;
	private ViewPagerAdapter mAdapter;

	public  SwitchItem powerWifiCheckBox;
	public  SwitchItem powerGprsCheckBox;
	public  SwitchItem powerBluetoothCheckBox;
	public  SwitchItem powerGpsCheckBox;
	public  SwitchItem powerNightCheckBox;
	public  SwitchItem powerOpenNightCheckBox;
	public  SwitchItem powerOneKeyCheckBox;
	
	/**
	 * These OSD controls on page view5 are static, so any later initView rebinds them for all
	 * instances. osdTextCheckBox is forced to checked each time it is bound.
	 */
	public static CheckBox  osdCheckBox;
	public static CheckBox  osdTextCheckBox;
	public static EditText osdEdit;
	public static SeekBar osdXSeekBar;
	public static SeekBar osdYSeekBar;
	public static SeekBarRelative mRateSeekBarRelative;
	public static SeekBarRelative mFrameSeekBarRelative;
	public static ClickItem itemResolution;
	
    public static ClickItem itemColor;
    public static ClickItem itemCamera;
    public static ClickItem itemFormat;
    public static ClickItem itemRender;
    public static ClickItem itemBitrate;
    public static ClickItem itemEncoder;
    public static ClickItem itemChannelNumber;
    
	public static ClickItem itemOSDType;
	public static ClickItem itemExtcamType;    
	public static ClickItem itemExtcamResolution;  
	public static ClickItem itemExtcamFps;
	public static ClickItem itemOSD;
	public static ClickItem itemOSDRender;

	public SeekBar exposureTimeBar;
	public TextView exposureTimeCurText;
	public TextView exposureTimeRangeText;
	public SeekBar gainBar;
	public TextView gainCurText;
	public TextView gainRangeText;
	public CheckBox extcamAudioCheckBox;
	private SwitchItem switchItemAudioViaBT;
	
	private SwitchItem switchItemRecognit;
	private SwitchItem switchItemComparison;
	private SwitchItem switchItemFaceList;
	private SwitchItem switchItemFaceSave;
	
	public static CheckBox aecEnable;
	public static SeekBar aecModeBar;
	public static SeekBar aecDelayBar;
	private TextView aecModeText;
	private TextView aecDelayText;

	private ListView mCameraList;
	
	/**
	 * Min and max threshold fields on page view8 for oxygen, methane and carbon monoxide. They are
	 * seeded from the preview entity; only the max fields write back, on the Done action.
	 */
	private EditText oxygenmin;
	private EditText oxygenmax;
	private EditText methanemin;
	private EditText methanemax;
	private EditText carbonMonoxidemin;
	private EditText carbonMonoxidemax;

	/**
	 * Order matters here. The common bindings come first, then the per-model tweaks, which need
	 * those views to be bound already, then the JW7127 pager setup and finally the gas page. Many
	 * views are bound from the activity layout with findViewById, so the content view must already
	 * be set when this runs.
	 */
	private void initView(){
		viewGroupMain = (ViewGroup)findViewById(R.id.preview_video_top_layout);
		
		mSurfaceView = (MPUSurfceView)findViewById(R.id.preview_video_surface);
		faceMask = (FaceMask)findViewById(R.id.faceview);
		faceMask.setFaceDetectList(detectList);
		
		scanAreaView = (ScanAreaView)findViewById(R.id.scan_viewfinder_view);
		recordView = (RecordView)findViewById(R.id.record_view);
		recordView2 = (RecordView) findViewById(R.id.record_view2);
		
		remainView = (TextView)findViewById(R.id.storage_view);
		audioView = (AudioView)findViewById(R.id.audio_view);
		audioView2 = (AudioView)findViewById(R.id.audio_view2);
		markView = (MarkView)findViewById(R.id.mark_view);
		markView2 = (MarkView) findViewById(R.id.mark_view2);

		continuousPhotoTextView=(TextView) findViewById(R.id.continuous_photo_view);
		continuousPhotoZfyTextView=(TextView) findViewById(R.id.continuous_photo_zfy_view);

		mImageViewCamera = (RotateImageView)findViewById(R.id.preview_camera_image_btn);
		mImageViewFlash = (RotateImageView)findViewById(R.id.preview_camera_flash);
		mImageViewWait = (ImageView)findViewById(R.id.preview_transfer_wait);

		// On every model except JW7127 the transfer button comes from the main layout, and when
		// the platform is 2 its text becomes Start. JW7127 instead binds mButtonTransfer from page
		// view2 further down, so the field gets a value on both paths.
		if (!Build.MODEL.equals("JW7127")) {
			mButtonTransfer = (Button)findViewById(R.id.preview_transfer_btn);
			if (mpu.getPreviewEntity().getPlatform() == 2) {
				mButtonTransfer.setText(getString(R.string.Start));
			}
		}

		mLayoutBottom = (RelativeLayout)findViewById(R.id.preview_video_page_layout);
		// The mobile variant of the zoom bar is used only when Utils.isMobilePhone() is true, the
		// model is none of the five listed strings and Utils.isZW() is false. For example, a phone
		// reporting W08 gets preview_seek_bar.
		if (Utils.isMobilePhone() && !Build.MODEL.equals("JW7127")
				&& !Build.MODEL.equals("ZW01") && !Build.MODEL.equals("W08")
				&& !Build.MODEL.equals("V6-K") && !Build.MODEL.equals("msm8953 for arm64") && !Utils.isZW()) {
			mZoomSeekBar = (SeekBar)findViewById(R.id.preview_seek_bar_mobile);
		} else {
			mZoomSeekBar = (SeekBar)findViewById(R.id.preview_seek_bar);
		}

		// Portrait-oriented screens and the listed models use the second pair of views for
		// transfer and conference text. All other devices use the first pair.
		if(Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A")||Build.MODEL.equals("T7")||Build.MODEL.equals("T8")||Build.MODEL.equals("4G_camera")
				||Build.MODEL.equals("ZW05")||Build.MODEL.equals("len6737t_36_n")||Utils.IS_SCREEN_ORIENTATION_PORTRAIT()){
			mTextViewTransferInfo = (TextView)findViewById(R.id.preview_video_trans_info2);
			confInfoTextView = (TextView)findViewById(R.id.preview_conf_info2);

		}else{
			mTextViewTransferInfo = (TextView)findViewById(R.id.preview_video_trans_info);
			confInfoTextView = (TextView)findViewById(R.id.preview_conf_info);

		}
		defaultConfInfoTV = (TextView)findViewById(R.id.preview_default_conf_info);
		// The pages are inflated with a null root, so they belong to no parent here. They get
		// attached only when an adapter such as zwParamterAdapter shows them.
		LayoutInflater inflater = LayoutInflater.from(this);
		view0 = inflater.inflate(R.layout.preview_page0, null);
		view1 = inflater.inflate(R.layout.preview_page1, null);
		view2 = inflater.inflate(R.layout.preview_page2, null);
		view3 = inflater.inflate(R.layout.preview_page3, null);
		view4 = inflater.inflate(R.layout.preview_page4, null);
		view5 = inflater.inflate(R.layout.preview_page5, null);
		view6 = inflater.inflate(R.layout.preview_page6, null);
		view7 = inflater.inflate(R.layout.preview_page7, null);	
        view8 = inflater.inflate(R.layout.preview_page8, null);

		// Page view7 holds the power-related switches. These fields are public so other classes
		// can read or toggle them.
		powerWifiCheckBox = (SwitchItem) view7.findViewById(R.id.power_wifi_checkbox);
		powerGprsCheckBox = (SwitchItem) view7.findViewById(R.id.power_gprs_checkbox);
		powerBluetoothCheckBox = (SwitchItem) view7.findViewById(R.id.power_bluetooth_checkbox);
		powerGpsCheckBox = (SwitchItem) view7.findViewById(R.id.power_gps_checkbox);
		powerNightCheckBox = (SwitchItem) view7.findViewById(R.id.power_auto_night_checkbox);
		powerOpenNightCheckBox = (SwitchItem) view7.findViewById(R.id.power_night_open_checkbox);
		powerOneKeyCheckBox=(SwitchItem) view7.findViewById(R.id.power_Onekey_power_checkbox);
		
		osdLayoutEdit = (LinearLayout) view5.findViewById(R.id.osd_layout_edit);
		osdViewEdit = (View) view5.findViewById(R.id.osd_view_edit);
		osdCheckBox = (CheckBox) view5.findViewById(R.id.osd_checkbox);
		osdTextCheckBox = (CheckBox) view5.findViewById(R.id.osd_text_checkbox);
		// The checked state is set first and the check mark is then replaced with a transparent
		// drawable, so the box stays checked while drawing no tick.
		osdTextCheckBox.setChecked(true);
		osdTextCheckBox.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));
		osdXSeekBar = (SeekBar) view5.findViewById(R.id.osd_seek_bar_x);
		osdYSeekBar = (SeekBar) view5.findViewById(R.id.osd_seek_bar_y);
		osdEdit = (EditText) view5.findViewById(R.id.osd_edit);
		
		// The rate and frame controls and the resolution item sit on page view0, the same page as
		// frameLayout and two of the disable overlays.
		mRateSeekBarRelative = (SeekBarRelative) view0.findViewById(R.id.preview_rate_seek_bar);
		mFrameSeekBarRelative = (SeekBarRelative) view0.findViewById(R.id.preview_frame_seek_bar);
		itemResolution = (ClickItem) view0.findViewById(R.id.click_item_resolution);
		mAdvanced = (Button) view0.findViewById(R.id.advanced_button_preview_page0);
		
		itemOSDType = (ClickItem) view5.findViewById(R.id.click_item_photo_osd);
		itemOSD = (ClickItem) view5.findViewById(R.id.click_item_osd);
		itemOSDRender = (ClickItem) view5.findViewById(R.id.click_item_render_osd);		
		
		// Page view6 carries the external camera type, resolution, fps and exposure mode, plus two
		// seek-bar groups for exposure time and gain. Each group is a bar with a current-value
		// label and a range label, wrapped in its own layout.
		itemExtcamType = (ClickItem) view6.findViewById(R.id.extcam_click_item_type);
		itemExtcamResolution = (ClickItem) view6.findViewById(R.id.extcam_click_item_resolution);
		itemExtcamFps = (ClickItem) view6.findViewById(R.id.extcam_click_item_fps);
		itemExtcamExposureMode = (ClickItem) view6.findViewById(R.id.extcam_click_item_exposure_mode);
		exposureTimeBar = (SeekBar) view6.findViewById(R.id.exposure_time_seek_bar);
		exposureTimeCurText = (TextView) view6.findViewById(R.id.exposure_time_current);
		exposureTimeRangeText = (TextView) view6.findViewById(R.id.exposure_time_range);
		gainBar = (SeekBar) view6.findViewById(R.id.exposure_gain_seek_bar);
		gainCurText = (TextView) view6.findViewById(R.id.exposure_gain_current);
		gainRangeText = (TextView) view6.findViewById(R.id.exposure_gain_range);
		exposureTimeLayout = (LinearLayout) view6.findViewById(R.id.exposure_time_layout);
		gainLayout = (LinearLayout) view6.findViewById(R.id.exposure_gain_layout);

		// Page view4 holds the audio recorder checkboxes for the external camera and the Wi-Fi
		// IPC, along with their layouts and the Bluetooth audio switch.
		extcamAudioCheckBox = (CheckBox) view4.findViewById(R.id.extcam_audio_recorder_checkbox);
		wifiIPCAudioCheckBox = (CheckBox) view4.findViewById(R.id.wifiIPC_audio_recorder_checkbox);
		extcamAudioLayout = (LinearLayout) view4.findViewById(R.id.extcam_audio_recorder_checkbox_layout);
		wifiIPCAudioLayout = (LinearLayout) view4.findViewById(R.id.wifiIPC_audio_recorder_checkbox_layout);
		switchItemAudioViaBT = (SwitchItem) view4.findViewById(R.id.switch_item_audio_via_bluetooth);
		itemEncoder = (ClickItem) view4.findViewById(R.id.click_item_encoder);
		itemChannelNumber = (ClickItem) view4.findViewById(R.id.click_item_channel_number);
		itemBitrate = (ClickItem) view4.findViewById(R.id.click_item_bitrate);
		frameLayout = (FrameLayout) view0.findViewById(R.id.preview_frame_layout);

		// This must come after itemBitrate, itemEncoder, itemChannelNumber and frameLayout are
		// bound, because it hides all four on this model.
		if (Build.MODEL.equals("len6737t_36_n")) {
			itemBitrate.setVisibility(View.GONE);
			itemEncoder.setVisibility(View.GONE);
			itemChannelNumber.setVisibility(View.GONE);
			frameLayout.setVisibility(View.GONE);
		}

		aecEnable = (CheckBox) view4.findViewById(R.id.aec_enable);
		aecModeBar = (SeekBar) view4.findViewById(R.id.aec_seek_bar_level);
		aecDelayBar = (SeekBar) view4.findViewById(R.id.aec_seek_bar_delay);
		aecModeText = (TextView) view4.findViewById(R.id.aec_level_text);
		aecDelayText = (TextView) view4.findViewById(R.id.aec_delay_text);
		
		VideoPreviewUI.getInstance(this).initAboutAgc(view4);
		
		mCameraList = (ListView) view2.findViewById(R.id.preview_camera_select);
		itemFormat = (ClickItem) view3.findViewById(R.id.click_item_format);
		itemColor = (ClickItem) view3.findViewById(R.id.click_item_color);
		itemCamera = (ClickItem) view2.findViewById(R.id.clickItem_camera);
		itemCameraRotate = (ClickItem)view2.findViewById(R.id.clickItem_camera_rotate);
		itemRender=(ClickItem)  view3.findViewById(R.id.click_item_render_format);
		
		switchItemComparison = (SwitchItem) view1.findViewById(R.id.switch_item_face_comparison);
		switchItemRecognit = (SwitchItem) view1.findViewById(R.id.switch_item_face_recognit);
		switchItemFaceList = (SwitchItem) view1.findViewById(R.id.switch_item_face_list);
		switchItemFaceSave = (SwitchItem) view1.findViewById(R.id.switch_item_face_save);
		
		// The resolution overlay and the frame overlay are both on view0, next to the resolution
		// item and frameLayout they sit over.
		disableViewVideo = (View)view0.findViewById(R.id.disable_View0);
		disableViewCamera = (View)view2.findViewById(R.id.disable_View2);
		disableViewAudio = (View)view4.findViewById(R.id.disable_View3);
		disableViewExtCam = (View)view6.findViewById(R.id.disable_View_ExtCam);
		disableFrameLayoutView = (View)view0.findViewById(R.id.disable_frame_view);
		disableResolutionView = (View)view0.findViewById(R.id.disable_resolution_view);

		// The adapter is created even though the list stays empty in initView.
		views = new ArrayList<View>();
	    mAdapter = new ViewPagerAdapter(views);
		
	    batteryText = (TextView)findViewById(R.id.battery);
        batteryImage = (ImageView)findViewById(R.id.battery_image);
        batteryImage2 = (ImageView)findViewById(R.id.battery_image2);
        
        sdcardImage = (ImageView)findViewById(R.id.sdcard_image);
        
        wifiImage    	=(ImageView)findViewById(R.id.wifi_image);
		m4GText = (TextView)findViewById(R.id.m4G_text);
		m4GImage =(ImageView)findViewById(R.id.m4G_image);
		resolutionView = (TextView)findViewById(R.id.resolution_view);
		gpsImage	 	=(ImageView)findViewById(R.id.gps_image);
		startTransmissionImage	=(ImageView)findViewById(R.id.start_transmission_image);
		loginSuccessImage 	=(ImageView)findViewById(R.id.login_success_image);
		relativeLayout = (RelativeLayout)findViewById(R.id.all_parent);
		relativeLayout2 = (RelativeLayout)findViewById(R.id.bottom_parent);
		remainTimeView = (TextView)findViewById(R.id.remainTime_view);
		seekbarNumberView = (TextView)findViewById(R.id.seekbar_number_view);
		
		onvifUrlText = (TextView)findViewById(R.id.onvif_url_id);

		// DSJ-LVGL1 raises the conference text and the transfer text by different amounts (160 and
		// 140), so the two lines do not overlap.
		if (Build.MODEL.equals("DSJ-LVGL1")){
			Utils.setViewMargin(confInfoTextView, 0, 0, 0, 160);
			Utils.setViewMargin(mTextViewTransferInfo, 0, 0, 0, 140);
		}
		
		if (Build.MODEL.equals("instk8735_6ttb_c")) {
			mImageViewFlash.setVisibility(View.GONE);
		}
		
		// On V6-K the record view, audio view and continuous-photo text get the same 30 by 90 dp
		// size. Their three rotate layouts get orientation 360, the flash button is hidden and the
		// transfer text gets a margin of 30.
		if (Build.MODEL.equals("V6-K")) {
			Utils.changeViewSize(recordView, DensityUtil.dip2px(this, 30), DensityUtil.dip2px(this, 90));
			Utils.changeViewSize(audioView, DensityUtil.dip2px(this, 30), DensityUtil.dip2px(this, 90));
			Utils.changeViewSize(continuousPhotoTextView, DensityUtil.dip2px(this, 30), DensityUtil.dip2px(this, 90));
			RotateLayout layout0 = (RotateLayout)findViewById(R.id.record_view_rotate_layout);
			RotateLayout layout1 = (RotateLayout)findViewById(R.id.audio_view_rotate_layout);
			RotateLayout layout2 = (RotateLayout)findViewById(R.id.continuousphoto_view_rotate_layout);
			layout0.setOrientation(360);
			layout1.setOrientation(360);
			layout2.setOrientation(360);
			mImageViewFlash.setVisibility(View.GONE);
			Utils.setViewMargin(mTextViewTransferInfo, 0, 0, 0, 30);
		}
		// This relies on mZoomSeekBar and itemCameraRotate being bound earlier in this method.
		if (Build.MODEL.equals("DX03")) {
			mImageViewFlash.setVisibility(View.GONE);
			mZoomSeekBar.setVisibility(View.GONE);
			itemCameraRotate.setVisibility(View.GONE);
		}
		if (Build.MODEL.equals("DSJ-BFTD1")) {
			Utils.changeViewSize(recordView, RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 100));
			Utils.changeViewSize(audioView, RelativeLayout.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(this, 100));
			
		}
		
		// This block runs for model ZW01 or whenever Utils.isZW() is true. It shows the menu,
		// photo and setting buttons and hides the SD card image and the zoom number. The layout
		// values are then chosen by Utils.isZW(): ZW01 on its own gets the smaller offsets and the
		// plain icons.
		if(Build.MODEL.equals("ZW01")||Utils.isZW()){
			mMenu = (ImageView)findViewById(R.id.preview_menu);
			mTakephoto = (ImageView)findViewById(R.id.preview_takephoto);
			mSetting = (ImageView)findViewById(R.id.preview_setting);
			previewResolutionZw = (TextView)findViewById(R.id.preview_resolution_zw);
			prevewSeekbarZw = (TextView)findViewById(R.id.preview_seekbar_number_zw);
			previewStorageZw = (TextView)findViewById(R.id.preview_storage_zw);
			settingTextView = (TextView)findViewById(R.id.setting_view);
			menuTextView = (TextView)findViewById(R.id.menu_view);
			mPreviewTextView = (TextView)findViewById(R.id.preview_view);
			mGPSTextView = (TextView)findViewById(R.id.gps_view);
			mSeekbarSubtract = (ImageView)findViewById(R.id.seekbar_subtract);
			mSeekbarAppend = (ImageView)findViewById(R.id.seekbar_append);
			mMenu.setVisibility(View.VISIBLE);
			mTakephoto.setVisibility(View.VISIBLE);
			mSetting.setVisibility(View.VISIBLE);
			previewResolutionZw.setVisibility(View.VISIBLE);
			previewStorageZw.setVisibility(View.VISIBLE);

			sdcardImage.setVisibility(View.GONE);
			seekbarNumberView.setVisibility(View.GONE);

			// A topMargin set directly in LayoutParams is in pixels, not dp. It is 165 by default
			// and becomes 224, with a left margin of 37, when Utils.isZW() is true.
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,DensityUtil.dip2px(this,30));
			params.topMargin=165;
			if(Utils.isZW()){
				prevewSeekbarZw.setVisibility(View.VISIBLE);
				settingTextView.setVisibility(View.VISIBLE);
				menuTextView.setVisibility(View.VISIBLE);
				mPreviewTextView.setVisibility(View.VISIBLE);
				mGPSTextView.setVisibility(View.VISIBLE);
				mSeekbarAppend.setVisibility(View.VISIBLE);
				mSeekbarSubtract.setVisibility(View.VISIBLE);
				itemCameraRotate.setVisibility(View.GONE);
				params.topMargin=224;
				params.leftMargin=37;
				RelativeLayout.LayoutParams params5 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,DensityUtil.dip2px(this,30));
				params5.topMargin=224;
				prevewSeekbarZw.setLayoutParams(params5);

				RotateLayout layout0 = (RotateLayout)findViewById(R.id.record_view_rotate_layout);
				RotateLayout layout1 = (RotateLayout)findViewById(R.id.audio_view_rotate_layout);
				layout0.setTranslationY(17);
				layout1.setTranslationY(17);
			}

			// This is applied only after the isZW branch has possibly replaced the margins, so
			// previewResolutionZw gets either 165 or 224 at the top.
			previewResolutionZw.setLayoutParams(params);

			// The storage label uses the same top rule as the resolution label, 165 or 224 pixels,
			// with a fixed left margin of 197.
			RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,DensityUtil.dip2px(this,30));
			params2.topMargin=165;
			if(Utils.isZW()) params2.topMargin=224;

			params2.leftMargin=197;
			previewStorageZw.setLayoutParams(params2);

			// Both battery images receive the same LayoutParams instance, sized 12 by 18 dp.
			LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(DensityUtil.dip2px(this,12),DensityUtil.dip2px(this,18));
			batteryImage.setLayoutParams(params3);
			batteryImage2.setLayoutParams(params3);

			LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(DensityUtil.dip2px(this,18),DensityUtil.dip2px(this,25));
			loginSuccessImage.setLayoutParams(params4);  
			wifiImage.setLayoutParams(params4);  
			gpsImage.setLayoutParams(params4);  
			Utils.setViewMargin(mMenu, 10, 0, 0, 10);
			Utils.setViewMargin(mTakephoto, 80, 0, 0, 10);
			Utils.setViewMargin(mSetting, 0, 10, 0, 10);
			Utils.setViewMargin(loginSuccessImage, 0, 0, 5, 0);
			Utils.setViewMargin(wifiImage, 2, 0, 3, 0);
			Utils.setViewMargin(gpsImage, 2, 0, 3, 0);
			Utils.setViewMargin(m4GText, 2, 0, 2, 0);
			Utils.setViewMargin(m4GImage, 2, 3, 2, 0);
			Utils.setViewMargin(batteryImage, 2, 0, 5, 0);
			Utils.setViewMargin(batteryImage2, 2, 0, 5, 0);
			Utils.setViewMargin(batteryText, 0, 0, 3, 0);

			// On isZW devices the three buttons get different icons and a fixed size in pixels.
			// The setting and menu buttons become 22 by 22 and the photo button 50 by 50.
			if(Utils.isZW()){
				mTakephoto.setBackgroundResource(R.drawable.zwtakephoto);
				mSetting.setBackgroundResource(R.drawable.set);
				mMenu.setBackgroundResource(R.drawable.zwmenu);
				// The existing params are edited and set back, not replaced, so the rule values
				// already in them are kept while only width and height change.
				ViewGroup.LayoutParams params6 = (ViewGroup.LayoutParams)mSetting.getLayoutParams();
				params6.width = 22;   
				params6.height = 22;  
				mSetting.setLayoutParams(params6);
                ViewGroup.LayoutParams params7 = (ViewGroup.LayoutParams)mMenu.getLayoutParams();
				params7.width = 22;   
				params7.height = 22;  
				mMenu.setLayoutParams(params7);
				ViewGroup.LayoutParams params8 = (ViewGroup.LayoutParams)mTakephoto.getLayoutParams();
				params8.width = 50;   
				params8.height = 50;  
				mTakephoto.setLayoutParams(params8);
				// These two calls repeat the earlier margin calls for the photo and setting
				// buttons with new values, 30 and 46 in place of 10 and 10. Because they come
				// later, these values win on isZW devices.
				Utils.setViewMargin(mTakephoto, 80, 0, 0, 30);
				Utils.setViewMargin(mSetting, 0, 46, 0, 10);
			}else{
				mTakephoto.setBackgroundResource(R.drawable.takephoto);
				mSetting.setBackgroundResource(R.drawable.setting);
				mMenu.setBackgroundResource(R.drawable.menu);
			}
		}
		// On TW8 only the width of the record rotate layout changes, to 105 dp. Its height keeps
		// whatever the layout set.
		if (Build.MODEL.equals("TW8")) {
			RotateLayout layout0 = (RotateLayout)findViewById(R.id.record_view_rotate_layout);
			ViewGroup.LayoutParams params = layout0.getLayoutParams();
			params.width = DensityUtil.dip2px(this, 105);  
			layout0.setLayoutParams(params);
		}

		// JW7127 hides the camera item, rebinds mButtonTransfer to a login button on page view2
		// and makes that login view visible. It then builds the two-level settings pager.
		if (Build.MODEL.equals("JW7127")) {
			itemCamera.setVisibility(View.GONE);
			Utils.setViewMargin(disableViewCamera, 0, 0, DensityUtil.dip2px(this, 51), 0);
			mButtonTransfer = (Button) view2.findViewById(R.id.zw_login_button);
			zwLoginView = view2.findViewById(R.id.zw_login_view);
			zwLoginView.setVisibility(View.VISIBLE);
			mButtonTransfer.setVisibility(View.VISIBLE);
			//专网ZW用到的控件
			zwPreivewLayout = inflater.inflate(R.layout.zw_setting_layout, null);
			zwviews = new ArrayList<View>();
			zwParamterviews = new ArrayList<View>();
		    zwAdapter = new ViewPagerAdapter(zwviews) ;
		    zwParamterAdapter = new ViewPagerAdapter(zwParamterviews) ;
		   
		    zWsetting = (Button) findViewById(R.id.zw_setting);
			zWtakephoto = (Button) findViewById(R.id.zw_takephoto);
			zWrecord = (Button) findViewById(R.id.zw_record);
			zwViewPager = (ViewPager) zwPreivewLayout.findViewById(R.id.zw_viewpage);
			zwPTTdown  = (ImageView) findViewById(R.id.zw_ptt_down_image);
			zWsetting.setVisibility(View.VISIBLE);
			zWtakephoto.setVisibility(View.VISIBLE);
			zWrecord.setVisibility(View.VISIBLE);
			zwSystemSetting = ((TextView) zwPreivewLayout.findViewById(R.id.zw_system_setting));
			zwParamterSetting = ((TextView) zwPreivewLayout.findViewById(R.id.zw_parameter_setting));
			
			// The size is given in dp, but the padding of 200 and 60 is in raw pixels.
			LinearLayout.LayoutParams params8 = new LinearLayout.LayoutParams(DensityUtil.dip2px(this,400),DensityUtil.dip2px(this,300));
			zwPreivewLayout.setLayoutParams(params8);
			zwPreivewLayout.setPadding(200, 60, 0, 0);
			// The alpha is 175 of 255, which leaves the pager background partly see-through over
			// the preview. The inner parameter pager gets the same value.
			zwViewPager.getBackground().setAlpha(175);
			recordView2.setBackgroundColor(Color.TRANSPARENT);
			systemSettingView = inflater.inflate(R.layout.zw_systemsetting_layout, null);
			parameterSettingView = inflater.inflate(R.layout.zw_paramtersetting_layout, null);
			zwLogin =(TextView) systemSettingView.findViewById(R.id.zw_Login);
			zwSyncUpload = (TextView) systemSettingView.findViewById(R.id.zw_SyncUpload);
			zwLocation =(TextView) systemSettingView.findViewById(R.id.zw_Local);
			zwAuth = (TextView) systemSettingView.findViewById(R.id.zw_Authentication);
			zwChat = (TextView) systemSettingView.findViewById(R.id.zw_ChatTitle);
			zwSetting = (TextView) systemSettingView.findViewById(R.id.zw_Settings);
			zwCamera = (TextView) parameterSettingView.findViewById(R.id.zw_camera_setting);
			zwExtcam = (TextView) parameterSettingView.findViewById(R.id.zw_Extcam_setting);
			zwVideo = (TextView) parameterSettingView.findViewById(R.id.zw_video_setting);
			zwAudio = (TextView) parameterSettingView.findViewById(R.id.zw_audio_setting);
			zwOsd = (TextView) parameterSettingView.findViewById(R.id.zw_osd_setting);
			zwScrollView = (HorizontalScrollView) parameterSettingView.findViewById(R.id.zw_scrollview_layout);
			zwParamterViewPager = (ViewPager)  parameterSettingView.findViewById(R.id.zw_paramter_viewpage);
			zwParamterViewPager.getBackground().setAlpha(175);
			// Adding system first and parameter second makes them pages 0 and 1, which is what the
			// highlight listener below tests for.
			zwviews.add(systemSettingView);
			zwviews.add(parameterSettingView);
			zwViewPager.setAdapter(zwAdapter);
			// These two lists must stay index-aligned: camera goes with view2, video with view0,
			// audio with view4 and OSD with view5. Adding or reordering one without the other
			// makes changeZW625PointColor and the scroll logic point at the wrong tab.
			zwParamterviews.add(view2);
			zwParamterviews.add(view0);
			zwParamterviews.add(view4);
			zwParamterviews.add(view5);
			zwTotalTextViews.add(zwCamera);
			zwTotalTextViews.add(zwVideo);
			zwTotalTextViews.add(zwAudio);
			zwTotalTextViews.add(zwOsd);
			zwParamterViewPager.setAdapter(zwParamterAdapter);
			// The page arriving in onPageScrolled is the leftmost visible page. While the user
			// drags from page 0 toward page 1, the system tab stays highlighted until page 1
			// settles fully in place.
			zwViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int arg0) {
					
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					if(arg0==0)
					{
						// The colour must be set before setAlpha, because setBackgroundColor
						// installs the drawable that getBackground() then returns. The tab that is
						// not selected becomes transparent.
						zwSystemSetting.setBackgroundColor(Color.parseColor("#00BFFF"));
						zwSystemSetting.getBackground().setAlpha(175);
						zwParamterSetting.setBackgroundColor(Color.TRANSPARENT);
					}
					else if(arg0==1)
					{
						zwSystemSetting.setBackgroundColor(Color.TRANSPARENT);
						zwParamterSetting.setBackgroundColor(Color.parseColor("#00BFFF"));
						zwParamterSetting.getBackground().setAlpha(175);
					}
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});
			// This keeps the horizontal tab strip following the parameter pages as the user
			// swipes.
			zwParamterViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
				
				@Override
				public void onPageSelected(int arg0) {
					
				}
				
				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {
					// The tab strip scrolls fully left at page 1 and fully right at size()-2. If
					// zwTotalTextViews holds only the four tabs added above, size()-2 is 2, so the
					// audio page scrolls it right while the camera and OSD pages leave it where it
					// is.
					changeZW625PointColor(arg0);
					if(arg0==1) zwScrollView.fullScroll(View.FOCUS_LEFT);
					else if(arg0==zwTotalTextViews.size()-2) zwScrollView.fullScroll(View.FOCUS_RIGHT);
				}
				
				@Override
				public void onPageScrollStateChanged(int arg0) {
					
				}
			});
			
		}

		// Page view8 holds the gas threshold fields. They are bound and filled on every model,
		// after any JW7127 setup.
		oxygenmin = (EditText)view8.findViewById(R.id.edit_oxygenmin);
		oxygenmax = (EditText)view8.findViewById(R.id.edit_oxygenmax);
		methanemin= (EditText)view8.findViewById(R.id.edit_methanemin);
		methanemax= (EditText)view8.findViewById(R.id.edit_methanemax);
		carbonMonoxidemin= (EditText)view8.findViewById(R.id.edit_carbonMonoxidemin);
		carbonMonoxidemax= (EditText)view8.findViewById(R.id.edit_carbonMonoxidemax);
		// Appending an empty string turns each stored number into the field text; a stored 19, for
		// example, shows as "19".
		oxygenmin.setText(mpu.getPreviewEntity().getOxygenmin()+"");
		oxygenmax.setText(mpu.getPreviewEntity().getOxygenmax()+"");
		methanemin.setText(mpu.getPreviewEntity().getMethanemin()+"");
		methanemax.setText(mpu.getPreviewEntity().getMethanemax()+"");
		carbonMonoxidemin.setText(mpu.getPreviewEntity().getCarbonMonoxidemin()+"");
		carbonMonoxidemax.setText(mpu.getPreviewEntity().getCarbonMonoxidemmax()+"");
		// Edits to the min fields and the max fields go through text watchers. Only the max fields
		// also commit on the keyboard Done action below.
		oxygenmin.addTextChangedListener(oxygenminwatcher);
	    oxygenmax.addTextChangedListener(oxygenmaxwatcher);
	    // Other keyboard actions return false, so default handling still runs for them. Done
	    // returns true whether or not the value was stored.
	    oxygenmax.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE){
					// A blank or whitespace-only min field counts as 0. The value is parsed as a
					// long and then cast to int.
					int min = !oxygenmin.getText().toString().trim().equals("")? (int) Long.parseLong(oxygenmin.getText().toString().trim()):0;
					int max = Integer.parseInt(oxygenmax.getText().toString().trim());
					// The max must be strictly greater than the min. With min 19, a max of 19
					// shows the ShouldOverMin toast and nothing is stored, while a max of 23 is
					// saved and the keyboard closes.
					if(max<=min) MPUToast.makeText(VideoPreviewActivity.this, getString(R.string.ShouldOverMin), Toast.LENGTH_SHORT).show();
					else{
						mpu.getPreviewEntity().setOxygenmax(max);
						// The keyboard closes only on a successful save, so after the toast the
						// user can keep editing.
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(oxygenmax.getWindowToken(), 0);
					}
					return true;
					}
				return false;
			}
		});
	    
	    methanemin.addTextChangedListener(methaneminwatcher);
	    methanemax.addTextChangedListener(methanemaxwatcher);
	    // Same Done handling as oxygen, using the methane fields and setMethanemax. Blank methane
	    // min counts as 0.
	    methanemax.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE){
					int min = !methanemin.getText().toString().trim().equals("")? (int) Long.parseLong(methanemin.getText().toString().trim()):0;
					int max = Integer.parseInt(methanemax.getText().toString().trim());
					if(max<=min) MPUToast.makeText(VideoPreviewActivity.this, getString(R.string.ShouldOverMin), Toast.LENGTH_SHORT).show();
					else{
						mpu.getPreviewEntity().setMethanemax(max);
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(methanemax.getWindowToken(), 0);
					}
					
					return true;
					}
				return false;
			}
		});
	    
	    carbonMonoxidemin.addTextChangedListener(carbonMonoxideminwatcher);
	    carbonMonoxidemax.addTextChangedListener(carbonMonoxidemaxwatcher);
	    // Same Done handling again, storing through setCarbonMonoxidemmax.
	    carbonMonoxidemax.setOnEditorActionListener(new TextView.OnEditorActionListener() {
			
			@Override
			public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
				if (actionId == EditorInfo.IME_ACTION_DONE){
					int min = !carbonMonoxidemin.getText().toString().trim().equals("")? (int) Long.parseLong(carbonMonoxidemin.getText().toString().trim()):0;
					int max = Integer.parseInt(carbonMonoxidemax.getText().toString().trim());
					if(max<=min) MPUToast.makeText(VideoPreviewActivity.this, getString(R.string.ShouldOverMin), Toast.LENGTH_SHORT).show();
					else{
						mpu.getPreviewEntity().setCarbonMonoxidemmax(max);
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						imm.hideSoftInputFromWindow(carbonMonoxidemax.getWindowToken(), 0);
					}
					return true;
					}
				return false;
			}
		});
	    
	    // The SurfaceView is always bound, but the callback is attached only on devices where
	    // Utils.isMI5AndMIUIV9() is true.
	    surface = (SurfaceView) findViewById(R.id.surface);
	    // The callback does nothing but log each surface lifecycle event at error level under the
	    // tag VideoPreviewActivity.
	    if (Utils.isMI5AndMIUIV9()) {
	    	surface.getHolder().addCallback(new SurfaceHolder.Callback() {

				@Override
				public void surfaceDestroyed(SurfaceHolder arg0) {
					Log.e("VideoPreviewActivity", "surfaceDestroyed");
				}

				@Override
				public void surfaceCreated(SurfaceHolder arg0) {
					Log.e("VideoPreviewActivity", "surfaceCreated");
				}

				@Override
				public void surfaceChanged(SurfaceHolder arg0, int arg1, int arg2, int arg3) {
					Log.e("VideoPreviewActivity", "surfaceChanged");
				}
			});
		}
	}
}
