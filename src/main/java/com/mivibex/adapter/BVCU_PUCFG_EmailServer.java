package com.mivibex.adapter;

//邮件服务器
public class BVCU_PUCFG_EmailServer {
	public String szServerAddr;	// 服务器地址或者是域名
	public int iServerPort;	// 服务器端口
	public String szSenderAddr;	//发送端地址
	public String szUserName;		//登录用户名
	public String szPassword;		//登录口令
	/**
	 * 0 disables encryption and 1 enables SSL.
	 */
	public int bSSLEnable;	// 加密 0-不加密 1－SSL加密
}
