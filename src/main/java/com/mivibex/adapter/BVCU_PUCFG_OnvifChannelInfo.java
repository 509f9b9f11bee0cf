package com.mivibex.adapter;

public class BVCU_PUCFG_OnvifChannelInfo {
	
	public String szIPConfigName;       ////IP地址配置名称

    public String szIPDevID;                   ///IP设备序列号

    /**
     * A port of 0 selects the default port.
     */
    public int iPort;                           ///IP设备端口号,为0时用默认端口
    
    public int  iTransportProtocol;				///传输协议（按照BVCU_PROTOTYPE的定义字段来,只使用 0 和 1 ）

    public int[] iTransportProtocolList;          ///传输协议列表
    
    public String szAddr; 								///IP设备地址(IPV4/V6地址或者域名)

    public String szUserName;	///用户名
    
    public String szPassword;	///密码

    /**
     * The stream modes are 0 for main plus sub, 1 for main or single, and 2 for sub. These modes
     * should be chosen from iTransStreamModeList.
     */
    public int iTransStreamModeForLocalMainStream;			///主码流转发模式 0-主辅码流 1-主码/单码流 2-辅码流
    
    public int iTransStreamModeForLocalSubStream;				///辅码流转发模式 0-主辅码流 1-主码/单码流 2-辅码流

    public int iTransStreamModeList[];						///码流转发模式列表

    /**
     * iRemoteChannelIndex is expected to be one of the entries in iRemoteChannelList.
     */
    public  int  iRemoteChannelIndex;								//远程通道索引 

    public  int  iRemoteChannelList[];								//远程通道列表
    
    public String szIPDevName;	 ////IP设备名称

}
