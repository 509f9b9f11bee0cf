/*
 * Online trigger flags: INVALID is 0, and MANUAL, ONTIME and ONEVENT are bits 1, 2 and 4, so
 * ONTIME|ONEVENT gives 6.
 */
package com.mivibex.adapter;

public class BVCU_PU_ONLINE_TRIGGER
{
	public static int BVCU_PU_ONLINE_TRIGGER_INVALID	= 0;	//保留
	public static int BVCU_PU_ONLINE_TRIGGER_MANUAL	= (1<<0); //手动
	public static int BVCU_PU_ONLINE_TRIGGER_ONTIME	= (1<<1);	//定时
	public static int BVCU_PU_ONLINE_TRIGGER_ONEVENT	= (1<<2); //事件触发
}
