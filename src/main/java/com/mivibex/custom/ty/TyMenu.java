/*
 * Shows a full-screen menu dialog with four entries (camera view, audio/video view, local
 * settings, replay). The user picks one by touch, or moves a highlight with hardware keys and
 * activates it. btnIndex holds the highlighted entry. Key-up events move it with wrap-around, and
 * setBtnPressedForIndex mirrors it onto the buttons' pressed states. Both paths end in btnAction,
 * which first dismisses the dialog (resetting the highlight to the camera entry). It then asks the
 * application's preview activity to add a view, starts the settings activity, or saves storage
 * paths and launches a separate replay application.
 */
package com.mivibex.custom.ty;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.mivibex.common.MPUSaveConfig;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.share.SharedTools;

/**
 * 大白天设置菜单
 * 
 */
public class TyMenu extends Dialog implements android.view.View.OnClickListener {

	private Context context;
	private MPUApplication mpu;
	private Button cameraBtn;
	private Button audioVideoBtn;
	private Button settingBtn;
	private Button replayBtn;
	private LinearLayout layout;
	private SharedTools sharedTools;
	private android.widget.FrameLayout.LayoutParams params;

	/**
	 * These values fix the key-navigation cycle: stepping forward goes 1 → 2 → 3 → 4 → 1, that is
	 * camera, audio/video, setting, replay and back to camera.
	 */
	private static final int CAMERA_BTN = 1;
	private static final int AUDIO_VIDEO_BTN = 2;
	private static final int SETTING_BTN = 3;
	private static final int REPLAY_BTN = 4;

	/**
	 * Holds a value from 1 to 4 after every update in this class, and is reset to CAMERA_BTN on
	 * each dismiss.
	 */
	private int btnIndex = CAMERA_BTN;// 默认选择

	public TyMenu(Context context) {
		super(context, R.style.login_dialog);
		this.context = context;
		// The application object must be an MPUApplication, otherwise this cast throws when the
		// menu is constructed.
		this.mpu = (MPUApplication) context.getApplicationContext();
		this.sharedTools = new SharedTools(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_ty_menu);
		initView();
		initData();
		initAction();
	}

	private void initView() {
		this.cameraBtn = (Button) this.findViewById(R.id.ty_camera_setting_btn);
		this.audioVideoBtn = (Button) this
				.findViewById(R.id.ty_audio_video_setting_btn);
		this.replayBtn = (Button) this.findViewById(R.id.ty_replay_btn);
		this.settingBtn = (Button) this.findViewById(R.id.ty_setting_btn);
		this.layout = (LinearLayout) this.findViewById(R.id.ty_menu_layout);
	}

	private void initData() {
		cameraBtn.setOnClickListener(this);
		audioVideoBtn.setOnClickListener(this);
		replayBtn.setOnClickListener(this);
		settingBtn.setOnClickListener(this);
		// 设置大白天选择框高度以及宽度
		WindowManager wm = (WindowManager) this.getContext().getSystemService(
				Context.WINDOW_SERVICE);
		// The cast requires the menu layout's parent to be a FrameLayout, otherwise it throws a
		// ClassCastException.
		params = (android.widget.FrameLayout.LayoutParams) layout
				.getLayoutParams();
		DisplayMetrics dm = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(dm);
        // The menu is sized from the display metrics, so a 1280 x 720 display gives a layout of
        // 1280 x 690 pixels.
        params.width = dm.widthPixels;
        params.height = dm.heightPixels -30;
		layout.setLayoutParams(params);
	}

	private void initAction() {
		// Highlights the entry at btnIndex, which is CAMERA_BTN on first creation.
		setBtnPressedForIndex();
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// The reset runs on every dismiss, including the one inside btnAction, so the next show
		// starts on the camera entry. cameraBtn stays null until onCreate has run, so a dismiss
		// before the first show skips the highlight update.
		btnIndex = CAMERA_BTN;
		if (cameraBtn != null) {
			setBtnPressedForIndex();
		}
	}

