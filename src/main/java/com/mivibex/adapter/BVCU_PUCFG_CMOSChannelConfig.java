/*
 * Groups a CMOS channel list with its count and the input index it connects to.
 */
package com.mivibex.adapter;

public class BVCU_PUCFG_CMOSChannelConfig {
	public int iConnectIndex;						///需要连接到的输入通道索引
    public int iCMOSCount;							///CMOS通道数量
    public BVCU_PUCFG_CMOSChannelInfo[] pstCMOSChannelList;											///CMOS通道列表
}
