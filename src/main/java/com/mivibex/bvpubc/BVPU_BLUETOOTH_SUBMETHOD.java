package com.mivibex.bvpubc;

/**
 * Description 蓝牙子方法,控制命令
 */
public class BVPU_BLUETOOTH_SUBMETHOD {
    //发开始或停止录像命令
    public final static int BVPU_ISUBMETHOD_RECORD = 1;
    //拍照命令
    public final static int BVPU_ISUBMETHOD_PHOTO = 3;
    //发声指示命令
    public final static int BVPU_ISUBMETHOD_AUDIO = 2;
    //获取设备状态命令
    public final static int BVPU_ISUBMETHOD_DEVICESTATUS = 4;
}
