/*
 * Carries one file-transfer event with its transfer info, result code and token.
 */
package com.mivibex.adapter;

/**
 * @brief 下载文件队列的信息
 */
public class BVCU_File_TransferInfos {
	public int event;
	public BVCU_File_TransferInfo info;
	public int result;
	public int token;
}
