/*
 * Asks whether to install an update. Cancel closes the dialog. OK closes it, recursively deletes
 * the UpdateManager's save directory, then opens the manager's download dialog. Because it extends
 * BaseDialog2, the model-specific key handling applies here too.
 */
package com.mivibex.dialog;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mivibex.common.Utils;
import com.mivibex.mpu.R;
import com.mivibex.update.UpdateManager;

import java.io.File;

public class CheckUpdateDialog extends BaseDialog2 {
	private Button mButtonCancel, mButtonOk;
	private UpdateManager mMgr = null;
	private RelativeLayout relative;
	public CheckUpdateDialog(Context context, UpdateManager mgr) {
		super(context, R.style.mpu_dialog);
		mMgr = mgr;
	}
	/**
	 * Works depth-first: each child is deleted before its parent, and the walk stops at the first
	 * failure, returning false and leaving the remaining entries in place. A plain file or an
	 * empty directory is deleted directly, and a path that does not exist yields false from
	 * delete.
	 */
	private static boolean deleteDir(File dir) 
    {//这是一个递归删除
        if (dir.isDirectory()) {
            String[] children = dir.list();
            //递归删除目录中的子目录下
            for (int i=0; i<children.length; i++) {
                boolean success = deleteDir(new File(dir, children[i]));
                if (!success) {
                	return false;
                }
            }
        }
        // 目录此时为空，可以删除  
        return dir.delete();
    }
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_update);
		mButtonOk = (Button) findViewById(R.id.check_base_dialog_set_ok);
		mButtonCancel = (Button) findViewById(R.id.check_base_dialog_set_cancel);
		if (Build.MODEL.equals("LB01")) {
			relative = (RelativeLayout) findViewById(R.id.relative);
			Utils.changeViewSize(relative, -1, 220);
			Utils.changeViewSize(mButtonOk, -1, 110);
			Utils.changeViewSize(mButtonCancel, -1, 110);
		}
		mButtonCancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
			}
		});
		
		
		mButtonOk.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dismiss();
				// The boolean result is ignored, so the download dialog opens even when old files
				// could not be removed.
				deleteDir(new File(mMgr.getmSavePath()));
				mMgr.showDownloadDialog_();
			}
		});
	}
}
