package com.mivibex.adapter;

import java.util.List;

/**
 * iChannelCount is set on its own, so it may differ from pChannel's size; go by the list when
 * looping.
 */
public class BVCU_PUChannelInfo {
	public String 				szPUID;				//PUID
	public String 				szPUName;			//PU名称
	/**
	 * Integer coordinates, not degrees as floats.
	 */
	public int 					iLongitude;			//经度
	public int 					iLatitude;			//纬度
	public int 					iOnlineStatus;		//在线状态	1=在线；0=离线	
	public int 					iChannelCount;		//PU通道个数
	public int 					iGPSCount;			//同CU的GPS个数
	public List<BVCU_PUOneChannelInfo>	pChannel;
}
