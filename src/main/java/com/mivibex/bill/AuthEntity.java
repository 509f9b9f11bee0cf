/*
 * Holds authorization state along with the numeric codes that describe authorization outcomes.
 * Result codes, registration codes and status values are plain int constants, and the
 * authorization type names are strings. An instance carries one authorization's status, type,
 * parameter, token, available key count and key status, each read and written through a plain
 * getter and setter that does no checking.
 */
package com.mivibex.bill;

/*********授权实体***********************/

public class AuthEntity {
	
	/*结果*/
	public static final int AUTH_Result_FAIL = 0x00000000 ;
	/**
	 * Codes 0x01 through 0x16 (1 to 22) cover token, storage, connection, parsing and trial
	 * failures; 0x0C and 0x0D are declared further down.
	 */
	public static final int AUTH_Result_Token_Error = 0x00000001 ;
	public static final int	AUTH_Result_Database_Error	=		0x00000002 ;
	public static final int	AUTH_Result_Internal_Error	=		0x00000003 ;
	public static final int	AUTH_Result_No_Login		=	0x00000004 ;
	public static final int	AUTH_Result_DeSerialize_Fail	=	0x00000005 ;
	public static final int	AUTH_Result_Un_Support		=0x00000006 ;
	public static final int	AUTH_Result_DisConnect		=0x00000007 ;
	public static final int	AUTH_Result_Connect_Fail	=0x00000008 ;
	public static final int	AUTH_Result_Server_Busy		=0x00000009 ;
	public static final int	AUTH_Result_Parse_Error	=		0x0000000A ;
	public static final int	AUTH_Result_Decrypt_Fail	=0x0000000B ;
	public static final int	AUTH_Result_App_Key_Error	=0x0000000E ;
	public static final int	AUTH_Result_App_Status_Error=0x0000000F ;
	public static final int	AUTH_Result_Not_Found		=0x00000010 ;
	public static final int	AUTH_Result_No_Trial_Quota	=0x00000011 ;
	public static final int	AUTH_Result_Trial_Expire	=0x00000012 ;
	public static final int	AUTH_Result_Trial_Timeout	=0x00000013 ;
	public static final int	AUTH_Result_Trial_KickOut	=0x00000014 ;
	public static final int	AUTH_Result_Trail_Deny		=0x00000015 ;
	public static final int	AUTH_Result_Type_Error		=0x00000016 ;
	
	/**
	 * Login and authorization-state codes from 0x65 to 0x6C (101 to 108); the certificate codes
	 * 0x66, 0x67 and 0x6D fall in the same range and are declared below.
	 */
	public static final int	AUTH_Result_Have_Login			=0x00000065 ;
	public static final int	AUTH_Result_No_SerialNumber		=0x00000068 ;
	public static final int	AUTH_Result_Login_FAIL			=0x00000069 ;
	public static final int	AUTH_Result_Revoke_Authorization	=0x0000006A ;
	public static final int	AUTH_Result_Pause_Authorization	=0x0000006B ;
	public static final int	AUTH_Result_Login_Elsewhere		=0x0000006C ;
	public static final int	AUTH_Result_No_AppInfo	=	0x0000000C ;
	public static final int	AUTH_Result_Not_Found_AppInfo=	0x0000000D ;
	
	/**
	 * Keep-alive failures, 0x97 and 0x98 (151 and 152).
	 */
	public static final int AUTH_Result_KeepAlive_No_Token =	0x00000097 ;
	public static final int AUTH_Result_KeepAlive_No_Session=	0x00000098 ;
	
	/**
	 * The two success results, 0x400 (1024) and 0x401 (1025); AuthError.getError returns their
	 * text without the error prefix.
	 */
	public static final int AUTH_Result_OK			= 0x00000400 ;
	public static final int AUTH_Result_Trail_OK	= 0x00000401 ;
	
	public static final int AUTH_Result_Cert_State_Error = 0x00000066 ;
	public static final int AUTH_Result_Cert_TimeOut_Error = 0x00000067 ;
	
