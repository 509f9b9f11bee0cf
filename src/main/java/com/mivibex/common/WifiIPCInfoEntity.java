/*
 * Holds a Wi-Fi camera's address, port and a connection value that starts at 0, through plain
 * getters and setters.
 */
package com.mivibex.common;

public class WifiIPCInfoEntity {
	private String szWifiIPCAddr;
	private int iIPCPort;
	private int iconnect = 0;

	public int getConnect() {
		return iconnect;
	}
	public void setConnect(int aConnect) {
		this.iconnect = aConnect;
	}

	public String getWifiIPCAddr() {
		return szWifiIPCAddr;
	}
	public void setWifiIPCAddr(String szWifiIPCAddr) {
		this.szWifiIPCAddr = szWifiIPCAddr;
	}

	public int getIPCPort() {
		return iIPCPort;
	}
	public void setIPCPort(int iIPCPort) {
		this.iIPCPort = iIPCPort;
	}

	
}
