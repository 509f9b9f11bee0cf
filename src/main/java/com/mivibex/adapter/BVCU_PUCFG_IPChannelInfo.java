/*
 * One IP channel entry, listed by IPChannelConfig: ONVIF connection details plus protocol, status,
 * check interval and an enable flag.
 */
package com.mivibex.adapter;

public class BVCU_PUCFG_IPChannelInfo {
	public BVCU_PUCFG_OnvifChannelInfo stOnvifChannelInfo;						///IP通道连接设备的具体参数

	public int iNetProtocol;						///接入的协议类型，按照BVCU_PROTOTYPE的定义来 （从上面的参数去判断）
    public int iStatus;								///连接状态，按照BVCU_DEVICE_STATUS的定义字段来

    public int iIntervalTime;						///检查自己状态的间隔时间
	public int bEnable;								///该IP通道是否启用
}