	public static final int AUTH_Result_Cert_UseUp = 0x0000006D ;
	
	/**
	 * Product key codes 0xFA to 0xFC, that is 250 to 252.
	 */
	public static final int		AUTH_Result_Key_State_Error		=	0x000000FA;
	public static final int		AUTH_Result_Key_Expire			=	0x000000FB;
	public static final int		AUTH_Result_Key_UseUp	=		0x000000FC;
	
	/**
	 * Local-check codes, 0x104 (260) and 0x105 (261).
	 */
	public static final int AUTH_Result_Local_Status			=	0x00000104;
	public static final int AUTH_Result_Local_Expire		=	0x00000105;
	
	
	/**
	 * Registration results use a separate range, 0x33 to 0x39 (51 to 57).
	 */
	public static final int	AUTH_RResult_Register_FAIL			=0x00000033 ;
	public static final int	AUTH_RResult_Register_Wait			=0x00000034 ;
	public static final int	AUTH_RResult_Register_Timeout		=0x00000035 ;
	public static final int	AUTH_RResult_Register_Have_Registed	=0x00000036 ;
	public static final int	AUTH_RResult_Register_No_Cert		=0x00000037 ;
	public static final int	AUTH_RResult_Register_Internal_Error=0x00000038 ;
	public static final int	AUTH_RResult_Register_Not_Original_Cert=0x00000039 ;
	
	/*状态*/
	public static int AUTH_STATUS_NONE;

	/**
	 * Starts from AUTH_STATUS_NONE, which has no initializer and so is 0 unless some code assigns
	 * it before the instance is built.
	 */
	private int iAuthStatus=AUTH_STATUS_NONE; //0正在认证中，200 认证成功，401认证失败，408认证超时
	/**
	 * These status values are public, static and not final, so any code can reassign them, and
	 * every comparison against them then sees the new value.
	 */
	public static  int AUTH_STATUS_SUCCESS = 200; //0正在认证中，200 认证成功，401认证失败，408认证超时
	public static  int AUTH_STATUS_CHECK_ERROR = 400; ////400参数， 错误
	public static  int AUTH_STATUS_FAILED = 401; //401认证失败
	public static  int AUTH_STATUS_TIMEOUT = 408;//408认证超时
	
	
	/**
	 * Type names are compared as strings; like the status values they are not final.
	 */
	public static String AUTH_TYPE_LICENSE= "auth.type.license";
	public static String AUTH_TYPE_TRIAL= "auth.type.trial";
	public static String AUTH_TYPE_IMEI= "auth.type.imei";

	/**
	 * Set and read only through setToken and getToken, with no checking.
	 */
	private int iToken ;
	public int getAuthStatus() {
		return iAuthStatus;
	}
	public void setAuthStatus(int lAuthStatus) {
		this.iAuthStatus = lAuthStatus;
	}
	
	private String szAuthType;
	private String szAuthParam;
	
	public String getAuthType() {
		return szAuthType;
	}
	public void setAuthType(String szAuthType) {
		this.szAuthType = szAuthType;
	}
	public String getAuthParam() {
		return szAuthParam;
	}
	public void setAuthParam(String szAuthParam) {
		this.szAuthParam = szAuthParam;
	}
	public void setToken(int token){
		this.iToken=token ;
	}
	public int getToken (){
		return this.iToken ;
	}
	
	
	/**
	 * Count of available keys, stored as given with no range check.
	 */
	private int iAuthAvailableKeyCount;
	public int getAuthAvailableKeyCount() {
		return iAuthAvailableKeyCount;
	}
	public void setAuthAvailableKeyCount(int authAvailableKeyCount) {
		this.iAuthAvailableKeyCount = authAvailableKeyCount;
	}

	/**
	 * Key status, kept separate from iAuthStatus.
	 */
	private int iAuthKeyStatus;
	public int getiAuthKeyStatus() {
		return iAuthKeyStatus;
	}
	public void setiAuthKeyStatus(int iAuthKeyStatus) {
		this.iAuthKeyStatus = iAuthKeyStatus;
	}
	
	
	
}
