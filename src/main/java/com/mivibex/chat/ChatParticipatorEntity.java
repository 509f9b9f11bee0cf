package com.mivibex.chat;

import com.mivibex.adapter.BVCU_Conf_Participator_Info;

/**
 * A participator change of a conference.
 */
public class ChatParticipatorEntity {
	private String confID;
	private BVCU_Conf_Participator_Info pInfo;

	public String getConfID() {
		return confID;
	}

	public void setConfID(String confID) {
		this.confID = confID;
	}

	public BVCU_Conf_Participator_Info getpInfo() {
		return pInfo;
	}

	public void setpInfo(BVCU_Conf_Participator_Info pInfo) {
		this.pInfo = pInfo;
	}
}
