package com.mivibex.adapter;

/**
 * One pixel format of an external camera (a fourcc such as "YUYV", "MJPG", "H264") and its sizes.
 */
public class BVPU_ExtCamPixelFormats {
    public String szPixelFormat;
    public String szDescription;
    public BVPU_ExtCamDiscretes[] stDiscretes;
}