	@Override
	public void onClick(View view) {
		// Compares view ids against each button's id, so each click maps to exactly one entry.
		if (view.getId() == cameraBtn.getId()) {
			btnAction(CAMERA_BTN);
		}
		if (view.getId() == audioVideoBtn.getId()) {
			btnAction(AUDIO_VIDEO_BTN);
		}
		if (view.getId() == replayBtn.getId()) {
			btnAction(REPLAY_BTN);
		}
		if (view.getId() == settingBtn.getId()) {
			btnAction(SETTING_BTN);
		}
	}
	
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		// Key-up of this code activates whichever entry is currently highlighted.
		case 136:
			btnAction(btnIndex);
			return true;
		case 133:
			// Moves forward (for example 2 becomes 3). Value 4, or any value outside 1 to 4, wraps
			// to 1.
			if (btnIndex < REPLAY_BTN && btnIndex >= CAMERA_BTN) {
				btnIndex++;
			} else {
				btnIndex = CAMERA_BTN;
			}
			setBtnPressedForIndex();
			return true;

		case 131:
			// Moves backward (for example 3 becomes 2). Value 1 wraps to 4.
			if (btnIndex <= REPLAY_BTN && btnIndex > CAMERA_BTN) {
				btnIndex--;
			} else {
				btnIndex = REPLAY_BTN;
			}
			setBtnPressedForIndex();
			return true;

		// Back is always consumed here; it only dismisses while the menu is showing.
		case KeyEvent.KEYCODE_BACK:
			if (this.isShowing()) {
				this.dismiss();
			}
			return true;
		}
		return super.onKeyUp(keyCode, event);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The same four codes are consumed on key-down, so the default Dialog handling never sees
		// them and all the work happens on key-up.
		switch (keyCode) {
		case 136:
			// do nothing
			return true;
		case 133:
			return true;

		case 131:
			return true;

		case KeyEvent.KEYCODE_BACK:
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void btnAction(int index) {
		// Dismiss runs first and resets btnIndex, which is why the chosen entry arrives as a
		// parameter instead of being read from the field.
		this.dismiss();
		switch (index) {
		case CAMERA_BTN:
			// The result of getPreviewActivity is dereferenced directly, so a preview activity
			// must be registered with the application when this entry is chosen.
			mpu.getPreviewActivity().addTyCameraView(true);
			break;
		case AUDIO_VIDEO_BTN:
			mpu.getPreviewActivity().addTyAudioVideoView(true);
			break;
		case SETTING_BTN:
			Intent intent = new Intent();
			intent.setClass(context, TyLocalSettingActivity.class);
			context.startActivity(intent);
			break;
		case REPLAY_BTN:
			// If the replay application cannot be started, startActivity throws and the catch only
			// logs it. The menu is then already dismissed and the storage paths already saved.
			MPUSaveConfig conf = new MPUSaveConfig(context);
			conf.saveAllStoragePath();
			try {
				Intent sharedIntent = new Intent("android.intent.action.MAIN");
				sharedIntent.addCategory("android.intent.category.LAUNCHER");
				ComponentName componentName = new ComponentName(
						"com.mivibex.mpureplay",
						"com.mivibex.mpureplay.loginreplay");
				sharedIntent.setComponent(componentName);
				context.startActivity(sharedIntent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}

	private void setBtnPressedForIndex() {
		switch (btnIndex) {
		case CAMERA_BTN:
			setBtnPressed(true, false, false, false);
			break;
		case AUDIO_VIDEO_BTN:
			setBtnPressed(false, true, false, false);
			break;
		case SETTING_BTN:
			setBtnPressed(false, false, true, false);
			break;
		case REPLAY_BTN:
			setBtnPressed(false, false, false, true);
			break;
		}
	}

	/**
	 * Callers pass exactly one true value, so only one button appears pressed at a time.
	 */
	private void setBtnPressed(boolean isCamera, boolean isAudioVideo,
			boolean isSetting, boolean isReplay) {
		cameraBtn.setPressed(isCamera);
		audioVideoBtn.setPressed(isAudioVideo);
		settingBtn.setPressed(isSetting);
		replayBtn.setPressed(isReplay);
	}
}
