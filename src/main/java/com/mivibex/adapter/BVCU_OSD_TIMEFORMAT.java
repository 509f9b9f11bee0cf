/*
 * Integer codes for OSD time formats, with 0 as the invalid value and 1 through 12 as the numbered
 * choices.
 */
package com.mivibex.adapter;

public class BVCU_OSD_TIMEFORMAT {
	/**
	 * Zero marks an unset or rejected format, so the numbered formats start at 1 and a
	 * zero-initialised int field reads as invalid.
	 */
	public final static int BVCU_OSD_TIMEFORMAT_INVALID = 0;
	public final static int BVCU_OSD_TIMEFORMAT_1 = 1;
	public final static int BVCU_OSD_TIMEFORMAT_2 = 2;
	public final static int BVCU_OSD_TIMEFORMAT_3 = 3;
	public final static int BVCU_OSD_TIMEFORMAT_4 = 4;
	public final static int BVCU_OSD_TIMEFORMAT_5 = 5;
	public final static int BVCU_OSD_TIMEFORMAT_6 = 6;
	public final static int BVCU_OSD_TIMEFORMAT_7 = 7;
	public final static int BVCU_OSD_TIMEFORMAT_8 = 8;
	public final static int BVCU_OSD_TIMEFORMAT_9 = 9;
	public final static int BVCU_OSD_TIMEFORMAT_10 = 10;
	public final static int BVCU_OSD_TIMEFORMAT_11 = 11;
	public final static int BVCU_OSD_TIMEFORMAT_12 = 12;
}
