/*
 * Runs the power-saving panel of the video preview. Each switch listener turns off a radio or
 * feature, or restores it, and records the choice as a flag in the preview entity.
 * powerOneKeyAction sets every switch and flag together and is reached both from the one-key
 * switch and from keyEventOneKeyPower. initSwitch rebuilds switch states from the saved flags and
 * reapplies the Wi-Fi and Bluetooth shutdown. Night patrol unregisters the light sensor, clears
 * keep-screen-on and stops the screen-off timer, and the open-night switch then toggles a mono
 * colour effect together with the IR motors.
 */
package com.mivibex.view;

import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;

import com.mivibex.common.EventWarningNotification;
import com.mivibex.common.MPUToast;
import com.mivibex.common.Utils;
import com.mivibex.control.HisenseZ1IrMotor;
import com.mivibex.control.IrMotor;
import com.mivibex.dialog.DialogBroadCast;
import com.mivibex.mpu.R;
import com.mivibex.mpu.VideoPreviewActivity;
import com.mivibex.mpu.service.MPUApplication;

import java.lang.reflect.Method;

/**
 * 视频预览-省电UI功能
 */
public class VideoPreviewPowerSavingUI {
	
	/**
	 * Shared instance; it keeps the context and activity captured when it was first built.
	 */
	private static VideoPreviewPowerSavingUI powerSavingUIInstance;
	private MPUApplication mpu;
	private Context context;
	private VideoPreviewActivity activity;
	/**
	 * Reassigned on every getMobileDataStatus call.
	 */
	private ConnectivityManager mConnectivityManager;
	
	/**
	 * The context is kept for toasts, broadcasts and startActivity, and the activity is read once
	 * here.
	 */
	public VideoPreviewPowerSavingUI(Context context){
		this.context = context;
		mpu =(MPUApplication) context.getApplicationContext();
		activity = mpu.getPreviewActivity();
	}
	
	/** 获取实例对象 **/
	public static VideoPreviewPowerSavingUI getInstance(Context context){
		// Not synchronized: the first caller's context wins and later contexts are ignored.
		if(powerSavingUIInstance ==null){
			powerSavingUIInstance = new VideoPreviewPowerSavingUI(context);
		}
		return powerSavingUIInstance ;
	}
	
	/** 设置一键省电开关 **/
	public void setOneKeySwitch(final WifiManager wifiManager){
		activity.powerOneKeyCheckBox.setOnSwitchItemCheckedChangeListener(new SwitchItem.OnSwitchItemCheckedChange() {
			
			@Override
			public void onSwitchItemCheckedChange(View view, boolean check) {
				// The switch value is forwarded as is, so switching it off runs the restore
				// branch.
				powerOneKeyAction(check,wifiManager);
			}
		});
	}
	
	public void keyEventOneKeyPower(final WifiManager wifiManager) {
		// Toggles against the saved flag rather than the switch's shown state, then updates the
		// switch and shows the matching toast.
		if (mpu.getPreviewEntity().isPowerOneKey()) {
			powerOneKeyAction(false, wifiManager);
			activity.powerOneKeyCheckBox.setContent(false);
			MPUToast mpuToast = MPUToast.makeTextInstance(context,
					context.getString(R.string.PowerSavingOut),
					1);
			mpuToast.show();
		} else {
			powerOneKeyAction(true, wifiManager);
			activity.powerOneKeyCheckBox.setContent(true);
			MPUToast mpuToast = MPUToast.makeTextInstance(context,
					context.getString(R.string.PowerSavingIn),
					1);
			mpuToast.show();
		}
		// Raised after either direction, with the current camera index.
		EventWarningNotification.WarningNotification(EventWarningNotification.ActionEvent.POWER_SAVING, mpu.getCameraIndex());
	}
	
