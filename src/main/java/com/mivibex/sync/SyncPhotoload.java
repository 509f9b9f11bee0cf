/*
 * Finds this device's local JPEG photos, compares them with what an FTP server already holds, and
 * offers upload and download lists to a FileSyncActivity. Background tasks then move the chosen
 * files and report progress back to the activity on the UI thread. All of them share one FTP
 * session in mFtp4j, along with its current remote directory, the device id fields and mConnect.
 * ConnectNRU, run by syncGetFileList, sets these fields. upFileToNRU and downFileToNRU only
 * transfer once mConnect is true, and uploads expect the session to sit in the PU_ device
 * directory.
 */
package com.mivibex.sync;

import android.content.Context;
import android.os.AsyncTask;
import android.os.storage.StorageManager;
import android.util.Log;

import com.mivibex.adapter.BVPU_FtpInfo;
import com.mivibex.bean.JNIMessage;
import com.mivibex.common.MPUPath;
import com.mivibex.coresdk.BVPU;
import com.mivibex.ftp4j.Ftp4J;
import com.mivibex.ftp4j.TransferListener;
import com.mivibex.mpu.FileSyncActivity;
import com.mivibex.mpu.service.MPUApplication;

import it.sauronsoftware.ftp4j.FTPAbortedException;
import it.sauronsoftware.ftp4j.FTPDataTransferException;
import it.sauronsoftware.ftp4j.FTPException;
import it.sauronsoftware.ftp4j.FTPIllegalReplyException;
import it.sauronsoftware.ftp4j.FTPListParseException;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Executors;

/**
 * 上传图片到nru平台
 */
public class SyncPhotoload {

	/**
	 * Application object, read only for its server parameters, which supply the device id.
	 */
	private MPUApplication mpu;
	private String TAG = SyncPhotoload.class.getSimpleName();
	/**
	 * Joined with the 8-digit hex id to name the remote device directory; for example, id 26 gives
	 * "PU_0000001A".
	 */
	private final String directoryRoot = "PU_";

	/**
	 * One FTP session shared by every task here; getFTPList, EnterFileDirectory and the upload
	 * loop move its current directory and step back up afterwards.
	 */
	private Ftp4J mFtp4j = new Ftp4J();
	private FileSyncActivity activity;

	private int deviceId;

	/**
	 * Upper-case 8-digit hex form of deviceId, matched against the second underscore field of
	 * photo names; it stays null until ConnectNRU runs.
	 */
	private String deviceString;

	/**
	 * Becomes true only after connect, login and entering the device directory all succeed; the
	 * transfer tasks check it before doing anything.
	 */
	private boolean mConnect = false;

	private static final String CU_FILE_NAME = "Upload";

	// 监控目的目录
	private static final String PHOTO_FILE_NAME = "Photo";

	private static final String FACE_FILE_NAME = "FACE";
	
	private BVPU_FtpInfo bvpu_FtpInfo;

	public SyncPhotoload(BVPU_FtpInfo bvpu_FtpInfo, FileSyncActivity activity) {
		super();
		this.activity = activity;
		this.mpu = (MPUApplication) activity.getApplicationContext();
		this.bvpu_FtpInfo = bvpu_FtpInfo;
	}

	/**
	 * 连接到ftp中
	 * 
	 * @return
	 */
	private boolean ConnectNRU() {
		// Reset first so that a failed reconnect returns false and holds back later transfers.
		mConnect = false;

		deviceId = mpu.getServerParam().iDeviceID;
		// For example, id 255 gives "000000FF"; a negative id prints its 32-bit two's-complement
		// form, so -1 gives "FFFFFFFF".
		deviceString = String.format("%08X", deviceId);
		try {
			mFtp4j.connect(bvpu_FtpInfo.szAddr, bvpu_FtpInfo.iPort);
			mFtp4j.login(bvpu_FtpInfo.szUserName, bvpu_FtpInfo.szPassword);

			// A failed create is ignored because the directory may already exist; the
			// changeDirectory call below decides whether the connection counts as made.
			try {
				// 创建PU_xxxxxxxx的文件目录
				mFtp4j.createDirectory(directoryRoot + String.format("%08X", deviceId));
			} catch (Exception e) {

			}
			// 进入设备目录
			mFtp4j.changeDirectory(directoryRoot + String.format("%08X", deviceId));

			// Set only after the change of directory, so true also means the remote current
			// directory is PU_ plus the device id.
			mConnect = true;
		} catch (Exception e) {

			Log.e(TAG, "连接失败---->" + e.toString());
		}

		return mConnect;
	}

