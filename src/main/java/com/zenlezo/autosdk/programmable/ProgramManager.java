/*
 * Reads and writes integer program values named Video, Ptt, Sos, A and B, each with a Long
 * variant, on a system binder service that it looks up by name. A lazily created singleton caches
 * one IProgrammable proxy. Every accessor fetches that proxy through getStub, which looks the
 * service up again when the proxy is null or when its binder fails the alive and ping checks.
 * Setters pass a RemoteException on to the caller, while getters print it and return -1, so -1
 * also stands for an unreachable service.
 */
package com.zenlezo.autosdk.programmable;

import android.content.Context;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

public class ProgramManager {
	public static final String TAG = "ProgramManager";

	private static ProgramManager mInstance;
	/**
	 * Cached proxy; it is replaced on every reconnect and may be null until the service is
	 * registered.
	 */
	private IProgrammable mProgrammable;
	private Context mContext;

	/**
	 * A failed lookup here leaves the field null; getStub retries before giving up.
	 */
	private ProgramManager() {
		mProgrammable = IProgrammable.Stub.asInterface(ServiceManager
				.getService("com.zenlezo.auto.IBINDER_PROGRAMMABLE"));
	}

	/**
	 * Created lazily without locking; all callers share this one instance.
	 */
	public static ProgramManager getInstance() {
		if (mInstance == null) {
			mInstance = new ProgramManager();
		}
		return mInstance;
	}

	private IProgrammable getStub() {
		// Retries the lookup so that a service registered after construction is found.
		if (mProgrammable == null) {
			getNewStub();
		}
		if (mProgrammable == null) {
			// When the service cannot be found at all, this raises an unchecked
			// IllegalArgumentException, which the public methods neither declare nor catch.
			throw new IllegalArgumentException("Programmable "
					+ " service doesn't start");
		} else {
			// pingBinder makes a round trip to the service, so each getStub call costs one IPC
			// even when the binder is alive.
			if (mProgrammable.asBinder().isBinderAlive()
					&& mProgrammable.asBinder().pingBinder()) {
				Log.d(TAG, "Programmable " + ".asBinder().isBinderAlive() true");
				return mProgrammable;
			} else {
				Log.d(TAG, "Programmable " + ".asBinder().isBinderAlive() false");
				// A re-lookup after a dead binder does not throw; if the service is gone it
				// returns null, and that is the only path on which the public null checks below
				// are taken.
				mProgrammable = getNewStub();
				return mProgrammable;
			}
		}
	}

	/**
	 * Overwrites the cached proxy unconditionally and returns it, possibly null.
	 */
	private IProgrammable getNewStub() {
		Log.i(TAG, "getNewStub() invoked");
		mProgrammable = IProgrammable.Stub.asInterface(ServiceManager.getService("com.zenlezo.auto.IBINDER_PROGRAMMABLE"));
		return mProgrammable;
	}

	/**
	 * Declares RemoteException and rethrows it after printing, so callers see a failed set.
	 */
	public void setVideoProgram(int Program) throws RemoteException {
		// Each accessor calls getStub twice, once here and once for the call itself, so every
		// operation runs two liveness checks and two pings; on a null stub a setter returns
		// silently and nothing is set.
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
			return;
		}
		try {
			getStub().setVideoProgram(Program);
		} catch (RemoteException e) {
			e.printStackTrace();
			throw e;
		}

	}

	/**
	 * Returns -1 both when the stub is null and when the call throws; the declared RemoteException
	 * is caught here and never reaches the caller, so a stored value of -1 reads the same as a
	 * failure.
	 */
	public int getVideoProgram() throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
			return -1;
		}
		try {

			return getStub().getVideoProgram();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * A failed set is printed and rethrown, like setVideoProgram.
	 */
	public void setPttProgram(int Program) throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
			return;
		}
		try {
			getStub().setPttProgram(Program);
		} catch (RemoteException e) {
			e.printStackTrace();
			throw e;
		}
	}

	public int getPttProgram() throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
			return -1;
		}
		try {
			return getStub().getPttProgram();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * Same contract as the other setters: a null stub returns silently, and a RemoteException is
	 * printed and rethrown.
	 */
	public void setSosProgram(int Program) throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
			return;
		}
		try {
			getStub().setSosProgram(Program);
		} catch (RemoteException e) {
			e.printStackTrace();
			throw e;
		}
	}

	/**
	 * Same contract as getVideoProgram: -1 on a null stub or a failed call.
	 */
	public int getSosProgram() throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
			return -1;
		}
		try {
			return getStub().getSosProgram();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public void setAProgram(int Program) throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
			return;
		}
		try {
			getStub().setAProgram(Program);
		} catch (RemoteException e) {
			e.printStackTrace();
			throw e;
		}
	}

	public int getAProgram() throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
			return -1;
		}
		try {
			return getStub().getAProgram();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public void setBProgram(int Program) throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
			return;
		}
		try {
			getStub().setBProgram(Program);
		} catch (RemoteException e) {
			e.printStackTrace();
			throw e;
		}
	}

	public int getBProgram() throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
			return -1;
		}
		try {
			return getStub().getBProgram();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	/**
	 * The Long setters and getters below repeat the same pattern against their own service
	 * methods, with setters rethrowing and getters returning -1.
	 */
	public void setLongVideoProgram(int Program) throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
			return;
		}
		try {
			getStub().setLongVideoProgram(Program);
		} catch (RemoteException e) {
			e.printStackTrace();
			throw e;
		}
	}

	public int getLongVideoProgram() throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
			return -1;
		}
		try {
			return getStub().getLongVideoProgram();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public void setLongPttProgram(int Program) throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
			return;
		}
		try {
			getStub().setLongPttProgram(Program);
		} catch (RemoteException e) {
			e.printStackTrace();
			throw e;
		}
	}

	public int getLongPttProgram() throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
			return -1;
		}
		try {
			return getStub().getLongPttProgram();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public void setLongSosProgram(int Program) throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
			return;
		}
		try {
			getStub().setLongSosProgram(Program);
		} catch (RemoteException e) {
			e.printStackTrace();
			throw e;
		}
	}

	public int getLongSosProgram() throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
			return -1;
		}
		try {
			return getStub().getLongSosProgram();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public void setLongAProgram(int Program) throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
			return;
		}
		try {
			getStub().setLongAProgram(Program);
		} catch (RemoteException e) {
			e.printStackTrace();
			throw e;
		}
	}

	public int getLongAProgram() throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
			return -1;
		}
		try {
			return getStub().getLongAProgram();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}

	public void setLongBProgram(int Program) throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
			return;
		}
		try {
			getStub().setLongBProgram(Program);
		} catch (RemoteException e) {
			e.printStackTrace();
			throw e;
		}
	}

	public int getLongBProgram() throws RemoteException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
			return -1;
		}
		try {
			return getStub().getLongBProgram();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return -1;
	}
}
