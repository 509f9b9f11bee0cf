/*
 * Client singleton for a system binder service that sets and reads Wi-Fi, Bluetooth and network
 * settings. Every public method calls getStub, which checks that the cached proxy's binder is
 * alive and answers a ping, and otherwise looks the service up again. Each method then forwards
 * its arguments unchanged. RemoteException is printed and rethrown. If no proxy is available, the
 * getters return -1 or null and the setters do nothing beyond logging.
 */
package com.zenlezo.autosdk.wireless;

import android.content.Context;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

public class WirelessSettingManager {
    /**
     * Cached proxy to the service; it is null when the lookup found nothing, and it is replaced
     * whenever getStub finds its binder dead.
     */
    private static WirelessSettingManager mInstance;
    private Context mContext;
    private IWirelessSetting mSetting;
    public static final String TAG = "WirelessManager";
    /**
     * Looks the service up once by name; if it is not registered yet, mSetting stays null and
     * getStub retries later.
     */
    private WirelessSettingManager(){
    	mSetting = IWirelessSetting.Stub.asInterface(ServiceManager.getService("com.zenlezo.auto.IBINDER_WIRELESSSETTING"));
    }

    public static WirelessSettingManager getInstance(){
        if(mInstance == null){
            mInstance = new WirelessSettingManager();
        }
        return mInstance;
    }

    /**
     * Returns a live proxy. It throws IllegalArgumentException when a fresh lookup still finds
     * nothing. After a dead binder it returns the result of a re-lookup, which can be null.
     */
    private IWirelessSetting getStub(){
    	if(mSetting == null){
    		getNewStub();
    	}
    	// Because this throws, the callers' null branch is reached only when a dead binder is
    	// replaced by a failed lookup.
    	if(mSetting == null){
    		throw new IllegalArgumentException("AutoSetting  service doesn't start");
    	}
    	// pingBinder makes a round trip to the service, so each check costs a call across
    	// processes.
    	if(mSetting.asBinder().isBinderAlive()&&mSetting.asBinder().pingBinder()){
    		Log.d(TAG, "AutoSetting .asBinder().isBinderAlive() true");
    		return mSetting;
    	}
    	else {
			Log.d(TAG, "AutoSetting .asBinder().isBinderAlive() false");
    		return getNewStub();
    	}
    }
    
	/**
	 * Overwrites mSetting with whatever the lookup returns, null included.
	 */
	private IWirelessSetting getNewStub() {
		Log.i(TAG, "getNewStub() invoked");
		mSetting = IWirelessSetting.Stub.asInterface(ServiceManager.getService("com.zenlezo.auto.IBINDER_WIRELESSSETTING"));
		return mSetting;
	}

	/**
	 * getStub runs twice here, once for the null check and once for the call, so the liveness
	 * check and ping happen twice and the call may use a freshly looked-up proxy.
	 */
	public void setEvent(int type, String str) throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
		} else
			try {
				getStub().setEvent(type, str);
			} catch (RemoteException e) {
				e.printStackTrace();
				throw e;
			}
	}

	public void setWifiEnable(int mode, int status) throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
		} else
			try {
				getStub().setWifiEnable(mode, status);
			} catch (RemoteException e) {
				e.printStackTrace();
				throw e;
			}
	}

	/**
	 * Returns -1 only when getStub gives null; a service failure surfaces as the rethrown
	 * RemoteException instead.
	 */
	public int getWifiState() throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
		} else {
			try {
				return getStub().getWifiState();
			} catch (RemoteException e) {
				e.printStackTrace();
				throw e;
			}
		}
		return -1;
	}

	public void setWifiMac(int mode, String mac) throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
		} else
			try {
				getStub().setWifiMac(mode, mac);
			} catch (RemoteException e) {
				e.printStackTrace();
				throw e;
			}
	}

	/**
	 * Returns null when getStub gives null; otherwise the service's answer is passed through.
	 */
	public String getWifiMac() throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
		} else {
			try {
				return getStub().getWifiMac();
			} catch (RemoteException e) {
				e.printStackTrace();
				throw e;
			}
		}
		return null;
	}

	public void setWifiMode(int mode, int status) throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
		} else
			try {
				getStub().setWifiMode(mode, status);
			} catch (RemoteException e) {
				e.printStackTrace();
				throw e;
			}
	}

	public int getWifiMode() throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
		} else {
			try {
				return getStub().getWifiMode();
			} catch (RemoteException e) {
				e.printStackTrace();
				throw e;
			}
		}
		return -1;
	}

	public void setWifiAPName(int mode, String str) throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
		} else
			try {
				getStub().setWifiAPName(mode, str);
			} catch (RemoteException e) {
				e.printStackTrace();
				throw e;
			}
	}

	public String getWifiAPName() throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
		} else {
			try {
				return getStub().getWifiAPName();
			} catch (RemoteException e) {
				e.printStackTrace();
				throw e;
			}
		}
		return null;
	}

	/**
	 * The password string and mode are passed to the service as given, with no checks, as in the
	 * other setters.
	 */
	public void setWifiAPPasswd(int mode, String str) throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
		} else
			try {
				getStub().setWifiAPPasswd(mode, str);
			} catch (RemoteException e) {
				e.printStackTrace();
				throw e;
			}
	}

	public String getWifiAPPasswd() throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
		} else {
			try {
				return getStub().getWifiAPPasswd();
			} catch (RemoteException e) {
				e.printStackTrace();
				throw e;
			}
		}
		return null;
	}

	/**
	 * The Bluetooth setters follow the same pattern: arguments go through unchanged, and a null
	 * proxy only logs.
	 */
	public void setBluetoothEnable(int mode, int status) throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
		} else
			try {
				getStub().setBluetoothEnable(mode, status);
			} catch (RemoteException e) {
				e.printStackTrace();
				throw e;
			}
	}

	public int getBluetoothState() throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
		} else {
			try {
				return getStub().getBluetoothState();
			} catch (RemoteException e) {
				e.printStackTrace();
				throw e;
			}
		}
		return -1;
	}

	public void setBluetoothMac(int mode, String mac) throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
		} else
			try {
				getStub().setBluetoothMac(mode, mac);
			} catch (RemoteException e) {
				e.printStackTrace();
				throw e;
			}
	}

	/**
	 * As with getWifiMac, null here signals that no proxy was available.
	 */
	public String getBluetoothMac() throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
		} else {
			try {
				return getStub().getBluetoothMac();
			} catch (RemoteException e) {
				e.printStackTrace();
				throw e;
			}
		}
		return null;
	}

	public void setBluetoothName(int mode, String str) throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
		} else
			try {
				getStub().setBluetoothName(mode, str);
			} catch (RemoteException e) {
				e.printStackTrace();
				throw e;
			}
	}

	public String getBluetoothName() throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
		} else {
			try {
				return getStub().getBluetoothName();
			} catch (RemoteException e) {
				e.printStackTrace();
				throw e;
			}
		}
		return null;
	}

	/**
	 * Void setters give no result when the proxy is null: the call is skipped after logging, and
	 * the caller is not told.
	 */
	public void setNetworkEnable(int mode, int status) throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
		} else
			try {
				getStub().setNetworkEnable(mode, status);
			} catch (RemoteException e) {
				e.printStackTrace();
				throw e;
			}
	}

	public int getNetworkState() throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
		} else {
			try {
				return getStub().getNetworkState();
			} catch (RemoteException e) {
				e.printStackTrace();
				throw e;
			}
		}
		// This -1 fallback matches getWifiState and getBluetoothState.
		return -1;
	}
}
