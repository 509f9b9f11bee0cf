package com.mivibex.adapter;

/**
 * @ingroup group_File
 * @addtogroup BVCU_File_TransferInfo 文件参数与状态
 * @brief 文件传输信息.
 * @{
 */

public class BVCU_File_TransferInfo {
	public BVCU_File_TransferParam stParam; ///< 文件传输参数

	public long iCreateTime; 	///< FileTransfer的创建时间(本端)
	public long iOnlineTime; 	///< 开始实际传输文件的时间
	public int iTotalBytes; 	///< 文件的总字节数
	public int iTransferBytes;  ///< 当前已经传输的字节数
	public int iSpeedKBpsShortTerm; 	///< 实时速度
    public int iSpeedKBpsLongTerm; 		///< 平均速度
}
