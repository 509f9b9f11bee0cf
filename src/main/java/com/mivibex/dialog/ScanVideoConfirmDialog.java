/*
 * Shows a scanned case string for confirmation and, on OK, turns that case into the on-screen
 * overlay. OK stores the case in the application, forces overlay items 1 and 5 on, makes the case
 * the custom overlay text, resends the full overlay config to the connection and then checks
 * recording on the preview activity. On the DSJ-LVGL1 model, OK first saves whether each of the
 * two items was on into static flags. hideOSD later reads those flags to switch off any item that
 * OK forced on, then resets both flags.
 */
package com.mivibex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivibex.mpu.R;
import com.mivibex.mpu.VideoPreviewActivity;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.share.SharedTools;

/**
 * 扫码播放视频对话框
 */
public class ScanVideoConfirmDialog extends Dialog implements View.OnClickListener {

    private Button btnOK;
    private Button btnCancel;

    private TextView detailText;
    private MPUApplication mpu;

    private String caseStr;
    private SharedTools sharedTools;
    /**
     * Static so that hideOSD, which may be called on another instance, sees what the last OK
     * saved. True means the item was already on, so hideOSD leaves it alone; false means hideOSD
     * should turn it back off.
     */
    private static boolean isEnable = true;
    private static boolean isEnable2 = true;
    private Context context;

    public ScanVideoConfirmDialog(@NonNull Context context, String caseStr) {
        super(context, R.style.mpu_dialog);
        this.caseStr = caseStr;
        this.mpu = (MPUApplication) context.getApplicationContext();
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_video_confirm_dialog);
        // Created here rather than in the constructor, so onClick and hideOSD depend on it being
        // set before they run; hideOSD builds its own copy anyway.
        sharedTools = new SharedTools(context);
        initView();
        initData();
        initAction();
    }

    private void initView() {
        detailText = (TextView) findViewById(R.id.scan_video_confirm_dialog_detail);
        btnOK = (Button) findViewById(R.id.scan_video_confirm_dialog_btn_OK);
        btnCancel = (Button) findViewById(R.id.scan_video_confirm_dialog_btn_cancel);
    }

    private void initData() {
        // Shows the localized case label, a colon and then the raw case string.
        detailText.setText(context.getString(R.string.ScanCaseIndex) + ":" + caseStr);
    }

    private void initAction() {
        btnOK.setOnClickListener(this);
        btnCancel.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A click on any other view, which here is cancel, skips straight to dismiss.
        if(v.getId() == btnOK.getId()){
            mpu.setScanCaseIndex(caseStr);

            // Saved states are refreshed only on this model. On other models the flags keep their
            // last values, which is true after hideOSD or at class load, so hideOSD turns nothing
            // off there.
            if (Build.MODEL.equals("DSJ-LVGL1")) {
                if(mpu.getOSDConfig().stItem[1].iEnable == 0){
                    isEnable = false;
                } else {
                    isEnable = true;
                }
                if(mpu.getOSDConfig().stItem[5].iEnable == 0){
                    isEnable2 = false;
                } else {
                    isEnable2 = true;
                }
            }

            // The preview checkbox is ticked only when the osd.type preference is 0 (default 0)
            // and osdItem is 1 or 4 (default 1).
            if(sharedTools.getShareInt("osd.type", 0) == 0 && (sharedTools.getShareInt("osdItem", 1) == 1 || sharedTools.getShareInt("osdItem", 1) == 4)){
                // The returned activity is discarded; the checkbox and edit field are reached as
                // static fields of VideoPreviewActivity.
                mpu.getPreviewActivity();
                VideoPreviewActivity.osdCheckBox.setChecked(true);
            }
            // Both items are forced on whatever their earlier state; that earlier state survives
            // only in the static flags.
            mpu.getOSDConfig().stItem[1].iEnable = 1;
            mpu.getOSDConfig().stItem[5].iEnable = 1;
            String szCustomText = caseStr;
            mpu.getOSDConfig().szCustomText = szCustomText;
            mpu.getPreviewEntity().setOsdCustomEdit(szCustomText);
            mpu.getPreviewActivity();
            VideoPreviewActivity.osdEdit.setText(szCustomText);
            // Sent after the config, preview entity and edit field all hold the new text, so the
            // whole updated config string goes out in one call.
            mpu.getmConnection().initOSD(mpu.getOSDConfigString(), mpu.getFontFilePath());
            mpu.setStorageFileMark(true);
            // 判断当前有没有录像正在执行
            mpu.getPreviewActivity().isRecord();
        }
        // Runs for both buttons, so the dialog always closes on a click.
        dismiss();
    }

    /**
     * Each item is cleared only when its flag is false and it is currently 1, and each clear
     * resends the config. For example, if item 1 was 0 before OK on DSJ-LVGL1, isEnable is false,
     * OK set the item to 1, and this method sets it back to 0, calls initOSD and unticks the box
     * when osdItem is 1.
     */
    public void hideOSD(Context context){
        sharedTools = new SharedTools(context);
        if (!isEnable && mpu.getOSDConfig().stItem[1].iEnable == 1) {
            mpu.getOSDConfig().stItem[1].iEnable = 0;
            mpu.getmConnection().initOSD(mpu.getOSDConfigString(), mpu.getFontFilePath());
            if (sharedTools.getShareInt("osd.type", 0) == 0 && sharedTools.getShareInt("osdItem", 1) == 1) {
                mpu.getPreviewActivity();
                VideoPreviewActivity.osdCheckBox.setChecked(false);
            }
        }
        if (!isEnable2 && mpu.getOSDConfig().stItem[5].iEnable == 1) {
            mpu.getOSDConfig().stItem[5].iEnable = 0;
            mpu.getmConnection().initOSD(mpu.getOSDConfigString(), mpu.getFontFilePath());
            if (sharedTools.getShareInt("osd.type", 0) == 0 && sharedTools.getShareInt("osdItem", 1) == 4) {
                mpu.getPreviewActivity();
                VideoPreviewActivity.osdCheckBox.setChecked(false);
            }
        }
        // Reset so that a second call without a new OK capture cannot switch items off again.
        isEnable = true;
        isEnable2 = true;
    }
}
