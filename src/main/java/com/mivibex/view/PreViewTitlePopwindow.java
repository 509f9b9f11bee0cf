/*
 * Builds the drop-down menu for the preview screen and routes each entry to its screen. The
 * constructor applies the language setting, takes the server parameters from the application
 * object and inflates the menu layout. It then calls three steps in a fixed order: initAction
 * sizes and styles the window, initView looks up the entry views, and initDate hides entries per
 * device, wires the click and key handlers and shows the saved server address. A click on an entry
 * builds one Intent, starts it from the host activity and dismisses the popup, except where the
 * voice entry launches a separate installed package.
 */
package com.mivibex.view;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivibex.adapter.BVPU_ServerParam;
import com.mivibex.bill.AuthEntity;
import com.mivibex.bill.AuthenticaActivity;
import com.mivibex.chat.ChatActivity;
import com.mivibex.common.LoginInfoEntity;
import com.mivibex.common.MPULanguage;
import com.mivibex.common.MPUSaveConfig;
import com.mivibex.common.Utils;
import com.mivibex.mpu.FileSyncActivity;
import com.mivibex.mpu.LocalActivity;
import com.mivibex.mpu.LoginActivity;
import com.mivibex.mpu.PlayListActivity;
import com.mivibex.mpu.R;
import com.mivibex.mpu.SettingsActivity;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.sqlite.HistoryDBTools;
import com.mivibex.sqlite.MPUDBHelper;

import java.util.ArrayList;
import java.util.List;

public class PreViewTitlePopwindow extends PopupWindow implements View.OnClickListener {

	private View mView;
	private Activity mActivity;
	private RelativeLayout mLayoutLogin;
	private LinearLayout mLayoutAuth;
	private LinearLayout mLayoutVoice;
	private LinearLayout mLayoutSet;
	private LinearLayout mLayoutLocal;
	private LinearLayout mLinearLayout;
	private LinearLayout mLayoutSync;
	private LinearLayout mLayoutChat;
	private TextView mTextViewLoginInfo;
	private ArrayList<LoginInfoEntity> infoList = null;
	private BVPU_ServerParam serverParam;
	private Context context;
	private MPUDBHelper helper;
	private MPUApplication mpu;
	private View mViewPhotoSync;

	/**
	 * The context is cast to Activity, and its application context to MPUApplication, so any other
	 * context type fails here with a ClassCastException.
	 */
	public PreViewTitlePopwindow(Context context) {
		super(context);
		MPULanguage.LanguageSet(context);
		this.context = context;
		mpu = (MPUApplication) context.getApplicationContext();
		this.serverParam = mpu.getServerParam();
		mView = LayoutInflater.from(context).inflate(
				R.layout.popwindow_preview_more, null);
		mActivity = (Activity) context;

		// This order matters: initAction sets mView as the content, and initDate uses the view
		// fields that initView fills, so swapping initView and initDate would fail on null fields.
		initAction();

		initView(mView);

		initDate();

	}

