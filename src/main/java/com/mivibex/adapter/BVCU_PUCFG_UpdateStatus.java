package com.mivibex.adapter;

//升级状态
public class BVCU_PUCFG_UpdateStatus {
	/**
	 * The download progress is a percentage.
	 */
	public  int iDownloadPercent;   	//下载进度
	public  int iSpeed;					//传输速率
	public  BVCU_WallTime stUpdateFinishTime;   //升级完成时间
	public String szSoftwareVersion;					//软件版本
}
