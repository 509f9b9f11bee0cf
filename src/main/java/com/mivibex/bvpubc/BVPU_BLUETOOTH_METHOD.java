package com.mivibex.bvpubc;

/**
 * Description 连接蓝牙方式
 */
public class BVPU_BLUETOOTH_METHOD {
    //控制命令
    public final static int BVPU_IMETHOD_CONTROL_COMMAND = 0;
    //查询命令
    public final static int BVPU_IMETHOD_QUERY_COMMAND = 1;
}
