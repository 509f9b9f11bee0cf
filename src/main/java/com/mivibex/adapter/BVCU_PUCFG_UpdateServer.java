package com.mivibex.adapter;

//升级服务器
public class BVCU_PUCFG_UpdateServer {
	/**
	 * iProto uses BVCU_PROTOTYPE values.
	 */
	public int iProto;										//服务器协议类型
	public String szAddr;								//服务器地址或者是域名
	public int iPort;										//服务器端口
	public String szPath;									//路径
	public String szUserName;	 							//用户名
	public String szPassword;	 							//口令
}
