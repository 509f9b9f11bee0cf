/*
 * Source and target device IDs with their channel indexes, plus an int of user data, for a command
 * reply.
 */
package com.mivibex.adapter;

/**
 * 命令返回事件
 */
public class BVCU_CmdMsgInfo {
	public String szSourceID;		///< 源设备ID(VTDU,SMCU或VTM或VTPU)
	public int iSourceIndex; /// 源通道index,若是非通道相关的命令
	public String szTargetID;		///< 目的设备ID(PU),没有时留空,若是转发PU命令则是源PUID
	public int iTargetIndex; /// 目的通道index,若是非通道相关的命令
	public int pUserData; /// 用户数据
}
