package com.mivibex.adapter;

/**
 * @ingroup group_File
 * @addtogroup BVCU_FTP_RecordFileFilter 录像文件过滤条件
 * @brief 查找录像文件的过滤条件
 * @{
 */

public class BVCU_FTP_RecordFileFilter {
	public int iFileType; ///< 文件类型
	public long iTimeBegin; ///< 文件开始时间, UTC时间：time_t / 1000
	public long iTimeEnd; ///< 文件结束时间, UTC时间：time_t / 1000
	public int iRecordType; ///< 录像状态，0为正常录像，1为当前正在录像，如果没有正在录像则要查当前录像的最新的cache
	public String szPUID; ///< 设备ID
	public int iChannelIndex; ///< 录像的通道编号(0开始），不是cms路数
	public String szPUName; ///< 设备名称
	public String szChannelName; ///< 设备通道名称
	public long iFileSizeMin; ///< 最小文件大小
	public long iFileSizeMax; ///< 最大文件大小
	public int iValidIndex; ///< 从0索引开始，标记返回的信息结构体数组中第一个记录的索引，向后获取iCount个
}
