package com.mivibex.adapter;

/**
 * Connection details for FTP; szPassword is held here as a plain String.
 */
public class BVPU_FtpInfo {
    public String szAddr;           //TAT地址
    public int iPort;               //TAT端口
    public String szUserName;           //TAT用户名
    public String szPassword;       //TAT密码
    public String szFTPID;          //TAT FTPID
}
