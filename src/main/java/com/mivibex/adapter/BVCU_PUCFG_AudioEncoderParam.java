package com.mivibex.adapter;

//音频编码器参数
public class BVCU_PUCFG_AudioEncoderParam {
	/**
	 * Each index field selects the current value from the array just before it, for example
	 * iBitRate[iBitRateIndex].
	 */
	public  int iCodecID;								//编码器ID
	public  int[] iSamplesPerSec;						//采样频率所有可选值
	public  int iSamplesPerSecIndex;					//采样频率当前选项索引
	public  int[] iBitsPerSample;						//采样位数所有可选值
	public  int iBitsPerSampleIndex;					//采样位数当前选项索引
	public  int[] iChannelCount;						//通道数量所有可选值
	public  int iChannelCountIndex;						//通道数量当前选项索引
	public  int[] iBitRate;								//码流所有可选值
	public  int iBitRateIndex;							//码流当前选项索引
}
