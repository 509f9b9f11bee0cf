/*
 * Holds an on-screen text overlay setup: a font size, a count of valid lines, the array of overlay
 * items and custom text, alongside ID and render-style codes.
 */
package com.mivibex.adapter;

public class BVPU_OSD_CONFIG {
    public static final int OSD_CMD_DISABLE         = 0x0;
    public static final int OSD_CMD_ENABLE          = 0x1;
    public int iFontSize;           //TAT字体大小
    /**
     * Counts the valid entries of stItem; nothing in this class ties it to the array's length.
     */
    public int iCount;              //TAT有效行数
    public BVPU_OSD_CONFIG_ITEM[] stItem;        //TAT所有叠加项

    // 下面为枚举
    // 不同的OSD项的ID必须是枚举定义
    public static final int OSD_ID_TIME             = 0x00;     // 时间叠加 目前不可用
    public static final int OSD_ID_CUSTOM           = 0x01;     // 自定义内容
    public static final int OSD_ID_GPS              = 0x02;     // GPS信息
    public static final int OSD_ID_ALARM            = 0x03;     // 告警信息
    public static final int OSD_ID_CHANNEL_NAME     = 0x04;     // 通道名
    public static final int OSD_ID_ZFY_INFO         = 0x05;     // 执法仪信息
    public static final int OSD_ID_STATUS           = 0x06;     // 状态变量信息
    /**
     * 0x07 equals the number of IDs declared before it, so a loop with id < OSD_ID_FINAL covers 0
     * to 6.
     */
    public static final int OSD_ID_FINAL            = 0x07;     // 不可用 用来标记定义结尾

    //不同的OSD渲染的颜色渲染的风格
    public static final int OSD_RENDER_STYLE_UNKNOWN        = 0x0;
    /**
     * The render styles run from 0 for unknown to 3 for contrast.
     */
    public static final int OSD_RENDER_STYLE_NORMAL         = 0x1;
    public static final int OSD_RENDER_STYLE_MONO_WHITE     = 0x2;
    public static final int OSD_RENDER_STYLE_CONTRAST       = 0x3;
    // 自定义叠加文本
    public String szCustomText;
}
