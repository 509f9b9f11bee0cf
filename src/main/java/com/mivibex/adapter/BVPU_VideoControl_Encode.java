/*
 * Holds video encoding settings: size, bitrate, frame rate, codec, YUV conversion and colour
 * format, with a toString over most of the numeric fields.
 */
package com.mivibex.adapter;

public class BVPU_VideoControl_Encode {
    public static final int ENCODER_TYPE_H264           = 0;        //TAT编码格式为h264
    public static final int ENCODER_TYPE_H265           = 1;        //TAT编码格式为h265

    public int iWidth;                                      //TAT采集图像宽度
    public int iHeight;                                     //TAT采集图像高度
    public int iBitrate;                                    //TAT采集图像码率(K)
    public int iFramerate;                                  //TAT采集图像帧率
    /**
     * 0 is H.264 and 1 is H.265 per the constants above; an unset field is 0 and so means H.264.
     */
    public int iEncoderType;                                //TAT编码格式(0为h264, 1为h265)
    public int iYUVConvert;                                 //TAT编码格式为转换方式(0-none 1-forwardmap 2-mirror_h 3-mirror_v 4-mirror_hv)
    public int iColorFormat;                                //TAT颜色格式

    /**
     * Appends name=value pairs in a fixed order, iWidth first and iYUVConvert last. iEncoderType
     * is not included, so two settings that differ only in codec print the same.
     */
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("iWidth=");
        sb.append(iWidth);
        sb.append(",iHeight=");
        sb.append(iHeight);
        sb.append(",iBitrate=");
        sb.append(iBitrate);
        sb.append(",iFramerate=");
        sb.append(iFramerate);
        sb.append(",iColorFormat=");
        sb.append(iColorFormat);
        sb.append(",iYUVConvert=");
        sb.append(iYUVConvert);
        return sb.toString();
    }
}
