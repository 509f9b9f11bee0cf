package com.mivibex.adapter;

public class BVCU_PUCFG_DDNS {
	 /**
	  * The b-prefixed int fields act as switches, with 0 meaning off.
	  */
	 public int bDDNS;					//DDNS开关
	 public String szDDNSProvider;			//DDNS提供商,使用BVCU_SERVER_ID
	 public String szDDNSAddr;					//DDNS服务器IP
	 public String szDynamicName;			//DDNS动态域名
	 public String szDDNSUserName;			//DDNS用户名
	 public String szDDNSPassword;			//DDNS口令
}
