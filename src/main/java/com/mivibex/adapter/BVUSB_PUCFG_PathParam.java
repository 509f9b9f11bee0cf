/*
 * Holds three paths for the ZFY configuration files, storage and update files.
 */
package com.mivibex.adapter;

public class BVUSB_PUCFG_PathParam {
    public String szZFYConfigPath;                  //TAT执法仪配置文件存储路径
    public String szZFYStoragePath;                 //TAT执法仪存储路径
    public String szZFYUpdatePath;                  //TAT执法仪升级文件存储路径
}
