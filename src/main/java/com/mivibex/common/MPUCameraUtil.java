/*
 * Manages the device camera behind the preview screen. It opens and closes the phone camera and
 * applies frame rate, resolution, focus, flash and color settings through the camera held by the
 * application object, and it can switch the preview to an external camera or a Wi-Fi RTSP camera.
 * surfaceCreated either opens a native render onto the activity's surface view and then
 * openCamera(null), or passes the surface holder to openCamera; surfaceDestroyed closes the render
 * before the camera, and surfaceRefresh runs both in turn. Color values arrive on a 0-255 scale
 * and are mapped to each control's supported range and back. State kept between calls includes the
 * camera index, the color effect saved at close, and the external camera and Wi-Fi camera flags.
 */
package com.mivibex.common;

import android.content.Context;
import android.hardware.Camera;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;

import com.mivibex.adapter.BVCU_PUCFG_VideoColorCtl;
import com.mivibex.adapter.BVPU_ExtCam_CaptureParam;
import com.mivibex.adapter.BVPU_VIDEO_COLOR;
import com.mivibex.adapter.BVPU_VideoControl_Render;
import com.mivibex.camera.CameraHolder;
import com.mivibex.camera.EmpiaCamControl;
import com.mivibex.control.IrMotor;
import com.mivibex.control.SensorControl;
import com.mivibex.control.TyIrMotor;
import com.mivibex.control.WtWdPowerUtils;
import com.mivibex.dialog.DialogBroadCast;
import com.mivibex.mpu.R;
import com.mivibex.mpu.VideoPreviewActivity;
import com.mivibex.mpu.service.MPUApplication;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 此类为相机工具类
 * 注意区分操作手机相机与外部相机
 * 
 */
public class MPUCameraUtil {
	/**
	 * Set true by openCamera after preview starts, by openExtcamCamera and by openWifiIPC; this
	 * class does not clear it.
	 */
	public static boolean isCamOpened;
	private MPUApplication mpu;
	private Context context;
	private VideoPreviewActivity activity;
	/**
	 * Camera info index from getCameraInfoIndex; 0 enables the flash and IR handling in
	 * surfaceCreated and openCamera.
	 */
	private int index;
	/**
	 * Color effect read in closeCamera and reapplied by the next openCamera; the value "mono"
	 * switches IR on for camera 0.
	 */
	private String tempEffect;
	private SurfaceView mSurfaceView;
	private String TAG = "MPUCameraUtil";
	/**
	 * commonFps holds 1..30, previewFps the camera's whole-number range, and resultFps their
	 * intersection; getFpsIntersection clears and refills all three and returns one of these
	 * fields, so a later call changes a list that was returned earlier.
	 */
	private ArrayList<Integer> commonFps = new ArrayList<Integer>();
	private ArrayList<Integer> previewFps = new ArrayList<Integer>();
	private ArrayList<Integer> resultFps = new ArrayList<Integer>();
	/**
	 * True from a successful openExtcamCamera until closeCamera shuts the external camera.
	 */
	private boolean extcamState = false;
	/**
	 * True after openWifiIPC, cleared by closeWifiIPC; it lets closeCamera send the RTSP teardown.
	 */
	private boolean wifiIPCState = false;
	private static final String CAMERA_DEV = "sys/class/led/CameraGc5024";
	
	/**
	 * Bound to the looper of the constructing thread, so the UI update posted by openCamera runs
	 * after openCamera has returned; the menu position is the application camera index minus one.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if(msg.what == 1) {
				mpu.getPreviewActivity().changeBottomMenuUI(true, true, mpu.getCameraIndex()-1);
				mpu.getPreviewActivity().changePhoneCamreaResolutionList();
			}
		}
	};

	/**
	 * The context must be a VideoPreviewActivity or the cast throws; the surface view is read once
	 * here and reused by the render methods.
	 */
	public MPUCameraUtil(Context context) {
		this.activity = (VideoPreviewActivity) context;
		this.mSurfaceView = activity.getSurfceView();
		this.mpu = (MPUApplication) context.getApplicationContext();
		this.context = context;

	}
	
	/**
	 * 设置当前相机预览帧率
	 * @param fps
	 */
	public void SetFps(int fps) {
		// Phones get a fixed range, for example fps 15 gives 15000..15000; other devices get the
		// older single frame rate. If setParameters rejects this, a supported range containing
		// fps*1000 is tried instead, and a second failure is only logged.
		if (mpu.getBvpu_Camera().getCamera() != null) {
			Camera.Parameters parameters = mpu.getBvpu_Camera().getCamera().getParameters();
			
			if(Utils.isMobilePhone()){
				parameters.setPreviewFpsRange(Math.max(fps, 1)* 1000,Math.min(fps, 30) * 1000);
			}else{
				parameters.setPreviewFrameRate(fps);		
			}
			
			// Exposure processing is told the new output rate together with the stored processing
			// rate.
			if (mpu.isbSupporImageExposure()){
				CameraHolder.getCameraHolder().setiProcessFramerate(
						mpu.getCameraParam(0).processFrameRate, fps);
			}
			
			Log.i(TAG, "SetFps " + fps);
			
			try {
				mpu.getBvpu_Camera().getCamera().setParameters(parameters);
			} catch (Exception e) {
				try{
					int [] range = findSuitableFpsRange(fps*1000);
					Log.i(TAG, "suitable fps range min " + range[0] +" to max " + range[1]);
					parameters.setPreviewFpsRange(range[0],range[1]);
					mpu.getBvpu_Camera().getCamera().setParameters(parameters);
				}
				catch(Exception e2){
					Log.e(TAG, "SetFps ### " + e.getMessage().toString());
				}
			}
		}
	}

