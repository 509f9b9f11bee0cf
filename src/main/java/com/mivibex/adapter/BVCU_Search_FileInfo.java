/*
 * One file search hit: size, begin and end times, file and record types, path, and a reserved int.
 */
package com.mivibex.adapter;

public class BVCU_Search_FileInfo {
	public int  				iFileSize;
	public long					iTimeBegin;
	public long					iTimeEnd;
	public int					iFileType;			//文件类型
	public int					iRecordType;
	public String				szFilePath;			//文件路径
	public int					iReserves;
}
