/*
 * NTP settings, where server addresses and ports are parallel arrays.
 */
package com.mivibex.adapter;

public class BVCU_PUCFG_NTPServer {
	/**
	 * Declared final but not static, so each instance carries its own copy of the value 3.
	 */
	public final int BVCU_MAX_NTP_SERVER_COUNT=3 ;	//NTP服务器数量
	public String[] szAddr;				//NTP服务器地址
	public int iUpdateInterval;						//更新间隔天数(day)
	public int bUpdateImmediately;					//是否立即更新
	public int[]  iPort;							//服务器端口
}
