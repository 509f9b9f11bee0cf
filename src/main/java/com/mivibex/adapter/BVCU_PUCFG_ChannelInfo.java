/*
 * Describes one channel by its name, its index in the session, its media direction and its PTZ
 * index.
 */
package com.mivibex.adapter;

public class BVCU_PUCFG_ChannelInfo {
	public String szName;  								//通道名称

	public int iChannelIndex;							//通道号，本通道在整个视频会话中的索引

	public int iMediaDir;												//视频方向

	public int iPTZIndex;												//PTZ索引 

}
