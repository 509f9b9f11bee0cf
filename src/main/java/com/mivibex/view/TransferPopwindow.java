/*
 * Builds the popup panel over the video preview that takes a photo, toggles recording, audio
 * capture and code scanning, and sets the video and voice transfer flags. At construction it reads
 * the current state from the application's preview entity to set icons and check boxes. Each click
 * changes that state through the activity's handler, the service connection or the camera holder,
 * and then the popup closes. Photos from the local camera are saved by MPUSavaJPG, whose finish
 * callback clears the shutter flag and may queue the file for upload through FileSyncUtils or an
 * FtpProcess.
 */
package com.mivibex.view;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mivibex.adapter.BVPU_FtpInfo;
import com.mivibex.adapter.BVPU_ServerParam;
import com.mivibex.camera.CameraHolder;
import com.mivibex.common.EventWarningNotification;
import com.mivibex.common.MPULanguage;
import com.mivibex.common.MPUSavaJPG;
import com.mivibex.common.NetworkTools;
import com.mivibex.common.OrientationToast;
import com.mivibex.common.Utils;
import com.mivibex.control.HyteraStorageCapacityControl;
import com.mivibex.control.LedControl;
import com.mivibex.mpu.LoginActivity;
import com.mivibex.mpu.R;
import com.mivibex.mpu.VideoPreviewActivity;
import com.mivibex.mpu.process.FtpProcess;
import com.mivibex.mpu.process.SnapshotProcess;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.mpu.service.MPUService;
import com.mivibex.sqlite.MPUDBHelper;
import com.mivibex.sqlite.StorageFileDBTools;
import com.mivibex.sync.FileSync;
import com.mivibex.sync.FileSyncUtils;

import java.io.File;

