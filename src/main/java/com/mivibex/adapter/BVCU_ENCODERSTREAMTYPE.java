package com.mivibex.adapter;

/**
 * @ingroup group_AV
 * @addtogroup BVCU_ENCODERSTREAMTYPE 编码信息类型
 * @brief 编码信息类型定义
 * @{
 */
public class BVCU_ENCODERSTREAMTYPE {
/** invalid */
public static final int BVCU_ENCODERSTREAMTYPE_INVALID = -1;
/** 存储流 */
public static final int BVCU_ENCODERSTREAMTYPE_STORAGE = 0;
/** 预览流 */
public static final int BVCU_ENCODERSTREAMTYPE_PREVIEW = 1;
/** 图像流 */
public static final int BVCU_ENCODERSTREAMTYPE_PICTURE = 2;
/** @} */
}
