package com.mivibex.adapter;

//在线动态控制
public class BVCU_PUCFG_OnlineControl {
	public int bPowerOnOnline;				//开机初始化构建在线动态控制表
	/**
	 * The week table is indexed by day first and then by time slice.
	 */
	public BVCU_DayTimeSlice[][] stWeek;				//一个星期在线时间控制表
	public BVCU_PUCFG_OnlineEventSMS stRESMS;				//重拨短信
    public BVCU_PUCFG_OnlineControlOne[][] stRCO;			//网络触发 & 短信触发
}
