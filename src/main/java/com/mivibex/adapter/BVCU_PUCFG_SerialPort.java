package com.mivibex.adapter;

//串口
public class BVCU_PUCFG_SerialPort {
	public  int iType;									//串口类型
	public  int iAddress; 								//串口地址
	/**
	 * stRS232 holds the framing for this port.
	 */
	public  BVCU_PUCFG_RS232 stRS232;			//RS232参数
}
