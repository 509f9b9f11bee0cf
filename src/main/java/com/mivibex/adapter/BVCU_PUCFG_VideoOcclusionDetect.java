/*
 * Occlusion-detection settings: an int support flag, not a boolean, and an array of image
 * rectangles.
 */
package com.mivibex.adapter;

public class BVCU_PUCFG_VideoOcclusionDetect {
	public int						bSupport;	//是否支持
	public BVCU_ImageRect[]			rcROI;	//遮挡检测区域
}
