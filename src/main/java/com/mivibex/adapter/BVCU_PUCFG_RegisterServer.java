package com.mivibex.adapter;

//注册服务器
public class BVCU_PUCFG_RegisterServer {
	public String szAddr;	 //服务器地址或者是域名
	/**
	 * iProto uses BVCU_PROTOTYPE values.
	 */
	public int iProto;										//服务器协议类型
	public int iPort;										//服务器端口
}
