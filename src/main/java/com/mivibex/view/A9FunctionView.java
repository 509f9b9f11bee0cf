/*
 * Shows a panel of image buttons for video, audio, photo and the infrared, laser, white and strobe
 * lights, sending each click either to the preview activity held by the application object or to
 * the infrared and LED driver calls. The constructor inflates the layout, looks up the buttons,
 * sets the infrared icon and hardware state from the stored or preview mode, and only then
 * attaches listeners, since each step needs fields set by the one before. One shared instance is
 * kept by getInstance, so the three light flags last as long as that instance. changeImage
 * recolours the video and audio icons from the preview state on two models.
 */
package com.mivibex.view;

import android.content.Context;
import android.content.SharedPreferences;
import android.hardware.Camera;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;

import com.mivibex.camera.CameraHolder;
import com.mivibex.common.Utils;
import com.mivibex.control.IrMotorForA9;
import com.mivibex.control.LedControlForA9ZY;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;

public class A9FunctionView extends RelativeLayout implements View.OnClickListener{
	/**
	 * Cached by getInstance; only the context of the first call is used, and later calls get the
	 * same view whatever context they pass.
	 */
	private static A9FunctionView a9FunctionView;
	private View rootView;
	private Context context;
	private SharedPreferences settings;
	
	private Camera.Parameters params;
	
	private ImageButton videoBtn;
	private ImageButton audioBtn;
	private ImageButton photoBtn;
	private ImageButton infraredLightBtn;
	private ImageButton laserLightBtn;
	private ImageButton whiteLightBtn;
	private ImageButton strobeLightBtn;
	
	private RelativeLayout layout;
	
	private MPUApplication mpu;
	
	public static final int CHANGE_TYPE_VIDEO = 1;
	public static final int CHANGE_TYPE_AUDIO = 2;
	
	/**
	 * These flags start false and are flipped only by clicks in onClick; they are never read back
	 * from the hardware, so icon and flag assume each light starts off.
	 */
	private boolean flashOpen = false;
	private boolean laserLightOpen = false;
	private boolean strobeLightOpen = false;

	public A9FunctionView(Context context) {
		super(context);
		this.context = context;
		mpu = (MPUApplication) context.getApplicationContext();
		settings= context.getSharedPreferences("SETTINGInfos", 0);
		// attachToRoot is true, so rootView is this layout itself and the lookups below search its
		// inflated children.
		rootView = LayoutInflater.from(context).inflate(R.layout.view_a9_function, this,true);
		initView();
		initData();
		initAction();
	}
	
	public static A9FunctionView getInstance(Context context) {
		if(a9FunctionView == null) {
			a9FunctionView = new A9FunctionView(context);
		}
		return a9FunctionView;
	}

	private void initView() {
		videoBtn = (ImageButton) rootView.findViewById(R.id.view_a9_function_video_btn);
		audioBtn = (ImageButton) rootView.findViewById(R.id.view_a9_function_audio_btn);
		photoBtn = (ImageButton) rootView.findViewById(R.id.view_a9_function_photo_btn);
		infraredLightBtn = (ImageButton) rootView.findViewById(R.id.view_a9_function_infrared_light_btn);
		laserLightBtn = (ImageButton) rootView.findViewById(R.id.view_a9_function_laser_light_btn);
		whiteLightBtn = (ImageButton) rootView.findViewById(R.id.view_a9_function_white_light_btn);
		strobeLightBtn = (ImageButton) rootView.findViewById(R.id.view_a9_function_strobe_light_btn);
		layout = (RelativeLayout) rootView.findViewById(R.id.a9_layout);
		
		// Only on the one model named in this check is the panel resized through
		// Utils.changeViewSize and the strobe button made visible; elsewhere the strobe button
		// keeps the visibility the layout gives it.
		if(Build.MODEL.equals("DSJ-LVGL1")){
			Utils.changeViewSize(layout, 95, -1);
			strobeLightBtn.setVisibility(View.VISIBLE);
		}
		
	}
	
	private void initData() {
		// The stored "IRCUT" mode defaults to 1 here, but on the checked model the preview
		// entity's infrared index replaces it.
		int mode = settings.getInt("IRCUT", 1);
		if(Build.MODEL.equals("DSJ-LVGL1")){
			mode = mpu.getPreviewEntity().getIrIndex();
		}
		// Mapping: mode 2 gives the blue icon and infrared state 1; any mode other than 0, 2 or 3
		// (for example the default 1) gives white, state 3 and no colour effect; 0 or 3 give red,
		// state 2 and the mono effect. The driver and effect calls run only on the checked model.
		if(mode == 2){
    		infraredLightBtn.setImageResource(R.drawable.infrared_light_image_blue);
    		
    		if(Build.MODEL.equals("DSJ-LVGL1")){
    			IrMotorForA9.set_aka_state(1,context);
    		}
		}else if(mode != 0 && mode != 3){
			infraredLightBtn.setImageResource(R.drawable.infrared_light_image_white);
			
			if(Build.MODEL.equals("DSJ-LVGL1")){
				IrMotorForA9.set_aka_state(3,context);
				CameraHolder.getCameraHolder().setJavaColorEffect("none");
			}
			
		}else{
			infraredLightBtn.setImageResource(R.drawable.infrared_light_image_red);
			
			if(Build.MODEL.equals("DSJ-LVGL1")){
    			IrMotorForA9.set_aka_state(2,context);
    			CameraHolder.getCameraHolder().setJavaColorEffect("mono");
    		}
		}
	}
	
