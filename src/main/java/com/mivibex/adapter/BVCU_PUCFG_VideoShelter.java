/*
 * Shelter settings: an int support flag, not a boolean, plus an array of image rectangles.
 */
package com.mivibex.adapter;

public class BVCU_PUCFG_VideoShelter {
	public int						bSupport;	//是否支持
	public BVCU_ImageRect[]			rcROI;	//遮挡区域
}
