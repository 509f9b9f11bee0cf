package com.mivibex.adapter;

//电源参数
public class BVCU_PUCFG_Power {
	public  int iBatteryStatus;							//电池状态
	/**
	 * The level is a percentage. The turn-on table is used only when bEnableTimer is nonzero.
	 */
	public  int  iBatteryPower;							//电池电量(percent)
	public  int  bEnableTimer;							//启用定时开关机
	public  BVCU_DayTimeSlice[][] stTurnOn;					//开机时间表
	public  int  iTurnOffDelay;							//关机延时(s)
}
