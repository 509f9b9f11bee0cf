/*
 * Dialog for the face match threshold. The three list rows map to the fixed thresholds 600, 700
 * and 800, which are written into the shared face parameters. idToNum and numToId convert between
 * row index and stored value in each direction.
 */
package com.mivibex.mpu;

import java.util.Arrays;

/**
 * 阈值设置界面
 */
public class MatchThrdActivity extends BaseListDialog {
	public static final int MATCH_THRD_WIDE = 600;
	public static final int MATCH_THRD_NARROW = 700;
	public static final int MATCH_THRD_STRICT = 800;

	
	/**
	 * Unknown rows fall back to 600, so an out-of-range index saves the first threshold.
	 */
	private int idToNum(int id){
		switch (id) {
		case 0:
			return MATCH_THRD_WIDE;
		case 1:
			return MATCH_THRD_NARROW;
		case 2:
			return MATCH_THRD_STRICT;
		default:
			return MATCH_THRD_WIDE;
		}
	}
	/**
	 * Any value other than the three constants maps to row 0, e.g. 650 shows as the first row.
	 */
	public static int numToId(int num){
		switch (num) {
		case MATCH_THRD_WIDE:
			return 0;
		case MATCH_THRD_NARROW:
			return 1;
		case MATCH_THRD_STRICT:
			return 2;
		default:
			return 0;
		}
	}
	@Override
	protected void initConfigDate() {
		int selectIndex = numToId(mpu.getFaceParam().iFaceMatchThrd);
		adapter.setSelectedPosition(selectIndex);
		adapter.notifyDataSetChanged();
	}

	/**
	 * 保存配置信息
	 */
	@Override
	protected void savaConfig() {
		if (mLan == -1) {
			return;
		}
		mpu.getFaceParam().iFaceMatchThrd = idToNum(mLan);
	}

	

	@Override
	protected void setListDate() {
		mDate = Arrays.asList(getResources().getStringArray(
				R.array.FaceThreshold));
	}

	@Override
	protected void setDialogTitle() {
		textViewTitle.setText(getString(R.string.ContrastThreshold));
	}

	
}
