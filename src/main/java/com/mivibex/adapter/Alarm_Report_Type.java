/*
 * Code table of alarm report types for speed, area and route events. Every alarm has an even code,
 * and the code one above it reports that the alarm is relieved, so the sixteen values fill 0x0000
 * to 0x000f without gaps.
 */
package com.mivibex.adapter;

public class Alarm_Report_Type {
	/**
	 * Example of the pairing: HIGH_SPEED is 0x0000 and HIGH_SPEED_RELIEVE is 0x0001, while
	 * OUT_ROUTE 0x000e pairs with OUT_ROUTE_RELIEVE 0x000f.
	 */
	public  final static int 					     HIGH_SPEED = 0x0000;	///< 超速报警
	public  final static int 			          HIGH_SPEED_RELIEVE = 0x0001;  ///<超速解除
	public  final static int 			           	  LOW_SPEED = 0x0002;	///< 低速报警
	public  final static int 			          LOW_SPEED_RELIEVE = 0x0003;  	///<低速解除
	public  final static int 					       IN_AREA = 0x0004;	///< 进区域报警
	public  final static int 			          IN_AREA_RELIEVE = 0x0005;  	///<进区域解除
	public  final static int 					       OUT_AREA = 0x0006;	///< 出区域报警
	public  final static int 			          OUT_AREA_RELIEVE = 0x0007;  ///<出区域解除
	public  final static int 			       NORMAL_HIGH_SPEED = 0x0008;  ///<正常高速(ODU)超速报警
	public  final static int 		    NORMAL_HIGH_SPEED_RELIEVE = 0x0009;  ///<正常高速(ODU)超速解除
	public  final static int 			        NORMAL_LOW_SPEED = 0x000a;  ///<正常低速(ODU)超速报警
	public  final static int 		     NORMAL_LOW_SPEED_RELIEVE = 0x000b;  ///<正常低速(ODU)超速解除
	public  final static int 					      IN_ROUTE = 0x000c;  ///<进线路报警
	public  final static int 			         IN_ROUTE_RELIEVE = 0x000d;  ///<进线路解除
	public  final static int 					     OUT_ROUTE = 0x000e;  ///<出线路报警
	public  final static int 			        OUT_ROUTE_RELIEVE = 0x000f;  ///<出线路解除
}
