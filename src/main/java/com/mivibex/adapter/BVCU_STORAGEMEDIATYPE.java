/*
 * Storage media kinds: INVALID is 0, then SD card is 1 and HDD is 2.
 */
package com.mivibex.adapter;

public class  BVCU_STORAGEMEDIATYPE
{
	public static int BVCU_STORAGEMEDIATYPE_INVALID	  = 0;	
	public static int BVCU_STORAGEMEDIATYPE_SDCARD  = 1; 
	public static int BVCU_STORAGEMEDIATYPE_HDD	  = 2;	
	
}
