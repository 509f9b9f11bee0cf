/*
 * Connection-path bit flags; INVALID is 1, not 0, so ETHERNET|WIFI gives 2|4 = 6.
 */
package com.mivibex.adapter;

public class BVCU_PU_ONLINE_THROUGH
{
	public static int BVCU_PU_ONLINE_THROUGH_INVALID = (1<<0);
	public static int BVCU_PU_ONLINE_THROUGH_ETHERNET = (1<<1);
	public static int BVCU_PU_ONLINE_THROUGH_WIFI	= (1<<2);
	public static int BVCU_PU_ONLINE_THROUGH_RADIO	= (1<<3);
}
