/*
 * Asks the user to confirm leaving the application. OK calls the preview activity's exitSystem and
 * then closes the dialog; Cancel only closes it. The layout resource and some view sizes depend on
 * the device model string and on the portrait check from Utils.
 */
package com.mivibex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mivibex.common.MPULanguage;
import com.mivibex.common.Utils;
import com.mivibex.mpu.R;
import com.mivibex.mpu.VideoPreviewActivity;

public class BackInfoDialog extends Dialog {
	private TextView textViewTitle;
	private String title;
	private Button mButtonOk, mButtonCancle;
	private RotateLayout layout ;
	private VideoPreviewActivity activity;
	private RelativeLayout lay;
	public BackInfoDialog(Context context, String title) {
		super(context, R.style.mpu_dialog);
		MPULanguage.LanguageSet(context);
		this.title = title;
		// The context must be the VideoPreviewActivity itself; any other context fails this cast
		// at construction.
		this.activity = (VideoPreviewActivity)context;
		
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Some specific device models, and any portrait screen, get the alternative layout
		// resource. Every other case uses the rotating layout.
		if (Build.MODEL.equals("4G_camera") || Build.MODEL.equals("ZW05")
				|| Build.MODEL.equals("DATANG V90")
				|| Utils.IS_SCREEN_ORIENTATION_PORTRAIT()) {
			setContentView(R.layout.back_info_no_rotate_dialog);
		} else {
			setContentView(R.layout.back_info_dialog);
		}
		
		textViewTitle = (TextView)findViewById(R.id.base_dialog_title);
		mButtonOk = (Button)findViewById(R.id.base_dialog_set_ok);
		mButtonCancle = (Button)findViewById(R.id.base_dialog_set_cancel);
		// For this one model, the RotateLayout is looked up, given orientation 360, and resized
		// through Utils.changeViewSize: 200 and 400 for the container, 60 and 199 for each button.
		if (Build.MODEL.equals("JW7127")){
			layout = (RotateLayout)findViewById(R.id.back_layout);
			layout.setOrientation(360);
			Utils.changeViewSize(layout, 200, 400);
			Utils.changeViewSize(mButtonOk, 60, 199);
			Utils.changeViewSize(mButtonCancle, 60, 199);
		}
		// For these two models, the container and both buttons get -1 as the first size argument,
		// with fixed second values: 220 for the container and 110 for each button.
		if (Build.MODEL.equals("msm8953 for arm64")||Build.MODEL.equals("LB01")) {
			lay = (RelativeLayout)findViewById(R.id.back_info_layout);
			Utils.changeViewSize(lay, -1, 220);
			Utils.changeViewSize(mButtonOk, -1, 110);
			Utils.changeViewSize(mButtonCancle, -1, 110);
		}
		textViewTitle.setText(title);
		mButtonCancle.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				BackInfoDialog.this.dismiss();
			}
		});
		mButtonOk.setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// exitSystem is called before the dialog dismisses itself.
				activity.exitSystem();
				BackInfoDialog.this.dismiss();
			}
		});
	}

}
