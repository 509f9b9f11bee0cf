/*
 * Event bit flags with values 1, 2, 4 and 8, which can be combined with OR; for example
 * ALERTIN|VIDEOMD is 3.
 */
package com.mivibex.adapter;

public class  BVCU_PU_ONLINE_EVENT
{
	public static int BVCU_PU_ONLINE_EVENT_ALERTIN	= (1<<0); //报警输入
	public static int BVCU_PU_ONLINE_EVENT_VIDEOMD	= (1<<1); //视频移动侦测
	public static int BVCU_PU_ONLINE_EVENT_SMS	= (1<<2);
	public static int BVCU_PU_ONLINE_EVENT_PHONE	= (1<<3);
}
