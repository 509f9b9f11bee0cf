/*
 * Holds one OSD picker: a title, its list of options and the selected position. Values are stored
 * without checks.
 */
package com.mivibex.common;

import java.util.List;

/**
 * 此类用来倒是OSD类型数据显示
 */
public class ListViewOSDEntity {
	private String oListTitle;//title
	private List<String> oListInfo;//弹出list的值
	private int oPostion;//选中值

	public String getoListTitle() {
		return oListTitle;
	}

	public void setoListTitle(String oListTitle) {
		this.oListTitle = oListTitle;
	}

	public List<String> getoListInfo() {
		return oListInfo;
	}

	public void setoListInfo(List<String> oListInfo) {
		this.oListInfo = oListInfo;
	}

	public int getoPostion() {
		return oPostion;
	}

	public void setoPostion(int oPostion) {
		this.oPostion = oPostion;
	}
	
}
