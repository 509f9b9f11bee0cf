package com.mivibex.adapter;

/**
 * The string constants are command names; the ranges in the comments are the accepted values.
 */
public class BVPU_ExtCamControlParam {
    //Control: exposure_auto {ae_mode}
    public static final String uvc_set_ae_mode      = "uvc_set_ae_mode";
    //Control: exposure_absolute {1~5000(100us)}
    public static final String uvc_set_exposure_abs = "uvc_set_exposure_abs";
    //Control: gain {0~100}
    public static final String uvc_set_gain         = "uvc_set_gain";
    //Menu x: backlight_compensation {0~2}
    public static final String uvc_set_backlight_compensation   = "uvc_set_backlight_compensation";
    //Menu x: contrast {0~10}
    public static final String uvc_set_contrast                 = "uvc_set_contrast";
    // 用于读取上述设置的值
    //Control: gain {0~100}
    public static final String uvc_get_gain                     = "uvc_get_gain";
    //Menu x: backlight_compensation {0~2}
    public static final String uvc_get_backlight_compensation   = "uvc_get_backlight_compensation";
    //Menu x: contrast {0~10}
    public static final String uvc_get_contrast                 = "uvc_get_contrast";

    /**
     * The AE modes are single bits (1, 2, 4, 8), so iAEMode may carry more than one of them at
     * once.
     */
    public static final int AE_MODE_MANUAL  = 0x1;  //手动模式(快门优先)
    public static final int AE_MODE_AUTO    = 0x2;  //自动模式(光圈优先)
    public static final int AE_MODE_SHUTTER = 0x4;  //快门优先模式
    public static final int AE_MODE_APERTUER= 0x8;  //光圈优先模式

    public int iAEMode;                 //TAT自动曝光模式
    public int iMinExposureTime;        //TAT最小曝光时间
    public int iMaxExposureTime;        //TAT最大曝光时间
    public int iCurExposureTime;        //TAT当前曝光时间
    public int iMinGain;                //TAT最小增益
    public int iMaxGain;                //TAT最大增益
    public int iCurGain;                //TAT当前增益
    public int iCurBlc;                 //TAT当前背光补偿
}
