package com.mivibex.adapter;

public class BVCU_DayTimeSlice {
	public int cHourBegin;   ///< 时
	public int cMinuteBegin; ///< 分
	public int cSecondBegin; ///< 秒

	public int cHourEnd;     ///< 时
	public int cMinuteEnd;   ///< 分
	public int cSecondEnd;   ///< 秒
	}
