package com.mivibex.chat;

import com.mivibex.adapter.BVCU_IM_Msg;

/**
 * A received attachment whose download has not finished.
 */
public class ChatMsgReloadEntity {
	private String ID;	// date of the message row
	private BVCU_IM_Msg msg;

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}

	public BVCU_IM_Msg getMsg() {
		return msg;
	}

	public void setMsg(BVCU_IM_Msg msg) {
		this.msg = msg;
	}
}
