package com.mivibex.adapter;

//图像大小
public class BVCU_ImageSize {
	/**
	 * One entry in a list of selectable frame or snapshot sizes, chosen through the matching index
	 * field.
	 */
	public int  iWidth;					//图像宽度
	public int  iHeight;				//图像高度
}
