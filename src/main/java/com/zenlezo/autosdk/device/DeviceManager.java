/*
 * Wraps a named system binder service behind a process-wide singleton and forwards device settings
 * and a device id query to it. Each public method first resolves the proxy through getStub, which
 * queries ServiceManager again when the cached binder is null or no longer answers a ping, and
 * then makes the remote call.
 */
package com.zenlezo.autosdk.device;

import android.content.Context;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

public class DeviceManager {

	public static final String TAG = "DeviceManager";
    private Context mContext;

    private static DeviceManager mInstance;
    /**
     * Resolved when the singleton is constructed and may be null if the service is not yet
     * published, in which case getStub looks it up again.
     */
    private IDevice mDevice = IDevice.Stub.asInterface(ServiceManager.getService("com.zenlezo.auto.IBINDER_DEVICE"));

    private DeviceManager() {
    }

    public static DeviceManager getInstance() {
        if (mInstance == null) {
            mInstance = new DeviceManager();
        }
        return mInstance;
    }

    /**
     * Keeps the cached proxy while its binder is alive and answers pingBinder, and otherwise
     * returns a freshly fetched one. If the lookup yields nothing at all, it throws
     * IllegalArgumentException.
     */
    private IDevice getStub() {
        if (mDevice == null) {
            mDevice = getNewStub();
        }
        if (mDevice == null) {
            throw new IllegalArgumentException("AutoSetting  service doesn't start");
        } else if (mDevice.asBinder().isBinderAlive() && mDevice.asBinder().pingBinder()) {
            Log.d(TAG,"AutoSetting .asBinder().isBinderAlive() true");
        } else {
            Log.d(TAG,"AutoSetting .asBinder().isBinderAlive() false");
            return getNewStub();
        }

        return mDevice;
    }

	 /**
	  * Overwrites the cached proxy as well as returning it, so later getStub calls reuse the new
	  * binder.
	  */
	 private IDevice getNewStub() {
        Log.i(TAG, "getNewStub() invoked");

        mDevice = IDevice.Stub.asInterface(ServiceManager.getService("com.zenlezo.auto.IBINDER_DEVICE"));
	    return mDevice;
	}

    public void setUserName(String bleName, String bleUuid) throws RemoteException {
        if (getStub() == null) {
            Log.e(TAG, "stub is null");
            return;
        }
        try {
            // Unlike the other setters here, a RemoteException is logged and then rethrown to the
            // caller.
            getStub().setUserName(bleName, bleUuid);
        } catch (RemoteException e) {
        	e.printStackTrace();
        	throw e;
        }
    }

    public void setUserPasswd(String bleName, String blePasswd) throws RemoteException {
        if (getStub() == null) {
            Log.e(TAG, "stub is null");
            return;
        }
        try {
            // A RemoteException is only printed here, so the caller gets no sign that the call
            // failed.
            getStub().setUserPasswd(bleName, blePasswd);
        } catch (RemoteException e) {
        	e.printStackTrace();
        }
    }

    public void setDeviceMode(String bareMac, String nearMac) throws RemoteException {
        if (getStub() == null) {
            Log.e(TAG, "stub is null");
            return;
        }
        try {
            getStub().setDeviceMode(bareMac, nearMac);
        } catch (RemoteException e) {
        	e.printStackTrace();
        }
    }

    public String getDeviceId() throws RemoteException {
        if (getStub() == null) {
            Log.e(TAG, "stub is null");
            return null;
        }
        try {
        	// Yields null when the remote call throws a RemoteException.
        	return getStub().getDeviceId();
        } catch (RemoteException e) {
        	e.printStackTrace();
        }
		return null;
    }

}
