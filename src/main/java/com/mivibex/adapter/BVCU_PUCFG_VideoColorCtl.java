package com.mivibex.adapter;

//视频色彩控制
public class BVCU_PUCFG_VideoColorCtl {
	public BVCU_DayTimeSlice stTime;
	/**
	 * The colour values are small ints stored in int fields. stTime is the time slice they apply
	 * to.
	 */
	public int cHue;                         //色调 (签名对齐填充3 byte)
	public int cSaturation;				//饱和度
	public int cContrast;					//对比度
	public int cBrightness;				//亮度　
}
