package com.mivibex.mpu;

import java.util.Arrays;

/**
 * 人脸检测帧间隔设置界面
 */
public class FrameSetActivity extends BaseListDialog {
	public static final int FACE_FRAME_HIGH = 2;
	public static final int FACE_FRAME_MIDDLE = 4;
	public static final int FACE_FRAME_LOW = 8;

	private int idToNum(int id){
		switch (id) {
		case 0:
			return FACE_FRAME_HIGH;
		case 1:
			return FACE_FRAME_MIDDLE;
		case 2:
			return FACE_FRAME_LOW;
		default:
			return FACE_FRAME_HIGH;
		}
	}

	public static int numToId(int num){
		switch (num) {
		case FACE_FRAME_HIGH:
			return 0;
		case FACE_FRAME_MIDDLE:
			return 1;
		case FACE_FRAME_LOW:
			return 2;
		default:
			return 0;
		}
	}

	@Override
	protected void initConfigDate() {
		int selectIndex = numToId(mpu.getFaceParam().iFaceDetectRate);
		adapter.setSelectedPosition(selectIndex);
		adapter.notifyDataSetChanged();
	}

	@Override
	protected void savaConfig() {
		if (mLan == -1) {
			return;
		}
		mpu.getFaceParam().iFaceDetectRate = idToNum(mLan);
	}

	@Override
	protected void setListDate() {
		mDate = Arrays.asList(getResources().getStringArray(
				R.array.FaceFrame));
	}

	@Override
	protected void setDialogTitle() {
		textViewTitle.setText(getString(R.string.Framesetting));
	}
}
