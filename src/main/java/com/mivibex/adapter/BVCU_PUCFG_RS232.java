package com.mivibex.adapter;

//RS232参数
public class BVCU_PUCFG_RS232 {
	/**
	 * The serial framing is raw ints, and both ends must agree on every field.
	 */
	public  int iBaudRate;								//波特率
	public  int iDataBit;								//数据位
	public  int iStopBit;								//停止位
	public  int iParity;								//校验位
	public  int iFlowControl;							//流控方式
}
