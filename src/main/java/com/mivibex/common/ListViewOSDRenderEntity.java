/*
 * Holds one OSD render picker: a title, its list of options and the selected position. Values are
 * stored as given.
 */
package com.mivibex.common;

import java.util.List;

/**
 * 此类用来倒是OSDRender类型数据显示
 */
public class ListViewOSDRenderEntity {
	private String oRenderListTitle;//title
	private List<String> oRenderListInfo;//弹出list的值
	private int oRenderPostion;//选中值
	public String getoRenderListTitle() {
		return oRenderListTitle;
	}
	public void setoRenderListTitle(String oRenderListTitle) {
		this.oRenderListTitle = oRenderListTitle;
	}
	public List<String> getoRenderListInfo() {
		return oRenderListInfo;
	}
	public void setoRenderListInfo(List<String> oRenderListInfo) {
		this.oRenderListInfo = oRenderListInfo;
	}
	public int getoRenderPostion() {
		return oRenderPostion;
	}
	public void setoRenderPostion(int oRenderPostion) {
		this.oRenderPostion = oRenderPostion;
	}
	
	
}
