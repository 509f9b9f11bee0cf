/*
 * Shows a confirm/cancel screen for the factory setting flag: confirming sets the flag on the
 * preview entity, shows a success toast and finishes, and cancelling clears it and finishes. Touch
 * goes through the two click listeners. On one device model, F1 and F3 move a highlight between
 * the two buttons and F6 runs btnAction, which repeats what the listeners do. checkIndex holds the
 * highlighted item and setBtnPressedForIndex repaints the buttons from it.
 */
package com.mivibex.custom.ty;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.mivibex.mpu.BaseActivity;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;

public class TyFactorySettingsActivity extends BaseActivity{
    /**
     * Item numbers for the key highlight; checkIndex only ever takes one of these two values.
     */
    private static final int OK_ITEM = 1;
    private static final int CANCEL_ITEM = 2;
    private Button buttonOk;
    private Button buttonCancel;
    private int checkIndex = OK_ITEM;
    private MPUApplication mpu;
    
    @Override 
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.factorysettings_activity);
        
        initView();
        initAction();
    }
    
    private void initView(){     
        mpu = (MPUApplication)getApplication();
        buttonOk = (Button) findViewById(R.id.fac_set_ok);
        buttonCancel = (Button)findViewById(R.id.fac_set_cancel);
        buttonOk.setOnClickListener(okListener);
        buttonCancel.setOnClickListener(cancelListener);
    }
    
    private void initAction(){
    	// Paints the initial highlight on OK so the buttons match checkIndex before any key
    	// arrives.
    	setBtnPressedForIndex();
    }
    
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (Build.MODEL.equals("len6737t_36_n")) {
    	switch(keyCode){
    		case KeyEvent.KEYCODE_BACK:
                    finish();
                    return true;
            case KeyEvent.KEYCODE_F1:
            		// F1 moves up: from CANCEL to OK, and at OK it stays at OK.
            		if(checkIndex > OK_ITEM && checkIndex <= CANCEL_ITEM){
                            checkIndex--;
            		} else {
                            checkIndex = OK_ITEM;
            		}
                    setBtnPressedForIndex();
                    return true;
            case KeyEvent.KEYCODE_F3:
                    // F3 moves down: from OK to CANCEL, and at CANCEL it stays at CANCEL.
                    if(checkIndex >= OK_ITEM && checkIndex < CANCEL_ITEM){
                            checkIndex++;
                    } else {
                            checkIndex = CANCEL_ITEM;
                    }
                    setBtnPressedForIndex();
                    return true;
            case KeyEvent.KEYCODE_F6:
            		btnAction(checkIndex);
                    return true;
            default:
                    return super.onKeyUp(keyCode, event);
             }
        }
        return super.onKeyUp(keyCode, event);
    }
    
    public boolean onKeyDown(int keyCode, KeyEvent event) {
            // Down events for these keys are consumed on every model so their actions happen only
            // on key up; back also starts tracking so its up event is reported as tracked.
            switch(keyCode){
	            case KeyEvent.KEYCODE_BACK:
	                    event.startTracking();
	                    return true;
	            case KeyEvent.KEYCODE_F1:
	                return true;
	            case KeyEvent.KEYCODE_F3:
	                    return true;
	            case KeyEvent.KEYCODE_F6:
	                    return true;
	            default:
	                    return super.onKeyDown(keyCode, event);
            }
    }
    
    /**
     * The parameter shadows the field; callers pass the current highlight.
     */
    private void btnAction(int checkIndex){
    	switch(checkIndex){
    		case OK_ITEM:
    			mpu.getPreviewEntity().setTyFactorySetting(true);					// 确定
				Toast.makeText(getApplicationContext(), R.string.factorySettingSuccess, Toast.LENGTH_SHORT).show();
				finish();
    			break;
    		case CANCEL_ITEM:														// 取消
    			mpu.getPreviewEntity().setTyFactorySetting(false);
    			finish();
    			break;
    			default:
    				break;
    	}
    }
    
    private void setBtnPressedForIndex(){
    	switch(checkIndex){
    	case OK_ITEM:
    		// The highlighted button gets the login_view background and the other the
    		// dialog_left_btn_bg one.
    		buttonOk.setBackgroundResource(R.drawable.login_view);
    		buttonCancel.setBackgroundResource(R.drawable.dialog_left_btn_bg);
			break;
    	case CANCEL_ITEM:
    		buttonOk.setBackgroundResource(R.drawable.dialog_left_btn_bg);
    		buttonCancel.setBackgroundResource(R.drawable.login_view);
    	default:
    		break;
    }
  }  
    private View.OnClickListener okListener = new View.OnClickListener() {
    	
		@Override
		public void onClick(View arg0) {
			mpu.getPreviewEntity().setTyFactorySetting(true);					// 确定
			Toast.makeText(getApplicationContext(), R.string.factorySettingSuccess, Toast.LENGTH_SHORT).show();
			finish();
		}
	};
	
	private View.OnClickListener cancelListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			mpu.getPreviewEntity().setTyFactorySetting(false);
			finish();
		}
	};
}
