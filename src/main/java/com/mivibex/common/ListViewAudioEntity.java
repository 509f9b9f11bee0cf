/*
 * Plain data holder for three separate list pickers. Each picker has a title, a list of option
 * strings and an int position, which starts at 0. The setters store what they are given without
 * any check, and the lists are stored as passed in.
 */
package com.mivibex.common;

import java.util.List;

public class ListViewAudioEntity {
	/**
	 * First picker: its title, its options and its position.
	 */
	private String mListTitle;
	private List<String> mListInfo;
	private int mPostion;
	/**
	 * Second picker. Its fields work the same way as the first picker's and are independent of it.
	 */
	private String mListTitle2;
	private List<String> mListInfo2;
	private int mPostion2; 
	
	/**
	 * Third picker. Its fields are likewise set and read on their own.
	 */
	private String mListTitle3;
	private List<String> mListInfo3;
	private int mPostion3;
	public String getmListTitle3() {
		return mListTitle3;
	}
	public void setmListTitle3(String mListTitle3) {
		this.mListTitle3 = mListTitle3;
	}
	public List<String> getmListInfo3() {	
		return mListInfo3;
	}
	public void setmListInfo3(List<String> mListInfo3) {
		this.mListInfo3 = mListInfo3;
	}
	public int getmPostion3() {
		return mPostion3;
	}
	public void setmPostion3(int mPostion3) {
		this.mPostion3 = mPostion3;
	}
	
	public int getmPostion2() {
		return mPostion2;
	}
	public void setmPostion2(int mPostion2) {
		this.mPostion2 = mPostion2;
	}
	public List<String> getmListInfo2() {
		return mListInfo2;
	}
	public void setmListInfo2(List<String> mListInfo2) {
		this.mListInfo2 = mListInfo2;
	}
	public String getmListTitle2() {
		return mListTitle2;
	}
	public void setmListTitle2(String mListTitle2) {
		this.mListTitle2 = mListTitle2;
	}
	public String getmListTitle() {
		return mListTitle;
	}
	public void setmListTitle(String mListTitle) {
		this.mListTitle = mListTitle;
	}
	public int getmPostion() {
		return mPostion;
	}
	public void setmPostion(int mPostion) {
		this.mPostion = mPostion;
	}
	public List<String> getmListInfo() {
		return mListInfo;
	}
	public void setmListInfo(List<String> mListInfo) {
		this.mListInfo = mListInfo;
	}
	
}
