/*
 * One JSON line: method code, submethod code, optional device state.
 */
package com.mivibex.bvpubc;

/**
 * Description 蓝牙命令的封装
 */
public class BVPU_BLUETOOTH_MessageParam {
    //方法(控制方法或查询方法)
    public int imethod;

    //子方法
    public int isubmethod;

    public DeviceStateDate deviceStateDate;
}
