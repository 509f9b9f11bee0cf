/*
 * Describes one overlay line: its text, enable flag, position measured against a base width and
 * height, and render style.
 */
package com.mivibex.adapter;

public class BVPU_OSD_CONFIG_ITEM {
    public String szRenderText;         //TAT渲染文本
    public int iEnable;                 //TAT使能命令
    public int iScaleX;                 //TAT叠加位置计算基准宽度
    public int iScaleY;                 //TAT叠加位置计算基准高度
    public int iPosX;                   //TAT叠加位置计算基准X位置(引用上述字段的值)
    public int iPosY;                   //TAT叠加位置计算基准Y位置(引用上述字段的值)
    public int iRenderStyle;            //TAT渲染风格
}
