/*
 * A floating dialog view with OK and cancel buttons, inflated from its layout. Cancel asks
 * ExtcamWindowManager to remove the small window, using the context kept from construction.
 */
package com.mivibex.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mivibex.common.ExtcamWindowManager;
import com.mivibex.mpu.R;

public class FloatWindowExtcamView extends RelativeLayout {
	private Button mButtonOK;
	private Button mButtonCancel;
	private Context context;


	public FloatWindowExtcamView(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.extcam_activity, this);
		initView();
		initDate();
	}

	private void initView() {
		mButtonOK = (Button) findViewById(R.id.extcam_set_ok);
		mButtonCancel = (Button) findViewById(R.id.extcam_set_cancel);
	}

	private void initDate() {
		
		mButtonCancel.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				// The stored context is passed on, so this view must be built with the context the
				// window manager expects.
				ExtcamWindowManager.removeSmallWindow(context);
			}
		});
		
		mButtonOK.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
			}
		});
	}

}
