/*
 * Provides a camera settings panel that reads and writes exposure and burst count on the
 * application's preview entity, plus static helpers for picking picture sizes and mapping burst
 * counts. The constructor wires the panel to the preview activity's action bar fragment. initData
 * then sets the exposure slider from the stored value, before initAction attaches the listener
 * that writes slider changes back and updates the label. The hidden burst count field runs its
 * text through a watcher that stores only values from 1 to 40.
 */
package com.mivibex.custom.ty;

import android.app.FragmentManager;
import android.content.Context;
import android.hardware.Camera;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.mivibex.common.MPUToast;
import com.mivibex.fragment.BackActionBarFragment;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;

import java.util.ArrayList;

public class TyCameraView extends LinearLayout {
    public	     SeekBar seekBar; 
    private 	 TextView seekBarNum;
    private 	 static TyCameraView tyCameraViewinstance;
    private      MPUApplication mpu;
    private      FragmentManager manager;
    private      BackActionBarFragment actionBarFragment;
    public       EditText photoBurstNumEditText;
    private      TextView photoBurstNumTextView;
    private      final static String TAG = "photoNumber";

    /**
     * Lazily creates one shared view; later calls return it and ignore their context, so the panel
     * stays bound to the first context's application and preview activity.
     */
    public static TyCameraView getInstance(Context context) {
        if (tyCameraViewinstance == null) {
            tyCameraViewinstance = new TyCameraView(context);
        }
        return tyCameraViewinstance;
    }
    public TyCameraView(Context context) {
        super(context);
        LayoutInflater.from(context).inflate(R.layout.view_ty_camera, this, true);
        mpu = (MPUApplication) context.getApplicationContext();
        manager = mpu.getPreviewActivity().getFragmentManager();
        actionBarFragment = (BackActionBarFragment) manager.findFragmentById(R.id.ty_camera_action_bar);

        photoBurstNumEditText = (EditText) findViewById(R.id.photo_burst_num_edit);
        photoBurstNumTextView = (TextView) findViewById(R.id.photo_burst_num_text);
        seekBar = (SeekBar) findViewById(R.id.ty_camera_seek_bar);
        seekBarNum = (TextView)findViewById(R.id.exp_seek_bar_num);
        photoBurstNumTextView.setVisibility(View.GONE);
        photoBurstNumEditText.setVisibility(View.GONE);
        // The watcher field is initialised right after super returns, and it is attached before
        // setText so the stored burst number passes through the same range check as typed input.
        photoBurstNumEditText.addTextChangedListener(burstNumTextWatcher2);
        photoBurstNumEditText.setText(String.valueOf(mpu.getPreviewEntity().getBurstNum()));

        actionBarFragment.setTitle(context.getString(R.string.camera_setting));
        actionBarFragment.getRelativeLayout().setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mpu.getPreviewActivity().addTyCameraView(false);
            }
        });
        initData();
        initAction();
        Log.d(TAG, String.valueOf(mpu.getPreviewEntity().getBurstNum()));
    }
    
    private void initData(){
    	// Runs before initAction attaches the listener, so setting the stored exposure here
    	// neither writes it back nor updates the number label.
    	seekBar.setProgress(mpu.getPreviewEntity().getTyExposure());
	}
    
    private void initAction() {	
    	seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
               public void onStopTrackingTouch(SeekBar seekBar) {
               }

               public void onStartTrackingTouch(SeekBar seekBar) {
               }

               @Override
               public void onProgressChanged(SeekBar seekBar, int progress,
                       boolean fromUser) {
                   mpu.getPreviewEntity().setTyExposure(progress);
                   // The label shows progress*4/13-2, cut off rather than rounded: three
                   // characters for positive values and four for negative ones to keep the sign.
                   // For example progress 7 gives 0.1538…, shown as 0.1, and progress 1 gives
                   // -1.6923…, shown as -1.6.
                   if(seekBar.getProgress()*4.0/13.0-2.0>0.0){
                	   seekBarNum.setText(((seekBar.getProgress()*4.0/13.0-2.0)+"").substring(0,3));
                   }else if(seekBar.getProgress()*4.0/13.0-2.0==0.0){
                	   seekBarNum.setText(((seekBar.getProgress()*4.0/13.0-2.0==0.0)+"").substring(0,1));
                   }else{
                       seekBarNum.setText(((seekBar.getProgress()*4.0/13.0-2.0)+"").substring(0,4));
                   }
               }
           });         
    }
    
    public static ArrayList<Camera.Size> getPhotoSizesForTy(final MPUApplication mpu){
    	// Target pixel counts: index 0 of the result gets the supported size nearest SMALL_SIZE
    	// and index 1 the one nearest BIG_SIZE.
    	int BIG_SIZE = 18000000; 
    	int SMALL_SIZE = 13000000;
    	Camera.Parameters cs = mpu.getBvpu_Camera().getCamera().getParameters();
    	ArrayList<Camera.Size> photoSizes = new ArrayList<Camera.Size>();
    	int big = -1, small = -1;
    	// Strict less-than keeps the earlier size on a tie, and with no supported sizes the list
    	// comes back empty. Example: 4000x3000 (12,000,000) then 4608x3456 (15,925,248) give
    	// 4000x3000 at index 0, 1,000,000 from the small target, and 4608x3456 at index 1,
    	// 2,074,752 from the big one against 6,000,000.
    	for (Camera.Size strargs : cs.getSupportedPictureSizes()) {
    	    int size = strargs.width * strargs.height;
    	    int bigInstance = Math.abs(size - BIG_SIZE);
    	    int smallInstance = Math.abs(size - SMALL_SIZE);
    	    // A negative distance marks an empty slot, so the first size fills both slots through add
    	    // before set can touch them.
    	    if (small < 0 || smallInstance < small) {
    	    	if (small < 0) photoSizes.add(strargs);
    	    	photoSizes.set(0, strargs);
    	    	small = smallInstance;
    	    }
    	    if (big < 0 || bigInstance < big) {
    	    	if (big < 0) photoSizes.add(strargs);
    	    	photoSizes.set(1, strargs);
    	    	big = bigInstance;
    	    }
    	    
    	}
		return photoSizes;
    	
    }
    
    /**
     * Maps a list index 0 to 5 onto burst counts 0, 5, 10, 20, 40 and 99; any other index returns
     * 5.
     */
    public static int getPhotoNum(int index) {
		int num = 5;
		switch (index) {
			case 0 : num = 0; break;
			case 1 : num = 5; break;
			case 2 : num = 10; break;
			case 3 : num = 20; break;
			case 4 : num = 40; break;
			case 5 : num = 99; break;
		}
		return num ;
	}
    
    /**
     * Inverse of getPhotoNum for the same six counts; any other count returns index 0, not the
     * index of the default count 5.
     */
    public static int getPhotoIndex(int num) {
		int index = 0;
		switch (num) {
			case 0 : index = 0; break;
			case 5 : index = 1; break;
			case 10 : index = 2; break;
			case 20 : index = 3; break;
			case 40 : index = 4; break;
			case 99 : index = 5; break;
		}
		return index ;
	}
    
    TextWatcher burstNumTextWatcher2 = new TextWatcher(){

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}

		private CharSequence temp;
		private int editStart;
		private int editEnd;

		@Override
		public void afterTextChanged(Editable s) {
			editStart = photoBurstNumEditText.getSelectionStart();
			editEnd = photoBurstNumEditText.getSelectionEnd();
			// Empty text returns early, leaving the stored burst number unchanged, so the field
			// can be cleared while retyping.
			if(s.toString().equals("")) return;
			int num = Integer.valueOf(s.toString());
			if(num>= 1 && num <= 40) {
				mpu.getPreviewEntity().setBurstNum(num);
			} else {
				MPUToast.makeText(mpu.getPreviewActivity(), mpu.getPreviewActivity().getString(R.string.InputRange), 0).show();
				// Removes the character before the cursor, the one just typed (the last one when the
				// cursor is at the start), and puts the cursor back. setText calls this watcher again
				// with the shorter text.
				if (editStart < 1) editStart = editEnd = s.length();
				s.delete(editStart-1, editEnd);
				int tempSelection = editStart;
				// The re-entrant call sees the shortened text: typing 5 after 4 gives 45, the
				// delete leaves 4, and that pass stores 4.
				photoBurstNumEditText.setText(s);
				photoBurstNumEditText.setSelection(tempSelection);
			}
		}
    	
    };
}
