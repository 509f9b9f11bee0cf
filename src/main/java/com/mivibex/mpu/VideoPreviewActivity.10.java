/*
 * Connects the camera preview screen's settings controls to the camera and the MPU service.
 * localAction sets the frame rate from the stored camera parameters, then has previewControl build
 * one list entity per ClickItem and keeps each result in a field. setZoomSeekBar ties the zoom bar
 * to the camera's zoom and turns the selected zoom ratio into the magnification text. initAction
 * hooks up the audio checkbox, runs setup that depends on the device model, and starts the photo
 * and file-sync timers. mpu, mConnection, previewControl, cameraHolder, bottomDialog and the views
 * must be assigned before these methods run.
 */
package com.mivibex.mpu;

import android.app.Activity;
import android.hardware.Camera;
import android.hardware.SensorEventListener;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;
import com.mivibex.camera.CameraHolder;
import com.mivibex.common.CameraParam;
import com.mivibex.common.ContinuousPhoto;
import com.mivibex.common.ListViewAudioEntity;
import com.mivibex.common.ListViewEntity01;
import com.mivibex.common.ListViewExtcamEntity;
import com.mivibex.common.ListViewOSDEntity;
import com.mivibex.common.ListViewOSDRenderEntity;
import com.mivibex.common.ListViewOSDTypeEntity;
import com.mivibex.common.Utils;
import com.mivibex.control.TyIrMotor;
import com.mivibex.control.TyLedControl;
import com.mivibex.control.VideoPreviewControl;
import com.mivibex.control.WtWdPowerUtils;
import com.mivibex.control.YCIrMotor;
import com.mivibex.dialog.PreViewBottomDialog;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.mpu.service.MPUService;
import com.mivibex.sync.FileSyncUtils;
import com.mivibex.view.ClickItem;
import com.mivibex.view.VideoPreviewExtcamUI;
import com.mivibex.view.VideoPreviewPowerSavingUI;
import com.mivibex.view.VideoPreviewUI;
import java.util.List;

