package com.mivibex.adapter;

/**
 * @ingroup group_File
 * @addtogroup BVCU_File_GlobalParam 文件传输全局设置
 * @brief 文件传输全局设置
 * @{
 */

public class BVCU_File_GlobalParam {
	public int iSize;

	public int iMaxTransfer; 		///< 设定允许多少个FileTransfer同时进行
	public int iTCPListenPort; 		///< 设定TCP Listen 端口号, 0为随机端口
	public int iBandwidthLimit; 	///< 设定模块整体的带宽, 单位为Kbps, 0为无限制
}
