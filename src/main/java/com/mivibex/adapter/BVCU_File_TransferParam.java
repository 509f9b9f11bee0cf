package com.mivibex.adapter;

/**
 * @ingroup group_File
 * @addtogroup BVCU_File_TransferParam 文件传输参数
 * @brief 文件传输参数
 * @{
 */

public class BVCU_File_TransferParam {
	public int iSize;

	public int hSession; 					///< 当创建传输模块(如TCT)与TCC的连接时,会用到的Token
	public int iFileStartOffset; 	///< 用来表示断点续传时, 文件已经传输到的位置
	public String szTargetID; 			///< 目标地址(可以是PUID，用户ID, 或者FTP地址)
	public int bUpload; 								///< 传输方向, 1为上传, 0为下载
	public String pLocalFilePathName; 	///< 本地文件名(包括绝对路径在内)
	public String pRemoteFilePathName;	///< 远端文件名(以/开始为绝对路径，相对路径指当前用户主目录)
	public int iTimeOut; 		///< (暂不使用)传输最大时间,单位为以秒,默认为永不超时
	public int pUserData;///< 一个相当于派发事件的token的字段，后续还会回传到这里
}
