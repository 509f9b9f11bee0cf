/*
 * Bundles the email, time source, register, DDNS and update server settings into one object.
 */
package com.mivibex.adapter;

//服务
public class BVCU_PUCFG_Servers {
	public BVCU_PUCFG_EmailServer stEmailServer;      //邮件服务器
	public BVCU_PUCFG_TimeSource stTimeSource;		//时间源
	public BVCU_PUCFG_RegisterServer stRegisterServer;	//注册服务器
	public BVCU_PUCFG_DDNS stDDNS;					//DDNS
	public BVCU_PUCFG_UpdateServer stUpdateServer;	//升级服务器
}
