/*
 * Plain holder for the fields of an authorization request. It holds developer app ID and RSA
 * values, a device entity, hardware serial, user label, product key, app type and device ID,
 * serial number, key ID and inner info. Each field has an unchecked getter and setter, and every
 * field stays null until set.
 */
package com.mivibex.bill;

import com.mivibex.adapter.BVPU_MPUAndroidEntity;

public class BVAuth_Request {
	private String szDeveloperAppID;
	/**
	 * The only non-string field; its setter keeps the reference it is given.
	 */
	private BVPU_MPUAndroidEntity stEntity;
	private String szDeveloperRsaE;
	private String szDeveloperRsaN;
	private String szHardwareSN;
	/**
	 * Unlike the others this field has no sz prefix; its setter takes userLabel and assigns it to
	 * this field.
	 */
	private String UserLabel;
	private String szProductKey;
	private String szAppType;
	private String szAppDeviceID;
	private String szSerialNumber;
	private String szKeyID;
	private String szInnerInfo;
	
	
	public BVPU_MPUAndroidEntity getStEntity() {
		return stEntity;
	}
	public void setStEntity(BVPU_MPUAndroidEntity stEntity) {
		this.stEntity = stEntity;
	}
	public String getSzHardwareSN() {
		return szHardwareSN;
	}
	public void setSzHardwareSN(String szHardwareSN) {
		this.szHardwareSN = szHardwareSN;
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
	public String getSzDeveloperAppID() {
		return szDeveloperAppID;
	}
	public void setSzDeveloperAppID(String szDeveloperAppID) {
		this.szDeveloperAppID = szDeveloperAppID;
	}
	public String getSzDeveloperRsaN() {
		return szDeveloperRsaN;
	}
	public void setSzDeveloperRsaN(String szDeveloperRsaN) {
		this.szDeveloperRsaN = szDeveloperRsaN;
	}
	public String getSzDeveloperRsaE() {
		return szDeveloperRsaE;
	}
	public void setSzDeveloperRsaE(String szDeveloperRsaE) {
		this.szDeveloperRsaE = szDeveloperRsaE;
	}
	public String getSzKeyID() {
		return szKeyID;
	}
	public void setSzKeyID(String szKeyID) {
		this.szKeyID = szKeyID;
	}
}
