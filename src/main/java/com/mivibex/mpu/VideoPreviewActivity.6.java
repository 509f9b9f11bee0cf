package com.mivibex.mpu;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorEventListener;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Message;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import com.mivibex.camera.CameraHolder;
import com.mivibex.common.HyteraMPUParameter;
import com.mivibex.common.ListViewEntity01;
import com.mivibex.common.MPUSavaJPG;
import com.mivibex.common.Utils;
import com.mivibex.control.Pelco_d_StatusControl;
import com.mivibex.control.VideoPreviewControl;
import com.mivibex.dialog.PreViewBottomDialog;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.view.ClickItem;
import com.mivibex.view.MPUSurfceView;
import com.mivibex.view.VideoPreviewUI;
import com.mivibex.zxing.view.ScanAreaView;

public class VideoPreviewActivity extends Activity implements View.OnClickListener,
		View.OnTouchListener, AdapterView.OnItemClickListener, SensorEventListener {
	
	private boolean bServiceConnected = false;
	//视频预览控制类
	public static ClickItem itemCamera = null;
	public VideoPreviewControl previewControl = null;
	
	//wifi图像
	private ImageView wifiImage = null;
	//扫描区域
	private ScanAreaView scanAreaView = null;
	//摄像头选择控制类
	public CameraHolder cameraHolder = null;
	//视频预览主界面
	private MPUSurfceView mSurfaceView = null;
	public PreViewBottomDialog bottomDialog = null;
	private SurfaceView surface = null;
	private GestureDetector gestureDetector = null;
	
	//标识屏幕状态
	private boolean bScreenOn = true;
	private boolean isPause = true;
	//标识设备是否处于充电状态
	public boolean isCharging= false;
	private boolean connected =false;
	private WifiManager wifiManager;
	private boolean mRestartFlag = false;
	private MPUSavaJPG mpuSavaJPG;
	private WifiInfo wifiInfo;
	private MPUApplication mpu;
	//对焦区域ITEM
	private ListViewEntity01 mEntityFocus;
	
	public boolean isPause() {
		return isPause;
	}

	public boolean getbServiceConnected() {
		return bServiceConnected;
	}

	public MPUSavaJPG getMPUSavaJPG() {
		return mpuSavaJPG;
	}

	public MPUSurfceView getSurfceView() {
		return mSurfaceView;
	}

	public SurfaceView getSurfaceView2(){
		return surface;
	}
	
	public boolean getScreenStatus(){
		return bScreenOn;
	}
	
	public ScanAreaView getScanAreaView() {
		return scanAreaView;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		gestureDetector.onTouchEvent(event);
		if ((Build.MODEL.equals("")
				|| Build.MODEL.equals("")
				|| Build.MODEL.equals("4G_camera")

				|| Build.MODEL.equals("")
				|| Build.MODEL.equals("")
				|| Build.MODEL.equals("")
				|| Build.MODEL.equals("")
				|| Build.MODEL.equals("") 

				|| Utils.isZW())
				&& !mpu.getPreviewEntity().isScreenSwitch()) {
			//初始化关闭屏幕计时器
			startCloseScreenTimerTask();
		}
		return true;
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			VideoPreviewUI.getInstance(this).stopNoTouchTimer();
			break;
		case MotionEvent.ACTION_UP:
			VideoPreviewUI.getInstance(this).startNoTouchTimer();
			break;
		default:
			break;
		}
		return super.dispatchTouchEvent(ev);
	}
	
	public void surfaceTouch(MotionEvent e){
		if(!bottomDialog.isbHide()){
			bottomDialog.setbHide(bottomDialog.isbHide());
		}
		cameraHolder.focusOnTouch(e,mSurfaceView,this);
		if(mpu.getCameraIndex() == 2){
			if(mEntityFocus != null){
				mEntityFocus.setmPostion(0);
				previewControl.showPopInfo(mEntityFocus, itemCamera);
			}
		}
		
	}
	
	// 根据WIFI信号、开关及连接状态更新图标，并延时向recordHandle发送录制消息（177/178）
	private BroadcastReceiver wifiChangeBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if(intent.getAction().equals(WifiManager.RSSI_CHANGED_ACTION))
			{
				try
				{
					wifiInfo = wifiManager.getConnectionInfo();
				}
				catch(Exception ex)
				{
					wifiInfo = null;
				}
				
				if(wifiInfo != null)
				{
					String bssid = wifiInfo.getBSSID();
					if(bssid != null)
					{
						if(wifiImage.getVisibility() == View.GONE)
						{
							wifiImage.setVisibility(View.VISIBLE);
						}
						
						int level = WifiManager.calculateSignalLevel(wifiInfo.getRssi(), 5);
						if(level == 4)
						{
							wifiImage.setImageDrawable(getResources().getDrawable(R.drawable.wifi_image_4));
							Pelco_d_StatusControl.pelco_d_control(new byte[]{});
						}
						else if(level == 3)
						{
							wifiImage.setImageDrawable(getResources().getDrawable(R.drawable.wifi_image_3));
							Pelco_d_StatusControl.pelco_d_control(new byte[]{});
						}
						else if(level == 2)
						{
							wifiImage.setImageDrawable(getResources().getDrawable(R.drawable.wifi_image_2));
							Pelco_d_StatusControl.pelco_d_control(new byte[]{});
						}
						else if(level == 1)
						{
							wifiImage.setImageDrawable(getResources().getDrawable(R.drawable.wifi_image_1));
							Pelco_d_StatusControl.pelco_d_control(new byte[]{});
						}
						else if(level == 0)
						{
							wifiImage.setImageDrawable(getResources().getDrawable(R.drawable.wifi_image_0));
						}
					}
				}
			}else if (intent.getAction().equals(
					WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
						WifiManager.WIFI_STATE_DISABLED) == WifiManager.WIFI_STATE_DISABLED) {
					wifiImage.setVisibility(View.GONE);
					Pelco_d_StatusControl.pelco_d_control(new byte[]{});
				} else if (intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE,
						WifiManager.WIFI_STATE_DISABLED) == WifiManager.WIFI_STATE_ENABLED) {
					wifiImage.setVisibility(View.VISIBLE);
				}
			}else if(intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)){
				NetworkInfo netInfo = 
						intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);  
					if(netInfo.getState().equals(NetworkInfo.State.DISCONNECTED)){ 
						if(Build.MODEL.equals("") && "".equals("")){
							if(!isCharging && connected){
								recordHandle.removeMessages(177);
								if(!mpu.getHytera().storageCapacityWarning() && !mpu.getPreviewEntity().isRecord()){
									Message msg = new Message();
									msg.what = 178;
									recordHandle.sendMessageDelayed(msg, 5000);
								}
							}
						}
					}else if(netInfo.getState().equals(NetworkInfo.State.CONNECTED)){
						String SSID = wifiManager.getConnectionInfo().getSSID(); 
						if(SSID != null && Build.MODEL.equals("")){
						if("".equals("")){
							if(HyteraMPUParameter.getInstance().isInWIFIWhiteList(SSID)){
								recordHandle.removeMessages(178);
								if(mpu.getPreviewEntity().isRecord()){
									Message msg = new Message();
									msg.what = 177;
									recordHandle.sendMessageDelayed(msg, 5000);
								}
								connected = true;
							}else{
								if(connected && !isCharging){
									recordHandle.removeMessages(177);
									if(!mpu.getHytera().storageCapacityWarning() && !mpu.getPreviewEntity().isRecord()){
										Message msg = new Message();
										msg.what = 178;
										recordHandle.sendMessageDelayed(msg, 5000);
									}
								}
							}
						}else{
							String wifiSSID = "\""+mpu.getPreviewEntity().getWifiSSID()+"\"";
							if(SSID.equals(wifiSSID)){
								if(mpu.getHytera().storageCapacityWarning()){
									return;
								}
								if(mpu.getPreviewEntity().isRecord()){
									isRecord();
								}
							}
						}
						}
					}
			}
		}
	};

	private int itemIndex = 1;
	private final int RESOLUTION_ITEM = 1;//分辨率设置
	private final int PHOTOBURST_ITEM = 2;//连拍设置
	
	private final int SEEKBAR_ITEM = 3;
	private boolean seekBarSelected = false;
	private final int VIDEO_ITEM = 1;
	private final int AUDIO_ITEM = 2;
	private final int EXTENDRECORDTIME_ITEM = 3;
	private final int PRERECORDTIME_ITEM = 4;
	private final int STORAGETIME_ITEM = 5;
	private final int PRERECORD_ITEM = 6;
	private final int EXTENDRECORD_ITEM = 7;
	private final int AUTOEXTENDRECORD_ITEM = 8;
	private final int RESOLUTION2_ITEM = 9;
	private final int RECOMMENDBITRATE_ITEM = 10;
	private final int BITRATESETTINGS_ITEM = 11;
	private final int FRAMERATESETTINGS_ITEM = 12;
	private final int AEC_ITEM = 13;
	private final int AECENABLE_ITEM = 14;
	private final int AECDELAY_ITEM = 15;
	private final int OSDTYPE = 16;
	private final int OSDINFORMATION_ITEM = 17;
	private final int OSDRENDER_ITEM = 18;
	private final int OSDENABLE_ITEM = 19;
	private final int OSDX_ITEM = 20;
	private final int OSDY_ITEM = 21;
	private final int OSDTEXT_ITEM = 22;
	private final int OSDEDITTEXT_ITEM = 23;
	
		private boolean bitrateSeekbarSelected = false;
		private boolean framerateSeekbarSelected = false;
		private boolean aecSeekbarSelected = false;
		private boolean aecdelaySeekbarSelected = false;
		private boolean osdxSeekbarSelected = false;
		private boolean osdySeekbarSelected = false;
	
	private int itemIndex4 = 1;
	private final int COMPLETE_ITEM2 = 1;	
	private final int OFF_ITEM = 2;
	private final int FIVE_ITEM = 3;
	private final int TEN_ITEM = 4;
	private final int TWENTY_ITEM = 5;
	private final int FROTY_ITEM = 6;
	private int burstShotSeekValue = 0;	
	private int burstShotPrevSelected = 0;
	private int burstShotLastSelected = 0;
	private int TyBurstShotSelected = 0;
	
	
	private int itemIndex5 = 1;
	private final int COMPLETE_ITEM3 = 1;	
	private final int S720_ITEM = 2;
	private final int M1920_ITEM = 3;
	private final int B1280_ITEM = 4;
	
	private int stateCode = 0;
	private int videoResolutionPrevSelected = 0;
	private int videoResolutionLastSelected = 0;
	private int VideoResolutionSelected = 0;

	
	private int itemIndex6 = 1;
	private final int COMPLETE_ITEM4 = 1;
	private final int OSDVIDEO_ITEM = 2;
	private final int OSDPHOTO_ITEM = 3;
	private int osdTypeSeekValue = 0;
	private int osdTypePrevSelected = 0;
	private int osdTypeLastSelected = 0;
	private int TyOsdTypeSelected = 0;

	
	private int itemIndex7 = 1;
	private final int COMPLETE_ITEM5 = 1;
	private final int TEXT_ITEM = 2;
	private final int TIME_ITEM = 3;
	private final int GPS_ITEM = 4;
	private final int DEVICE_P_ID_ITEM = 5;
	private int osdInformationSeekValue = 0;
	private int osdInformationPrevSelected = 0;
	private int osdInformationLastSelected = 0;
	private int TyOsdInformationSelected = 0;

	
	private int itemIndex8 = 1;
	private final int COMPLETE_ITEM6 = 1;
	private final int ORDINARY_ITEM = 2;
	private final int WHITE_ITEM = 3;
	private final int CONTRAST_ITEM = 4;
	private int osdStyleSetting1 = 0;
	private int osdStyleSetting2 = 0;
	private int zoomIndex = 0;
	private int TyOsdStyle = 0;
}
