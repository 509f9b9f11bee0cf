package android.os;

import android.content.Context;
import android.util.Log;

public final class WtWdPowerManager {
	private static final String TAG = "WtWd_Power";
	private final String mPackageName;
	private final IWtWdPowerService mService;

	public WtWdPowerManager(Context context) {
		mPackageName = context.getPackageName();
		// If "wtwd_power" is not registered, mService stays null; the constructor only logs it.
		mService = IWtWdPowerService.Stub.asInterface(ServiceManager.getService("wtwd_power"));
		if (mService == null)
		{
			Log.w(TAG, "WtWdPowerManager: no WtWdPowerManager ir service.");
		}
	}

	/**
	 * A RemoteException returns 0, so callers cannot tell a failed call from a real state of 0.
	 */
	public int getWtWdPowerState(int node) {
		try {
			return mService.getWtWdPowerState(node);
		} catch (RemoteException e) {
			return 0;
		}
	}

	public int setPower(int mode){
		try{
			return mService.setPower(mode);
		}catch(RemoteException e){
			return 0;
		}
	}
}
