package com.mivibex.adapter;

/**
 * @ingroup group_Dispatch
 * @addtogroup BVCU_Event_Source 报警源信息
 * @brief 报警源信息
 * @{
 */

public class BVCU_Event_Source {
	public int iSubDevIdx;			///< 设备下的通道索引
	public int iEventType;			///< 对应@ref main_alarm_types "事件类型"，若为0，则认为是用户自定义事件，事件类型移到iValue中
	public int iValue;				///< 包括用户自定义事件(BVCU_EVENT_TYPE_CUSTOM)事件类型定义
	public String szID;				///< 报警发源ID(CMS或者PU的ID)
	public BVCU_WallTime stTime;			///< 报警发生的UTC时间, 同服务器时间保持一致
}
