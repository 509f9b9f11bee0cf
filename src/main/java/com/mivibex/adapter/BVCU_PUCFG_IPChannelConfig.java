/*
 * IP remote access settings: an enable flag, counts of connected and found devices, a connect
 * type, and two IPChannelInfo lists, one for connected and one for found devices.
 */
package com.mivibex.adapter;

public class BVCU_PUCFG_IPChannelConfig {
	public int bEnable;								///是否启用IP远程接入
   	public int iIPChannelConnectCount;				///已经连接设备数
   	public int iIPChannelFindCount;					///搜索到设备数
	public int iConnectType;						///默认是直接模拟
	public BVCU_PUCFG_IPChannelInfo[] pstIPChannelConnectList;											///已经连接上的设备列表
    public BVCU_PUCFG_IPChannelInfo[] pstIPChannelFindList;												///查找到的设备列表
}
