/*
 * Gathers the settings of one video input in a single record. It holds the channel connection,
 * motion detection, arrays of colour-control and video-format entries, OSD font sizes, OSD
 * positions and text, and the shelter and occlusion regions. The font-size fields and the position
 * fields follow the same naming pattern: title, name, time, GPS and icon.
 */
package com.mivibex.adapter;

public class BVCU_PUCFG_VideoIn {
	public BVCU_PUCFG_ChannelDevConnectCfg	 stChannelDevConnectCfg;
	public BVCU_PUCFG_MotionDetect			 stMD;						//动态检测		
	public BVCU_PUCFG_VideoColorCtl[]		 stVCC;						//色彩校正设置
	public BVCU_VideoFormat[]			 	 stVideoFormat;				//摄像头视频参数
	/**
	 * A plain int that the code does not bind to stVideoFormat, so nothing here keeps it within
	 * that array's bounds.
	 */
	public int		  	 				 	 iVideoFormatIndex;			//视频格式选定
	public int							 	 iOSDTitleFontSize;			//osd通道名称字体大小
	public int							 	 iOSDNameFontSize;			//osd人名、警号、事由字体大小		
	public int							 	 iOSDTimeFontSize;			//osd时间字体大小
	public int							 	 iOSDGPSFontSize;			//osd经纬度字体大小
	public int							 	 iOSDIcon;
	
	public BVCU_ImagePos					 stOSDTitlePos;				//OSD设置
	public BVCU_ImagePos					 stOSDNamePos;
	public BVCU_ImagePos					 stOSDTimePos;
	public BVCU_ImagePos					 stOSDGPSPos;
	public BVCU_ImagePos					 stOSDIconPos;
	
	public BVCU_PUCFG_VideoShelter			 stShelter;					//视频遮挡
	public BVCU_PUCFG_VideoOcclusionDetect	 stOcclusion;				//遮挡检测
	
	public String 							 szOSDTitle;				//osd通道名称
	public String 							 szOSDIcon;					//OSD图标名称
	
	public int								 cOSDTime;					//OSD时间信息
	public int								 cOSDTimeSplitChar;			//OSD分隔符类型
}
