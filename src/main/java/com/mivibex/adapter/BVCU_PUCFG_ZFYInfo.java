package com.mivibex.adapter;

/**
 * Plain string holder with no checks, so any field may be null.
 */
public class BVCU_PUCFG_ZFYInfo {
	public String 					szUnitName;			//单位名称
	public String 					szUnitNo;			//单位号
	public String 					szUserName;			//用户名
	public String 					szUserNo;			//警号
	public String 					szIMEI_MEID;		//手机IMEI,MEID码
	public String 					szSerial;			//执法仪序列号
	public String 					szDevModel;			//设备型号
	public String 					szUserDescribe;		//用户附加描述
	/**
	 * The default and current conference are kept apart, so they can differ.
	 */
	public String 					szDefaultConference;//默认会议
	public String 					szCurrentConference;//当前会议
}
