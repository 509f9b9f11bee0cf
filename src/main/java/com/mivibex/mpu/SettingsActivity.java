/*
 * Builds the app's settings screen. It binds click rows and switch rows from the layout and shows
 * or hides them by device model string and auth type. It fills them from the application's preview
 * entity, server parameters and face parameters, and writes each change back to those same shared
 * objects. Click rows open sub-screens through ItemClick, and switch rows go through
 * SwitchItemCheckedChange, which matches rows by view id. onCreate binds everything once, onResume
 * refreshes the value texts, and two broadcast receivers refresh the device and face rows. On one
 * model, key releases move a highlight over rows 1 to 11, and btnAction runs the highlighted row.
 */
package com.mivibex.mpu;

import android.app.FragmentManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.mivibex.bill.AuthEntity;
import com.mivibex.common.ContinuousPhoto;
import com.mivibex.common.HyteraMPUParameter;
import com.mivibex.common.MPULanguage;
import com.mivibex.common.MPUToast;
import com.mivibex.common.NetworkStatsHelper;
import com.mivibex.common.Utils;
import com.mivibex.common.VersionUtil;
import com.mivibex.control.ScreenControl;
import com.mivibex.dialog.DialogBroadCast;
import com.mivibex.fragment.BackActionBarFragment;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.storage.FaceOutStorageActivity;
import com.mivibex.view.ClickItem;
import com.mivibex.view.SwitchItem;

public class SettingsActivity extends BaseActivity{

	private LinearLayout layoutFace;
	private LinearLayout switchSetLayout;
	private RelativeLayout slayout;
	
	private ClickItem mLanClickItem;
	private ClickItem mDeviceInfo;
	private ClickItem mStorageInfo;
	private SwitchItem mScreenSwitch;
	private SwitchItem mStartSwitch;
	private SwitchItem mSwitchFloat;
	private SwitchItem mOpenGPS;
	private SwitchItem mBaseStation;
	private ClickItem mGpsSet;
	private SwitchItem mAutoLogin;
	private SwitchItem mAutoVideo;
	private SwitchItem mPrerecordSwitch;
	private SwitchItem mExtendRecordSwitch;
	private SwitchItem mAutoExtendRecordSwitch;
	private SwitchItem mCoverOldVideo;
	private SwitchItem mContinuousPhoto;
	private SwitchItem mBurstShotMode;
	private SwitchItem mQuietMode;
	private SwitchItem mDiscern_face;
	private SwitchItem mLockScreen;
    private SwitchItem mPreviewPopWindow;
    private SwitchItem mSystemPreview;
	private SwitchItem mFileEncryption;
	private SwitchItem mFlowStatistics;
	private ClickItem mPhotoItem;
	private ClickItem mControlSize;
	private ClickItem mSizeItem;
	private ClickItem mFrameItem;
	private ClickItem mThreshold;
	private ClickItem mFaceStorage;
	private ClickItem mVersionItem;
	private ClickItem mFactoryItem;
	private ClickItem mFaceOutStorage;
	private ClickItem mFaceSetting;
	private ClickItem mPlatformItem;
	private ClickItem mInfraredItem;
	private View infraredViewLine;
	private ClickItem mVoiceItem;
	private View voiceViewLine;
	private ClickItem mAboutDeviceItem;
	private ClickItem mWiFiSettings;
	private View deviceViewLine;
	private View versionViewLine;
	private View viewAutoSync;
	private View viewAutoExtendRecord;
	private View viewContinuousPhoto;
	private View viewBurstShot;
	private View viewQuietMode;
	private View viewWindow;

	/**
	 * Static, so it is shared by every instance of this screen. Only scrollToBottom's posted
	 * runnable writes it: the content height minus the viewport height, clamped at zero.
	 */
	private static int offset = 0;

	private BackActionBarFragment actionBarFragment;
	private FragmentManager manager;
	/**
	 * Request code that ChooseImage passes to the picker and that onActivityResult checks to tell
	 * the picked face image apart from other results.
	 */
	private static final int RESULT_PATH = 11; // 选择图片请求码
	/**
	 * Decides whether a GPS switch change opens the system location settings. Code that sets the
	 * GPS switch itself clears this first. If that setContent reaches the listener, the listener
	 * then records the state without launching settings, and it sets the flag back to true
	 * afterwards.
	 */
	private boolean bCreateGPS = true;

	private MPUApplication mpu;
	
