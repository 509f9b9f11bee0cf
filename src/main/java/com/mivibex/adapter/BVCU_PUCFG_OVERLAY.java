/*
 * Each overlay flag is a distinct power of two, so several combine by bitwise OR into one iOverlay
 * int; for example TIME|GPS is 5.
 */
package com.mivibex.adapter;

//字符叠加类型
public class BVCU_PUCFG_OVERLAY {
	public  static  int BVCU_PUCFG_OVERLAY_TIME = 1;				//时间
	public  static  int BVCU_PUCFG_OVERLAY_TEXT = 2;				//文本
	public  static  int BVCU_PUCFG_OVERLAY_GPS = 4;				//GPS
	public  static  int BVCU_PUCFG_OVERLAY_ALARM = 8;				//报警信息
	public  static  int BVCU_PUCFG_OVERLAY_NAME = 16;				//设备名称
}
