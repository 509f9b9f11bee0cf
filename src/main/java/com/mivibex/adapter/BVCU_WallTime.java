package com.mivibex.adapter;

/**
 * Wall clock time (native wire names).
 */
public class BVCU_WallTime {
	public short iYear;
	public char iMonth;		// 1..12
	public char iDay;
	public char iHour;		// 0..23
	public char iMinute;
	public char iSecond;
}
