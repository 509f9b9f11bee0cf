/*
 * Shows software-update progress and lets the user cancel the update. The progress bar is kept in
 * a static field so that callers can push progress through the static setProgressBar without
 * holding the dialog. The field is set in onCreate and again when the window attaches. It is
 * cleared on cancel, and on detach if it still points at this dialog's bar. The cancel button
 * closes the dialog and then tells the update manager to cancel.
 */
package com.mivibex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.mivibex.common.Utils;
import com.mivibex.mpu.R;
import com.mivibex.update.UpdateManager;

/**
 * 升级进度对话框
 */
public class softupdate_progress extends Dialog {
    UpdateManager mMgr = null;
    /**
     * Shared by all instances, so it points at the bar of whichever dialog set it last.
     */
    static ProgressBar mBar = null;
    Button mButtonCancel = null;

    private RelativeLayout layout;

    public softupdate_progress(Context context, UpdateManager mgr) {
        super(context, R.style.mpu_dialog);
        mMgr = mgr;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.softupdate_progress);
        mButtonCancel = (Button) findViewById(R.id.update_cancel_button);
        mBar = (ProgressBar) findViewById(R.id.update_progress);
        layout = (RelativeLayout) findViewById(R.id.update_progress_layout);
        if(Build.MODEL.equals("LB01")){
            // Only on LB01 is the layout resized, with 220 for one argument and -1 for the other.
            Utils.changeViewSize(layout, -1, 220);
        }

        if (mButtonCancel != null) {
            mButtonCancel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Cleared before dismissing, so progress calls that arrive after cancel are
                    // dropped. The manager is told to cancel only when one was given.
                    mBar = null;
                    dismiss();
                    if (mMgr != null){
                        mMgr.setCancelUpdate();
                    }
                }
            });
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Set again on attach, so a dialog shown again after a cancel receives progress once more.
        mBar = (ProgressBar) findViewById(R.id.update_progress);
    }

    @Override
    public void onDetachedFromWindow() {
        // Cleared only if the static field still holds this dialog's own bar, so a bar set by
        // another dialog is left in place.
        if (mBar != null && mBar == findViewById(R.id.update_progress)) {
            mBar = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Does nothing before onCreate has run, after cancel or once the dialog's window is gone.
     */
    public static void setProgressBar(int prosize) {
        if (mBar != null){
            mBar.setProgress(prosize);
        }
    }

}
