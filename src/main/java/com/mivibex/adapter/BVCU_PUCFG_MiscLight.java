package com.mivibex.adapter;

//照明灯
public class BVCU_PUCFG_MiscLight {
	public  int iOpenMode;								//开启模式
	/**
	 * iPower is a percentage from 0 to 100.
	 */
	public  int  iPower;									//功率(percent)
}