	/**
	 * Sizes are fractions of the current display in pixels. On a 1080x1920 display the default
	 * branches give height 1920/2 = 960 and width 1080/2 = 540, while the first width list gives
	 * 540 + 180 = 720.
	 */
	private void initAction() {

		setContentView(mView);
		DisplayMetrics dm = new DisplayMetrics();
		mActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (Build.MODEL.equals("JW7127")) {
			// Example: a 1920-pixel-high display gives 1920*2/5 = 768.
			setHeight(dm.heightPixels * 2 / 5);
		} else if (Build.MODEL.equals("ZW01") || Utils.isZW()
				|| Utils.isZ128()) {
			setHeight(dm.heightPixels * 3 / 5);
		} else {
			setHeight(dm.heightPixels / 2);
		}

		if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A")
				|| Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05")
				|| Build.MODEL.equals("T7") || Build.MODEL.equals("T8")
				|| Build.MODEL.equals("len6737t_36_n") || Build.MODEL.equals("WaterproofS1")
				|| Build.MODEL.equals("YL-T5") || Utils.isZ128() || Build.MODEL.equals("DATANG V90")) {
			setWidth(dm.widthPixels / 2 + dm.widthPixels / 6);
		} else if (Build.MODEL.equals("JW7127") || Build.MODEL.equals("ZW01")
				|| Utils.isZW()) {
			setWidth(dm.widthPixels);
		}else if (Build.MODEL.equals("msm8953 for arm64")){
			setHeight(185);
			setWidth(130);
		}
		else {
			setWidth(dm.widthPixels / 2);
		}
		// With focus set, the popup takes key input; the non-null background drawable lets outside
		// touches and the back key close it on platform versions that need a background for that.
		this.setFocusable(true);
		setBackgroundDrawable(new BitmapDrawable());
		// The enter and exit animation depends on the current screen orientation.
		if (Utils.IS_SCREEN_ORIENTATION_PORTRAIT()) {
			this.setAnimationStyle(R.style.PopupTran);
		} else {
			this.setAnimationStyle(R.style.PopupPreview);
		}
	}

	private void initView(View view) {
		mLayoutLogin = (RelativeLayout) view
				.findViewById(R.id.preview_popwindow_login);
		mLayoutAuth = (LinearLayout) view
				.findViewById(R.id.preview_popwindow_atte);
		mLayoutVoice = (LinearLayout) view
				.findViewById(R.id.preview_popwindow_voice);
		mLayoutSet = (LinearLayout) view
				.findViewById(R.id.preview_popwindow_set);
		mLayoutLocal = (LinearLayout) view
				.findViewById(R.id.preview_popwindow_local);
		mLinearLayout = (LinearLayout) view
				.findViewById(R.id.popwindow_preview_layout);
		mLayoutSync = (LinearLayout) view
				.findViewById(R.id.preview_popwindow_photosync);
		mLayoutChat = (LinearLayout) view
				.findViewById(R.id.preview_popwindow_chat);
		mTextViewLoginInfo = (TextView) view
				.findViewById(R.id.preview_popwindow_login_info);
		mViewPhotoSync = view
				.findViewById(R.id.view_photosyn);
		// The root layout must be focusable in touch mode so it can receive the MENU key handled
		// in initDate.
		mLinearLayout.setFocusableInTouchMode(true);
	}

	private void initDate() {
		// Chat stays visible only on mobile phones, the listed models or the Z128 check; JW7127
		// then also loses chat and voice below.
		if (!Utils.isMobilePhone() && !Build.MODEL.equals("T6A")
				&& !Build.MODEL.equals("4G_camera") && !Build.MODEL.equals("ZW05")
				&& !Utils.isZ128()) {
			mLayoutChat.setVisibility(View.GONE);
		}

		if (Build.MODEL.equals("JW7127")) {
			mLayoutChat.setVisibility(View.GONE);
			mLayoutVoice.setVisibility(View.GONE);
		}
		if (Build.MODEL.equals("msm8953 for arm64") || Build.MODEL.equals("h603t")) {
			mLayoutVoice.setVisibility(View.GONE);
		}

		mLayoutLogin.setOnClickListener(this);
		mLayoutAuth.setOnClickListener(this);
		mLayoutSet.setOnClickListener(this);
		mLayoutVoice.setOnClickListener(this);
		mLayoutLocal.setOnClickListener(this);
		mLayoutSync.setOnClickListener(this);
		mLayoutChat.setOnClickListener(this);

		// MENU closes the popup and consumes the key; other keys return false so normal handling
		// goes on.
		mLinearLayout.setOnKeyListener(new View.OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU) {
					dismiss();
					return true;
				}
				return false;
			}
		});
		// initSpinnerDate must run first, because setHistoryDate reads the infoList it fills.
		initSpinnerDate();
		setHistoryDate();
		if (mpu.getAuthEntity() != null) {
			if (mpu.getAuthEntity().getAuthType()
					.equals(AuthEntity.AUTH_TYPE_IMEI)) {
			}
		}
	}

	/**
	 * Shows the current server parameters as "address:port", and only when an address is set.
	 */
	private void setLoginInfo() {
		if (serverParam.szServerAddr != null) {
			mTextViewLoginInfo.setText(serverParam.szServerAddr + ":"
					+ serverParam.iServerPort);
		}
	}

	/**
	 * Reads every saved login entry into infoList and closes the tools object once the read is
	 * done; the helper stays in a field.
	 */
	private void initSpinnerDate() {

		helper = new MPUDBHelper(context);
		HistoryDBTools tools = new HistoryDBTools(helper);
		infoList = tools.getAllLoginInfo();
		tools.close();
	}

	/**
	 * Shows the default entry (iLogin == 1) if there is one, else the first entry. For entries [A
	 * with iLogin 0, B with iLogin 1], B's address and port appear. It returns false only when the
	 * list is null; an empty list returns true and leaves the text unchanged.
	 */
	private boolean setHistoryDate() {
		if (infoList != null) {
			boolean b = false;// 检测是否存在缺省登陆历史记录
			for (LoginInfoEntity info : infoList) {
				if (info.getiLogin() == 1) {

					mTextViewLoginInfo.setText(info.getSzServerAddr() + ":"
							+ info.getiServerPort());
					b = true;
					break;
				}
			}
			if (!b && infoList.size() > 0) {
				mTextViewLoginInfo.setText(infoList.get(0).getSzServerAddr()
						+ ":" + infoList.get(0).getiServerPort());
			}

			return true;
		} else {
			return false;
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		if (v.getId() == mLayoutLogin.getId()) {
			intent.setClass(mActivity, LoginActivity.class);
		}
		if (v.getId() == mLayoutAuth.getId()) {
			intent.setClass(mActivity, AuthenticaActivity.class);
		}

		if (v.getId() == mLayoutVoice.getId()) {
			// On these builds the voice entry saves the storage paths and opens a component of
			// another package directly; every path through this branch returns before the common
			// startActivity.
			if(Utils.isTW()){
				MPUSaveConfig mpuSaveConfig = new MPUSaveConfig(context);
				mpuSaveConfig.saveAllStoragePath();
				try {
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					ComponentName comp = new ComponentName("com.mivibex.mpureplay",
					"com.mivibex.mpureplay.loginreplay");

					// If the package is missing, a toast appears and the popup stays open.
					if (!isApplicationAvilible(context,"com.mivibex.mpureplay")) {
						Toast.makeText(context, R.string.NotInstalled,
								Toast.LENGTH_LONG).show();
						return;
					}

					intent.setComponent(comp);
					context.startActivity(intent);
					dismiss();
					return;

				} catch (Exception e) {
					e.printStackTrace();
					return;
				}
			}else {
				intent.setClass(mActivity, PlayListActivity.class);
			}
		}
		if (v.getId() == mLayoutSet.getId()) {
			intent.setClass(mActivity, SettingsActivity.class);
		}
		if (v.getId() == mLayoutLocal.getId()) {
			intent.setClass(mActivity, LocalActivity.class);
		}

		if (v.getId() == mLayoutSync.getId()) {
			intent.setClass(mActivity, FileSyncActivity.class);
		}

		if (v.getId() == mLayoutChat.getId()) {
			intent.setClass(mActivity, ChatActivity.class);
		}

		mActivity.startActivity(intent);
		dismiss();
	}

	/**
	 * Scans the installed packages (flags 0) and returns true on the first exact package-name
	 * match; a null list gives false.
	 */
	public static boolean isApplicationAvilible(Context context,
			String appPackageName) {
		PackageManager pm = context.getPackageManager();
		List<PackageInfo> pinfo = pm.getInstalledPackages(0);
		if (pinfo != null) {
			for (int i = 0; i < pinfo.size(); i++) {
				String pn = pinfo.get(i).packageName;

				if (appPackageName.equals(pn)) {
					return true;
				}
			}
		}

		return false;
	}
}
