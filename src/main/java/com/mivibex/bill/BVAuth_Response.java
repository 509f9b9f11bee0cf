/*
 * Plain holder for an authorization reply: token, serial number, certificate type, key status and
 * available key count, with unchecked accessors. Its int fields read 0 until set.
 * AuthenticaActivity's onEvent reads only the token.
 */
package com.mivibex.bill;

public class BVAuth_Response {
	private int iToken;
	private String szSerialNumber;
	private int iCertType;
	private int iAuthKeyStatus;
	private int iAuthAvailableKeyCount;
	

	public int getCertType() {
		return iCertType;
	}

	public void setCertType(int iCertType) {
		this.iCertType = iCertType;
	}

	public void setToken(int iToken) {
		this.iToken = iToken;
	}

	public int getToken() {
		return iToken;
	}

	public int getAuthAvailableKeyCount() {
		return iAuthAvailableKeyCount;
	}

	public void setAuthAvailableKeyCount(int iAuthAvailableKeyCount) {
		this.iAuthAvailableKeyCount = iAuthAvailableKeyCount;
	}
	
	public int getAuthKeyStatus() {
		return iAuthKeyStatus;
	}

	public void setAuthKeyStatus(int iStatus) {
		this.iAuthKeyStatus = iStatus;
	}

	public String getSerialNumber() {
		return szSerialNumber;
	}
	
	public void setSerialNumber(String szSerialNumber) {
		this.szSerialNumber = szSerialNumber;
	}
	
}
