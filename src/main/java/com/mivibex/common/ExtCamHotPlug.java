package com.mivibex.common;

public class ExtCamHotPlug {
    /**
     * Only the values 0 (plugged in) and 1 (removed) are documented.
     */
    public int       iAction; //热插拔状态, 0-插入， 1-移除
    public String    szDeviceName; //设备名称
    public String    szTime; //热插拔时间
}
