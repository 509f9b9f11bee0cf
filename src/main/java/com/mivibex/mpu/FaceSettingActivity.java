package com.mivibex.mpu;

import android.app.FragmentManager;
import android.os.Bundle;
import android.view.View;

import com.mivibex.adapter.BVPU_FaceParam;
import com.mivibex.common.MPULanguage;
import com.mivibex.fragment.BackActionBarFragment;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.view.SwitchItem;

/**
 * 人脸识别设置界面: the face switches of the shared face parameters, 1 = on and 0 = off.
 */
public class FaceSettingActivity extends BaseActivity {
	private MPUApplication mpu;
	private BackActionBarFragment actionBarFragment;
	private FragmentManager manager;
	private SwitchItem switchDetection;
	private SwitchItem switchRecognition;
	private SwitchItem switchList;
	private SwitchItem switchSave;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MPULanguage.LanguageSet(this);
		mpu = (MPUApplication) getApplication();
		setContentView(R.layout.face_setting_activity);
		initView();
		initDate();
	}

	private void initView() {
		manager = getFragmentManager();
		actionBarFragment = (BackActionBarFragment) manager
				.findFragmentById(R.id.face_setting_title_fragment);
		actionBarFragment.setTitle(getString(R.string.FaceSetting));
		switchDetection = (SwitchItem) findViewById(R.id.face_setting_detection);
		switchRecognition = (SwitchItem) findViewById(R.id.face_setting_recognition);
		switchList = (SwitchItem) findViewById(R.id.face_setting_list);
		switchSave = (SwitchItem) findViewById(R.id.face_setting_save);
	}

	/**
	 * The switches show the stored flags before the listener is set, so loading stores nothing.
	 */
	private void initDate() {
		BVPU_FaceParam faceParam = mpu.getFaceParam();
		switchDetection.setContent(faceParam.bFaceDetection == 1);
		switchRecognition.setContent(faceParam.bFaceRecognition == 1);
		switchList.setContent(faceParam.bFaceRecognitionList == 1);
		switchSave.setContent(faceParam.bFaceSave == 1);
		SwitchItemChange change = new SwitchItemChange();
		switchDetection.setOnSwitchItemCheckedChangeListener(change);
		switchRecognition.setOnSwitchItemCheckedChangeListener(change);
		switchList.setOnSwitchItemCheckedChangeListener(change);
		switchSave.setOnSwitchItemCheckedChangeListener(change);
	}

	private class SwitchItemChange implements SwitchItem.OnSwitchItemCheckedChange {
		@Override
		public void onSwitchItemCheckedChange(View view, boolean isSetted) {
			if (view.getId() == switchRecognition.getId()) {
				mpu.getFaceParam().bFaceRecognition = isSetted ? 1 : 0;
				// Recognition matches detected faces, so it turns detection on as the preview does.
				if (isSetted) {
					switchDetection.setContent(true);
				}
			}
			if (view.getId() == switchDetection.getId()) {
				mpu.getFaceParam().bFaceDetection = isSetted ? 1 : 0;
				if (!isSetted) {
					switchRecognition.setContent(false);
				}
			}
			if (view.getId() == switchList.getId()) {
				mpu.getFaceParam().bFaceRecognitionList = isSetted ? 1 : 0;
			}
			if (view.getId() == switchSave.getId()) {
				mpu.getFaceParam().bFaceSave = isSetted ? 1 : 0;
			}
		}
	}
}
