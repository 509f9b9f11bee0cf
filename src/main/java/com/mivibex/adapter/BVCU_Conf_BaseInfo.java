package com.mivibex.adapter;

public class BVCU_Conf_BaseInfo {
	public int iMode;				///< 会议模式
	public String szID;			///< 会议ID
	public String szName;			///< 会议名称
	public String szPassword;		///< 会议密码(用户上传时需要明文,服务器下发时已经是MD5加密处理了的密码)
	public int iConfStatus;			///< 会议状态( 参看会议状态)
	public int iTimeOut;			///< 超时时间，单位为秒，（参会者所需要输入时间，某个参会者开启语音/视频后一段时间，若无人与其互动，自动关闭（语音/视频），以节约带宽，减少资源消耗）
}