	/**
	 * Argument and result are in thousandths of a frame per second. A fixed range containing the
	 * target is taken at once; otherwise the narrowest containing range wins, compared against the
	 * first listed range's width as the starting bound. When no range contains the target, the
	 * first listed range is returned.
	 */
	private int[] findSuitableFpsRange(int fps) {
		int[] selectRange = null;
		List<int[]> fpsRangeList = mpu.getBvpu_Camera().getCamera().getParameters().getSupportedPreviewFpsRange();
		int minDif = fpsRangeList.get(0)[1] - fpsRangeList.get(0)[0];
		selectRange = fpsRangeList.get(0);
		for(int[] range:fpsRangeList){
			if(range[0]<=fps&& fps<=range[1]) {
				if(range[1]==range[0]){
					selectRange=range;
					break;
				}
				int dif = range[1] - range[0];
				if(dif < minDif) {
					selectRange=range;
					minDif=dif;
				}
			}
		}
		return selectRange;
	}
	
	/**
	 * 按照摄像头帧率排序
	 * @return
	 */
	public ArrayList<Integer> getUpdatePreviewFps() {
		// Flattens every min and max of the supported ranges into one ascending list, keeping
		// duplicates: [[15000,15000],[7000,30000]] gives [7000,15000,15000,30000]. With no camera
		// or no ranges it falls back to 1000..30000 in steps of 1000; on an exception the values
		// collected so far are returned.
		ArrayList<Integer> previewFpsList = new ArrayList<Integer>();
		try{
			if ((mpu.getBvpu_Camera().getCamera())!= null) {
				List<int[]> fps = mpu.getBvpu_Camera().getCamera().getParameters().getSupportedPreviewFpsRange();
				
				for(int[] f1:fps){
					for(int f2:f1)
						previewFpsList.add(f2);
				}
				Collections.sort(previewFpsList);
				
			}
		
			if(previewFpsList.size() == 0)
				for(int i=1;	i<31;	i++ ) {
					previewFpsList.add(i*1000);
				}
		}
		catch(Exception e){
			e.printStackTrace();
		} 
		return  previewFpsList;
	}
	/**
	 * 
	 * @return 获取操作系统帧率与摄像头帧率的交集，去除摄像头不支持的帧率,又去掉小于1的帧率。
	 */
	public ArrayList<Integer> getFpsIntersection() {
		// The lowest value is rounded up and the highest rounded down to whole fps: 7500 gives 7,
		// then 7.5 > 7 raises it to 8. Each getUpdatePreviewFps call reads the camera parameters
		// again.
		int minFps = getUpdatePreviewFps().get(0) / 1000;

		if (getUpdatePreviewFps().get(0) / 1000.0 > minFps)
			minFps++;

		int maxFps = getUpdatePreviewFps().get(getUpdatePreviewFps().size() - 1) / 1000;

		Log.i(TAG, "minFps--> " + minFps + "   maxFps--> " + maxFps);

		commonFps.clear();
		for (int i = 1; i < 31; i++) {
			commonFps.add(i);
		}

		previewFps.clear();
		for (int i = minFps; i < maxFps + 1; i++)
			previewFps.add(i);
		resultFps.clear();

		// Intersecting with 1..30 clamps the result; for 8..60 it gives 8..30. An empty
		// intersection falls back to all of 1..30.
		resultFps.addAll(commonFps);
		resultFps.retainAll(previewFps);
		if(resultFps.size() == 0) {
			Log.e(TAG , "get fps error");
			return commonFps;
		}

		return resultFps;
	}

