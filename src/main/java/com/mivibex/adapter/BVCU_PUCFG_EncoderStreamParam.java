/*
 * Holds one stream type's list of encoder parameters with its count, a transfer flag and reserved
 * ints; EncoderChannel keeps an array of these.
 */
package com.mivibex.adapter;

public class BVCU_PUCFG_EncoderStreamParam {
	public int  iCount;									//码流个数
	public int  iStreamType;							//码流类型
	public BVCU_PUCFG_EncoderParam[] pstParams;		//编码码流参数
    public int  bEnableTransfer;								//编码通道是否启用流转发
	public int[] iReserved;
}
