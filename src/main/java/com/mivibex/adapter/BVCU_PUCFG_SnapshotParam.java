package com.mivibex.adapter;

//快拍参数
public class BVCU_PUCFG_SnapshotParam {
	/**
	 * iImageSizeIndex selects from iImageSizeAll. iOverlay uses BVCU_PUCFG_OVERLAY bits, and the
	 * sequence count should not exceed iMaxSequenceCount.
	 */
	public BVCU_ImageSize[] iImageSizeAll;	//拍照尺寸所有可选值
	public int iImageSizeIndex;				//拍照尺寸当前选项索引
	public int iMaxSequenceCount;			//最大连拍数量
	public int iOverlay;					//字符叠加标识
	public int iQuality;					//图像质量
	public int iSequenceDelay;				//连拍延时
	public int iSequenceInterval;			//连拍间隔
	public int iSequencePicCount;			//连拍张数
}
