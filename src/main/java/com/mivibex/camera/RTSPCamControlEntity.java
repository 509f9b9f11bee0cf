/*
 * Gson-mapped record used both for RTSP camera commands and their replies.
 */
package com.mivibex.camera;

public class RTSPCamControlEntity {
	public String szCmd;
	public String szUrl;
	
	public int bHasAudio;
	public int iWidth;
	public int iHeight;
	
	public int iStatus;	
}
