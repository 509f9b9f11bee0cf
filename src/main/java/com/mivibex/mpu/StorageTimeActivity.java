/*
 * Shows a single-choice list for one of three recording-time settings, chosen by the integer
 * "type" intent extra: types 1 and 2 share the recordItem list and type 3 uses storageItem. The
 * current selection is read from the HyteraMPUParameter singleton's term getters. The chosen
 * position is turned into a fixed time value and written both to that singleton and to the
 * application's preview entity.
 */
package com.mivibex.mpu;

import com.mivibex.common.HyteraMPUParameter;

import java.util.Arrays;

public class StorageTimeActivity extends BaseListDialog {
	/**
	 * Stays 0 until setListDate reads the intent extra; with 0 or any value outside 1 to 3, no
	 * list data, title, selection or saved value is set.
	 */
	private int type = 0;
	@Override
	protected void initConfigDate() {
		if(type == 1){
			// The stored term is used directly as the list position, so term 0 selects the first
			// row.
			int mine = HyteraMPUParameter.getInstance().getExRecordTerm();
			adapter.setSelectedPosition(mine);
		}else if(type == 2){
			int mine = HyteraMPUParameter.getInstance().getPreRecordTerm();
			adapter.setSelectedPosition(mine);
		}else if(type == 3){
			int mine = HyteraMPUParameter.getInstance().getStorageTerm();
			adapter.setSelectedPosition(mine);
		}
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void savaConfig() {
		// mLan of -1 means nothing was picked. Positions 0, 1 and 2 map to 10, 20 and 30 for both
		// record types and to 5, 10 and 15 for storage. For example, position 1 with type 3 stores
		// 10 in both places.
		if(mLan!=-1){
			if (mLan == 0) {
				if (type == 1) {
					HyteraMPUParameter.getInstance().setDelayTime(10);
					mpu.getPreviewEntity().setExtendRecordTime(10);
				} else if(type == 2){
					HyteraMPUParameter.getInstance().setPreTime(10);
					mpu.getPreviewEntity().setPreRecordTime(10);
				} else if(type == 3){
					HyteraMPUParameter.getInstance().setStorageTime(5);
					mpu.getPreviewEntity().setStorageTime(5);
				}
			}
			if (mLan == 1) {
				if (type == 1) {
					HyteraMPUParameter.getInstance().setDelayTime(20);
					mpu.getPreviewEntity().setExtendRecordTime(20);
				} else if(type == 2){
					HyteraMPUParameter.getInstance().setPreTime(20);
					mpu.getPreviewEntity().setPreRecordTime(20);
				} else if(type == 3){
					HyteraMPUParameter.getInstance().setStorageTime(10);
					mpu.getPreviewEntity().setStorageTime(10);
				}
			}
			if (mLan == 2) {
				if (type == 1) {
					HyteraMPUParameter.getInstance().setDelayTime(30);
					mpu.getPreviewEntity().setExtendRecordTime(30);
				} else if(type == 2){
					HyteraMPUParameter.getInstance().setPreTime(30);
					mpu.getPreviewEntity().setPreRecordTime(30);
				} else if(type == 3){
					HyteraMPUParameter.getInstance().setStorageTime(15);
					mpu.getPreviewEntity().setStorageTime(15);
				}
			}
		}
	}
	
	@Override
	protected void setListDate() {
		type = getIntent().getIntExtra("type", 0);
	    if(type == 1 || type == 2){
	    	mDate = Arrays.asList(getResources().getStringArray(R.array.recordItem));
	    }else if(type == 3){
	    	mDate = Arrays.asList(getResources().getStringArray(R.array.storageItem));
		}
	}

	@Override
	protected void setDialogTitle() {
		if(type == 1){
			textViewTitle.setText(R.string.exRecordSet);
		}else if(type == 2){
			textViewTitle.setText(R.string.preRecordSet);
		}else if(type == 3){
			textViewTitle.setText(R.string.recordSet);
		}
	}

}
