package com.mivibex.mpu;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.hardware.SensorEventListener;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import com.mivibex.adapter.ViewPagerAdapter;
import com.mivibex.bill.AuthenticaActivity;
import com.mivibex.camera.ConnectHandler;
import com.mivibex.chat.ChatActivity;
import com.mivibex.common.DensityUtil;
import com.mivibex.common.MPULanguage;
import com.mivibex.common.Utils;
import com.mivibex.control.CameraListViewAdapter;
import com.mivibex.control.HyteraLedControl;
import com.mivibex.control.Pelco_d_StatusControl;
import com.mivibex.control.VideoPreviewControl;
import com.mivibex.dialog.DialogBroadCast;
import com.mivibex.dialog.DialogManage;
import com.mivibex.dialog.PreViewBottomDialog;
import com.mivibex.dialog.PreViewHideDialog;
import com.mivibex.dialog.RotateImageView;
import com.mivibex.dialog.Transmission;
import com.mivibex.mpu.process.FtpProcess;
import com.mivibex.mpu.process.LoginProcess;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.mpu.service.MPUService;
import com.mivibex.sync.FileSyncUtils;
import com.mivibex.view.ClickItem;
import com.mivibex.view.FaceDetectList;
import com.mivibex.view.SeekBarRelative;
import com.mivibex.view.SwitchItem;
import com.mivibex.view.VideoParamsPopupWindow;
import java.util.ArrayList;

import org.opencv.facetrackmatch.facedetect.FaceMask;

@SuppressWarnings("deprecation")
public class VideoPreviewActivity extends Activity implements View.OnClickListener,View.OnTouchListener, AdapterView.OnItemClickListener, SensorEventListener{
	private ViewPagerAdapter mAdapter;
	private ViewPager mViewPager;
	public RelativeLayout mLayoutBottom;
	public VideoPreviewControl previewControl;
	public ImageView mImageViewWait,mTakephoto,mMenu;
	private RotateImageView mImageViewCamera,mImageViewFlash;
	public PreViewBottomDialog bottomDialog;
	private PreViewHideDialog hideDialog;
	private ArrayList<View> views;
	public Button mButtonTransfer,mAdvanced;
	public DialogManage dialogManage;
	public TextView mTextViewTransferInfo,onvifUrlText;
	public CheckBox wifiIPCAudioCheckBox;
	public boolean bTran = false;
	public boolean bManaualOffLine = false;
	private CameraListViewAdapter mCameraAdapter;
	private InputMethodManager imm;
	private WifiManager wifiManager;
	public Button zWsetting,zWtakephoto,zWrecord;
	private ViewGroup viewGroupMain;
	private View zwPreivewLayout;
	public static ClickItem itemCamera,itemCameraRotate,itemResolution,itemEncoder,itemChannelNumber,itemBitrate,itemFormat,itemColor,
	itemOSDType,itemOSD,itemOSDRender,itemRender,itemExtcamType,itemExtcamResolution,itemExtcamFps;
	public ClickItem itemExtcamExposureMode;
	private FaceDetectList detectList;
	private View disableViewVideo,disableViewCamera,disableViewAudio,disableViewExtCam;
	private SwitchItem switchItemAudioViaBT,switchItemComparison,switchItemFaceList,switchItemRecognit,switchItemFaceSave;
	public static SeekBarRelative mRateSeekBarRelative,mFrameSeekBarRelative;//码流
	private ListView mCameraList;
	private TextView menuTextView;
	private TextView settingTextView;
	private FtpProcess process;
	private MPUService.Connection mConnection;
	private MPUApplication mpu;
	public SeekBar mZoomSeekBar;
	public ImageView mSetting,mSeekbarAppend,mSeekbarSubtract;
	private FaceMask faceMask;
	private View view3,view0,view2,view4,view5,view7,view8;

