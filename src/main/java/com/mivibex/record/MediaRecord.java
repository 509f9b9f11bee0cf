/*
 * Records camera video with MediaRecorder in segments of a fixed length, on a background thread.
 * All state is static, so only one recording runs at a time. The loop starts a segment, then every
 * 500 ms checks the elapsed time and, past the limit, stops the segment and starts the next under
 * a new timestamped name. Each segment gets a database row with status 1 when it starts and is
 * updated to status 0 with its end time when it stops, through MediaFileUtil. stopRecord sets the
 * exit flag, waits for the loop, then stops the last segment.
 */
package com.mivibex.record;

import android.content.Context;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.util.Log;
import android.view.SurfaceHolder;

import com.mivibex.adapter.BVDB_StorageFileInfo;
import com.mivibex.adapter.BVPU_StorageParam;
import com.mivibex.camera.CameraHolder;
import com.mivibex.coresdk.AudioHelper;
import com.mivibex.mpu.service.MPUApplication;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class MediaRecord {
	private static final String TAG = "MPUSystemRecord";
	
	private static BVDB_StorageFileInfo mInfo;
	private static BVPU_StorageParam mParam;
	private static MPUApplication mpu;
	private static Context mCtx;
	private static MediaRecorder mMediarecorder;

	/**
	 * volatile lets the loop thread see a stop set from another thread.
	 */
	private static volatile boolean mExit;

	private static Thread recordThread;

	public static void startRecord(Context ctx, final BVPU_StorageParam param){
		mParam = param;
		mExit = false;
		mCtx = ctx;
		mpu = (MPUApplication)mCtx.getApplicationContext();
		//停止语音记录
		AudioHelper.GetAudioHelper().ReleaseAudioRecorder();
		recordThread = new Thread(recordRunnable);
		recordThread.start();
	}

	public static void stopRecord(){
		mExit = true;
		// Waits for the loop to end before stopping the recorder from the caller's thread. The
		// loop can see the change up to 500 ms late.
		try {
			recordThread.join();
			recordThread = null;
		} catch (InterruptedException e) {
			e .printStackTrace();
		}
		stopRecord(CameraHolder.getCameraHolder().getCamera());
	}

	private static Runnable recordRunnable = new Runnable() {
		
		@Override
		public void run() {
			long beginTime = System.currentTimeMillis();
			// iFileLenInSeconds × 60000 ms, matching the 60 seconds per unit that
			// mInfo.iFileDuration records. The product is computed as long.
			long fileLen = mParam.iFileLenInSeconds * 60 * 1000L;
			String fileName = mParam.szFileName;
			// A non-empty name gets a "_" separator: "cam" gives "cam_<yyyyMMdd_HHmmss>".
			if(!fileName.equals(""))
				fileName = fileName + "_";
			startRecord(mpu.getPreviewActivity().getSurfceView().getHolder(), CameraHolder.getCameraHolder().getCamera(), mParam.szFilePath,fileName + getCurrentTime("yyyyMMdd_HHmmss"), mParam.stVideoEncode.iWidth, mParam.stVideoEncode.iHeight);
			while(!mExit){
				// With iFileLenInSeconds 5, fileLen is 300000, so a new segment starts on the
				// first check after 5 minutes.
				if((System.currentTimeMillis()-beginTime) > fileLen){
					stopRecord(CameraHolder.getCameraHolder().getCamera());
					// beginTime is reset before the restart, so the setup time of the next segment
					// counts toward its length.
					beginTime = System.currentTimeMillis();
					startRecord(mpu.getPreviewActivity().getSurfceView().getHolder(), CameraHolder.getCameraHolder().getCamera(), mParam.szFilePath,fileName + getCurrentTime("yyyyMMdd_HHmmss"), mParam.stVideoEncode.iWidth, mParam.stVideoEncode.iHeight);					
				}
				try {
					Thread.sleep(500);
				}catch (InterruptedException e) {
					e.printStackTrace();
				}
			}		
		}
	};

	private static String getCurrentTime(String format) {
		if (format == null)
			format = "yyyyMMddHHmmss";
		SimpleDateFormat simpledateFormat = new SimpleDateFormat(format);
		return simpledateFormat.format(new Date());
	}

	/**
	 * MediaRecorder needs the camera and sources set before the output format, and the format
	 * before the encoders and size. The camera is unlocked so the recorder can use it and is
	 * locked again in stopRecord.
	 */
	private static void startRecord(SurfaceHolder holder, Camera camera, String dir, String fileName,int iWidth,int iHeight) {
		mMediarecorder = new MediaRecorder();
		if (camera != null) {
			camera.unlock();
			mMediarecorder.setCamera(camera);
		}
		mMediarecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
		mMediarecorder.setAudioSource(MediaRecorder.AudioSource.DEFAULT);
		mMediarecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
		mMediarecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
		mMediarecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
		mMediarecorder.setVideoSize(iWidth, iHeight);//设置分辨率
		// Bit rate is 3 bits per pixel per second, so 1280×720 gives 2,764,800 bps.
		mMediarecorder.setVideoEncodingBitRate(iWidth*iHeight*3);//设置码率
		mMediarecorder.setVideoFrameRate(20);//设置帧率
		mMediarecorder.setPreviewDisplay(holder.getSurface());
		mMediarecorder.setOutputFile(dir + "/" + fileName + ".mp4");
		try {
			mMediarecorder.prepare();
			mMediarecorder.start();
		} catch (RuntimeException ise) {
			ise.printStackTrace();
			abortRecord(camera);
			return;
		} catch (IOException ioe) {
			ioe.printStackTrace();
			abortRecord(camera);
			return;
		}

		// The row is inserted with status 1 once prepare and start have succeeded.
		mInfo = new BVDB_StorageFileInfo();
		mInfo.iFileStatus = 1;
		mInfo.szFilePath = dir;
		mInfo.szFileName = fileName + ".mp4";
		// iFileDuration is in seconds: a length value of 5 gives 300.
		mInfo.iFileDuration = mParam.iFileLenInSeconds * 60;
		mInfo.iFileType = 1;
		mInfo.iRecordType = 1;
		mInfo.szBeginTime = getCurrentTime("yyyyMMdd_HHmmss");

		MediaFileUtil.updateFileStatus(mCtx, mInfo);
	}

	private static void abortRecord(Camera camera) {
		stopRecord(camera);
		mExit = true;
	}

	/**
	 * Does nothing when no recorder exists. Stop failures are only logged, and reset and release
	 * still run so the recorder is always freed.
	 */
	private static void stopRecord(Camera camera) {
		if (mMediarecorder != null) {
			mMediarecorder.setOnErrorListener(null);
			mMediarecorder.setPreviewDisplay(null);
			try {
				mMediarecorder.stop();
			} catch (IllegalStateException e) {
				Log.w(TAG, "stopRecord", e);
			} catch (RuntimeException e) {
				Log.w(TAG, "stopRecord", e);
			}catch (Exception e) {
				Log.w(TAG, "stopRecord", e);
			}
			mMediarecorder.reset();
			mMediarecorder.release();
			mMediarecorder = null;
			if (camera != null) {
				// Locking and reconnect hand the camera back to this process after MediaRecorder
				// used it.
				camera.lock();
				try {
					camera.reconnect();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			// Status 0 here makes updateFileStatus update the first row, because only status 0
			// updates. mInfo is null again afterwards, so a
			// second stop does nothing.
			mInfo.iFileStatus = 0;
			mInfo.szEndTime = getCurrentTime("yyyyMMdd_HHmmss");
			//update file status to system database
			MediaFileUtil.updateFileStatus(mCtx, mInfo);
			mInfo = null;
		}
	}
}
