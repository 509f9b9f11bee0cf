/*
 * Record-type masks: MANUAL, ONTIME and ONALARM are bits 1, 2 and 4. ALL is 256, a separate bit,
 * not their OR, which would be 7.
 */
package com.mivibex.adapter;

public class BVCU_STORAGE_RECORDTYPE {
	public static final int BVCU_STORAGE_RECORDTYPE_NONE = 0;
	public static final int	BVCU_STORAGE_RECORDTYPE_MANUAL = 1;
	public static final int BVCU_STORAGE_RECORDTYPE_ONTIME = 2;
	public static final int BVCU_STORAGE_RECORDTYPE_ONALARM = 4;
	public static final int BVCU_STORAGE_RECORDTYPE_ALL = 256;
}