	/**
	 * The four child switches and their flags follow the one-key value. Only the saving branch
	 * turns Wi-Fi and Bluetooth off; the restore branch clears their flags and leaves the radios
	 * as they are.
	 */
	private void powerOneKeyAction(boolean powerOneKey, final WifiManager wifiManager){
		if (powerOneKey) {
			// 单击省电时开启所有开关
			activity.powerWifiCheckBox.setContent(true);
			activity.powerBluetoothCheckBox.setContent(true);
			activity.powerGpsCheckBox.setContent(true);
			activity.powerNightCheckBox.setContent(true);
			// 保存状态
			mpu.getPreviewEntity().setPowerWifi(true);
			wifiManager.setWifiEnabled(false);

			mpu.getPreviewEntity().setPowerBluetooth(true);
			BluetoothAdapter.getDefaultAdapter().disable();
				
			// GPS定位模块
			if (!mpu.getPreviewEntity().isPowerGps() || !Build.MODEL.equals("Niutek_4D2")) {
				// Reached on every model other than Niutek_4D2, and on that model only while the
				// GPS flag is still unset.
				mpu.getPreviewEntity().setPowerGps(true);
				mpu.getBaiduLocationTools().stopLocationStart();
				DialogBroadCast.sendDialogBroadCastWithData("show_gps_iamge", "gpsImageDisable",context);
			}

			// 省电模式 仅智飞眼使用(Z128机型去除)
			if (!mpu.getPreviewEntity().isPowerNight() && Utils.isOurZFY()) {
				// 光感器关闭
				if(activity.sensorControl.sensorManager != null){
					// This block runs only on Utils.isOurZFY devices not already in night mode,
					// and it unregisters the light listener only when a sensor manager exists.
					activity.sensorControl.sensorManager.unregisterListener(activity.sensorControl.listener);
				}
				// 关闭常亮
				activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				// 保存状态
				mpu.getPreviewEntity().setPowerNight(true);
				activity.powerOpenNightCheckBox.setVisibility(View.VISIBLE);
				// Night mode starts with colour and IR off. The open-night switch is shown
				// unchecked so the user can turn them on.
				activity.powerOpenNightCheckBox.setContent(false);
				// 停止关屏计时
				mpu.getPreviewActivity().stopCloseScreenTimerTask();
				activity.cameraHolder.setJavaColorEffect("none");
				IrMotor .openIR(false);
			}

			// The one-key flag is written last, after every sub-step.
			mpu.getPreviewEntity().setPowerOneKey(true);
			
		} else {
			// 单击恢复时取消所有开关
			activity.powerWifiCheckBox.setContent(false);
			activity.powerBluetoothCheckBox.setContent(false);
			activity.powerGpsCheckBox.setContent(false);
			activity.powerNightCheckBox.setContent(false);
			// 保存状态
			mpu.getPreviewEntity().setPowerWifi(false);

			mpu.getPreviewEntity().setPowerBluetooth(false);

			// GPS定位模块
			if (mpu.getPreviewEntity().isPowerGps() || !Build.MODEL.equals("Niutek_4D2")) {
				// GPS定位模块
				mpu.getPreviewEntity().setPowerGps(false);
				// Reached on every model other than Niutek_4D2, and on that model only when the
				// GPS flag was set; location updates restart.
				mpu.getBaiduLocationTools().startLocationStart();
			}

			// 省电模式 仅智飞眼使用(Z128机型去除)
			if (mpu.getPreviewEntity().isPowerNight() && Utils.isOurZFY()) {
				// 光感器开启
				activity.sensorControl.sensorManager.registerListener(activity.sensorControl.listener,
						activity.sensorControl.lightSensor,
						SensorManager.SENSOR_DELAY_NORMAL);
				// 打开常亮
				activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				// 保存状态
				mpu.getPreviewEntity().setPowerNight(false);
				// The restore runs only when night mode is saved on and the device passes
				// Utils.isOurZFY. The screen-off timer restarts only when isScreenSwitch is false.
				activity.powerOpenNightCheckBox.setVisibility(View.INVISIBLE);
				// 开始关屏计时
				if(!mpu.getPreviewEntity().isScreenSwitch()){
					mpu.getPreviewActivity().startCloseScreenTimerTask();
				}
				activity.cameraHolder.setJavaColorEffect("none");
				IrMotor.openIR(false);
			}

			// The one-key flag is cleared last.
			mpu.getPreviewEntity().setPowerOneKey(false);
		}
	}

	/** 设置WLAN开关 **/
	public void setWifiSwitch(final WifiManager wifiManager){
		activity.powerWifiCheckBox.setOnSwitchItemCheckedChangeListener(new SwitchItem.OnSwitchItemCheckedChange() {
			
			@Override
			public void onSwitchItemCheckedChange(View view, boolean check) {
				// Checking turns Wi-Fi off; unchecking only clears the flag and does not turn
				// Wi-Fi back on.
				if(check){
					wifiManager.setWifiEnabled(false);
					mpu.getPreviewEntity().setPowerWifi(true);
				}else{
					mpu.getPreviewEntity().setPowerWifi(false);
				}
			}
		});
	}

	/** 设置GPRS开关 **/
	public void setGprsSwitch() {
		activity.powerGprsCheckBox
				.setOnSwitchItemCheckedChangeListener(new SwitchItem.OnSwitchItemCheckedChange() {

					@Override
					public void onSwitchItemCheckedChange(View view, boolean check) {
						// Any change, on or off, only opens the system data usage screen. The
						// check value is unused, and the switch itself is set only by
						// initMobileState.
						Intent intent = new Intent(
								"android.settings.DATA_ROAMING_SETTINGS");
						ComponentName cn = new ComponentName("com.android.settings",
								"com.android.settings.Settings$DataUsageSummaryActivity");
						intent.setComponent(cn);
						context.startActivity(intent);
					}
				});
	}
	