	private ArrayList<TextView> zwTotalTextViews = new ArrayList<TextView>();
	private int z;
	private ViewPager zwViewPager;
	private ViewPager zwParamterViewPager;
	private TextView zwSystemSetting,zwParamterSetting;
	private TextView zwLogin,zwSyncUpload,zwLocation,zwAuth,zwChat,zwSetting;
	private TextView zwCamera,zwExtcam,zwVideo,zwAudio,zwOsd;
	private boolean zwVisible = false;
	private ImageView loginSuccessImage;
	
	private void initDate(){
		mButtonTransfer.setOnClickListener(this); 
		views.add(view2);
		views.add(view0);
		views.add(view3);
		views.add(view4);
		views.add(view5);
		boolean getshowgastest = mpu.getPreviewEntity().getshowgastest();//判断气体检测是否显示
		if((Build.MODEL.equals("4G_camera")||Build.MODEL.equals(""))&&getshowgastest)//如果是4G机器
			views.add(view8);

		if(!Utils.isMobilePhone() && !Build.MODEL.equals("4G_camera") && !Build.MODEL.equals(""))//非手机的视频配置项
			views.add(view7);
	
		select_view_show();
		wifiIPCAudioCheckBox.setChecked(mpu.getPreviewEntity().isWifiIPCAudioRecorder());
		mViewPager.setAdapter(mAdapter);
		mImageViewCamera.setOnClickListener(this);
		mImageViewFlash.setOnClickListener(this);

		mAdvanced.setOnClickListener(this);
		previewControl.initConfigFlash(mImageViewFlash);
		itemCamera.setOnItemClick(new ItemClick());
		itemCameraRotate.setOnItemClick(new ItemClick());
		itemResolution.setOnItemClick(new ItemClick());
		itemOSDType.setOnItemClick(new ItemClick());
		itemOSD.setOnItemClick(new ItemClick());
		itemOSDRender.setOnItemClick(new ItemClick());
		itemExtcamType.setOnItemClick(new ItemClick());
		itemExtcamResolution.setOnItemClick(new ItemClick());
		itemExtcamFps.setOnItemClick(new ItemClick());
		itemExtcamExposureMode.setOnItemClick(new ItemClick());
		itemEncoder.setOnItemClick(new ItemClick());
		itemChannelNumber.setOnItemClick(new ItemClick());
		itemBitrate.setOnItemClick(new ItemClick());
		itemFormat.setOnItemClick(new ItemClick());
		itemColor.setOnItemClick(new ItemClick());
		itemRender.setOnItemClick(new ItemClick());
				
		if(Utils.isOurZFY() || Build.MODEL.equals("")){
			//打开蓝牙通话的设置选项
			switchItemAudioViaBT.setVisibility(View.VISIBLE);
			switchItemAudioViaBT.setContent(mpu.isAudioViaBT());	
		}
		switchItemAudioViaBT.setOnSwitchItemCheckedChangeListener(new SwtichItemChange());
		switchItemComparison.setOnSwitchItemCheckedChangeListener(new SwtichItemChange());
		switchItemFaceList.setOnSwitchItemCheckedChangeListener(new SwtichItemChange());
		switchItemRecognit.setOnSwitchItemCheckedChangeListener(new SwtichItemChange());
		switchItemFaceSave.setOnSwitchItemCheckedChangeListener(new SwtichItemChange());
		
		previewControl.setRateSeekBar(mRateSeekBarRelative);
		previewControl.setFrameSeekBar(mFrameSeekBarRelative);

		mCameraAdapter = previewControl.cameraDateSet(mCameraList,itemCamera);
		if(!mCameraAdapter.isEnabled(1))
			itemCamera.setVisibility(View.GONE);
		
		if(Utils.isZW())
			itemCamera.setVisibility(View.GONE);
		
		setZoomShow(mpu.getCameraIndex()-1);		
				
		mCameraList.setOnItemClickListener(this);
		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		wifiManager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);
		
