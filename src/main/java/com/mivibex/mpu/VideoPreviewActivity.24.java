/*
 * Activity side of a camera preview screen that turns settings-panel taps, face-detection
 * switches, screen on/off and conference broadcasts, and device rotation into state changes on the
 * shared MPUApplication and on the widgets it holds. Clicks on ClickItem rows are matched by view
 * id and open a popup with the matching list entity, which is sometimes rebuilt first by
 * VideoPreviewControl. Switch rows write 0/1 flags into the application's face parameters and
 * attach or detach the face preview callback. ConfReceiver keeps a conference name part and a
 * speaker part across broadcasts and shows them joined in one text view. The orientation listener
 * pushes each new angle to the dialogs, icons, face callback, popups and, once the service is
 * connected, BVPU.
 */
package com.mivibex.mpu;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Message;
import android.util.Log;
import android.view.OrientationEventListener;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;
import com.mivibex.adapter.BVCU_Conf_BaseInfo;
import com.mivibex.camera.CameraHolder;
import com.mivibex.common.ListViewAudioEntity;
import com.mivibex.common.ListViewEntity01;
import com.mivibex.common.ListViewExtcamEntity;
import com.mivibex.common.ListViewOSDEntity;
import com.mivibex.common.ListViewOSDRenderEntity;
import com.mivibex.common.ListViewOSDTypeEntity;
import com.mivibex.conf.ConfBroadCast;
import com.mivibex.control.BtxLedControl;
import com.mivibex.control.VideoPreviewControl;
import com.mivibex.coresdk.BVPU;
import com.mivibex.custom.ty.TyCameraEntity;
import com.mivibex.dialog.DialogManage;
import com.mivibex.dialog.RotateImageView;
import com.mivibex.mpu.service.MPUApplication;
import com.mivibex.view.ClickItem;
import com.mivibex.view.FaceDetectList;
import com.mivibex.view.PopwindowManage;
import com.mivibex.view.SwitchItem;
import java.util.TimerTask;

import org.opencv.facetrackmatch.facedetect.FaceMask;
import org.opencv.facetrackmatch.facedetect.PreviewCallbackData;

