/*
 * Holds the values that BillTool.getAuthID serializes with Gson and sends through the service
 * connection's auth_imei call. A default Gson uses field names as JSON keys, so renaming a field,
 * including the capitalized UserLabel, changes the request. packBillEntity sets only the path,
 * license, auth parameter and device entity, and a default Gson leaves fields that are still null
 * out of the JSON.
 */
package com.mivibex.bill;

import com.mivibex.adapter.BVPU_MPUAndroidEntity;

public class BillEntity {
	
	//授权编号
	private String UserLabel;
	private String szProductKey;
	private String szAppType;
	private String szAppDeviceID;
	private String szInnerInfo;
	private String szSerialNumber;
	private String szAuthParam;
	/**
	 * Set through setPath and getPath, but serialized under the key szPath because Gson reads the
	 * field name, not the accessor name.
	 */
	private String szPath;
	/**
	 * Filled from LicenseTool.getLicense, which returns null when the license file cannot be read.
	 */
	private String szLicense;
	/**
	 * Device description built by BillTool.packAndroidEntity, serialized as a nested JSON object.
	 */
	private BVPU_MPUAndroidEntity stEntity;
	public String getSzLicense() {
		return szLicense;
	}
	public void setSzLicense(String szLicense) {
		this.szLicense = szLicense;
	}
	
	public BVPU_MPUAndroidEntity getStEntity() {
		return stEntity;
	}
	public void setStEntity(BVPU_MPUAndroidEntity stEntity) {
		this.stEntity = stEntity;
	}
	public String getSzAuthParam() {
		return szAuthParam;
	}
	public void setSzAuthParam(String szAuthParam) {
		this.szAuthParam = szAuthParam;
	}
	public void setPath(String szPath){
		this.szPath = szPath;
	}
	
	public String getPath(){
		return szPath;
	}
	
	public String getUserLabel() {
		return UserLabel;
	}
	public void setUserLabel(String userLabel) {
		UserLabel = userLabel;
	}
	public String getSzSerialNumber() {
		return szSerialNumber;
	}
	public void setSzSerialNumber(String szSerialNumber) {
		this.szSerialNumber = szSerialNumber;
	}
	public String getSzInnerInfo() {
		return szInnerInfo;
	}
	public void setSzInnerInfo(String szInnerInfo) {
		this.szInnerInfo = szInnerInfo;
	}
	public String getSzAppDeviceID() {
		return szAppDeviceID;
	}
	public void setSzAppDeviceID(String szAppDeviceID) {
		this.szAppDeviceID = szAppDeviceID;
	}
	public String getSzAppType() {
		return szAppType;
	}
	public void setSzAppType(String szAppType) {
		this.szAppType = szAppType;
	}
	public String getSzProductKey() {
		return szProductKey;
	}
	public void setSzProductKey(String szProductKey) {
		this.szProductKey = szProductKey;
	}

}
