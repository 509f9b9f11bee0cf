package com.mivibex.adapter;

//时间源
public class BVCU_PUCFG_TimeSource {
	/**
	 * NTP and GPS sync are switches. The NTP server settings matter only when NTP is on.
	 */
	public  int iNTP;										//NTP校时	BVCU_CFG_SWITCH
	public  int iGPS;										//GPS校时	BVCU_CFG_SWITCH
	public  int bDST;										//启用DST(夏令时) 0--关闭 1--启用
	public  int iTimeZone; 								//时区
	public  BVCU_PUCFG_NTPServer stNTPServer;				//NTP服务器
}
