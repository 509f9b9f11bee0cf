/*
 * Captures still photos and bursts through the legacy android.hardware.Camera API and writes them
 * as JPEG files under MPUPath.MPU_PATH_PHOTO. A single shot runs from savaPhoto through its
 * picture callback into waterMarkTask. On the shared pool, the JPEG is decoded, OSD text is drawn
 * by drawTextWithPaint, and the image is re-encoded. The file is then recorded in the storage
 * database, and its path is reported through OnMPUSavaJPGFinish. Burst modes hand each frame to
 * SaveThread on the same three-thread pool, which writes the raw bytes and reports progress
 * through onBurstShotResult. In continuous-photo mode, frames are queued into the ContinuousPhoto
 * lists instead of being written. State passes between these steps through instance fields
 * (pathString, burst counters, timer) and the static threadCount.
 */
package com.mivibex.common;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageFormat;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.StatFs;
import android.util.Log;
import android.widget.Toast;

import com.rensabex.AesUtil;
import com.mivibex.adapter.BVCU_ImageSize;
import com.mivibex.adapter.BVCU_PUCFG_SnapshotParam;
import com.mivibex.adapter.BVDB_StorageFileInfo;
import com.mivibex.camera.CameraHolder;
import com.mivibex.conf.PlayConfBell;
import com.mivibex.custom.ty.TyCameraView;
import com.mivibex.mpu.R;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.sqlite.MPUDBHelper;
import com.mivibex.sqlite.StorageFileDBTools;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Each instance is bound to one Context and its MPUApplication. The listener, last path and burst
 * counters belong to the instance, while threadCount is shared by all instances.
 */
public class MPUSavaJPG {
	private String TAG = "MPUSavaJPG";
	/**
	 * Path of the latest save, set by savePhotoBitmap and saveWaterMarkPhoto and read by the
	 * finish callbacks. Both methods set it to null after a failed write.
	 */
	private String pathString;
	/**
	 * Per-thread result of saveWaterMarkPhoto. It is cleared at the start and set only after a
	 * successful write, so waterMarkTask's doInBackground, running on the same pool thread, reads
	 * the outcome of its own save.
	 */
	private final ThreadLocal<String> waterMarkPath = new ThreadLocal<String>();
	private MPUDBHelper helper;
	private StorageFileDBTools dbTools;

	private MPUApplication mpu;
	private static volatile int threadCount = 0;

	/**
	 * Cleared by savaPhoto before takePicture and set in its picture callback. TimerOut reads it
	 * to tell a capture that never arrived from one that did.
	 */
	private boolean takePictureToken;
	private Timer timer;
	private TimerOut timerOut;

	private PhotoName photoName;
	private Context context;
	private OnMPUSavaJPGFinish mpuSavaJPGFinish;

	private int widthX;
	private int heightY;

	/**
	 * Returns the linear factor that scales an image of area current to area amplify, because area
	 * grows with the square of each side. Example: current 4,000,000 and amplify 16,000,000 give
	 * sqrt(4) = 2, so 2000x2000 becomes 4000x4000.
	 */
	public static double getAmplifyScale(double current, double amplify) {
		return Math.sqrt(amplify / current);

	}

	/**
	 * Pixel count used in two places: as the upscaling target in saveWaterMarkPhoto, and as the
	 * cap on sizes getPhotoSize accepts on two models.
	 */
	private final int amplifySize = 16000000;
	private final int MaxThreads = 3;

	/**
	 * Passes the JPEG bytes straight to savePhotoBitmap, so no watermark is drawn on this path.
	 */
	Camera.PictureCallback myJpegCallback = new Camera.PictureCallback() {

		@Override
		public void onPictureTaken(byte[] data, Camera camera) {
			Log.i(TAG, "onPictureTaken执行......");
			savePhotoBitmap(data);
		}
	};

	/**
	 * Applies MPULanguage to the context before building the name generator, the application
	 * handle and the database helper that later saves use. The application context must be an
	 * MPUApplication, or the cast throws ClassCastException.
	 */
	public MPUSavaJPG(Context mcontext) {
		MPULanguage.LanguageSet(mcontext);
		photoName = new PhotoName(mcontext);
		mpu = (MPUApplication) mcontext.getApplicationContext();
		this.context = mcontext;
		helper = new MPUDBHelper(context);

	}
	/**
	 * Watchdog that savaPhoto arms for 2000 ms, running on the Timer's own thread. If the picture
	 * callback has not set takePictureToken by then, it reports a null path, clears the preview
	 * entity's photo flag and cancels itself.
	 */
	private class TimerOut extends TimerTask {

		@Override
		public void run() {
			if (takePictureToken == false) {
				if (mpuSavaJPGFinish != null) {
					mpuSavaJPGFinish.onMPUSavaJPGFinish(null);
				}
				mpu.getPreviewEntity().setPhoto(false);
				stopTimerOutTask();

			}
		}

	}
	/**
	 * Reads the shared count of watermark saves still running, without taking the lock.
	 */
	public int currentThreadCount() {
		return threadCount;
	}

	public void setOnMPUSavaJPGFinish(OnMPUSavaJPGFinish mpuSavaJPGFinish) {
		this.mpuSavaJPGFinish = mpuSavaJPGFinish;
	}

