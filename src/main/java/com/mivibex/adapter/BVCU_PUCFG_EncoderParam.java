package com.mivibex.adapter;

//编码器参数
public class BVCU_PUCFG_EncoderParam {
	/**
	 * BVCU_VIDEO_QUALITY_COUNT is a compile-time constant, so code using it gets the value 6
	 * inlined.
	 */
	public final static  int BVCU_VIDEO_QUALITY_COUNT=6;
	public  BVCU_DayTimeSlice  stTime;											//编码时间
	public  int  bVideoEnable;							//是否启用视频编码
	public  int  bAudioEnable;							//是否启动音频编码
	/**
	 * Each ...Index field selects the current entry in its ...All array, for example
	 * iImageSizeAll[iImageSizeIndex].
	 */
	public  int[] iVideoCodecAll; //视频编码格式所有可选值
	public  int iVideoCodecIndex;						//视频
	public  BVCU_ImageSize[] iImageSizeAll;				//编码帧图像尺寸
	public  int iImageSizeIndex;						//编码帧图像尺寸列表的当前选项索引
	public  int iImageQuality;							//图像
	public  int iFramesPerSec;						 	//编码帧频
    public  BVCU_PUCFG_AudioEncoderParam[] iAudioCodecAll;  //音频编码格式所有可选值
    public  int iAudioCodecIndex; //音频
	public  int iRateControl;							//码率控制方式
	public  int[] iRateControlAll;						//码率控制所有可选值

	/**
	 * Limits are in kbps. The current value is expected to lie between the chosen minimum and
	 * iKbpsLimitMax.
	 */
	public  int[] iKbpsLimitMin;			     //动态控制码率下限所有可选值
	public  int iKbpsLimitCurrent;						//动态控制当前码
	public  int iKbpsLimitMax;							//动态控制码率上

	public  int iKbpsCustom;							//自定义码率(kbps)
	public  int iKeyFrameInterval;						//关键帧间隔
	
	/**
	 * iOverlay holds BVCU_PUCFG_OVERLAY bit flags combined with OR.
	 */
	public  int iOverlay;								//字符叠加标识

	public  BVCU_PUCFG_EncodeRectParam stEncodeRect;			//局部编码参数

	public  int[] iReserved2;					//保留
}
