package com.mivibex.chat;

/**
 * The progress of an attachment upload.
 */
public class ChatUploadFileProgressEntity {
	private int token;
	private int progress;	// percent

	public int getToken() {
		return token;
	}

	public void setToken(int token) {
		this.token = token;
	}

	public int getProgress() {
		return progress;
	}

	public void setProgress(int progress) {
		this.progress = progress;
	}
}
