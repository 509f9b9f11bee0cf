/*
 * Holds one OSD type picker: a title, its list of options and the selected position. Values are
 * stored unchecked.
 */
package com.mivibex.common;

import java.util.List;

/**
 * 此类用来倒是OSDType类型数据显示
 */
public class ListViewOSDTypeEntity {
	private String oTypeListTitle;//title
	private List<String> oTypeListInfo;//弹出list的值
	private int oTypePostion;//选中值
	
	/**
	 * The accessor names use "OSDType" while the fields use "oType"; both refer to the same three
	 * values.
	 */
	public String getOSDTypeListTitle() {
		return oTypeListTitle;
	}
	public void setOSDTypeListTitle(String oTypeListTitle) {
		this.oTypeListTitle = oTypeListTitle;
	}
	public List<String> getOSDTypeListInfo() {
		return oTypeListInfo;
	}
	public void setOSDTypeListInfo(List<String> oTypeListInfo) {
		this.oTypeListInfo = oTypeListInfo;
	}
	public int getOSDTypePostion() {
		return oTypePostion;
	}
	public void setOSDTypePostion(int oTypePostion) {
		this.oTypePostion = oTypePostion;
	}
	
}
