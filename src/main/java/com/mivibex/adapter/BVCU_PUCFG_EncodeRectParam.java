/*
 * Local encoding settings: an enable flag, the minimum relative region, the current relative
 * region and its pixel size.
 */
package com.mivibex.adapter;

//局部编码参数
public class BVCU_PUCFG_EncodeRectParam {
	public int bEncodeRectEnable;				                            //是否使用局部编码
	public BVCU_RelativeSize iMinRectSize;          //帧局部编码时的局部编码最小区域
	public BVCU_RelativeRect iEncodeRect;	        //当前局部编码区域
	public BVCU_ImageSize iEncodeSize;                 //当前局部编码尺寸
}
