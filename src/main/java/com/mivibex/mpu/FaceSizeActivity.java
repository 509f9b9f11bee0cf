package com.mivibex.mpu;

import java.util.Arrays;

/**
 * 最小人脸尺寸设置界面
 */
public class FaceSizeActivity extends BaseListDialog {
	public static final int FACE_SIZE_SMALL = 40;
	public static final int FACE_SIZE_MIDDLE = 80;
	public static final int FACE_SIZE_LARGE = 120;

	private int idToNum(int id){
		switch (id) {
		case 0:
			return FACE_SIZE_SMALL;
		case 1:
			return FACE_SIZE_MIDDLE;
		case 2:
			return FACE_SIZE_LARGE;
		default:
			return FACE_SIZE_SMALL;
		}
	}

	public static int numToId(int num){
		switch (num) {
		case FACE_SIZE_SMALL:
			return 0;
		case FACE_SIZE_MIDDLE:
			return 1;
		case FACE_SIZE_LARGE:
			return 2;
		default:
			return 0;
		}
	}

	@Override
	protected void initConfigDate() {
		int selectIndex = numToId(mpu.getFaceParam().iFaceSize);
		adapter.setSelectedPosition(selectIndex);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void savaConfig() {
		if (mLan == -1) {
			return;
		}
		mpu.getFaceParam().iFaceSize = idToNum(mLan);
	}

	@Override
	protected void setListDate() {
		mDate = Arrays.asList(getResources().getStringArray(
				R.array.FaceSize));
	}

	@Override
	protected void setDialogTitle() {
		textViewTitle.setText(getString(R.string.FaceSizeSetting));
	}
}
