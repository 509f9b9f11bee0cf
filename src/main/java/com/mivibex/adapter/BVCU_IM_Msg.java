package com.mivibex.adapter;

/**
 * @brief 即时消息
 */
public class BVCU_IM_Msg {
public String szSourceID;			///< 消息发送源ID(发送端忽略此字段)
public String szTargetID;			///< 消息目标的ID
public int iSourceIndex;		///< 源通道index，图形工作站可以忽略此字段
public BVCU_WallTime stSendTime; ///< 即时消息发送的时间(发送端忽略此字段)

public int iType;				///< 消息的类型，参见即时消息类型定义

public String szTextMsg;			///< 文本消息, 保留65字符的长度，并在接收端加字符串结尾符

public BVCU_PUCFG_GPSData stGPSData; ///< 传输的GPS坐标(经/纬度等)

public BVCU_IM_File stFile;		///< 传输文件信息

	@Override
	public String toString() {
		return "szTextMsg=" + szTextMsg + ",iType=" + iType + ",szTargetID=" + szTargetID + ",szSourceID="
				+ szSourceID;
	}


	/**
	 * @brief 向CMS发送消息或接收
	 */
	public static final int BVCU_IM_TYPE_TEXT = 1; ///< 发送文本

	/**
	 * @brief 向CMS发送人脸识别消息
	 */
	public static final int BVCU_IM_TYPE_FACE = 2; ///< 发送人脸识别结果
	/**
	 * @brief 目前属于内部保留，未来发送GPS坐标可以用此类型
	 */
	public static final int BVCU_IM_TYPE_GPS = 3; ///< 发送GPS坐标
	/**
	 * @brief 发送文件
	 */
	public static final int BVCU_IM_TYPE_FILE = 4; ///< 发送一个文件
	/**
	 * @brief 发送图片
	 */
	public static final int BVCU_IM_TYPE_PICTURE = 5; ///< 发送一张图片
    /**
     * @brief 音频消息
     */
	public static final int BVCU_IM_TYPE_AUDIO = 6;
    /**
     * @brief 视频消息
     */
	public static final int BVCU_IM_TYPE_VIDEO = 7;
    /**
     * @brief 语音会议消息，保留，当前语音会议直接为音频流
     */
	public static final int BVCU_IM_TYPE_CONF_AUDIO = 8; ///< （保留，暂时不用）即时语音消息
    /**
     * @brief 语音电话消息，保留，当前语音电话直接为音频流
     */
	public static final int BVCU_IM_TYPE_CALL_AUDIO = 9; ///< （保留，暂时不用）语音电话
	public static final int BVCU_IM_TYPE_CALL_VIDEO = 10; ///< （保留，暂时不用）视频电话
	/**
	 * @brief  内部使用
	 */
	public static final int BVCU_IM_TYPE_CUSTOM = 31; ///< 保留，客户自定义消息
	/**
	 * @brief  内部使用
	 */
	public static final int BVCU_IM_TYPE_UNKNOWN = 0; ///< 未知类型
}
