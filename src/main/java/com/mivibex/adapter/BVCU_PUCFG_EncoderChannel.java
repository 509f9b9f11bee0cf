package com.mivibex.adapter;

public class BVCU_PUCFG_EncoderChannel {
	public String szName;                     	///编码器名称
    public int iVideoInIndex;							///视频输入通道索引
    public int iAudioInIndex;							///音频输入通道索引
    public int iAudioOutIndex;							///音频输出通道索引
	public int iPTZIndex;								///PTZ索引
	/**
	 * cReserved is alignment padding and carries no data.
	 */
	public int[] cReserved;				///cstring对齐填充3 byte（保留）
	
	/**
	 * iCount should equal the length of pParams.
	 */
	public int iCount;									//编码通道图像参数数量
	public BVCU_PUCFG_EncoderStreamParam[] pParams;		//编码通道参数

}