	public void syncGetFileList() {
		// Each call runs on the shared AsyncTask pool, so separate calls are not serialized against
		// one another on the shared FTP session.
		new GetUpListTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] { null });
	}

	/**
	 * 本地图片
	 * 
	 * @return
	 */
	private List<String> upLoadList() {

		// Paths come in a fixed order (structured photos, face library, camera DCIM) and are not
		// de-duplicated.
		List<String> strPaths = new ArrayList<String>();

		// 结构化照片目录
		List<String> strPathsList = getPhotoFileJPG(MPUPath.MPU_PATH_PHOTO);

		if (null != strPathsList) {

			strPaths.addAll(strPathsList);
		}

		// 人脸库目录
		strPathsList = getPhotoFileJPG(MPUPath.MPU_PATH_FACE_ALL);

		if (null != strPathsList) {

			strPaths.addAll(strPathsList);
		}

		// 系统时候照相的目录DCIM目录
		strPathsList = cameraPhotoPath();

		if (null != strPathsList) {

			strPaths.addAll(strPathsList);
		}

		return strPaths;
	}

	/**
	 * Looks only at files directly inside photoRoot. A name is kept when it ends in lower-case
	 * ".jpg" and its second underscore field equals deviceString; with "000000FF",
	 * "abc_000000FF_01_x.jpg" passes. A missing directory makes listFiles return null, which gives
	 * an empty list.
	 */
	private List<String> getPhotoFileJPG(String photoRoot) {

		List<String> strPaths = new ArrayList<String>();

		File fileRoot = new File(photoRoot);

		File[] files = fileRoot.listFiles(new FileFilter() {

			public boolean accept(File pathname) {

				boolean re = false;

				try {

					String filePath = pathname.getName();

					if (filePath.endsWith(".jpg")) {

						/**
						 * 照片文件名称. sss_dddddddd_pp_yyyyMMdd_hhmmss.jpg sss --- 场景 dddddddd ---
						 * 设备号 pp --- 优先级 yyyyMMdd hhmmss --- 时间
						 */

						// 对文件名称进行分割
						String[] arrPhotoNames = filePath.split("_");

						// At least three fields are required, so "abc_000000FF.jpg", which splits
						// into two, is rejected.
						if (arrPhotoNames.length > 2 && arrPhotoNames[1].equals(deviceString)) {

							re = true;

						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				return re;
			}
		});

		if (files != null && files.length > 0) {

			for (File f : files) {

				strPaths.add(f.getAbsolutePath());
			}
		}

		return strPaths;
	}

	/**
	 * Unlike getPhotoFileJPG, this accepts every ".jpg" under each volume's dcim/camera folder,
	 * whichever device took it. If any step throws, the paths gathered so far are returned,
	 * possibly none.
	 */
	private List<String> cameraPhotoPath() {

		List<String> cameraFileList = new ArrayList<String>();
		StorageManager storeManager = (StorageManager) activity.getSystemService(Context.STORAGE_SERVICE);

		try {
			// getVolumePaths is called through reflection, so a platform without it throws here
			// and the catch below yields an empty list.
			String[] roots = (String[]) storeManager.getClass().getMethod("getVolumePaths", new Class[] { }).invoke(storeManager, new Object[] { });

			for (int i = 0; i < roots.length; i++) {
				Log.i(TAG, roots[i]);
				File fileRoot = new File(roots[i] + "/dcim/camera");

				File[] files = fileRoot.listFiles(new FileFilter() {

					@Override
					public boolean accept(File file) {
						boolean re = false;
						String filePath = file.getName();

						if (filePath.endsWith(".jpg")) {

							re = true;
						}
						return re;
					}
				});

				if (files != null && files.length > 0) {

					for (File f : files) {

						cameraFileList.add(f.getAbsolutePath());
					}
				}

			}
		} catch (Exception e) {
		}

		return cameraFileList;

	}

	/**
	 * 获取要上传的列表
	 * 
	 * @param upFiles
	 * @throws IllegalStateException
	 * @throws IOException
	 * @throws FTPIllegalReplyException
	 * @throws FTPException
	 */
	private void getUploadFileList(List<File> upFiles) throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException {

		// Each candidate is checked by its bare name against the whole remote tree; every such
		// check lists that tree again. Files that pass are renamed into PU_ form where needed, and
		// a failure on one file is logged and skips only that file.
		List<String> strFileName = upLoadList();

		if (null != strFileName) {

			for (String strf : strFileName) {

				try {
					// 过滤文件
					String[] strPhoto = strf.split("/");
					// Splitting on "/" and taking the last part gives the bare file name.
					String strPhotoName = strPhoto[strPhoto.length - 1];

					// This checks the name as it is on disk; fileChanges checks the name it
					// renames to again.
					if (FilterFilePhoto(null, strPhotoName)) {

						Log.i(TAG, strf + "----> 不需要上传");
						continue;
					}

					/**
					 * 对文件名称处理
					 */
					File fNoCUUploadFile = fileChanges(strf);

					// fileChanges gives null when the new name already exists remotely or when
					// processing throws.
					if (null == fNoCUUploadFile) {
						continue;
					}

					upFiles.add(fNoCUUploadFile);
				} catch (Exception e) {
					Log.e(TAG, e.toString());
				}
			}
		}
	}

	/**
	 * 上传文件到nru
	 * 
	 * @param upFiles
	 *            要上传的文件
	 */
	public void upFileToNRU(List<File> upFiles) {

		// Needs an earlier successful ConnectNRU, since the task returns without work while
		// mConnect is false.
		new SyncFileNRU(upFiles).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] { null });
	}

	/**
	 * 下载nru的文件
	 * 
	 * @param downFiles
	 */
	public void downFileToNRU(List<File> downFiles) {

		// Also needs mConnect to be true; the files are remote paths taken from getDownFileList.
		new SyncFileMPU(downFiles).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[] { null });
	}

	@Override
	protected void finalize() throws Throwable {
		Log.i(TAG, "-------finalize-----------");
		// The session is logged out when the object is garbage-collected.
		mFtp4j.logout();
		super.finalize();
	}

	/**
	 * Chooses the remote type folder under the device directory by exact string match on the local
	 * parent path: the photo path maps to "Photo", the face path to "Face", and any other path,
	 * including camera folders, to "DICM".
	 */
	private void EnterFileDirectory(String FilePath) {

		Log.i(TAG, "path----->" + FilePath);
		String directory = null;
		Log.i(TAG, "上传文件的路径---->" + FilePath);
		if (FilePath.equals(MPUPath.MPU_PATH_PHOTO)) {

			directory = PHOTO_FILE_NAME;
		}
		if (FilePath.equals(MPUPath.MPU_PATH_FACE_ALL)) {

			directory = "Face";
		}
		if (directory == null) {
			directory = "DICM";
		}

		try {
			// 创建下层目录
			mFtp4j.createDirectory(directory);
		} catch (Exception e) {
		}
		try {

			mFtp4j.changeDirectory(directory);

		} catch (Exception e) {

			Log.e(TAG, "进入路径失败---->" + e.toString());
			// Wrapping the error makes the caller's upload loop skip this file while its depth
			// counter is still zero.
			throw new IllegalStateException(e);
		}

	}

	/**
	 * 对文件名称的改变 sss_dddddddd_pp_yyyyMMdd_hhmmss.jpg ---------->
	 * sss_dddddddd_pp_yyyyMMdd_hhmmss.jpg (不改变) sss_dddddddd ---------->
	 * PU_dddddddd设备ID 00 pp_yyyyMMdd_hhmmss---------->设备号_照片上传时间.jpg
	 * 
	 * @param str
	 *            要处理的文件全路径
	 * @return
	 */
	private File fileChanges(String str) {

		// A name that isMpuJpg accepts is returned unchanged. Any other name is renamed from the
		// file's last-modified time to "PU_" + deviceString + "_00_yyyyMMdd_HHmmss.jpg"; with
		// device "000000FF" that is 34 characters, so isMpuJpg accepts it on the next pass.
		try {
			String[] arrPhoto = str.split("/");
			String fileName = arrPhoto[arrPhoto.length - 1];

			File f = new File(str);

			if (isMpuJpg(fileName)) {

				return f;

			} else {

				SimpleDateFormat simpleDate = new SimpleDateFormat("_00_yyyyMMdd_HHmmss", Locale.getDefault());

				long modified = f.lastModified();
				String fileName2 = simpleDate.format(new Date(modified));

				String fileName3 = "PU_" + deviceString + fileName2 + ".jpg";

				// A name already taken in the same folder moves on by one second, so no photo is
				// replaced by another taken in the same second.
				while (new File(f.getParent(), fileName3).exists()) {
					modified += 1000;
					fileName2 = simpleDate.format(new Date(modified));
					fileName3 = "PU_" + deviceString + fileName2 + ".jpg";
				}

				// If the remote tree already holds the new name, the file is neither renamed nor
				// queued.
				if (FilterFilePhoto(null, fileName3)) {

					return null;
				}

				/**
				 * 对文件名称的改变
				 */
				String fd = f.getParent();
				File rfr = new File(fd + "/" + fileName3);
				f.renameTo(rfr);

				return rfr;

			}

		} catch (Exception e) {
		}

		return null;

	}

	/**
	 * 是否是PU_dddddddd_00_yyyyMMdd_HHmmss.jpg
	 * 
	 * @param fileName
	 * @return
	 */
	private boolean isMpuJpg(String fileName) {

		// Checks only two things: the length is exactly 34 and the first 11 characters are "PU_"
		// plus the device hex. The date and time fields are not validated.
		boolean fileNameRight = false;
		// A name shorter than 11 characters is kept whole, so it cannot match the prefix.
		String fPUDDDD = fileName.length() >= 11 ? fileName.substring(0, 11) : fileName;
		String devicePrefix = "PU_" + deviceString;

		if (fileName.length() == 34 && fPUDDDD.equals(devicePrefix)) {

			fileNameRight = true;
		}

		return fileNameRight;

	}

	/**
	 * 是否存在于ftp上的文件
	 * 
	 * @param start
	 *            开始时间
	 * @param fileName
	 *            文件名称
	 * @return true 不需要上传 或者 false 需要上传
	 * @throws FTPListParseException
	 * @throws FTPAbortedException
	 * @throws FTPDataTransferException
	 * @throws FTPException
	 * @throws FTPIllegalReplyException
	 * @throws IOException
	 * @throws IllegalStateException
	 */
	private boolean FilterFilePhoto(Date start, String fileName) throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException, FTPDataTransferException,
			FTPAbortedException, FTPListParseException {

		// Compares fileName with the last backslash-separated part of each remote name and returns
		// true at the first match, so true means the file is not uploaded.
		boolean Exist = false;
		String copyFileName = fileName;

		List<String> strFtpList = getFTPList();

		for (String strFtp : strFtpList) {

			// The regex "\\\\" matches a single backslash character.
			String strRealName[] = strFtp.split("\\\\");

			String strftpName = strRealName[strRealName.length - 1];

			if (strftpName.equals(copyFileName)) {

				Log.i(TAG, "不需要上传照片---->" + strftpName);
				return true;
			}
		}

		Log.i(TAG, "需要上传照片---->" + fileName);

		return Exist;
	}

	/**
	 * Walks recursively from the current remote directory. A name containing a dot counts as a
	 * file; any other name counts as a directory, which is entered, listed and left again with
	 * changeDirectoryUp, so the walk ends where it began. Names are returned as the server lists
	 * them, not as full paths.
	 */
	private List<String> getFTPList() throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException, FTPDataTransferException, FTPAbortedException,
			FTPListParseException {

		List<String> strListName = new ArrayList<String>();
		String[] names = mFtp4j.listNames();

		for (String str : names) {

			String[] strName = str.split("\\.");

			if (strName.length > 1) {

				strListName.add(str);
			} else {

				mFtp4j.changeDirectory(str);
				List<String> list = getFTPList();

				for (String strList : list) {

					strListName.add(strList);
				}

				mFtp4j.changeDirectoryUp();
			}
		}

		return strListName;
	}

	/**
	 * Tells the native layer, under id "mpu.photo.sync", the time an upload batch started; null
	 * means nothing is sent.
	 */
	private void sendCuNotice(String timeStamp) {

		if (timeStamp == null) {

			return;
		}

		JNIMessage message = new JNIMessage();
		message.addStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_ID.getName(), "mpu.photo.sync");
		message.addStrParam(JNIMessage.Key.JNIMESSAGE_KEY_S_RESULT.getName(), timeStamp);

		// 返回结果
		BVPU.PostMessageToNative(message);
	}

	/**
	 * Connects and builds both lists off the UI thread, then hands them to the activity in
	 * onPostExecute. Because the lists are filled in place, whatever was gathered before an
	 * exception is still delivered.
	 */
	private class GetUpListTask extends AsyncTask<Void, Void, Void> {

		private List<File> upFiles = new ArrayList<File>();

		private List<File> downFiles = new ArrayList<File>();

		@Override
		protected Void doInBackground(Void... params) {

			// On a failed connection both lists stay empty, and empty lists still reach the
			// activity.
			if (ConnectNRU()) {

				try {
					getUploadFileList(upFiles);
				} catch (IllegalStateException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				} catch (FTPIllegalReplyException e) {
					e.printStackTrace();
				} catch (FTPException e) {
					e.printStackTrace();
				}

				try {
					// Runs even when the upload scan threw, since each scan has its own try block.
					getDownFileList(downFiles);
				} catch (Exception e) {
					Log.e(TAG, "getDownFileList---->" + e.toString());
				}
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {

			Log.i(TAG, "upFiles---->" + upFiles.size());
			Log.i(TAG, "downFiles---->" + downFiles.size());

			if (activity != null) {

				activity.initUpListFile(upFiles);
				activity.initDownListFile(downFiles);
			}
			super.onPostExecute(result);
		}

	}

	/**
	 * @param downFiles
	 * @throws FTPAbortedException
	 * @throws FTPListParseException
	 * @throws FTPDataTransferException
	 * @throws FTPException
	 * @throws FTPIllegalReplyException
	 * @throws IOException
	 * @throws IllegalStateException
	 */
	private void getDownFileList(List<File> downFiles) throws IllegalStateException, IOException, FTPIllegalReplyException, FTPException, FTPDataTransferException,
			FTPAbortedException, FTPListParseException {

		Log.i(TAG, "获取下载列表");
		List<String> downFTPFile = new ArrayList<String>();
		List<String> photoList = new ArrayList<String>();

		photoList.add(PHOTO_FILE_NAME);
		photoList.add("FACE");

		// The window starts 50,000,000,000 ms (about 579 days) before now and ends now.
		Date startDate = new Date(System.currentTimeMillis() - 50000000000L);
		Date endDate = new Date(System.currentTimeMillis());

		String[] AllPhotoName = mFtp4j.filter(startDate, endDate, deviceId, 0, 2, 0);

		for (String str : photoList) {

			// The remote list is fetched once and reused for both type folders.
			downFTPFile.addAll(getJPGListFromSD(str, AllPhotoName));
		}

		for (String strg : downFTPFile) {

			File file = new File(strg.trim());
			downFiles.add(file);
		}
	}

	/**
	 * 从sd中获取图片列表 nru下载文件列表 parameter
	 * 
	 * @return
	 */
	private List<String> getJPGListFromSD(String directory, String[] FTPLIst) {

		// "Photo" maps to the local image directory and to the remote folder "Upload"; "FACE" maps
		// to the local face directory; any other value returns null. For example, the remote name
		// "\\PU_000000FF\\Upload\\a.jpg" has parent "Upload" and is kept unless a local file named
		// "a.jpg" exists.
		Log.i(TAG, "服务器图片和本地图片对比");
		List<String> FTPListDown = new ArrayList<String>();
		List<String> strListName = new ArrayList<String>();

		String photo = null;
		if (directory.equals("Photo")) {

			photo = MPUPath.MPU_PATH_IMAGE;

			if (directory.equals("Photo")) {

				directory = "Upload";
			}
		}
		if (directory.equals("FACE")) {

			photo = MPUPath.MPU_PATH_FACE_SPECI;
		}

		if (photo == null) {

			return null;
		}

		File file = new File(photo);
		// listFiles returns null when the directory is missing, which is treated as an empty folder.
		File[] fileMenu = file.listFiles();
		if (fileMenu == null) {
			fileMenu = new File[0];
		}

		Log.i(TAG, photo);
		int i = 0;

		for (File f : fileMenu) {

			// The while body runs at most once per file because of the break, so each local name
			// is added exactly once.
			while (i < fileMenu.length) {

				strListName.add(f.getName());
				i++;
				break;
			}
		}

		Log.i(TAG, directory);
		Log.d(TAG, "服务器下载文件列表");
		for (String str : FTPLIst) {

			Log.d(TAG, "服务器下载文件列表----->" + str);
			String[] strName = str.split("\\\\");

			// The second-to-last backslash part must equal the mapped remote folder name.
			if (strName[strName.length - 2].equals(directory)) {

				boolean isDown = true;
				for (String strImage : strListName) {

					if (strImage.equals(strName[strName.length - 1])) {

						isDown = false;
					}
				}
				if (isDown) {

					Log.i(TAG, str + "---->需要下载");
					FTPListDown.add(str);
				}
			}
		}

		return FTPListDown;
	}

	/**
	 * Uploads each file into <type folder>/<date field>/ under the device directory and reports
	 * its list position when the transfer result is 0.
	 */
	private class SyncFileNRU extends AsyncTask<Void, Integer, Void> {

		private List<File> upFiles;

		private int fileIndex = -1;

		public SyncFileNRU(List<File> upFiles) {

			this.upFiles = upFiles;
		}

		@Override
		protected Void doInBackground(Void... params) {

			if (upFiles != null && upFiles.size() > 0 && mConnect) {

				SimpleDateFormat simpleDate = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				String file_date = simpleDate.format(new Date(System.currentTimeMillis()));

				for (final File f : upFiles) {

					fileIndex++;
					// Counts how many levels below the device directory have been entered, so that
					// the catch can climb back out.
					int depth = 0;

					try {

						EnterFileDirectory(f.getParent());
						depth++;
						String strFileName[] = f.getName().split("_");
						// For "PU_000000FF_00_yyyyMMdd_HHmmss.jpg" the split gives PU, 000000FF,
						// 00, yyyyMMdd, HHmmss.jpg, so index 3 is the date folder. A name with
						// fewer than four fields throws here and is unwound with depth 1.
						String strFileStitch = strFileName[3];

						try {
							mFtp4j.createDirectory(strFileStitch);
						} catch (Exception e1) {
						}
						mFtp4j.changeDirectory(strFileStitch);
						depth++;

						mFtp4j.upload(f, new TransferListener() {

							@Override
							public void transferred(int arg0) {

							}

							@Override
							public void started() {

								Log.d(TAG, "started");
							}

							@Override
							public void completed(int resultValue) {

								if (resultValue == 0) {

									publishProgress(fileIndex, resultValue);
								}
							}
						});
						// Two steps up undo the day directory and the type directory, returning to
						// PU_xxxxxxxx for the next file. If an exception is thrown before this
						// point, the catch below steps back up the levels that were entered.
						mFtp4j.changeDirectoryUp();
						depth--;
						mFtp4j.changeDirectoryUp();
						depth--;

					} catch (Exception ex) {

						while (depth > 0) {
							depth--;
							try {
								mFtp4j.changeDirectoryUp();
							} catch (Exception e2) {
							}
						}
					}
				}

				// The timestamp is taken before uploading, using 24-hour "HH".
				sendCuNotice(file_date);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			int fileIndex = values[0];
			boolean status = false;

			// Result code 0 maps to success for the activity callback.
			if (values[1] == 0) {

				status = true;
			}
			activity.onProgressUpFile(fileIndex, status);
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {

			activity.onUpFileFinsh();
			super.onPostExecute(result);
		}

	}

	/**
	 * Downloads each remote path into the local face directory when its parent folder is "FACE",
	 * and into the image directory otherwise, keeping the last backslash-separated part as the
	 * file name.
	 */
	private class SyncFileMPU extends AsyncTask<Void, Integer, Void> {

		private List<File> downFiles;

		private int fileIndex = -1;

		public SyncFileMPU(List<File> downFiles) {
			super();
			this.downFiles = downFiles;
		}

		@Override
		protected Void doInBackground(Void... params) {

			if (downFiles != null && downFiles.size() > 0 && mConnect) {

				for (final File downFile : downFiles) {

					fileIndex++;

					String strPathNRU = downFile.getAbsolutePath();
					File fMPUFilePath;
					File fMPUFolder;

					String[] sPath = strPathNRU.split("\\\\");
					if (sPath[sPath.length - 2].equals("FACE")) {

						fMPUFolder = new File(MPUPath.MPU_PATH_FACE_SPECI);
						fMPUFilePath = new File(MPUPath.MPU_PATH_FACE_SPECI + "/" + sPath[sPath.length - 1]);
					} else {
						fMPUFolder = new File(MPUPath.MPU_PATH_IMAGE);
						fMPUFilePath = new File(MPUPath.MPU_PATH_IMAGE + "/" + sPath[sPath.length - 1]);
					}

					try {

						// The target must resolve inside the chosen folder; a last part such as
						// "../a.jpg" resolves outside it and that file is skipped.
						if (!isInsideFolder(fMPUFolder, fMPUFilePath)) {

							Log.e(TAG, "下载路径无效---->" + strPathNRU);
							continue;
						}

						mFtp4j.download(strPathNRU, fMPUFilePath, new TransferListener() {

							@Override
							public void transferred(int arg0) {

								System.out.println(arg0);
							}

							@Override
							public void started() {
								System.out.println("started");
							}

							@Override
							public void completed(int result) {

								if (result == 0) {

									publishProgress(fileIndex, result);
								}
							}
						});
					} catch (Exception e) {
					}
				}
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(Integer... values) {

			int fileIndex = values[0];
			boolean status = false;

			if (values[1] == 0) {

				status = true;
			}
			activity.onProgressUpFile(fileIndex, status);
			super.onProgressUpdate(values);
		}

		@Override
		protected void onPostExecute(Void result) {

			activity.onDownFileFinsh();
			super.onPostExecute(result);
		}

	}

	/**
	 * Compares canonical paths and appends a separator to the folder path, so "/data/img" does not
	 * accept "/data/img2/a.jpg". The folder itself is not accepted either, because its own path
	 * lacks the trailing separator.
	 */
	private static boolean isInsideFolder(File folder, File target) throws IOException {

		String folderPath = folder.getCanonicalPath();
		String targetPath = target.getCanonicalPath();
		String prefix = folderPath.endsWith(File.separator) ? folderPath : folderPath + File.separator;

		return targetPath.startsWith(prefix);
	}

	/**
	 * Logs out and only prints any error; mConnect keeps its value.
	 */
	public void ftpLoginOut() {

		try {

			mFtp4j.logout();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
