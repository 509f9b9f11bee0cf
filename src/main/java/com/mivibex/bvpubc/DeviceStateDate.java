package com.mivibex.bvpubc;

public class DeviceStateDate {
    public String powerState;//电源信息
    public String networkState;//网络信息
    public String recordState;//录像状态信息
    public String TFState;//TF卡数据量的信息
}
