/*
 * Keeps one shared registry of file transfer helpers and status listeners, and passes on transfer
 * status reported by BVPU. The callback decodes a JSON array of transfer entries and posts it to a
 * handler, so listener calls, helper pruning and stop requests all run on that handler's looper.
 * Each list is guarded by locking on the list itself.
 */
package com.mivibex.sync;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.google.gson.Gson;
import com.mivibex.adapter.BVCU_EVENT_DIALOG;
import com.mivibex.adapter.BVCU_File_TransferInfos;
import com.mivibex.bean.JNIMessage;
import com.mivibex.common.Utils;
import com.mivibex.coresdk.BVPU;

import java.util.ArrayList;
import java.util.List;

public class FileSync2 implements BVPU.FileTransfer2CallBack{

	/**
	 * 文件传输Helper列表
	 */
	private List<FileTransfer2Helper> helpers = new ArrayList<FileTransfer2Helper>();
	
	/**
	 * 文件传输事件监听器列表
	 */
	private List<FileTransfer2Listener> listeners = new ArrayList<FileTransfer2Listener>();
	
	/**
	 * 停止传输
	 */
	private static final int STOP_TRANSFER = 10;
	
	/**
	 * 文件事件监听器相应
	 */
	private static final int TRANSFER_LISTENER = 11;
	
