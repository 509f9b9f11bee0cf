/*
 * One device model's entry in the color configuration. Gson fills these public fields by their
 * names, so the JSON keys must match szModel, iColorFormat, iRender and iYUVConvert.
 */
package com.mivibex.common;

class ColorConfig {
	public String getModel() {
		return szModel;
	}

	public int getColorFormat() {
		return iColorFormat;
	}

	public int getRender() {
		return iRender;
	}

	public int getYUVConvert() {
		return iYUVConvert;
	}

	public void setModel(String szModel) {
		this.szModel = szModel;
	}

	public void setRender(int iRender) {
		this.iRender = iRender;
	}

	public void setYUVConvert(int iYUVConvert) {
		this.iYUVConvert = iYUVConvert;
	}

	public void setColorFormat(int iColorFormat) {
		this.iColorFormat = iColorFormat;
	}

	public String szModel;
	public int iColorFormat;
	public int iRender;
	public int iYUVConvert;

}
