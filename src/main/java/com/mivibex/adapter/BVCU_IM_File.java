/*
 * A file attached to an instant message; iFileSize is an int, so it holds at most 2147483647
 * bytes.
 */
package com.mivibex.adapter;

/**
 * @brief 即时消息中的文件信息
 */
public class BVCU_IM_File {
	public String szID;            ///< NRU或SMCU中的文件ID
	public String szFilePath;      ///< 本地文件存放路径(绝对路径)
	public int iFileSize;          ///< 文件大小(字节数)，文件接收端收到此信息时，如果不允许接收文件，则应迅速调用接口通知文件服务器停止此次文件传输
	public int iDuration;             ///< 音视频消息的时长
}
