package com.mivibex.adapter;

//存储媒体
public class BVCU_PUCFG_Storage_Media {
	public String szMediaName; 							//媒体名称
	public String szFSName;								//文件系统名
	/**
	 * Units of the space fields are not stated here. Free space should not exceed total space.
	 */
	public  int iTotalSpace;							//总空间
	public  int iFreeSpace;							//可用空间
	public  int bFormated;								//是否已经完成格式化
	public  int iStorageMediaType;						//存储媒体类型
	public  int[] iReserved;
}
