/*
 * Keeps a first-in, first-out queue of local files waiting to upload and starts their transfers
 * one at a time, building each remote path from the device ID and the date field of the upload
 * name. A timer posts a query message to the handler, which reads waiting files from the storage
 * database, queues them and starts either a direct transfer or an FTP-based sync, depending on the
 * transfer protocol. The upload listener, registered with FileSync2 through addTransferListener,
 * receives open, progress and close events. It writes each file's upload status to the database,
 * can delete uploaded files and reports progress to the sync screen. Once a batch of events marks
 * nothing as uploading, it posts a message that starts the next queued file, so most sequencing
 * runs through handler messages.
 */
package com.mivibex.sync;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.mivibex.adapter.BVCU_EVENT_DIALOG;
import com.mivibex.adapter.BVCU_File_TransferInfos;
import com.mivibex.adapter.BVCU_File_TransferParam;
import com.mivibex.adapter.BVCU_Result;
import com.mivibex.adapter.BVDB_StorageFileInfo;
import com.mivibex.adapter.BVPU_FtpInfo;
import com.mivibex.common.MPULog;
import com.mivibex.common.MPUPath;
import com.mivibex.common.NetworkTools;
import com.mivibex.common.OrientationToast;
import com.mivibex.common.Utils;
import com.mivibex.mpu.LoginActivity;
import com.mivibex.mpu.R;
import com.mivibex.mpu.process.FtpProcess;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.sqlite.MPUDBHelper;
import com.mivibex.sqlite.StorageFileDBTools;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FileSyncUtils {

	/**
	 * Message code handled below: it clears the uploading flag, then either notifies the sync
	 * screen or rewrites database rows with status 1 to -1, the failure value.
	 */
	public static final int ResetUploadStatus = 6;
	/**
	 * Single shared instance; the first caller's context fixes the database helper and application
	 * object used by all later calls.
	 */
	private static FileSyncUtils fileSyncUtils;

	/**
	 * The application context must be an MPUApplication, or the cast throws ClassCastException.
	 */
	public FileSyncUtils(Context context) {
		this.context = context;
		helper = new MPUDBHelper(context);
		
		mpu = (MPUApplication)context.getApplicationContext();
	}
	
	/**
	 * Lazily creates the instance; later calls ignore their context argument, and no lock guards
	 * the null check.
	 */
	public static FileSyncUtils getFileSyncUtilsInstance(Context context) {
		if(null == fileSyncUtils) {
			fileSyncUtils = new FileSyncUtils(context);
		}
		return fileSyncUtils;
	}
	
	/**
	 * Must be registered before uploads start, or close events never reach the listener and the
	 * queue never advances past the first file.
	 */
	public void addTransferListener() {
		FileSync2.getInstance().addTransferStatusListener(mTransferListener);
	}
	
	public void removeTransferListener() {
		FileSync2.getInstance().removeTransferStatusListener(mTransferListener);
	}
	
	public boolean addToUploadQueue(File file, int uploadType) {
		UploadFileAndTypeEntity entity = new UploadFileAndTypeEntity();
		entity.setUploadFile(file);
		entity.setUpLoadType(uploadType);
		return addToUploadQueue(entity);
	}

	/**
	 * Every queue change locks the list itself; LinkedList.add always returns true, and the same
	 * file can be queued more than once.
	 */
	public boolean addToUploadQueue(UploadFileAndTypeEntity entity) {
		synchronized (uploadQueue) {
			return uploadQueue.add(entity);
		}
	}
	
	/**
	 * Removes only the first entry whose file path equals the given path; returns false when none
	 * matches. Each queued entry must have a non-null file.
	 */
	public boolean removeElementFromQueue(String path) {
		synchronized(uploadQueue) {
			for (UploadFileAndTypeEntity uploadFileAndTypeEntity : uploadQueue) {
				if (uploadFileAndTypeEntity.getUploadFile().getPath().equals(path))
					return uploadQueue.remove(uploadFileAndTypeEntity);
			}
		}
		return false;
	}
	
	/**
	 * LinkedList.remove(int) throws IndexOutOfBoundsException for an out-of-range position rather
	 * than returning false.
	 */
	public boolean removeElementFromQueue(int position) {
		UploadFileAndTypeEntity entity;
		synchronized(uploadQueue) {
			entity = uploadQueue.remove(position);
		}
		if(null == entity)
			return false;
		else 
			return true;
	}
	
	public boolean removeElementFromQueue(UploadFileAndTypeEntity entity) {
		if(null == entity)
			return false;
		synchronized(uploadQueue) {
			if(uploadQueue.remove(entity)) {
				return true;
			} else {
				return false;
			}
		}
		
	}
	
	/**
	 * Returns the live queue itself, so a caller that iterates it should lock on it as the methods
	 * above do.
	 */
	public List<UploadFileAndTypeEntity> getUploadQueue() {
		return uploadQueue;
	}
	
	/**
	 * Returns 0 while an upload is in progress, -1 when the queue is empty, otherwise the token
	 * from uploadFile2. The polled entry leaves the queue before its transfer starts, so a failed
	 * start does not put it back.
	 */
	public int uploadFile2FromQueue() {
		if (mpu.isUploading()) {
			return 0;
		} else {
			UploadFileAndTypeEntity entity;
			synchronized (uploadQueue) {
				entity = uploadQueue.poll();
				if (null != entity) {
					return uploadFile2(entity.getUploadFile().getPath());
				} else {
					return -1;
				}
			}
		}
	}
	
	/**
	 * Builds the transfer parameters. For device ID 42, "%08X" gives "0000002A", and a video name
	 * becomes "/PU_0000002A/Video/<date>/<name>". The date is the fourth underscore-separated
	 * field of the fixed name, so a name with fewer than four fields throws
	 * ArrayIndexOutOfBoundsException at the split.
	 */
	public int uploadFile2(String szLocalFilePathName) {
		BVCU_File_TransferParam stFileParam = new BVCU_File_TransferParam();
		stFileParam.bUpload = FileSync2.TransferType.UPLOAD;
		stFileParam.pLocalFilePathName = szLocalFilePathName;
		
		// The file name is the last "/"-separated segment of the local path.
		String[] s = szLocalFilePathName.split("/");
		String fileName = s[s.length - 1];
		
		// On this branch a .txt file is renamed from its last-modified time. The pattern uses
		// "HH", which is the 24-hour clock, and the result is then passed through the same name
		// fix as the media files.
		if (Utils.isTW()) {
			if (fileName.endsWith(".mkv") || fileName.endsWith(".aac") || fileName.endsWith(".txt") || fileName.endsWith("mp4")) {
				File file;
				String id = String.format("%08X", mpu.getServerParam().iDeviceID);
				if (fileName.endsWith(".txt")) {
					file = new File(szLocalFilePathName);
					fileName = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date(file.lastModified())) + ".txt";
				}
				fileName = Utils.getFixNameForUpload(fileName, id);
			}
			
			// Reads the fixed name's fourth "_" field as the date folder.
			String date = fileName.split("_")[3];
			String remoteFileDirectory = getRemoteFileDirectory(szLocalFilePathName);
			
			// Paths under "/temp/" count as chat uploads in isUploadAboutChat: they show no toast
			// and do not hold the uploading flag.
			if (fileName.endsWith(".txt") || fileName.endsWith(".gps")) {
				stFileParam.pRemoteFilePathName = "/temp/" + String.format("%08X", mpu.getServerParam().iDeviceID) + "/" + date + "/" + fileName;
			} else
				stFileParam.pRemoteFilePathName = remoteFileDirectory + "/" + date + "/" + fileName;
		} else {
			// The same path rules as above, except that .json replaces .txt in the renamed set and
			// in the "/temp/" set.
			if (fileName.endsWith(".mkv") || fileName.endsWith(".aac") || fileName.endsWith(".mp4") || fileName.endsWith(".json")) {
				String id = String.format("%08X", mpu.getServerParam().iDeviceID);
				fileName = Utils.getFixNameForUpload(fileName, id);
			}
			
			String date = fileName.split("_")[3];
			String remoteFileDirectory = getRemoteFileDirectory(szLocalFilePathName);
			if(fileName.endsWith(".gps") || fileName.endsWith(".json"))
				stFileParam.pRemoteFilePathName = "/temp/" +String.format("%08X", mpu.getServerParam().iDeviceID) + "/" + date + "/" + fileName;
			else
				stFileParam.pRemoteFilePathName = remoteFileDirectory + "/" + date + "/" + fileName;
		}
		
		// A positive token means the transfer started; the helper is registered so the listener
		// can find it by token. Otherwise a failure toast is posted (code 3 is
		// ToastTransferResult), and DetectQueueUploadFile moves the queue on to the next file.
		FileTransfer2Helper helper = new FileTransfer2Helper(context, stFileParam);
		int token = helper.startTransfer();
		if(token > 0)
			FileSync2.getInstance().addFileTransfer2Helper(helper);
		else {
			Log.e("FileSync", "startTransfer upload failed");
			FileTransferResult result = new FileTransferResult();
			result.setName(szLocalFilePathName);
			result.setUploadStatus(-1);
			Utils.sendMessage(handler, 3, result);
			Utils.sendMessage(handler, DetectQueueUploadFile);
		}
		return token;
	}
	
	public Handler getHandler() {
		return handler;
	}
	
	/**
	 * The first query runs after 2000 ms and then every 3000 ms. The task only posts a message, so
	 * the database work runs on the handler's thread.
	 */
	public void startTimer() {
		if (timer == null) {
			timer = new Timer();
			timer.schedule(new TimerTask() {
				@Override
				public void run() {
					handler.sendEmptyMessage(QueryFileToUpload);
				}
			}, 2000, 3000);
		}
	}
	
	/**
	 * 停止定时查询待上传的文件
	 */
	private void stopTimer() {
		// Dropping pending query messages keeps a message already queued from running after the
		// timer stops.
		handler.removeMessages(QueryFileToUpload);
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}
	
	private final int QueryFileToUpload = 1;
	
	private final int ToastTransferResult = 3;
	private final int OperateUIModule = 4;
	private final int DetectQueueUploadFile = 5;
	
	/**
	 * The no-argument Handler binds to the looper of the thread that constructs this object, so
	 * that thread needs a looper.
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {

			case QueryFileToUpload: {
				// allInfos is replaced on each query; an empty result stops the timer.
				allInfos = new ArrayList<BVDB_StorageFileInfo>();
				dbTools = new StorageFileDBTools(helper);
				dbTools.queryWaitingUploadStoargeFilePath(allInfos, 0, "");
				dbTools.close();

				if (0 == allInfos.size()) {
					stopTimer();
					return;
				}

				// Without network or a successful login, the timer keeps running and the query
				// repeats 3 seconds later.
				if (NetworkTools.isNetworkAvailable(context)&&LoginActivity.tyLoginSuccess) {
					ArrayList<UploadFileAndTypeEntity> fils = new ArrayList<UploadFileAndTypeEntity>();
					UploadFileAndTypeEntity entity;
					for (BVDB_StorageFileInfo info : allInfos) {
						// The local file is rebuilt as the stored directory plus "/" plus the
						// stored name.
						File file = new File(info.szFilePath+"/"+info.szFileName);
						entity = new UploadFileAndTypeEntity();
						entity.setUpLoadType(info.iFileType);
						entity.setUploadFile(file);
						fils.add(entity);
					}
					// The timer stops once the files are handed over, and the upload listener
					// takes over from there.
					upLoadFileNRU(fils);
					stopTimer();
				}
			}
				break;
			case ToastTransferResult: {
				FileTransferResult result = (FileTransferResult) msg.obj;
				if (null == result)
					return;
				boolean isMiniScreen = false;
				// A fixed list of device models gets horizontal toasts.
				if(Build.MODEL.equals("4G_camera")
						||Build.MODEL.equals("T6A")
						||Build.MODEL.equals("vanzo6752_lwt_kk")
						||Build.MODEL.equals("len6737t_36_n")
						||Build.MODEL.equals("ZW05")
						 )isMiniScreen=true;	
				// Status 2 shows the success text and -1 the failure text; any other status shows
				// nothing.
				if (result.getUploadStatus() == 2) {
					if(isMiniScreen)
						OrientationToast.makeTextForHorizontal(context, result.getName() + context.getString(R.string.UpSuccess), Toast.LENGTH_SHORT)
													   .show();
					else
					OrientationToast.makeText(context, result.getName() + context.getString(R.string.UpSuccess), Toast.LENGTH_SHORT)
									.show();
					// Names containing "IMP" are also sent to the preview activity with code 302;
					// that activity must exist here.
					if(result.getName().contains("IMP")){
						Utils.sendMessage(mpu.getPreviewActivity().handler, 302, result.getName());
					}
				} else if(result.getUploadStatus() == -1){
					if(isMiniScreen)
						OrientationToast.makeTextForHorizontal(context, result.getName() + context.getString(R.string.UpFail), Toast.LENGTH_SHORT)
								.show();
					else
					OrientationToast.makeText(context, result.getName() + context.getString(R.string.UpFail), Toast.LENGTH_SHORT)
									.show();
				}
			}
				break;

			case OperateUIModule: {
				// Clearing the reference after dismissing keeps a later message from dismissing
				// the same dialog twice.
				if (mpu.getFileSyncActivity() != null && mpu.getFileSyncActivity().getWaitDialog() != null) {
						mpu.getFileSyncActivity().getWaitDialog()
							   .dismiss();
						mpu.getFileSyncActivity().setWaitDialog(null);
				}
			}
				break;
			case DetectQueueUploadFile: {
				// Does nothing while an upload is running; otherwise it starts the queue's head,
				// if there is one.
				uploadFile2FromQueue();
			}
				break;
			case ResetUploadStatus:{
				mpu.setUploading(false);
				if(mpu.getFileSyncActivity()!=null)
				Utils.sendMessage(mpu.getFileSyncActivity().getHandler(),2); 
				else{
					ArrayList<BVDB_StorageFileInfo> upInfo=new ArrayList<BVDB_StorageFileInfo>();
					dbTools=new StorageFileDBTools(helper);
					dbTools.queryWaitingUploadStoargeFilePath(upInfo, 0, "");
					for(BVDB_StorageFileInfo upInfos:upInfo){
						if(upInfos.iUpLoadStatus==1){
							dbTools.updateUploadStatus(upInfos.szFileName, -1);
						}
					}
					dbTools.close();
				}
			}
				break;
			default:
				break;
			}
		
		}
		
	};
	
	/**
	 * Carries a file name and status for the toast: 2 for success, -1 for failure, 0 when unset.
	 */
	private class FileTransferResult {

		private String filename;
		private int uploadStatus;

		public String getName() {
			return filename;
		}

		public void setName(String fileName) {
			this.filename = fileName;
		}

		public int getUploadStatus() {
			return uploadStatus;
		}

		public void setUploadStatus(int uploadStatus) {
			this.uploadStatus = uploadStatus;
		}

	}
	
	/**
	 * Receives batches of transfer events and sorts each one by whether a helper exists for its
	 * token and by the session handle.
	 */
	private FileTransfer2Listener mTransferListener = new FileTransfer2Listener() {

		@Override
		public Filter getFilter() {
			// Limits delivered events to uploads.
			Filter filter = new Filter();
			filter.setTransferType(FileSync2.TransferType.UPLOAD);
			return filter;
		}

		@Override
		public void onTransferInfo(BVCU_File_TransferInfos[] infos) {
			if (infos == null || infos.length == 0) {
				return;
			}
			Log.d("FileSync", "infos.length " + infos.length);
			// One database tool serves the whole batch and is closed after the loop.
			dbTools = new StorageFileDBTools(helper);
			FileSync.OnFileUploadHandler onFileUploadHandler = null;
			if(mpu.getFileSyncActivity()!=null)
			 onFileUploadHandler = mpu.getFileSyncActivity().onFileUploadHandler;
			
			boolean isUploading = false;
			for (BVCU_File_TransferInfos i : infos) {
				// A null helper means the token belongs to no helper registered through
				// uploadFile2.
				FileTransfer2Helper fileHelper = FileSync2.getInstance().findFileHelperByToken(i.token);
				if (fileHelper == null) {
					FileTransferResult result = new FileTransferResult();
					int percent = -1;
					// For an unknown token, a successful close marks success with percent 101,
					// above any real percentage, to signal completion.
					if (i.event == BVCU_EVENT_DIALOG.BVCU_EVENT_DIALOG_CLOSE && i.result >= BVCU_Result.BVCU_RESULT_S_OK) {
						result.setUploadStatus(2);
						percent = 101;
						// With sync-delete on, only the listed media and GPS suffixes are deleted;
						// their database record goes only after a successful delete.
						if (mpu.getPreviewEntity().isSyncFileDelete()) {
							String path = i.info.stParam.pLocalFilePathName;
							if (path != null && (path.endsWith(".aac") || path.endsWith(".mp4") || path.endsWith(".mkv") || 
									path.endsWith(".jpg") || path.endsWith(".gps"))) {
								if (Utils.deleteFile(path)) {
									Utils.updateGallery(context, path);
									// 从数据库中删除该文件的记录
									String[] s = i.info.stParam.pLocalFilePathName.split("/");
									String fileName = s[s.length - 1];
									dbTools.deleteByFileName(fileName);
								}
							}
						}
						// The database status write, queue removal and progress report for unknown
						// tokens happen only on this one device model, next to its LED calls;
						// other models record nothing here.
						if (Build.MODEL.equals("msm8953 for arm64")) {
							 if(!"VM750".equals(""))
							   {
								   com.mivibex.control.HyteraLedControl.stopBlueLed(context);
			                       com.mivibex.control.HyteraLedControl.stopBlueFlash(context);
								   com.mivibex.control.HyteraLedControl.startBlueLed(context);
							  }
							String[] s = i.info.stParam.pLocalFilePathName.split("/");
							String fileName = s[s.length - 1];
							result.setName(fileName);
							dbTools.updateUploadStatus(result.getName(), result.getUploadStatus());
							removeElementFromQueue(i.info.stParam.pLocalFilePathName);
							int type = getFileTypeBySuffix(fileName);
							if(onFileUploadHandler!=null)
								onFileUploadHandler.onUploadProgress(type, fileName, percent);
						} 
					} else if (i.result < BVCU_Result.BVCU_RESULT_S_OK) {
						//上传失败的通知
						if (Build.MODEL.equals("msm8953 for arm64")) {
						    result.setUploadStatus(-1);
						    percent = -1;
						    String[] s = i.info.stParam.pLocalFilePathName.split("/");
						    String fileName = s[s.length - 1];
						    result.setName(fileName);
						    dbTools.updateUploadStatus(result.getName(), result.getUploadStatus());
						    if(!"VM750".equals(""))
							  {
								  com.mivibex.control.HyteraLedControl.stopBlueLed(context);
			                      com.mivibex.control.HyteraLedControl.stopBlueFlash(context);
							  }
						    int type = getFileTypeBySuffix(fileName);
						    if(onFileUploadHandler!=null)
								onFileUploadHandler.onUploadProgress(type, fileName, percent);
					    }
						
					 } else if (i.event == BVCU_EVENT_DIALOG.BVCU_EVENT_DIALOG_OPEN && i.result >= BVCU_Result.BVCU_RESULT_S_OK) {
						 if (Build.MODEL.equals("msm8953 for arm64")) {
							 if(!"VM750".equals(""))
							  {
								  com.mivibex.control.HyteraLedControl.stopBlueLed(context);
			                      com.mivibex.control.HyteraLedControl.stopBlueFlash(context);
			                      com.mivibex.control.HyteraLedControl.startBlueFlash(context);
							  }
			          }
					}
					// Unknown-token events never reach the session handling below.
					continue;
				}

				Log.d("FileSync", "i.info.stParam.hSession=" + i.info.stParam.hSession);
				// A negative session handle marks an opened or closed dialog; otherwise the event
				// is a progress update.
				if (i.info.stParam.hSession < 0) {
					FileTransferResult result = new FileTransferResult();
					
					int percent = -1;
					if (i.event == BVCU_EVENT_DIALOG.BVCU_EVENT_DIALOG_CLOSE && i.result >= BVCU_Result.BVCU_RESULT_S_OK) {
						//上传完成的通知
						percent = 101;
						result.setUploadStatus(2);
					} else {
						// A successful event that is not a close only sets the uploading flag when
						// it is an open with exactly S_OK and a non-chat path; the continue skips
						// writing any status.
						if (i.result >= BVCU_Result.BVCU_RESULT_S_OK) {
							Log.i("FileSync", "event " + i.event + ", result " + i.result);
							if (i.event == BVCU_EVENT_DIALOG.BVCU_EVENT_DIALOG_OPEN && 
									i.result == BVCU_Result.BVCU_RESULT_S_OK) {
								//添加新的上传事件的通知
								if (!isUploadAboutChat(fileHelper.getFile().getParam().pRemoteFilePathName)) {
									isUploading = true;
								}
								 if (Build.MODEL.equals("msm8953 for arm64")) {
									 if(!"VM750".equals(""))
									  {
										  com.mivibex.control.HyteraLedControl.stopBlueLed(context);
									      com.mivibex.control.HyteraLedControl.stopBlueFlash(context);
									      com.mivibex.control.HyteraLedControl.startBlueFlash(context);
										  
									   }
						           }
							}
							continue;
						} else {
							//上传失败的通知
							result.setUploadStatus(-1);
							percent = -1;
							 if (Build.MODEL.equals("msm8953 for arm64")) {
								 if(!"VM750".equals("")){
									  com.mivibex.control.HyteraLedControl.stopBlueLed(context);
				                      com.mivibex.control.HyteraLedControl.stopBlueFlash(context);
							           }
					           }
						}
					}
					// The status write uses the helper's local file name, so 2 or -1 is stored
					// under that name.
					String[] s = fileHelper.getFile().getParam().pLocalFilePathName.split("/");
					String fileName = s[s.length - 1];
					result.setName(fileName);
					
					dbTools.updateUploadStatus(result.getName(), result.getUploadStatus());
					
					// Non-chat uploads get a toast, and with sync-delete on, .aac, .mp4, .mkv and
					// .jpg files are removed along with their database rows; .gps files are not
					// removed here.
					if (!isUploadAboutChat(fileHelper.getFile().getParam().pRemoteFilePathName)) {
					
						Utils.sendMessage(handler, ToastTransferResult, result);
						if (mpu.getPreviewEntity().isSyncFileDelete()) {
							String path = fileHelper.getFile().getParam().pLocalFilePathName;
							if (path != null&&(path.endsWith(".aac") || path.endsWith(".mp4") || path.endsWith(".mkv")||path.endsWith(".jpg"))) {
								
								if (Utils.deleteFile(path)) {
									MPULog.Info(context, getClass(), MPULog.MessageType.ACTION, "上传成功，删除文件：" + fileName);
									dbTools.deleteByFileName(fileName);
									 if (Build.MODEL.equals("msm8953 for arm64")) {
											Utils.updateGallery(context, path);
									   }
								}
							}
						}
						if (Build.MODEL.equals("msm8953 for arm64")) {
						    if(!"VM750".equals(""))
						      {
						    	  com.mivibex.control.HyteraLedControl.stopBlueLed(context);
			                      com.mivibex.control.HyteraLedControl.stopBlueFlash(context);
							      com.mivibex.control.HyteraLedControl.startBlueLed(context);
						      }
				           }
					} else {
						// Chat uploads get no toast; only .gps and .json files are deleted, and
						// their database row goes after a successful delete.
						if (mpu.getPreviewEntity().isSyncFileDelete()) {
							String path = fileHelper.getFile().getParam().pLocalFilePathName;
							if (path != null) {
								if (path.endsWith(".gps")||path.endsWith(".json"))
									if (Utils.deleteFile(path)) {
										MPULog.Info(context, getClass(), MPULog.MessageType.ACTION, "上传成功，删除文件：" + fileName);
										dbTools.deleteByFileName(fileName);
										 if (Build.MODEL.equals("msm8953 for arm64")) {
												Utils.updateGallery(context, path);
										   }
									}
								 if (Build.MODEL.equals("msm8953 for arm64")) {
								    if(!"VM750".equals(""))
								      {
								    	  com.mivibex.control.HyteraLedControl.stopBlueLed(context);
			                              com.mivibex.control.HyteraLedControl.stopBlueFlash(context);
								          com.mivibex.control.HyteraLedControl.startBlueLed(context);
							          }
					            }
							}
						
						}
					}
					// Reports 101 on success and -1 on failure to the sync screen's upload
					// handler, if the screen exists.
					int type = getFileTypeBySuffix(fileName);
					if(onFileUploadHandler!=null)
							onFileUploadHandler.onUploadProgress(type, fileName, percent);
				} else {
					// Any progress event on a non-chat path keeps the uploading flag set.
					if (!isUploadAboutChat(i.info.stParam.pRemoteFilePathName)) {
						isUploading = true;
					}
					// For example, 512 of 2048 bytes gives 25. With zero total bytes, float
					// division yields Infinity or NaN, which the int cast turns into
					// Integer.MAX_VALUE or 0.
					int percent = (int) ((i.info.iTransferBytes * 100.0f) / (float)i.info.iTotalBytes);
					Log.d("FileSync", "---percent " + percent + ", token " + i.token);
					String[] s = i.info.stParam.pLocalFilePathName.split("/");
					String fileName = s[s.length - 1];
					int type = getFileTypeBySuffix(fileName);
					if(onFileUploadHandler!=null)
							onFileUploadHandler.onUploadProgress(type, fileName, percent);
				}
			}
			dbTools.close();
			// The flag comes from this batch alone: a batch with only chat or finished events
			// clears it, and the wait dialog closes and the next queued file starts.
			mpu.setUploading(isUploading);
			if (!mpu.isUploading()) {
				//恢复其它模块界面
				Utils.sendMessage(handler, OperateUIModule);
				Utils.sendMessage(handler, DetectQueueUploadFile);
			}
			
		}
	};
	
	/**
	 * Case-insensitive prefix test; the "/temp/" paths built in uploadFile2 are the ones that
	 * match.
	 */
	private boolean isUploadAboutChat(String remoteFileName) {
		return remoteFileName.toLowerCase().startsWith("/temp/");
	}
	
	/**
	 * Queues every file. With protocol 1, only the head starts here and the rest follow one by one
	 * through DetectQueueUploadFile. Otherwise an FTP process requests FTP info; when it succeeds,
	 * FileSync uploads from the same queue and the process is removed whether or not that throws.
	 */
	private void upLoadFileNRU(List<UploadFileAndTypeEntity> upFils) {
		for (UploadFileAndTypeEntity ufl : upFils) {
			addToUploadQueue(ufl);
		}
		if(mpu.getPreviewEntity().getTransferProtocol()==1){
			uploadFile2FromQueue();
		}else{
			if (!mpu.isUploading()) {
				process = new FtpProcess(context);
				process.setOnFtpProcessSuccess(new FtpProcess.OnFtpProcessSuccess() {

					@Override
					public void onFtpProcessSuccess(BVPU_FtpInfo ftpInfo) {
						FileSync fileSync = new FileSync(context, ftpInfo);
						if (mpu.getFileSyncActivity() != null) {
							fileSync.setOnFileUploadHandler(mpu.getFileSyncActivity().onFileUploadHandler);
						}
						try {
							fileSync.upFileToNRUFromQueue();
							mpu.getmConnection().getProcessManager().removeProcess(process);
						} catch (Exception e) {
							Log.e("FileSync", "upFileToNRUFromQueue failed", e);
							mpu.getmConnection().getProcessManager().removeProcess(process);
						}
					}
				});
				// The process must be registered before getFtpInfo is requested, so the success
				// callback can be dispatched to it.
				mpu.getmConnection().getProcessManager().addProcess(process);
				mpu.getmConnection().getFtpInfo();
			}
		}
	}
	
	/**
	 * 用于存放待上传的文件，FIFO
	 */
	private volatile LinkedList<UploadFileAndTypeEntity> uploadQueue = new LinkedList<>();
	
	/**
	 * Non-null only between startTimer and stopTimer; startTimer does nothing while it is set.
	 */
	private Timer timer;
	private ArrayList<BVDB_StorageFileInfo> allInfos;
	private FtpProcess process;
	
	/**
	 * Shared by the handler and the listener; each use creates a fresh instance and closes it
	 * afterwards.
	 */
	private StorageFileDBTools dbTools;
	private MPUDBHelper helper;
	private Context context;
	private MPUApplication mpu;
	
	/**
	 * Returns a distinct code per suffix (1, 2, 4, 8, 0x10, 0x20, 0x100) matching what the
	 * progress handler receives, or -1 for anything else.
	 */
	private int getFileTypeBySuffix(String fileName) {
		if(fileName.endsWith(".mkv")||fileName.endsWith("mp4"))
			return 1;
		else if(fileName.endsWith(".jpg"))
			return 2;
		else if(fileName.endsWith(".gps"))
			return 4;
		else if(fileName.endsWith(".aac"))
			return 8;
		else if(fileName.endsWith(".bin"))
			return 0x100;
		else if(fileName.endsWith(".txt"))
			return 0x10;
		else if(fileName.endsWith(".json"))
			return 0x20;
		else 
			return -1;
	}
	
	/**
	 * Builds "/PU_" plus the eight-digit hex device ID and a folder name. For ID 255 and a path
	 * under the photo folder, this gives "/PU_000000FF/Photo". A null path returns just the prefix
	 * ending in "/".
	 */
	private String getRemoteFileDirectory (String szLocalFilePathName) {
		StringBuilder sb = new StringBuilder("/");
		sb.append("PU_");
		sb.append(String.format("%08X", mpu.getServerParam().iDeviceID));
		sb.append("/");
		if (szLocalFilePathName == null) {
			return sb.toString();
		} else {
			// The first matching test wins, so .json always maps to "temp", even inside another
			// folder. A path that matches none of these keeps only the prefix.
			if (szLocalFilePathName.endsWith(".json")) {
				sb.append("temp");
			} else if (szLocalFilePathName.contains(MPUPath.MPU_PATH_PHOTO)) {
				sb.append("Photo");
			} else if (szLocalFilePathName.contains(MPUPath.MPU_PATH_FACE_ALL)) {
				sb.append("Face");
			} else if (szLocalFilePathName.contains(MPUPath.MPU_PATH_VIDEO)) {
				sb.append("Video");
			} else if (szLocalFilePathName.contains(MPUPath.MPU_PATH_AUDIO)) {
				sb.append("Audio");
			} else if (szLocalFilePathName.contains(MPUPath.MPU_PATH_LOG)) {
				sb.append("Log");
			} else if (szLocalFilePathName.contains(MPUPath.MPU_PATH_GPS)) {
				sb.append("Gps");
			}
			return sb.toString();
		}
	}
	
}