	/**
	 * Registered in onCreate for the "device_name_modify" action and unregistered in onDestroy.
	 * Each such broadcast rebuilds the name/ID text of the device row.
	 */
	private BroadcastReceiver receiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			setDeviceDate();
		}
		
	};
	
	/**
	 * Reads the action from the "DialogBroadCast" string extra rather than from the intent action.
	 * An auth broadcast re-runs the face-settings visibility rule. On one model, a prerecord open
	 * or close broadcast resyncs the prerecord switch from the preview entity. Both branches read
	 * the same stored flag, so the switch shows whatever was saved.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getStringExtra("DialogBroadCast");
			if("mpu.server.auth".equals(action)){
				permissionIMEI();
			} 
			if(android.os.Build.MODEL.equals("msm8953 for arm64")){
				if("prerecord_open".equals(action)){
					mPrerecordSwitch.setContent(mpu.getPreviewEntity().isPreRecord());
				} else if("prerecord_close".equals(action)){
					mPrerecordSwitch.setContent(mpu.getPreviewEntity().isPreRecord());
				}
			}
		}
	};
			
	/**
	 * MPULanguage.LanguageSet runs before setContentView, so whatever it configures is in place
	 * when the layout inflates. initView must run before initDate, because initDate uses the
	 * fields that initView binds. The scroll view is bound here so that key navigation can scroll
	 * it later.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MPULanguage.LanguageSet(this);
		setContentView(R.layout.settings_activity);
		// Both receivers registered here are unregistered in onDestroy, so this screen owns them
		// only while it exists.
		DialogBroadCast.registerBoradcastReceiver(this, mBroadcastReceiver);
		IntentFilter intentFilter = new IntentFilter("device_name_modify");
		registerReceiver(receiver,  intentFilter);
		manager = getFragmentManager();
		// The action bar fragment is looked up by id inside the inflated layout, so this lookup
		// only works after setContentView.
		actionBarFragment = (BackActionBarFragment) manager.findFragmentById(R.id.set_action_bar_11);
		actionBarFragment.setTitle(getString(R.string.Settings));
		sllview = (ScrollView) findViewById(R.id.scrollView1);
		initView();
		
		initDate();
		// Only on this model does the screen start with row 1 highlighted for key navigation.
		// onKeyUp checks the same model string.
		if(android.os.Build.MODEL.equals("len6737t_36_n")){
			initAction();
		}
	}
	
	/**
	 * Binds every row and applies visibility rules per model and per auth state. Blocks run in
	 * order and a later setVisibility overrides an earlier one for the same view. For example,
	 * burst shot can be made visible by the isOurZFY branch and then hidden again by the final
	 * model check.
	 */
	private void initView() {
        // mpu is needed right away by the auth-type check below. initDate assigns the same
        // application object again.
        mpu = ((MPUApplication) getApplication());
		if(android.os.Build.MODEL.equals("DSJ-HIKN1A1/32G/GLE")){
			getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		}
		mFaceSetting = (ClickItem) findViewById(R.id.clickItem_set_Face);
		mLanClickItem = (ClickItem) findViewById(R.id.clickItem_set_lan);
		mDeviceInfo = (ClickItem) findViewById(R.id.clickItem_set_mpu_info);
		mPhotoItem = (ClickItem) findViewById(R.id.clickItem_set_Continuous_Capture_Modes);
		mControlSize = (ClickItem) findViewById(R.id.clickItem_set_control_size);
		mStorageInfo = (ClickItem) findViewById(R.id.clickItem_set_storage_time);
		mGpsSet = (ClickItem) findViewById(R.id.clickItem_set_gps_parameter);
		mScreenSwitch = (SwitchItem) findViewById(R.id.clickItem_set_switch_screen);
		mStartSwitch = (SwitchItem) findViewById(R.id.clickItem_set_auto_start);
		mSwitchFloat = (SwitchItem) findViewById(R.id.clickItem_set_float_win); 
		mOpenGPS = (SwitchItem) findViewById(R.id.clickItem_set_gps);
		mBaseStation = (SwitchItem) findViewById(R.id.clickItem_set_base_station);
		mAutoLogin = (SwitchItem) findViewById(R.id.clickItem_set_auto_login);
		mAutoVideo = (SwitchItem) findViewById(R.id.clickItem_set_video);
		mCoverOldVideo = (SwitchItem)findViewById(R.id.cover_old_video);
		mPrerecordSwitch = (SwitchItem)findViewById(R.id.switch_item_prerecord);
		mExtendRecordSwitch = (SwitchItem)findViewById(R.id.switch_item_extendrecord);
		mAutoExtendRecordSwitch = (SwitchItem)findViewById(R.id.switch_item_auto_extendrecord);
		mContinuousPhoto = (SwitchItem)findViewById(R.id.switch_item_continuous_photo);
		mBurstShotMode = (SwitchItem)findViewById(R.id.switch_item_burst_shot);
        mQuietMode = (SwitchItem)findViewById(R.id.switch_item_quiet_mode);
        mLockScreen = (SwitchItem)findViewById(R.id.switch_item_lockscreen);
		mDiscern_face = (SwitchItem) findViewById(R.id.switch_item_discern_face);
		mPreviewPopWindow = (SwitchItem) findViewById(R.id.switch_item_preview_pop_windown);
		mSystemPreview = (SwitchItem) findViewById(R.id.switch_item_system_preview);
		mFileEncryption = (SwitchItem) findViewById(R.id.switch_item_file_encryption);
		mFlowStatistics = (SwitchItem) findViewById(R.id.switch_item_flow_statistics);
		// The face-recognition switch appears only when the auth type equals AUTH_TYPE_IMEI.
		if(!mpu.getAuthEntity().getAuthType().equals(AuthEntity.AUTH_TYPE_IMEI)){
			mDiscern_face.setVisibility(View.GONE);
		}else{
			mDiscern_face.setVisibility(View.VISIBLE);
		}
		if(Utils.isTW()){
			mPhotoItem.setVisibility(View.VISIBLE);
		}else {
			mPhotoItem.setVisibility(View.GONE);
		}
        if(Utils.isZW()){
            mScreenSwitch.setVisibility(View.GONE);
            mPreviewPopWindow.setVisibility(View.GONE);
        }
		viewAutoSync = findViewById(R.id.auto_sync_view);
		viewAutoExtendRecord = findViewById(R.id.view_auto_extendrecord);
		viewContinuousPhoto = findViewById(R.id.continuous_photo_view);
		viewBurstShot = findViewById(R.id.burst_shot_view);
		viewQuietMode = findViewById(R.id.quiet_mode_view);
		mFrameItem = (ClickItem) findViewById(R.id.clickItem_face_frame);
		mSizeItem = (ClickItem) findViewById(R.id.clickItem_face_size);
		mThreshold = (ClickItem) findViewById(R.id.clickItem_face_threshold);
		mFaceStorage = (ClickItem) findViewById(R.id.clickItem_face_storage);
		mFaceOutStorage = (ClickItem) findViewById(R.id.clickItem_face_out_storage);
		mVersionItem = (ClickItem) findViewById(R.id.clickItem_set_version);
		versionViewLine = findViewById(R.id.clickItem_set_version_view_line);
		mPlatformItem = (ClickItem)findViewById(R.id.clickItem_set_platform);
		mFactoryItem = (ClickItem) findViewById(R.id.clickItem_set_factory);
		mInfraredItem = (ClickItem) findViewById(R.id.clickItem_set_infrared_setting);
		infraredViewLine = findViewById(R.id.clickItem_set_infrared_view_line);
		mVoiceItem = (ClickItem)findViewById(R.id.clickItem_set_voice_setting);
		voiceViewLine = findViewById(R.id.clickItem_set_voice_view_line);
		mAboutDeviceItem = (ClickItem) findViewById(R.id.clickItem_set_about_device);	
		mWiFiSettings = (ClickItem) findViewById(R.id.clickItem_set_wifi_set);
		deviceViewLine = findViewById(R.id.clickItem_set_device_view_line);
		viewWindow = findViewById(R.id.preview_pop_window_view);
		// On this model the screen gains the infrared, voice, about-device and file-encryption
		// rows and their divider lines. It drops the language, preview-popup and continuous-photo
		// rows.
		if(android.os.Build.MODEL.equals("msm8953 for arm64")){
			mInfraredItem.setVisibility(View.VISIBLE);
			infraredViewLine.setVisibility(View.VISIBLE);
			mVoiceItem.setVisibility(View.VISIBLE);
			voiceViewLine.setVisibility(View.VISIBLE);
			mAboutDeviceItem.setVisibility(View.VISIBLE);
			deviceViewLine.setVisibility(View.VISIBLE);
			mFileEncryption.setVisibility(View.VISIBLE);
			mLanClickItem.setVisibility(View.GONE);
			mPreviewPopWindow.setVisibility(View.GONE);
			viewWindow.setVisibility(View.GONE);
			mContinuousPhoto.setVisibility(View.GONE);
			if("VM750".equals("")){
				mWiFiSettings.setVisibility(View.VISIBLE);
			}
		}
		
		// This model shows only the infrared row and its divider. setInfraredDate picks a separate
		// label array for it.
		if (android.os.Build.MODEL.equals("h603t")){
			mInfraredItem.setVisibility(View.VISIBLE);
			infraredViewLine.setVisibility(View.VISIBLE);
		}

		// On the key-navigation model, rows that key navigation does not reach are hidden, along
		// with several divider views.
		if(android.os.Build.MODEL.equals("len6737t_36_n")){
			mVersionItem.setVisibility(View.GONE);
			mPrerecordSwitch.setVisibility(View.GONE);
			mExtendRecordSwitch.setVisibility(View.GONE);
			viewContinuousPhoto.setVisibility(View.GONE);
			viewBurstShot.setVisibility(View.GONE);
			viewQuietMode.setVisibility(View.GONE);
			mCoverOldVideo.setVisibility(View.GONE);
		}
		layoutFace = (LinearLayout) findViewById(R.id.face_set_layout);
		switchSetLayout = (LinearLayout) findViewById(R.id.switch_set_layout);
		if(android.os.Build.MODEL.equals("len6737t_36_n")){
			Utils.setViewMargin(switchSetLayout, 15, 15, 5, 0);
		}
		slayout = (RelativeLayout) findViewById(R.id.settings_layout);
		// The auto-extend row follows the extend-record flag. The listener applies the same rule
		// at runtime, so the row appears or disappears as the user toggles extend record. On the
		// two excluded models, an enabled flag leaves the row at its layout default.
		if(mpu.getPreviewEntity().isbExtendRecord()) {
			if(!android.os.Build.MODEL.equals("JW7127") && !android.os.Build.MODEL.equals("msm8953 for arm64")) {
				mAutoExtendRecordSwitch.setVisibility(View.VISIBLE);
				viewAutoExtendRecord.setVisibility(View.VISIBLE);
			}
		} else {
			//关闭延长录像时隐藏自动延长录像
			mAutoExtendRecordSwitch.setVisibility(View.GONE);
			viewAutoExtendRecord.setVisibility(View.GONE);
		}
		
		// The lock-screen and burst-shot rows are only ever made visible here. The last check
		// turns burst shot off again on the key-navigation model.
		if(Utils.isOurZFY()){
			mLockScreen.setVisibility(View.VISIBLE);
			mBurstShotMode.setVisibility(View.VISIBLE);
		}
		if(android.os.Build.MODEL.equals("DX03")){
			mLockScreen.setVisibility(View.VISIBLE);
		}

		if(android.os.Build.MODEL.equals("len6737t_36_n")){
			mBurstShotMode.setVisibility(View.GONE);
		}

	}

	/**
	 * Loads the stored switch states first and attaches the listeners after. Because of that
	 * order, the initial setContent calls in initConfigSwitch happen before any listener exists.
	 * Every row gets its own listener instance, but those instances hold no state of their own and
	 * dispatch on view id.
	 */
	private void initDate() {
        mpu = ((MPUApplication) getApplication());
		initConfigSwitch();
		// Hides the continuous-photo switch and two divider views on these two models, after
		// initConfigSwitch has already set the switch's content.
		if(android.os.Build.MODEL.equals("len6737t_36_n") || android.os.Build.MODEL.equals("JW7127")){
			mContinuousPhoto.setVisibility(View.GONE);
			viewBurstShot.setVisibility(View.GONE);
			viewContinuousPhoto.setVisibility(View.GONE);
		}
		mLanClickItem.setOnItemClick(new ItemClick());
		mDeviceInfo.setOnItemClick(new ItemClick());
		mPhotoItem.setOnItemClick(new ItemClick());
		mControlSize.setOnItemClick(new ItemClick());
		mStorageInfo.setOnItemClick(new ItemClick());
		mGpsSet.setOnItemClick(new ItemClick());
		mFrameItem.setOnItemClick(new ItemClick());
		mSizeItem.setOnItemClick(new ItemClick());
		mThreshold.setOnItemClick(new ItemClick());
		mFaceStorage.setOnItemClick(new ItemClick());
		mVersionItem.setOnItemClick(new ItemClick());
		mPlatformItem.setOnItemClick(new ItemClick());
		mFactoryItem.setOnItemClick(new ItemClick());
		mFaceOutStorage.setOnItemClick(new ItemClick());
		mFaceSetting.setOnItemClick(new ItemClick());
		mInfraredItem.setOnItemClick(new ItemClick());
		mVoiceItem.setOnItemClick(new ItemClick());
		mAboutDeviceItem.setOnItemClick(new ItemClick());
		mWiFiSettings.setOnItemClick(new ItemClick());
		mScreenSwitch.setOnSwitchItemCheckedChangeListener(new SwitchItemCheckedChange());
		mStartSwitch.setOnSwitchItemCheckedChangeListener(new SwitchItemCheckedChange());
		mOpenGPS.setOnSwitchItemCheckedChangeListener(new SwitchItemCheckedChange());
		mBaseStation.setOnSwitchItemCheckedChangeListener(new SwitchItemCheckedChange());
		mSwitchFloat.setOnSwitchItemCheckedChangeListener(new SwitchItemCheckedChange());
		mAutoLogin.setOnSwitchItemCheckedChangeListener(new SwitchItemCheckedChange());
		mAutoVideo.setOnSwitchItemCheckedChangeListener(new SwitchItemCheckedChange());
		mCoverOldVideo.setOnSwitchItemCheckedChangeListener(new SwitchItemCheckedChange());
		mPrerecordSwitch.setOnSwitchItemCheckedChangeListener(new SwitchItemCheckedChange());
		mExtendRecordSwitch.setOnSwitchItemCheckedChangeListener(new SwitchItemCheckedChange());
		mAutoExtendRecordSwitch.setOnSwitchItemCheckedChangeListener(new SwitchItemCheckedChange());
		mContinuousPhoto.setOnSwitchItemCheckedChangeListener(new SwitchItemCheckedChange());
		mBurstShotMode.setOnSwitchItemCheckedChangeListener(new SwitchItemCheckedChange());
		mQuietMode.setOnSwitchItemCheckedChangeListener(new SwitchItemCheckedChange());
		mLockScreen.setOnSwitchItemCheckedChangeListener(new SwitchItemCheckedChange());
		// The version row shows the numeric version code from VersionUtil, turned into text by
		// concatenating it with an empty string.
		mVersionItem.setInfo(VersionUtil.getVerCode(this)+"");
		mDiscern_face.setOnSwitchItemCheckedChangeListener(new SwitchItemCheckedChange());
		mPreviewPopWindow.setOnSwitchItemCheckedChangeListener(new SwitchItemCheckedChange());
		mSystemPreview.setOnSwitchItemCheckedChangeListener(new SwitchItemCheckedChange());
		mFileEncryption.setOnSwitchItemCheckedChangeListener(new SwitchItemCheckedChange());
		mFlowStatistics.setOnSwitchItemCheckedChangeListener(new SwitchItemCheckedChange());
		// Runs last, so the face-settings row reflects the discern flag that initConfigSwitch has
		// just loaded.
		permissionIMEI();
	}

	/**
	 * IMEI授权时按人脸识别开关显示人脸设置
	 */
	private void permissionIMEI(){

		// On this model the face-settings row stays at its layout default whatever the auth state.
		// The method also returns at once when called from the auth broadcast.
		if(android.os.Build.MODEL.equals("BD5S")) return;

		// Only under IMEI authorisation is the row changed. Under other auth types its current
		// visibility is left as it is. The row shows only when face discernment is on and the
		// model is not the key-navigation one.
		if(mpu.getAuthEntity() != null && mpu.getAuthEntity().getAuthType().equals(AuthEntity.AUTH_TYPE_IMEI)){
			if(!android.os.Build.MODEL.equals("len6737t_36_n") && mpu.getPreviewEntity().isDiscrenFace()){
				mFaceSetting.setVisibility(View.VISIBLE);
			}else{
				mFaceSetting.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Runs each time the screen returns, so values chosen in sub-screens (language, platform, face
	 * thresholds, storage time) and the real GPS state appear again. Four models get landscape,
	 * and landscape is requested only if it is not already set. Every other model gets portrait.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		initConfigItem();
		if(android.os.Build.MODEL.equals("len6737t_36_n") || android.os.Build.MODEL.equals("JW7127") || android.os.Build.MODEL.equals("instk8735_6ttb_c") || android.os.Build.MODEL.equals("ZW05")){
			if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
	            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
	        }
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
	}

	/**
	 * onRestart runs when this screen comes back from being stopped, for example after the
	 * usage-access settings that the flow-statistics switch opens. If the flag is on but the
	 * permission is still missing, the flag and the switch are both turned off.
	 */
	@Override
	protected void onRestart() {
		super.onRestart();
		if(mpu.getPreviewEntity().isFlowStatistics()){
			NetworkStatsHelper networkStatsHelper = new NetworkStatsHelper(this);
			if(!networkStatsHelper.hasPermissionToReadNetworkStats()){
				mpu.getPreviewEntity().setFlowStatistics(false);
				mFlowStatistics.setContent(false);
			}
		}
	}
	
	/**
	 * Syncs the GPS switch and bGPSEnable from the system's real GPS state: 1 when on, 0 when off.
	 * bCreateGPS is cleared around setContent so the switch update does not open location
	 * settings, and it is always back to true when the method ends.
	 */
	private void initGpsState() {
		if (Utils.gpsIsOpen(this)) {
			bCreateGPS = false;
			mOpenGPS.setContent(true);
			mpu.getServerParam().bGPSEnable = 1;
		} else {
			bCreateGPS = false;
			mOpenGPS.setContent(false);
			mpu.getServerParam().bGPSEnable = 0;
		}
		bCreateGPS = true;
	}
	
	/**
	 * Each setter turns a stored number into display text. Storage time is shown with "m"
	 * appended, so a stored 30 displays as "30m".
	 */
	private void initConfigItem() {
		setDeviceDate();
		setLanguageDate();
		setInfraredDate();
		setVoiceDate();
		setPlatformDate();
		setFrameItem();
		setSizeItem();
		setThresholdItem();
		initGpsState();
		mStorageInfo.setInfo(mpu.getPreviewEntity().getStorageTime() + "m");
	}
	
	/**
	 * Copies each stored flag into its switch. GPS is shown on only when bGPSEnable equals 1. That
	 * branch clears bCreateGPS and does not restore it; onResume's initGpsState sets it back to
	 * true afterwards.
	 */
	private void initConfigSwitch(){
		mScreenSwitch.setContent(mpu.getPreviewEntity().isScreenSwitch());
		mStartSwitch.setContent(mpu.getPreviewEntity().isStartSwitch());
		mAutoLogin.setContent(mpu.getPreviewEntity().isAutoLogin());
		mAutoVideo.setContent(mpu.getPreviewEntity().isAutoVideo());
		mCoverOldVideo.setContent(mpu.getPreviewEntity().isCirculatingStorage());
		mPrerecordSwitch.setContent(mpu.getPreviewEntity().isPreRecord());
		mExtendRecordSwitch.setContent(mpu.getPreviewEntity().isbExtendRecord());
		mAutoExtendRecordSwitch.setContent(mpu.getPreviewEntity().isbAutoExtendRecord());
		mDiscern_face.setContent(mpu.getPreviewEntity().isDiscrenFace());
		if(mpu.getServerParam().bGPSEnable == 1){
			bCreateGPS = false;
			mOpenGPS.setContent(true);
		}else{
			mOpenGPS.setContent(false);
		}
		mBaseStation.setContent(mpu.getPreviewEntity().isBaseStation());
		mContinuousPhoto.setContent(mpu.getPreviewEntity().isContinuousPhoto());
		mBurstShotMode.setContent(mpu.getPreviewEntity().isBurstShotMode());
		mQuietMode.setContent(mpu.getPreviewEntity().isQuietMode());
		mLockScreen.setContent(mpu.getPreviewEntity().isLockScreen());
		mPreviewPopWindow.setContent(mpu.getPreviewEntity().isPreviewPopWindow());
		mSystemPreview.setContent(mpu.getPreviewEntity().isSystemPreview());
		mFileEncryption.setContent(mpu.getPreviewEntity().isFileEncryption());
		mFlowStatistics.setContent(mpu.getPreviewEntity().isFlowStatistics());
	}

	/**
	 * Builds the device row text from the stored name and ID. An ID of -1 means no ID. For
	 * example, name "Cam" with ID 255 gives "Cam/FF", ID 255 with no name gives "FF", and a name
	 * with ID -1 gives just the name. With neither, the row text is left unchanged.
	 */
	private void setDeviceDate() {
		String device = null;

		if(mpu.getServerParam().szDeviceName != null){
			device = mpu.getServerParam().szDeviceName;
		}
		if(mpu.getServerParam().iDeviceID != -1 && device != null){
			device += "/"+ Integer.toHexString(mpu.getServerParam().iDeviceID).toUpperCase();
		}else if(mpu.getServerParam().iDeviceID != -1){
			device = Integer.toHexString(mpu.getServerParam().iDeviceID).toUpperCase();
		}
		if(device != null){
			mDeviceInfo.setInfo(device);
		}
	}

	/**
	 * A stored language of -1 means no choice has been made, so MPULanguage's default index is
	 * used. The value must be a valid index into the languageItem array.
	 */
	private void setLanguageDate() {
		String[] languageID;
		int language = mpu.getPreviewEntity().getLanguage();
		if(language == -1){
			language = MPULanguage.getDefaultlanguage(this);
		}
		languageID = this.getResources().getStringArray(R.array.languageItem);
		mLanClickItem.setInfo(languageID[language]);
	}
	/**
	 * The label array depends on the model: one array for each of the two models that show the
	 * infrared row. On every other model no array is chosen and the row text is not set. The
	 * stored value must index into the chosen array.
	 */
	private void setInfraredDate(){
		String[] infraredID = null;
		int infrared = mpu.getPreviewEntity().getInfrared();
		if(android.os.Build.MODEL.equals("msm8953 for arm64")){
			infraredID = this.getResources().getStringArray(R.array.infraredItem);
		} else if(android.os.Build.MODEL.equals("h603t")){
			infraredID = this.getResources().getStringArray(R.array.ZYInfraredItem);
		}
		if(infraredID != null){
			mInfraredItem.setInfo(infraredID[infrared]);
		}
	}
	/**
	 * The stored voice value is used directly as an index into voiceItem, with no fallback for -1.
	 */
	private void setVoiceDate() {
		String[] voiceID;
		int voice = mpu.getPreviewEntity().getVoice();
		voiceID = this.getResources().getStringArray(R.array.voiceItem);
		mVoiceItem.setInfo(voiceID[voice]);
	}


	/**
	 * A platform of -1 is treated as index 0. The label array is chosen by the first matching
	 * branch: the key-navigation model, then a model group, then the Utils.isTW check, then one
	 * model, and otherwise the default array.
	 */
	private void setPlatformDate() {
		String[] platformID;
		int platform = mpu.getPreviewEntity().getPlatform();
		if(platform == -1){
			platform = 0;
		}
		if(android.os.Build.MODEL.equals("len6737t_36_n")) {
			platformID = this.getResources().getStringArray(R.array.platformItem2);
		} else if (android.os.Build.MODEL.equals("DSJ-AI") || "".equals("ZECN") || android.os.Build.MODEL.equals("h603t")) {
			platformID = this.getResources().getStringArray(R.array.platformItemZECN);
		} else if(Utils.isTW()){
			platformID = this.getResources().getStringArray(R.array.platformItem3);
		} else if (android.os.Build.MODEL.equals("DSJ-LVGL1")){
			platformID = this.getResources().getStringArray(R.array.platformItem4);
		} else {
			platformID = this.getResources().getStringArray(R.array.platformItem);
		}
		mPlatformItem.setInfo(platformID[platform]);
	}

	/**
	 * FrameSetActivity.numToId turns the stored detect rate into a position in the FaceFrame
	 * labels. The size and threshold rows below do the same with their own activity's numToId and
	 * their own array.
	 */
	private void setFrameItem() {
		int index = FrameSetActivity.numToId(mpu.getFaceParam().iFaceDetectRate);
		String[] mFrameItem = this.getResources().getStringArray(R.array.FaceFrame);
		this.mFrameItem.setInfo(mFrameItem[index]);
	}

	private void setSizeItem() {
		int index = FaceSizeActivity.numToId(mpu.getFaceParam().iFaceSize);
		String[] mSizeItem = this.getResources().getStringArray(R.array.FaceSize);
		this.mSizeItem.setInfo(mSizeItem[index]);
	}

	private void setThresholdItem() {
		int index = MatchThrdActivity.numToId(mpu.getFaceParam().iFaceMatchThrd);
		String[] mThresholdItem = this.getResources().getStringArray(R.array.FaceThreshold);
		mThreshold.setInfo(mThresholdItem[index]);
	}
	
	/**
	 * Opens the system location source settings in a new task. If no activity handles that action,
	 * it retries with the general settings screen. A failure of that second attempt is swallowed,
	 * so the caller continues either way.
	 */
	private void startGPSActivity() {
		Intent mIntent = new Intent();  
		mIntent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);  
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);  
		try {  
			startActivity(mIntent);  
		} catch(ActivityNotFoundException ex) {  
			mIntent.setAction(Settings.ACTION_SETTINGS);  
			try {  
				startActivity(mIntent);  
			} catch (Exception e) {  
			}  
		}
	}
	
	/**
	 * Asks for any openable image through a chooser. The pick comes back in onActivityResult under
	 * the given request code.
	 */
	private void ChooseImage(int result_path){
		Intent i = new Intent(Intent.ACTION_GET_CONTENT);
		i.addCategory(Intent.CATEGORY_OPENABLE);
		i.setType("image/*");
		startActivityForResult(Intent.createChooser(i,getString(R.string.SelectPicture)), result_path); 
	}
	
	/**
	 * For RESULT_PATH, the picked content URI is passed as a string to FaceStorageActivity.
	 * resultCode is not checked. If the pick was cancelled, the data is null, the resulting
	 * exception is caught and logged, and nothing opens.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		if(requestCode == RESULT_PATH){
			
			try {
				
                String imagepath = data.getData().toString();
                Log.i("opencv", "入库图片路径------->" + imagepath);
                startFaceStorageActivity(imagepath);   
                
			} catch (Exception e) {
				Log.i("opencv", "imagePath------->" + e.getMessage());
			}
		}
		
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	private void startFaceStorageActivity(String imagepath){
		Intent mIntent = new Intent();		
		mIntent.setClass(this, FaceStorageActivity.class);
		mIntent.putExtra("imagepath", imagepath);
		startActivity(mIntent);
	}
	
	/**
	 * Unregisters both receivers from onCreate. mBroadcastReceiver was registered through the
	 * DialogBroadCast helper but is unregistered directly here.
	 */
	@Override
	protected void onDestroy() {
		Log.d("MPUSavaJPG", "onDestroy");
		super.onDestroy();
		unregisterReceiver(mBroadcastReceiver);
		unregisterReceiver(receiver);
	}

	/**
	 * Positions of the key-navigable rows, from 1 to 11, in the order F1 and F3 move through them.
	 * itemIndex starts at 1, the language row. btnAction and setBtnPressedForIndex both switch on
	 * these values.
	 */
	private static final int LAN_ITEM = 1;
	private static final int DEVICE_ITEM = 2;
	private static final int STORAGE_ITEM = 3;
	private static final int PLATFORM_ITEM = 4;
	private static final int SCREEN_ITEM = 5;
	private static final int AUTOSTART_ITEM = 6;
	private static final int AUTO_LOGIN = 7;
	private static final int OPENGPS = 8;
	private static final int BASESTATION = 9;
	private static final int AUTOVIDEO = 10;
	private static final int QUIETMODE = 11;
	private int itemIndex = 1;
	/**
	 * Paints the highlight on the starting row, which is row 1 when called from onCreate.
	 */
	private void initAction() {
		setBtnPressedForIndex();
	}

	/**
	 * Handles navigation on key release. F1 moves up and F3 moves down, both kept within 1..11.
	 * For example, itemIndex 5 goes to 4 on F1, and 11 stays 11 on F3. Reaching 6 going up scrolls
	 * to the top. Reaching 7 going down scrolls to y 200, and reaching 11 scrolls to the bottom.
	 * F6 runs the highlighted row and back finishes the screen.
	 */
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {

		if(android.os.Build.MODEL.equals("len6737t_36_n")){
			switch (keyCode) {
				case KeyEvent.KEYCODE_F1:
					if (itemIndex > LAN_ITEM && itemIndex <= QUIETMODE) {
						itemIndex--;
					} else {
						itemIndex = LAN_ITEM;
					}
					setBtnPressedForIndex();
					if (itemIndex == 6) {
						scrollToUp(sllview, slayout);
					}
					return true;

				case KeyEvent.KEYCODE_F3:
					if (itemIndex >= LAN_ITEM && itemIndex < QUIETMODE) {
						itemIndex++;
					} else {
						itemIndex = QUIETMODE;
					}
					setBtnPressedForIndex();
					if (itemIndex == 7) {
						scrollToBottom(sllview, slayout);
					} else if (itemIndex == 11) {
						scrollToBottom(sllview, slayout);
					}
					return true;
				case KeyEvent.KEYCODE_F6:
					btnAction(itemIndex);
					return true;

				case KeyEvent.KEYCODE_BACK: {
					finish();
					return true;
				}
			}
		} else if(keyCode == KeyEvent.KEYCODE_BACK){
			finish();
		}
		return super.onKeyUp(keyCode, event);
	}

	/**
	 * Key-down events for F1, F3, F6 and back are consumed on every model, so their actions happen
	 * only on release. Because back's key-down never reaches the base class, closing the screen is
	 * left to the finish calls in onKeyUp.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
			case KeyEvent.KEYCODE_F1:
				return true;
			case KeyEvent.KEYCODE_F3:
				return true;
			case KeyEvent.KEYCODE_F6:
				return true;
			case KeyEvent.KEYCODE_BACK: {
				return true;
			}
			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Bound in onCreate. scrollToUp and scrollToBottom scroll it so the highlighted row stays in
	 * view.
	 */
	private ScrollView sllview;

	/**
	 * The keypad version of the two listeners. Rows 1 to 4 open sub-screens. The other rows flip
	 * their stored flag and the matching switch. An index with no case does nothing.
	 */
	private void btnAction(int index) {
		boolean isOpen;
		Intent intent = new Intent();
		switch(index) {
			case LAN_ITEM:
				intent.setClass(SettingsActivity.this, LanActivity.class);
				startActivity(intent);
				break;
			case DEVICE_ITEM:
				intent.setClass(SettingsActivity.this, DeviceActivity.class);
				startActivity(intent);
				break;
			case STORAGE_ITEM:
				intent.setClass(SettingsActivity.this, StorageSettingActivity.class);
				startActivity(intent);
				break;
			case PLATFORM_ITEM:
				intent.setClass(SettingsActivity.this, PlatformActivity.class);
				startActivity(intent);
				break;
			case SCREEN_ITEM:
				isOpen = mpu.getPreviewEntity().isScreenSwitch();
				mpu.getPreviewEntity().setScreenSwitch(!isOpen);
				if(android.os.Build.MODEL.equals("len6737t_36_n")){
					new ScreenControl(SettingsActivity.this).initConfig();
				}
				mScreenSwitch.setContent(!isOpen);
				break;
			case AUTOSTART_ITEM:
				isOpen = mpu.getPreviewEntity().isStartSwitch();
				mpu.getPreviewEntity().setStartSwitch(!isOpen);
				mStartSwitch.setContent(!isOpen);
				break;
			case AUTO_LOGIN:
				isOpen = mpu.getPreviewEntity().isAutoLogin();
				mpu.getPreviewEntity().setAutoLogin(!isOpen);
				mAutoLogin.setContent(!isOpen);
				break;
			// If GPS is stored as on, it is turned off without opening settings, and the switch
			// and base station go off too. If it is off, it is stored as 1 and location settings
			// open. In that case the switch is not updated here; onResume's initGpsState resyncs
			// it from the system state.
			case OPENGPS:
				isOpen = false;
				if(mpu.getServerParam().bGPSEnable == 1){
					bCreateGPS = false;		
					isOpen = true;
				}
				mpu.getServerParam().bGPSEnable = isOpen ?  0 : 1;
				if(bCreateGPS){
					startGPSActivity();
				}
				bCreateGPS = true;
				if(isOpen){
					mOpenGPS.setContent(!isOpen);
					mBaseStation.setContent(!isOpen);
					mpu.getPreviewEntity().setBaseStation(!isOpen);
				}
				break;
			// Base station depends on GPS. Turning it on while GPS is stored as off opens location
			// settings, checks the GPS switch and records 1, then shows a warning toast. Turning
			// it off only stores the flag.
			case BASESTATION:
				isOpen = mpu.getPreviewEntity().isBaseStation();
				if(!isOpen){
					
					if(mpu.getServerParam().bGPSEnable == 0){
						startGPSActivity();
						mOpenGPS.setContent(!isOpen);
						mpu.getServerParam().bGPSEnable = 1;
					}
					MPUToast.makeText(this,this.getString(R.string.BaseStationWarning), Toast.LENGTH_SHORT).show();
				}
				mpu.getPreviewEntity().setBaseStation(!isOpen);
				mBaseStation.setContent(!isOpen);
				break;
			case AUTOVIDEO:
				isOpen = mpu.getPreviewEntity().isAutoVideo();
				mpu.getPreviewEntity().setAutoVideo(!isOpen);
				mAutoVideo.setContent(!isOpen);
				break;
			case QUIETMODE:
                isOpen = mpu.getPreviewEntity().isQuietMode();
                mpu.getPreviewEntity().setQuietMode(!isOpen);
                mQuietMode.setContent(!isOpen);
                break;
		}
	}

	/**
	 * Highlights the row for itemIndex and clears the rest. Each case touches the same twelve
	 * rows. The cover-old-video row is cleared in every case and never highlighted. A value
	 * outside 1..11 changes nothing.
	 */
	private void setBtnPressedForIndex() {
		switch (itemIndex) {
			case LAN_ITEM:
				mLanClickItem.setClickItemBackcolor(true);
				mDeviceInfo.setClickItemBackcolor(false);
				mStorageInfo.setClickItemBackcolor(false);
				mPlatformItem.setClickItemBackcolor(false);
				mScreenSwitch.setSwitchItemBackcolor(false);
				mStartSwitch.setSwitchItemBackcolor(false);
				mAutoLogin.setSwitchItemBackcolor(false);
				mOpenGPS.setSwitchItemBackcolor(false);
				mBaseStation.setSwitchItemBackcolor(false);
				mAutoVideo.setSwitchItemBackcolor(false);
				mCoverOldVideo.setSwitchItemBackcolor(false);
				mQuietMode.setSwitchItemBackcolor(false);
				break;
			case DEVICE_ITEM:
				mLanClickItem.setClickItemBackcolor(false);
				mDeviceInfo.setClickItemBackcolor(true);
				mStorageInfo.setClickItemBackcolor(false);
				mPlatformItem.setClickItemBackcolor(false);
				mScreenSwitch.setSwitchItemBackcolor(false);
				mStartSwitch.setSwitchItemBackcolor(false);
				mAutoLogin.setSwitchItemBackcolor(false);
				mOpenGPS.setSwitchItemBackcolor(false);
				mBaseStation.setSwitchItemBackcolor(false);
				mAutoVideo.setSwitchItemBackcolor(false);
				mCoverOldVideo.setSwitchItemBackcolor(false);
				mQuietMode.setSwitchItemBackcolor(false);
				break;
			case STORAGE_ITEM:
				mLanClickItem.setClickItemBackcolor(false);
				mDeviceInfo.setClickItemBackcolor(false);
				mStorageInfo.setClickItemBackcolor(true);
				mPlatformItem.setClickItemBackcolor(false);
				mScreenSwitch.setSwitchItemBackcolor(false);
				mStartSwitch.setSwitchItemBackcolor(false);
				mAutoLogin.setSwitchItemBackcolor(false);
				mOpenGPS.setSwitchItemBackcolor(false);
				mBaseStation.setSwitchItemBackcolor(false);
				mAutoVideo.setSwitchItemBackcolor(false);
				mCoverOldVideo.setSwitchItemBackcolor(false);
				mQuietMode.setSwitchItemBackcolor(false);
				break;
			case PLATFORM_ITEM:
				mLanClickItem.setClickItemBackcolor(false);
				mDeviceInfo.setClickItemBackcolor(false);
				mStorageInfo.setClickItemBackcolor(false);
				mPlatformItem.setClickItemBackcolor(true);
				mScreenSwitch.setSwitchItemBackcolor(false);
				mStartSwitch.setSwitchItemBackcolor(false);
				mAutoLogin.setSwitchItemBackcolor(false);
				mOpenGPS.setSwitchItemBackcolor(false);
				mBaseStation.setSwitchItemBackcolor(false);
				mAutoVideo.setSwitchItemBackcolor(false);
				mCoverOldVideo.setSwitchItemBackcolor(false);
				mQuietMode.setSwitchItemBackcolor(false);
				break;
			case SCREEN_ITEM:
				mLanClickItem.setClickItemBackcolor(false);
				mDeviceInfo.setClickItemBackcolor(false);
				mStorageInfo.setClickItemBackcolor(false);
				mPlatformItem.setClickItemBackcolor(false);
				mScreenSwitch.setSwitchItemBackcolor(true);
				mStartSwitch.setSwitchItemBackcolor(false);
				mAutoLogin.setSwitchItemBackcolor(false);
				mOpenGPS.setSwitchItemBackcolor(false);
				mBaseStation.setSwitchItemBackcolor(false);
				mAutoVideo.setSwitchItemBackcolor(false);
				mCoverOldVideo.setSwitchItemBackcolor(false);
				mQuietMode.setSwitchItemBackcolor(false);
				break;
			case AUTOSTART_ITEM:
				mLanClickItem.setClickItemBackcolor(false);
				mDeviceInfo.setClickItemBackcolor(false);
				mStorageInfo.setClickItemBackcolor(false);
				mPlatformItem.setClickItemBackcolor(false);
				mScreenSwitch.setSwitchItemBackcolor(false);
				mStartSwitch.setSwitchItemBackcolor(true);
				mAutoLogin.setSwitchItemBackcolor(false);
				mOpenGPS.setSwitchItemBackcolor(false);
				mBaseStation.setSwitchItemBackcolor(false);
				mAutoVideo.setSwitchItemBackcolor(false);
				mCoverOldVideo.setSwitchItemBackcolor(false);
				mQuietMode.setSwitchItemBackcolor(false);
				break;
			case AUTO_LOGIN:
				mLanClickItem.setClickItemBackcolor(false);
				mDeviceInfo.setClickItemBackcolor(false);
				mStorageInfo.setClickItemBackcolor(false);
				mPlatformItem.setClickItemBackcolor(false);
				mScreenSwitch.setSwitchItemBackcolor(false);
				mStartSwitch.setSwitchItemBackcolor(false);
				mAutoLogin.setSwitchItemBackcolor(true);
				mOpenGPS.setSwitchItemBackcolor(false);
				mBaseStation.setSwitchItemBackcolor(false);
				mAutoVideo.setSwitchItemBackcolor(false);
				mCoverOldVideo.setSwitchItemBackcolor(false);
				mQuietMode.setSwitchItemBackcolor(false);
				break;
			case OPENGPS:
				mLanClickItem.setClickItemBackcolor(false);
				mDeviceInfo.setClickItemBackcolor(false);
				mStorageInfo.setClickItemBackcolor(false);
				mPlatformItem.setClickItemBackcolor(false);
				mScreenSwitch.setSwitchItemBackcolor(false);
				mStartSwitch.setSwitchItemBackcolor(false);
				mAutoLogin.setSwitchItemBackcolor(false);
				mOpenGPS.setSwitchItemBackcolor(true);
				mBaseStation.setSwitchItemBackcolor(false);
				mAutoVideo.setSwitchItemBackcolor(false);
				mCoverOldVideo.setSwitchItemBackcolor(false);
				mQuietMode.setSwitchItemBackcolor(false);
				break;
			case BASESTATION:
				mLanClickItem.setClickItemBackcolor(false);
				mDeviceInfo.setClickItemBackcolor(false);
				mStorageInfo.setClickItemBackcolor(false);
				mPlatformItem.setClickItemBackcolor(false);
				mScreenSwitch.setSwitchItemBackcolor(false);
				mStartSwitch.setSwitchItemBackcolor(false);
				mAutoLogin.setSwitchItemBackcolor(false);
				mOpenGPS.setSwitchItemBackcolor(false);
				mBaseStation.setSwitchItemBackcolor(true);
				mAutoVideo.setSwitchItemBackcolor(false);
				mCoverOldVideo.setSwitchItemBackcolor(false);
				mQuietMode.setSwitchItemBackcolor(false);
				break;
			case AUTOVIDEO:
				mLanClickItem.setClickItemBackcolor(false);
				mDeviceInfo.setClickItemBackcolor(false);
				mStorageInfo.setClickItemBackcolor(false);
				mPlatformItem.setClickItemBackcolor(false);
				mScreenSwitch.setSwitchItemBackcolor(false);
				mStartSwitch.setSwitchItemBackcolor(false);
				mAutoLogin.setSwitchItemBackcolor(false);
				mOpenGPS.setSwitchItemBackcolor(false);
				mBaseStation.setSwitchItemBackcolor(false);
				mAutoVideo.setSwitchItemBackcolor(true);
				mCoverOldVideo.setSwitchItemBackcolor(false);
				mQuietMode.setSwitchItemBackcolor(false);
				break;

			case QUIETMODE:
                mLanClickItem.setClickItemBackcolor(false);
                mDeviceInfo.setClickItemBackcolor(false);
                mStorageInfo.setClickItemBackcolor(false);
                mPlatformItem.setClickItemBackcolor(false);
                mScreenSwitch.setSwitchItemBackcolor(false);
                mStartSwitch.setSwitchItemBackcolor(false);
                mAutoLogin.setSwitchItemBackcolor(false);
                mOpenGPS.setSwitchItemBackcolor(false);
                mBaseStation.setSwitchItemBackcolor(false);
                mAutoVideo.setSwitchItemBackcolor(false);
                mCoverOldVideo.setSwitchItemBackcolor(false);
                mQuietMode.setSwitchItemBackcolor(true);
                break;
		}
	}

	/**
	 * Handles every switch row. Each if compares the changed view's id with one row, so only the
	 * block for that row runs. Changes go to the preview entity or server parameters. On one model
	 * some of them are also pushed to the parameter singleton.
	 */
	private class SwitchItemCheckedChange implements SwitchItem.OnSwitchItemCheckedChange {

		@Override
		public void onSwitchItemCheckedChange(View view, boolean check) {

			if (view.getId() == mScreenSwitch.getId()) {
				mpu.getPreviewEntity().setScreenSwitch(check);
				if(android.os.Build.MODEL.equals("len6737t_36_n")){
					new ScreenControl(SettingsActivity.this).initConfig();
				}
			}
			if (view.getId() == mStartSwitch.getId()) {
				mpu.getPreviewEntity().setStartSwitch(check);
			}
			// Stores 1 or 0 and opens location settings unless bCreateGPS was cleared because the
			// change came from code. The flag is then reset to true. Turning GPS off also turns
			// base station off in the UI and in storage.
			if (view.getId() == mOpenGPS.getId()) {
				mpu.getServerParam().bGPSEnable = check ? 1 : 0;
				if(bCreateGPS){
					startGPSActivity();
				}
				bCreateGPS = true;
				if(!check){
					mBaseStation.setContent(check);
					mpu.getPreviewEntity().setBaseStation(check);
				}
			}
			// Enabling base station with GPS stored as off also opens location settings, checks
			// the GPS switch and records GPS as 1. Every enable shows a warning toast.
			if (view.getId() == mBaseStation.getId()) {
				
				if(check){
					if(mpu.getServerParam().bGPSEnable == 0){
						startGPSActivity();
						mOpenGPS.setContent(check);
						mpu.getServerParam().bGPSEnable = 1;
					}
					MPUToast.makeText(SettingsActivity.this,SettingsActivity.this.getString(R.string.BaseStationWarning), Toast.LENGTH_SHORT).show();
				}
				mpu.getPreviewEntity().setBaseStation(check);
			}
			if (view.getId() == mAutoLogin.getId()) {
				mpu.getPreviewEntity().setAutoLogin(check);
			}
			if (view.getId() == mAutoVideo.getId()) {
				mpu.getPreviewEntity().setAutoVideo(check);
				if(android.os.Build.MODEL.equals("msm8953 for arm64")){
					HyteraMPUParameter.getInstance().setAutoRecord(check);
				}
			}

			if (view.getId() == mCoverOldVideo.getId()) {
				mpu.getPreviewEntity().setCirculatingStorage(check);
				if(android.os.Build.MODEL.equals("msm8953 for arm64")) {
					HyteraMPUParameter.getInstance().setCirStorage(check);
				}
			}

			// The stored flag is set first. On one model, turning it off disables prerecord in the
			// parameter singleton, and turning it on pushes the stored prerecord time. The preview
			// activity's handler then gets message 3 for on or -3 for off.
			if (view.getId() == mPrerecordSwitch.getId()) {
				mpu.getPreviewEntity().setPreRecord(check);
				if(android.os.Build.MODEL.equals("msm8953 for arm64")){
					if(!check ) {
						HyteraMPUParameter.getInstance().setPrerecordSwitch(false);
					} else {
						HyteraMPUParameter.getInstance().setPreTime(mpu.getPreviewEntity().getPreRecordTime());
					}
				}
				if (check) {
					Message message = new Message();
					message.what = 3;
					mpu.getPreviewActivity().handler.sendMessage(message);
				} else {
					Message message = new Message();
					message.what = -3;
					mpu.getPreviewActivity().handler.sendMessage(message);
				}
			}

			// On one model, auto-extend is forced to match extend record, and the singleton's
			// delay is disabled or given the stored extend time. The auto-extend row visibility
			// follows the same model rule as initView.
			if (view.getId() == mExtendRecordSwitch.getId()) {
				mpu.getPreviewEntity().setbExtendRecord(check);
				if(android.os.Build.MODEL.equals("msm8953 for arm64")){
					mpu.getPreviewEntity().setbAutoExtendRecord(check);
					if(!check) {
						HyteraMPUParameter.getInstance().setDelaySwitch(false);
					} else {
						HyteraMPUParameter.getInstance().setDelayTime(mpu.getPreviewEntity().getExtendRecordTime());
					}
				}
				if(check){
					if(!android.os.Build.MODEL.equals("JW7127") && !android.os.Build.MODEL.equals("msm8953 for arm64")) {
						mAutoExtendRecordSwitch.setVisibility(View.VISIBLE);
						viewAutoExtendRecord.setVisibility(View.VISIBLE);
					}
				} else{
					mAutoExtendRecordSwitch.setVisibility(View.GONE);
					viewAutoExtendRecord.setVisibility(View.GONE);
				}
			}

			if (view.getId() == mAutoExtendRecordSwitch.getId()) {
				mpu.getPreviewEntity().setbAutoExtendRecord(check);
			}

			// Continuous photo and burst shot cannot both be on. Turning continuous photo on
			// starts the ContinuousPhoto timer for the preview activity and clears burst shot in
			// storage and in the UI. Turning it off stops the timer.
			if (view.getId() == mContinuousPhoto.getId()) {
				mpu.getPreviewEntity().setContinuousPhoto(check);
				if(check){
					ContinuousPhoto.getInstance(mpu.getPreviewActivity()).startContinuousPhotoTimer();
					if(mpu.getPreviewEntity().isBurstShotMode()){
						mpu.getPreviewEntity().setBurstShotMode(false);
						mBurstShotMode.setContent(false);
					}
				}else{
					ContinuousPhoto.getInstance(mpu.getPreviewActivity()).stopContinuousPhotoTimer();
				}
			}
			// Turning burst shot on while continuous photo is stored as on clears that flag, stops
			// its timer and unchecks its switch. Turning burst shot off leaves continuous photo
			// alone.
			if (view.getId() == mBurstShotMode.getId()) {
				mpu.getPreviewEntity().setBurstShotMode(check);
				if(check && mpu.getPreviewEntity().isContinuousPhoto()){
					mpu.getPreviewEntity().setContinuousPhoto(false);
					ContinuousPhoto.getInstance(mpu.getPreviewActivity()).stopContinuousPhotoTimer();
					mContinuousPhoto.setContent(false);
				}
			}
			if (view.getId() == mQuietMode.getId()) {
				mpu.getPreviewEntity().setQuietMode(check);
			}

			if (view.getId() == mLockScreen.getId()) {
                mpu.getPreviewEntity().setLockScreen(check);
            }
			// Stores the flag and sends message -11 to the preview activity's handler. The
			// face-settings row then shows or hides to match, without the auth or model checks
			// used in permissionIMEI.
			if (view.getId() == mDiscern_face.getId()) {
				mpu.getPreviewEntity().setDiscrenFace(check);
				Utils.sendMessage(mpu.getPreviewActivity().handler, -11);
				if(check){
					mFaceSetting.setVisibility(View.VISIBLE);
				}else{
					mFaceSetting.setVisibility(View.GONE);
				}
			}
			// When enabling without the floating-window permission from Utils.getPermissionAlert,
			// a short toast warns the user. A duration of 0 is Toast.LENGTH_SHORT. The choice is
			// stored either way.
			if(view.getId() == mPreviewPopWindow.getId()){
				if(check && !(Utils.getPermissionAlert(SettingsActivity.this))){
					MPUToast.makeText(SettingsActivity.this,SettingsActivity.this.getString(R.string.no_floating_window_permission),0).show();
				}
				mpu.getPreviewEntity().setPreviewPopWindow(check);
			}
			if(view.getId() == mSystemPreview.getId()){
				mpu.getPreviewEntity().setSystemPreview(check);
			}
			// On one model the singleton call comes first, and the stored flag changes only if
			// that call does not throw. On an exception the switch is set back to its previous
			// state. Other models just store the flag.
			if(view.getId() == mFileEncryption.getId()){

				if(android.os.Build.MODEL.equals("msm8953 for arm64")){
					try {
						HyteraMPUParameter.getInstance().setEnableAES(check);

						mpu.getPreviewEntity().setFileEncryption(check);
					}catch (Exception e){
						mFileEncryption.setContent(!check);
						e.printStackTrace();
					}
				} else{
					mpu.getPreviewEntity().setFileEncryption(check);
				}

			}
			// Enabling without permission to read network stats opens the system usage-access
			// settings in a new task. The flag is stored anyway; onRestart clears it if the
			// permission is still missing when the user comes back.
			if(view.getId() == mFlowStatistics.getId()){
				if(check) {
					NetworkStatsHelper networkStatsHelper = new NetworkStatsHelper(SettingsActivity.this);
					if (!networkStatsHelper.hasPermissionToReadNetworkStats()) {
						Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						SettingsActivity.this.startActivity(intent);
					}
				}
				mpu.getPreviewEntity().setFlowStatistics(check);
			}
		}
	}

	/**
	 * Handles every click row. The face-storage row is handled first: it opens the image picker
	 * and returns. The other rows set the target activity by id. The face-settings row does
	 * nothing while face discernment is off. If no id matched, the intent has no component and
	 * nothing starts.
	 */
	private class ItemClick implements ClickItem.OnItemClick {

		@Override
		public void onItemClick(View v) {
			if(v.getId() == mFaceStorage.getId()){
				ChooseImage(RESULT_PATH);
				return;
			}
			Intent intent = new Intent();
			if (v.getId() == mLanClickItem.getId()) {
				intent.setClass(SettingsActivity.this, LanActivity.class);
			}
			if (v.getId() == mDeviceInfo.getId()) {
				intent.setClass(SettingsActivity.this, DeviceActivity.class);
			}
			if(v.getId() == mPhotoItem.getId()){
				intent.setClass(SettingsActivity.this, ContinuousPhotoActivity.class);
			}
			if (v.getId() == mStorageInfo.getId()) {
				intent.setClass(SettingsActivity.this, StorageSettingActivity.class);
			}
			if (v.getId() == mGpsSet.getId()) {
				intent.setClass(SettingsActivity.this, GpsSettingActivity.class);
			}
			if (v.getId() == mFrameItem.getId()) {
				intent.setClass(SettingsActivity.this, FrameSetActivity.class);
			}
			if (v.getId() == mSizeItem.getId()) {
				intent.setClass(SettingsActivity.this, FaceSizeActivity.class);
			}
			if (v.getId() == mThreshold.getId()) {
				intent.setClass(SettingsActivity.this, MatchThrdActivity.class);
			}
			if (v.getId() == mVersionItem.getId()) {
				intent.setClass(SettingsActivity.this, VersionActivity.class);
			}
			if (v.getId() == mPlatformItem.getId()) {
				intent.setClass(SettingsActivity.this, PlatformActivity.class);
			}
			if (v.getId() == mFactoryItem.getId()) {
				intent.setClass(SettingsActivity.this, FactorySetActivity.class);
			}
			if (v.getId() == mFaceOutStorage.getId()) {
				intent.setClass(SettingsActivity.this, FaceOutStorageActivity.class);
			}
			if (v.getId() == mFaceSetting.getId()) {
				if(!mpu.getPreviewEntity().isDiscrenFace()) return;
				intent.setClass(SettingsActivity.this, FaceSettingActivity.class);
			}
			if (v.getId() == mInfraredItem.getId()) {
				intent.setClass(SettingsActivity.this, InfraredActivity.class);
			}
			if (v.getId() == mVoiceItem.getId()) {
				intent.setClass(SettingsActivity.this, VoiceActivity.class);
			}
			if (v.getId() == mAboutDeviceItem.getId()) {
				intent.setClass(SettingsActivity.this, AboutDeviceActivity.class);
			}
			if (v.getId() == mWiFiSettings.getId()){
				intent.setClass(SettingsActivity.this, SettingWiFiActivity.class);
			}

			if (intent.getComponent() != null) {
				SettingsActivity.this.startActivity(intent);
			}
		}
	}
	/**
	 * Posts the scroll to the handler so it runs after the current work on this thread. offset is
	 * content height minus viewport height, clamped at zero; for example, 1500 - 800 gives 700.
	 * itemIndex is read when the runnable runs: 7 scrolls to y 200 and 11 scrolls to offset.
	 */
	private void scrollToBottom(final View scroll, final View inner) {
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
			public void run() {
				if (scroll == null || inner == null) {
					return;
				}
				offset = inner.getMeasuredHeight() - scroll.getHeight();
				if (offset < 0) {
					offset = 0;
				}
				if (itemIndex == 7) {
					scroll.scrollTo(0, 200);
				} else if (itemIndex == 11) {
					scroll.scrollTo(0, offset);
				}
			}
		});
	}

	/**
	 * Posted the same way as scrollToBottom. When itemIndex is 6 at run time, the scroll view
	 * returns to the top.
	 */
	private void scrollToUp(final View scroll, final View inner) {
		Handler mHandler = new Handler();
		mHandler.post(new Runnable() {
			public void run() {
				if (scroll == null || inner == null) {
					return;
				}
				int offset = inner.getMeasuredHeight() - scroll.getHeight();
				if (itemIndex == 6) {
					scroll.scrollTo(0, 0);
				}
			}
		});
	}
}
