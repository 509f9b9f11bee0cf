package com.mivibex.adapter;

//图像矩形区域
public class BVCU_ImageRect {
	/**
	 * The rectangle spans iLeft to iLeft + iWidth horizontally and iTop to iTop + iHeight
	 * vertically.
	 */
	public int  iLeft;					//左边界位置
	public int  iTop;					//上边界位置
	public int  iWidth;					//宽度
	public int  iHeight;				//高度
}
