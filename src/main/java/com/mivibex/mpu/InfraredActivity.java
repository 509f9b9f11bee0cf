/*
 * List dialog for choosing an infrared mode. The selection is stored as an index in the preview
 * entity. On save, the index switches the IR light and camera colour effect through the control
 * class that matches the device model. setListDate supplies the labels, initConfigDate highlights
 * the stored index, and savaConfig applies mLan, where -1 means nothing is applied.
 */
package com.mivibex.mpu;

import android.os.Build;

import com.mivibex.camera.CameraHolder;
import com.mivibex.control.HyteraLedControl;
import com.mivibex.control.ZyCameraIrControl;

import java.util.Arrays;

public class InfraredActivity extends BaseListDialog {

	@Override
	protected void initConfigDate() {
		// The stored infrared value is used directly as the list position, so it must stay within
		// the label array for the current model.
		int selectIndex = mpu.getPreviewEntity().getInfrared();
		adapter.setSelectedPosition(selectIndex);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void savaConfig() {
		if (mLan == -1) {
			return;
		}
		mpu.getPreviewEntity().setInfrared(mLan);
		// Index 0 turns IR off with no colour effect on both models. Index 1 enables IR with mono
		// on the HyteraLedControl model but leaves the ZyCameraIrControl model off. Index 2 does
		// the reverse. Other models only have the index saved.
		if (mLan == 0) {
			if (Build.MODEL.equals("msm8953 for arm64")) {
				HyteraLedControl.openIR(false, -1);
				CameraHolder.getCameraHolder().setJavaColorEffect("none");
			} else if (Build.MODEL.equals("h603t")) {
				ZyCameraIrControl.openIr(false);
				CameraHolder.getCameraHolder().setJavaColorEffect("none");
			}
		}
		if (mLan == 1) {
			if (Build.MODEL.equals("msm8953 for arm64")) {
				HyteraLedControl.openIR(true, -1);
				CameraHolder.getCameraHolder().setJavaColorEffect("mono");
			} else if (Build.MODEL.equals("h603t")) {
				ZyCameraIrControl.openIr(false);
				CameraHolder.getCameraHolder().setJavaColorEffect("none");
			}
		}
		if (mLan == 2) {
			if (Build.MODEL.equals("msm8953 for arm64")) {
				HyteraLedControl.openIR(false, -1);
				CameraHolder.getCameraHolder().setJavaColorEffect("none");
			} else if (Build.MODEL.equals("h603t")) {
				ZyCameraIrControl.openIr(true);
				CameraHolder.getCameraHolder().setJavaColorEffect("mono");
			}
		}
	}

	@Override
	protected void setListDate() {
		// Each supported model gets its own label array; on any other model mDate is not assigned
		// here.
		if (Build.MODEL.equals("msm8953 for arm64")) {
			mDate = Arrays
					.asList(getResources().getStringArray(R.array.infraredItem));
		} else if (Build.MODEL.equals("h603t")) {
			mDate = Arrays.asList(getResources().getStringArray(
					R.array.ZYInfraredItem));
		}

	}

	@Override
	protected void setDialogTitle() {
		textViewTitle.setText(getString(R.string.InfraredSettings));
	}

}
