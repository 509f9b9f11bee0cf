/*
 * Confirms switching to a custom update server. On OK, the dialog closes, calls
 * setEditDefaultValue on the VersionActivity, stores the UpdateManager's current address under the
 * "custom_server" key through SharedTools, and starts an update check. Cancel only closes the
 * dialog.
 */
package com.mivibex.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.mivibex.common.Utils;
import com.mivibex.mpu.R;
import com.mivibex.mpu.VersionActivity;
import com.mivibex.share.SharedTools;
import com.mivibex.update.UpdateManager;

public class CheckCustomServerDialog extends Dialog {
	private Button mButtonCancel, mButtonOk;
	private UpdateManager mMgr = null;
	private VersionActivity versionActivity;
	private SharedTools sharedTools;
	private RelativeLayout relative;
	public CheckCustomServerDialog(Context context, UpdateManager mgr) {
		super(context, R.style.mpu_dialog);
		mMgr = mgr;
		// The context must be a VersionActivity, otherwise this cast throws at construction.
		this.versionActivity = (VersionActivity)context;
		this.sharedTools = new SharedTools(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.check_custom_server);
		mButtonOk = (Button) findViewById(R.id.check_base2_dialog_set_ok);
		mButtonCancel = (Button) findViewById(R.id.check_base2_dialog_set_cancel);
		// Only this model gets the container and both buttons resized, with -1 as the first
		// argument and fixed second values.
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
				versionActivity.setEditDefaultValue();
				// The address is read from mMgr at click time, so it is whatever the manager holds
				// when OK is pressed. It is saved before checkUpdate is called.
				sharedTools.setShareString("custom_server", mMgr.getAddr());
				mMgr.checkUpdate();
			}
		});
	}
}