	/** 设置蓝牙开关 **/
	public void setBluetoothSwitch(){
		activity.powerBluetoothCheckBox.setOnSwitchItemCheckedChangeListener(new SwitchItem.OnSwitchItemCheckedChange() {
			
			@Override
			public void onSwitchItemCheckedChange(View view, boolean check) {
				// Checking disables Bluetooth; unchecking only clears the flag and leaves
				// Bluetooth off.
				if(check){
					BluetoothAdapter.getDefaultAdapter().disable();
					mpu.getPreviewEntity().setPowerBluetooth(true);
				}else{
					mpu.getPreviewEntity().setPowerBluetooth(false);
				}
			}
		});
	}
	
	/** 设置GPS开关 **/
	public void setGpsSwitch(){
		activity.powerGpsCheckBox.setOnSwitchItemCheckedChangeListener(new SwitchItem.OnSwitchItemCheckedChange() {
			
			@Override
			public void onSwitchItemCheckedChange(View view, boolean check) {
				if (!Build.MODEL.equals("Niutek_4D2")) {// N2系统不能改变GPS初始值
					// Checking stops location updates and broadcasts the gpsImageDisable event;
					// unchecking restarts updates.
					if(check){
						// GPS定位模块
						mpu.getPreviewEntity().setPowerGps(true);
						mpu.getBaiduLocationTools().stopLocationStart();
						DialogBroadCast.sendDialogBroadCastWithData("show_gps_iamge", "gpsImageDisable",context);
					}else{
						// GPS定位模块
						mpu.getPreviewEntity().setPowerGps(false);
						mpu.getBaiduLocationTools().startLocationStart();
					}
				}
			}
		});
	}
	
	/** 设置智能夜巡开关 **/
	public void setAutoNight(){
		activity.powerNightCheckBox.setOnSwitchItemCheckedChangeListener(new SwitchItem.OnSwitchItemCheckedChange() {
			
			@Override
			public void onSwitchItemCheckedChange(View view, boolean check) {
				// Only Utils.isOurZFY or Utils.isZ128 devices react; others return before any
				// state changes.
				if(!Utils.isOurZFY() && !Utils.isZ128()){
					return ;
				}
				
				if(check){
					if (activity.sensorControl.sensorManager != null){// 光感器关闭
						activity.sensorControl.sensorManager.unregisterListener(activity.sensorControl.listener);
					}
					// 关闭常亮
					activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					// 保存状态
					mpu.getPreviewEntity().setPowerNight(true);
					activity.powerOpenNightCheckBox.setVisibility(View.VISIBLE);
					activity.powerOpenNightCheckBox.setContent(false);
					// 停止关屏计时
					mpu.getPreviewActivity().stopCloseScreenTimerTask();
				}else{
					// 光感器开启
					activity.sensorControl.sensorManager.registerListener(activity.sensorControl.listener,
							activity.sensorControl.lightSensor,
							SensorManager.SENSOR_DELAY_NORMAL);
					// 打开常亮
					activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
					// 保存状态
					mpu.getPreviewEntity().setPowerNight(false);
					activity.powerOpenNightCheckBox.setVisibility(View.INVISIBLE);
					// 开始关屏计时
					if(!mpu.getPreviewEntity().isScreenSwitch()){
						mpu.getPreviewActivity().startCloseScreenTimerTask();
					}
				}
				
				// Both directions end with colour effect none and IR off, so leaving night mode
				// also undoes a mono view turned on by the open-night switch.
				activity.cameraHolder.setJavaColorEffect("none");
				IrMotor .openIR(false);
			}
		});
	}
	
	/** 设置开启智能夜巡开关 **/
	public void setOpenNight(){
		activity.powerOpenNightCheckBox.setOnSwitchItemCheckedChangeListener(new SwitchItem.OnSwitchItemCheckedChange() {
			
			@Override
			public void onSwitchItemCheckedChange(View view, boolean check) {
				// Checked gives the mono effect with IR on through both IrMotor and
				// HisenseZ1IrMotor; unchecked reverses both.
				if(Utils.isOurZFY() || Utils.isZ128()){
					if (check) {
						activity.cameraHolder.setJavaColorEffect("mono");
					}else{
						activity.cameraHolder.setJavaColorEffect("none");
					}
					HisenseZ1IrMotor.openIR(check);
					IrMotor .openIR(check);
				}
			}
		});
	}
	
