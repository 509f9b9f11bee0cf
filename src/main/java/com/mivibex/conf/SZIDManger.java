/*
 * Holds the current SZ ID and the speaking SZ ID in one lazily created shared instance; both start
 * at PU_XX.
 */
package com.mivibex.conf;

import android.util.Log;

public class SZIDManger {
	
	private String currentszID="PU_XX";
	private String speakszID="PU_XX";
	//PU_XX   可以根据实际程序   变动设置
	public static final String DEFAULT_SZID="PU_XX";
	
	private static SZIDManger pidManger=null;
	public static SZIDManger getPIDMangerInstance(){
		if(pidManger==null){
			pidManger=new SZIDManger();
		}
		return pidManger;
	}
	
	/**
	 * Compares by suffix, not equality: current "A_PU_XX" with speaker "PU_XX" gives false, as
	 * does an exact match, while current "PU_01" gives true.
	 */
	public boolean speakState(){
		if(!currentszID.endsWith(speakszID)){
			return true;
		}else{
			return false;
		}
	}
	public String getSpeakSZID() {
		return speakszID;
	}
	
	public void setSpeakSZID(String speakszID) {
		Log.d("ConfSpeakPost","speakszID------->"+speakszID);
		this.speakszID = speakszID;
	}
	public String getCurrentSZID() {
		return currentszID;
	}
	public void setCurrentSZID(String currentszID) {
		this.currentszID = currentszID;
	}
}
