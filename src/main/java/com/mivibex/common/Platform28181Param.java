/*
 * Holds GB/T 28181 SIP registration, heartbeat and media settings, plus custom GPS server
 * settings, as public fields with no logic. Each field starts at null or 0 until it is filled in.
 */
package com.mivibex.common;

public class Platform28181Param {
    
    /** GBT28181配置参数*/
    public String m28181sipUsername;//UA账号
    public String m28181sipAuthenticationId;//UA鉴权ID
    public String m28181sipPassword;//UA密码
    public String m28181sipServerId;//SIP服务器ID
    public String m28181sipServerDomain;//SIP服务器域
    public int m28181sipPort;//SIP服务器端口
    public int m28181dataRate;//媒体速率
    public int m28181tempPosition;//临时位置标记
    public int m28181registerValidityPeriod;//注册有效期
    public int m28181heartbeatCycle;//心跳周期
    public int m28181heartbeatTimeoutCount;//心跳超时次数
    public int m28181mediaServerIpField;//媒体服务器IP域
    public String m28181videoChannelCodingId;//视频通道编码ID
    
    /*自定义GPS服务器参数*/
    public int m28181customGPSEnable;
    public String m28181customGPSIpAddr;
    public int m28181customGPSPort;
    public int m28181customGPSCycle;
    public int m28181customGPServerIPEnable;
}
