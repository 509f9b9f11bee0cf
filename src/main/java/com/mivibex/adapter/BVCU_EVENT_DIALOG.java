/*
 * Event codes 1 to 3 cover a channel's voice dialog, and codes 4 to 7 cover local storage files.
 */
package com.mivibex.adapter;

public class BVCU_EVENT_DIALOG {
	/**
	 * These fields are static but not final, so they are not constant expressions and cannot be
	 * used as switch case labels.
	 */
	public static int BVCU_EVENT_DIALOG_OPEN = 0x0001;					///< 对话框打开（此通道正在被语音转发)
	public static int BVCU_EVENT_DIALOG_UPDATE = 0x0002;				///< 对话框数据更新，目前尚无更新状态
	public static int BVCU_EVENT_DIALOG_CLOSE = 0x0003;					///< 对话框关闭（此通道语音关闭)
	public static int BVCU_EVENT_STORAGE_FILE_REQUIRENAME =  0x0004; 	///< 存储文件请求文件名,通知客户端生成一个,格式为：Video/PU_IP/Channel..../File...dvr（文件名生成时间格式统一为：yyyy-MM-dd_HH-MM-ss,不能用“:”等安卓不支持的字符）
    public static int BVCU_EVENT_STORAGE_FILE_OPEN = 0x0005;			///< 存储文件打开
    public static int BVCU_EVENT_STORAGE_FILE_CLOSE = 0x0006;			///< 存储文件关闭
    public static int BVCU_EVENT_STORAGE_ERROR = 0x0007;				///< 存储出错，比如没有磁盘空间了
}
