package com.mivibex.adapter;

//search puinfo
public class BVCU_Search_PUList {
	public String		        szPUID;			//PUID
	public String		        szPUName;		//PU名称
	public int			        iLongitude;			//经度
	public int			        iLatitude;			//纬度
	public int			        iOnlineStatus;		//是否在线
	public BVCU_WallTime			stOnlineTime; 		//在线时间
	public BVCU_WallTime			stBootTime;			//开机时间
	/**
	 * Uses the BVCU_PU_ONLINE_THROUGH bits.
	 */
	public int 			iOnlineThrough;		//在线方式
	public int 			iStreamPathWay;		//流媒体路径
	public int 			iVideoInCount;		//视频输入
	public int 			iStorageCount;		//存储能力
	public int 			iAudioInCount;		//音频输入
	public int 			iAVCount;
	/**
	 * Is set on its own, not taken from pChannel.length, so do not index past the array's real
	 * length.
	 */
	public int 			iChannelCount;		//pChannel  数量
	public int 			iAlertInCount;
	public int 			iAlertOutCount;
	public int 			iSerialPortCount;
	public int 			iAudioOutCount;
	public int 			iGPSCount;			//GPS能力
	public int 			iPTZCount;
	public BVCU_PUCFG_ChannelInfo [] pChannel;
	public int 					iReserve;
}
