package com.mivibex.adapter;

//PTZ控制
public class BVCU_PUCFG_PTZControl {
	/**
	 * When bStop is nonzero, the command named in iPTZCommand stops. The meaning of each parameter
	 * depends on that command.
	 */
	public int bStop;									//停止标识
	public int iPTZCommand;								//PTZ控制命令
	public int iParam1;									//参数 
	public int iParam2;									//参数
	public int iParam3;									//参数
};
