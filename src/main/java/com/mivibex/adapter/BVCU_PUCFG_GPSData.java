package com.mivibex.adapter;

/**
 * One GPS fix (native wire names).
 */
public class BVCU_PUCFG_GPSData {
	public BVCU_WallTime stTime;		// time of the fix
	public int bAntennaState;			// antenna state, 1 = good
	public int bOrientationState;		// orientation state, 1 = located
	public int iLatitude;				// degrees * 10^7
	public int iLongitude;				// degrees * 10^7
	public int iSpeed;					// 0.001 m/s
	public int iAngle;					// direction, 0.001 degree
	public int iHeight;					// 0.01 m
	public int iStarCount;				// satellites in use
}