public class VideoPreviewActivity extends Activity implements
		View.OnClickListener, View.OnTouchListener, AdapterView.OnItemClickListener, SensorEventListener {
	
	/**
	 * Starts false and is passed to setLaserPower in initAction, only on the len6737t_36_n model.
	 */
	private boolean bTIANYILaserPower = false;//激光灯开关
	private WifiManager wifiManager;
	
	private MPUService.Connection mConnection;
	private MPUApplication mpu;
	
	public SeekBar mZoomSeekBar; 
	public CheckBox wifiIPCAudioCheckBox;

	/**
	 * These items are static, so every instance of this activity shares them; localAction hands
	 * them to previewControl and keeps the entity built for each one.
	 */
	public static ClickItem itemCamera;
	public static ClickItem itemOSD;
	public static ClickItem itemOSDRender;
	
	public static ClickItem itemResolution;
	public static ClickItem itemEncoder;
	public static ClickItem itemBitrate;
	public static ClickItem itemChannelNumber;
	public static ClickItem itemOSDType;
	public static ClickItem itemCameraRotate;
	
	private ListViewOSDEntity oEntity;
	private ListViewOSDTypeEntity osdTypeEntity;
	private ListViewOSDRenderEntity osdRenderEntity;
	
	private ListViewEntity01 mResolutionEntity,mEntityFocus,mEntityRotate;
	private ListViewAudioEntity mEncoderEntity;
	private ListViewAudioEntity mBitrate;
	private ListViewAudioEntity mChannelNumber;
	
	private ListViewExtcamEntity extcamResolutionEntity;
	private ListViewExtcamEntity extcamFpsEntity;
	private ListViewExtcamEntity extcamTypeEntity;
	public ListViewExtcamEntity extcamExposureModeEntity;

	public static ClickItem itemExtcamType;
	public static ClickItem itemExtcamResolution;
	public static ClickItem itemExtcamFps;
	public ClickItem itemExtcamExposureMode;
	 
	public VideoPreviewControl previewControl;
	
	public CameraHolder cameraHolder;
	
	public PreViewBottomDialog bottomDialog;//底部对话框
	private VideoPreviewUI videoPreviewUI;
	private VideoPreviewPowerSavingUI powerSavingUI;//视频预览省电UI
	private VideoPreviewExtcamUI extcamUI;
	
	private TextView seekbarNumberView;//zoom参数
	private TextView prevewSeekbarZw;//zoom参数

	private int z;
    
	/**
	 * Every item must already be assigned, because each call reads it to build its entity. Zoom is
	 * set up right after the frame rate and before any entity is built.
	 */
	private void localAction() {
		CameraParam param = mpu.getCameraParam();
		getCameraUtil().SetFps(param.outputFrameRate);
		setZoomSeekBar(mZoomSeekBar);
		mResolutionEntity = previewControl.setResolutionEntity(mConnection, itemResolution);
		osdTypeEntity = previewControl.setOSDTypeEntity(mConnection, itemOSDType);
		oEntity = previewControl.setOSDEntity(mConnection, itemOSD);
		osdRenderEntity = previewControl.setOSDERenderEntity(mConnection, itemOSDRender);
		mEncoderEntity = previewControl.setEncoderEntity(mConnection, itemEncoder);
		mChannelNumber = previewControl.setChannelNumber(mConnection,  itemChannelNumber);
		mBitrate = previewControl.setBitrate(mConnection, itemBitrate);
		mEntityFocus = previewControl.setFocusDate(mConnection, itemCamera);
		mEntityRotate = previewControl.setRotateDate(itemCameraRotate);
		extcamTypeEntity=previewControl.setExtcamType(itemExtcamType);
		extcamResolutionEntity=previewControl.setExtcamResolution(itemExtcamResolution);
		extcamFpsEntity=previewControl.setExtcamFps(itemExtcamFps);
		extcamExposureModeEntity=previewControl.setExtcamExposureMode(itemExtcamExposureMode);
	}
	
	/**
	 * The whole setup is inside one try, so if the camera is missing the bar keeps its old range
	 * and listener and the exception is only printed.
	 */
	private void setZoomSeekBar(final SeekBar mSeekBar) {
		try{
			Camera camera = mpu.getBvpu_Camera().getCamera();
			final Camera.Parameters cf = camera.getParameters();
			
			Log.i("VideoPreviewActivity", "MaxZoom---->" + cf.getMaxZoom());
			// On this model the bar stops one step early, so the last zoom ratio can't be
			// selected.
			if (Build.MODEL.equals("len6737t_36_n")){  //该机型最大zoom减1
				mSeekBar.setMax(cf.getMaxZoom()-1);
			}else{
				mSeekBar.setMax(cf.getMaxZoom());
			}
			// The bar starts at the camera's current zoom, so opening the screen does not change
			// the zoom.
			mSeekBar.setProgress(cf.getZoom());
			
			// Read once and indexed by progress in the listener below. Android gives zoom ratios
			// in hundredths, so 100 means 1x.
			final List<Integer> zoomList = cf.getZoomRatios();
			mSeekBar.setFocusable(false);
			
			
			//zoom值发生改变
			mSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
				
				@Override
				public void onStopTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onStartTrackingTouch(SeekBar seekBar) {
					
				}
				
				@Override
				public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
					// Fresh parameters are read on every change, so settings changed since setup
					// are kept when they are written back.
					Camera.Parameters parameters = mpu.getBvpu_Camera().getCamera().getParameters();
					if(!bottomDialog.isbHide())bottomDialog.setbHide(bottomDialog.isbHide());
					Log.i("VideoPreviewActivity", "zoom-------------->" + progress);
					parameters.setZoom(progress);
					// Worked example: a ratio of 235 becomes 2.35, then Math.round(23.5) gives 24,
					// so the text shows " x 2.4".
					double d=zoomList.get(progress);
					d = d/100;
					double som = (Math.round(d * 10))/10.0;
					if(Build.MODEL.equals("4G_camera")||Build.MODEL.equals("ZW05")){
						// With the mono color effect, the first three steps always show 1.0
						// whatever their ratio.
						if("mono".equals(cameraHolder.getJavaColorEffect())  && progress <= 2){
							seekbarNumberView.setText(" x " + 1.0);
						}else{
							seekbarNumberView.setText(" x " + som);
						}
					}else{
						seekbarNumberView.setText(" x " + som);
						if(Utils.isZW()){
							prevewSeekbarZw.setText(" x "+som);
						}
					}
					
					// The flash mode is set again because setParameters writes the whole set.
					// Torch is used if it is supported, otherwise forced flash. If the supported
					// list is null the mode is left unchanged.
					if(mpu.getPreviewEntity().isbFlash()){
						List<String> flashModes = parameters.getSupportedFlashModes();
						if (flashModes!= null){
							if(flashModes.contains(Camera.Parameters.FLASH_MODE_TORCH)){//常亮
								parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
							}else{//强制闪光
								parameters.setFlashMode(Camera.Parameters.FLASH_MODE_ON);
							}
						}
					}else{//关闪光灯
						parameters.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
					}
					
					// The stored zoom changes only when setParameters succeeds. On failure the
					// error is logged and the old stored value stays.
					try{
					mpu.getBvpu_Camera().getCamera().setParameters(parameters);
					mpu.getPreviewEntity().setmZoom(progress);
					}catch (Exception e) {
						Log.e("VideoPreviewActivity", "zoom-------->" + e.toString());
					}
					
				}
			});
		}catch (Exception ex){ex.printStackTrace();}
	}


	/**
	 * Needs wifiIPCAudioCheckBox, wifiManager and mpu to be set first. Each call adds the checkbox
	 * listener again and starts the sync timer again.
	 */
	private void initAction() {
		wifiIPCAudioCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				if(isChecked){
					mpu.getPreviewEntity().setWifiIPCAudioRecorder(true);
				}else{
					mpu.getPreviewEntity().setWifiIPCAudioRecorder(false);
				}
				// The recorder flag is stored before refreshCamera(2) runs.
				refreshCamera(2);
			}
		});
		
		// The power-saving switches are set up only on devices that are not phones and not the
		// 4G_camera or ZW05 models. initSwitch runs before the single setters.
		if(!Utils.isMobilePhone()&&!Build.MODEL.equals("4G_camera")&&!Build.MODEL.equals("ZW05")){
			powerSavingUI = VideoPreviewPowerSavingUI.getInstance(this);//省电UI
			powerSavingUI.initSwitch(wifiManager);//初始化每个模块的开关
			powerSavingUI.setWifiSwitch(wifiManager);
			powerSavingUI.setGprsSwitch();
			powerSavingUI.setBluetoothSwitch();
			powerSavingUI.setGpsSwitch();
			powerSavingUI.setAutoNight();
			powerSavingUI.setOpenNight();
			powerSavingUI.setOneKeySwitch(wifiManager);
		}
		// On this model only, initAction sets the laser power, the infrared state stored in the
		// preview entity, and the green LED breathing.
		if(Build.MODEL.equals("len6737t_36_n")){
			//设置激光灯开关
			WtWdPowerUtils.setLaserPower(this, bTIANYILaserPower);
			TyIrMotor.initInfraredstatus(mpu.getPreviewEntity().getTyIrType(), this);
			TyLedControl.greenLedBreathOpen(this);
		}
		
		//外接摄像头切换功能
		extcamUI = VideoPreviewExtcamUI.getInstance(this);
		/*这两种机型外接USB摄像头打不开*/
		if(Build.MODEL.equals("4G_camera")||Build.MODEL.equals("ZW05"))Utils.solveExtcamNotOpen(this);
		
		//连拍模式Timer
		if(mpu.getPreviewEntity().isContinuousPhoto())
			ContinuousPhoto.getInstance(mpu.getPreviewActivity()).startContinuousPhotoTimer();
		
		//开启补光灯
		if(Build.MODEL.equals("YL-T5")){
	        	// Turning on the fill light by writing "1" to this sysfs node.
	        	Utils.setFileContent("/sys/devices/platform/zzx-misc/lighttrig_stats", "1");
		}
		
		//电机开启
		if(Build.MODEL.equals("DX03")||Build.MODEL.equals("MC1")){
            YCIrMotor.startTimera(this);
        }
		
		//同步数据开始
		FileSyncUtils.getFileSyncUtilsInstance(this).startTimer();
		
		// The preview UI instance is fetched last, after all the hardware and timer setup.
		videoPreviewUI = VideoPreviewUI.getInstance(this);
	}

}
