package com.mivibex.adapter;

//GPS参数
public class BVCU_PUCFG_GPSParam {
	public String szName;							//生产厂商名称
	public int bEnable;										//是否启用GPS上报
	public int iReportInterval;								//GPS上报时间间隔(s)
	public int iReportDistance;								//GPS上报距离间隔(m)
	/**
	 * Both signal fields hold BVCU_PUCFG_SATELLITE bits. The setup value should be a subset of the
	 * supported bits.
	 */
	public int iSupportSatelliteSignal;								//GPS支持的信号类型
	public int iSetupSatelliteSignal;								//GPS当前设置的信号类
}
