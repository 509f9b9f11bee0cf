package com.mivibex.adapter;

//打开会话
public class BVCU_PUCFG_OpenDialog {
	/**
	 * An empty ID cancels recording.
	 */
	public String szID;						//用户组织码，如果为空表示为解除记录行为
	public int bRecord;						//是否记录（断网结束后，存储再传输）
	public int iChannelIndex;				//代理的本地传输通道索引
	public int iAVStreamDir;				//媒体数据流方向
	public int iStreamIndex;				//多码流ID
	public int iApplierID;					//申请者ID
}
