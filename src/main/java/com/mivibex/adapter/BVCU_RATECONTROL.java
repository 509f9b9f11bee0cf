/*
 * Rate-control modes from -1 to 2. CBR is 0, so an int field left at its default reads as CBR, not
 * as INVALID.
 */
package com.mivibex.adapter;

public class BVCU_RATECONTROL
{
	public static int BVCU_RATECONTROL_INVALID	 = -1;
	public static int BVCU_RATECONTROL_CBR	 = 0;
	public static int BVCU_RATECONTROL_VBR	 = 1;
	public static int BVCU_RATECONTROL_CVBR	 = 2;
	
}
