package com.mivibex.adapter;

/**
 * Describes one stored file. iFileStatus takes BVPU_STORAGE_FILE_STATUS values and iUpLoadStatus
 * takes BVPU_STORAGE_FILE_UPLOAD_STATUS values.
 */
public class BVDB_StorageFileInfo {
    /**
     * 取值
     *  0	存储录像
     *  1	存储图片
     *  2	告警录像
     *  3	告警图片
     *  4   存储自定义附加数据
     *
    */
    public int iFileType;
    public String szBeginTime;
    public String szEndTime;
    public String szFileName;
    public String szFilePath;
    /**
     * 文件状态
     * 取值见 BVPU_STORAGE_FILE_STATUS
     *  PROCESSING  正在生成
     *  DONE        生成成功
     *
     */
    public int iFileStatus;
    public boolean bFileMark;
    /**
     * 录像类型
     * 0	定时录像
     * 1	移动检测录像
     * 2	报警录像
     * 3	人工录像
     */
    public int iRecordType;
    public int iChannelIndex;
    public int iFileDuration;
    public String szTriggerID;
    public String szPUID;
    public String szPUNAME;
    /**
     * 录像加密状态
     * 		false   未加密
     *      true    已加密
     */
    public boolean bFileSecrecy;
    /**
     * 文件上传状态
     */
    public int iUpLoadStatus;

    /**
     * 备用字段1
     */
    public String szDesc1;
    /**
     * 备用字段2
     */
    public String szDesc2;

}
