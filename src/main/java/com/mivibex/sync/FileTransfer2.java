/*
 * Holds one transfer's token, parameters and latest aggregate status entry; FileTransfer2Helper
 * keeps the token at -1 until a transfer opens, and FileSync2 stores status entries here.
 */
package com.mivibex.sync;

import com.mivibex.adapter.BVCU_File_TransferInfos;
import com.mivibex.adapter.BVCU_File_TransferParam;

public class FileTransfer2 {

	/**
	 * 传输Token
	 */
	private int token;
	
	/**
	 * 文件传输参数
	 */
	private BVCU_File_TransferParam transferParam;
	
	/**
	 * 文件传输情况
	 */
	private BVCU_File_TransferInfos transferInfos;
	
	public int getToken() {
		return token;
	}
	public void setToken(int token) {
		this.token = token;
	}

	public BVCU_File_TransferParam getParam() {
		return transferParam;
	}
	public void setParam(BVCU_File_TransferParam param) {
		this.transferParam = param;
	}

	public BVCU_File_TransferInfos getInfos() {
		return transferInfos;
	}

	public void setInfos(BVCU_File_TransferInfos infos) {
		this.transferInfos = infos;
	}


}
