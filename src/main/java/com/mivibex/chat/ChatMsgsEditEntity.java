package com.mivibex.chat;

import com.mivibex.adapter.BVCU_IM_Msg;

/**
 * A received IM message with the text shown for it.
 */
public class ChatMsgsEditEntity {
	private BVCU_IM_Msg msg;
	private String text;

	public BVCU_IM_Msg getMsg() {
		return msg;
	}

	public void setMsg(BVCU_IM_Msg msg) {
		this.msg = msg;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}
}
