package com.mivibex.adapter;

//升级参数
public class BVCU_PUCFG_Upgrade {
	public String szFileName;					//升级文件名称
	public String szFilePath;                 //升级文件路径
	public String szFTPID;					//FTP配置ID
	/**
	 * Nonzero means upgrade now, and zero means upgrade as scheduled.
	 */
	public int bPromptly;								//立即升级或者是计划升级
}
