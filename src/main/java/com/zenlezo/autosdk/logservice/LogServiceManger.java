/*
 * Forwards device log events (camera sensor, storage card, sensors, radios, battery, power,
 * capture and recording) to a system binder service that it finds by name through ServiceManager.
 * A lazily created singleton holds one cached ILogService proxy. Each public write method asks
 * getStub for that proxy, and getStub looks the service up again when the proxy is null or when
 * its binder fails the alive and ping checks. Calls are fire-and-forget: a missing service is
 * logged and the call is dropped, and a RemoteException is printed and swallowed, so callers never
 * learn that a write failed.
 */
package com.zenlezo.autosdk.logservice;

import android.content.Context;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

public class LogServiceManger {
	public static final String TAG = "LogServiceManger";
	/**
	 * Cached proxy shared by every write method; it may be null until the service registers, and
	 * each reconnect overwrites it.
	 */
	private ILogService mILogService;
	private static LogServiceManger mInstance;
	private Context mContext;
	//IBINDER_AUTOLOGSERVICE
	private static final String Server = "com.zenlezo.auto.IBINDER_AUTOLOGSERVICE";
	
	/**
	 * Looks the service up once at construction; a null result is not an error here, because
	 * getStub retries the lookup on every call while the proxy is null.
	 */
	private LogServiceManger(){
		mILogService = ILogService.Stub.asInterface(ServiceManager.getService(Server));
	}
	
	/**
	 * Created lazily without locking; all later calls share this one instance and its cached
	 * proxy.
	 */
	public static LogServiceManger getInstance(){
		if(mInstance==null){
			mInstance = new LogServiceManger();
		}
		return mInstance;
	}
	
	/**
	 * Returns a live stub, or null if the service is not registered, which callers check for.
	 */
	private ILogService getStub(){
		// Retries the lookup first, so a service registered after construction is picked up;
		// getNewStub stores into the field itself, so its return value is not needed here.
		if(mILogService == null){
			getNewStub();
		}
		if(mILogService==null){
			Log.e(TAG, "AutoSetting  service doesn't start");
			return null;
		}
		else{
			// Both checks must pass: isBinderAlive reports what this process knows about the
			// binder's death, while pingBinder makes a round trip to the service process, so each
			// getStub call on a live proxy costs one IPC.
			if(mILogService.asBinder().isBinderAlive()&&mILogService.asBinder().pingBinder()){
				Log.d(TAG, "AutoSetting .asBinder().isBinderAlive() true");
				return mILogService;
			}
			else{
				Log.d(TAG, "AutoSetting .asBinder().isBinderAlive() false");
				// The fresh lookup can still come back null if the service is gone, and that null
				// is returned to the caller as the no-service signal.
				mILogService = getNewStub();	
				return mILogService;
			}	
		}
	}
	
	/**
	 * Overwrites the cached proxy unconditionally and returns it, possibly null.
	 */
	private ILogService getNewStub(){
		Log.i(TAG, "getNewStub() invoked");
		mILogService = ILogService.Stub.asInterface(ServiceManager.getService(Server));
		return mILogService;
	}
	
	/**
	 * Every write method follows this pattern: getStub runs twice, once for the null check and
	 * once for the call, so each write performs two liveness checks and two pings; the arguments
	 * pass through unchanged.
	 */
	public void writeCameraSensor(String key, String value, String valueName){
		if(getStub()==null){
			Log.e(TAG, "stub is null");
			return;
		}
		try {
			getStub().writeCameraSensor(key, value, valueName);
		} catch (RemoteException e) {
			// The failure is only printed and the method returns normally, so the event is lost
			// without any signal to the caller.
			e.printStackTrace();
		}
	}
	
	public void writeTFCard(String key, String value, String valueName){
		if(getStub()==null){
			Log.e(TAG, "stub is null");
			return;
		}
		try {
			getStub().writeTFCard(key, value, valueName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public void writeG_Sensor(String key, String value, String valueName){
		if(getStub()==null){
			Log.e(TAG, "stub is null");
			return;
		}
		try {
			getStub().writeG_Sensor(key, value, valueName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public void writeWIFI(String key, String value, String valueName){
		if(getStub()==null){
			Log.e(TAG, "stub is null");
			return;
		}
		try {
			getStub().writeWIFI(key, value, valueName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public void writeBT(String key, String value, String valueName){
		if(getStub()==null){
			Log.e(TAG, "stub is null");
			return;
		}
		try {
			getStub().writeBT(key, value, valueName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public void writeBattery(String key, String value, String valueName){
		if(getStub()==null){
			Log.e(TAG, "stub is null");
			return;
		}
		try {
			getStub().writeBattery(key, value, valueName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Takes no valueName, matching the two-argument service call; writeTFCardRunout and
	 * writePowerOff do the same.
	 */
	public void writePowerOn(String key, String value){
		if(getStub()==null){
			Log.e(TAG, "stub is null");
			return;
		}
		try {
			getStub().writePowerOn(key, value);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public void writeCapture(String key, String value, String valueName){
		if(getStub()==null){
			Log.e(TAG, "stub is null");
			return;
		}
		try {
			getStub().writeCapture(key, value, valueName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public void writeSoundRecordStart(String key, String value, String valueName){
		if(getStub()==null){
			Log.e(TAG, "stub is null");
			return;
		}
		try {
			getStub().writeSoundRecordStart(key, value, valueName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public void writeImportantAudioFile(String key, String value, String valueName){
		if(getStub()==null){
			Log.e(TAG, "stub is null");
			return;
		}
		try {
			getStub().writeImportantAudioFile(key, value, valueName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public void writeSoundRecordStop(String key, String value, String valueName){
		if(getStub()==null){
			Log.e(TAG, "stub is null");
			return;
		}
		try {
			getStub().writeSoundRecordStop(key, value, valueName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public void writeRecordStart(String key, String value, String valueName){
		if(getStub()==null){
			Log.e(TAG, "stub is null");
			return;
		}
		try {
			getStub().writeRecordStart(key, value, valueName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public void writeImportantVideoFile(String key, String value, String valueName){
		if(getStub()==null){
			Log.e(TAG, "stub is null");
			return;
		}
		try {
			getStub().writeImportantVideoFile(key, value, valueName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public void writeRecordStop(String key, String value, String valueName){
		if(getStub()==null){
			Log.e(TAG, "stub is null");
			return;
		}
		try {
			getStub().writeRecordStop(key, value, valueName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public void writeTFCardFree(String key, String value, String valueName){
		if(getStub()==null){
			Log.e(TAG, "stub is null");
			return;
		}
		try {
			getStub().writeTFCardFree(key, value, valueName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public void writeTFCardRunout(String key, String value){
		if(getStub()==null){
			Log.e(TAG, "stub is null");
			return;
		}
		try {
			getStub().writeTFCardRunout(key, value);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public void writeBatteryPowerLow(String key, String value, String valueName){
		if(getStub()==null){
			Log.e(TAG, "stub is null");
			return;
		}
		try {
			getStub().writeBatteryPowerLow(key, value, valueName);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public void writePowerOff(String key, String value){
		if(getStub()==null){
			Log.e(TAG, "stub is null");
			return;
		}
		try {
			getStub().writePowerOff(key, value);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	
	
}
