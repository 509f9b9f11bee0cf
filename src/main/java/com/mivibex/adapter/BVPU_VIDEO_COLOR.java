/*
 * Holds contrast, brightness, saturation and hue values, each with its own scale-factor field.
 */
package com.mivibex.adapter;

public class BVPU_VIDEO_COLOR {
    public int cContrast;                       //TAT对比度
    public int cBrightness;                     //TAT亮度
    public int cSaturation;                     //TAT饱和度
    public int cHue;                            //TAT色度

    /**
     * One scale field for each colour value above, in the same order.
     */
    public int iScaleContrast;                  //TAT对比度缩放系数
    public int iScaleBrightness;                //TAT亮度缩放系数
    public int iScaleSaturation;                //TAT饱和度缩放系数
    public int iScaleHue;                       //TAT色度缩放系数
}
