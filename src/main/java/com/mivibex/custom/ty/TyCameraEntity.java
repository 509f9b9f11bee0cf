package com.mivibex.custom.ty;

import java.util.List;

/**
 * Two list settings of the Ty camera popup, each with a title, a list of choices and a selected
 * index.
 */
public class TyCameraEntity {
	private String mListTitle;
	private List<String> mListInfo;
	private int mPostion;
	private String mListTitle2;
	private List<String> mListInfo2;
	private int mPostion2;

	public String getmListTitle() {
		return mListTitle;
	}

	public void setmListTitle(String mListTitle) {
		this.mListTitle = mListTitle;
	}

	public List<String> getmListInfo() {
		return mListInfo;
	}

	public void setmListInfo(List<String> mListInfo) {
		this.mListInfo = mListInfo;
	}

	public int getmPostion() {
		return mPostion;
	}

	public void setmPostion(int mPostion) {
		this.mPostion = mPostion;
	}

	public String getmListTitle2() {
		return mListTitle2;
	}

	public void setmListTitle2(String mListTitle2) {
		this.mListTitle2 = mListTitle2;
	}

	public List<String> getmListInfo2() {
		return mListInfo2;
	}

	public void setmListInfo2(List<String> mListInfo2) {
		this.mListInfo2 = mListInfo2;
	}

	public int getmPostion2() {
		return mPostion2;
	}

	public void setmPostion2(int mPostion2) {
		this.mPostion2 = mPostion2;
	}
}
