package com.mivibex.adapter;

/**
 * @ingroup group_File
 * @addtogroup BVCU_FTP_RecordFileInfo 录像文件信息
 * @brief 录像文件信息
 * @{
 */

public class BVCU_FTP_RecordFileInfo {
	public String szFilePath; ///< 文件路径
	public String szFileName; ///< 文件名
	public int iFileType; ///< 文件类型
	public long iTimeBegin; ///< 文件开始时间, UTC时间：time_t / 1000
	public long iTimeEnd; ///< 文件结束时间, UTC时间：time_t / 1000
	public int iRecordType; ///< 录像状态，0为正常录像，1为当前正在录像
	public int iFPS;///<录像的帧率
	public String szPUID; ///< 设备ID
	public int iChannelIndex; ///< 录像的通道编号（0开始）
	public String szPUName; ///< 设备名称
	public String szChannelName; ///< 设备通道名称
	public long iFileSize; ///< 文件大小
	public BVCU_ImageSize stImageSize;///<图像尺寸
}
