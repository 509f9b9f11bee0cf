package com.mivibex.chat;

/**
 * The result of an attachment upload.
 */
public class ChatUploadFileEntity {
	private int token;
	private int state;	// 0 done, 1 failed
	private String path;	// remote path
	private String ID;	// NRU id

	public int getToken() {
		return token;
	}

	public void setToken(int token) {
		this.token = token;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getPath() {
		return path;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public String getID() {
		return ID;
	}

	public void setID(String ID) {
		this.ID = ID;
	}
}
