/*
 * Plain data holder for four separate list pickers. Each picker has a title, a list of option
 * strings and an int position, which starts at 0. Nothing ties the four groups together. The
 * setters store the values they are given without checking them.
 */
package com.mivibex.common;

import java.util.List;

public class ListViewExtcamEntity {
	/**
	 * First picker: its title, its options and its position.
	 */
	private String mListTitle;
	private List<String> mListInfo;
	private int mPostion;
	/**
	 * Second picker, with the same three fields as the first.
	 */
	private String mListTitle2;
	private List<String> mListInfo2;
	private int mPostion2;

	/**
	 * Third picker, with the same three fields.
	 */
	private String mListTitle3;
	private List<String> mListInfo3;
	private int mPostion3;

	/**
	 * Fourth picker, with the same three fields; its getters and setters come first in the class.
	 */
	private String mListTitle4;
	private List<String> mListInfo4;
	private int mPostion4;

	public String getmListTitle4() {
		return mListTitle4;
	}

	public void setmListTitle4(String mListTitle4) {
		this.mListTitle4 = mListTitle4;
	}

	public List<String> getmListInfo4() {
		return mListInfo4;
	}

	public void setmListInfo4(List<String> mListInfo4) {
		this.mListInfo4 = mListInfo4;
	}

	public int getmPostion4() {
		return mPostion4;
	}

	public void setmPostion4(int mPostion4) {
		this.mPostion4 = mPostion4;
	}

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