	/**
	 * 获取当前摄像头分辨率
	 * 
	 */
	public List<Camera.Size> GetResolutionList() {
		if (mpu.getBvpu_Camera().getCamera() != null) {
			List<Camera.Size> sizes;
			// DX03 lists video sizes instead of preview sizes; openCamera makes the same choice,
			// so both check the stored resolution against the same list.
			if (Build.MODEL.equals("DX03")) {
				sizes = mpu.getBvpu_Camera().getCamera().getParameters().getSupportedVideoSizes();
			} else {
				sizes = mpu.getBvpu_Camera().getCamera().getParameters().getSupportedPreviewSizes();
			}

			// 定制6752  修改主界面分辨率问题。
			if (Build.MODEL.equals("vanzo6752_lwt_kk") || Build.MODEL.equals("T6A") || Build.MODEL.equals("4G_camera")
					|| Build.MODEL.equals("ZW05") || Build.MODEL.equals("T7") || Build.MODEL.equals("T8")
					|| Build.MODEL.equals("DSJ") || Build.MODEL.equals("len6737t_36_n") || Build.MODEL.equals("JW7127")
					|| Build.MODEL.equals("DX03") || Build.MODEL.equals("ZW01") || Utils.isZW()
					|| Build.MODEL.equals("W08") || Build.MODEL.equals("DSJ-AI")
					|| Build.MODEL.equals("msm8953 for arm64") || Build.MODEL.equals("LB01")
					|| Build.MODEL.equals("DSJ-BFTD1") || Utils.isHisenseZ4()  || Build.MODEL.equals("ZW37") || Build.MODEL.equals("DSJ-LVGL1")) {
				List<Camera.Size> resList = new ArrayList<Camera.Size>();
				// Branch order matters: DSJ-AI keeps only 640x480, a Hisense Z4 keeps everything
				// except 1280x960, DSJ-LVGL1 keeps five sizes, and every other listed model keeps
				// 720x480, 1280x720 and 1920x1080. The result may be empty if the camera supports
				// none of them.
				for (Camera.Size size : sizes) {
					if(Build.MODEL.equals("DSJ-AI")){
						if(size.width == 640 && size.height == 480 ){
							resList.add(size);
						}
					}
					else if(Utils.isHisenseZ4()){
						if(size.width == 1280 && size.height == 960 ){
							continue;
						}
						else
							resList.add(size);
					}
					else if(Build.MODEL.equals("DSJ-LVGL1"))
					{
						if(size.width == 320 && size.height == 240 ||
								size.width == 640 && size.height == 480 ||
								size.width == 960&& size.height == 540 ||
								size.width == 1280 && size.height == 720 ||
						   size.width == 1920 && size.height == 1080 ){
							resList.add(size);
						}
					}
					else{
						if (size.width == 720 && size.height == 480 ||
								size.width == 1280 && size.height == 720 ||
								size.width == 1920 && size.height == 1080) {
							resList.add(size);
						}
					}

				}
				return resList; 
			} else {
				return sizes;
			}
		} else {
			return null;
		}
	}

	/**
	 * 
	 * 获取当前摄像头分辨率
	 * 
	 */
	public Camera.Size GetResolution() {
		// Returns the preview size currently set on the camera, or null when no camera is open.
		if (mpu.getBvpu_Camera().getCamera() != null)
			return mpu.getBvpu_Camera().getCamera().getParameters().getPreviewSize();
		else
			return null;
	}

	/**
	 * 获取当前摄像头调焦模式
	 * 
	 */
	public List<String> GetFocusModeList() {
		if (mpu.getBvpu_Camera().getCamera() != null) {
			// On len6737t_36_n only "auto" is offered, and null is returned when the camera lacks
			// it.
			if (!Build.MODEL.equals("len6737t_36_n"))
				return mpu.getBvpu_Camera().getCamera().getParameters().getSupportedFocusModes();
			else {
				List<String> lsfocus = mpu.getBvpu_Camera().getCamera().getParameters().getSupportedFocusModes();
				List<String> focus = new ArrayList<String>();
				for (String item : lsfocus) {
					if (item.equals("auto")) {
						focus.add("auto");
						return focus;
					}
				}
				return null;
			}
		} else {
			return null;
		}
	}

