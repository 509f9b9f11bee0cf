/*
 * Camera connection codes for a channel, numbered 0 to 6, with 0 for an unknown connection.
 */
package com.mivibex.adapter;

/**
 * @field BVCU_CHANNEL_DEV_CONNECT_ANALOG 匹配模拟摄像头
 * @field BVCU_CHANNEL_DEV_CONNECT_IP 匹配IP摄像头
 */
public class BVCU_CHANNEL_DEV_CONNECT_TYPE {
	/**
	 * The class Javadoc describes only ANALOG (1) and IP (3); HDMI, CMOS, SDI and USB continue the
	 * same sequence.
	 */
	public static final int BVCU_CHANNEL_DEV_CONNECT_UNKNOWN = 0x00000000;
	public static final int BVCU_CHANNEL_DEV_CONNECT_ANALOG = 0x00000001;
	public static final int BVCU_CHANNEL_DEV_CONNECT_HDMI = 0x00000002;
	public static final int BVCU_CHANNEL_DEV_CONNECT_IP = 0x00000003;
	public static final int BVCU_CHANNEL_DEV_CONNECT_CMOS = 0x00000004;
	public static final int BVCU_CHANNEL_DEV_CONNECT_SDI = 0x00000005;
	public static final int BVCU_CHANNEL_DEV_CONNECT_USB = 0x00000006;
}
