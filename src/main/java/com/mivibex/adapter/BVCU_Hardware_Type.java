package com.mivibex.adapter;

/**
 * @ingroup group_PU
 * @addtogroup BVCU_Hardware_Type 指定设备硬件类型
 * @brief 指定设备硬件类型
 * @{
 */

public class BVCU_Hardware_Type {
		public final static int BVCU_HARDWARE_TYPE_INFRAREDLIGHT    = 0;	///< 红外线
		public final static int BVCU_HARDWARE_TYPE_LEDLIGHT 				= 1;	///< LED补光灯
}
