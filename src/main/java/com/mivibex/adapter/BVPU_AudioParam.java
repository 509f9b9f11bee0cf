/*
 * Holds audio capture and encoding settings, covering sample format, bitrate, channels and
 * echo-cancellation options, as public fields with no behaviour.
 */
package com.mivibex.adapter;

public class BVPU_AudioParam {
    public static final int ENCODER_TYPE_G726           = 0;    //G726格式
    public static final int ENCODER_TYPE_AAC            = 1;    //AAC格式

    /**
     * 0 selects G726 and 1 selects AAC per the constants above; an unset field is 0 and so means
     * G726.
     */
    public int iEncoder;                                        //音频编码方式(0) 同ENCODER_TYPE_G726
    public int iSampleRate;                                     //音频采样率
    public int iBitrate;                                        //音频编码码率
    public int iChannelNum;                                     //音频通道数
    public int iSamplePrecision;                                //音频采样精度
    public boolean bAECEnable;                                  //使能音频回声消除
    public int iAECRoutingMode;                                 //回声消除模式
    public int iAECDelay;                                       //回声消除延迟
    public int iAECSuppressionLevel;                            //抑制等级
    public boolean bNativePlayerEnable;                         //是否启用native播放器
}