public class VideoPreviewActivity extends Activity implements View.OnClickListener, 
View.OnTouchListener, AdapterView.OnItemClickListener,SensorEventListener
{
	private MPUApplication mpu;
	/**
	 * Gates the BVPU orientation call in the orientation listener, so orientation reaches the core
	 * only while this flag is true.
	 */
	private boolean bServiceConnected = false;

	private TextView confInfoTextView;

	/**
	 * Face list and mask are cleared or hidden when face detection is switched off, and the mask
	 * is shown again when it is switched on.
	 */
	private FaceDetectList detectList;
	private FaceMask faceMask;
	/**
	 * Face preview callback handed to the camera holder when detection is on; it also receives
	 * every orientation change while non-null.
	 */
	private PreviewCallbackData callbackData = null;


	private ClickItem tyResolutionItem;
	private TyCameraEntity tyResolutionEntity;
	private ClickItem tyPhotoItem;
	private TyCameraEntity tyPhotoEntity;
	

	public CameraHolder cameraHolder;
	public VideoPreviewControl previewControl;

	// Option items of the settings panel
	public static ClickItem itemExtcamType;
	public static ClickItem itemExtcamResolution;
	public static ClickItem itemExtcamFps;

	public static ClickItem itemCamera, itemColor, itemCameraRotate,
			itemResolution, itemFormat, itemRender, itemBitrate, itemEncoder,
			itemChannelNumber, itemOSD, itemOSDType,itemOSDRender;
	private SwitchItem switchItemComparison, switchItemRecognit,
			switchItemFaceList, switchItemFaceSave,switchItemAudioViaBT;

	private ListViewEntity01 mEntityColor, mEntityRotate, mEntityFocus;
	private ListViewEntity01 mResolutionEntity;
	private ListViewEntity01 mEntityFormat;
	private ListViewEntity01 mEntityRender;
	private ListViewAudioEntity mEncoderEntity, mChannelNumber, mBitrate;
	public DialogManage dialogManage;
	private ListViewOSDEntity oEntity;
	private ListViewOSDTypeEntity osdTypeEntity;
	private ListViewOSDRenderEntity osdRenderEntity;
	private ListViewExtcamEntity extcamTypeEntity;
	private ListViewExtcamEntity extcamResolutionEntity;
	private ListViewExtcamEntity extcamFpsEntity;
	public ListViewExtcamEntity extcamExposureModeEntity;
	public ClickItem itemExtcamExposureMode;
	
	
	private RotateImageView mImageViewCamera;
	private RotateImageView mImageViewFlash;

	/**
	 * Set only by the screen receiver on one device model: true on screen-off and cleared on
	 * screen-on, together with isStop.
	 */
	private boolean isScannerOFF = false;
	private boolean isStop = false;
	private SensorManager sensorManager;
	/**
	 * Raised when the conference text shows a started conference and lowered when the green LED is
	 * switched off.
	 */
	public boolean isConfing = false;
	/**
	 * Starts at 100, and the LED-off branch in ConfReceiver needs a value below 100, so the LED is
	 * never switched off by that branch until a lower reading is stored.
	 */
	private int batteryValue = 100;
	
	/**
	 * Every branch tests the view id on its own, so one callback is matched against each switch
	 * row in turn.
	 */
	private class SwtichItemChange implements SwitchItem.OnSwitchItemCheckedChange {
		@Override
		public void onSwitchItemCheckedChange(View swtichItem, boolean isSetted) {
			if (swtichItem.getId() == switchItemComparison.getId()) {
				// A checked switch stores 1 and an unchecked one 0, the same encoding used for
				// every face flag here.
				mpu.getFaceParam().bFaceRecognition = isSetted? 1:0;
				if(isSetted)
				{
					// Turning comparison on also forces detection on, since comparison is only
					// useful while faces are being detected.
					switchItemRecognit.setContent(true);
				}
			}
			if (swtichItem.getId() == switchItemRecognit.getId()) {
				if (!isSetted) {
					// Detaching the callback before clearing the list stops new frames from
					// repopulating the list or mask once detection is off.
					cameraHolder.setPreviewCallback2(null);
					// Switching detection off also forces comparison off, the reverse of the rule
					// above.
					switchItemComparison.setContent(false);
					faceMask.setVisibility(View.INVISIBLE);
					detectList.clearAll();
					detectList.refreshList();
				} else {
					cameraHolder.setPreviewCallback2(callbackData);
					faceMask.setVisibility(View.VISIBLE);
				}
				
				mpu.getFaceParam().bFaceDetection = isSetted? 1:0;
			}
			if (swtichItem.getId() == switchItemFaceList.getId()) {
				mpu.getFaceParam().bFaceRecognitionList = isSetted? 1:0;
				detectList.clearAll();
			}
			if(swtichItem.getId() == switchItemFaceSave.getId())
			{
				mpu.getFaceParam().bFaceSave = isSetted? 1:0;
			}
			if(swtichItem.getId() == switchItemAudioViaBT.getId())
			{
				mpu.setAudioViaBT(isSetted);
				// The new Bluetooth audio setting is stored on the application first, so the
				// method that applies it reads the updated value.
				setAudioRecordFromBluetoothEnable();
			}
		}

	}

	/**
	 * Routes a click to a popup by comparing the clicked id with each row; rows whose entity can
	 * change are rebuilt through previewControl just before the popup opens.
	 */
	private class ItemClick implements ClickItem.OnItemClick {
		@Override
		public void onItemClick(View item) {
			if (item.getId() == itemCamera.getId()) {
				// Opens the focus list only when the camera index is 2, since 2 - 1 == 1.
				if (mpu.getCameraIndex() - 1 == 1)
					popWindow(mEntityFocus, itemCamera);
				mpu.getCameraIndex();
			}
			if (item.getId() == itemCameraRotate.getId()) {
				mEntityRotate = previewControl.setRotateDate(itemCameraRotate);
				popWindow(mEntityRotate, itemCameraRotate);
			}
			// The resolution row opens nothing until mResolutionEntity has been built.
			if (item.getId() == itemResolution.getId() && mResolutionEntity != null) {
				popWindow(mResolutionEntity, itemResolution);
			}
			
			// Those camera rows exist only on one device model and may still be null there, hence
			// the separate null checks.
			if (Build.MODEL.equals("len6737t_36_n")) {
					if (tyResolutionItem != null && item.getId() == tyResolutionItem.getId()) {
						popWindowForTyCamera(tyResolutionEntity, tyResolutionItem);
					} else if (tyPhotoItem != null && item.getId() == tyPhotoItem.getId()) {
						popWindowForTyCamera(tyPhotoEntity, tyPhotoItem);
					} 
			}
			
			if (item.getId() == itemOSDType.getId()) {
				if(osdTypeEntity!=null)
				{
					popWindowForOSDType(osdTypeEntity,itemOSDType);
				}
			}
			
			if (item.getId() == itemOSD.getId()) {
				popWindow3(oEntity, itemOSD);
			}
			
			if (item.getId() == itemOSDRender.getId()) {
				if(osdRenderEntity!=null)
				{
					popWindowForOSDRender(osdRenderEntity,itemOSDRender);
				}
			}

			if (item.getId() == itemExtcamType.getId()) {
				// The external camera lists are built fresh on every click, so the popup reflects
				// the current state of the control.
				extcamTypeEntity = previewControl.setExtcamType(itemExtcamType);
				popWindowForExtcam(extcamTypeEntity, itemExtcamType);
			}

			if (item.getId() == itemExtcamResolution.getId()) {
				extcamResolutionEntity = previewControl.setExtcamResolution(itemExtcamResolution);
				popWindowForExtcam(extcamResolutionEntity, itemExtcamResolution);
			}
			if (item.getId() == itemExtcamFps.getId()) {
				extcamFpsEntity = previewControl.setExtcamFps(itemExtcamFps);
				popWindowForExtcam(extcamFpsEntity, itemExtcamFps);
			}
			
			if (item.getId() == itemExtcamExposureMode.getId()) {
				extcamExposureModeEntity = previewControl.setExtcamExposureMode(itemExtcamExposureMode);
				popWindowForExtcam(extcamExposureModeEntity, itemExtcamExposureMode);
			}

			if (item.getId() == itemEncoder.getId()) {
				popWindow2(mEncoderEntity, itemEncoder);
			}
			if (item.getId() == itemChannelNumber.getId()) {
				popWindow2(mChannelNumber, itemChannelNumber);
			}

			if (item.getId() == itemBitrate.getId()) {
				popWindow2(mBitrate, itemBitrate);
			}
			if (item.getId() == itemColor.getId()) {
				popWindow(mEntityColor, itemColor);
			}
			if (item.getId() == itemFormat.getId()) {
				popWindow(mEntityFormat, itemFormat);
			}
			if (item.getId() == itemRender.getId()) {
				popWindow(mEntityRender, itemRender);
			}
			
		}

	}

	 /**
	  * Runs on the Timer thread, so it only posts a message and leaves the UI work to the
	  * handler's thread.
	  */
	 private class CloseScreenTimerTask extends TimerTask {  

		  @Override  
		public void run() {  
			// Ask the handler to turn the display off while the screen is on
			if(isScreenOn())
			{
				Message msg = new Message();
				msg.what = -10;
				handler.sendMessage(msg);
			}
		  }  

	 }  

	class ScreenStatusReceiver extends BroadcastReceiver {
		/**
		 * These match the framework's screen on and screen off broadcast action strings.
		 */
		String SCREEN_ON = "android.intent.action.SCREEN_ON";
		String SCREEN_OFF = "android.intent.action.SCREEN_OFF";
	
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (SCREEN_ON.equals(action)) {
				if(sensorManager != null)
				{
					if(Build.MODEL.equals("GD5"))
					{
						// On this model the light sensor listener is registered only while the
						// screen is on and is unregistered on screen-off.
						sensorManager.registerListener(VideoPreviewActivity.this,
								sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT),
								SensorManager.SENSOR_DELAY_UI);
					}
					else if(Build.MODEL.equals("TW8"))
					{
						isScannerOFF = false;
						isStop = false;
					}
				}
			} else if (SCREEN_OFF.equals(action)) {
					if(sensorManager != null)
					{
						if(Build.MODEL.equals("TW8"))
						{
							isScannerOFF = true;
							// Applies the color effect only when not recording and the lowest bit
							// of the media dir is clear; for example a dir of 2 gives 2 & 1 = 0,
							// so the effect is applied.
							if (!mpu.getPreviewEntity().isRecord() && (mpu.getMediaDir() & 1) != 1)
								chooseColorEffect(true);
						}
						else if(Build.MODEL.equals("GD5"))
						{
							sensorManager.unregisterListener(VideoPreviewActivity.this);
						}

					}
			}
		}
	}
	
	/**
	 * nameInfo and speakInfo live on the receiver across broadcasts, so a speaker line stays
	 * appended to the conference name until an end-talk broadcast clears it.
	 */
	public class ConfReceiver extends BroadcastReceiver {
		private String confName;
		private BVCU_Conf_BaseInfo baseInfo;
		private String nameInfo = "";
		private String speakInfo = "";
		
		@Override
		public void onReceive(Context context, Intent intent) {
			String param = intent.getStringExtra("mpu_conf_key");
			// The name is read fresh on each broadcast, because the chat handler's start info can
			// change between broadcasts.
			confName = getConfName();
			String confParam = "";
			
			if(param.equals("mpu_conf_add")){
				confInfoTextView.setVisibility(View.VISIBLE);
				// With no started conference the text comes from the chat handler; otherwise only
				// the shared state is switched to started, and the shown name is left unchanged.
				if(mpu.getChatHandler().startInfo == null){
					nameInfo = mpu.getChatHandler().getConfNameInfo("add");
				}else{
					ConfBroadCast.CURRENT_STATE = "mpu_conf_start";
				}
			}
			
			if(param.equals("mpu_conf_start")){		
				nameInfo = (Build.MODEL.equals("JW7127")?getString(R.string.StartIntercom):getString(R.string.StartConference))+confName;
			}
			
			if(param.equals("mpu_conf_end")){
				if(mpu.getChatHandler().startInfo == null){
					nameInfo = mpu.getChatHandler().getConfNameInfo("end");
				}
			}
			
			if(param.equals("mcu_conf_del")){
				if(!mpu.getChatHandler().confListIsEmpty()){
					if(mpu.getChatHandler().startInfo != null){
							// The join text is used only when the deleted conference is the one
							// this device started, and it names the first entry of the group list.
							if(mpu.getChatHandler().delConfID.equals(mpu.getChatHandler().startInfo.szID)){
								nameInfo = (Build.MODEL.equals("JW7127")?getString(R.string.JoinIntercom):getString(R.string.JoinConference))+mpu.getChatHandler().groupList.get(0).szName;
							}
					}else{
						nameInfo = mpu.getChatHandler().getConfNameInfo("del");
					}
				}else{
					// An empty conference list hides the text and resets both parts, so the next
					// conference starts from blank text.
					confInfoTextView.setVisibility(View.INVISIBLE);
					nameInfo = "";
					speakInfo = "";
				}   
			}
			
			if(param.equals("mpu_conf_start_talk")){
				confParam = intent.getStringExtra("conf_param");
				speakInfo = " " + (Build.MODEL.equals("JW7127")?getString(R.string.Intercomspeak):getString(R.string.confspeak)) + confParam;
				// The chat message screen takes priority; the chat screen gets the conference name
				// prepended because it does not show it elsewhere.
				if(mpu.getChatMsgActivity() != null){
					mpu.getChatMsgActivity().confSpeak(true,speakInfo);
				}else if(mpu.getChatActivity() != null){
					mpu.getChatActivity().confSpeak(true,getConfName()+speakInfo);
				}
			}
			
			if(param.equals("mpu_conf_end_talk")){
				speakInfo = "";
				if(mpu.getChatMsgActivity() != null){
					mpu.getChatMsgActivity().confSpeak(false, speakInfo);
				}else if(mpu.getChatActivity() != null){
					mpu.getChatActivity().confSpeak(false, speakInfo);
				}
			}
			
			if(param.equals("mpu_conf_info_change")){
				confParam = intent.getStringExtra("conf_param");
				// Keeps the first six characters of the current name text and replaces the rest
				// with the new conference parameter.
				nameInfo = nameInfo.substring(0, 6) + confParam;
			}
			
			confInfoTextView.setText(nameInfo + speakInfo);
			
			// Green LED shows a running conference on this device
			if (Build.MODEL.equals("instk8735_6ttb_c")) {
				// The LED turns on only when the shown text contains the start-conference string;
				// otherwise it is switched off only when batteryValue is below 100, and in every
				// other case it is left as it was.
				if(confInfoTextView.getText().toString() != null && !confInfoTextView.getText().toString().equals("")
						&& confInfoTextView.getText().toString().contains(getString(R.string.StartConference))){
					isConfing = true;
					BtxLedControl.writeFile( "/sys/devices/platform/leds-mt65xx/leds/green/brightness", "255");
				}else if(batteryValue < 100){
					isConfing = false;
					BtxLedControl.writeFile( "/sys/devices/platform/leds-mt65xx/leds/green/brightness", "0");
				}
				Log.d("VideoPreviewActivity", "UI : "+confInfoTextView.getText().toString());
			}
			
		}
		
		/**
		 * Prefers the chat handler's started conference and falls back to the application's base
		 * info; returns null when neither is set.
		 */
		public String getConfName(){
			String name = null;
			if(mpu.getChatHandler().startInfo != null){
				baseInfo = mpu.getChatHandler().startInfo;
			}else{
				baseInfo = mpu.getBVCU_Conf_BaseInfo();
			}
			if(baseInfo != null){
				name = baseInfo.szName;
			}
			return name;
		}

	}

	
	/**
	 * Angles arrive in degrees, or as ORIENTATION_UNKNOWN (-1) when the device lies flat, and are
	 * passed on without filtering.
	 */
	private class MyOrientationEventListener extends OrientationEventListener
	{
		public MyOrientationEventListener(Context context)
		{
			super(context);
		}

		@Override
		public void onOrientationChanged(int orientation)
		{
			if(dialogManage != null)
				dialogManage.currentOrientation(orientation);
			// The two icons are offset in opposite directions; at 30 degrees the camera icon gets
			// 120 and the flash icon -60.
			if(mImageViewCamera != null)
				mImageViewCamera.setDegree(orientation + 90);
			if(mImageViewFlash != null)
				mImageViewFlash.setDegree(orientation - 90);
			if(callbackData != null)
				callbackData.setOrientation(orientation);
			PopwindowManage.getInstance().currentOrientation(orientation);
			if(bServiceConnected)
			{
				BVPU.InputOrientation(orientation);	
			}
		}
		
	}
}
