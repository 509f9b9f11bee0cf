/*
 * Holds the settings for a server connection: address, port, protocol, device identity and
 * version, media direction, GPS flag, location and video encoding. It also has a toString that
 * renders part of these fields as text.
 */
package com.mivibex.adapter;

public class BVPU_ServerParam {
    public String szServerAddr;                             //TAT服务器IP地址
    public int iCmdProtoType;                               //TAT命令协议类型
    public int iServerPort;                                 //TAT服务器端口号
    public int iStreamPathWay;                              //TAT媒体流传输方式(0:PU发送; 1:代理发送)
    public int iOnlineThrough;                              //TAT是否穿透
    public String szDeviceName;                             //TAT终端名称
    public int iDeviceID;                                   //TAT终端ID
    public BVPU_VideoControl_Encode stVideoEncode;          //TAT视频编码参数
    /**
     * Declared as an int despite its b prefix, so toString prints a number here.
     */
    public int bGPSEnable;                                  //TAT是否采用GPS
    public int iMediaDir;                                   //TAT媒体信流向(大于0为正向;小于0反向;0双向)
    public int iPlatform;                                   //TAT平台识别(0:默认风格; 1:旧风格; 2:Android风格...
    public int iSerialPortCount;                            //TAT串口的个数
    public int iVersionCode;                                //TAT当前版本号
    public String szVersionName;                            //TAT当前版本名

    public String szManufacturer;                           //TAT设备厂商类型

    public String szDeviceType;                             //TAT终端型号
    public String szChannelName;                             //TAT通道名称
    public int iBootDuration;                               //TAT进程开机运行 时间

    public int iLongitude;
    public int iLatitude;

    public String szDialogPassword;

    /**
     * Appends name=value pairs joined by commas in a fixed order, from szServerAddr to
     * szManufacturer. A null String field prints as the text null, since StringBuilder.append
     * writes that. iCmdProtoType, stVideoEncode, the coordinates and szDialogPassword are not
     * included.
     */
    public String toString(){
        StringBuilder sb = new StringBuilder();
        sb.append("szServerAddr=");
        sb.append(szServerAddr);
        sb.append(",szDeviceName=");
        sb.append(szDeviceName);
        sb.append(",szChannelName=");
        sb.append(szChannelName);
        sb.append(",iServerPort=");
        sb.append(iServerPort);
        sb.append(",iDeviceID=");
        sb.append(iDeviceID);
        sb.append(",iMediaDir=");
        sb.append(iMediaDir);
        sb.append(",bGPSEnable=");
        sb.append(bGPSEnable);
        sb.append(",iVersionCode=");
        sb.append(iVersionCode);
        sb.append(",szVersionName=");
        sb.append(szVersionName);
        sb.append(",szDeviceType=");
        sb.append(szDeviceType);
        sb.append(",szManufacturer=");
        sb.append(szManufacturer);
        return sb.toString();
    }
}
