package com.mivibex.adapter;

//通知消息方法
public class BVCU_Method {
	/*------------------------------------------------------------------------*/
	/*未知消息												*/
	/*------------------------------------------------------------------------*/
	public static int BVCU_METHOD_UNKNOWN = 0;       
	/*------------------------------------------------------------------------*/
	/*COMMAND类交互方式消息									*/
	/*------------------------------------------------------------------------*/
	public static int BVCU_METHOD_QUERY = BVCU_METHOD_UNKNOWN + 1;							//(AVSERVER 发向 CMSAPI 或者 AVSERVER 发向 PU的)查询要求信息 
	/**
	 * The COMMAND group counts up from BVCU_METHOD_UNKNOWN, so QUERY, CONTROL and SUBSCRIBE are 1,
	 * 2 and 3.
	 */
	public static int BVCU_METHOD_CONTROL = BVCU_METHOD_UNKNOWN + 2;							//(AVSERVER 发向 CMSAPI 或者 AVSERVER 发向 PU的)控制消息 
	public static int BVCU_METHOD_SUBSCRIBE = BVCU_METHOD_UNKNOWN + 3;							//(AVSERVER 发向 CMSAPI 或者 AVSERVER 发向 PU的)订阅对方的状态信息
	
	/**
	 * These constants are static but not final, so any code may reassign them. The values after
	 * this one are computed once at class load, so changing this base later does not move them.
	 */
	public static int BVCU_METHOD_RESERVED = 524288;
	/**
	 * The second group counts up from the reserved base: REGISTER is 524289, and ACK is 524295.
	 */
	public static int BVCU_METHOD_REGISTER = BVCU_METHOD_RESERVED + 1;						//(PU 发向 AVSERVER 或者 CMSAPI 发向 AVSERVER 的) 注册消息 
	public static int BVCU_METHOD_NOTIFY = BVCU_METHOD_RESERVED + 2;						//(AVSERVER 发向 PU 或者 AVSERVER 发向 CMSAPI 的) 通知消息
	public static int BVCU_METHOD_KEEPALIVE = BVCU_METHOD_RESERVED + 3;						//(PU 发向 AVSERVER 或者 CMSAPI 发向 AVSERVER 的) 保活信息 
	public static int BVCU_METHOD_INVITE = BVCU_METHOD_RESERVED + 4;							//(CMSAPI 发向 AVSERVER 或者 PU 发向 AVSERVER 的)邀请新的会话 
	public static int BVCU_METHOD_HOLEPUNCH = BVCU_METHOD_RESERVED + 5;					//请求媒体穿透信令通知
	public static int BVCU_METHOD_BYE = BVCU_METHOD_RESERVED + 6;							/// 通知对端指定Session结束
	public static int BVCU_METHOD_ACK = BVCU_METHOD_RESERVED + 7;							/// 通知结果应答
};
