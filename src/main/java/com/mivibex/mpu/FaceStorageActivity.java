package com.mivibex.mpu;

import android.app.FragmentManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.mivibex.common.MPUDefine;
import com.mivibex.common.MPULanguage;
import com.mivibex.fragment.BackActionBarFragment;

import org.opencv.facetrackmatch.facedetect.FaceStorageTool;

/**
 * 人脸入库界面: shows the picked image and enrols its face under the typed name and description.
 * FaceStorageTool sends the request and toasts the result, so the screen stays open until Back.
 */
public class FaceStorageActivity extends BaseActivity implements View.OnClickListener {
	private BackActionBarFragment actionBarFragment;
	private FragmentManager manager;
	private ImageView imageView;
	private EditText nameEdit, desEdit;
	private Button storageButton;
	private FaceStorageTool faceStorageTool;
	private String imagepath;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MPULanguage.LanguageSet(this);
		setContentView(R.layout.face_storage_activity);
		imagepath = getIntent().getStringExtra(MPUDefine.MPU_IMAGE_PATH_KEY);
		manager = getFragmentManager();
		actionBarFragment = (BackActionBarFragment) manager
				.findFragmentById(R.id.face_storage_title_fragment);
		actionBarFragment.setTitle(getString(R.string.FaceStorage));
		imageView = (ImageView) findViewById(R.id.face_storage_image);
		nameEdit = (EditText) findViewById(R.id.face_storage_name);
		desEdit = (EditText) findViewById(R.id.face_storage_des);
		storageButton = (Button) findViewById(R.id.face_storage_ok);
		imageView.setImageURI(Uri.parse(imagepath));
		storageButton.setOnClickListener(this);
		faceStorageTool = new FaceStorageTool(this);
	}

	@Override
	public void onClick(View v) {
		String[] personInfo = new String[] { nameEdit.getText().toString().trim(),
				desEdit.getText().toString().trim() };
		faceStorageTool.faceStorage(personInfo, imagepath);
	}

	@Override
	protected void onDestroy() {
		faceStorageTool.UnregisterReceiver();
		super.onDestroy();
	}
}
