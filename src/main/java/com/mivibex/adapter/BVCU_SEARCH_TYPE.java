/*
 * Search categories numbered 0 to 7. These fields are final, so unlike several sibling classes
 * they can be used as switch case labels.
 */
package com.mivibex.adapter;

public class BVCU_SEARCH_TYPE {
	/**
	 * UNKNOWN is 0, so an int type field that is never set reads as UNKNOWN.
	 */
	public static final int BVCU_SEARCH_TYPE_UNKNOWN = 0;
	public static final int BVCU_SEARCH_TYPE_FILE = 1;
	public static final int BVCU_SEARCH_TYPE_LOG_CU_LOGIN = 2;
	//登陆日志
	public static final int BVCU_SEARCH_TYPE_LOG_PU_LOGIN = 3;
	//接入日志
	public static final int BVCU_SEARCH_TYPE_LOG_OPERATE = 4;
  //操作日志
	public static final int BVCU_SEARCH_TYPE_LOG_DIALOG = 5;
  //对讲日志
	public static final int BVCU_SEARCH_TYPE_PULIST = 6;
  //执法仪查询
	public static final int BVCU_SEARCH_TYPE_EVENT = 7;
  //事件查询
}
