/*
 * Lists the radio network kinds as consecutive ints from 0 to 15, each written as INVALID plus a
 * fixed offset. The fields are static but not final, so they are not compile-time constants and
 * cannot be used as switch case labels; compare them with if tests instead.
 */
package com.mivibex.adapter;

public class	BVCU_RADIONETWORK_TYPE
{
	public static int BVCU_RADIONETWORK_TYPE_INVALID	=	0;
	/**
	 * Every value is an offset from INVALID and is computed once when the class initialises; for
	 * example 4GLTE = 0 + 10 = 10. Reassigning INVALID later would not move the others.
	 */
	public static int BVCU_RADIONETWORK_TYPE_AUTO	=	BVCU_RADIONETWORK_TYPE_INVALID + 1;
	public static int BVCU_RADIONETWORK_TYPE_GPRS	=	BVCU_RADIONETWORK_TYPE_INVALID + 2;
	public static int BVCU_RADIONETWORK_TYPE_CDMA	=	BVCU_RADIONETWORK_TYPE_INVALID + 3;
	public static int BVCU_RADIONETWORK_TYPE_EDGE	=	BVCU_RADIONETWORK_TYPE_INVALID + 4;
	public static int BVCU_RADIONETWORK_TYPE_3GWCDMA	=	BVCU_RADIONETWORK_TYPE_INVALID + 5;
	public static int BVCU_RADIONETWORK_TYPE_3GTDSCDMA	=	BVCU_RADIONETWORK_TYPE_INVALID + 6;
	public static int BVCU_RADIONETWORK_TYPE_3GCDMA2K	=	BVCU_RADIONETWORK_TYPE_INVALID + 7;
	public static int BVCU_RADIONETWORK_TYPE_4GTDLTE	=	BVCU_RADIONETWORK_TYPE_INVALID + 8;
	public static int BVCU_RADIONETWORK_TYPE_4GFDLTE	=	BVCU_RADIONETWORK_TYPE_INVALID + 9;
	/**
	 * 4GTDLTE (8), 4GFDLTE (9) and 4GLTE (10) are separate codes, so a check for any LTE link has
	 * to test all three.
	 */
	public static int BVCU_RADIONETWORK_TYPE_4GLTE	=	BVCU_RADIONETWORK_TYPE_INVALID + 10;
	public static int BVCU_RADIONETWORK_TYPE_GSM	=	BVCU_RADIONETWORK_TYPE_INVALID + 11;
	public static int BVCU_RADIONETWORK_TYPE_EDGEPLUS	=	BVCU_RADIONETWORK_TYPE_INVALID + 12;
	public static int BVCU_RADIONETWORK_TYPE_3GHSPA	=	BVCU_RADIONETWORK_TYPE_INVALID + 13;
	public static int BVCU_RADIONETWORK_TYPE_3GHSPAPLUS	=	BVCU_RADIONETWORK_TYPE_INVALID + 14;
	public static int BVCU_RADIONETWORK_TYPE_3GCDMA1X	=	BVCU_RADIONETWORK_TYPE_INVALID + 15;
}
