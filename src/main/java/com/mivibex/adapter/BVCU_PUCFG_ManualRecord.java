package com.mivibex.adapter;

//手动录像
public class BVCU_PUCFG_ManualRecord {
	public  int bStart;								//是否开始
	/**
	 * The duration is in seconds and applies only when bStart is nonzero.
	 */
	public  int iLength;								//启动后，录像持续时间(s)
}
