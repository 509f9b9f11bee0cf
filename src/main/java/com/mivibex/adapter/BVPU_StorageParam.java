/*
 * Holds recording storage settings: file name and path, seconds per file, video encoding and
 * container format.
 */
package com.mivibex.adapter;

public class BVPU_StorageParam {
    public String szFileName;                                   //TAT存储文件名称
    public String szFilePath;                                   //TAT存储文件路径
    public int iFileLenInSeconds;                               //TAT单文件保存多少时间(s)
    public BVPU_VideoControl_Encode stVideoEncode;              //TAT视频编码
    /**
     * An unset int is 0, which the comment maps to ts.
     */
    public int iContainerFormat;                                //0.ts 1.mp4      默认0
}
