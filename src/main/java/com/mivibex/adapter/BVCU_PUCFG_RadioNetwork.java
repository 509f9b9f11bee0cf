package com.mivibex.adapter;

//无线网络配置
public class BVCU_PUCFG_RadioNetwork {
	public int bOnline;									//拨号上线
	
	public int bEnable;									//是否启用

	public int bRebootAfterDialingFatalErr;				//出现拨号致命错误后，是否重启

	public String szModuleName;						//模块名称	

	/**
	 * iTypeIndex selects the current entry in iTypeAll.
	 */
	public  int  iTypeAll[];								//类型所有可选值
	
	public int iTypeIndex;								//类型列表的当前选项索引

	public int  iSignalLevel[];	//信号强度

	public int iOnlineTime;								//最近一次在线时间

	/**
	 * Traffic fields are in bytes and speeds are in bits per second. An int overflows past about 2
	 * GB, so a year's traffic may exceed its range.
	 */
	public int iTrafficDay;					     		//日流量(Byte)
	
	public int  iTrafficUpload;						//上传流量(Byte)

	public int  iTrafficDownload;						//下载流量(Byte)

	public int  iSpeedUpload;							//上传速率(bps)

	public int  iSpeedDownload;							//下载速率(bps)

	public int  iTrafficLastTime;						//上次流量记录时间点(秒)

	/**
	 * The monthly count restarts on day iMonthDay.
	 */
	public int iMonthDay;								//每月第几号开始

	public int  iTrafficMonth;							//月流量(Byte)

	public int  iTrafficYear;							//年流量(Byte)

	public BVCU_WallTime stLastTime;					//流量时间点

	public String szCardNum;								//SIM卡号

	public String szUserName;								//用户名
	
	public String szPassword;								//口令
	
	public String szAccessNum;							//访问号码
	
	public String szAPN;					

	public int[]  iReserved;
}
