package com.mivibex.adapter;

public class BVCU_PUCFG_ImageExposure {
	/**
	 * Each current value is expected to lie within its own min and max pair.
	 */
	public  int  iIris;			//光圈
    public  int  iMinIris;		//最小光圈
    public  int  iMaxIris;		//最大光圈
    public  int  iShutter;		//快门
    public  int  iMinShutter;	//最小快门
    public  int  iMaxShutter;	//最大快门
    public  int  iGain;			//增益
    public  int  iMinGain;		//最小增益
    public  int  iMaxGain;		//最大增益
    public  int  iMode;			//曝光模式
    public  int  iAllowReduceFrame;//允许降帧
    public  int  iAntiFlickerFreq;//抗闪
}
