/*
 * Lets the user set the infrared mode to auto, on or off, through a radio group or, on one device
 * model, through F1/F3 navigation and F6 activation. Each mode method marks its own radio with
 * img_off and the others with img_on, and saves the choice under RadioButtonPosition in
 * SharedTools. It also drives TyIrMotor, stores a type number on the preview entity and moves the
 * key highlight to itself. The on and off methods also set the camera colour effect and the IR
 * LED. A choice takes effect at once; the OK button, whether clicked or activated by key, only
 * finishes the activity.
 */
package com.mivibex.custom.ty;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.mivibex.camera.CameraHolder;
import com.mivibex.control.TyIrMotor;
import com.mivibex.control.WtWdPowerUtils;
import com.mivibex.mpu.BaseActivity;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.share.SharedTools;

public class TyInfraredSetActivity extends BaseActivity{
	/**
	 * Highlight positions for key navigation; the first three also match the saved radio position
	 * and the type number given to setTyIrType.
	 */
	private static final int AUTO_ITEM = 1;
	private static final int OPEN_ITEM = 2;
	private static final int CLOSE_ITEM = 3;
	private static final int OK_ITEM = 4;
	
    private RadioGroup radioGroup1;
    private RadioButton radioButton1;
    private RadioButton radioButton2;
    private RadioButton radioButton3;
    private Button button;
    private Drawable img_off;
    private Drawable img_on;
    /**
     * Starts at AUTO_ITEM whatever mode was saved, since showRadioButtonPosition does not change
     * it.
     */
    private int checkIndex = AUTO_ITEM;
    private SharedTools sharedTools;
    private MPUApplication mpu;
    
    @Override 
    protected void onCreate(Bundle savedInstanceState) { 
        super.onCreate(savedInstanceState); 
        setContentView(R.layout.infrared_activity);
        // Created before initView because showRadioButtonPosition reads the saved position through
        // it.
        sharedTools=new SharedTools(this);
        mpu = (MPUApplication)getApplication();
        initView();
        initAction();
    }
    
