/*
 * Protocol type codes, consecutive from 0, that fields such as IPChannelInfo.iNetProtocol and
 * OnvifChannelInfo.iTransportProtocol store as plain ints.
 */
package com.mivibex.adapter;

//网络协议类型
public class BVCU_PROTOTYPE {
	/**
	 * TCP is 0, so an int field left at its default reads as TCP.
	 */
	public final static int BVCU_PROTOTYPE_TCP = 0;				//TCP传输层协议，或者建立在TCP传输层之上的各种网络报文协议
	public final static int BVCU_PROTOTYPE_UDP = 1;				//UDP传输层协议，或者建立在UDP传输层之上的各种网络报文协议
	public final static int BVCU_PROTOTYPE_TLS = 2;				//TLS安全传输层协议，或者建立在TLS安全传输层之上的各种协议
	public final static int BVCU_PROTOTYPE_FTP = 3;				//FTP文件传送协议
	public final static int BVCU_PROTOTYPE_HTTP = 4;			//HTTP超文本传送协议
	public final static int BVCU_PROTOTYPE_SIP = 5;				//SIP会话控制协议
	public final static int BVCU_PROTOTYPE_RTSP = 6;			//RTSP多媒体传输控制协议
}
