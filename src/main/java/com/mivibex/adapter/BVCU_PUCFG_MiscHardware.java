/*
 * Pairs a hardware type ID with the lighting settings held in MiscLight.
 */
package com.mivibex.adapter;

//其他硬件
public class BVCU_PUCFG_MiscHardware {
	public  int iType;									//硬件ID
	public  BVCU_PUCFG_MiscLight stMiscLight;          //照明灯
}
