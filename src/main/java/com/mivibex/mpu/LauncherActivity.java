/*
 * Entry activity that starts recording. If no preview activity is registered in the application,
 * it launches VideoPreviewActivity with isAutoRecord set and finishes itself. Otherwise it tells
 * the existing preview to record and sends this task to the background. It runs on create and
 * again on restart, so each return here triggers recording again.
 */
package com.mivibex.mpu;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.mivibex.mpu.service.MPUApplication;

public class LauncherActivity extends Activity {
	private MPUApplication mpu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.d("TAG_TEST", "··· onCreate");
		mpu = (MPUApplication) getApplicationContext();
		startRecord();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d("TAG_TEST", "··· onResume");
	
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		Log.d("TAG_TEST", "··· onRestart");
		startRecord();
	}

	private void startRecord() {
		if (mpu.getPreviewActivity() == null) {
			Log.d("TAG_TEST", "主界面不存在，跳转主界面并录像");
			Intent intent = new Intent();
			intent.putExtra("isAutoRecord", true);
			intent.setClass(LauncherActivity.this, VideoPreviewActivity.class);
			startActivity(intent);
			finish();
		} else {
			Log.d("TAG_TEST", "主界面存在，调用录像");
			mpu.getPreviewActivity().isRecord();// 录像
			moveTaskToBack(true);
		}
	}

}
