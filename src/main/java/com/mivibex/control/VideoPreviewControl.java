/*
 * Builds and refreshes the settings controls of the video preview screen, and drives recording and
 * storage upkeep for it. Each set* builder fills a list entity with option labels and picks the
 * selected row from the application's shared state or from saved preferences. It then usually
 * pushes that row's text into a ClickItem through one of the showPopInfo variants. Recording calls
 * keep the preview entity's audio and record flags, the activity's buttons and the resolution lock
 * in step through RecordControl. A background thread polls every 500 ms, runs the storage strategy
 * at most once per 5000 ms and plays sequence snapshot cycles. The external camera lists must be
 * built in the order type, resolution, fps, because the later lists filter by rows stored from the
 * earlier ones.
 */
package com.mivibex.control;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.mivibex.adapter.BVCU_PUCFG_SnapshotParam;
import com.mivibex.adapter.BVDB_StorageFileInfo;
import com.mivibex.adapter.BVPU_ExtCamCapabilities;
import com.mivibex.adapter.BVPU_ExtCam_CaptureParam;
import com.mivibex.adapter.BVPU_OSD_CONFIG;
import com.mivibex.adapter.BVPU_ServerParam;
import com.mivibex.codec.VideoCodec;
import com.mivibex.common.CameraParam;
import com.mivibex.common.EventWarningNotification;
import com.mivibex.common.ExtCamTempEntity;
import com.mivibex.common.ListViewAudioEntity;
import com.mivibex.common.ListViewEntity01;
import com.mivibex.common.ListViewExtcamEntity;
import com.mivibex.common.ListViewOSDEntity;
import com.mivibex.common.ListViewOSDRenderEntity;
import com.mivibex.common.ListViewOSDTypeEntity;
import com.mivibex.common.MPUCameraUtil;
import com.mivibex.common.MPUPath;
import com.mivibex.common.OrientationToast;
import com.mivibex.common.SeekBarSetEntity;
import com.mivibex.common.Utils;
import com.mivibex.custom.ty.TyCameraEntity;
import com.mivibex.custom.ty.TyCameraView;
import com.mivibex.mpu.R;
import com.mivibex.mpu.VideoPreviewActivity;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.mpu.service.MPUService;
import com.mivibex.share.SharedTools;
import com.mivibex.sqlite.MPUDBHelper;
import com.mivibex.sqlite.StorageFileDBTools;
import com.mivibex.view.ClickItem;
import com.mivibex.view.SeekBarRelative;
import com.mivibex.view.VideoPreviewExtcamUI;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class VideoPreviewControl {

	private String TAG = "VideoPreviewControl";

	/**
	 * Set through setMPUCameraUtil rather than the constructor, so that setter must run before the
	 * builders, the flash methods or the frame-rate listener use it.
	 */
	private MPUCameraUtil cameraUtil;
	private MPUApplication mpu;
	private VideoPreviewActivity activity;
	private SharedTools sharedTools;

	private StorageStrategyControl storageControl;
	private RecordControl recordControl;

	/**
	 * The last entities built by setExternalDate, setFocusDate and setRotateDate are kept here.
	 * setRelativeFocusVisibility can then redisplay the focus row without rebuilding it.
	 */
	private ListViewEntity01 mEntityExternal;
	private ListViewEntity01 mEntityFocus;
	private ListViewEntity01 mEntityRotate;
	private SeekBarSetEntity mFrameBarSetEntity;

	private SeekBarSetEntity mRateBarSetEntity;

	/**
	 * Written by setExtcamType and read by setExtcamResolution and setExtcamFps as filters. They
	 * start as fresh entities so those reads have an object even before the earlier builder has
	 * run.
	 */
	private ListViewExtcamEntity tempTypeEntity = new ListViewExtcamEntity();
	private ListViewExtcamEntity tempResolutionEntity = new ListViewExtcamEntity();

	private ListViewEntity01 mEntityVideoEncoder;

	/**
	 * Reloaded from camera parameter slot 1 at the start of each external camera builder, so it
	 * always reflects the current external camera settings.
	 */
	private CameraParam param;

	public void setMPUCameraUtil(MPUCameraUtil cameraUtil) {
		this.cameraUtil = cameraUtil;
	}

	public StorageStrategyControl getStorageStrategyControl() {
		return storageControl;
	}

	/**
	 * The context must be the VideoPreviewActivity itself, since it is cast directly. The
	 * application, preferences, storage control, record control and database helper are all
	 * reached through it.
	 */
	public VideoPreviewControl(Context context) {
		activity = (VideoPreviewActivity) context;
		mpu = (MPUApplication) activity.getApplication();
		sharedTools = mpu.getSharedTools();

		storageControl = new StorageStrategyControl(context);
		recordControl = new RecordControl();
		recordControl.setContext(context);
		helper = new MPUDBHelper(context);
	}

	/**
	 * Shows the label at the entity's current position. Of all the variants, only this one skips a
	 * null list. The others call get directly, so their position must lie inside their list.
	 */
	public void showPopInfo(ListViewEntity01 listViewEntity01, ClickItem clickItem) {
		if (listViewEntity01.getmListInfo() != null) {
			clickItem.setInfo(listViewEntity01.getmListInfo().get(listViewEntity01.getmPostion()));
		}
	}

	public void showPopInfo2(ListViewAudioEntity audioLvEntity, ClickItem clickItem) {
		clickItem.setInfo(audioLvEntity.getmListInfo().get(audioLvEntity.getmPostion()));
	}

	public void showPopInfo3(ListViewAudioEntity audioLvEntity, ClickItem clickItem) {
		clickItem.setInfo(audioLvEntity.getmListInfo2().get(audioLvEntity.getmPostion2()));
	}

	public void showPopInfo4(ListViewAudioEntity audioLvEntity, ClickItem clickItem) {
		clickItem.setInfo(audioLvEntity.getmListInfo3().get(audioLvEntity.getmPostion3()));
	}

	public void showPopInfo5(ListViewOSDEntity audioLvEntity, ClickItem clickItem) {
		clickItem.setInfo(audioLvEntity.getoListInfo().get(audioLvEntity.getoPostion()));
	}

	/**
	 * index picks which of the entity's four list/position pairs is shown: 1 is type, 2 is
	 * resolution, 3 is fps and 4 is exposure mode. Any other value leaves the ClickItem unchanged.
	 */
	public void showPopInfoExtcam(ListViewExtcamEntity audioLvEntity, ClickItem clickItem, int index) {
		if (index == 1) {
			clickItem.setInfo(audioLvEntity.getmListInfo().get(audioLvEntity.getmPostion()));
		} else if (index == 2) {
			clickItem.setInfo(audioLvEntity.getmListInfo2().get(audioLvEntity.getmPostion2()));
		} else if (index == 3) {
			clickItem.setInfo(audioLvEntity.getmListInfo3().get(audioLvEntity.getmPostion3()));
		} else if (index == 4) {
			clickItem.setInfo(audioLvEntity.getmListInfo4().get(audioLvEntity.getmPostion4()));
		}
	}

	public void showPopInfoForTy(TyCameraEntity tyCameraEntity, ClickItem clickItem, int index) {
		if (index == 1) {
			clickItem.setInfo(tyCameraEntity.getmListInfo().get(tyCameraEntity.getmPostion()));
		} else if (index == 2) {
			clickItem.setInfo(tyCameraEntity.getmListInfo2().get(tyCameraEntity.getmPostion2()));
		}
	}

	public void showPopInfoForOSDType(ListViewOSDTypeEntity entity, ClickItem clickItem) {
		clickItem.setInfo(entity.getOSDTypeListInfo().get(entity.getOSDTypePostion()));
	}

	public void showPopInfoForOSDRender(ListViewOSDRenderEntity entity, ClickItem clickItem) {
		clickItem.setInfo(entity.getoRenderListInfo().get(entity.getoRenderPostion()));
	}

	/**
	 * Returns true only when the display is narrower than it is tall. For example, 1080 by 1920
	 * gives true, while a square or landscape display gives false.
	 */
	public boolean decideScreen() {
		DisplayMetrics dm = new DisplayMetrics();
		activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		if (w < h) {
			return true;
		}

		return false;
	}

	public void waitAnimation(View view) {
		Animation anim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.rotate_wait);
		LinearInterpolator lin = new LinearInterpolator();
		// A linear interpolator keeps the loaded rotation at constant speed instead of the
		// resource's easing.
		anim.setInterpolator(lin);
		view.startAnimation(anim);
	}

	/**
	 * The 1 ms duration combined with setFillAfter makes the view snap to toDegrees around its own
	 * centre and stay there, rather than visibly animate.
	 */
	public Animation getRotateAnimation(float fromDegrees, float toDegrees) { // 此方法用于让其旋转动画效果发生
		RotateAnimation rotate = new RotateAnimation(fromDegrees, toDegrees,
				Animation.RELATIVE_TO_SELF, 0.5f,
				Animation.RELATIVE_TO_SELF, 0.5f);
		rotate.setDuration(1);
		rotate.setFillAfter(true);
		return rotate;
	}

	public void setRateSeekBar(final SeekBarRelative mRateSeekBarRelative) {
		// With the default-bitrate box ticked, the bitrate is reset from the current resolution.
		// For encoder type 1 it is a width step: below 1280 gives 500000, exactly 1280 gives
		// 600000, wider gives 1000000. For other encoders it is width times height times 2, capped
		// at 5000000. For example, 640x480 gives 614400 and 1920x1080 gives 4147200.
		if (mpu.getPreviewEntity().isBitrateCheckBox()) {
			if (mpu.getPreviewEntity().getiVideoEncoderType() == 1) {
				if (mpu.getCameraParam().width < 1280) {
					CameraParam.bitrate = 500000;
				} else if (mpu.getCameraParam().width == 1280) {
					CameraParam.bitrate = 600000;
				} else {
					CameraParam.bitrate = 1000000;
				}
			} else {
				//公式值
				CameraParam.bitrate = (mpu.getCameraParam().height * mpu.getCameraParam().width) * 2;
				if (CameraParam.bitrate > 5000000) {
					CameraParam.bitrate = 5000000;
				}
			}
		}

		mRateBarSetEntity = new SeekBarSetEntity();

		// The bar works in thousands, so 5000 is 5000000 at most. The current value is divided
		// down with integer division: 4147200 shows as 4147.
		mRateBarSetEntity.setmAll(5000);
		mRateBarSetEntity.setmNum(CameraParam.bitrate / 1000);
		mRateBarSetEntity.setmAllText("5*1000");
		mRateBarSetEntity.setmTitle(activity.getString(R.string.Ratesettings));
		mRateSeekBarRelative.setBarSetEntity(mRateBarSetEntity);
		mRateSeekBarRelative.hideSome(true);
		mRateSeekBarRelative.hideCheckBox(false);

		// Each move writes the bar value times 1000 back to the shared static bitrate. The box is
		// unticked once the value leaves the resolution's default; the listener never ticks it
		// again.
		mRateSeekBarRelative.setOnSeekBarRelativeChange(new SeekBarRelative.OnSeekBarRelativeChange() {
			@Override
			public void onProgressChanged(int i) {
				CameraParam.bitrate = i * 1000;
				if (mpu.getPreviewEntity().getiVideoEncoderType() == 1) {
					if (bitrateCheckBoxStateForH265(i)) {
						return;
					} else {
						mRateSeekBarRelative.checkBoxIsChecked(false);
					}
				} else {
					// The default is recomputed in the same thousands as the bar. At 640x480 only
					// the value 614 keeps the box ticked.
					if (i != (mpu.getCameraParam().height * mpu.getCameraParam().width * 2) / 1000) {
						mRateSeekBarRelative.checkBoxIsChecked(false);
					}
				}

			}

		});

	}

	/**
	 * H265时码率是否为当前分辨率对应的默认值
	 */
	private boolean bitrateCheckBoxStateForH265(int i) {
		// Mirrors the width steps of setRateSeekBar in bar units. For example, at width 1280 only
		// 600 counts as the default.
		if (mpu.getCameraParam().width < 1280 && i == 500) {
			return true;
		} else if (mpu.getCameraParam().width == 1280 && i == 600) {
			return true;
		} else {
			return mpu.getCameraParam().width > 1280 && i == 1000;
		}
	}

	public void setFrameSeekBar(SeekBarRelative mFrameSeekBarRelative) {
		// The last element of the camera's fps list is used as the bar maximum. The first element
		// is the minimum when exposure is not supported, so the list must not be empty.
		ArrayList<Integer> mFpsIntersection = activity.getCameraUtil().getFpsIntersection();

		mFrameBarSetEntity = new SeekBarSetEntity();
		mFrameBarSetEntity.setmAll(mFpsIntersection.get(mFpsIntersection.size() - 1));

		// With image exposure support, the bar edits the processing frame rate from 1 upward.
		// Otherwise it edits the output frame rate from the list's first value. In either case a
		// stored rate above the maximum is lowered first; with a list of 15 and 30, a stored 60
		// becomes 30.
		if (mpu.isbSupporImageExposure()) {
			mFrameBarSetEntity.setMin(1);

			if (mpu.getCameraParam(0).processFrameRate > mFpsIntersection.get(mFpsIntersection.size() - 1)) {
				mpu.getCameraParam(0).processFrameRate = mFpsIntersection.get(mFpsIntersection.size() - 1);
			}
			mFrameBarSetEntity.setmNum(mpu.getCameraParam(0).processFrameRate);
		} else {
			mFrameBarSetEntity.setMin(mFpsIntersection.get(0));

			if (mpu.getCameraParam(0).outputFrameRate > mFpsIntersection.get(mFpsIntersection.size() - 1)) {
				mpu.getCameraParam(0).outputFrameRate = mFpsIntersection.get(mFpsIntersection.size() - 1);
			}
			mFrameBarSetEntity.setmNum(mpu.getCameraParam(0).outputFrameRate);
		}

		mFrameBarSetEntity.setmAllText(mFpsIntersection.get(mFpsIntersection.size() - 1) + "");
		mFrameBarSetEntity.setmTitle(activity.getString(R.string.Framesetting));
		mFrameSeekBarRelative.setBarSetEntity(mFrameBarSetEntity);
		mFrameSeekBarRelative.hideSome(false);
		mFrameSeekBarRelative.hideCheckBox(true);

		mFrameSeekBarRelative.setOnSeekBarRelativeChange(new SeekBarRelative.OnSeekBarRelativeChange() {
			public void onProgressChanged(int process) {

				Log.i("MPU", "\u5e27\u7387\u8bbe\u7f6e---->" + process);

				// In exposure mode the camera is kept at the output frame rate, and only the
				// processing rate follows the bar. Otherwise the camera fps follows the bar
				// directly.
				if (mpu.isbSupporImageExposure()) {
					mpu.getCameraParam(0).processFrameRate = process;
					cameraUtil.SetFps(mpu.getCameraParam(0).outputFrameRate);
				} else {
					mpu.getCameraParam(0).outputFrameRate = process;
					cameraUtil.SetFps(process);
				}

			}
		});
	}

	public ListViewOSDTypeEntity setOSDTypeEntity(MPUService.Connection connection, ClickItem clickItem) {
		ListViewOSDTypeEntity entity = new ListViewOSDTypeEntity();

		List<String> names = new ArrayList<String>();
		names.add(activity.getString(R.string.OSDVideo));

		names.add(activity.getString(R.string.OSDPhoto));
		// The saved "osd.type" preference is used directly as the row index, defaulting to the
		// first row.
		entity.setOSDTypeListInfo(names); //设置列表项目名称
		entity.setOSDTypeListTitle(activity.getString(R.string.OSDType));
		entity.setOSDTypePostion(sharedTools.getShareInt("osd.type", 0));

		showPopInfoForOSDType(entity, clickItem);

		return entity;
	}

	public ListViewOSDEntity setOSDEntity(MPUService.Connection connection, ClickItem clickItem) {
		ListViewOSDEntity entity = new ListViewOSDEntity();

		List<String> names = new ArrayList<String>();

		names.add(activity.getString(R.string.OSDTextInformation));
		names.add(activity.getString(R.string.OSDTimeInformation));

		names.add("GPS");
		//去掉通道名称
		if (!Build.MODEL.equals("len6737t_36_n")) {
			if (Build.MODEL.equals("msm8953 for arm64") && "VM750".equals("")) {
				names.add(activity.getString(R.string.PolicePositionAndRand));
			} else {
				names.add(activity.getString(R.string.OSDChannelName));
			}
		}

		names.add(activity.getString(R.string.ChatDevice) + "/" + activity.getString(R.string.PoliceID));
		names.add(activity.getString(R.string.DeviceState));

		entity.setoListInfo(names); //设置列表项目名称
		entity.setoListTitle(activity.getString(R.string.OSDInformationSetting));
		entity.setoPostion(sharedTools.getShareInt("osdPosition", 0));

		showPopInfo5(entity, clickItem);

		return entity;
	}

	public ListViewOSDRenderEntity setOSDERenderEntity(MPUService.Connection connection, ClickItem clickItem) {
		ListViewOSDRenderEntity entity = new ListViewOSDRenderEntity();

		List<String> names = new ArrayList<String>();

		names.add(activity.getString(R.string.OSDRenderNormal));
		names.add(activity.getString(R.string.OSDRenderWhite));
		names.add(activity.getString(R.string.OSDRenderContrast));

		entity.setoRenderListInfo(names);
		entity.setoRenderListTitle(activity.getString(R.string.OSDRender)); //设置列表项目名称

		// No position is set here, so the row shown is whatever position the new entity starts
		// with.
		showPopInfoForOSDRender(entity, clickItem);

		return entity;
	}

	//extcam
	public ListViewExtcamEntity setExtcamType(ClickItem clickItem) {
		// Also refreshes the shared param field that setExtcamResolution and setExtcamFps read
		// afterwards.
		param = mpu.getCameraParam(1);

		ListViewExtcamEntity entity = new ListViewExtcamEntity();

		List<String> names = new ArrayList<String>();
		// Two placeholder rows stand in when no type list is loaded. With two rows the lookup
		// below runs, and it falls back to row 0.
		names.add("none");
		names.add("none");

		List<ExtCamTempEntity> extcam = null;

		if (mpu.getExtcamTypeEntity() != null) {
			// Removing the list from itself empties it, so only the loaded type labels remain.
			names.removeAll(names);

			extcam = mpu.getExtcamTypeEntity();

			for (ExtCamTempEntity temp : extcam) {
				names.add(temp.getInfo());
			}
		}

		entity.setmListInfo(names); //设置列表项目名称
		entity.setmListTitle(activity.getString(R.string.ExtcamType));

		// A single type is simply selected. An empty list is only logged, and the position is left
		// at the entity's default.
		if (names.size() == 1) {
			entity.setmPostion(0);
		} else if (names.size() == 0) {
			Log.e(TAG, "setExtcamType --> extcam.size = 0");
		} else {
			// The chosen row is looked up by format label; if the label is not in the list,
			// the first row is used.
			if (param.videoSourceFormat == BVPU_ExtCam_CaptureParam.V4L2_PIX_FMT_YUYV) {
				entity.setmPostion(Math.max(0, names.indexOf("YUYV")));
			} else if (param.videoSourceFormat == BVPU_ExtCam_CaptureParam.V4L2_PIX_FMT_MJPEG) {
				entity.setmPostion(Math.max(0, names.indexOf("MJPG")));
			} else {
				entity.setmPostion(0);
			}
		}

		showPopInfoExtcam(entity, clickItem, 1);

		// Saved so the resolution and fps builders can filter by the chosen type row.
		tempTypeEntity = entity;

		return entity;
	}

	public ListViewExtcamEntity setExtcamResolution(ClickItem clickItem) {
		param = mpu.getCameraParam(1);

		ListViewExtcamEntity entity = new ListViewExtcamEntity();

		List<String> names = new ArrayList<String>();
		names.add("none");

		List<ExtCamTempEntity> extcam = null;

		if (mpu.getExtcamResolutionEntity() != null) {
			names.removeAll(names);

			extcam = mpu.getExtcamResolutionEntity();

			for (ExtCamTempEntity temp : extcam) {
				// Keeps only resolutions whose id equals the chosen type row, so rebuilding the
				// type first changes this list.
				if (tempTypeEntity.getmPostion() == temp.getId()) {
					names.add(temp.getInfo());
				}
			}
		}

		// The same resolution label can appear more than once for a type. Duplicates are dropped,
		// and the first occurrence keeps its place.
		names = Utils.removeDuplicateWithOrder(names);

		entity.setmListInfo2(names); //设置列表项目名称
		entity.setmListTitle2(activity.getString(R.string.ExtcamResolution));

		// Matches a label built from the current size: width 1280 and height 720 give "1280*720".
		// When nothing matches, row 0 is selected.
		if (names.indexOf(param.width + "*" + param.height) == -1) {
			entity.setmPostion2(0);
		} else {
			entity.setmPostion2(names.indexOf(param.width + "*" + param.height));
		}

		showPopInfoExtcam(entity, clickItem, 2);

		// Saved so setExtcamFps can filter by the chosen resolution row.
		tempResolutionEntity = entity;

		return entity;
	}

	public ListViewExtcamEntity setExtcamFps(ClickItem clickItem) {
		param = mpu.getCameraParam(1);

		ListViewExtcamEntity entity = new ListViewExtcamEntity();

		List<String> names = new ArrayList<String>();
		names.add("none");

		List<ExtCamTempEntity> extcam = null;

		if (mpu.getExtcamFpsEntity() != null) {
			names.removeAll(names);

			extcam = mpu.getExtcamFpsEntity();

			for (ExtCamTempEntity temp : extcam) {
				// An fps entry is kept only when its id matches the type row and its j value
				// matches the resolution row.
				if (tempTypeEntity.getmPostion() == temp.getId() && tempResolutionEntity.getmPostion2() == temp.getJ()) {
					names.add(temp.getInfo());
				}
			}
		}

		entity.setmListInfo3(names); //设置列表项目名称
		entity.setmListTitle3(activity.getString(R.string.ExtcamFps));

		// Frame rates are labelled as a fraction: an output rate of 30 is looked up as "1/30", and
		// when it is not found row 0 is used.
		if (names.indexOf("1/" + param.outputFrameRate) == -1) {
			entity.setmPostion3(0);
		} else {
			entity.setmPostion3(names.indexOf("1/" + param.outputFrameRate));
		}

		showPopInfoExtcam(entity, clickItem, 3);

		return entity;
	}

	public ListViewExtcamEntity setExtcamExposureMode(ClickItem clickItem) {
		ListViewExtcamEntity entity = new ListViewExtcamEntity();

		List<String> names = new ArrayList<>();
		names.add(activity.getString(R.string.manual));
		names.add(activity.getString(R.string.auto));
		names.add(activity.getString(R.string.shutter));
		names.add(activity.getString(R.string.apertuer));

		entity.setmListInfo4(names); //设置列表项目名称
		entity.setmListTitle4(activity.getString(R.string.exposureMode));

		//根据iAEmode来初始化标准camera和extcam的曝光模式
		BVPU_ExtCamCapabilities capabilities = mpu.getCamCapabilities();
		// Without control parameters in the capabilities, the entity is returned with no position.
		// The ClickItem is also left untouched.
		if (capabilities.stControlParam == null) {
			return entity;
		}

		// A stored mode of -1 means no choice has been made yet. In that case the device's current
		// AE mode is adopted and stored, so later calls take the else branch. The exposure-time
		// layout is shown or hidden only on that first pass.
		if (mpu.getPreviewEntity().getExposureMode() == -1) {
			int iAEMode = capabilities.stControlParam.iAEMode;

			entity.setmPostion4(VideoPreviewExtcamUI.getInstance(activity).getExposureModeOrPosition(iAEMode, "ExposureModePosition"));
			mpu.getPreviewEntity().setExposureMode(iAEMode);

			if (iAEMode == 1 || iAEMode == 4) { //iAEMode为1或4时才显示曝光时间设置
				mpu.getPreviewActivity().exposureTimeLayout.setVisibility(View.VISIBLE);
			} else {
				mpu.getPreviewActivity().exposureTimeLayout.setVisibility(View.GONE);
			}
		} else {
			entity.setmPostion4(VideoPreviewExtcamUI.getInstance(activity).getExposureModeOrPosition(mpu.getPreviewEntity().getExposureMode(), "ExposureModePosition"));
		}
		showPopInfoExtcam(entity, clickItem, 4);
		return entity;
	}

	public ListViewAudioEntity setEncoderEntity(MPUService.Connection connection, ClickItem clickItem) {
		ListViewAudioEntity entity = new ListViewAudioEntity();

		List<String> names = new ArrayList<String>();
		names.add("G726");
		names.add("AAC");

		entity.setmListInfo(names); //设置列表项目名称
		entity.setmListTitle(activity.getString(R.string.Encodersettings));

		// The audio encoder code is used directly as the row index: 0 shows G726 and 1 shows AAC.
		entity.setmPostion(mpu.getmAudioEncode().iEncoder);
		showPopInfo2(entity, clickItem);

		return entity;
	}

	public ListViewAudioEntity setChannelNumber(MPUService.Connection connection, ClickItem clickItem) {
		ListViewAudioEntity entity = new ListViewAudioEntity();

		List<String> names = new ArrayList<String>();
		names.add("1");

		entity.setmListInfo2(names); //设置列表项目名称
		entity.setmListTitle2(activity.getString(R.string.ChannelNumbersettings));

		// This list has one row, so the only saved position it can show is 0.
		entity.setmPostion2(sharedTools.getShareInt("audio_position2", 0));
		showPopInfo3(entity, clickItem);

		return entity;
	}


	public ListViewAudioEntity setBitrate(MPUService.Connection connection, ClickItem clickItem) {
		ListViewAudioEntity entity = new ListViewAudioEntity();

		List<String> names = new ArrayList<String>();
		names.add("32000");

		entity.setmListInfo3(names); //设置列表项目名称
		entity.setmListTitle3(activity.getString(R.string.Bitratesettings));

		// Like the channel list, this list has one row, so the saved position must be 0.
		entity.setmPostion3(sharedTools.getShareInt("audio_position3", 0));
		showPopInfo4(entity, clickItem);

		return entity;
	}

	public ListViewEntity01 setVideoEncoder(ClickItem clickItem) {
		mEntityVideoEncoder = new ListViewEntity01();

		List<String> names = new ArrayList<String>();
		names.add("H264");

		// H265 is offered only when the codec reports hardware support for it.
		if (VideoCodec.isSupportH265Encoder()) {
			names.add("H265");
		}

		mEntityVideoEncoder.setmListInfo(names); //设置列表项目名称
		mEntityVideoEncoder.setmListTitle(activity.getString(R.string.videoEncoder));
		// Encoder type 1 selects row 1. Every other type, including 0, selects row 0.
		if (mpu.getPreviewEntity().getiVideoEncoderType() == 0) {
			mEntityVideoEncoder.setmPostion(0);
		} else if (mpu.getPreviewEntity().getiVideoEncoderType() == 1) {
			mEntityVideoEncoder.setmPostion(1);
		} else {
			mEntityVideoEncoder.setmPostion(0);
		}
		mEntityVideoEncoder.setListType(ListViewEntity01.ListType.MPU_ListType_VideoEncoder);

		showPopInfo(mEntityVideoEncoder, clickItem);

		return mEntityVideoEncoder;
	}

	public ListViewEntity01 setResolutionEntity(MPUService.Connection connection, ClickItem clickItem) {
		ListViewEntity01 entity = new ListViewEntity01();

		List<Camera.Size> mSizeList = cameraUtil.GetResolutionList();

		// Null is returned when the camera reports no sizes, so callers must handle a missing
		// entity.
		if (mSizeList == null || mSizeList.size() == 0) {
			return null;
		}

		CameraParam param = mpu.getCameraParam();
		List<String> names = new ArrayList<String>();

		int pos = 0;
		Log.i("MPU", "mpu.getVideoEncode().iWidth--->" + param.width + "   mpu.getVideoEncode().iHeight--->" + param.height);

		// pos becomes the index of the size equal to the current width and height, and stays 0
		// when none matches. With sizes 1920x1080 and 1280x720 and a current 1280x720, pos is 1.
		for (Camera.Size mTempSize : mSizeList) {
			if (mTempSize.width == param.width && mTempSize.height == param.height) {
				pos = mSizeList.indexOf(mTempSize);
			}
			names.add(mTempSize.width + "*" + mTempSize.height);
		}

		entity.setmListInfo(names); //设置列表项目名称
		entity.setmListTitle(activity.getString(R.string.Resolutionsettings));

		entity.setmPostion(pos);
		entity.setListType(ListViewEntity01.ListType.MPU_ListType_Resolution);

		showPopInfo(entity, clickItem);

		return entity;
	}

	public TyCameraEntity setTyResolutionEntity(ClickItem clickItem) {
		TyCameraEntity entity = new TyCameraEntity();

		List<String> names = new ArrayList<>();
		// Labels are built from the first two photo sizes, so at least two must be returned.
		ArrayList<Camera.Size> size = TyCameraView.getPhotoSizesForTy(mpu);
		names.add("13M(" + size.get(0).width + "*" + size.get(0).height + ")");
		names.add("18M(" + size.get(1).width + "*" + size.get(1).height + ")");

		entity.setmListInfo(names); //设置列表项目名称
		entity.setmListTitle(activity.getString(R.string.Resolutionsettings));

		// The stored index is lowered to 1 so it stays within the two rows.
		if (mpu.getPreviewEntity().getTyCameraIndex() > 1) {
			mpu.getPreviewEntity().setTyCameraIndex(1);
		}
		entity.setmPostion(mpu.getPreviewEntity().getTyCameraIndex());

		showPopInfoForTy(entity, clickItem, 1);

		return entity;
	}

	public TyCameraEntity setTyPhotoEntity(ClickItem clickItem) {
		TyCameraEntity entity = new TyCameraEntity();

		List<String> names = new ArrayList<>();
		names.add(activity.getString(R.string.close));
		names.add("5");
		names.add("10");
		names.add("20");
		names.add("40");

		entity.setmListInfo2(names); //设置列表项目名称
		entity.setmListTitle2(activity.getString(R.string.BurstShot));
		// Row 0 means burst shooting is off. When burst mode is on, the row is derived from the
		// stored burst count through getPhotoIndex.
		if (mpu.getPreviewEntity().isBurstShotMode()) {
			entity.setmPostion2(TyCameraView.getPhotoIndex(mpu.getPreviewEntity().getBurstNum()));
		} else {
			entity.setmPostion2(0);
		}

		showPopInfoForTy(entity, clickItem, 2);

		return entity;
	}

	public ListViewEntity01 setExternalDate(MPUService.Connection connection, ClickItem clickItem) {
		mEntityExternal = new ListViewEntity01();
		// Uses the same focus-mode list as setFocusDate but a separate position source, the saved
		// "external_index" preference.
		List<String> externalList = cameraUtil.GetFocusModeList();

		if (externalList == null || externalList.size() == 0)
			return null;

		mEntityExternal.setmListInfo(externalList); //设置列表项目名称
		mEntityExternal.setmListTitle(activity.getString(R.string.ExternalDetail));

		mEntityExternal.setmPostion(sharedTools.getShareInt("external_index", 0));
		mEntityExternal.setListType(ListViewEntity01.ListType.MPU_ListType_External);

		showPopInfo(mEntityExternal, clickItem);

		return mEntityExternal;
	}

	public ListViewEntity01 setFocusDate(MPUService.Connection connection, ClickItem clickItem) {
		mEntityFocus = new ListViewEntity01();
		List<String> focusList = cameraUtil.GetFocusModeList();

		if (focusList == null || focusList.size() == 0) {
			return null;
		}

		mEntityFocus.setmListInfo(focusList);

		mEntityFocus.setmListTitle(activity.getString(R.string.BackDetail));

		// The selected row comes from the stored back-camera index rather than from preferences.
		mEntityFocus.setmPostion(mpu.getPreviewEntity().getBackCameraIndex());

		mEntityFocus.setListType(ListViewEntity01.ListType.MPU_ListType_Focus);

		showPopInfo(mEntityFocus, clickItem);

		return mEntityFocus;
	}


	public ListViewEntity01 setRotateDate(ClickItem clickItem) {
		mEntityRotate = new ListViewEntity01();
		List<String> rotateList = new ArrayList<String>();

		rotateList.add(activity.getString(R.string.cameraRotate0));
		rotateList.add("90");
		rotateList.add("180");
		rotateList.add("270");
		rotateList.add(activity.getString(R.string.cameraRotate180Reverse));

		mEntityRotate.setmListInfo(rotateList); //设置列表项目名称
		mEntityRotate.setmListTitle(activity.getString(R.string.cameraRotateTitle));

		// Camera indexes 1 to 4 each have their own stored rotation, converted to a row through
		// Utils.getPositionForRotate. Any other index selects row 0.
		switch (mpu.getCameraIndex()) {
			case 1:
				mEntityRotate.setmPostion(Utils.getPositionForRotate(mpu.getPreviewEntity().getFrontCameraRotateIndex()));
				break;
			case 2:
				mEntityRotate.setmPostion(Utils.getPositionForRotate(mpu.getPreviewEntity().getBackCameraRotateIndex()));
				break;
			case 3:
				mEntityRotate.setmPostion(Utils.getPositionForRotate(mpu.getPreviewEntity().getWifiCameraRotateIndex()));
				break;
			case 4:
				mEntityRotate.setmPostion(Utils.getPositionForRotate(mpu.getPreviewEntity().getExtcamCameraRotateIndex()));
				break;
			default:
				mEntityRotate.setmPostion(0);
		}
		mEntityRotate.setListType(ListViewEntity01.ListType.MPU_ListType_Rotate);
		showPopInfo(mEntityRotate, clickItem);

		return mEntityRotate;
	}

	/**
	 * index is the camera index minus one, as passed by cameraDateSet. Index 1 shows the focus row
	 * with its current value, index 2 shows the external label without a value, and any other
	 * index hides the row. On one device model the method leaves the row as it is.
	 */
	public void setRelativeFocusVisibility(int index, ClickItem mFocusRelative) {
		if (Build.MODEL.equals("JW7127")) {
			return;
		}
		if (index == 1 || index == 2) {
			mFocusRelative.setVisibility(View.VISIBLE);
			if (index == 2) {
				mFocusRelative.setInfoShow(false);
				mFocusRelative.setName(activity.getString(R.string.ExternalDetail));
			} else {
				mFocusRelative.setInfoShow(true);
				mFocusRelative.setName(activity.getString(R.string.BackDetail));
				if (mEntityFocus != null) {
					showPopInfo(mEntityFocus, mFocusRelative);
				}
			}
		} else {
			mFocusRelative.setVisibility(View.GONE);
		}
	}

	public CameraListViewAdapter cameraDateSet(ListView cameraListView, ClickItem mFocusRelative) {
		String[] camera = null;

		if (Build.MODEL.equals("h603t")) {
			camera = activity.getResources().getStringArray(R.array.ZYCameraArray);
		} else {
			camera = activity.getResources().getStringArray(R.array.CameraArray);
		}

		// On two device models the first camera label is replaced by the fourth.
		if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A")) {
			camera[0] = camera[3];
		}

		List<String> mCameraInfo = new ArrayList<String>();
		for (int j = 0; j < camera.length; j++) {
			// The entry at index 3 is kept except on the device models named in this condition.
			if (!(Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A") || Build.MODEL.equals("4G_camera") || Build.MODEL.equals("T7") || Build.MODEL.equals("T8")) || j != 3 || Build.MODEL.equals("JW7127")) {
				mCameraInfo.add(camera[j]);
			}
		}
		//绑定数据，设置Adapter
		CameraListViewAdapter adp = new CameraListViewAdapter(activity, R.id.list01_item_txt, mCameraInfo);
		cameraListView.setAdapter(adp);

		// Only camera index 1 highlights row 0; every other index highlights row 1.
		if (mpu.getCameraIndex() - 1 == 0) {
			adp.setSelectedPosition(0);
		} else {
			adp.setSelectedPosition(1);
		}

		// Row 0 becomes clickable only if a front-facing camera exists, and row 1 only if a
		// back-facing one exists. Row 2 is always enabled, and one model never enables the front
		// row.
		Camera.CameraInfo info = new Camera.CameraInfo();
		boolean ExistFront = false;
		boolean ExistBack = false;
		for (int i = 0; i < Camera.getNumberOfCameras(); i++) {
			Camera.getCameraInfo(i, info);
			if (Camera.CameraInfo.CAMERA_FACING_FRONT == info.facing) {
				ExistFront = true;
			} else if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK) {
				ExistBack = true;
			}
		}

		if (Build.MODEL.equals("V6-K")) {
			ExistFront = false;
		}

		if (ExistFront) {
			adp.addClickEnabled(0);
		}

		if (ExistBack) {
			adp.addClickEnabled(1);
		}

		adp.addClickEnabled(2);

		setRelativeFocusVisibility(mpu.getCameraIndex() - 1, mFocusRelative);
		adp.notifyDataSetChanged();

		return adp;
	}

	public ListViewEntity01 setFormatDate() {
		List<String> formatInfo = new ArrayList<String>();

		ListViewEntity01 mEntityRenderFormat = new ListViewEntity01();
		mEntityRenderFormat.setmListInfo(Arrays.asList(activity.getResources().getStringArray(R.array.VideoFormatArray))); //设置列表项目名称
		mEntityRenderFormat.setmListTitle(activity.getString(R.string.VideoEncodingFormat));
		// The stored conversion index is used directly as the row. Nothing is shown here;
		// changeFormatDate pushes the label later.
		mEntityRenderFormat.setmPostion(mpu.getCameraParam().encodeCovertIndex);
		mEntityRenderFormat.setListType(ListViewEntity01.ListType.MPU_ListType_Format);

		return mEntityRenderFormat;
	}

	public ListViewEntity01 setFormatRender() {
		List<String> formatInfo = new ArrayList<String>();

		ListViewEntity01 mEntityRenderFormat = new ListViewEntity01();
		mEntityRenderFormat.setmListInfo(Arrays.asList(activity.getResources().getStringArray(R.array.VideoFormatArray))); //设置列表项目名称
		mEntityRenderFormat.setmListTitle(activity.getString(R.string.VideoRenderFormat));

		mEntityRenderFormat.setmPostion(mpu.getCameraParam().renderCovertIndex);
		mEntityRenderFormat.setListType(ListViewEntity01.ListType.MPU_ListType_Render);

		return mEntityRenderFormat;
	}

	public void changeFormatRender(ClickItem clickItem, ListViewEntity01 mEntityRenderFormat) {
		mEntityRenderFormat.setmPostion(mpu.getCameraParam().renderCovertIndex);
		showPopInfo(mEntityRenderFormat, clickItem);
	}

	/**
	 * Re-reads the stored index and reapplies the encoder through the connection before the label
	 * is updated.
	 */
	public void changeFormatDate(ClickItem clickItem, ListViewEntity01 mEntityEncodeFormat) {
		mEntityEncodeFormat.setmPostion(mpu.getCameraParam().encodeCovertIndex);
		mpu.getmConnection().controlCodec(mpu.getEncode());
		showPopInfo(mEntityEncodeFormat, clickItem);
	}

	public ListViewEntity01 setColorDate() {
		List<String> formatInfo = new ArrayList<String>();

		ListViewEntity01 mEntityEncodeColor = new ListViewEntity01();
		mEntityEncodeColor.setmListTitle(activity.getString(R.string.VideoEncodingColorFormat));
		mEntityEncodeColor.setmListInfo(Arrays.asList(activity.getResources().getStringArray(R.array.VideoColorFormatArray)));
		// The static encoder colour format value is used directly as the row index.
		mEntityEncodeColor.setmPostion(CameraParam.encodeColorFormat);
		mEntityEncodeColor.setListType(ListViewEntity01.ListType.MPU_ListType_Color);

		return mEntityEncodeColor;
	}

	/**
	 * Toggles between torch and off, keeping the stored flag and the icon in step. On certain
	 * models a separate LED is switched as well.
	 */
	public void imageFlashClick(ImageView flashImageView, MPUService.Connection connection) {
		if (mpu.getPreviewEntity().isbFlash()) {
			cameraUtil.SetFlashMode(activity, Camera.Parameters.FLASH_MODE_OFF);
			mpu.getPreviewEntity().setbFlash(false);
			flashImageView.setImageResource(R.drawable.camera_flash_off_icon);
			if (Build.MODEL.equals("Z16-AEx")) {
				LedControlForDSJ.openFlashLed(false);
			} else if (Build.MODEL.equals("msm8953 for arm64") && "VM750".equals("")) {
				HyteraLedControl.openFlashlight(false, -1);
			}
		} else {
			cameraUtil.SetFlashMode(activity, Camera.Parameters.FLASH_MODE_TORCH);
			mpu.getPreviewEntity().setbFlash(true);
			flashImageView.setImageResource(R.drawable.camera_flash_on_icon);
			if (Build.MODEL.equals("Z16-AEx")) {
				LedControlForDSJ.openFlashLed(true);
			} else if (Build.MODEL.equals("msm8953 for arm64") && "VM750".equals("")) {
				HyteraLedControl.openFlashlight(true, -1);
			}
		}
	}

	/**
	 * Reapplies the torch only when the stored flag is set; when it is clear, the flash mode is
	 * left alone.
	 */
	public void openFlash(MPUService.Connection connection) {
		if (mpu.getPreviewEntity().isbFlash()) {
			cameraUtil.SetFlashMode(activity, Camera.Parameters.FLASH_MODE_TORCH);
		}
	}

	/**
	 * Only brings the icon in line with the stored flag; writing the flag back does not change its
	 * value.
	 */
	public void initConfigFlash(ImageView flashImageView) {
		if (mpu.getPreviewEntity().isbFlash()) {
			mpu.getPreviewEntity().setbFlash(true);
			flashImageView.setImageResource(R.drawable.camera_flash_on_icon);
		} else {
			mpu.getPreviewEntity().setbFlash(false);
			flashImageView.setImageResource(R.drawable.camera_flash_off_icon);
		}
	}

	public boolean loginServer() {
		BVPU_ServerParam mServerParam = mpu.getServerParam();
		// The checks run in order and stop at the first failure, each with its own toast. The
		// order is: a missing address or zero port, then a missing device name or an ID of -1,
		// then recording while the preview mode is 1.
		if (mServerParam.szServerAddr == null || mServerParam.iServerPort == 0) {
			if (Build.MODEL.equals("JW7127")) {
				OrientationToast.makeTextForHorizontal(activity, activity.getString(R.string.LoginAddressToast), 0).show();
			} else {
				OrientationToast.makeText(activity, activity.getString(R.string.LoginAddressToast), 0).show();
			}
			return false;
		}

		if (mServerParam.szDeviceName == null || mServerParam.iDeviceID == -1) {
			OrientationToast.makeText(activity, activity.getString(R.string.LoginDeviceToast), 0).show();
			return false;
		}

		if (mpu.getPreviewEntity().getPreviewMode() == 1 && mpu.getPreviewEntity().isRecord()) {
			OrientationToast.makeText(activity, activity.getString(R.string.closeStorage), 0).show();
			return false;
		}

		return true;
	}

	public void transferInfo(TextView mTransferInfo, boolean transferInfoVisiable) {
		if (transferInfoVisiable) {
			mTransferInfo.setVisibility(View.VISIBLE);
			// The text depends on which transfers are active: both, video only, audio only, or
			// neither, which gives empty text.
			if (mpu.getPreviewEntity().isbVideoTran() && mpu.getPreviewEntity().isbVoiceTran()) {
				mTransferInfo.setText(activity.getString(R.string.AudioVideoTran));
			} else if (mpu.getPreviewEntity().isbVideoTran()) {
				mTransferInfo.setText(activity.getString(R.string.VideoTran));
			} else if (mpu.getPreviewEntity().isbVoiceTran()) {
				mTransferInfo.setText(activity.getString(R.string.AudioTran));
			} else {
				mTransferInfo.setText("");
			}
		} else {
			mTransferInfo.setText("");
			// INVISIBLE rather than GONE, so the view keeps its space in the layout.
			mTransferInfo.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * 录音
	 */
	public void startAudioRecordEvent() {
		recordControl.startAudioRecord();
		mpu.getPreviewEntity().setAudio(true);
		activity.onAudio(mpu.getPreviewEntity().isAudio());
	}


	public void endAudioRecordEvent() {
		recordControl.endAudioRecord();
		mpu.getPreviewEntity().setAudio(false);
		activity.onAudio(mpu.getPreviewEntity().isAudio());
	}

	/**
	 * A running video recording is stopped first, then audio recording is toggled. The resolution
	 * stays locked while pre-recording is on.
	 */
	public void audioEvent() {
		if (mpu.getPreviewEntity().isRecord()) {
			endRecordProcess();
			mpu.getPreviewEntity().setRecord(false);
			activity.onRecord(mpu.getPreviewEntity().isRecord());
			if (!mpu.getPreviewEntity().isPreRecord()) {
				activity.setResolutionClick(true);
			}
		}
		if (mpu.getPreviewEntity().isAudio()) {
			endAudioRecordEvent();
		} else {
			startAudioRecordEvent();
		}
	}


	/**
	 * 视频
	 */
	//自动录像
	public void startRecord() {
		// Recording starts here only when automatic video recording is enabled.
		if (mpu.getPreviewEntity().isAutoVideo()) {
			startRecordProcess();
		}
	}

	public void openPreRecord() {//开启预录
		recordControl.openPreRecord();
		// Resolution changes are blocked while pre-recording runs.
		activity.setResolutionClick(false);
	}

	public void closePreRecord() {//关闭预录
		recordControl.closePreRecord();
		// The resolution lock is lifted only if no full recording is still running.
		if (!mpu.getPreviewEntity().isRecord()) {
			activity.setResolutionClick(true);
		}
	}

	//开始录像
	private void startRecordProcess() {
		// Resolution changes are locked before the recorder starts, so the size cannot change
		// mid-recording.
		activity.setResolutionClick(false);
		recordControl.startAVRecord();
		mpu.getPreviewEntity().setRecord(true);
		activity.onRecord(mpu.getPreviewEntity().isRecord());
	}

	public void recordEvent() {
		// A running audio recording is ended first, then video recording is toggled. After a stop
		// the resolution unlocks only if pre-recording is off.
		if (mpu.getPreviewEntity().isAudio()) {
			endAudioRecordEvent();
		}

		if (mpu.getPreviewEntity().isRecord()) {
			endRecordProcess();
			mpu.getPreviewEntity().setRecord(false);
			activity.onRecord(mpu.getPreviewEntity().isRecord());
			if (!mpu.getPreviewEntity().isPreRecord()) {
				activity.setResolutionClick(true);
			}
		} else {
			startRecordProcess();
		}
	}

	/**
	 * 视频停止
	 */
	private void endRecordProcess() {
		recordControl.endAVRecord();
	}

	/**
	 * Passed to the storage strategy as the file type; nothing in this class changes it from 0.
	 */
	private int fileType = 0;

	/**
	 * 5000 ms serves both as the throttle for the storage strategy and as the chunk size for long
	 * snapshot waits.
	 */
	final private int defInterval = 5000;
	private long curTimeMillis = 0;
	private long lastTimeMillis = 0;

	private void storageStrategyInterval(int interval) {
		curTimeMillis = System.currentTimeMillis();
		// lastTimeMillis starts at 0, so the first call always runs the strategy. After that it
		// runs only once more than the interval has passed since the last run.
		if ((curTimeMillis - lastTimeMillis) > interval) {
			storageControl.StorageStrategy(MPUPath.MPU_USER_PATH_RECORD, fileType);
			lastTimeMillis = curTimeMillis;
		}
	}

	/**
	 * Static, so a later controller's call interrupts the thread started by an earlier one. Only
	 * one polling thread is left running.
	 */
	private static Thread storageRemainThread;

	public void detectStorageRemainThread() {
		mpu.getLoadConfig().updatePathForSDcardChange();

		if (storageRemainThread != null) {
			storageRemainThread.interrupt();
		}
		storageRemainThread = new Thread(new Runnable() {
			public void run() {
				BVCU_PUCFG_SnapshotParam snap = null;
				try {
					while (true) {
						// Thread.interrupted clears the flag. An interrupt arriving during a sleep
						// instead raises InterruptedException, which ends the thread through the
						// catch below.
						if (Thread.interrupted()) {
							break;
						}

						if (VideoPreviewActivity.mExternalStorageWriteable) {
							storageStrategyInterval(defInterval);

							snap = mpu.getSnapshotParam();
							int iMaxSequenceCount = snap.iMaxSequenceCount;
							// A count of 0 is replaced by 311040000 cycles, effectively unbounded.
							// When bStart is 2, the count is lowered to the configured cycle
							// count.
							if (iMaxSequenceCount == 0)
								iMaxSequenceCount = 1920 * 1080 * 30 * 5;

							if (mpu.getSnapshot() != null) {
								if (mpu.getSnapshot().bStart == 2) {
									iMaxSequenceCount = Math.min(mpu.getSnapshot().iCycleCount, iMaxSequenceCount);
								}
								int iCount = 0;

								// Each cycle takes iSequencePicCount photos, waiting
								// iSequenceInterval ms after each one and iSequenceDelay ms after
								// the cycle. The loop re-checks bStart every cycle, so clearing it
								// stops the run after the current cycle.
								while ((mpu.getSnapshot().bStart == 1 || mpu.getSnapshot().bStart == 2) && iCount < iMaxSequenceCount) {
									iCount++;
									for (int i = 0; i < snap.iSequencePicCount; i++) {
										mpu.getPreviewActivity().isPhoto(true);

										// Long waits are split into 5000 ms chunks so storage is
										// checked between them. For example, 12000 ms becomes two
										// chunks plus a 2000 ms remainder.
										int iInterval = snap.iSequenceInterval / defInterval;
										int iRemain = snap.iSequenceInterval % defInterval;

										for (int j = 0; j < iInterval; j++) {

											storageStrategyInterval(defInterval);
											Thread.sleep(defInterval);
										}
										Thread.sleep(iRemain);
									}

									int iInterval = snap.iSequenceDelay / defInterval;
									int iRemain = snap.iSequenceDelay % defInterval;

									for (int j = 0; j < iInterval; j++) {
										storageStrategyInterval(defInterval);
										Thread.sleep(defInterval);
									}
									Thread.sleep(iRemain);
								}

								// After at least one cycle, bStart is reset to 0 so the sequence
								// does not restart on the next poll.
								if (iCount > 0) {
									mpu.getSnapshot().bStart = 0;
								}
							}
						}
						Thread.sleep(500);
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		});
		storageRemainThread.start();
	}

	//存储可用空间
	public void autoStorage() {

		//警务自动录像存储提示
		if (Build.MODEL.equals("msm8953 for arm64")) {
			// Two capacity values end the method at once. For other values, a capacity warning
			// check can also end it before any recording is requested.
			int storageCapacity = mpu.getHytera().getTFStorageCapacity();
			if (storageCapacity == 0 || storageCapacity == 3) {
				return;
			} else {

				if (mpu.getHytera().storageCapacityWarning()) {
					return;
				}
			}
		}

		if (Build.MODEL.equals("h603t") && mpu.getHytera().zyCameraStorageCapacityWarning()) {
			return;
		}

		if (VideoPreviewActivity.mExternalStorageWriteable) {
			// When automatic recording applies and nothing is recording, either message 1 is sent
			// to the activity handler or a storage-insufficient warning is raised. Which one
			// depends on the storage check, and the log marks message 1 as the start of recording.
			if (mpu.getPreviewEntity().isAutoVideo() || mpu.getPreviewActivity().isAutoRecord) {
				if (!mpu.getPreviewEntity().isRecord()) {
					// On one device model, recording waits until the external camera reports
					// ready.
					if (Build.MODEL.equals("BKQ02") && !mpu.getPreviewActivity().getCameraUtil().getExtCamState()) {
						return;
					}

					if (storageControl.isStorage()) {
						Log.d("VideoPreviewActivity", "----------start record");
						Message msg = new Message();
						msg.what = 1;
						activity.handler.sendMessage(msg);
					} else {
						EventWarningNotification.WarningNotification(EventWarningNotification.StorageExceptionEvent.STORAGE_INSUFFICIENT, 0);
					}
				}
			}
			// Pre-recording is requested with message 3 independently of the auto-record branch
			// above.
			if (mpu.getPreviewEntity().isPreRecord()) {
				Log.d("VideoPreviewActivity", "----------start prerecord");
				Message msg = new Message();
				msg.what = 3;
				activity.handler.sendMessage(msg);
			}
		}
	}

	//将OSD位置值换算成百分比
	public void patchPhotoOSDConfigure() {
		// Runs only when an OSD photo configuration has been saved.
		if (sharedTools.getShareString("photo.osd.config", null) == null) {
			return;
		}

		BVPU_OSD_CONFIG mOsdConfig = mpu.getPhotoOSDConfig();
		try {
			Camera.Size sizePcms = activity.getMPUSavaJPG().getPictureSize(mpu.getBvpu_Camera().getCamera());
			for (int i = 0; i < mOsdConfig.iCount; i++) {
				//支持比例设置，如果iScaleX为0，则给出默认当前的文件的缩放比例。
				if (mOsdConfig.stItem[i].iPosX != 0 && mOsdConfig.stItem[i].iScaleX == 0) {
					mOsdConfig.stItem[i].iScaleX = mOsdConfig.stItem[i].iPosX * 100 / sizePcms.width;
				}

				if (mOsdConfig.stItem[i].iPosY != 0 && mOsdConfig.stItem[i].iScaleY == 0) {
					mOsdConfig.stItem[i].iScaleY = mOsdConfig.stItem[i].iPosY * 100 / sizePcms.height;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 数据库修改文件类型
	 */
	private MPUDBHelper helper; // 供更新和插入数据库文件信息使用

	public void endProcessingFileAndInsertInfoToDB() {

		BVDB_StorageFileInfo fileInfo = mpu.getStorageFileInfo();

		if (fileInfo == null) {
			return;
		}

		// Only a file whose status is 1 is closed out. Its status becomes 0 and its end time is
		// stamped in year-month-day_hour-minute-second form.
		if (fileInfo.iFileStatus == 1) {

			fileInfo.szEndTime = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
			fileInfo.iFileStatus = 0;

			StorageFileDBTools mStorageFileDBTools = new StorageFileDBTools(helper);

			// When the mark flag is set, the file is renamed before the database update. The flag
			// is cleared afterwards whether or not the rename works.
			if (mpu.getStorageFileMark()) {
				File oldFile = new File(fileInfo.szFilePath + "/" + fileInfo.szFileName);

				if (oldFile.exists()) {
					File newFile;
					if (Build.MODEL.equals("msm8953 for arm64")) {
						// On one model "_IMP" goes before the last four characters, so "a.mp4"
						// becomes "a_IMP.mp4". On other models the name gets an "IMP_" prefix
						// instead.
						String temp1 = fileInfo.szFileName.substring(0, fileInfo.szFileName.length() - 4);
						String temp2 = fileInfo.szFileName.substring(fileInfo.szFileName.length() - 4);
						newFile = new File(fileInfo.szFilePath + "/" + temp1 + "_IMP" + temp2);
					} else {
						newFile = new File(fileInfo.szFilePath + "/IMP_" + fileInfo.szFileName);
					}

					// The marked database update is used only if the rename succeeds. Otherwise
					// the record is updated without the mark and the failure is logged.
					if (oldFile.renameTo(newFile)) {
						fileInfo.bFileMark = true;
						mStorageFileDBTools.updateAndMarkByFileName(fileInfo);
					} else {
						mStorageFileDBTools.updateByFileName(fileInfo);
						Log.e("StorageFile", newFile + "new file rename false");
					}
				} else {
					mStorageFileDBTools.updateByFileName(fileInfo);
					Log.e("StorageFile", oldFile + " file is not exist, fatal to rename");
				}
				mpu.setStorageFileMark(false);
			} else {

				mStorageFileDBTools.updateByFileName(fileInfo);
			}

			mStorageFileDBTools.close();
		}
	}
}