	// 闪光灯模式设置
	public void SetFlashMode(Context context, String value) {
		// A value the camera does not list falls back to "on". When the camera reports no flash
		// modes, the failure is caught and printed, and nothing is set.
		if (mpu.getBvpu_Camera().getCamera() != null) {
			Camera.Parameters parameters = mpu.getBvpu_Camera().getCamera().getParameters();
			List<String> listMode = parameters.getSupportedFlashModes();
			try {
				if (listMode.contains(value)) {
					// Set the flash mode
					parameters.setFlashMode(value);
				}
				else {
					parameters.setFlashMode("on");// Parameters.FLASH_MODE_ON
				}
				mpu.getBvpu_Camera().getCamera().setParameters(parameters);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	// 调焦模式设置
	public void SetFocusMode(Context context, String value)// auto,edof,infinity,macro,continuous-video
	{
		if (mpu.getBvpu_Camera().getCamera() != null) {
			Camera.Parameters parameters = mpu.getBvpu_Camera().getCamera().getParameters();
			List<String> listMode = parameters.getSupportedFocusModes();
			// An unsupported mode only shows a toast; setParameters is still called with the focus
			// mode unchanged. Failures here are not caught.
			if (listMode.contains(value)) {
				parameters.setFocusMode(value);
			} else {
				Toast.makeText(context, value + " not supported", Toast.LENGTH_SHORT).show();
			}
			mpu.getBvpu_Camera().getCamera().setParameters(parameters);
		}
	}



	public void surfaceCreated() {
		Log.d(TAG, "getRecordMode()=" + mpu.getPreviewEntity().getRecordMode());
		// Native rendering applies only in preview mode 0 without system preview; otherwise the
		// camera draws straight to the surface holder.
		if (mpu.getPreviewEntity().getPreviewMode() == 0 && !mpu.getPreviewEntity().isSystemPreview()) {
			openRender();
			openCamera(null);
		} else
		{
			openCamera(mpu.getPreviewActivity().getSurfceView().getHolder());
		}
		// The flash is switched on after opening, and only for camera 0.
		if (index == 0 && mpu.getPreviewEntity().isbFlash()) {
			SetFlashMode(activity, "on");
		}
	}

	// 根据用户选择的相机索引来确定取值，与nCameraIndex一致，只是处理tw项目特殊情况
	public static int getCameraInfoIndex(int nCameraIndex) {
		// Maps the user's choice to a hardware camera id: 1 gives 1, or 0 on TW devices; any other
		// value gives 0, or 1 on DATANG V90, or 2 on TW and C350 devices.
		if (nCameraIndex == 1) {
			if(Utils.isTW())
				return 0;//前置摄像头
			return 1;
		}
		else
		{
			if (Build.MODEL.equals("DATANG V90")) {
				return 1;
			}
			if(Utils.isTW()||Utils.isC350())
				return 2;    //后置摄像头
			else
				return 0;
		}
	}

	public void surfaceDestroyed() {
		closeRender();
		closeCamera();
	}
	/***
	 * 寻找列表中最接近的数
	 * @param lessenValue
	 * @param SupportValue
	 * @return
	 */
	private int findSuitableValue(float lessenValue,List<Integer> SupportValue) {
		if (SupportValue.isEmpty())
			return (int)lessenValue;
		float diff = Math.abs(SupportValue.get(0) - lessenValue);
		int outValue = SupportValue.get(0);
		for (int i = 0; i<SupportValue.size(); i++) {
			float newDiff = Math.abs(SupportValue.get(i)-lessenValue);
			if (newDiff < diff) {
				outValue = SupportValue.get(i);
				diff = newDiff;
			}
		}
		return outValue;
	}
	/***
	 * 等比降低取值
	 * @param SetVideoValue  需要下取值的数
	 * @param SupportValue   当前所支持的数列
	 * @return
	 */
	private float lessenValue(int SetVideoValue,List<Integer> SupportValue) {
		if (SupportValue.isEmpty())
			return SetVideoValue;
		// Scales 0-255 to 0..last entry, taking the last entry as the maximum: 128 with a maximum
		// of 100 gives about 50.2.
		return SetVideoValue * ( (float)SupportValue.get(SupportValue.size()-1)/255 );
	}
	/***
	 * 等比升高取值
	 * @param SetValue
	 * @param SupportValue
	 * @return
	 */
	private int enlargeValue(int SetValue,List<Integer> SupportValue) {
		if (SupportValue.isEmpty())
			return SetValue;
		// Inverse of lessenValue, truncated: 50 with a maximum of 100 gives 127 (127.5 cut down).
		return (int) (SetValue * ( 255f / (float)SupportValue.get(SupportValue.size()-1) ) );
	}
	/***
	 * 设置相机对比度，饱和度，亮度，色调
	 * @param mCfgVideoCtl
	 */
	public void setCameraVideoColorCtl(BVCU_PUCFG_VideoColorCtl mCfgVideoCtl){
		try{
			BVPU_VIDEO_COLOR mCurrentVideoColor = mpu.getPhoneCameraColor();  //  取出当前设备所用的值
			CameraHolder mCameraHolder = CameraHolder.getCameraHolder();    //  取出设备适配的各种支持

			List<Integer> SupportContrastVal = mCameraHolder.getSupportedContrastValue();
			int CurrentContrst = mCameraHolder.getContrastValue();

			// Each channel is set only when the camera reports a supported list and a current
			// value other than -1. The scaled result is stored in the application's shared color
			// object so that the private overload can restore it after a reopen. An exception
			// skips the remaining channels.
			if((SupportContrastVal!=null) && (CurrentContrst != -1)){
				mCurrentVideoColor.iScaleContrast = findSuitableValue(lessenValue(mCfgVideoCtl.cContrast,SupportContrastVal),SupportContrastVal);
				mCameraHolder.setContrastValue(mCurrentVideoColor.iScaleContrast);
			}

			List<Integer> SupportedSaturationValue = mCameraHolder.getSupportedSaturationValue();
			int CurrentSaturation = mCameraHolder.getSaturationValue();

			if((SupportedSaturationValue != null) && (CurrentSaturation != -1)){
				mCurrentVideoColor.iScaleSaturation = findSuitableValue(lessenValue(mCfgVideoCtl.cSaturation,SupportedSaturationValue),SupportedSaturationValue);
				mCameraHolder.setSaturationValue(mCurrentVideoColor.iScaleSaturation);
			}

			List<Integer> SupportedBrightnessValue = mCameraHolder.getSupportedBrightnessValue();
			int CurrentBrightnessValue = mCameraHolder.getBrightnessValue();

			if((SupportedBrightnessValue!=null) && (CurrentBrightnessValue != -1)){
				mCurrentVideoColor.iScaleBrightness = findSuitableValue(lessenValue(mCfgVideoCtl.cBrightness,SupportedBrightnessValue),SupportedBrightnessValue);
				mCameraHolder.setBrightnessValue(mCurrentVideoColor.iScaleBrightness);
			}

			List<Integer> SupportedHueValue = mCameraHolder.getSupportedHueValue();
			int CurrentHueValue = mCameraHolder.getHueValue();

			if((SupportedHueValue!=null) && (CurrentHueValue != -1)){
				mCurrentVideoColor.iScaleHue = findSuitableValue(lessenValue(mCfgVideoCtl.cHue,SupportedHueValue),SupportedHueValue);
				mCameraHolder.setHueValue(mCurrentVideoColor.iScaleHue);
			}
		}catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}
	
	/***
	 * 按当前保存的值重新设置相机对比度，饱和度，亮度，色调
	 */
	private void setCameraVideoColorCtl(){
		try{
			CameraHolder mCameraHolder = CameraHolder.getCameraHolder();    //  取出设备适配的各种支持
			BVPU_VIDEO_COLOR mCurrentVideoColor = mpu.getPhoneCameraColor();
			
			// Restores the stored scaled values; -1 marks a channel with nothing stored and is
			// skipped.
			int iConver = mCurrentVideoColor.iScaleContrast;
			if(iConver != -1)
				mCameraHolder.setContrastValue(iConver);
			
			iConver = mCurrentVideoColor.iScaleSaturation;
			if(iConver != -1)
				mCameraHolder.setSaturationValue(iConver);
			
			iConver = mCurrentVideoColor.iScaleBrightness;
			if(iConver != -1)
				mCameraHolder.setBrightnessValue(iConver);
			
			iConver = mCurrentVideoColor.iScaleHue;
			if(iConver != -1)
				mCameraHolder.setHueValue(iConver);
					
		}catch (Exception e) {
			Log.e(TAG, e.toString());
		}
	}
	/***
	 * 获取当前设备  对比度，饱和度，亮度，色调（换算到0-255）
	 * @return 
	 */
	public BVPU_VIDEO_COLOR getCameraVideoColorCtl(){
		// A fresh object, so any channel the camera does not support keeps that class's default
		// value.
		BVPU_VIDEO_COLOR mCurrentVideoColor = new BVPU_VIDEO_COLOR();    //  当前所设置的值
		try{
			CameraHolder mCameraHolder = CameraHolder.getCameraHolder();    //  取出设备适配的各种支持

			List<Integer> SupportedContrastValue = mCameraHolder.getSupportedContrastValue();
			int CurrentContrastValue = mCameraHolder.getContrastValue();
			Log.w(TAG, "getContrastValue "+CurrentContrastValue);
			if((CurrentContrastValue != -1) && (SupportedContrastValue != null)){
				mCurrentVideoColor.cContrast =  enlargeValue(CurrentContrastValue,SupportedContrastValue);
			}

			List<Integer> SupportedSaturationValue = mCameraHolder.getSupportedSaturationValue();
			int CurrentSaturationValue = mCameraHolder.getSaturationValue();
			Log.w(TAG, "getSaturationValue "+CurrentSaturationValue);
			if((CurrentSaturationValue != -1) && (SupportedSaturationValue != null)){
				mCurrentVideoColor.cSaturation = enlargeValue(CurrentSaturationValue,SupportedSaturationValue);
			}
			
			List<Integer> SupportedBrightnessValue = mCameraHolder.getSupportedBrightnessValue();
			int CurrentBrightnessValue = mCameraHolder.getBrightnessValue();
			Log.w(TAG, "getBrightnessValue "+CurrentBrightnessValue);
			if((CurrentBrightnessValue != -1) && (SupportedBrightnessValue != null)){
				mCurrentVideoColor.cBrightness = enlargeValue(CurrentBrightnessValue,SupportedBrightnessValue);
			}

			List<Integer> SupportedHueValue = mCameraHolder.getSupportedHueValue();
			int CurrentHueValue = mCameraHolder.getHueValue();
			Log.w(TAG, "getHueValue "+CurrentHueValue);
			if((CurrentHueValue != -1) && (SupportedHueValue != null)){
				mCurrentVideoColor.cHue = enlargeValue(CurrentHueValue,SupportedHueValue);
			}
		}catch(Exception e){
			Log.e(TAG, e.toString());
		}

		return mCurrentVideoColor;
	}

	/**
	 * 打开相机
	 * 开启预览也使用此方法开启
	 * 
	 */
	public void openCamera(SurfaceHolder holder) {
		// The T8 front camera first needs its power node written before it can be opened.
		this.index =getCameraInfoIndex(mpu.getCameraIndex()); //1是前置摄像头
		if(this.index < 0)
			this.index = 0;

		if (Build.MODEL.equals("T8")) {
			if (index == 1)
				openFrontCamera(true);
		} 
		mpu.getBvpu_Camera().setCamera(CameraHolder.getCameraHolder().openJavaCamera(this.index));
		// The stored resolution is checked only when a camera opened; with no camera the setup
		// steps below still run.
		if(mpu.getBvpu_Camera().getCamera()!=null){

			List<Camera.Size> sizes;
			if(Build.MODEL.equals("DX03"))
				sizes= mpu.getBvpu_Camera().getCamera().getParameters().getSupportedVideoSizes();
			else
				sizes= mpu.getBvpu_Camera().getCamera().getParameters().getSupportedPreviewSizes();			
			CameraParam param=mpu.getCameraParam();
			boolean isCorrect=false;
			for (Camera.Size size : sizes) {    //检查当前数据中设置的分辨率是否正确
				if(size.width==param.width&&size.height==param.height){
					isCorrect=true;
					break;
				}
			}
			// An unsupported stored resolution is replaced by the largest supported size whose
			// width does not exceed it. The list may be ordered either way. For example, a wanted
			// width of 1000 with sizes 1920, 1280 and 640 gives 640. If every size is wider,
			// 640x480 is used when supported, otherwise the smallest supported size.
			if(!isCorrect&&sizes.size()>0){  //不正确的，直接取靠近的
				boolean bfind = false;
				// Sort direction is inferred from the first and last widths, so the scan always
				// goes from the largest size toward the smallest.
				if(sizes.get(0).width > sizes.get( sizes.size()-1 ).width)  //降序
				{
					for(int i = 0; i < sizes.size(); i++)
					{
						if(param.width >= sizes.get(i).width)
						{
							param.width = sizes.get(i).width;
							param.height = sizes.get(i).height;
							bfind = true;
							break;
						}
					}
				}
				else
				{
					for(int i = sizes.size()-1; i >= 0; i-- )
					{
						if(param.width >= sizes.get(i).width)
						{
							param.width = sizes.get(i).width;
							param.height = sizes.get(i).height;
							bfind = true;
							break;
						}
					}
				}
				if(!bfind)
				{	
					// Fallback when every supported size is wider than the stored width.
					param.width =640;
					param.height=480;
					boolean b640 = false;
					for (Camera.Size size : sizes) {
						if (size.width == 640 && size.height == 480) {
							b640 = true;
							break;
						}
					}
					if (!b640) {
						Camera.Size smallest = sizes.get(0).width > sizes.get(sizes.size()-1).width
								? sizes.get(sizes.size()-1) : sizes.get(0);
						param.width = smallest.width;
						param.height = smallest.height;
					}
				}
				// The corrected size has been written into the shared CameraParam. surfaceRefresh
				// closes everything and re-enters openCamera, which now finds the size supported
				// and does not loop again, so this call returns without the remaining setup.
				activity.initSeekBar();	
				if(mpu.getPreviewEntity().isBitrateCheckBox()){
					DialogBroadCast.sendDialogBroadCast("bitrateCheckBoxTrue", context);		
				}
				surfaceRefresh();
				return;
			}
			
		}

		// Setup order: picture size, then the color effect saved at the last close, then the
		// stored color controls.
		mpu.getPreviewActivity().setPictureSizeActivity();
		CameraHolder.getCameraHolder().setJavaColorEffect(tempEffect);
		
		setCameraVideoColorCtl();   //设置饱和度和对比度
		
		// For camera 0, IR follows the saved effect: "mono" turns the IR and its flag on, anything
		// else turns them off. The sensor control also gets the camera holder that closeCamera
		// later clears.
		if (index == 0) {
			if (mpu.getSensorControl() != null) {
				if ("mono".equals(tempEffect)) {
					IrMotor.openIR(true);
					IrMotor.resetMotor();
					SensorControl.resetIRFlag(true);
				} else {
					IrMotor.openIR(false);
					IrMotor.resetMotor();
					SensorControl.resetIRFlag(false);
				}
				mpu.getSensorControl().mCameraHolder = CameraHolder.getCameraHolder();
			}

			if (Build.MODEL.equals("len6737t_36_n")) {
				if ("mono".equals(tempEffect)) {
					WtWdPowerUtils.setIrLedOn(activity);
					TyIrMotor.isIROpened = true;
				} else {
					WtWdPowerUtils.setIrLedOff(activity);
					TyIrMotor.isIROpened = false;
				}
			}
		}
		
		// UI refresh is queued rather than run inline; see the handler.
		Message msg = new Message();
		msg.what = 1;
		handler.sendMessage(msg);	

		try {

			CameraParam param = mpu.getCameraParam();
			// Frame rate is applied before preview starts. isCamOpened is set only if neither step
			// throws.
			SetFps(param.outputFrameRate);

			// System preview resets on the given holder. Otherwise preview starts at the stored
			// size only when the camera holder has a reference; holder is null in native-render
			// mode.
			if (mpu.getPreviewEntity().isSystemPreview()) { //打开系统相机
				CameraHolder.getCameraHolder().systemPreviewCameraReset(holder);
			} 
			else if(CameraHolder.getCameraHolder().hasReference()){

				CameraHolder.getCameraHolder().startPreview(param.width,param.height,holder);

			}
			
			isCamOpened = true;
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// 相机Release
	public void closeCamera() {
		// The external camera is shut first: EMPIA devices through their own control, others by
		// sending a capture request with device index -1.
		if (extcamState) { //判断外置相机是否打开，如果打开，先关闭
			if(mpu.getCamCapabilities().szDevice.equals("EMPIA")){
				EmpiaCamControl.closeCam();			
			}else{
				BVPU_ExtCam_CaptureParam param = mpu.getExtCamCaptureParam();
				param.iDeviceIndex = -1;
				mpu.getmConnection().extcam(param);
			}
			extcamState = false;
		}
		closeWifiIPC();
		if (mpu.getBvpu_Camera().getCamera() != null)
			try {
				// The effect is saved before closing so that the next openCamera can reapply it.
				tempEffect = CameraHolder.getCameraHolder().getJavaColorEffect();
				Log.d(TAG, "tempEffect " + tempEffect);
				if (mpu.getSensorControl() != null) {
					mpu.getSensorControl().mCameraHolder = null;
					IrMotor.openIR(false);
					IrMotor.resetMotor();
					SensorControl.resetIRFlag(false);
				}

				CameraHolder.getCameraHolder().closeJavaCamera();

			} catch (Exception e) {
				// If closing fails, the application's camera reference is dropped anyway.
				mpu.getBvpu_Camera().setCamera(null);
			}

	}

	// video-1:关闭渲染
	//在这里作判断，如果是系统相机打开，则直接返回(不渲染)
	public void closeRender() {
		// A render request with no window and the current size is sent to detach native rendering;
		// system preview never had one.
		if (mpu.getPreviewEntity().isSystemPreview()) 
			return;
		
		if (mpu.getmConnection() != null) {
			CameraParam param = mpu.getCameraParam();
			BVPU_VideoControl_Render render = new BVPU_VideoControl_Render();
			render.hWnd = null;
			render.iHeight = param.height;
			render.iWidth = param.width;
			Log.i(TAG, "mpu.getPreviewEntity().getRender()---->"+ param.renderCovertIndex );
			render.iYUVConvert = param.renderCovertIndex;
			mpu.getmConnection().render(render);
		}
	}

	// video-2:开启渲染
	//在这里作判断，如果是系统相机打开，则直接返回
	public void openRender() {
		if (mpu.getPreviewEntity().isSystemPreview()) 
			return;
		
		// Preview mode 1 skips native rendering and reopens the camera directly on the surface
		// holder.
		if (mpu.getPreviewEntity().getPreviewMode() == 1) {
			closeCamera();
			openCamera((mpu.getPreviewActivity().getSurfceView().getHolder()));
			return;
		} else {
			try {
				// Render
				CameraParam param = mpu.getCameraParam();
				BVPU_VideoControl_Render render = new BVPU_VideoControl_Render();
				render.hWnd = mSurfaceView.getHolder().getSurface();
				render.iHeight = param.height;
				render.iWidth = param.width;
				render.iYUVConvert = param.renderCovertIndex;
				MPULog.Info(context, getClass(), MPULog.MessageType.CONFIG, "当前的分辨率为" + render.iWidth + "*" + render.iHeight);

				Log.i(TAG, "param.renderCovertIndex---->"+ param.renderCovertIndex);
				// Rotation is chosen per source: 1 front, 2 back, 3 Wi-Fi, 4 external. Scale is
				// set only for 1 and 2.
				if (mpu.getCameraIndex() == 1)// 设置前置摄像头方向
				{
					render.iRotate = mpu.getPreviewEntity()
							.getFrontCameraRotateIndex();
				} else if (mpu.getCameraIndex() == 2)// 设置后置摄像头方向
				{
					render.iRotate = mpu.getPreviewEntity()
							.getBackCameraRotateIndex();
				} else if (mpu.getCameraIndex() == 3)// 设置wifi摄像头方向
				{
					render.iRotate = mpu.getPreviewEntity()
							.getWifiCameraRotateIndex();
				} else if (mpu.getCameraIndex() == 4)// 设置外置摄像头方向
				{
					render.iRotate = mpu.getPreviewEntity()
							.getExtcamCameraRotateIndex();
				}
				if (mpu.getCameraIndex() == 1)// 设置前置摄像头放大
				{
					render.dScale = mpu.getPreviewEntity()
							.getFrontCameraDisplayScale();
				} else if (mpu.getCameraIndex() == 2)// 设置后置摄像头放大
				{
					render.dScale = mpu.getPreviewEntity()
							.getBackCameraDisplayScale();
				}
				Log.i(TAG, "render.iRotate------>" + render.iRotate
						+ "render.dScale=" + render.dScale);
				mpu.getmConnection().render(render);
				// Frame capture is enabled only for camera type 0; the external and Wi-Fi paths
				// switch it off.
				if (mpu.getCameraType() == 0)
					CameraHolder.getCameraHolder().setCapture(true);
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	public void openExtcamCamera() {
		// A failed data check only shows a toast; opening is still attempted.
		boolean isExtOK = new ExtCamData(context).ExtDataIsRight();
		if (!isExtOK) {
			MPUToast.makeText(context, context.getString(R.string.ExtcamOpenFail), Toast.LENGTH_SHORT).show();
		}
		try {

			// The phone camera and render are closed and index 4 is stored before rendering
			// restarts for the external source.
			closeCamera();
			closeRender();
			mpu.setCameraIndex(4);
			CameraHolder.getCameraHolder().setCapture(false);

			CameraParam param = mpu.getCameraParam();
			param.videoIndex = 4;
			BVPU_VideoControl_Render render = new BVPU_VideoControl_Render();
			render.iWidth = param.width;
			render.iHeight = param.height;
			render.hWnd = mSurfaceView.getHolder().getSurface();

			render.iYUVConvert = mpu.getCameraParam().renderCovertIndex;
			render.iRotate = mpu.getPreviewEntity()
					.getExtcamCameraRotateIndex();
			if(mpu.getCamCapabilities().szDevice.equals("EMPIA")){
				// On EMPIA devices streaming starts only when openCam returns 0; other devices go
				// through the connection's extcam call.
				if(EmpiaCamControl.openCam(mpu.getExtCamCaptureParam())==0){
					EmpiaCamControl.startCaptureStream();
				}
			}else{

				mpu.getmConnection().extcam(mpu.getExtCamCaptureParam());
			}
			isCamOpened = true;
			mpu.getmConnection().render(render);
			// Set last, so an exception earlier leaves the flag false and closeCamera will not try
			// to shut the device.
			extcamState = true;
			mpu.getPreviewActivity().changeBottomMenuUI(true, true,
					mpu.getCameraIndex() - 1);

		} catch (Exception e) {
			MPUToast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	public boolean getExtCamState() {
		return extcamState;
	}

	/**
	 * 关闭WiFi摄像头
	 */
	public void closeWifiIPC() {
		// Tears down the RTSP session only when openWifiIPC completed.
		if (wifiIPCState) {
			mpu.getRTSPCamControl().sendTeardownCmd(null);

			wifiIPCState = false;
		}
	}

	/**
	 * WiFi摄像头打开
	 */
	public void openWifiIPC(String rtspUrl) {
		// Switches to camera index 3, starts RTSP playback, then renders it to the surface; the
		// flag lets closeCamera tear the stream down later.
		try {
			closeCamera();
			closeRender();
			mpu.setCameraIndex(3);
			CameraParam param = mpu.getCameraParam();
			CameraHolder.getCameraHolder().setCapture(false);
			BVPU_VideoControl_Render render = new BVPU_VideoControl_Render();
			render.iWidth = param.width;
			render.iHeight = param.height;
			render.hWnd = mSurfaceView.getHolder().getSurface();
			render.iYUVConvert = param.renderCovertIndex;
			render.iRotate = mpu.getPreviewEntity()
					.getWifiCameraRotateIndex();
			mpu.getRTSPCamControl().sendPlayCmd(rtspUrl);
			isCamOpened = true;

			mpu.getmConnection().render(render);
			wifiIPCState = true;

		}
		catch (Exception e) {
			MPUToast.makeText(context, e.toString(), Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 关闭后重新打开预览
	 */
	public void surfaceRefresh() {
		// Full restart through surfaceDestroyed then surfaceCreated; openCamera uses it after
		// correcting the resolution.
		Log.i(TAG, "surfaceRefresh");
		surfaceDestroyed();
		surfaceCreated();
	}

	/**
	 * Writes "1\n" or "0\n" to the camera device node. The stream is closed even if the write
	 * fails, and errors are only logged.
	 */
	private void openFrontCamera(boolean bOpen) {
		try {
			FileOutputStream mFileOpt = new FileOutputStream(CAMERA_DEV);
			try {
				byte[] bar = new byte[2];
				bar[0] = (byte) (bOpen ? '1' : '0');
				bar[1] = '\n';
				mFileOpt.write(bar);
			} finally {
				mFileOpt.close();
			}
		} catch (Exception ex) {
			Log.e(TAG, "openFrontCamera error : " + ex.toString());
		}
	}

}