	public void keyEventOpenNight() {
		// Acts only while night mode is saved on. It toggles between mono with IR on and none with
		// IR off, and updates the switch to match. Any other effect value leaves everything
		// unchanged, and only IrMotor is driven here.
		if (mpu.getPreviewEntity().isPowerNight()) {
			if (activity.cameraHolder.getJavaColorEffect().equals("mono")) {
				activity.cameraHolder.setJavaColorEffect("none");
				IrMotor.openIR(false);
				activity.powerOpenNightCheckBox.setContent(false);
			} else if (activity.cameraHolder.getJavaColorEffect().equals("none")) {
				activity.cameraHolder.setJavaColorEffect("mono");
				IrMotor.openIR(true);
				activity.powerOpenNightCheckBox.setContent(true);
			}
		}
	}
	
	/** 初始化设置的值 **/
	public void initSwitch(WifiManager wifiManager){
		// 一键开关
		if(mpu.getPreviewEntity().isPowerOneKey()){
			// The one-key switch only reflects the flag and triggers no action.
			activity.powerOneKeyCheckBox.setContent(true);
		}else{
			activity.powerOneKeyCheckBox.setContent(false);
		}
		
		// WLAN开关
		if (mpu.getPreviewEntity().isPowerWifi()) {
			// A saved flag reapplies the shutdown, so Wi-Fi turned on elsewhere is turned off
			// again at init.
			wifiManager.setWifiEnabled(false);
			activity.powerWifiCheckBox.setContent(true);
		} else {
			activity.powerWifiCheckBox.setContent(false);
		}
		
		// 蓝牙开关
		if(mpu.getPreviewEntity().isPowerBluetooth()){
			BluetoothAdapter.getDefaultAdapter().disable();
			activity.powerBluetoothCheckBox.setContent(true);
		}else{
			activity.powerBluetoothCheckBox.setContent(false);
		}
		
		// GPS开关
		if(mpu.getPreviewEntity().isPowerGps()){
			// Only the switch is updated; location updates are not stopped here.
			activity.powerGpsCheckBox.setContent(true);
		}else{
			activity.powerGpsCheckBox.setContent(false);
		}
		
		// 智能夜巡
		if(Utils.isOurZFY() || Utils.isZ128()){
			// 光感器关闭
			if (mpu.getPreviewEntity().isPowerNight()) {
				// Reapplies the night-mode sensor, screen and IR state, but leaves the colour
				// effect and screen-off timer alone.
				if (activity.sensorControl.sensorManager != null) {
					activity.sensorControl.sensorManager
							.unregisterListener(activity.sensorControl.listener);
				}
				// 关闭常亮
				activity.getWindow().clearFlags(
						WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
				IrMotor.openIR(false);
				activity.powerNightCheckBox.setContent(true);
				activity.powerOpenNightCheckBox.setVisibility(View.VISIBLE);
			}else{
				activity.powerNightCheckBox.setContent(false);
				activity.powerOpenNightCheckBox.setVisibility(View.INVISIBLE);
			}
			
		}else{
			// Other devices hide both night switches entirely.
			activity.powerNightCheckBox.setVisibility(View.GONE);
			activity.powerOpenNightCheckBox.setVisibility(View.GONE);
		}
		
		// 移动网络开关
		initMobileState();
	}

	/** 初始化GPRS状态 **/
	public void initMobileState(){
		// Inverted: with mobile data on, the saving switch shows off. A state that cannot be read
		// counts as off, so the switch shows on.
		if(getMobileDataStatus()){
			activity.powerGprsCheckBox.setContent(false);
		}else{
			activity.powerGprsCheckBox.setContent(true);
		}
	}
	
	/** 获取GPS状态 **/
	public boolean getGpsState(){
		String str = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
		if (str != null) {
			// The setting is a comma-separated provider list, and a null value counts as GPS off.
			return str.contains(LocationManager.GPS_PROVIDER);
		} else {
			return false;
		}
	}
	
	/** 获取GPRS状态 **/
	public boolean getMobileDataStatus(){
		mConnectivityManager = (ConnectivityManager) context.getSystemService(
				Context.CONNECTIVITY_SERVICE);
		Class cmClass = mConnectivityManager.getClass();
		Boolean isMobileDataEnable = null;
		try {
			// getMobileDataEnabled is called by reflection; any exception is printed and leaves
			// the value null.
			Method method = cmClass.getMethod("getMobileDataEnabled");
			isMobileDataEnable = (Boolean) method.invoke(mConnectivityManager);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Null and false both give false, which avoids unboxing a null.
		return isMobileDataEnable != null && isMobileDataEnable;
	}
}
