/*
 * A conference's base info plus its participator array and a separate count.
 */
package com.mivibex.adapter;

public class BVCU_Conf_Info {
	public BVCU_Conf_BaseInfo baseInfo;
	public int iParticipatorCount;				///< 参会者数量
	public BVCU_Conf_Participator_Info[] pParticipators; ///< 参会者指针，需要在调用端申请内存
}
