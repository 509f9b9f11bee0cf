package com.mivibex.adapter;

//移动侦测参数
public  class BVCU_PUCFG_MotionDetect {
	public  int iSensitivity;							//移动侦测灵敏度
	public  int iInterval;								//侦测时间间隔(s)
	public  int bSupport;								//是否支持局部移动侦测设置
	/**
	 * ROI edges are in thousandths of the image, so 500 marks the middle.
	 */
	public  BVCU_ImageRect[] rcROI;					//正方形的四个边界位置（相对位置，千分位）
}
