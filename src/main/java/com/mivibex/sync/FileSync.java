/*
 * Uploads local files to an FTP server and downloads files from it through one shared Ftp4J
 * session, reporting results to registered handlers and the UI. Every transfer begins with
 * ConnectNRU, which logs in and enters the per-device folder, PU_ plus the eight-digit hex device
 * ID. Each upload or download then runs as an AsyncTask on a one-thread pool, moves through server
 * directories from that folder, and logs out at the end. Upload lists come from the caller or,
 * when none is given, from the FileSyncUtils queue. mTaskToken and mTaskType, set by the
 * token-taking entry points, decide which result callback fires and whether uploads go to the temp
 * folder.
 */
package com.mivibex.sync;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.mivibex.adapter.BVPU_FtpInfo;
import com.mivibex.common.MPUPath;
import com.mivibex.common.OrientationToast;
import com.mivibex.common.Utils;
import com.mivibex.ftp4j.Ftp4J;
import com.mivibex.ftp4j.TransferListener;
import com.mivibex.mpu.LoginActivity;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.sqlite.MPUDBHelper;
import com.mivibex.sqlite.StorageFileDBTools;

import it.sauronsoftware.ftp4j.FTPException;
import it.sauronsoftware.ftp4j.FTPIllegalReplyException;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class FileSync {
	private String TAG = "FileSync";
	private Ftp4J mFtp4j = new Ftp4J();
	private boolean mConnect = false;
	private BVPU_FtpInfo bvpu_FtpInfo;
	private MPUApplication mpu;
	private int deviceId;
	private String deviceString;

	/**
	 * -1 means no caller-supplied task. A token set by upSingleFileToNRU(String, int) or
	 * downloadSingleFileFromNRU stays on the instance for every later transfer and is passed back
	 * in each callback.
	 */
	private int mTaskToken = -1;
    /**
     * Stays -1 until a token-taking entry point runs; ConnectNRU reads it to choose which failure
     * callback to fire.
     */
    private int mTaskType = -1;

    private final int TASK_TYPE_DOWNLOAD = 0;
    private final int TASK_TYPE_UPLOAD = 1;

	/**
	 * The codes passed are 200 for success and 400 for failure; the path and FTP ID arguments are
	 * null when the connection itself fails.
	 */
	public interface OnNRUResultHandler {
		void onDownloadResult(int taskToken, int result, String path);
		void onUploadResult(int taskToken, int result, String str, String strLoginID);
		void onUploadProgress(int taskToken, int percent);
	}

	/**
	 * percent runs from 0 to 100 during a transfer; once the file ends, 101 signals success and -1
	 * signals failure.
	 */
	public interface OnFileUploadHandler {
		void onUploadProgress(int uploadType,String fileName, int percent);
	}

	private OnNRUResultHandler mOnResultHandler = null;
	private OnFileUploadHandler mOnFileUploadHandler = null;
	private MPUDBHelper helper;
	private StorageFileDBTools dbTools;
	private Context context;
	private final String directoryRoot = "PU_";

	public void setOnResultHandler(OnNRUResultHandler handler) {
		mOnResultHandler = handler;
	}

	public void setOnFileUploadHandler(OnFileUploadHandler handler) {
		mOnFileUploadHandler = handler;
	}

	public FileSync() {
	}
	public FileSync(Context context, BVPU_FtpInfo bvpu_FtpInfo) {
		mpu = (MPUApplication) context.getApplicationContext();
		this.bvpu_FtpInfo = bvpu_FtpInfo;
		this.context = context;
		helper = new MPUDBHelper(context);
		dbTools = new StorageFileDBTools(helper);
	}

	/**
	 * Tries connect, login and entry into the device folder up to three times, stopping at the
	 * first full success. Only the third failure notifies the handler, with 400 through the
	 * callback that matches mTaskType; while mTaskType is still -1, nothing is reported. Example:
	 * device ID 26 gives folder PU_0000001A.
	 */
	public boolean ConnectNRU() {
		mConnect = false;
		deviceId = mpu.getServerParam().iDeviceID;
		deviceString = String.format("%08X", deviceId);
		for (int i = 0; i < 3; ++i) {
			try {
				mFtp4j.connect(bvpu_FtpInfo.szAddr, bvpu_FtpInfo.iPort);
				mFtp4j.login(bvpu_FtpInfo.szUserName, bvpu_FtpInfo.szPassword);
				try {
					// Creating a folder that already exists fails; that failure is ignored, and
					// the changeDirectory below decides whether the attempt counts.
					mFtp4j.createDirectory(directoryRoot
							+ String.format("%08X", deviceId));
				} catch (Exception ex) {

				}
				mFtp4j.changeDirectory(directoryRoot
						+ String.format("%08X", deviceId));
				mConnect = true;
			} catch (Exception e) {
				Log.e(TAG, "连接失败---->" + e.toString());
				if (mOnResultHandler != null && i == 2) {
					if (this.mTaskType == TASK_TYPE_DOWNLOAD) {
						mOnResultHandler.onDownloadResult(mTaskToken, 400, null);
					} else if (this.mTaskType == TASK_TYPE_UPLOAD) {
						// 上传失败时展现一个无效的FTPID
						mOnResultHandler.onUploadResult(mTaskToken, 400, null, null);
					}
				}
			}
			if (mConnect) {
				break;
			}
		}
		return mConnect;
	}

	/**
	 * Picks the category folder by comparing the file's local parent directory exactly against the
	 * MPUPath constants, and falls back to DICM for any other path. It then creates and enters
	 * that folder under the current directory. A failed change is only logged, so the caller
	 * carries on in whatever directory the session is in.
	 */
	private void EnterFileDirectory(String path) {
		Log.i(TAG, "上传文件的路径---->" + path);
		String folderName = null;
		if (path.equals(MPUPath.MPU_PATH_PHOTO)) {
			folderName = "Photo";
		}
		if (path.equals(MPUPath.MPU_PATH_FACE_ALL)) {
			folderName = "Face";
		}
		if (path.equals(MPUPath.MPU_PATH_VIDEO)) {
			folderName = "Video";
		}
		if (path.equals(MPUPath.MPU_PATH_AUDIO)) {
			folderName = "Audio";
		}
		if (path.equals(MPUPath.MPU_PATH_LOG)) {
			folderName = "Log";
		}
		if (path.equals(MPUPath.MPU_PATH_GPS)) {
			folderName = "GPS";
		}
		if (folderName == null) {
			folderName = "DICM";
		}
		try {
			mFtp4j.createDirectory(folderName);
		} catch (Exception e) {}
		try {
			mFtp4j.changeDirectory(folderName);
		} catch (Exception e) {
			Log.e(TAG, "进入路径失败---->" + e.toString());
		}
	}

	/**
	 * Wraps each file in an entity without setting an upload type. A null list starts nothing,
	 * while an empty list starts a task that falls back to the upload queue.
	 */
	public void upListFileToNRU(List<File> upfiles) {
		if (null == upfiles) {
			// 未设置upfiles时不进行上传
			return;
		}

		List<UploadFileAndTypeEntity> uploadList = new ArrayList<UploadFileAndTypeEntity>();
		Iterator<File> it = upfiles.iterator();
		while (it.hasNext()) {
			File file = it.next();
			UploadFileAndTypeEntity entity = new UploadFileAndTypeEntity();
			entity.setUploadFile(file);
			uploadList.add(entity);
		}
		upListFileToNRUForUploadFileAndTypeEntity(uploadList);
	}

	/**
	 * Same as above, but stamps every entity with upLoadType, which later decides the remote
	 * folder layout and the file-name handling in SyncFileNRU.
	 */
	public void upListFileToNRU(List<File> upfiles, int upLoadType) {
		if (null == upfiles) {
			// 未设置upfiles时不进行上传
			return;
		}

		List<UploadFileAndTypeEntity> uploadList = new ArrayList<UploadFileAndTypeEntity>();
		Iterator<File> it = upfiles.iterator();
		while (it.hasNext()) {
			File file = it.next();
			UploadFileAndTypeEntity entity = new UploadFileAndTypeEntity();
			entity.setUploadFile(file);
			entity.setUpLoadType(upLoadType);
			uploadList.add(entity);
		}
		upListFileToNRUForUploadFileAndTypeEntity(uploadList);	
	}

	/**
	 * A null list leaves upFiles unset, so the task reads the FileSyncUtils queue instead. Each
	 * call builds its own one-thread pool, and shutdown right after submitting lets the task
	 * finish before the pool thread ends. Errors from submitting are only logged.
	 */
	public void upListFileToNRUForUploadFileAndTypeEntity(List<UploadFileAndTypeEntity> upfiles){
		SyncFileNRU fileSyncNRU = new SyncFileNRU();
		if (null != upfiles) {
			// upfiles不为空时进行上传
			fileSyncNRU.setUpFiles(upfiles);
		}
		try {
			ExecutorService serverExs = Executors.newFixedThreadPool(1); // 定长线程池
			fileSyncNRU.executeOnExecutor(serverExs, (Void) null); // 自定义线程池
			serverExs.shutdown();
		} catch (Exception ex) {
			Log.e(TAG, "executeOnExecutor---->" + ex.getMessage());
		}
	}

	public void upSingleFileToNRU(String fileName) {
		List<File> list = new ArrayList<File>();
		File file = new File(fileName);
		list.add(file);
		upListFileToNRU(list);
	}

	public void upSingleFileToNRU(String fileName, int upType, String id) {
		List<File> list = new ArrayList<File>();
		File file = new File(fileName);
		list.add(file);
		upListFileToNRU(list, upType);
	}

	/**
	 * Sets the token and upload type before starting. As a result the file goes to the temp
	 * folder, no toast is shown, and the result comes back with this token.
	 */
	public void upSingleFileToNRU(String fileName, int taskToken) {
		this.mTaskToken = taskToken;
        this.mTaskType = TASK_TYPE_UPLOAD;

		List<File> list = new ArrayList<File>();
		File file = new File(fileName);
		list.add(file);
		upListFileToNRU(list);
	}

	public void upFileToNRUFromQueue() {
		upListFileToNRUForUploadFileAndTypeEntity(null);
	}
	
	/**
	 * The result arrives through onDownloadResult with taskToken. remoteFileName is expected to
	 * start with a slash, because index 0 of its split is skipped.
	 */
	public void downloadSingleFileFromNRU(String remoteFileName,
			String localPath, int taskToken) {
		this.mTaskToken = taskToken;
        this.mTaskType = TASK_TYPE_DOWNLOAD;

		DownloadFileFromNRU downloadFileFromNRU = new DownloadFileFromNRU(
				remoteFileName, localPath);
		try {
			ExecutorService serverExs = Executors.newFixedThreadPool(1); // 定长线程池
			downloadFileFromNRU.executeOnExecutor(serverExs, (Void) null); // 自定义线程池
			serverExs.shutdown();
		} catch (Exception ex) {
			Log.e(TAG, "executeOnExecutor---->" + ex.getMessage());
		}
	}

	private class DownloadFileFromNRU extends AsyncTask<Void, Integer, Void> {
		private String mNRUPath;
		private String mLocalPath;
		private String mRemoteFileName;

		/**
		 * The remote file name is the last slash-separated segment, so /temp/day/a.jpg gives
		 * a.jpg; the local copy uses the same name.
		 */
		public DownloadFileFromNRU(String nruPath, String localPath) {
			this.mLocalPath = localPath;
			this.mNRUPath = nruPath;
			String[] str = mNRUPath.split("/");
			mRemoteFileName = str[str.length - 1];
		}

		@Override
		protected Void doInBackground(Void... params) {
			// A failed connection publishes nothing, so the only report is the 400 that ConnectNRU
			// sends after its third attempt.
			ConnectNRU();
			if (mNRUPath != null && mConnect) {
				try {
					// Climbs from the device folder one level, then enters each middle segment.
					// For /temp/day/a.jpg the split is "", temp, day, a.jpg, so it enters temp and
					// then day.
					mFtp4j.changeDirectoryUp();
					String[] str = mNRUPath.split("/");
					for (int i = 1; i < str.length - 1; i++) {
						mFtp4j.changeDirectory(str[i]);
					}
					File pathFile = new File(mLocalPath);
					if (!pathFile.exists()) {
						pathFile.mkdirs();
					}
					// The completion flag is published unchanged; onProgressUpdate maps 0 to 200
					// and any other value to 400.
					mFtp4j.download(mRemoteFileName, new File(mLocalPath + "/"
							+ mRemoteFileName), new TransferListener() {
						@Override
						public void started() {
							Log.d(TAG, "started");
						}

						@Override
						public void transferred(int length) {
						}

						@Override
						public void completed(int flag) {
							Log.d(TAG, "download completed " + flag);
							publishProgress(flag);
						}
					});

				} catch (Exception e) {
					Log.e(TAG, "download error---->" + e.toString());
					// 1 sends onProgressUpdate into its failure branch.
					publishProgress(1);
				}
			}
			// Logout runs whether or not a transfer happened. Its failures are only printed, and
			// the shared connection flag is cleared either way.
			try {
				mFtp4j.logout();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (FTPIllegalReplyException e) {
				e.printStackTrace();
			} catch (FTPException e) {
				e.printStackTrace();
			}
			mConnect = false;
			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			// Runs on the UI thread, so onDownloadResult is called there; the path passed is the
			// local target even when the download failed.
			int errCode = 0;
			if (values[0] == 0) {
				Log.d(TAG, "success");
				errCode = 200;
			} else {
				Log.d(TAG, "failed");
				errCode = 400;
			}
			if (mOnResultHandler != null) {
				mOnResultHandler.onDownloadResult(mTaskToken, errCode, mLocalPath + "/" + mRemoteFileName);
			}
			super.onProgressUpdate(values);
		}
	}

	/**
	 * Uploads each existing file of its list in turn over the shared session. It publishes one
	 * progress value per finished or failed file, so onProgressUpdate can report that file on the
	 * UI thread.
	 */
	public class SyncFileNRU extends AsyncTask<Void, Integer, Void> {
		/**
		 * Counts the files actually attempted; it starts at -1 so the first existing file gets
		 * index 0, and missing files do not advance it.
		 */
		private int fileIndex = -1;
		private List<UploadFileAndTypeEntity> upFiles;
		private long fileLengthSum;
		private File tmpFile;
		/**
		 * Holds files whose outcome has been published, in completion order; onProgressUpdate
		 * polls one file per published value.
		 */
		private final ConcurrentLinkedQueue<File> doneFiles = new ConcurrentLinkedQueue<File>();
		private int percent;
		private boolean uploading = true;
		/**
		 * Overwritten from each entity before its upload; read by the progress listener and by
		 * onProgressUpdate.
		 */
		private int uploadType = 2;
		private boolean isQueue = false;
		private String mNRUPath;

		public void setUpFiles(List<UploadFileAndTypeEntity> upfiles) {
			this.upFiles = upfiles;
		}

		public List<UploadFileAndTypeEntity> getUpFiles() {
			return upFiles;
		}

		/**
		 * Prefers the list given to setUpFiles. When that list is null or empty, it switches to
		 * queue mode and returns the FileSyncUtils queue, whose entries are then removed as they
		 * are processed.
		 */
		private List<UploadFileAndTypeEntity> dequeueFiles()
		{
			if (null != upFiles && upFiles.size() > 0) {
				isQueue = false;
				return upFiles;
			}
			isQueue = true;
			return FileSyncUtils.getFileSyncUtilsInstance(context)
					.getUploadQueue();
		}
		
		@Override
		protected Void doInBackground(Void... params) {
			ConnectNRU();
			List<UploadFileAndTypeEntity> upFiles = dequeueFiles();

			if (null != upFiles && upFiles.size() > 0 && mConnect) {
				// 先用当天日期作为目录名，之后沿用上一个文件的目录名
				String folderName = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(
						System.currentTimeMillis()));
				// Lowercase hex without padding, unlike deviceString; used only to build fixName.
				String DeviceIdStr = Integer.toHexString(mpu
						.getServerParam().iDeviceID);
				// 上传的文件逐个处理
				int i = 0;
				while (i < upFiles.size()) {
					UploadFileAndTypeEntity uploadFileAndTypeEntity = upFiles
							.get(i);
					Log.e("FileSync","upFiles size "+ upFiles.size());
					Log.e("FileSync","name "+ upFiles.get(i).getUploadFile().getName());
					boolean bRemove = false;
					if (isQueue) {
						bRemove = FileSyncUtils.getFileSyncUtilsInstance(context)
								.removeElementFromQueue(i);
					}
					final File file = uploadFileAndTypeEntity
							.getUploadFile();

					if (!file.exists()) {
						// 该文件不存在，直接跳过
						if (!bRemove) {
							i++;
						}
						continue;
					}

					uploadType = uploadFileAndTypeEntity.getUpLoadType();
					fileIndex += 1;
					boolean inTemp = false;

					try {
						EnterFileDirectory(file.getParent());
						String fixName = "";
						// Task-driven uploads and types 16, 4 and 32 go to temp/folderName instead
						// of the category folder; the two climbs undo the category and device
						// levels entered by EnterFileDirectory. folderName here is today's date,
						// or the field taken from the last non-temp file.
						if (mTaskToken != -1 || uploadType == 16
								|| uploadType == 4
								|| uploadType == 32) {
							mFtp4j.changeDirectoryUp();
							mFtp4j.changeDirectoryUp();
							inTemp = true;
							try {
								mFtp4j.createDirectory("temp");
							} catch (Exception e) {}
							mFtp4j.changeDirectory("temp");
							// This is the path that onUploadResult later reports; it is assigned
							// only on this branch.
							mNRUPath = "/temp/" + folderName + "/" + file.getName();
						} else {
							Log.i(TAG, "-----file.getName():" + file.getName());

							String[] strList = null;
							// Types 1 and 8 upload under a name built from the file name and the
							// hex device ID, and take their folder from that name. Other types
							// keep fixName empty and split the local name instead.
							if (uploadType == 1 || uploadType == 8) {
								fixName = Utils.getFixNameForUpload(file.getName(), DeviceIdStr);
                                Log.i(TAG,"-----fixName:" + fixName);
								strList = fixName.split("_");
							} else {
								strList = file.getName().split("_");
							}
							// The folder is the fourth underscore field, so A_B_C_D_E.jpg gives D.
							// A name with fewer than four fields throws, and the catch reports
							// that file as failed.
							folderName = strList[3];
						}

						Log.i(TAG, "-----folder name:" + folderName);
						// the folder may already exist: changeDirectory decides
						try {
							mFtp4j.createDirectory(folderName);
						} catch (Exception e) {}
						mFtp4j.changeDirectory(folderName);

						mFtp4j.upload(file, fixName, new TransferListener() {

							@Override
							public void transferred(int length) {
								// Throwing here stops the transfer once the login flag turns
								// false; the catch below skips its stack trace in that same state.
								if (LoginActivity.tyLoginSuccess == false) {
									throw new RuntimeException("It's not a mistake. Do not care!");
								}
								fileLengthSum += length;
								// Bytes so far are multiplied by 100 in long arithmetic before
								// dividing, so large files do not overflow; 250 of 1000 bytes
								// gives 25. The sum resets at 100 so the next file starts from
								// zero.
								percent = (int) (fileLengthSum * 100L / Utils
										.getFileSize(file));
								if (percent == 100) {
									fileLengthSum = 0;
								}
								if (mOnResultHandler != null) {
									mOnResultHandler.onUploadProgress(mTaskToken, percent);
								}
								
								// Keeps the file handler tied to the sync activity. It is dropped
								// once the activity is gone and picked up again when one exists,
								// taking effect from the next chunk.
								if (mOnFileUploadHandler != null) {
									mOnFileUploadHandler.onUploadProgress(uploadType, file.getName(), percent);
									if (mpu.getFileSyncActivity() == null) {
										setOnFileUploadHandler(null);
									}
								} else if (mpu.getFileSyncActivity() != null) {
									setOnFileUploadHandler(mpu.getFileSyncActivity().onFileUploadHandler);
								}
								// Only uploads without a token mark the app as uploading;
								// onProgressUpdate clears that flag after each file.
								if (mTaskToken == -1) {
									mpu.setUploading(true);
								}
							}

							@Override
							public void started() {
								Log.d(TAG, "started");
							}

							@Override
							public void completed(int code) {
								fileLengthSum = 0;
								uploading = false;
								Log.i(TAG, "upload completed " + code);
								tmpFile = file;
								doneFiles.offer(file);
								// Runs on the upload thread. onProgressUpdate takes each file from
								// doneFiles in order later on the UI thread.
								publishProgress(fileIndex, code);
								// Marks the file with status 2 from the upload thread, opening and
								// closing a fresh StorageFileDBTools on the shared field each
								// time.
								dbTools = new StorageFileDBTools(helper);
								dbTools.updateUploadStatus(
										file.getName(),
										2);
								dbTools.close();
							}
						});
					} catch (Exception e) {
						// Failure mirrors completed: the file is queued for onProgressUpdate and
						// published with code 1, which becomes 400 and status -1 there.
						uploading = false;
						fileLengthSum = 0;
						tmpFile = file;
						doneFiles.offer(file);
						publishProgress(fileIndex, 1);
						Log.e(TAG,"doInBackground error:" + e.getMessage());
						if (LoginActivity.tyLoginSuccess != false) {
							// 记录异常及其全部原因的堆栈
							StringWriter writer = new StringWriter();
							PrintWriter printWriter = new PrintWriter(writer);
							e.printStackTrace(printWriter);
							Throwable cause = e.getCause();
							while (cause != null) {
								cause.printStackTrace(printWriter);
								cause = cause.getCause();
							}
							printWriter.close();
							Log.e(TAG, "" + writer.toString());
						}
					} finally {
						// EnterFileDirectory leaves the session two levels below the device root;
						// the temp branch leaves it two levels below the server root. Climbing two
						// levels, then re-entering the device folder after the temp branch,
						// restores the device root for the next file, even after a failure.
						try {
							mFtp4j.changeDirectoryUp();
							mFtp4j.changeDirectoryUp();
							if (inTemp) {
								mFtp4j.changeDirectory(directoryRoot + deviceString);
							}
						} catch (Exception e) {
							Log.e(TAG, "" + e.toString());
							e.printStackTrace();
						}
					}
					// 已从队列中移除时，当前下标即为下一个文件
					if (!bRemove) {
						i++;
					}
				}
			} else if (!mConnect) {
				// 连接失败时将第一个文件标记为上传失败
				uploading = false;
				if (null != upFiles && upFiles.size() > 0) {
					UploadFileAndTypeEntity uploadFileAndTypeEntity = upFiles
							.get(0);
					tmpFile = uploadFileAndTypeEntity.getUploadFile();
					doneFiles.offer(tmpFile);
					// Index 0 and code 1 produce a failure report for that file only; the rest of
					// the list is left untouched.
					publishProgress(0, 1);
				}
			}
			try {
				mFtp4j.logout();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} catch (FTPIllegalReplyException e) {
				e.printStackTrace();
			} catch (FTPException e) {
				e.printStackTrace();
			}
			mConnect = false;
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
			
			// uploading is set false before every publishProgress call in doInBackground, so every
			// published value is handled here, one polled file each.
			if (!uploading) {
				File file = doneFiles.poll();
				int result = 400;
				// values[1] carries the FTP completion code, or 1 after an exception, and only 0
				// counts as success; values[0] is not read.
				if (values[1] == 0) {
					result = 200;
					// Toasts and the preview refresh appear only for uploads without a token; the
					// listed device models get a horizontal toast.
					if (mTaskToken == -1) {
						if(Build.MODEL.equals("4G_camera") || Build.MODEL.equals("T6A") ||Build.MODEL.equals("vanzo6752_lwt_kk")
								|| Build.MODEL.equals("len6737t_36_n")|| Build.MODEL.equals("ZW05")){
							OrientationToast.makeTextForHorizontal(
									context,
									file.getName()
											+ context
											.getString(R.string.UpSuccess),
									Toast.LENGTH_SHORT).show();
						}else {
							OrientationToast.makeText(
									context,
									file.getName()
											+ context
											.getString(R.string.UpSuccess),
									Toast.LENGTH_SHORT).show();
						}
						// Names that contain IMP send message 302 with the file name to the
						// preview screen.
						if (file.getName().contains("IMP")) {
							// 更新列表
							Utils.sendMessage(
									mpu.getPreviewActivity().handler, 302,
									file.getName());
						}
					}	
				} else {
					dbTools = new StorageFileDBTools(helper);
					dbTools.updateUploadStatus(file.getName(),
							-1);
					dbTools.close();
					if (mTaskToken == -1) {
						if(Build.MODEL.equals("4G_camera") || Build.MODEL.equals("T6A") ||Build.MODEL.equals("vanzo6752_lwt_kk")
								|| Build.MODEL.equals("len6737t_36_n")|| Build.MODEL.equals("ZW05")){
							OrientationToast.makeTextForHorizontal(
									context,
									file.getName()
											+ context
											.getString(R.string.UpFail),
									Toast.LENGTH_SHORT).show();
						}else {
							OrientationToast.makeText(
									context,
									file.getName()
											+ context
											.getString(R.string.UpFail),
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				// Fires for every file, success or failure, with the FTP ID from the connection
				// info.
				if (mOnResultHandler != null) {
					mOnResultHandler.onUploadResult(mTaskToken, result, mNRUPath, bvpu_FtpInfo.szFTPID);
				}
				mpu.setUploading(false);
				if (mOnFileUploadHandler != null) {
					// 101 and -1 lie outside 0 to 100, so they mark the end of the file rather
					// than progress.
					if (result == 200) {
						mOnFileUploadHandler.onUploadProgress(uploadType, file.getName(), 101);
					} else {
						mOnFileUploadHandler.onUploadProgress(uploadType, file.getName(), -1);
					}
				}
				// Closes any wait dialog the sync screen is showing once the file's outcome is
				// known.
				if (mpu.getFileSyncActivity() != null && (mpu.getFileSyncActivity().getWaitDialog() != null)) {
					mpu.getFileSyncActivity().getWaitDialog().dismiss();
					mpu.getFileSyncActivity().setWaitDialog(null);
				}
			}
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
		}
	}

}
