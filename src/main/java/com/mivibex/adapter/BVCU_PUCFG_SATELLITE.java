/*
 * Each satellite system flag is a distinct power of two, so GPSParam's supported and current
 * signal fields can combine several; for example GPS|BDS is 3.
 */
package com.mivibex.adapter;

//卫星
public class BVCU_PUCFG_SATELLITE {
	public  static  int BVCU_PUCFG_SATELLITE_GPS = 0X0001;		//GPS
	public  static  int BVCU_PUCFG_SATELLITE_BDS = 0X0002;  //BDS
	public  static  int BVCU_PUCFG_SATELLITE_GLONASS = 0X0004;  //GLONASS
	public  static  int BVCU_PUCFG_SATELLITE_GALILEO = 0X0008;  //GALILEO
	public  static  int BVCU_PUCFG_SATELLITE_QZSS = 0X0010;     //QZSS
}
