package com.mivibex.adapter;

//手动拍照
public class BVCU_PUCFG_Snapshot {
	public int bStart;								//是否开始
	public int iCycleCount;							//周期数量
	/**
	 * szFTPID names the FTP configuration that receives the pictures.
	 */
	public String szFTPID;					//FTP配置ID
}
