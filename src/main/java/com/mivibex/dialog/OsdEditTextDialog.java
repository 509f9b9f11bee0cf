/*
 * Lets the user edit the custom on-screen text for video or photo in a dialog that uses an in-app
 * keyboard. onCreate picks a layout by model, binds the views, fills the text through initData and
 * registers the dialog with MPUApplication. The shared "osd.type" setting decides both which
 * stored text is loaded and which one OK writes back. OK, Cancel and Back all call
 * activity.initSeekBar() and then dismiss.
 */
package com.mivibex.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.mivibex.common.DensityUtil;
import com.mivibex.keyboard.KeyboardUtil;
import com.mivibex.mpu.R;
import com.mivibex.mpu.VideoPreviewActivity;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.share.SharedTools;

public class OsdEditTextDialog extends BaseDialog2 {

    private Context context;
    private EditText editText;
    private KeyboardUtil keyboardUtil;
    private MPUApplication mpu;
    private SharedTools sharedTools;
    private Button mButtonOk;
    private Button mButtonCancle;
    private VideoPreviewActivity activity;
    private RelativeLayout osdLayout;

    public OsdEditTextDialog(Context context) {
        super(context, R.style.mpu_dialog);
        this.context = context;
        mpu = (MPUApplication) context.getApplicationContext();
        // The cast is unchecked, so any other context type throws ClassCastException here.
        activity = (VideoPreviewActivity) context;
        sharedTools = mpu.getSharedTools();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(android.os.Build.MODEL.equals("T6A")){
            setContentView(R.layout.osd_edittext_dialog_t6a);
        }else{
            setContentView(R.layout.osd_edittext_dialog);
        }
        editText = findViewById(R.id.osd_edittext_edit_view);
        mButtonOk = findViewById(R.id.osd_edittext_dialog_set_ok);
        mButtonCancle = findViewById(R.id.osd_edittext_dialog_set_cancel);
        osdLayout=findViewById(R.id.osd_edit_text_layout);
        initData();
        mpu.setOsdEditTextDialog(this);
    }

    private void initData() {
        //按键区分录像和拍照 1 是拍照 。0是录像
        if (sharedTools.getShareInt("osd.type", 0) == 0) {
            editText.setText(mpu.getPreviewEntity().getOsdCustomEdit());
        } else {
            editText.setText(mpu.getPreviewEntity().getOsdCustomEditPhoto());
        }
        editText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                //弹出
                createKeyboardUtil(editText);
                // Returning false lets the EditText still handle the touch, so focus and cursor
                // placement go on as usual. Each touch builds a new KeyboardUtil.
                return false;
            }
        });
        // The cursor goes to the trimmed length, so trailing spaces are skipped: for "ab  " it
        // lands at 2.
        editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //光标移到最后一个字
                editText.setSelection(editText.getText().toString().trim().length());
            }
        });

        mButtonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //按键区分录像和拍照 1 是拍照 。0是录像
                if (sharedTools.getShareInt("osd.type", 0) == 0) {
                    mpu.getPreviewEntity().setOsdCustomEdit(
                            editText.getText().toString());
                    // Only the video text is also copied into the OSD config; the photo branch
                    // updates the preview entity alone.
                    mpu.getOSDConfig().szCustomText = editText.getText()
                            .toString();
                } else {
                    mpu.getPreviewEntity().setOsdCustomEditPhoto(
                            editText.getText().toString());
                }

                activity.initSeekBar();
                dismiss();
            }
        });

        mButtonCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activity.initSeekBar();
                dismiss();
            }
        });

    }
    //改变布局高度
    public void changeHeight(int i){
        ViewGroup.LayoutParams layoutParams = osdLayout.getLayoutParams();
        // The argument is in dp and is converted to pixels for the screen density.
        layoutParams.height= DensityUtil.dip2px(context,i);
        osdLayout.setLayoutParams(layoutParams);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                activity.initSeekBar();
                dismiss();
                // Consumes Back, resetting the seek bar just as Cancel does before the dialog
                // closes.
                return true;
            default:
                return super.onKeyDown(keyCode, event);
        }
    }

    private void createKeyboardUtil(EditText et) {
        // The input type is cleared while KeyboardUtil opens, so the system soft keyboard stays
        // closed. It is then restored so the field keeps its own type.
        int inputBack = et.getInputType(); // backup the input type
        et.setInputType(InputType.TYPE_NULL); // disable soft input
        keyboardUtil = new KeyboardUtil(this, context, et);
        keyboardUtil.showKeyboard();
        et.setInputType(inputBack);
        if(android.os.Build.MODEL.equals("T6A")){
            // On the model with its own layout, the layout is resized to 366 dp.
            changeHeight(366);
        }
    }
}
