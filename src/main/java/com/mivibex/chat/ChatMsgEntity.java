package com.mivibex.chat;

/**
 * One chat message row (mpu_chat_detail).
 */
public class ChatMsgEntity {
	private String name;	// sender name
	private String date;	// yyyy-MM-dd HH:mm:ss
	private String text;
	private boolean msgType;	// true = received
	private String filePath;	// attachment path; for a location "lat,lng"
	private int state;	// 0 sent, 1 failed
	private int fileType;	// 0 text, 1 photo, 2 audio, 3 location, 4 conference audio, 9 file
	private int read;	// 0 read, 1 unread
	private int fileTime;	// audio length in seconds
	private int token;	// upload token of a pending attachment

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public boolean getMsgType() {
		return msgType;
	}

	public void setMsgType(boolean msgType) {
		this.msgType = msgType;
	}

	public String getFilePath() {
		return filePath;
	}

	public void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getFileType() {
		return fileType;
	}

	public void setFileType(int fileType) {
		this.fileType = fileType;
	}

	public int getRead() {
		return read;
	}

	public void setRead(int read) {
		this.read = read;
	}

	public int getFileTime() {
		return fileTime;
	}

	public void setFileTime(int fileTime) {
		this.fileTime = fileTime;
	}

	public int getToken() {
		return token;
	}

	public void setToken(int token) {
		this.token = token;
	}
}
