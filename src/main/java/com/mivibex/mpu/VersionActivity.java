/*
 * Shows the installed version code and name, and offers two ways to update: an online check
 * through UpdateManager and an install from a local APK folder. Before the online check, the
 * secure unknown-sources setting is read; if it is 0 on a device that is not Z128, a dialog offers
 * to open security settings, or the user can ignore it and continue the check. The local path runs
 * apkInfo, which scans the update folder, keeps only the newest copy of this app's package and
 * stores its path. A confirmation dialog then hands that path to the system installer. A custom
 * server address is saved to shared preferences on every edit.
 */
package com.mivibex.mpu;

import android.app.Dialog;
import android.app.FragmentManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mivibex.common.MPULanguage;
import com.mivibex.common.MPUPath;
import com.mivibex.common.MPUToast;
import com.mivibex.common.Utils;
import com.mivibex.common.VersionUtil;
import com.mivibex.fragment.BackActionBarFragment;
import com.mivibex.share.SharedTools;
import com.mivibex.update.UpdateManager;

import java.io.File;

public class VersionActivity extends BaseActivity {
	private Context mContext;
	private RelativeLayout relative;
	private BackActionBarFragment fragment;
	private FragmentManager manager;
	private TextView mTextViewCode;
	private TextView mTextViewName;
	private Button mCheckButton;
	private Button mLocalButton;
	/**
	 * A new instance is created on each online check, from either the main button or the ignore
	 * button of the unknown-source dialog.
	 */
	private UpdateManager mUpdateMgr = null;
	private SharedTools sharedTools;
	/**
	 * Written by apkInfo and read by installPackage, so installPackage relies on apkInfo having
	 * run first. It is set to the kept package only when apkInfo returns true.
	 */
	private String apkUpdatePath;
	private EditText mCustomEditText;
	private static String TAG = "UpdateMgr";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sharedTools = new SharedTools(this);
		MPULanguage.LanguageSet(this);
		setContentView(R.layout.version_activity);
		
		mContext = this;
		
		initView();
		
		initDate();
		
		// An empty field is shown when the saved custom server equals UpdateManager's own address,
		// so the default address never appears as a custom one.
		if(sharedTools.getShareString("custom_server", "").equals(
				new UpdateManager(this).getAddr())){
			mCustomEditText.setText("");
		}else{
			mCustomEditText.setText(sharedTools.getShareString("custom_server", ""));
		}
		
