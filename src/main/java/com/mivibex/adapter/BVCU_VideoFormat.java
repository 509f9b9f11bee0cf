/*
 * Describes one video format: an index, a format code, and arrays of image sizes and maximum frame
 * rates.
 */
package com.mivibex.adapter;

public class BVCU_VideoFormat {
    public int iIndex;                                      //TAT默认视频格式下标
    /**
     * Instance finals, not static, so they are read through an object and never as
     * BVCU_VideoFormat.X.
     */
    public final int BVCU_VIDEOFORMAT_UNKNOWN  = 0;         //未知的视频格式
    public final int BVCU_VIDEOFORMAT_PAL      = 1;         //pal制式视频格式
    public final int BVCU_VIDEOFORMAT_NTSC     = 2;         //ntsc制式视频格式
    public final int BVCU_VIDEOFORMAT_CUSTOM   = 3;         //自定义制式视频格式
    public int iVideoFormat;                                //TAT视频制式
    public BVCU_ImageSize[] stImageSize;                    //TAT图像大小
    public int[] iFPSMax;                                   //TAT最大帧率
}
