/*
 * Mutable bean pairing a file to upload with an integer type that starts at 2 until setUpLoadType
 * changes it.
 */
package com.mivibex.sync;

import java.io.File;

public class UploadFileAndTypeEntity {

	private File uploadFile;
	private int upLoadType = 2;

	public File getUploadFile() {
		return uploadFile;
	}

	public void setUploadFile(File uploadFile) {
		this.uploadFile = uploadFile;
	}

	public int getUpLoadType() {
		return upLoadType;
	}

	public void setUpLoadType(int upLoadType) {
		this.upLoadType = upLoadType;
	}

	public UploadFileAndTypeEntity() {
		super();
	}

}
