/*
 * File-type masks: the kinds are single bits (1, 2, 4, 8, 16, 256), so RECORD|CAPTURE is 3. ALL is
 * 0 and has no bits, so it cannot be found with a bitwise AND test.
 */
package com.mivibex.adapter;

public class BVCU_STORAGE_FILE_TYPE {
	public static final int BVCU_STORAGE_FILE_TYPE_ALL = 0;
	public static final int BVCU_STORAGE_FILE_TYPE_RECORD = 1;
	public static final int	BVCU_STORAGE_FILE_TYPE_CAPTURE = 2;
	public static final int	BVCU_STORAGE_FILE_TYPE_GPS = 4;
	public static final int BVCU_STORAGE_FILE_TYPE_AUDIO = 8;
	public static final int BVCU_STORAGE_FILE_TYPE_LOG = 16;
	public static final int BVCU_STORAGE_FILE_TYPE_FIRMWARE = 256;
}
