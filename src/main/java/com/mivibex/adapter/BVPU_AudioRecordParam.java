/*
 * Holds the output file name, path, encryption setting and duration in seconds for an audio
 * recording.
 */
package com.mivibex.adapter;

public class BVPU_AudioRecordParam {
    public String szFileName;           //TAT存储文件名称
    public String szFilePath;           //TAT存储文件路径
    public int iFileEncryption;         //TAT存储文件加密
    public int iRecordDuration;         //TAT录制时间(s)
}
