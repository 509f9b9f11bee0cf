/*
 * Result codes: success values are the non-negative ints 0 to 3, and every error value has its top
 * bits set, so it is negative as a Java int; for example 0xFFFF0000 is -65536. The fields are not
 * final, so they cannot be used as switch case labels.
 */
package com.mivibex.adapter;

public class BVCU_Result {
	/**
	 * IGNORE, PENDING and CONTINUE are also non-negative, so a check for exactly S_OK is stricter
	 * than a check for no error.
	 */
	public static int	BVCU_RESULT_S_OK	= 0;
	public static int	BVCU_RESULT_S_IGNORE	= 1;
	public static int	BVCU_RESULT_S_PENDING	= 2;	 // 异步操作未完成，请等待通知，或以后再尝试同一操作
	public static int	BVCU_RESULT_S_CONTINUE	= 3;	 // 尚未完整，请继续操作
	
	//通用错误码
	// 0xFFFF0000 standard error code
	public static int	BVCU_RESULT_E_FAILED = 0xFFFF0000;				// 通用错误码
	/**
	 * The generic codes fill 0xFFFF0000 through 0xFFFF001B, each value used once but declared out
	 * of numeric order, so the next free generic value is 0xFFFF001C.
	 */
	public static int	BVCU_RESULT_E_INVALIDARG = 0xFFFF0001;			// 通用错误码，参数无效
	public static int	BVCU_RESULT_E_UNSUPPORTED = 0xFFFF0002;			// 通用错误码，不支持的功能，或版本不匹配
	public static int	BVCU_RESULT_E_ABORTED = 0xFFFF0016;			// 通用错误码
	
	public static int	BVCU_RESULT_E_CONNECTFAILED = 0xFFFF0015;		// 通用错误码
	public static int	BVCU_RESULT_E_TIMEOUT = 0xFFFF0014;				// 通用错误码
	public static int	BVCU_RESULT_E_DISCONNECTED = 0xFFFF0013;		// 通用错误码
	public static int	BVCU_RESULT_E_OUTOFSPACE = 0xFFFF0012;			// 通用错误码
	public static int	BVCU_RESULT_E_NOTINITILIZED = 0xFFFF0010;		// 通用错误码
	public static int	BVCU_RESULT_E_FATALERROR = 0xFFFF0011;			// 通用错误码，严重的错误，不可恢复
	
	public static int	BVCU_RESULT_E_AUTHORIZE_FAILED = 0xFFFF000E;	// 通用错误码
	public static int	BVCU_RESULT_E_BADSTATE = 0xFFFF000F;			// 通用错误码
	public static int	BVCU_RESULT_E_BADREQUEST = 0xFFFF000D;			// 通用错误码
	public static int	BVCU_RESULT_E_INUSE = 0xFFFF000C;				// 通用错误码
	public static int	BVCU_RESULT_E_NOTIMPL = 0xFFFF000A;				// 通用错误码
	public static int	BVCU_RESULT_E_BUSY = 0xFFFF000B;				// 通用错误码
	
	public static int	BVCU_RESULT_E_INVALIDDATA = 0xFFFF0009;			// 通用错误码
	public static int	BVCU_RESULT_E_EOF = 0xFFFF0008;					// 通用错误码
	public static int	BVCU_RESULT_E_IO = 0xFFFF0007;					// 通用错误码
	public static int	BVCU_RESULT_E_NOTALLOWED = 0xFFFF0006;			// 通用错误码
	public static int	BVCU_RESULT_E_NOTFOUND = 0xFFFF0005;			// 通用错误码
	public static int	BVCU_RESULT_E_MEMALIGNMENT = 0xFFFF0004;		// 通用错误码
	public static int	BVCU_RESULT_E_ALLOCMEMFAILED = 0xFFFF0003;		// 通用错误码 
		
	public static int	BVCU_RESULT_E_ALREADYEXIST = 0xFFFF0019;	// 已存在
	public static int	BVCU_RESULT_E_THRAEDCONTEXT = 0xFFFF0017;	// 通用错误码
	public static int	BVCU_RESULT_E_UNAVAILABLE = 0xFFFF0018;		// 不可用
	public static int	BVCU_RESULT_E_MAXRETRIES = 0xFFFF001B;		// 超过最大重试次数
	/**
	 * The last generic code, 0xFFFF001B (-65509), sits below the specialised block, which starts
	 * at 0xFFFF1000.
	 */
	public static int	BVCU_RESULT_E_SEVERINTERNAL = 0xFFFF001A;	// 服务端内部错误
	//专用错误码
	//AAA 0xFFFF1xxx
	public static int	BVCU_RESULT_E_AAA_OBJECTNOTFOUND = 0xFFFF1000;	// AAA未找到对象，请检查输入参数

	//VTDU
	public static int	BVCU_RESULT_E_VTDU_NONE = 0xFFFF1001;			// 未找到可用VTDU
}
