/*
 * Wraps one file transfer and starts or stops it through the application's MPUService connection.
 * Constructors validate the parameters, startTransfer records the opened token on the wrapped
 * FileTransfer2, and stopTransfer closes by that token.
 */
package com.mivibex.sync;

import android.content.Context;

import com.mivibex.adapter.BVCU_File_TransferParam;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.mpu.service.MPUService;

import java.io.File;

public class FileTransfer2Helper {
	
	private MPUApplication mpu;
	private MPUService.Connection connection;
	/**
	 * 文件传输状态(新)
	 */
	private FileTransfer2 file;
	
	public FileTransfer2Helper(Context context, BVCU_File_TransferParam param){

		this(context);
		
		parameterIsLegal(param);
		
		this.file = new FileTransfer2();
		this.file.setParam(param);
		this.file.setToken(-1);
	}
	
	public FileTransfer2Helper(Context context, FileTransfer2 file){
		
		this(context);
		this.file = file;
		parameterIsLegal(file.getParam());
	}
	
	/**
	 * The context's application object must be an MPUApplication, or the cast throws
	 * ClassCastException.
	 */
	private FileTransfer2Helper(Context context){
		
		this.mpu = (MPUApplication)context.getApplicationContext();
		this.connection = mpu.getmConnection();

	}
	
	/**
	 * Throws NullPointerException naming the first missing value, checked in order: the param, the
	 * remote path, then the local path.
	 */
	private void parameterIsLegal(BVCU_File_TransferParam param){
		String msg = null;
		if(param == null){
			msg = "param is null";
		}
		else if(param.pRemoteFilePathName == null){
			msg = "pRemoteFilePathName is null";
		}
		else if(param.pLocalFilePathName == null){
			msg = "pLocalFilePathName is null";
		}
		
		if(msg != null){
			throw new NullPointerException(msg);
		}
	}
	
	public int startTransfer(){

		String dirName = file.getParam().pLocalFilePathName;
		
		File f = new File(dirName);
	
		// A local path with no parent gives null here, and no directory is created then.
		f = f.getParentFile();
		// Creates missing parent directories; if that fails, the token is reset to -1 and no
		// transfer is opened.
		if(f != null && !f.exists()){
			if(!(f.mkdirs())){
				file.setToken(-1);
				return -1;
			}
		}
		
		int token = this.connection.openFileTransfer(file.getParam().szTargetID, file.getParam().bUpload, file.getParam().pRemoteFilePathName, 
				file.getParam().pLocalFilePathName);

		file.setToken(token);
		
		return token;
	}
	
	public int stopTransfer(){
		
		// A negative token means never opened or failed to open, so there is nothing to close.
		if(file.getToken() < 0){
			return -1;
		}
		return this.connection.closeFileTransfer(file.getToken());
	}


	public FileTransfer2 getFile() {
		return file;
	}
	public void setFile(FileTransfer2 file) {
		this.file = file;
	}
}
