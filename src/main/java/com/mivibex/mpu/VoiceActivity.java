/*
 * Shows a single-choice list of voice options from voiceItem. The preview entity's voice value is
 * used as the selected position, and the chosen position is stored back unchanged unless mLan is
 * -1.
 */
package com.mivibex.mpu;

import java.util.Arrays;

public class VoiceActivity extends BaseListDialog {
	
	@Override
	protected void initConfigDate() {
		int mine = mpu.getPreviewEntity().getVoice();
		adapter.setSelectedPosition(mine);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void savaConfig() {
		if(mLan!=-1){
			mpu.getPreviewEntity().setVoice(mLan);
		}
	}
	
	@Override
	protected void setListDate() {
		mDate  = Arrays.asList(getResources().getStringArray(R.array.voiceItem));
	}

	@Override
	protected void setDialogTitle() {
		textViewTitle.setText(getString(R.string.VoiceSetting));
	}

}
