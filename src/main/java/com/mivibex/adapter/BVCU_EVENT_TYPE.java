/*
 * Event type codes. The run from 4096 to 4114 holds channel alarms, device alarms and the PU
 * online and offline events. Server component online and offline events sit from 0x2000 to 0x6001,
 * and user-defined types start at BVCU_EVENT_TYPE_CUSTOM.
 */
package com.mivibex.adapter;

public class BVCU_EVENT_TYPE {
	// (0~32767) 通用事件
	public final static int BVCU_EVENT_TYPE_PUONLINE = 4101;		///< PU上线事件
	/**
	 * PUONLINE and PUOFFLINE share the 4096 to 4114 run with the channel alarms below, so a range
	 * check on that run also matches them.
	 */
	public final static int BVCU_EVENT_TYPE_PUOFFLINE = 4102;		///< PU离线事件

	// 用户自定义事件
	public final static int BVCU_EVENT_TYPE_CUSTOM = 0x10000000;	 ///< 用户自定义类型开始
	/**
	 * CUSTOM above is 0x10000000 (268435456), far past the 0 to 32767 general range, while NONE is
	 * 0 and marks no valid type.
	 */
	public final static int BVCU_EVENT_TYPE_NONE = 0;				///< 无效类型

	public final static int BVCU_EVENT_TYPE_DISKERROR = 1;			///< 磁盘错误
	public final static int BVCU_EVENT_TYPE_OUTOFDISKSPACE = 2;		///< 磁盘空间不足


	// 通道开关量类
	public final static int BVCU_EVENT_TYPE_ALERTIN = 4099;			///< 报警输入事件
	/**
	 * Listed out of numeric order, the first codes of the run are VIDEOLOST 4096, VIDEOMD 4097,
	 * VIDEOOCCLUSION 4098, ALERTIN 4099 and then PERIOD 4100.
	 */
	public final static int BVCU_EVENT_TYPE_VIDEOMD = 4097;			///< 视频移动事件
	public final static int BVCU_EVENT_TYPE_VIDEOOCCLUSION = 4098;	///< 视频遮挡事件
	public final static int BVCU_EVENT_TYPE_VIDEOLOST = 4096;	/* 视频丢失 */
	public final static int BVCU_EVENT_TYPE_PERIOD = 4100;			/* 定时告警 */

	public final static int BVCU_EVENT_TYPE_LOWTEMPERATURE = 4103; /* 温度过低 */
	public final static int BVCU_EVENT_TYPE_HIGHTEMPERATURE = 4104;			/* 温度过高 */
	public final static int BVCU_EVENT_TYPE_SLOWSPEED = 4105; 	/* 车辆慢行 */
	public final static int BVCU_EVENT_TYPE_OVERSPEED = 4106; 	/* 车辆超速 */
	public final static int BVCU_EVENT_TYPE_INTOREGION = 4107; 	/* 进区域报警 */
	public final static int BVCU_EVENT_TYPE_OUTREGION = 4108; 	/* 出区域报警 */
	public final static int BVCU_EVENT_TYPE_LOWVOLTAGE = 4109; 	/* 欠压报警 */
	public final static int VCU_EVENT_TYPE_HIGHVOLTAGE = 4110; 	/* 过压报警 */
	public final static int BVCU_EVENT_TYPE_DEVICESTILL = 4111; 	/* 静止报警 */
	public final static int BVCU_EVENT_TYPE_DEVICEINVERTED = 4112; /* 翻转报警 */
	public final static int BVCU_EVENT_TYPE_REMBATTERY = 4113; 	/* 备用电池断电报警 */
	public final static int BVCU_EVENT_TYPE_DISASSEMBLE = 4114; 	/* 拆卸报警 */


//////////////////////////非配置须上下发事件//////////////////////////
public final static int BVCU_EVENT_TYPE_NRUONLINE = 0x00002000;	///< NRU上线事件
/**
 * Each server component owns a 0x1000 block, with online at the base and offline at base plus one;
 * for example, Vtdu uses 0x3000 and 0x3001.
 */
public final static int BVCU_EVENT_TYPE_NRUOFFLINE = 0x00002001;	///< NRU离线事件
public final static int BVCU_EVENT_TYPE_VTDUONLINE = 0x00003000;	///< Vtdu上线事件
public final static int BVCU_EVENT_TYPE_VTDUOFFLINE = 0x00003001;	///< Vtdu离线事件
public final static int BVCU_EVENT_TYPE_CMSONLINE = 0x00004000;	///< CMS上线事件
public final static int BVCU_EVENT_TYPE_CMSOFFLINE = 0x00004001;	///< CMS离线事件
public final static int BVCU_EVENT_TYPE_USERLOGIN = 0x00005000;	///< 用户登入
public final static int BVCU_EVENT_TYPE_USERLOGOUT = 0x00005001;	///< 用户登出
public final static int BVCU_EVENT_TYPE_DECONLINE = 0x00006000;	///< 解码器/电视墙gateway上线事件
public final static int BVCU_EVENT_TYPE_DECOFFLINE = 0x00006001;	///< 解码器/电视墙gateway离线事件

}
