/*
 * An array of instant messages with a count stored beside it.
 */
package com.mivibex.adapter;

/**
 * @brief 即时消息列表
 */
public class BVCU_IM_Msgs {
	public int iCount;
	public BVCU_IM_Msg[] im_Msg;
}
