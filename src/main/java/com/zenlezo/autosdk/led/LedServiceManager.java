package com.zenlezo.autosdk.led;

import android.content.Context;
import android.os.LedManager;

/**
 * Singleton wrapper over the "led" system service that turns custom LED states on or off by the
 * ids below.
 */
public class LedServiceManager {
	public static final String TAG = "LedServiceManager";
	private static LedServiceManager mInstance;
	private LedManager mLedManager;

	//send ptt message led id
	public static final int LED_ID_SEND = 1;
	//call hold status led id
	public static final int LED_ID_CALL_HOLD = 2;
	//upgrade status led id
	public static final int LED_ID_UPGRADE = 3;
	//receive ptt message led id
	public static final int LED_ID_RECEIVE = 4;
	//tf lack led id 
	public static final int LED_ID_TF_LACK = 5;
	//tf full led id
	public static final int LED_ID_TF_FULL = 6;
	//power lack led id
	public static final int LED_ID_LOW_POWER = 7;
	//video record led id
	public static final int LED_ID_VIDEO_RECORD = 8;
	//audio record led id
	public static final int LED_ID_AUDIO_RECORD = 9;
	//bt mathing led id when ble disconnected
	public static final int LED_ID_BT_MATCHING_NO_BLE = 10;
	//bt connected led id when ble disconnected 
	public static final int LED_ID_BT_CONNECTED_NO_BLE = 11;
	//ble connected led id
	public static final int LED_ID_BLE_CONNECTED = 12;
	//bt mathing led id when ble connected
	public static final int LED_ID_BT_MATCHING_HAS_BLE = 13;
	//bt connected led id when ble connected
	public static final int LED_ID_BT_CONNECTED_HAS_BLE = 14;
	//sms not viewed led id 
	public static final int LED_ID_NOT_VIEWED_SMS = 15;
	//charging led id
	public static final int LED_ID_CHARGING = 16;
	//charging full led id
	public static final int LED_ID_CHARGING_FULL = 17;
	//boot complete led id
	public static final int LED_ID_BOOT = 18;
	//all file send complete led id
	public static final int LED_ID_FILE_SHEND_COMPLETE = 19;
	//behind file send led id
	public static final int LED_ID_FILE_SHENDING = 20;
	
	private LedServiceManager() {
	}
	
	/**
	 * Lazy singleton without synchronization; two threads calling this at once can each build an
	 * instance.
	 */
	public static LedServiceManager getInstance(){
		if(mInstance==null){
			mInstance = new LedServiceManager();
		}
		return mInstance;
	}
	
	/**
	 * The LedManager is looked up on first use from the given context and cached, so later calls
	 * ignore their context argument.
	 */
	public void setCustomFlashing(Context context,int ledId, boolean state){
		if(mLedManager == null){
			// A null result here is not checked and surfaces as a NullPointerException on the next
			// line.
			mLedManager = (LedManager) context.getSystemService("led");
		}
		mLedManager.setCustomFlashing(ledId, state);
	}
}
