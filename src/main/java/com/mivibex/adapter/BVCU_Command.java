/*
 * A command to send: target device and channel, timeout in seconds, method and sub-method codes,
 * and a payload held in stMsgContent.
 */
package com.mivibex.adapter;

public class BVCU_Command {
	public String szTargetID;		///< 目的设备ID(PU,CMS),没有时留空,若是透传命令则是目标PUID
	public int iTargetIndex;		///< 目的设备通道index,若是非通道相关的命令,默认为-1
	public int iTimeOut;			///< 超时设定，以秒为单位
	public int iMethod;			///< 命令设定
	public int iSubMethod;			///< 子命令设定
	public Object pUserData;	// 当前为空
	public int iSize;

	public BVCU_CmdMsgContent stMsgContent;
}