		// The watcher is added after the initial setText, so filling the field here does not
		// trigger a save.
		mCustomEditText.addTextChangedListener(textWatcher);
		// 监听自定义服务器地址输入框是否有焦点
		mCustomEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFous) {
				// The hint is shown only while the field has focus.
				if (hasFous == true) {
					mCustomEditText.setHint(R.string.CustomEditTextHint);
				} else {
					mCustomEditText.setHint("");
				}
			}
		});
	}

	//设置输入框的默认数据
	public void setEditDefaultValue(){
		mCustomEditText.setText("");
	}
	
	private void initView(){
		manager = this.getFragmentManager();
		fragment = (BackActionBarFragment) manager.findFragmentById(R.id.version_title_fragment);
		fragment.setTitle(getString(R.string.version));
		
		mTextViewCode = (TextView) findViewById(R.id.version_code_info);
		mTextViewName = (TextView) findViewById(R.id.version_name_info);
		
		mCustomEditText = (EditText) findViewById(R.id.custom_server_edit);
		
		mCheckButton = (Button) findViewById(R.id.check_update);
		mLocalButton = (Button) findViewById(R.id.check_update_local);
		
		mCheckButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try{
					// A missing setting reads as 0, which counts as unknown sources being
					// disallowed. If the read throws, the error is logged and the online check
					// goes on.
					int respect = Settings.Secure.getInt(getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS,0);
					Log.i(TAG, "Settings.Secure.INSTALL_NON_MARKET_APPS:" + respect);
					if(!Utils.isZ128()){
						if(respect == 0){
							// 创建 "允许安装未知来源" 弹出窗口
							createUnknownSourceDialog();
							return;
						}
					}
				}catch(Exception e){
					Log.e(TAG, "UnknownSource Error");
				}
				mUpdateMgr = new UpdateManager(mContext);
				if(isNetworkAvailable(mContext)){
					mUpdateMgr.checkUpdate();
				}else{
					Toast.makeText(mContext.getApplicationContext(), R.string.soft_update_no_network, Toast.LENGTH_LONG).show();
				}
			}
		});
		
		mLocalButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The confirmation dialog appears only when apkInfo accepted a package that is
				// newer than the installed one.
				if(apkInfo(VersionActivity.this)){
					dialog();
				}
			}
		});
	}
	
	/**
	 * Returns true only when the update folder holds a package named com.mivibex.mpu whose
	 * versionCode is above the installed one; every failure ends in a toast and false. It also
	 * deletes older or same-version copies it finds while scanning.
	 */
	public boolean apkInfo(Context context) {
		boolean check = false;
		int verCode = VersionUtil.getVerCode(this);
		PackageManager pm = context.getPackageManager();
	    int apkVersionCode = 0;
		// On this model the shared static update path is rebuilt under the default path plus
		// /MPU/Update before it is used.
		if(Build.MODEL.equals("msm8953 for arm64")){
			MPUPath.MPU_PATH_UPDATE = MPUPath.getDefaultPath(getApplicationContext()) + "/" +"MPU" +"/" + "Update";
		}
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			File fileDir = new File(MPUPath.MPU_PATH_UPDATE + "/");
			Log.i(TAG,"本地更新路径=" + MPUPath.MPU_PATH_UPDATE);
			String[] files = fileDir.list();
			String apkUpdatePathTemp = null;
			if(files != null){
				for(int i = 0; i < files.length; i++){
					// Only names starting with "MPU" or "mpu" and ending in ".apk" are considered.
					// For example, "mpu_3.apk" matches but "MyMPU.apk" does not.
					if((files[i].startsWith("MPU") || files[i].startsWith("mpu")) && files[i].endsWith(".apk")){
						apkUpdatePath = MPUPath.MPU_PATH_UPDATE + "/" + files[i];
						PackageInfo pi = pm.getPackageArchiveInfo(apkUpdatePath, PackageManager.GET_ACTIVITIES);
						if (pi != null) {
							String apkPackName = pi.packageName;
							int apkVersion = pi.versionCode;
							if("com.mivibex.mpu".equals(apkPackName)){
								// One candidate is kept. The first valid file becomes the
								// candidate; a later file with an equal or lower version is
								// deleted, and a higher one deletes the previous candidate and
								// replaces it. With versions 5, 7 and 7, the 5 is deleted when the
								// first 7 is read, and the second 7 is deleted.
								if(apkUpdatePathTemp == null){
									apkVersionCode = apkVersion;
									apkUpdatePathTemp = apkUpdatePath;
								}else{
									if(apkVersion <= apkVersionCode){
										File f = new File(apkUpdatePath);
										if (f.exists()) {
											f.delete();
										}
									}else{
										File f = new File(apkUpdatePathTemp);
										if (f.exists()) {
											f.delete();
										}
										apkVersionCode = apkVersion;
										apkUpdatePathTemp = apkUpdatePath;
									}
								}
							}
						}
					}
				}
			}
			// A candidate whose versionCode is 0 is treated the same as finding no file.
			if (apkUpdatePathTemp != null && apkVersionCode != 0) {
				PackageInfo pi = context.getPackageManager().getPackageArchiveInfo(apkUpdatePathTemp, PackageManager.GET_ACTIVITIES);
				if (pi != null) {
					String apkPackName = pi.packageName;
					int apkVersion = pi.versionCode;
					if (apkVersion != 0) {
						// The package must be strictly newer. With installed version 12, a package
						// at 12 or below shows cannotUpdatedLower.
						if (apkVersion <= verCode) {
							MPUToast.makeText(this,getString(R.string.cannotUpdatedLower), 0).show();
						} else {
							if ("com.mivibex.mpu".equals(apkPackName)) {
								// install the kept newest package, not the last one scanned
								apkUpdatePath = apkUpdatePathTemp;
								check = true;
							} else {
								MPUToast.makeText(this,getString(R.string.packetNameDiscrepancy), 0).show();
							}
						}
					}
				} else {
					MPUToast.makeText(this, getString(R.string.fileNotFound), 0).show();
				}
			}else{
				MPUToast.makeText(this, getString(R.string.fileNotFound), 0).show();
			}
		} else {
			MPUToast.makeText(this,getString(R.string.SDNotFound), 0).show();
		}
		
		return check;
	}
	
	private void installPackage() {
		// The system installer is opened through ACTION_VIEW with the APK MIME type, and NEW_TASK
		// starts it in its own task. If the file no longer exists, only a toast is shown.
		File applicationFile = new File(apkUpdatePath);
		if (applicationFile.exists()) {
			Intent intent = new Intent();
			intent.setAction(Intent.ACTION_VIEW);
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setDataAndType(Uri.fromFile(new File(applicationFile
					.toString())), "application/vnd.android.package-archive");
			startActivity(intent);
		} else {
			MPUToast.makeText(this,getString(R.string.installationFailed), 0).show();
		}
	}
	
	private void dialog() {
		// OK installs and then dismisses the dialog; Cancel only dismisses it.
		final Dialog dialog = new Dialog(mContext, R.style.mpu_dialog);
		dialog.setContentView(R.layout.check_update);
		relative = (RelativeLayout) dialog.findViewById(R.id.relative);
		Utils.changeViewSize(relative, -1, 220);
		TextView title = (TextView) dialog.findViewById(R.id.check_base_dialog_title);
		title.setText(mContext.getString(R.string.notice_title));
		TextView textView = (TextView) dialog.findViewById(R.id.check_file_content_name);
		textView.setText(mContext.getString(R.string.determineUpdate));
		Button mOK = (Button) dialog.findViewById(R.id.check_base_dialog_set_ok);
		mOK.setText(mContext.getString(R.string.OK));
		Utils.changeViewSize(mOK, -1, 110);
		Button mCancel = (Button) dialog.findViewById(R.id.check_base_dialog_set_cancel);
		mCancel.setText(mContext.getString(R.string.Cancel));
		mCancel.setTextColor(Color.GRAY);
		Utils.changeViewSize(mCancel, -1, 110);
		mOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				installPackage();
				dialog.dismiss();
			}
		});
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.show();
	}
	
	/**
	 * 检查网络是否可用
	 * 
	 * @param context
	 *            上下文
	 * @return
	 */
	public boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// A missing service, a null array or an empty array all give false. The network type is
		// not checked, so any connected interface counts.
		if (manager == null) {
			return false;
		} else { // 获取当前网络连接的信息
			NetworkInfo[] infos = manager.getAllNetworkInfo();
			// 遍历每一个网络连接信息
			if (infos != null && infos.length > 0) {
				for (int i = 0; i < infos.length; i++) {
					if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
						return true; // 只要有一个网络连接是可用的就返回true
					}
				}
			}
			return false;
		}
	}
	
	//传进去版本号和版本名的类(实现从VersionUtil中获取的)
	private void initDate(){
		// Joining with "" turns the version into text; an int passed to setText would be treated
		// as a string resource id.
		mTextViewCode.setText("" + VersionUtil.getVerCode(this));
		mTextViewName.setText("" + VersionUtil.getVerName(this));
	}
	@Override
	protected void onResume() {
		// These models are locked to landscape and every other model to portrait. The orientation
		// is requested before super.onResume.
		if (Build.MODEL.equals("len6737t_36_n") || Build.MODEL.equals("JW7127")
				|| Build.MODEL.equals("instk8735_6ttb_c") || Build.MODEL.equals("ZW05")) {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		} else {
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		}
		super.onResume();
	}
	
	private void createUnknownSourceDialog() {
		// OK opens the system security settings screen. Ignore dismisses the dialog and runs the
		// same network check and update as the main button. The layout is resized only on the two
		// listed models.
		final Dialog dialog = new Dialog(mContext, R.style.mpu_dialog);
		dialog.setContentView(R.layout.check_update);
		TextView title = (TextView) dialog.findViewById(R.id.check_base_dialog_title);
		title.setText(mContext.getString(R.string.notice_title));
		TextView textView = (TextView) dialog.findViewById(R.id.check_file_content_name);
		textView.setText(mContext.getString(R.string.unknown_source_info));
		Button mOK = (Button) dialog.findViewById(R.id.check_base_dialog_set_ok);
		mOK.setText(mContext.getString(R.string.OK));
		Button mCancel = (Button) dialog.findViewById(R.id.check_base_dialog_set_cancel);
		mCancel.setText(mContext.getString(R.string.ignore));
		mCancel.setTextColor(Color.GRAY);
		if(Build.MODEL.equals("msm8953 for arm64") || Build.MODEL.equals("LB01")){
			relative = (RelativeLayout) dialog.findViewById(R.id.relative);
			Utils.changeViewSize(relative, -1, 220);
			Utils.changeViewSize(mOK, -1, 110);
			Utils.changeViewSize(mCancel, -1, 110);
		}
		
		mOK.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent("android.settings.SECURITY_SETTINGS");
				startActivity(i);
				dialog.dismiss();
			}
		});
		mCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				mUpdateMgr = new UpdateManager(mContext);
				if(isNetworkAvailable(mContext)){
					mUpdateMgr.checkUpdate();
				}else{
					Toast.makeText(mContext.getApplicationContext(), R.string.soft_update_no_network, Toast.LENGTH_LONG).show();
				}
			}
		});
		dialog.show();
	}
	
	private TextWatcher textWatcher = new TextWatcher() {
		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// A typed "null", in any case, is cleared. That setText fires afterTextChanged again,
			// which then saves an empty string. The value is saved trimmed on every change.
			if(mCustomEditText.getText().toString().equalsIgnoreCase("null")){
				mCustomEditText.setText("");
			}
			sharedTools.setShareString("custom_server", mCustomEditText
					.getText().toString().trim());
		}
	};
}