		previewControl.patchPhotoOSDConfigure();
		if(Build.MODEL.equals("")){
			disableViewVideo.setOnClickListener(this);
			disableViewCamera.setOnClickListener(this);
			disableViewAudio.setOnClickListener(this);
			disableViewExtCam.setOnClickListener(this);
		}		
		if(Build.MODEL.equals("") || Utils.isZW()){
			mMenu.setOnClickListener(this);
			mTakephoto.setOnClickListener(this);
			mSetting.setOnClickListener(this);
			if(Utils.isZW()){
				settingTextView.setOnClickListener(this);
				menuTextView.setOnClickListener(this);
				mSeekbarAppend.setOnClickListener(this);
				mSeekbarSubtract.setOnClickListener(this);
			}
		}
		if(Build.MODEL.equals("")){
			zWsetting.setOnClickListener(this);
			zWtakephoto.setOnClickListener(this);
			zWrecord.setOnClickListener(this);
			zwSystemSetting.setOnClickListener(this);
			zwParamterSetting.setOnClickListener(this);
			
			zwLogin.setOnClickListener(this);
			zwSyncUpload.setOnClickListener(this);
			zwLocation.setOnClickListener(this);
			zwAuth.setOnClickListener(this);
			zwChat.setOnClickListener(this);
			zwSetting.setOnClickListener(this);
			
			zwCamera.setOnClickListener(this);
			zwExtcam.setOnClickListener(this);
			zwVideo.setOnClickListener(this);
			zwAudio.setOnClickListener(this);
			zwOsd.setOnClickListener(this);
		}
	} 
	
	public void setFaceSwitchEnable(boolean enable){
		switchItemRecognit.setEnable(enable);
		switchItemComparison.setEnable(enable);
		if(enable&& (mpu.getFaceParam().bFaceDetection==1)){
			faceMask.setVisibility(View.VISIBLE);
		}
		else{
			faceMask.setVisibility(View.INVISIBLE);
			detectList.clearAll();
			detectList.refreshList();
		}
	}
	private void select_view_show() {
		views.remove(view3); //去掉日志信息
		hideDialog.removeColorAndFormatPoint(); 
	}
	
	private void setAudioRecordFromBluetoothEnable(){
		if(null == mConnection) return;
		mConnection.getService().audioPlayerConfigure();
	}
	

	@Override
	public void onClick(View view) {
		Intent intent =  new Intent();
		if(view.getId() == mButtonTransfer.getId()){
			if(mpu.getPreviewEntity().getPlatform() == 2){//Onvif协议,单独处理
				if(mButtonTransfer.getText().toString().equals(getString(R.string.Start))){
					//获取Onvif相关数据同时开启服务端
					if(0 == mConnection.ctrlOnvifServer("onvif_server_start", mpu.getOnvifParam(VideoPreviewActivity.this))){
						mButtonTransfer.setText(getString(R.string.Close));
						bTran = true;
						loginEnable(true);//由于登录无返回值,此处直接判0默认为成功
					}else{
						Toast.makeText(VideoPreviewActivity.this, getString(R.string.StartFail), Toast.LENGTH_SHORT).show();
					}
				}else{//Onvif服务关闭
					int ret = mConnection.ctrlOnvifServer("onvif_server_stop",null);
					Log.d("VideoPreviewActivity", "关闭Onvif : " + ret);
					mButtonTransfer.setText(getString(R.string.Start));
					onvifUrlText.setVisibility(View.GONE);
					bTran = false;
					loginEnable(false);
				}
				return;
			}
			
			if(bTran)//当前正在传输数据
				new Transmission(this, mTextViewTransferInfo, mButtonTransfer, mConnection,mImageViewWait).show();
			else {
				
				bManaualOffLine = false;
				loginMPU();			
			}				
		}
		if(view.getId() == mImageViewFlash.getId()){
			previewControl.imageFlashClick(mImageViewFlash,mConnection);
		}		
		if(view.getId() == mImageViewCamera.getId()){
			
		}
		if(view.getId() == mAdvanced.getId()) {
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			VideoParamsPopupWindow videoParamsPopupWindow=new VideoParamsPopupWindow(
					VideoPreviewActivity.this,
					DensityUtil.dip2px(VideoPreviewActivity.this, 250),dm.heightPixels);
			videoParamsPopupWindow.showAtLocation(mLayoutBottom,
					Gravity.RIGHT, 0, 0);
		}	
		if(Build.MODEL.equals("") &&
				(view.getId() == disableViewVideo.getId() || view.getId() == disableViewCamera.getId()
				|| view.getId() == disableViewAudio.getId() || view.getId() == disableViewExtCam.getId())) {
			Toast.makeText(getApplicationContext(), R.string.logoutModifyInformationAndResolution, Toast.LENGTH_SHORT).show();
		}
		
		if(Build.MODEL.equals("") || Utils.isZW()){
			if(view.getId() == mMenu.getId() || view.getId() == menuTextView.getId()){				
				bottomDialog.bHide = false;
				bottomDialog.popupDialogShow(true);
				dialogManage.chageDisplay();
				bottomDialog.imageButton.startAnimation(bottomDialog
						.getRotateAnimation(0, 45));
				// 底部滑出窗口出现
				DialogBroadCast.sendDialogBroadCast("bottom_show",
						getApplicationContext());				

			}
			if(view.getId() == mTakephoto.getId()){
				isSavePhoto(true);
			}
			if(view.getId() == mSetting.getId() || view.getId() == settingTextView.getId()){
				showPop();
			}
			if(view.getId() == mSeekbarAppend.getId()){
				mZoomSeekBar.setProgress(mZoomSeekBar.getProgress() + 1);        //放大
			}
			if(view.getId() == mSeekbarSubtract.getId()){	
				mZoomSeekBar.setProgress(mZoomSeekBar.getProgress() - 1);       //缩小
				
			}
		}
		
		
		if(Build.MODEL.equals("")){	
			if(view.getId() == zWsetting.getId()) {
				if(zwVisible){
					viewGroupMain.removeView(zwPreivewLayout);
					zwVisible = false;
				}
				else{				
					viewGroupMain.addView(zwPreivewLayout);
					zwVisible = true;
				}
			}
			if(view.getId() == zWtakephoto.getId()) {
				isSavePhoto(true);
			}
			if(view.getId() == zWrecord.getId()) {
				isRecord();
			}
			if(view.getId() == zwSystemSetting.getId()) {
				
				zwViewPager.setCurrentItem(0);
				zwSystemSetting.setBackgroundColor(Color.parseColor(""));
				zwSystemSetting.getBackground().setAlpha(175);
				zwParamterSetting.setBackgroundColor(0);
			}
			if(view.getId() == zwParamterSetting.getId()) {
				
				zwViewPager.setCurrentItem(1);
				zwSystemSetting.setBackgroundColor(0);
				zwParamterSetting.setBackgroundColor(Color.parseColor(""));
				zwParamterSetting.getBackground().setAlpha(175);
			}
			if(view.getId() == zwLogin.getId()) {
				intent.setClass(VideoPreviewActivity.this, LoginActivity.class);
				startActivity(intent);
			}
			if(view.getId() == zwSyncUpload.getId()) {
				intent.setClass(VideoPreviewActivity.this, FileSyncActivity.class);
				startActivity(intent);
			}
			if(view.getId() == zwLocation.getId()) {
				intent.setClass(VideoPreviewActivity.this, LocalActivity.class);
				startActivity(intent);
			}
			if(view.getId() == zwAuth.getId()) {
				intent.setClass(VideoPreviewActivity.this, AuthenticaActivity.class);
				startActivity(intent);
			}
			if(view.getId() == zwChat.getId()) {
				intent.setClass(VideoPreviewActivity.this, ChatActivity.class);
				startActivity(intent);
			}
			if(view.getId() == zwSetting.getId()) {
				intent.setClass(VideoPreviewActivity.this, SettingsActivity.class);
				startActivity(intent);
			}
			if(view.getId() == zwCamera.getId()||view.getId() == zwExtcam.getId()
				||view.getId() == zwVideo.getId()||view.getId() == zwAudio.getId()||
				view.getId() == zwOsd.getId()) {
				int index = 0;
				for(int i = 0; i < zwTotalTextViews.size();i++){
					if(view.getId() == zwTotalTextViews.get(i).getId()){
						index = i;
					}
				}
				zwParamterViewPager.setCurrentItem(index);
			}
		}
	}
	
	public void flashSet()
	  {if (mpu.getPreviewEntity().isbFlash()) {
		previewControl.openFlash(mConnection);
	      }}
	
	public void showLoginSuccessImage(boolean bShow){
		if(bShow)
		{
			loginSuccessImage.setVisibility(View.VISIBLE);
		}
		else
		{
			loginSuccessImage.setVisibility(View.GONE);
		}
	}
	
	public void logoutMPU() {
		new Transmission(this, mTextViewTransferInfo, mButtonTransfer, mConnection,mImageViewWait).logout();
	}
	
	public void loginMPU(){
		MPULanguage.LanguageSet(this);
		if(!bAuthStatus())
			return;
		if(previewControl.loginServer()){
			ConnectHandler.login(mpu);
			bTran = true;
			loginEnable(true);
			mImageViewWait.setVisibility(View.VISIBLE);
			previewControl.waitAnimation(mImageViewWait);
			mButtonTransfer.setText(getString(R.string.Cancel));
			LoginActivity.setTyLoginBtnText(getString(R.string.login_ing));
			LoginProcess process = new LoginProcess(this);
			process.setOnLoginResult(new LoginProcess.OnLoginResult() {
				@Override
				public void onLoginResult(boolean result) {
					mImageViewWait.clearAnimation();
					if(result) {
						Pelco_d_StatusControl.pelco_d_control(new byte[]{});
						mImageViewWait.setVisibility(View.GONE);
					    mButtonTransfer.setText(getString(R.string.StopTransmission));
					    showLoginSuccessImage(true);
					    LoginActivity.setTyLoginBtnText(getString(R.string.StopTransmission));
					    LoginActivity.tyLoginSuccess = true;
					    if(!mpu.isUploading()){//保证已经在上传的文件不重复开定时器													
							//登录成功后同步上次未成功上传完或未上传完的文件
							FileSyncUtils fsu = FileSyncUtils.getFileSyncUtilsInstance(VideoPreviewActivity.this);
							fsu.startTimer();
						}
						
					    if(Build.MODEL.equals("") && "".equals("")){//取到ip和端口号并重新赋值
							 		
					    	mpu.getConnect().setOldServerIpAndPort(mpu.getServerParam().szServerAddr, mpu.getServerParam().iServerPort);
					    	Log.i("ConnectAndroidServer", "登录成功! szServerAddr = " + mpu.getServerParam().szServerAddr +
					    					"  iServerPort = " + mpu.getServerParam().iServerPort);
					    }
				     }
				     else {
				    	 if(bManaualOffLine) return;
				    	 Pelco_d_StatusControl.pelco_d_control(new byte[]{});
				    	 mImageViewWait.setVisibility(View.GONE);
				    	 mButtonTransfer.setText(getString(R.string.StartTransmission));
				    	 LoginActivity.setTyLoginBtnText(getString(R.string.StartTransmission));
				    	 bTran = false;
				    	 loginEnable(result);
				    	 
				    	 Utils.sendMessageDelayed(handler, 0, 5000);
				    	 
				    	 showLoginSuccessImage(false);
				    	 LoginActivity.tyLoginSuccess = false;
				    	 
				    	 if(Build.MODEL.equals("") && !"".equals("")){//关闭闪灯以及蓝灯
				    		 HyteraLedControl.stopBlueFlash(getApplicationContext());
				    		 HyteraLedControl.stopBlueLed(getApplicationContext());
				    	 }
				     } 
				}
			});
			mConnection.getProcessManager().addProcess(process);
			System.out.println(mpu.getServerParam());
			System.out.println(mpu.getFaceParam());
		}
	}
}