	/**
	 * Writes the JPEG bytes unchanged, with no watermark, and ends in finally by calling
	 * onMPUSavaJPGFinish with the path or null. The continuous-photo branch returns before the
	 * try, so it queues the frame and gives no callback.
	 */
	public void savePhotoBitmap(byte[] data) {
		Log.i(TAG, "savePhotoBitmap执行......");
		// Timestamp in yyyyMMdd_HHmmss form. It is used for the file name and also as both the
		// begin and end time of the database row.
		String time = getCurrentTime("yyyyMMdd_HHmmss");
		String name;
		// Only on the model checked here is name kept for the database insert further down. On
		// other models name stays null and that insert is skipped.
		if (Build.MODEL.equals("DX03")) {
			if (mpu.getPreviewEntity().isContinuousPhoto()) {
				long curr = System.currentTimeMillis();
				PhotoDataEntity photoDataEntity = getPhotoDataEntity(curr, data);
				ContinuousPhoto.continousPhotoDataList.add(photoDataEntity);
				// The photo flag marks a user trigger, and clearing it here limits each trigger to
				// one window entry. Example: with continuous time 5 and curr 100000 ms, the window
				// spans 95000 to 105000 ms.
				if (mpu.getPreviewEntity().isPhoto()) {
					mpu.getPreviewEntity().setPhoto(false);
					ContinuousPhotoEntity continuousPhotoEntity = new ContinuousPhotoEntity();
					continuousPhotoEntity
							.setCurrentBeforehandTime(curr
									- mpu.getPreviewEntity()
											.getContinuousPhotoTime() * 1000);
					continuousPhotoEntity.setCurrentPhotoTime(curr);
					continuousPhotoEntity.setCurrentDelayedTime(curr
							+ mpu.getPreviewEntity().getContinuousPhotoTime()
							* 1000);
					ContinuousPhoto.continousPhotoEntityList
							.add(continuousPhotoEntity);
				}
				return;
			}
			name = photoName.getPhotoName(time);
		} else {
			name = null;
		}
		// The name is generated again from the same time string. A null name skips the write, so
		// the callback receives null.
		pathString = photoName.getPhotoName(time);
		boolean saved = false;
		try {
			if (pathString != null) {
				pathString = MPUPath.MPU_PATH_PHOTO + "/" + pathString;
				Log.i(TAG, "------->>照片名" + pathString);
				// The write happens only when external storage is mounted. Otherwise saved stays
				// false and the listener gets null.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String sdPath = Environment.getExternalStorageDirectory()
							.toString();
					// Free space is measured on the external root. The product of blocks and block
					// size is cast to long so that more than 2 GB of free space does not overflow
					// int.
					StatFs fs = new StatFs(sdPath);
					// only write when the external storage has room for the data
					if ((long) fs.getAvailableBlocks() * fs.getBlockSize() >= data.length) {
						File file = new File(pathString);
						// FileOutputStream truncates an existing file, so a file already at this
						// path is overwritten.
						if (!file.exists()) {
							file.createNewFile();
						}
						FileOutputStream fos = new FileOutputStream(file);
						try {
							fos.write(data);
						} finally {
							fos.close();
						}
						// Set only after both the write and the close succeed, so an IOException
						// from either one leaves the reported path null.
						saved = true;
						if (Build.MODEL.equals("DX03")) {
							photoFileInfoSaveDataBase(name, time);
							context.sendBroadcast(new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
											.fromFile(file)));
						}
					}
				}
			}
		} catch (FileNotFoundException e) {
			Log.i(TAG, e.toString());
			e.printStackTrace();
		} catch (IOException e) {
			Log.i(TAG, e.toString());
			e.printStackTrace();
		} catch (Exception e) {
			Log.i(TAG, e.toString());
		} finally {
			// Runs on every path, including exceptions, so the listener always gets a callback.
			// The path is null when the write failed or was skipped.
			if (!saved) {
				pathString = null;
			}
			if (mpuSavaJPGFinish != null) {
				mpuSavaJPGFinish.onMPUSavaJPGFinish(pathString);
			}
		}
	}

	/**
	 * Entry point for raw preview frames. The data must be an NV21 frame of the size in
	 * mpu.getCameraParam(). It is converted and watermarked on an AsyncTask.
	 */
	public void executeMyBitMapTask(byte[] data) {
		saveMyBitMapTask(data);
	}

	/**
	 * Captures everything the watermark and the continuous-photo buffer need at time curr: the
	 * bytes, the formatted time, the GPS fix and address, the channel name, and the custom OSD
	 * text after its localized label. saveWaterMarkPhoto passes null data because it only draws
	 * the text fields.
	 */
	private PhotoDataEntity getPhotoDataEntity(long curr, byte[] data) {
		PhotoDataEntity photoDataEntity = new PhotoDataEntity();
		photoDataEntity.setData(data);
		photoDataEntity.setSystemTime(curr);
		photoDataEntity.setLongTime(Utils.getCurrentTime(curr));
		photoDataEntity.setGpsData(mpu.getGPSData());
		photoDataEntity.setAddrFromGps(mpu.getAddrStrFromGPS());
		photoDataEntity.setChannelName(mpu.getServerParam().szChannelName);
		photoDataEntity.setText(context.getString(R.string.WaterMarkCustomText)
				+ mpu.getPhotoOSDConfig().szCustomText);
		return photoDataEntity;
	}

	/**
	 * Matches the size of the fixed pool below.
	 */
	public int maxThreads() {
		return 3;
	}

	/**
	 * Shared by the burst SaveThread jobs and waterMarkTask. At most three saves run at once, and
	 * later jobs wait in the pool's queue.
	 */
	private ExecutorService fixedThreadPool = Executors.newFixedThreadPool(3);

	/**
	 * Saves one burst frame. It writes the JPEG bytes unmodified to MPU_PATH_PHOTO/name, inserts a
	 * database row, then reports progress. filePath becomes null on any failure, so the listener
	 * sees which frames were lost.
	 */
	private class SaveThread implements Runnable {

		private byte[] data;
		private String name;
		private String time;

		private SaveThread(byte[] data, String name, String time) {
			this.data = data;
			this.name = name;
			this.time = time;
		}

		@Override
		public void run() {
			FileOutputStream fos = null;
			String filePath = MPUPath.MPU_PATH_PHOTO + "/" + name;
			try {
				Log.i(TAG, "------->>照片名" + filePath);
				MPULog.Info(context, getClass(), MPULog.MessageType.ACTION, "连拍-照片名称："
						+ name);
				File file = new File(filePath);
				if (!file.exists()) {
					file.createNewFile();
				}
				fos = new FileOutputStream(file);
				fos.write(data);
				fos.flush();
				fos.close();
				// The row is inserted only after the file is written and closed. An exception
				// before this point leaves no row.
				photoFileInfoSaveDataBase(name, time);
			} catch (Exception e) {
				Log.i(TAG, e.toString());
				filePath = null;
			} finally {
				if (fos != null) {
					try {
						fos.close();
					} catch (IOException e) {
						Log.i(TAG, e.toString());
					}
				}
				// savePhotoCount is updated from up to three pool threads, so it is changed
				// under the instance lock.
				synchronized (MPUSavaJPG.this) {
					// Counts finished frames whether or not they succeeded, so the reported count
					// reaches the burst size even when some writes fail.
					savePhotoCount++;
					if (mpuSavaJPGFinish != null) {
						// On this model the total is fixed at 6, matching burstShotMode2's six
						// shots, and the counter resets after the sixth report. Other models
						// report against MAX, and their counter is reset by the next burstShotMode
						// call.
						if (Build.MODEL.equals("msm8953 for arm64")) {
							mpuSavaJPGFinish.onBurstShotResult(filePath,
									savePhotoCount, 6);
							if (savePhotoCount == 6) {
								savePhotoCount = 0;
							}
						} else {
							mpuSavaJPGFinish.onBurstShotResult(filePath,
									savePhotoCount, MAX);
						}
					}
				}
				// Encryption rewrites the file in place after the result has been reported. It
				// runs only for frames whose write succeeded.
				if (mpu.getPreviewEntity().isFileEncryption() && filePath != null) {
					encImage(filePath);
				}
			}

		}

	}
	/**
	 * Inserts one storage-file row for a saved photo. It is synchronized because up to three pool
	 * threads call it, and each call replaces and closes the shared dbTools field. The device ID
	 * is stored as lowercase hex, so 4660 becomes 1234. iUpLoadStatus is set to 1 only when
	 * photographNRU is on; otherwise it keeps the initial value of a new BVDB_StorageFileInfo.
	 */
	private synchronized void photoFileInfoSaveDataBase(String name,
			String time) {
		BVDB_StorageFileInfo t_node = new BVDB_StorageFileInfo();
		t_node.szFileName = name;
		t_node.szBeginTime = time;
		t_node.szEndTime = time;
		t_node.szFilePath = MPUPath.MPU_PATH_PHOTO;
		t_node.szPUNAME = mpu.getServerParam().szDeviceName;
		t_node.szPUID = Integer.toHexString(mpu.getServerParam().iDeviceID);
		t_node.iFileType = 2;
		t_node.iFileStatus = 0;
		t_node.iRecordType = 1;
		if (mpu.getPreviewEntity().isPhotographNRU()) {
			t_node.iUpLoadStatus = 1;
		}
		dbTools = new StorageFileDBTools(helper);
		dbTools.insert(t_node);
		dbTools.close();
		// On this model the row is also written to the meta-info store, and the gallery is
		// refreshed for that single file.
		if (Build.MODEL.equals("msm8953 for arm64")) {
			HyteraSaveMetaInfo
					.getInstance(context)
					.savePhotoMetaInfo(
							t_node);
			Utils.updateGallery(context, t_node.szFilePath + "/"
					+ t_node.szFileName);
		}
	}

	/**
	 * Returns null for a null camera; otherwise returns the picture size currently set in the
	 * camera's parameters.
	 */
	public Camera.Size getPictureSize(Camera mCamera) {
		if (mCamera == null) {
			return null;
		}
		return mCamera.getParameters()
				.getPictureSize();
	}

	/**
	 * Applies the snapshot size chosen in the configuration, the iImageSizeAll entry at
	 * iImageSizeIndex. Any exception, such as an index out of range, falls back to the size
	 * getPhotoSize picks from the supported list. An exception inside that fallback propagates to
	 * the caller.
	 */
	public void setPictureSize() {
		Camera mCamera = mpu.getBvpu_Camera().getCamera();
		if (mCamera == null) {
			return;
		}
		Camera.Parameters parameters = mCamera.getParameters();
		try {
			BVCU_PUCFG_SnapshotParam mBVCU_PUCFG_SnapshotParam = mpu
					.getSnapshotParam();
			// On this model the configured table is overwritten with the TyCameraView sizes, but
			// only when the table has more slots than there are sizes. Slots past mSizes.size()
			// keep their old values.
			if (Build.MODEL.equals("len6737t_36_n")) {
				ArrayList<Camera.Size> mSizes = TyCameraView
						.getPhotoSizesForTy(mpu);
				// 此处重新设定新的支持的照片分辨率
				if (mBVCU_PUCFG_SnapshotParam.iImageSizeAll.length > mSizes
						.size()) {
					for (int i = 0; i < mSizes.size(); i++) {
						mBVCU_PUCFG_SnapshotParam.iImageSizeAll[i] = new BVCU_ImageSize();
						mBVCU_PUCFG_SnapshotParam.iImageSizeAll[i].iWidth = mSizes
								.get(i).width;
						mBVCU_PUCFG_SnapshotParam.iImageSizeAll[i].iHeight = mSizes
								.get(i).height;
					}
					mBVCU_PUCFG_SnapshotParam.iImageSizeIndex = mpu
							.getPreviewEntity().getTyCameraIndex();
					mpu.setSnapshotParam(mBVCU_PUCFG_SnapshotParam);

				}
			}

			parameters.setPictureSize(
					mBVCU_PUCFG_SnapshotParam.iImageSizeAll[mBVCU_PUCFG_SnapshotParam.iImageSizeIndex].iWidth,
					mBVCU_PUCFG_SnapshotParam.iImageSizeAll[mBVCU_PUCFG_SnapshotParam.iImageSizeIndex].iHeight);
			mCamera.setParameters(parameters);
		} catch (Exception e) {
			Camera.Size mpusize = getPhotoSize(parameters);
			parameters.setPictureSize(mpusize.width, mpusize.height);
			mCamera.setParameters(parameters);

		}

	}

	/**
	 * Returns a Camera.Size object taken from the supported list and adjusts it per model. On
	 * models without a branch below, an empty or fully filtered list yields null.
	 */
	private Camera.Size getPhotoSize(Camera.Parameters parameters) {
		List<Camera.Size> mSizes = parameters.getSupportedPictureSizes();
		Camera.Size mpuSize = null;
		// Picks the largest supported size by area. On len6737t_36_n and h603t, sizes over
		// amplifySize are skipped, including when choosing the first size taken as the seed.
		for (int j = 0; j < mSizes.size(); j++) {
			if (mpuSize != null) {
				int iSize = mSizes.get(j).height * mSizes.get(j).width;
				if (Build.MODEL.equals("len6737t_36_n")) {
					if (iSize > amplifySize) {
						continue;
					}
				} else if (Build.MODEL.equals("h603t")) {
					if (iSize > amplifySize) {
						continue;
					}
				}
				if (iSize > mpuSize.height * mpuSize.width) {
					mpuSize = mSizes.get(j);
				}
			} else {
				int iSize = mSizes.get(j).height * mSizes.get(j).width;
				if ((Build.MODEL.equals("len6737t_36_n") || Build.MODEL.equals("h603t"))
						&& iSize > amplifySize) {
					continue;
				}
				mpuSize = mSizes.get(j);
			}
		}
		// On this model the chosen Size object is scaled in place toward 16 MP. Example: 2000x1500
		// (3,000,000 px) gets scale sqrt(16,000,000 / 3,000,000) ≈ 2.309, which gives 4618x3464
		// after the compound assignments truncate to int.
		if (Build.MODEL.equals("T6A")) {
			int currentSizes = mpuSize.width * mpuSize.height;
			double scale = getAmplifyScale(currentSizes, 16000000);
			mpuSize.width *= scale;
			mpuSize.height *= scale;
		} else if (Build.MODEL.equals("len6737t_36_n")) {
			ArrayList<Camera.Size> mArrayList = TyCameraView
					.getPhotoSizesForTy(mpu);
			mpuSize = mArrayList.get(mpu.getPreviewEntity().getTyCameraIndex());
		}
		return mpuSize;
	}

	/**
	 * Starts a continuous shot in the camera driver. It resets the burst counters, sets burst-num
	 * to the configured count and cap-mode to continuousshot, then issues one takePicture whose
	 * JPEG callback fires once per frame. Returns true once the capture is issued. Any exception
	 * reports null to the listener and returns false.
	 */
	public boolean burstShotMode(final Camera mCamera) {
		if (mCamera == null) {
			return false;
		}
		try {
			// Reset before each capture so that names and progress counts start fresh for every
			// burst.
			count = 0;
			lastTimeMillis = 0L;
			sampleNameCount = 0;
			savePhotoCount = 0;
			MAX = mpu.getPreviewEntity().getBurstNum();
			Camera.Parameters parameters = mCamera.getParameters();
			parameters.setPictureFormat(PixelFormat.JPEG);
			parameters.set("jpeg-quality", 100);
			parameters.set("burst-num", MAX);
			parameters.set("cap-mode", "continuousshot");
			Log.d(TAG, "max " + MAX);
			mCamera.setParameters(parameters);
			CameraHolder.getCameraHolder().startPreviewByCounter();
			mCamera.takePicture(new Camera.ShutterCallback() {

				public void onShutter() {
					PlayConfBell.playBell(context, R.raw.instk_pic);
					OrientationToast
							.makeTextForHorizontal(
									context,
									context.getString(R.string.BurstShotFinish)
											+ "(" + String.valueOf(MAX) + ")",
									Toast.LENGTH_SHORT).show();
				}
			}, null, new Camera.PictureCallback() {

				@Override
				public void onPictureTaken(byte[] data, Camera camera) {
					long system = System.currentTimeMillis();
					String time = getCurrentTime("yyyyMMdd_HHmmss", system);
					String name;
					// Frames within the same wall-clock second get increasing suffixes so their
					// names stay distinct. Dividing both times by 1000 compares whole seconds. The
					// first frame of a new second gets _0, the next one in that second gets _1,
					// then _2.
					if (system / 1000 - lastTimeMillis / 1000 == 0) {
						name = photoName
								.getPhotoName(time + "_" + (++sampleNameCount));
					} else {
						sampleNameCount = 0;
						name = photoName
								.getPhotoName(time + "_" + sampleNameCount);
					}
					lastTimeMillis = system;
					count++;
					// Once the configured number of frames has arrived, the listener is told with
					// a null path that capture is over. Saving continues on the pool, and
					// per-frame results arrive later through onBurstShotResult.
					if (count >= MAX) {
						if (mpuSavaJPGFinish != null) {
							mpuSavaJPGFinish.onMPUSavaJPGFinish(null);
						}
						count = 0;
					}
					SaveThread mSaveThread = new SaveThread(data, name, time);
					fixedThreadPool.execute(mSaveThread);

				}
			});
			MPULog.Info(context, getClass(), MPULog.MessageType.ACTION, "连拍");
			return true;
		} catch (Exception e) {
			Log.e(TAG, "set burst-shot mode failed!");
			if (mpuSavaJPGFinish != null) {
				mpuSavaJPGFinish.onMPUSavaJPGFinish(null);
			}
			return false;
		}

	}

	/**
	 * Burst state shared by both burst modes and written from camera callbacks and pool threads.
	 * count counts frames received. lastTimeMillis and sampleNameCount build unique names.
	 * savePhotoCount counts finished saves. MAX is the expected burst size, which burstShotMode
	 * replaces.
	 */
	private int count = 0;
	private long lastTimeMillis = 0;
	private int sampleNameCount = 0;
	private int savePhotoCount = 0;
	private int MAX = 5;

	/**
	 * Burst built in software. It takes one normal-mode picture, queues it for saving, then calls
	 * itself from inside the callback with the callback's camera until six frames have arrived.
	 * The sixth frame reports null and resets count and the naming state, but not savePhotoCount.
	 * An exception reports null.
	 */
	public void burstShotMode2(final Camera mCamera) {
		if (mCamera == null) {
			return;
		}
		try {
			final Camera.Parameters parameters = mCamera.getParameters();
			parameters.setPictureFormat(PixelFormat.JPEG);
			parameters.set("jpeg-quality", 100);
			if (parameters.get("cap-mode") != null) {
				parameters.set("cap-mode", "normal");
			}
			mCamera.setParameters(parameters);
			CameraHolder.getCameraHolder().startPreviewByCounter();
			mCamera.takePicture(null, null, new Camera.PictureCallback() {

				@Override
				public void onPictureTaken(byte[] data, Camera camera) {
					long system = System.currentTimeMillis();
					String time = getCurrentTime("yyyyMMdd_HHmmss", system);
					String name;
					if (system / 1000 - lastTimeMillis / 1000 == 0) {
						name = photoName
								.getPhotoName(time + "_" + (++sampleNameCount));
					} else {
						sampleNameCount = 0;
						name = photoName
								.getPhotoName(time + "_" + sampleNameCount);
					}
					lastTimeMillis = system;
					SaveThread mSaveThread = new SaveThread(data, name, time);
					fixedThreadPool.execute(mSaveThread);
					++count;
					if (count >= 6) {
						if (mpuSavaJPGFinish != null) {
							mpuSavaJPGFinish.onMPUSavaJPGFinish(null);
						}
						count = 0;
						lastTimeMillis = 0L;
						sampleNameCount = 0;
					} else {
						// Re-arms capture for the next frame. Each call reapplies the parameters
						// and restarts preview through CameraHolder before calling takePicture.
						burstShotMode2(camera);
					}
				}
			});
			MPULog.Info(context, getClass(), MPULog.MessageType.ACTION, "连拍");
		} catch (Exception e) {
			Log.e(TAG, "MPUSavaJPG savaPhoto exception!!!");
			if (mpuSavaJPGFinish != null) {
				mpuSavaJPGFinish.onMPUSavaJPGFinish(null);
			}
		}
	}

	/**
	 * Takes a single watermarked shot. In safe mode it shows a toast and returns false, and it
	 * also returns false for a null camera. Both of these returns come before the try, so the
	 * watchdog is not armed in those cases. Otherwise the finally arms it even when setup throws.
	 */
	public boolean savaPhoto(Camera camera) {

		if (mpu.getPreviewEntity().isbSafeMode()) {
			Toast.makeText(context,
					context.getString(R.string.SafeModeNoStorage),
					Toast.LENGTH_SHORT).show();
			return false;
		}
		if (camera == null) {

			return false;
		}
		try {
			// Cleared before the capture so that the watchdog can detect a callback that never
			// comes.
			takePictureToken = false;
			Camera.Parameters parameters = camera.getParameters();
			parameters.setPictureFormat(PixelFormat.JPEG);
			parameters.set("jpeg-quality", 100);
			if (null != parameters.get("cap-mode")) {
				parameters.set("cap-mode", "normal");
			}
			camera.setParameters(parameters);
			CameraHolder.getCameraHolder().startPreviewByCounter();
			// When this helper's check holds, preview is restarted on the preview activity's
			// second surface before the capture.
			if (Utils.isMI5AndMIUIV9()) {
				camera.stopPreview();
				camera.setPreviewDisplay(mpu.getPreviewActivity()
						.getSurfaceView2().getHolder());
				camera.startPreview();
			}
			camera.takePicture(null, null, new Camera.PictureCallback() {

				@Override
				public void onPictureTaken(byte[] data, Camera camera) {
					// On this model, if the torch is on, it is switched off and then back on after
					// the capture, using two setParameters calls on the same Parameters object.
					if (Build.MODEL.equals("JW7127")
							&& camera.getParameters().getFlashMode()
									.equals(Camera.Parameters.FLASH_MODE_TORCH)) {

						Camera.Parameters parameters = camera.getParameters();
						parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
						camera.setParameters(parameters);
						parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
						camera.setParameters(parameters);

					}
					// The token is set before the timer is stopped, so a TimerOut that fires right
					// now sees true and does nothing. The listener is told with null at once; the
					// real path arrives later from waterMarkTask.
					takePictureToken = true;
					if (mpuSavaJPGFinish != null) {
						mpuSavaJPGFinish.onMPUSavaJPGFinish(null);
					}
					stopTimerOutTask();
					waterMarkTask(data);
				}
			});
			MPULog.Info(context, getClass(), MPULog.MessageType.ACTION, "拍照");
			return true;
		} catch (Exception e) {
			Log.e(TAG, "MPUSavaJPG savaPhoto exception!!!");
			if (mpuSavaJPGFinish != null) {
				mpuSavaJPGFinish.onMPUSavaJPGFinish(null);
			}
			return false;
		} finally {
			// A new Timer is created for each call, and stopTimerOutTask cancels it.
			timer = new Timer();
			timerOut = new TimerOut();
			timer.schedule(timerOut, 2000L);
		}

	}

	/**
	 * Same capture setup as savaPhoto, but without the safe-mode check, the watchdog or the log
	 * entry. The callback reports null and hands the bytes to waterMarkTaskForContinousPhoto.
	 * Exceptions are only logged, so the listener gets no callback when setup fails.
	 */
	public void savaPhotoForContinousPhoto(Camera camera) {

		if (camera == null) {

			return;
		}
		try {
			Camera.Parameters parameters = camera.getParameters();
			parameters.setPictureFormat(PixelFormat.JPEG);
			parameters.set("jpeg-quality", 100);
			if (null != parameters.get("cap-mode")) {
				parameters.set("cap-mode", "normal");
			}
			camera.setParameters(parameters);
			CameraHolder.getCameraHolder().startPreviewByCounter();
			if (Utils.isMI5AndMIUIV9()) {
				camera.stopPreview();
				camera.setPreviewDisplay(mpu.getPreviewActivity()
						.getSurfaceView2().getHolder());
				camera.startPreview();
			}
			camera.takePicture(null, null, new Camera.PictureCallback() {

				@Override
				public void onPictureTaken(byte[] data, Camera camera) {
					if (mpuSavaJPGFinish != null) {
						mpuSavaJPGFinish.onMPUSavaJPGFinish(null);
					}
					waterMarkTaskForContinousPhoto(data);
				}
			});
		} catch (Exception e) {
			Log.e(TAG, "MPUSavaJPG savaPhoto exception!!!");
			e.printStackTrace();
		}
	}

	/**
	 * Saves one shot on the shared pool. The model checked inside writes the raw bytes through
	 * savePhotoBitmap; other models watermark through saveWaterMarkPhoto. savedPath is captured in
	 * doInBackground so that onPostExecute reports this task's own result.
	 */
	private void waterMarkTask(final byte[] data) {
		// Counts watermark saves in flight. The folder is rescanned only when the last one
		// finishes. The field is volatile, but ++ and -- are not atomic, so both run under the
		// class lock.
		synchronized (MPUSavaJPG.class) {
			threadCount++;
		}
		new AsyncTask<byte[], Void, Integer>() {
			private String savedPath;

			@Override
			protected Integer doInBackground(byte[]... arg0) {
				int result = 0;
				// Triggers onProgressUpdate on the UI thread, which shows the "taken" toast while
				// the save is still running.
				publishProgress();
				if (Build.MODEL.equals("DX03")) {
					savePhotoBitmap(arg0[0]);
					savedPath = pathString;
				} else {
					result = saveWaterMarkPhoto(arg0[0]);
					savedPath = waterMarkPath.get();
				}
				synchronized (MPUSavaJPG.class) {
					--threadCount;
				}
				return result;

			}

			@Override
			protected void onProgressUpdate(Void... values) {
				// Models in this list get the horizontally oriented toast. The rest get the normal
				// toast, except that when Utils.isTW() holds it is suppressed while
				// isBurstShotModeGD is set.
				if (!Build.MODEL.equals("4G_camera")
						&& !Build.MODEL.equals("ZW05")
						&& !Build.MODEL.equals("T6A")
						&& !Build.MODEL.equals("vanzo6752_lwt_kk")
						&& !Build.MODEL.equals("JW7127")) {
					if (Utils.isTW()) {
						if (!mpu.getPreviewEntity().isBurstShotModeGD()) {
							OrientationToast.makeText(context,
									context.getString(R.string.TakePictrue),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						if (Build.MODEL.equals("msm8953 for arm64")) {
							if ("VM750".equals("")) {
								return;
							}
						}
						OrientationToast.makeText(context,
								context.getString(R.string.TakePictrue),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					OrientationToast.makeTextForHorizontal(
							context,
							context.getString(R.string.TakePictrue),
							Toast.LENGTH_SHORT).show();
				}
			}

			@Override
			protected void onPostExecute(Integer result) {
				// A negative result means the save threw, and then neither the rescan nor the
				// callback happens. The rescan waits until no watermark save is still counted, so
				// one rescan covers a run of shots.
				if (result < 0) {
					return;
				}
				if (threadCount <= 0) {
					Utils.scanFolder(context, MPUPath.MPU_PATH_PHOTO);
				}
				// A null savedPath, as left by a save buffered in continuous-photo mode, produces
				// no callback here.
				if (mpuSavaJPGFinish != null) {
					if (savedPath != null) {
						mpuSavaJPGFinish.onMPUSavaJPGFinish(savedPath);
					}
				}
			}

		}.executeOnExecutor(fixedThreadPool, data);

	}

	/**
	 * Works like waterMarkTask, with four differences: it runs on AsyncTask's default executor,
	 * leaves threadCount untouched, rescans after every successful save, and reports the shared
	 * pathString field instead of a per-task copy.
	 */
	private void waterMarkTaskForContinousPhoto(final byte[] data) {
		new AsyncTask<byte[], Void, Integer>() {

			@Override
			protected Integer doInBackground(byte[]... arg0) {
				publishProgress();
				return saveWaterMarkPhoto(arg0[0]);
			}

			@Override
			protected void onProgressUpdate(Void... values) {
			}

			@Override
			protected void onPostExecute(Integer result) {
				if (result < 0) {
					return;
				}
				Utils.scanFolder(context, MPUPath.MPU_PATH_PHOTO);
				if (mpuSavaJPGFinish != null) {
					if (pathString != null) {
						mpuSavaJPGFinish.onMPUSavaJPGFinish(pathString);
					}
				}
			}

		}.execute(data);

	}

	/**
	 * The null checks let both the picture callback and TimerOut call this, whichever comes first.
	 * A second call finds both fields null and does nothing.
	 */
	private void stopTimerOutTask() {
		if (null != timer) {
			timer.cancel();
			timer = null;
		}
		if (null != timerOut) {
			timerOut.cancel();
			timerOut = null;
		}
	}

	/**
	 * Converts and saves a preview frame on AsyncTask's default executor. The toast shows only
	 * while the preview entity's photo flag is set. On success the folder is rescanned and
	 * pathString is reported, possibly null.
	 */
	private void saveMyBitMapTask(final byte[] data) {
		new AsyncTask<byte[], Void, Integer>() {

			@Override
			protected Integer doInBackground(byte[]... arg0) {
				publishProgress();
				return saveMyBitmap(arg0[0]);
			}

			@Override
			protected void onProgressUpdate(Void... values) {
				if (!Build.MODEL.equals("4G_camera")
						&& !Build.MODEL.equals("ZW05")
						&& !Build.MODEL.equals("T6A")
						&& !Build.MODEL.equals("vanzo6752_lwt_kk")) {
					if (Build.MODEL.equals("msm8953 for arm64")) {
						if ("VM750".equals("")) {
							return;
						}
					}
					if (mpu.getPreviewEntity().isPhoto()) {
						OrientationToast.makeText(context,
								context.getString(R.string.TakePictrue),
								Toast.LENGTH_SHORT).show();
					}
				} else {
					if (mpu.getPreviewEntity().isPhoto()) {
						OrientationToast.makeTextForHorizontal(
								context,
								context.getString(R.string.TakePictrue),
								Toast.LENGTH_SHORT).show();
					}
				}
			}

			@Override
			protected void onPostExecute(Integer result) {
				if (result < 0) {
					return;
				}
				Utils.scanFolder(context, MPUPath.MPU_PATH_PHOTO);
				if (mpuSavaJPGFinish != null) {
					mpuSavaJPGFinish.onMPUSavaJPGFinish(pathString);
				}
			}

		}.execute(data);

	}

	/**
	 * Encodes the NV21 frame to JPEG at quality 100 using the width and height from
	 * mpu.getCameraParam(), then passes the bytes to saveWaterMarkPhoto, which picks its own name.
	 * file_name here is only logged. Returns -1 if the conversion throws.
	 */
	private int saveMyBitmap(byte[] data) {
		String pathString = MPUPath.MPU_PATH_PHOTO;
		if (pathString != null) {
			// 格式转化: NV21 预览帧转为 JPEG
			try {
				CameraParam mCameraParam = mpu.getCameraParam();
				String file_name = pathString
						+ "/"
						+ photoName.getPhotoName(getCurrentTime("yyyyMMdd_HHmmss"));

				Log.i(TAG, "------->>照片名" + file_name);

				YuvImage yimage = new YuvImage(data, ImageFormat.NV21,
						mCameraParam.width, mCameraParam.height, null);
				ByteArrayOutputStream ostream = new ByteArrayOutputStream();
				Rect rect = new Rect(0, 0, mCameraParam.width,
						mCameraParam.height);
				yimage.compressToJpeg(rect, 100, ostream);
				byte[] b1 = ostream.toByteArray();
				return saveWaterMarkPhoto(b1);
			} catch (Exception e) {
				e.printStackTrace();
				return -1;
			}
		}
		return -1;
	}

	/**
	 * 将人脸照片写入文件
	 * 
	 * @param img
	 *            人脸照片BITMAP对象
	 * @param path
	 *            写入路径
	 * 
	 */
	public String savaFaceBitmap(Bitmap img, String path, boolean bRun) {
		// With a null path nothing is written and null is returned, and null is also reported when
		// bRun is set. On success, path is replaced by the full file name. Any file already at
		// that name is deleted first. An IOException returns null without calling the listener.
		if (path != null) {
			try {
				String file_name = path
						+ "/"
						+ photoName.getPhotoName(getCurrentTime("yyyyMMdd_HHmmss"));
				File file = new File(file_name);
				file.delete();
				file.createNewFile();
				FileOutputStream b = new FileOutputStream(file);

				img.compress(Bitmap.CompressFormat.JPEG, 100, b);
				b.flush();
				b.close();
				path = file_name;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		if (bRun) {
			if (mpuSavaJPGFinish != null) {
				mpuSavaJPGFinish.onMPUSavaJPGFinish(path);
			}

		}
		return path;
	}

	/**
	 * Draws each enabled OSD item at a position given as a percentage of the image, x = width *
	 * iScaleX / 100 in integer arithmetic. On a 4000-pixel-wide image, iScaleX 5 puts text at x
	 * 200. Items 0, 1, 2, 4 and 5 are read; item 3 is not. widthX and heightY are fields holding
	 * the last position drawn.
	 */
	public void drawTextWithPaint(Canvas canvas, Paint paint, float iWidthBase,
			int width, int height, PhotoDataEntity mPhotoDataEntity) {
		StringBuilder builder = null;
		if (mpu.getPhotoOSDConfig().stItem[0].iEnable == 1) {

			widthX = width * mpu.getPhotoOSDConfig().stItem[0].iScaleX / 100;
			heightY = height * mpu.getPhotoOSDConfig().stItem[0].iScaleY / 100;
			builder = new StringBuilder();

			builder.append(context.getString(R.string.WaterMarkTime)).append(
					Utils.changeDateFormat(mPhotoDataEntity.getLongTime()));

			canvas.drawText(builder.toString(), widthX, heightY, paint);

		}
		if (mpu.getPhotoOSDConfig().stItem[1].iEnable == 1) {
			widthX = width * mpu.getPhotoOSDConfig().stItem[1].iScaleX / 100;
			heightY = height * mpu.getPhotoOSDConfig().stItem[1].iScaleY / 100;
			canvas.drawText(mPhotoDataEntity.getText(), widthX, heightY, paint);
		}
		if (mpu.getPhotoOSDConfig().stItem[2].iEnable == 1) {
			widthX = width * mpu.getPhotoOSDConfig().stItem[2].iScaleX / 100;
			heightY = height * mpu.getPhotoOSDConfig().stItem[2].iScaleY / 100;
			// Coordinates are divided by 10,000,000 as a float, so 1213456789 prints as about
			// 121.34568. With no GPS data the label is followed by nothing.
			canvas.drawText(
					context.getString(R.string.WaterMarkLongitude)
							+ (mPhotoDataEntity.getGpsData() == null ? ""
									: mPhotoDataEntity.getGpsData().iLongitude
											/ (float) 10000000)
							+ "  "
							+ context.getString(R.string.WaterMarkLatitude)
							+ (mPhotoDataEntity.getGpsData() == null ? ""
									: mPhotoDataEntity.getGpsData().iLatitude
											/ (float) 10000000), widthX,
					heightY, paint);
			// The address line is one line lower, offset by the same 15 * iWidthBase + 2.5 that
			// saveWaterMarkPhoto uses as the text size.
			canvas.drawText(
					context.getString(R.string.WaterMarkAddress)
							+ (mPhotoDataEntity.getAddrFromGps() == null ? ""
									: (mPhotoDataEntity.getAddrFromGps())),
					widthX, heightY + 15 * iWidthBase + 2.5f, paint);
		}
		if (mpu.getPhotoOSDConfig().stItem[4].iEnable == 1) {
			widthX = width * mpu.getPhotoOSDConfig().stItem[4].iScaleX / 100;
			heightY = height * mpu.getPhotoOSDConfig().stItem[4].iScaleY / 100;
			builder = new StringBuilder();
			builder.append(context.getString(R.string.WaterMarkChannelName))
					.append(mPhotoDataEntity.getChannelName());
			canvas.drawText(builder.toString(), widthX, heightY, paint);
		}
		if (mpu.getPhotoOSDConfig().stItem[5].iEnable == 1) {
			widthX = width * mpu.getPhotoOSDConfig().stItem[5].iScaleX / 100;
			heightY = height * mpu.getPhotoOSDConfig().stItem[5].iScaleY / 100;
			// This default remains only if reading the user number throws; in that case the text
			// has no label.
			String result = "000000";
			if (Build.MODEL.equals("msm8953 for arm64") && "VM750".equals("")) {
				try {
					String userNumber = HyteraMPUParameter.getInstance()
							.getUserNumber();
					if (userNumber == null || "".equals(userNumber)) {
						result = context.getString(R.string.WaterMarkID)
								+ "000000";
					} else {
						result = context.getString(R.string.WaterMarkID)
								+ userNumber;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				result = context.getString(R.string.WaterMarkID)
						+ UsbClientTool.getDID() + " " + UsbClientTool.getPID();
			}
			canvas.drawText(result, widthX, heightY, paint);
		}
	}

	/**
	 * Scales to the exact target size without filtering and recycles the source, so callers must
	 * use only the returned bitmap. An unchanged size returns the same object without recycling
	 * it.
	 */
	private Bitmap amplify(Bitmap in, int outWidth, int outHeight) {
		Bitmap newBmp = null;
		int oldWidth = in.getWidth();
		int oldHeight = in.getHeight();
		if (oldWidth == outWidth && oldHeight == outHeight) {
			return in;
		}
		newBmp = Bitmap.createScaledBitmap(in, outWidth, outHeight, false);
		// 将原先的图清除掉
		if (in != null && (!in.isRecycled())) {
			in.recycle();
			System.gc();
		}
		return newBmp;
	}

	/**
	 * Decodes the JPEG into a mutable bitmap, upscales it on two models, draws the OSD text, and
	 * re-encodes it at the configured iQuality into a new timestamped file. It then inserts the
	 * database row and requests a media scan on some models. Returns 0 on success, and also 0 when
	 * continuous-photo mode buffers the frame instead. Returns -1 on any exception.
	 */
	private int saveWaterMarkPhoto(byte[] data) {
		FileOutputStream fos = null;
		Bitmap bitmap = null;
		String filePath = null;
		// Cleared first so that a failed or buffered save leaves null for waterMarkTask to read.
		waterMarkPath.set(null);
		try {
			// Same buffering as in savePhotoBitmap, and no file is written.
			if (mpu.getPreviewEntity().isContinuousPhoto()) {
				long curr = System.currentTimeMillis();
				PhotoDataEntity photoDataEntity = getPhotoDataEntity(curr, data);
				ContinuousPhoto.continousPhotoDataList.add(photoDataEntity);
				if (mpu.getPreviewEntity().isPhoto()) {
					mpu.getPreviewEntity().setPhoto(false);
					ContinuousPhotoEntity continuousPhotoEntity = new ContinuousPhotoEntity();
					continuousPhotoEntity
							.setCurrentBeforehandTime(curr
									- mpu.getPreviewEntity()
											.getContinuousPhotoTime() * 1000);
					continuousPhotoEntity.setCurrentPhotoTime(curr);
					continuousPhotoEntity.setCurrentDelayedTime(curr
							+ mpu.getPreviewEntity().getContinuousPhotoTime()
							* 1000);
					ContinuousPhoto.continousPhotoEntityList
							.add(continuousPhotoEntity);
				}
				return 0;
			}
			long curr = System.currentTimeMillis();
			// The name comes from curr, which also timestamps the watermark through
			// getPhotoDataEntity below, so the text and the file name agree.
			String time = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.getDefault()).format(Long.valueOf(curr));
			String name = photoName.getPhotoName(time);
			Utils.writeHNDLogToFile(context, "Capture", name);
			if (Build.MODEL.equals("TW8")) {
				Utils.sendTW8Broadcast(context, name, 0);
			}
			BitmapFactory.Options opts = null;
			opts = new BitmapFactory.Options();

			opts.inJustDecodeBounds = false;
			// inMutable is required because a Canvas can only draw into a mutable bitmap.
			opts.inMutable = true;
			if (Build.MODEL.equals("len6737t_36_n")) {
				// On this model decoding uses RGB_565, which takes 2 bytes per pixel instead of
				// the default 4.
				opts.inPreferredConfig = Bitmap.Config.RGB_565;
			}

			// decodeByteArray returns null for undecodable data. getWidth then throws, and the
			// method returns -1.
			bitmap = BitmapFactory.decodeByteArray(data, 0, data.length, opts);
			int width = bitmap.getWidth();
			int height = bitmap.getHeight();
			int iSize = width * height;
			double scale = 1.0f;
			// Upscaling on this model applies only to images larger than 1920x1080, and only when
			// the first configured size is selected.
			if (Build.MODEL.equals("T6A") && iSize > 1920 * 1080) {
				if (mpu.getSnapshotParam().iImageSizeIndex == 0) {
					// iSize / 10000 is integer division before ceil, so the value is rounded down
					// to a multiple of 10000. For example, 15,999,999 gives 15,990,000, which is
					// still below amplifySize and gets scaled.
					double upScale = Math.ceil(iSize / 10000) * 10000;
					if (upScale >= amplifySize) {
						// already large enough, no scaling
					} else {
						// Example: 3264x2448 is 7,990,272 px, giving scale ≈ 1.41507, so width
						// becomes 4618 and height 3464 after truncation to int.
						scale = getAmplifyScale(iSize, amplifySize);
						width *= scale;
						height *= scale;
						Log.d(TAG, "scale = " + scale + ",width=" + width
								+ ",height=" + height);
						bitmap = amplify(bitmap, width, height);
					}
				}
			}
			if (Build.MODEL.equals("msm8953 for arm64")) {
				// On this model the upscale happens unless recording is in progress.
				if (!mpu.getPreviewEntity().isRecord()) {
					double upScale = Math.ceil(iSize / 10000) * 10000;
					if (upScale >= amplifySize) {
						// already large enough, no scaling
					} else {
						scale = getAmplifyScale(iSize, amplifySize);
						width *= scale;
						height *= scale;
						bitmap = amplify(bitmap, width, height);
					}
				}
			}
			// Scale base relative to a 960-pixel long side. At 4618 px it is about 4.81, which
			// gives a text size of 15 * 4.81 + 2.5 ≈ 74.7.
			float iWidthBase = Math.max(width, height) / 960f;

			Canvas canvas = new Canvas(bitmap);
			Paint pt = new Paint();
			pt.setDither(true);
			Paint paint = new Paint(385);// 创建画笔
			paint.setDither(true);
			Typeface mTypeface = Typeface.DEFAULT;
			paint.setTypeface(mTypeface);
			paint.setColor(Color.WHITE);
			paint.setAlpha(255);
			paint.setTextAlign(Paint.Align.LEFT);
			paint.setShadowLayer(3, 1, 1,
					context.getResources().getColor(R.color.black));
			paint.setTextSize(15 * iWidthBase + 2.5f);// 画笔字体大小
			// Null data is passed because only the text fields are drawn. width and height are the
			// sizes after scaling, so positions match the bitmap.
			drawTextWithPaint(canvas, paint, iWidthBase, width, height,
					getPhotoDataEntity(curr, null));
			// Stored in the field so the finish callbacks that read it can report the path. It
			// is reset to null on failure, and other save paths in this class overwrite the same
			// field, so this save keeps its own copy.
			filePath = MPUPath.MPU_PATH_PHOTO + "/" + name;
			pathString = filePath;
			File file = new File(filePath);
			if (!file.exists()) {
				boolean bCreateSuccess = file.createNewFile();
				Log.i(TAG, "bCreateSuccess:" + bCreateSuccess);
			}
			Log.i(TAG, "file " + file);
			fos = new FileOutputStream(file);
			int quality = mpu.getSnapshotParam().iQuality;
			Log.d(TAG, "quality " + quality);
			// The re-encoded bitmap is written, not the original bytes, so metadata embedded in
			// the camera JPEG is not carried over.
			bitmap.compress(Bitmap.CompressFormat.JPEG, quality, fos);
			fos.flush();
			MPULog.Info(context, getClass(), MPULog.MessageType.ACTION, "拍照-照片名称：" + name);
			// The row is inserted after flush and before the stream is closed in finally.
			photoFileInfoSaveDataBase(name, time);

			// Models not matched here get no per-file scan from this method; the callers'
			// Utils.scanFolder covers the folder instead.
			if (Utils.isTW()) {
				context.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.fromFile(file)));
			} else if (Build.MODEL.equals("msm8953 for arm64")) {
				context.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.fromFile(file)));
			} else if (Build.BRAND.equals("HUAWEI")) {
				context.sendBroadcast(new Intent(
						Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
								.fromFile(file)));
			} else if (Build.MODEL.equals("JW7127")) {
				MediaScannerUtil mediaUtil = new MediaScannerUtil(context);
				mediaUtil.scanFiles(file.getAbsolutePath());
			}

			// Set last, so a non-null value means the file write, the database row and the scan
			// request all completed.
			waterMarkPath.set(filePath);
			return 0;

		} catch (Exception e) {
			Log.e(TAG, "something wrong!!!");
			// Cleared so that callbacks reading the shared field report null.
			pathString = null;
			filePath = null;
			e.printStackTrace();
			return -1;
		} finally {
			if (fos != null) {
				try {
					fos.close();
					// Encryption on this model runs after the stream is closed, so the whole JPEG
					// is on disk first. It is skipped when the save failed and filePath was
					// cleared.
					if (Build.MODEL.equals("msm8953 for arm64")) {
						if (mpu.getPreviewEntity().isFileEncryption() && filePath != null) {
							encImage(filePath);
						}
					}
					Log.d(TAG, "photo close");

				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			if (bitmap != null) {
				if (bitmap != null && (!bitmap.isRecycled())) {
					bitmap.recycle();
					System.gc();
				}
			}
		}

	}

	/**
	 * 获取当前时间
	 */
	private String getCurrentTime(String formatStr, long curr) {
		// A null format falls back to yyyyMMddHHmmss. Each call builds a fresh SimpleDateFormat
		// because one instance must not be shared across the pool and camera threads.
		if (formatStr == null) {
			formatStr = "yyyyMMddHHmmss";
		}
		SimpleDateFormat format = new SimpleDateFormat(formatStr);
		return format.format(new Date(curr));
	}

	/**
	 * Same as the overload above, but formats the current time instead of a given one.
	 */
	private String getCurrentTime(String formatStr) {
		if (formatStr == null) {
			formatStr = "yyyyMMddHHmmss";
		}
		SimpleDateFormat format = new SimpleDateFormat(formatStr);
		return format.format(new Date());
	}

	/**
	 * Reads the whole file, sized by available(), and writes the same array back over the path
	 * after AesUtil.jpg_encryption. Any change therefore has to be made inside that array. Errors
	 * are only printed.
	 */
	private void encImage(String path) {
		File file = new File(path);
		if (file.exists()) {

			try {
				FileInputStream fis = new FileInputStream(file);
				byte[] mData = new byte[fis.available()];
				fis.read(mData);
				fis.close();
				AesUtil.jpg_encryption(mData);
				FileOutputStream fos = new FileOutputStream(path);
				fos.write(mData);
				fos.flush();
				fos.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Reverses encImage the same way, rewriting the file with the array passed through
	 * AesUtil.jpg_decryption. A null path or a missing file does nothing.
	 */
	public void decImage(String path) {
		if (path == null) {
			return;
		}
		File file = new File(path);
		if (file.exists()) {

			FileInputStream fis;
			try {
				fis = new FileInputStream(file);

				byte[] mData = new byte[fis.available()];
				fis.read(mData);
				fis.close();
				AesUtil.jpg_decryption(mData);
				FileOutputStream fos = new FileOutputStream(path);
				fos.write(mData);
				fos.flush();
				fos.close();
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * onMPUSavaJPGFinish receives a saved path, or null for capture finished or failure. Depending
	 * on the path taken, it is called from the camera callback thread, the Timer thread, a pool
	 * thread or the UI thread. onBurstShotResult comes from pool threads, with a null path for a
	 * failed frame.
	 */
	public interface OnMPUSavaJPGFinish {
		abstract public void onMPUSavaJPGFinish(String pathString);

		abstract public void onBurstShotResult(String pathString,
				int currentCount, int maxCount);

	}
}
