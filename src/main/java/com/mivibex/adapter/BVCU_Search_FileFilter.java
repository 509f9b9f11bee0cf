/*
 * File search criteria: unit, channel, time span, type, size bounds, name or keyword, and two
 * description strings.
 */
package com.mivibex.adapter;

public class BVCU_Search_FileFilter {
	public String 				szPUID;				//输入参数
	public int					iChannelIndex;		// PCCU有效
	public long					iTimeBegin;			//起始时间
	public long					iTimeEnd;			//结束时间
	public int   				iFileType;			//文件类型
	/**
	 * NONE is 0 and the size bounds treat 0 as no limit, so a newly constructed filter sets no
	 * record-type or size limits.
	 */
	public int					iRecordType;		//BVCU_STORAGE_RECORDTYPE_NONE为无类型要求
	public int					iFileSizeMin;		//0为无文件大小要求
	public int					iFileSizeMax;		//0为无文件大小要求
	public String				szFileName;			//文件名或者搜索关键字
	public String 				szDesc1;
	public String 				szDesc2;
}
