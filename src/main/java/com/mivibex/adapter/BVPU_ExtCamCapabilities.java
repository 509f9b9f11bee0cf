/*
 * Describes one external camera: its device path, its control parameters and the array of pixel
 * formats it supports.
 */
package com.mivibex.adapter;

public class BVPU_ExtCamCapabilities {
    public String szDevice;                                     //TAT设备路径
    public BVPU_ExtCamControlParam stControlParam;              //TAT设备控制参数
    public BVPU_ExtCamPixelFormats[] stPixelFormats;            //TAT设备支持的像素格式
}
