/*
 * Holds capture settings for an external camera, with pixel-format codes built by Util.fourcc from
 * four characters each.
 */
package com.mivibex.adapter;

import com.mivibex.coresdk.Util;

public class BVPU_ExtCam_CaptureParam {
    /**
     * Set by a method call, so this is not a compile-time constant and cannot be used as a switch
     * case label.
     */
    public static final int V4L2_PIX_FMT_YUYV           = Util.fourcc('Y', 'U', 'Y', 'V');      //YUV422格式
    public static final int V4L2_PIX_FMT_MJPEG          = Util.fourcc('M', 'J', 'P', 'G');      //MJPEG格式
    public static final int V4L2_PIX_FMT_H264           = Util.fourcc('H', '2', '6', '4');      //H264格式

    public int iDeviceIndex;        //TAT设备索引
    public int iFrameRate;          //TAT采集帧率
    public int iPixelFormat;        //TAT采集像素格式
    public int iWidth;              //TAT采集图像宽度
    public int iHeight;             //TAT采集图像高度
}
