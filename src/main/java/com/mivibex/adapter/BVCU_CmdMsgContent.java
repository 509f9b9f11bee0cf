package com.mivibex.adapter;

/**
 * 命令消息类型，根据命令及返回确定
 */
public class BVCU_CmdMsgContent {
	public Object pData;		///< 消息数据,具体说明与命令关联
	public int iDataCount;	///< 消息数量

	public BVCU_CmdMsgContent pNext; // 需要为空
}
