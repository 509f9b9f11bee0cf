package com.mivibex.adapter;

//图像位置
public class BVCU_ImagePos {
	/**
	 * Both coordinates are in pixels measured from the image's top-left corner, the same
	 * convention BVCU_ImageRect uses.
	 */
	public int  iLeft;					//左边界位置
	public int  iTop;					//上边界位置
}
