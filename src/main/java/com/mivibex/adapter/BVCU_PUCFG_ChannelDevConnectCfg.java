/*
 * Connection settings for one channel: the preferred connect type and its options, the current
 * connected target, and arrays of IP and CMOS channel configurations.
 */
package com.mivibex.adapter;

public class BVCU_PUCFG_ChannelDevConnectCfg {
	public int iChannelConnectType;					///首选连接类型，按照BVCU_CFG_SWITCH的定义来
    public int[] szChannelConnectTypeOption;						///连接类型可选择的列表
    public int iCurrentConnectTag;					///当前连接的对象：类型和索引. 0xff表示当前没有连接任何的设备
    public Object[] stParam;
    public BVCU_PUCFG_IPChannelConfig[] stIPChannelConfig;
    public BVCU_PUCFG_CMOSChannelConfig[] stCMOSChannelConfig;
}