public class TransferPopwindow extends PopupWindow implements View.OnClickListener,
		MPUCheckBox.OnMPUCheckBoxCheckChange {
	private View view;
	private MPUCheckBox mCheckBoxVideo;
	private MPUCheckBox mCheckBoxVoice;
	private RelativeLayout mRelativePhotograph;
	private RelativeLayout mRelativeVideo;
	private RelativeLayout mRelativeAudio;
	private RelativeLayout mRelativeScan;
	private ImageView imageViewScan;
	private ImageView imageViewVideo;
	private ImageView imageViewAudio;
	private Context context;
	private MPUService.Connection mConnection;
	private MPUApplication mpu;
	private VideoPreviewActivity activity;
	private MPUSavaJPG mpuSavaJPG;
	private MPUDBHelper helper;
	private StorageFileDBTools dbTools;

	private FtpProcess process;
	private String snapPath = null;

	public TransferPopwindow(Context context) {
		this.context = context;
		// The cast fails for any context that is not a VideoPreviewActivity; the activity supplies
		// the handler, window metrics, preview control and shutter flag used below.
		activity = (VideoPreviewActivity) context;
		mpu = (MPUApplication) context.getApplicationContext();
		MPULanguage.LanguageSet(context);
		mConnection = mpu.getmConnection();
		mpuSavaJPG = new MPUSavaJPG(activity);
		view = LayoutInflater.from(context).inflate(
				R.layout.popwindow_transfer_layout, null);

		helper = new MPUDBHelper(context);
		dbTools = new StorageFileDBTools(helper);
		// Order matters: initView needs the inflated view, and initConfig sets the check boxes
		// before initAction attaches this as their listener, so the initial state cannot reach
		// onMPUCheckBoxCheckChange and flip iMediaDir.
		initView();
		initConfig();
		initAction();
	}

	private void initView() {
		mCheckBoxVideo = (MPUCheckBox) view
				.findViewById(R.id.pop_transfer_video_checkbox);
		mCheckBoxVoice = (MPUCheckBox) view
				.findViewById(R.id.pop_transfer_voice_checkbox);
		mRelativePhotograph = (RelativeLayout) view
				.findViewById(R.id.pop_transfer_photograph_layout);
		mRelativeVideo = (RelativeLayout) view
				.findViewById(R.id.pop_transfer_video_layout);
		mRelativeScan = (RelativeLayout) view
				.findViewById(R.id.pop_transfer_scan_layout);

		if (!"".equals("ZECN")
				&& !android.os.Build.MODEL.equals("DSJ-LVGL1")) {
			mRelativeScan.setVisibility(View.GONE);
		}
		imageViewScan = (ImageView) view
				.findViewById(R.id.pop_transfer_scan_icon);
		// Each icon mirrors the state held by MPUApplication when the popup is built; onClick
		// swaps it again whenever it changes that state.
		if (mpu.isShowScanView()) {
			imageViewScan.setImageResource(R.drawable.chat_device_image_red);
		} else {
			imageViewScan.setImageResource(R.drawable.chat_device_image);
		}

		imageViewVideo = (ImageView) view
				.findViewById(R.id.pop_transfer_video_icon);
		if (mpu.getPreviewEntity().isRecord()) {
			imageViewVideo.setImageResource(R.drawable.app_panel_voice_icon_on);
		} else {
			imageViewVideo.setImageResource(R.drawable.app_panel_voice_icon);
		}

		mRelativeAudio = (RelativeLayout) view
				.findViewById(R.id.pop_transfer_audio_layout);
		imageViewAudio = (ImageView) view
				.findViewById(R.id.pop_transfer_audio_icon);
		if (mpu.getPreviewEntity().isAudio()) {
			imageViewAudio.setImageResource(R.drawable.app_panel_audio_icon_on);
		} else {
			imageViewAudio.setImageResource(R.drawable.app_panel_audio_icon);
		}
		if (android.os.Build.MODEL.equals("JW7127")) {
			mRelativeAudio.setVisibility(View.GONE);
		}
	}

	private void initAction() {
		setContentView(view);
		// Height comes from popWidth and width from popheight; on a phone in portrait with
		// heightPixels 1920 and widthPixels 1080, for example, the popup is 640 high and 540 wide.
		setHeight(popWidth());
		setWidth(popheight());
		setFocusable(true);

		if (Utils.IS_SCREEN_ORIENTATION_PORTRAIT()) {
			setAnimationStyle(R.style.PopupPreviewPortrait);
		} else {
			setAnimationStyle(R.style.PopupTran);
		}
		// A non-null background lets a focusable PopupWindow close on outside touches and the back
		// key on older platform releases.
		setBackgroundDrawable(new BitmapDrawable());

		mCheckBoxVideo.setOnMPUCheckBoxCheckChange(this);
		mCheckBoxVoice.setOnMPUCheckBoxCheckChange(this);

		mRelativePhotograph.setOnClickListener(this);
		mRelativeVideo.setOnClickListener(this);
		mRelativeAudio.setOnClickListener(this);
		mRelativeScan.setOnClickListener(this);

		mpuSavaJPG.setOnMPUSavaJPGFinish(new MPUSavaJPG.OnMPUSavaJPGFinish() {

			@Override
			public void onMPUSavaJPGFinish(String file) {
				Log.i("FileSync", "path----" + ">" + file);
				// A null path means no file was produced, so the activity is told the photograph
				// ended and its flash is reset; the photo flag is left unchanged in this branch.
				if (file == null) {
					activity.photographFinsh();
					activity.flashSet();
					activity.bPresShutter = false;
				} else {
					snapPath = file;
					activity.bPresShutter = false;

					// Only single shots are uploaded here; continuous shooting skips the upload
					// even when the NRU flag is set.
					if (!mpu.getPreviewEntity().isContinuousPhoto()) {
						if (mpu.getPreviewEntity().isPhotographNRU()) {
							upLoadNRU();
						}
					}
					// Clears the photo flag that onClick set when the capture started.
					mpu.getPreviewEntity().setPhoto(false);
				}
			}

			@Override
			public void onBurstShotResult(String file, int count, int mark) {
			}

		});
	}

	/**
	 * 将图片上传
	 */
	private void upLoadNRU() {
		if (mpu.getPreviewEntity().isPhotographNRU()) {
			// Without an available network or the login flag from LoginActivity, the photo is not
			// queued at all.
			if (!NetworkTools.isNetworkAvailable(context)
					|| !LoginActivity.tyLoginSuccess) {
				return;
			}

			// snapPath holds the path from the latest successful save; the file is queued in
			// FileSyncUtils with the argument 2 before a transport is chosen.
			File f = new File(snapPath);
			FileSyncUtils.getFileSyncUtilsInstance(mpu).addToUploadQueue(f, 2);

			// Protocol 1 uploads straight from the queue. Any other value uses FTP, but only when
			// MPUApplication reports no upload in progress; otherwise nothing is started here and
			// the file just stays queued.
			if (mpu.getPreviewEntity().getTransferProtocol() == 1) {
				FileSyncUtils.getFileSyncUtilsInstance(context)
						.uploadFile2FromQueue();
			} else if (!mpu.isUploading()) {
				// The FTP path is asynchronous: the process is registered with the service's
				// process manager, getFtpInfo requests the server settings, and the success
				// callback uses them to build FileSync, upload the queue and unregister the same
				// process.
				process = new FtpProcess(context);
				process.setOnFtpProcessSuccess(new FtpProcess.OnFtpProcessSuccess() {

					@Override
					public void onFtpProcessSuccess(BVPU_FtpInfo info) {

						FileSync fileSync = new FileSync(context, info);
						Log.i("FileSync", "onFtpProcessSuccess----->"
								+ snapPath);
						try {
							fileSync.upFileToNRUFromQueue();
						} catch (Exception e) {
							// Upload errors are only logged, and dismiss still runs after the
							// catch.
							Log.e("FileSync----" + ">", String.valueOf(e.getMessage()));
						} finally {
							mConnection.getProcessManager().removeProcess(
									process);
						}
						dismiss();
					}
				});
				mConnection.getProcessManager().addProcess(process);
				mConnection.getFtpInfo();
			}
		} else {
			dismiss();
		}
	}

	private void initConfig() {
		if (mpu.getPreviewEntity().isbVideoTran()) {
			mCheckBoxVideo.setIsCheck(true);
		} else {
			mCheckBoxVideo.setIsCheck(false);
		}
		if (mpu.getPreviewEntity().isbVoiceTran()) {
			mCheckBoxVoice.setIsCheck(true);
		} else {
			mCheckBoxVoice.setIsCheck(false);
		}
	}

	/**
	 * Gives the popup height: a third of the screen height on phones, otherwise half of it in
	 * portrait, and in landscape a quarter of the width, or a third on the WaterproofS1 and DATANG
	 * V90 models; a landscape width of 1280 gives 320, or 426 on those models.
	 */
	private int popWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (Utils.isMobilePhone()) {
			return dm.heightPixels / 3;
		} else if (Utils.IS_SCREEN_ORIENTATION_PORTRAIT()) {

			return dm.heightPixels / 2;
		} else {
			if (android.os.Build.MODEL.equals("WaterproofS1")
					|| android.os.Build.MODEL.equals("DATANG V90")) {
				return dm.widthPixels / 3;
			}
			return dm.widthPixels / 4;
		}
	}

	/**
	 * Gives the popup width: half the screen width in portrait, otherwise two thirds of the
	 * height, multiplied before dividing so a height of 720 gives 480.
	 */
	private int popheight() {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		if (Utils.IS_SCREEN_ORIENTATION_PORTRAIT()) {
			return dm.widthPixels / 2;
		} else {
			return dm.heightPixels * 2 / 3;
		}
	}

	@Override
	public void onClick(View v) {
		// The four row checks are separate ifs, but each compares against a different row's id, so
		// one click acts on at most one row; every path that does not return early reaches the
		// dismiss at the end.
		if (v.getId() == mRelativePhotograph.getId()) {
			// Storage alarm
			if (!VideoPreviewActivity.mExternalStorageWriteable) {
				EventWarningNotification.WarningNotification(EventWarningNotification.StorageExceptionEvent.PHOTO_STORAGE_ERROR,
						0);
				dismiss();
				return;
			}
			if (!activity.previewControl.getStorageStrategyControl()
					.isStorage()) {
				EventWarningNotification.WarningNotification(EventWarningNotification.StorageExceptionEvent.STORAGE_INSUFFICIENT,
						0);
				return;
			}
			// Memory capacity alarm is only for the "msm8953 for arm64" model
			if (Build.MODEL.equals("msm8953 for arm64")) {
				// A capacity warning on this model aborts the photo without closing the popup;
				// otherwise a START_PHOTO event is raised for the current camera index.
				if (mpu.getHytera().storageCapacityWarning()) {
					return;
				}
				EventWarningNotification.WarningNotification(EventWarningNotification.ActionEvent.START_PHOTO,
						mpu.getCameraIndex());
			}
			// Memory capacity alarm is only for the h603t model
			if (android.os.Build.MODEL.equals("h603t")) {
				if (mpu.getHytera().zyCameraStorageCapacityWarning()) {
					return;
				}
			}

			// TW builds raise START_PHOTO here, and in GD burst mode the activity's burst routine
			// takes over, so no single photo is taken.
			if (Utils.isTW()) {
				EventWarningNotification.WarningNotification(EventWarningNotification.ActionEvent.START_PHOTO,
						mpu.getCameraIndex());
				if (mpu.getPreviewEntity().isBurstShotModeGD()) {
					mpu.getPreviewActivity().isBurstShotGD();
					return;
				}
			}

			// mark records whether a capture was actually started; only then is the photo flag set
			// and the red LED flashed once.
			boolean mark = false;
			if (mpu.getCameraType() == 0) {

				// For camera type 0, recording or pre-recording routes the snapshot through a
				// SnapshotProcess and extcamSnapshot on the service connection; otherwise the JPEG
				// is saved locally by MPUSavaJPG.
				if (mpu.getPreviewEntity().isRecord()
						|| mpu.getPreviewEntity().isPreRecord()) {
					mConnection.getProcessManager().addProcess(
							new SnapshotProcess(context));
					mConnection.extcamSnapshot();
					mark = true;
				} else if (!mpu.getPreviewActivity().bPresShutter) {
					if (mpuSavaJPG.currentThreadCount() < mpuSavaJPG
							.maxThreads()) {
						// Raised before savaPhoto starts the save, and lowered only in the finish
						// callback registered in initAction.
						mpu.getPreviewActivity().bPresShutter = true;
						boolean isClick = mpuSavaJPG.savaPhoto(mpu
								.getBvpu_Camera().getCamera());
						if (isClick) {
							mark = true;
						} else {
							mark = false;
						}
					} else {
						OrientationToast.makeText(
								context,
								context.getString(R.string.TakePictureProcessing),
								Toast.LENGTH_SHORT).show();
						mark = false;
					}
				} else {
					mark = false;
				}
			} else if (mpu.getCameraType() == 1 || mpu.getCameraType() == 2) {
				// Camera types 1 and 2 always use the service snapshot; any other type takes no
				// photo.
				mConnection.getProcessManager().addProcess(
						new SnapshotProcess(context));
				mConnection.extcamSnapshot();
				mark = true;
			} else {
				mark = false;
			}
			if (mark == true) {
				mpu.getPreviewEntity().setPhoto(true);
				LedControl.redLedFlashOnce();
			}
		}
		if (v.getId() == mRelativeVideo.getId()) {
			// While recording, message -1 goes to the activity handler and the icon turns off; on
			// msm8953 for arm64 a pending capacity alert is also cleared, the storage file mark is
			// set and an open dialog is closed.
			if (mpu.getPreviewEntity().isRecord()) {
				Message msg = new Message();
				msg.what = -1;
				activity.handler.sendMessage(msg);
				imageViewVideo
						.setImageResource(R.drawable.app_panel_voice_icon);
				// 停止录像修改状态
				if (Build.MODEL.equals("msm8953 for arm64")) {
					if (mpu.getPreviewEntity().isRecord()) {
						if (HyteraStorageCapacityControl
								.isHyteraAlertState()) {
							mpu.setStorageFileMark(true);
							if (mpu.getPreviewEntity().getDialogStatus()) {
								Utils.closeDialog(mConnection,
										mpu.getServerParam());
							}
							HyteraStorageCapacityControl
									.setHyteraAlertState(false);
						}
					}
				}
			} else {
				// Storage alarm
				if (!VideoPreviewActivity.mExternalStorageWriteable) {
					EventWarningNotification.WarningNotification(EventWarningNotification.StorageExceptionEvent.VIDEO_STORAGE_ERROR,
							0);
					dismiss();
					return;
				}

				// Memory capacity alarm is only for the "msm8953 for arm64" model
				if (Build.MODEL.equals("msm8953 for arm64")) {
					if (mpu.getHytera().storageCapacityWarning()) {
						return;
					}

					if (!mpu.getPreviewEntity().isRecord()) {
						EventWarningNotification.WarningNotification(EventWarningNotification.ActionEvent.START_RECORD,
								mpu.getCameraIndex());
					}
				}
				// Memory capacity alarm is only for the h603t model
				if (android.os.Build.MODEL.equals("h603t")) {
					if (mpu.getHytera().zyCameraStorageCapacityWarning()) {
						return;
					}
				}
				if (!activity.previewControl.getStorageStrategyControl()
						.isStorage()) {
					EventWarningNotification.WarningNotification(EventWarningNotification.StorageExceptionEvent.STORAGE_INSUFFICIENT,
							0);
					dismiss();
					return;
				}

				try {
					// When audio is on, message -2, the code the audio row sends to turn audio
					// off, is sent before message 1; an exception while sending returns without
					// changing the icon or closing the popup.
					if (mpu.getPreviewEntity().isAudio()) {
						Message msg = new Message();
						msg.what = -2;
						activity.handler.sendMessage(msg);
					}
					Message msg = new Message();
					msg.what = 1;
					activity.handler.sendMessage(msg);
				} catch (Exception e) {
					return;
				}
				imageViewVideo
						.setImageResource(R.drawable.app_panel_voice_icon_on);
			}
		}
		if (v.getId() == mRelativeAudio.getId()) {

			// Mirrors the video row: -2 when audio is on; otherwise the same storage checks, then
			// -1 (the code the video row sends while recording) if recording is on, and then 2.
			if (mpu.getPreviewEntity().isAudio()) {
				Message msg = new Message();
				msg.what = -2;
				activity.handler.sendMessage(msg);

				imageViewAudio
						.setImageResource(R.drawable.app_panel_audio_icon);
				if (Build.MODEL.equals("msm8953 for arm64"))
					EventWarningNotification.WarningNotification(EventWarningNotification.ActionEvent.END_AUDIO,
							mpu.getCameraIndex());
			} else {
				// Storage alarm
				if (!VideoPreviewActivity.mExternalStorageWriteable) {
					EventWarningNotification.WarningNotification(EventWarningNotification.StorageExceptionEvent.AUDIO_STORAGE_ERROR,
							0);
					dismiss();
					return;
				}

				// Memory capacity alarm is only for the "msm8953 for arm64" model
				if (Build.MODEL.equals("msm8953 for arm64")) {
					if (mpu.getHytera().storageCapacityWarning()) {
						return;
					}

					if (mpu.getPreviewEntity().isRecord()) {
						// Audio start, but memory capacity alert
						if (HyteraStorageCapacityControl
								.isHyteraAlertState()) {
							mpu.setStorageFileMark(true);
							if (mpu.getPreviewEntity().getDialogStatus()) {
								Utils.closeDialog(mConnection,
										mpu.getServerParam());
							}
							HyteraStorageCapacityControl
									.setHyteraAlertState(false);
						}
					}
				}
				// Memory capacity alarm is only for the h603t model
				if (android.os.Build.MODEL.equals("h603t")) {
					if (mpu.getHytera().zyCameraStorageCapacityWarning()) {
						return;
					}
				}

				if (!activity.previewControl.getStorageStrategyControl()
						.isStorage()) {
					EventWarningNotification.WarningNotification(EventWarningNotification.StorageExceptionEvent.STORAGE_INSUFFICIENT,
							0);
					dismiss();
					return;
				}

				if (mpu.getPreviewEntity().isRecord()) {
					Message msg = new Message();
					msg.what = -1;
					activity.handler.sendMessage(msg);
				}

				Message msg = new Message();
				msg.what = 2;
				activity.handler.sendMessage(msg);

				imageViewAudio
						.setImageResource(R.drawable.app_panel_audio_icon_on);
			}
		}
		if (v.getId() == mRelativeScan.getId()) {

			// Scan toggling keeps three things in step: the flag in MPUApplication, the
			// CameraHolder decode switch and the activity's scan area; the scan thread is started
			// only when scanning is turned on.
			if (mpu.isShowScanView()) {
				mpu.setShowScanView(false);
				CameraHolder.getCameraHolder().setStartScanDecode(false);
				activity.getScanAreaView().setVisibility(View.GONE);
				imageViewScan
						.setImageResource(R.drawable.chat_device_image);
			} else {
				mpu.setShowScanView(true);
				CameraHolder.getCameraHolder().setStartScanDecode(true);

				activity.getScanAreaView().setVisibility(View.VISIBLE);
				CameraHolder.getCameraHolder().startScanThread();
				imageViewScan
						.setImageResource(R.drawable.chat_device_image_red);
			}
		}
		dismiss();
	}

	@Override
	public void onMPUCheckBoxCheckChange(MPUCheckBox view, boolean value) {

		// Each change XORs bits into iMediaDir instead of setting them from value. The video box
		// flips bit 0 (1 << 0 = 1) and the voice box flips bits 2 and 3 (3 << 2 = 12), so from 0 a
		// video change gives 1 and a following voice change gives 13.
		if (view.getId() == mCheckBoxVideo.getId()) {
			mpu.getPreviewEntity().setbVideoTran(value);
			BVPU_ServerParam bVPU_ServerParam = mpu.getServerParam();
			int media = 1;
			bVPU_ServerParam.iMediaDir = bVPU_ServerParam.iMediaDir
					^ (media << 0);
			System.out.println("iMediaDir=" + bVPU_ServerParam.iMediaDir);
		}
		if (view.getId() == mCheckBoxVoice.getId()) {
			mpu.getPreviewEntity().setbVoiceTran(value);
			BVPU_ServerParam bVPU_ServerParam = mpu.getServerParam();
			int media = 3;
			bVPU_ServerParam.iMediaDir = bVPU_ServerParam.iMediaDir
					^ (media << 2);
			System.out.println("iMediaDir=" + bVPU_ServerParam.iMediaDir);
		}
	}

}