	private void initView(){     
    	radioGroup1 = (RadioGroup) findViewById(R.id.radio_inf_format); 
		radioButton1 = (RadioButton) findViewById(R.id.default_auto_type);
		radioButton2 = (RadioButton) findViewById(R.id.open_type);
		radioButton3 = (RadioButton) findViewById(R.id.close_type);
	    img_off = this.getResources().getDrawable(R.drawable.radio_bg);
		img_on = this.getResources().getDrawable(R.drawable.radio_bg_text);
		// setCompoundDrawables draws with the bounds already on the drawable, so both get bounds
		// here, each taken from img_off's minimum size.
		img_off.setBounds(0,0,img_off.getMinimumWidth(),img_off.getMinimumHeight());
		img_on.setBounds(0, 0, img_off.getMinimumWidth(), img_off.getMinimumHeight());
		button = (Button) findViewById(R.id.infrared_set_ok);
		
		// Only marks the saved button with img_off; it neither checks that radio nor reapplies the
		// mode, and the other buttons are not given img_on here.
		showRadioButtonPosition(AUTO_ITEM);			//默认选中自动
		// Fires only when the checked radio changes, so tapping the already checked one reapplies
		// nothing; the key path calls the same mode methods directly without changing which radio
		// is checked.
		radioGroup1.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				if(checkedId == radioButton1.getId())
					setInfraredAuto();
				else if(checkedId ==radioButton2.getId())   
				    setInfraredOn();
				else if(checkedId ==radioButton3.getId())
					setInfraredOff();
			}
		});
		button.setOnClickListener(listener);
	}
    private void showRadioButtonPosition(int defaultPosition){		//默认选中自动
    	// Falls back to defaultPosition when nothing is saved; a saved value outside 1 to 3 marks
    	// no button.
    	int selectGroup = sharedTools.getShareInt("RadioButtonPosition", defaultPosition);

        switch(selectGroup){
        	case AUTO_ITEM:
        		radioButton1.setCompoundDrawables(null, null, img_off,  null);
        		break;
        	case OPEN_ITEM:
        		radioButton2.setCompoundDrawables(null,null, img_off, null);
        		break;
        	case CLOSE_ITEM:
        		radioButton3.setCompoundDrawables(null, null, img_off, null);
        		break;
        	 default:
        		 break;
        }
	}
	
	// 设置红外为自动
   private void setInfraredAuto(){
		//让自动触摸点位于触摸box，让开启、关闭触摸点位于未触摸box
		radioButton1.setCompoundDrawables(null, null, img_off, null);
		radioButton2.setCompoundDrawables(null, null, img_on, null);
		radioButton3.setCompoundDrawables(null, null, img_on, null);
		sharedTools.setShareInt("RadioButtonPosition", AUTO_ITEM);							//保存红外自动状态
	    // Auto mode only restarts detection and records type 1; it leaves the colour effect, the
	    // LED and isIROpened as they are.
	    TyIrMotor.startTimer(TyInfraredSetActivity.this);									//启动红外检测
	    mpu.getPreviewEntity().setTyIrType(1);
	    checkIndex = AUTO_ITEM;
	    setBtnPressedForIndex();
	}
   
  //设置红外为开
   private void setInfraredOn(){
		radioButton1.setCompoundDrawables(null, null, img_on, null);
		radioButton2.setCompoundDrawables(null, null, img_off, null);
		radioButton3.setCompoundDrawables(null, null, img_on, null);
		sharedTools.setShareInt("RadioButtonPosition", OPEN_ITEM);
		// Unlike auto, detection is stopped and the monochrome effect, LED and isIROpened are set
		// directly; setInfraredOff mirrors this with none, LED off and false.
		TyIrMotor.stopTimer();													//停止红外检测
		CameraHolder.getCameraHolder().setJavaColorEffect("mono");				//打开黑白预览
		WtWdPowerUtils.setIrLedOn(TyInfraredSetActivity.this);
		TyIrMotor.isIROpened = true;
		mpu.getPreviewEntity().setTyIrType(2);
		checkIndex = OPEN_ITEM;
		setBtnPressedForIndex();
	}

  //设置红外为关
  private void setInfraredOff(){
		radioButton2.setCompoundDrawables(null, null, img_on, null);
		radioButton1.setCompoundDrawables(null, null, img_on, null);
		radioButton3.setCompoundDrawables(null, null, img_off, null);
		sharedTools.setShareInt("RadioButtonPosition", CLOSE_ITEM);
		TyIrMotor.stopTimer();													//停止红外检测
	    CameraHolder.getCameraHolder().setJavaColorEffect("none");				//关闭黑白预览
	    WtWdPowerUtils.setIrLedOff(TyInfraredSetActivity.this);
	    TyIrMotor.isIROpened = false;
	    mpu.getPreviewEntity().setTyIrType(3);
	    checkIndex = CLOSE_ITEM;
	    setBtnPressedForIndex();
	}
  	 
  private void initAction(){
	  setBtnPressedForIndex();
  }
  
  public boolean onKeyUp(int keyCode, KeyEvent event) {
      if (Build.MODEL.equals("len6737t_36_n")) {
      switch(keyCode){
      		case KeyEvent.KEYCODE_BACK:	
                    finish();
                    return true;
              case KeyEvent.KEYCODE_F1:
              		// F1 moves the highlight up one place and stops at AUTO_ITEM; for example from
              		// OK_ITEM (4) it goes to CLOSE_ITEM (3).
              		if(checkIndex > AUTO_ITEM && checkIndex <= OK_ITEM){
                              checkIndex--;
              		} else {
                              checkIndex = AUTO_ITEM;
              		}
                    setBtnPressedForIndex();
                    return true;
              case KeyEvent.KEYCODE_F3:
                      // F3 moves down one place and stops at OK_ITEM, so the highlight can reach
                      // the OK button after the three modes.
                      if(checkIndex >= AUTO_ITEM && checkIndex < OK_ITEM){
                              checkIndex++;
                      } else {
                              checkIndex = OK_ITEM;
                      }
                      setBtnPressedForIndex();
                      return true;
              case KeyEvent.KEYCODE_F6:
              		// F6 applies the highlighted mode, or finishes when OK is highlighted.
              		btnAction(checkIndex);
                      return true;
              default:
                      return super.onKeyUp(keyCode, event);
               }
          }
          return super.onKeyUp(keyCode, event);
      }
      
      /**
       * Consumes these keys on press (back only on the model checked in onKeyUp), so the handling
       * happens only in onKeyUp.
       */
      public boolean onKeyDown(int keyCode, KeyEvent event) {
              switch(keyCode){
	              case KeyEvent.KEYCODE_BACK:
	                      return Build.MODEL.equals("len6737t_36_n") || super.onKeyDown(keyCode, event);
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
       * Each mode method also sets checkIndex to its own mode, so the highlight stays where it
       * was.
       */
      private void btnAction(int checkIndex){
      	switch(checkIndex){
      		case AUTO_ITEM:
      			setInfraredAuto();
      			break;
      		case OPEN_ITEM:
      			setInfraredOn();
          		break;
      		case CLOSE_ITEM:
      			setInfraredOff();
          		break;
          	case OK_ITEM:
          		finish();
          			break;
          		default:
          			break;
      	}
      }
      private void setBtnPressedForIndex() {
          // The view at checkIndex gets the grey highlight and the other three are made
          // transparent.
          switch (checkIndex) {
              case AUTO_ITEM:
                  radioButton1.setBackgroundColor(Color.rgb(128,138,135));
                  radioButton2.setBackgroundColor(Color.TRANSPARENT);
                  radioButton3.setBackgroundColor(Color.TRANSPARENT);
                  button.setBackgroundColor(Color.TRANSPARENT);
                  break;
              case OPEN_ITEM:
                  radioButton1.setBackgroundColor(Color.TRANSPARENT);
                  radioButton2.setBackgroundColor(Color.rgb(128,138,135));
                  radioButton3.setBackgroundColor(Color.TRANSPARENT);
                  button.setBackgroundColor(Color.TRANSPARENT);
                  break;
              case CLOSE_ITEM:
                  radioButton1.setBackgroundColor(Color.TRANSPARENT);
                  radioButton2.setBackgroundColor(Color.TRANSPARENT);
                  radioButton3.setBackgroundColor(Color.rgb(128,138,135));
                  button.setBackgroundColor(Color.TRANSPARENT);
                  break;
              case OK_ITEM:
                  radioButton1.setBackgroundColor(Color.TRANSPARENT);
                  radioButton2.setBackgroundColor(Color.TRANSPARENT);
                  radioButton3.setBackgroundColor(Color.TRANSPARENT);
                  button.setBackgroundColor(Color.rgb(128,138,135));
              default:
                  break;
          }
   }
      private View.OnClickListener listener = new View.OnClickListener() {
        public void onClick(View v) {
        	// Nothing is committed here, since each mode was applied when it was chosen.
        	finish();
        }
      };
}
