/*
 * Holds video capture and encoding settings as public fields; bitrate and encodeColorFormat are
 * static, so all instances share them.
 */
package com.mivibex.common;

/**
 * 编码参数
 * */
public class CameraParam {

	/* 视频参数 */

	public int videoIndex;
	public int width;
	public int height;
	public int processFrameRate;
	public int outputFrameRate;
	public static int bitrate;
	public static int encodeColorFormat;
	public int videoSourceFormat;

	public boolean hasAudioDevice;

	public int encodeCovertIndex;
	public int renderCovertIndex;
}
