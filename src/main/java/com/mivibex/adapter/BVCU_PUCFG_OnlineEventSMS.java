/*
 * SMS event settings: phone numbers, message content and a reply flag, held by OnlineControl.
 */
package com.mivibex.adapter;

//在线事件短信
public class BVCU_PUCFG_OnlineEventSMS {
	public String  []szCardNum;                  //网络触发电话号/短信触发电话号
	public String szContent;							//短信内容
	public int 		bReply;									  //回复			
}