	/**
	 * All seven buttons share this one listener, and onClick tells them apart by view id.
	 */
	private void initAction() {
		videoBtn.setOnClickListener(this);
		audioBtn.setOnClickListener(this);
		photoBtn.setOnClickListener(this);
		infraredLightBtn.setOnClickListener(this);
		laserLightBtn.setOnClickListener(this);
		whiteLightBtn.setOnClickListener(this);
		strobeLightBtn.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// The buttons are matched by id, so each needs a distinct id in the layout for its branch
		// to be reached.
		if(v.getId() == videoBtn.getId()){
			mpu.getPreviewActivity().isRecord();
		}else if(v.getId() == audioBtn.getId()){
			mpu.getPreviewActivity().isAudio();
		}else if(v.getId() == photoBtn.getId()){
			mpu.getPreviewActivity().isSavePhoto(true);
		}else if(v.getId() == infraredLightBtn.getId()){
			// The preference is only read here, defaulting to 0, and never written, so repeated
			// clicks reapply the same state until something else changes "IRCUT". Mode 1 gives
			// state 1 and blue, mode 2 gives state 2 and red, and any other value gives white with
			// state 3 on the checked model or state 0 elsewhere.
			int mode = settings.getInt("IRCUT", 0);
	    	if(mode == 1){
	    		IrMotorForA9.set_aka_state(1,context);
	    		infraredLightBtn.setImageResource(R.drawable.infrared_light_image_blue);
	    	}else if(mode == 2){
	    		IrMotorForA9.set_aka_state(2,context);
	    		infraredLightBtn.setImageResource(R.drawable.infrared_light_image_red);
	    		
	    		if(Build.MODEL.equals("DSJ-LVGL1")){
	    			CameraHolder.getCameraHolder().setJavaColorEffect("mono");
	    		}
	    		
	    	}else{
	    		if(Build.MODEL.equals("DSJ-LVGL1")){
	    			IrMotorForA9.set_aka_state(3,context);
	    			CameraHolder.getCameraHolder().setJavaColorEffect("none");
	    		}else{
	    			IrMotorForA9.set_aka_state(0,context);
	    		}
	    		
	    		infraredLightBtn.setImageResource(R.drawable.infrared_light_image_white);
	    	}
		}else if(v.getId() == laserLightBtn.getId()){
			// The flag picks which of two driver values to send; after sending, the icon and flag
			// are flipped together so the next click sends the other value.
			if(laserLightOpen){
				LedControlForA9ZY.set_leds_state(1024); 
				laserLightBtn.setImageResource(R.drawable.laser_light_image_white);
				laserLightOpen = false;
			}else{
				LedControlForA9ZY.set_leds_state(1028); 
				laserLightBtn.setImageResource(R.drawable.laser_light_image_red);
				laserLightOpen = true;
			}
		}else if(v.getId() == whiteLightBtn.getId()){
			// The camera comes from the application object and must already be open, because its
			// parameters are read before either branch runs.
			Camera camera = mpu.getBvpu_Camera().getCamera();
			params = camera.getParameters();
			if(flashOpen){
				if (Build.MODEL.equals("DSJ-LVGL1")){
					LedControlForA9ZY.set_leds_state(512);
				}else{
					params.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
				}
				whiteLightBtn.setImageResource(R.drawable.white_light_image_white);
				flashOpen = false;
			}else{
				if (Build.MODEL.equals("DSJ-LVGL1")){
					LedControlForA9ZY.set_leds_state(514);
				}else{
					params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
				}
				whiteLightBtn.setImageResource(R.drawable.white_light_image_red);
				flashOpen = true;
			}
			// Writing the parameters back is what applies the torch or off flash mode; on the
			// checked model the LED call does the work and the parameters go back unchanged.
			camera.setParameters(params);
		}else if(v.getId() == strobeLightBtn.getId()){
			// Same toggle pattern as the laser light, using its own flag and pair of driver
			// values.
			if(strobeLightOpen){
				LedControlForA9ZY.set_leds_state(256); 
				strobeLightBtn.setImageResource(R.drawable.strobe_light_image_white);
				strobeLightOpen = false;
			}else{
				LedControlForA9ZY.set_leds_state(257); 
				strobeLightBtn.setImageResource(R.drawable.strobe_light_image_red);
				strobeLightOpen = true;
			}
		}
		
	}

	/**
	 * Acts only on the two models checked; any type other than the two constants is ignored. The
	 * colour is read from the preview entity, so call this after the record or audio state has
	 * changed.
	 */
	public void changeImage(int type) {
		if (Build.MODEL.equals("DSJ-AI") || Build.MODEL.equals("DSJ-LVGL1")) {
			if (type == CHANGE_TYPE_VIDEO) {
				if (mpu.getPreviewEntity().isRecord()) {
					videoBtn.setImageResource(R.drawable.video_image_red);
				} else {
					videoBtn.setImageResource(R.drawable.video_image_white);
				}
			} else if (type == CHANGE_TYPE_AUDIO) {
				if (mpu.getPreviewEntity().isAudio()) {
					audioBtn.setImageResource(R.drawable.audio_image_red);
				} else {
					audioBtn.setImageResource(R.drawable.audio_image_white);
				}
			}
		}
	}
	
	
}
