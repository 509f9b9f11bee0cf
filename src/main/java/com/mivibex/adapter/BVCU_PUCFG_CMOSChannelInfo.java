/*
 * One CMOS channel entry, a name plus an integer value, listed in CMOSChannelConfig.
 */
package com.mivibex.adapter;

public class BVCU_PUCFG_CMOSChannelInfo {
	public String stName;				///CMOS名称
    public int iCMOSIndex;							///CMOS信息，可能是SN编号，测定数据等等
}