	/**
	 * Parsing happens on the calling thread; the array is then handed to the handler under
	 * TRANSFER_LISTENER instead of notifying listeners here.
	 */
	@Override
	public void transferStatus(JNIMessage msg) {

		String value = msg.getStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_RESULT.getName());
		Log.v("FileSync", "value " + value);
		Gson gson = new Gson();
		// gson returns null for a null or empty value. Such a result is not passed to the handler.
		BVCU_File_TransferInfos[] infos = gson.fromJson(value, BVCU_File_TransferInfos[].class);
		if(infos == null){
			return;
		}
		Utils.sendMessage(handler, TRANSFER_LISTENER, infos);
	}
	
	public static class TransferType{
		
		/**
		 * 下载
		 */
		public static int DOWNLOAD = 0x0;
		
		/**
		 * 上传
		 */
		public static int UPLOAD = 1;
		
	}

	/**
	 * 通过token查询FileHelper
	 * @param token
	 * @return
	 */
	public FileTransfer2Helper findFileHelperByToken(int token){
		
		// Linear search that returns the first helper whose file token matches, or null; callers
		// already holding this lock are fine because Java monitors are reentrant.
		synchronized (helpers) {
			for(FileTransfer2Helper helper : helpers){
				if(token == helper.getFile().getToken()){
					return helper;
				}
			}
		}
		return null;
	}
	
	/**
	 * Built with the no-argument constructor, so it is bound to the looper of the thread that
	 * first calls getInstance, and that thread must have one.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler(){

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			
			switch (msg.what) {
			
			
			// Closes every registered helper's transfer and drops all listeners; the helpers stay
			// in the list.
			case STOP_TRANSFER:
			{
				
				synchronized (helpers) {
					
					for(FileTransfer2Helper helper : helpers){
						helper.stopTransfer();
					}
				}
				
				synchronized (listeners) {
					listeners.clear();
				}
				
			}
			break;
			
			case TRANSFER_LISTENER:
			{
				BVCU_File_TransferInfos[] infos = (BVCU_File_TransferInfos[]) msg.obj;
				
				synchronized (listeners) {
					
					// A copy is iterated so a listener that adds or removes listeners inside
					// onTransferInfo does not break the loop.
					for(FileTransfer2Listener l : new ArrayList<FileTransfer2Listener>(listeners)){
						FileTransfer2Listener.Filter f = l.getFilter();
						
						//如果过滤器为空，则不进行过滤
						if(f == null){
							l.onTransferInfo(infos);
							continue;
						}
						
						List<BVCU_File_TransferInfos> newInfos = new ArrayList<BVCU_File_TransferInfos>();
						
						for(BVCU_File_TransferInfos info : infos){
							boolean retain = false;
							
							// An aggregate entry (hSession < 0) is kept when no helper has its
							// token or the helper's bUpload equals the filter type; a per-file
							// entry is kept when its own bUpload matches, so filter type 1 drops a
							// per-file entry with bUpload 0.
							if(f.getTransferType() != FileTransfer2Listener.Filter.INVALID){
								
								//整个文件的传输总状态，不设置文件传输类型， info中就设置有文件类型
								if(info.info.stParam.hSession < 0){
									FileTransfer2Helper helper = findFileHelperByToken(info.token);
									retain = helper != null && f.getTransferType()
											== helper.getFile().getParam().bUpload;
									int s = helper == null ? 1 : 0;
									retain = (retain == true) || (s == 1) ? true : false;
								}
								else{
									
									//每个文件的状态
									retain =  f.getTransferType() == info.info.stParam.bUpload;
								}
							}
							
							// Any file-size or status filter value other than INVALID keeps the
							// entry, whatever the type test gave.
							if(f.getFileSize() != FileTransfer2Listener.Filter.INVALID){
								retain = true;
							}
							
							if(f.getStatus() != FileTransfer2Listener.Filter.INVALID){
								retain = true;
							}
							
							if(retain){
								newInfos.add(info);
							}
						}
						
						// A filtered listener gets no call when nothing survives.
						if(newInfos.size() > 0){
							l.onTransferInfo(newInfos.toArray(new BVCU_File_TransferInfos[newInfos.size()]));
						}
					}				
				}
				
				// Runs after listeners were notified, so they still see a transfer's last entry
				// before its helper is dropped.
				synchronized (helpers) {
					
					//find if data has finished data transfer.
					for(BVCU_File_TransferInfos info : infos){
						
						FileTransfer2Helper helper = findFileHelperByToken(info.token);
						if(helper == null){
							continue;
						}
						
						//completed
						if(info.result < 0 || info.event == BVCU_EVENT_DIALOG.BVCU_EVENT_DIALOG_CLOSE){
							// A negative result or a dialog-close event ends the transfer, and
							// later entries with this token are ignored.
							helpers.remove(helper);
							continue;
						}
						
						// Only aggregate entries are stored on the file, each replacing the
						// previous one.
						if(info.info.stParam.hSession < 0){
							helper.getFile().setInfos(info);
						}
					}
				}
			}
			break;
			
			default:
			break;
			}
		}
	};
	
	
	private FileSync2(){

		BVPU.setFileTransfer2CallBack(this);
	}
	
	/**
	 * 停止所有文件传输并清空监听器列表
	 */
	public void clearCache(){

		// Posted so it runs on the handler's thread, after status messages already queued.
		handler.sendEmptyMessage(STOP_TRANSFER);
	}
	
	
	private static class FileSync2Holder{
		
		private static final FileSync2 instance = new FileSync2();
	}
	
	public static FileSync2 getInstance(){
		
		return FileSync2Holder.instance;
	}
	
	/**
	 * 返回文件Helper
	 * @return
	 */
	public List<FileTransfer2Helper> getFileTransfer2Helpers(){
		// Returns the live list, not a copy; lock on it before iterating.
		return this.helpers;
	}
	
	/**
	 * 添加文件Helper
	 * 添加文件Helper应具有一定的验证，添加的Helper FileTransfer2 必须包含有Token
	 * @param helper
	 * @return
	 */
	public boolean addFileTransfer2Helper(FileTransfer2Helper helper){
		
		if(helper == null){
			return false;
		}
		
		// Helpers start with token -1 until startTransfer opens one, so only opened transfers can
		// be registered and matched.
		if(helper.getFile() == null || helper.getFile().getToken() < 0){
			return false;
		}
		
		synchronized (helpers) {
			return helpers.add(helper);
		}
	}
	
	/**
	 * 移除文件Helper
	 * @param helper
	 * @return
	 */
	public boolean removeFileTransfer2Helper(FileTransfer2Helper helper){
		
		if(helper == null){
			return false;
		}
		
		synchronized (helpers) {
			return helpers.remove(helper);
		}
	}
	
	/**
	 * 文件传输事件监听器列表
	 * @return
	 */
	public List<FileTransfer2Listener> getListeners(){
		return listeners;
	}
	
	/**
	 * 添加传输状态监听器
	 * @param listener
	 * @return
	 */
	public boolean addTransferStatusListener(FileTransfer2Listener listener){
		if(listener == null){
			return false;
		}
		
		synchronized (listeners) {
			return listeners.add(listener);
		}
	}
	
	/**
	 * 移除传输状态监听器
	 * @param listener
	 * @return
	 */
	public boolean removeTransferStatusListener(FileTransfer2Listener listener){
		if(listener == null){
			return false;
		}
		
		synchronized (listeners) {
			return listeners.remove(listener);
		}
	}
}
