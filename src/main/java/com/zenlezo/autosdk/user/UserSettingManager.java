/*
 * Wraps a system binder service, found in ServiceManager under a fixed name, behind a process-wide
 * singleton whose public methods each forward one call to the remote interface. Every call goes
 * through getStub, which looks the binder up again when the cached proxy is missing or its remote
 * process no longer answers. A restarted service is therefore picked up without recreating the
 * manager. String and boolean getters fall back to "" or false when the remote call fails; methods
 * that call getStub without catching let its IllegalArgumentException reach the caller, and three
 * setters rethrow a RemoteException as IllegalStateException. The cached proxy is the one piece of
 * shared mutable state, and after construction it is replaced only through the synchronized
 * getStub.
 */
package com.zenlezo.autosdk.user;

import android.content.Context;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

public class UserSettingManager {
	private Context mContext;
	/**
	 * Cached remote proxy; null when the service was not registered at lookup time, and replaced
	 * whenever getStub finds the binder dead.
	 */
	private IHyteraUserManager mHyteraUserManager;

	public static final String TAG = "UserSettingManager";

	/**
	 * Set once by getInstance and never cleared, so the same manager and its cached proxy serve
	 * the whole process.
	 */
	private static UserSettingManager mInstance;

	/**
	 * Lazily creates one shared instance; synchronized, so concurrent first calls share it.
	 */
	public static synchronized UserSettingManager getInstance() {
		if (mInstance == null) {
			mInstance = new UserSettingManager();
		}
		return mInstance;
	}

	/**
	 * Performs the first lookup eagerly; if the service is not yet registered the field stays null
	 * and getStub retries the lookup on the next call instead of failing here.
	 */
	private UserSettingManager() {
		mHyteraUserManager = IHyteraUserManager.Stub.asInterface(
				ServiceManager.getService("com.zenlezo.HyUserManage.IHyteraUserManager"));
	}

	/**
	 * Returns a proxy or throws IllegalArgumentException when no service can be found.
	 * Synchronized so two threads that both see a dead binder do not race while replacing the
	 * cached field.
	 */
	private synchronized IHyteraUserManager getStub() {
		if (mHyteraUserManager == null) {
			getNewStub();
		}
		if (mHyteraUserManager == null) {
			throw new IllegalArgumentException("AutoSetting  service doesn't start");
		}
		// isBinderAlive reports whether the remote process is still known to be alive, and
		// pingBinder sends a ping transaction to it; if either fails, the cached proxy points at a
		// dead process, for example after the service restarted, so a fresh lookup is done.
		if (!mHyteraUserManager.asBinder().isBinderAlive() || !mHyteraUserManager.asBinder().pingBinder()) {
			Log.d(TAG, "AutoSetting.asBinder().isBinderAlive() false");
			// The freshly looked-up proxy is returned without the null check above, so this is
			// null if the service has not registered again yet.
			return getNewStub();
		}
		return mHyteraUserManager;
	}

	/**
	 * Overwrites the cached field with whatever ServiceManager returns now, including null;
	 * getStub relies on this side effect at the first null check, not only on the return value.
	 */
	private IHyteraUserManager getNewStub() {
		Log.i(TAG, "getNewStub() invoked");
		mHyteraUserManager = IHyteraUserManager.Stub.asInterface(
				ServiceManager.getService("com.zenlezo.HyUserManage.IHyteraUserManager"));
		return mHyteraUserManager;
	}

	/**
	 * Turns the "service not found" exception into null so the guard in the getters can return its
	 * default before entering the try block.
	 */
	private IHyteraUserManager getStubOrNull() {
		try {
			return getStub();
		} catch (IllegalArgumentException e) {
			return null;
		}
	}

	/**
	 * Returns false both when the service is unreachable and when the remote call fails, so a
	 * false here does not tell a rejected credential from a transport error.
	 */
	public boolean UserKeyAuthentification(String id, String password) {
		// This probe and the call below each pass through getStub, so the binder is checked, and
		// may be looked up again, twice per call.
		if (getStubOrNull() == null) {
			Log.e(TAG, "stub is null");
			return false;
		}

		try {
			return getStub().UserKeyAuthentification(id, password);
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return false;
	}

	/**
	 * Returns "" when the service is missing, when the remote call throws, or when the lookup
	 * fails between the probe and the call.
	 */
	public String GetUserName() {
		if (getStubOrNull() == null) {
			Log.e(TAG, "stub is null");
			return "";
		}

		try {
			return getStub().GetUserName();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return "";
	}

	public String GetUserNumber() {
		if (getStubOrNull() == null) {
			Log.e(TAG, "stub is null");
			return "";
		}

		try {
			return getStub().GetUserNumber();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Catches only RemoteException, so an IllegalArgumentException from the second getStub call
	 * propagates to the caller.
	 */
	public String GetUnitName() {
		if (getStubOrNull() == null) {
			Log.e(TAG, "stub is null");
			return "";
		}

		try {
			return getStub().GetUnitName();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return "";
	}

	public String GetUnitNumber() {
		if (getStubOrNull() == null) {
			Log.e(TAG, "stub is null");
			return "";
		}

		try {
			return getStub().GetUnitNumber();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return "";
	}

	public String GetSerialNo() {
		if (getStubOrNull() == null) {
			Log.e(TAG, "stub is null");
			return "";
		}

		try {
			return getStub().GetSerialNo();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Calls getStub directly rather than getStubOrNull, so when no service is registered the
	 * IllegalArgumentException is thrown from this guard, outside the try block, and reaches the
	 * caller instead of yielding "".
	 */
	public String GetDevID() {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
			return "";
		}

		try {
			return getStub().GetDevID();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return "";
	}

	public String GetDevName() {
		if (getStubOrNull() == null) {
			Log.e(TAG, "stub is null");
			return "";
		}

		try {
			return getStub().GetDevName();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return "";
	}

	public String GetDevCode() {
		if (getStubOrNull() == null) {
			Log.e(TAG, "stub is null");
			return "";
		}

		try {
			return getStub().GetDevCode();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * Returns silently when getStub yields null, and a RemoteException is only logged, so the
	 * caller gets no signal that the switch did not happen.
	 */
	public void switchToMassStorage(boolean isStorage) throws IllegalStateException, IllegalArgumentException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
			return;
		}

		try {
			getStub().switchToMassStorage(isStorage);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The result starts as false and keeps that value when the remote call throws RemoteException;
	 * a missing service surfaces as IllegalArgumentException from getStub. The null check only
	 * logs and does not return.
	 */
	public boolean getMassStorage() throws IllegalStateException, IllegalArgumentException {
		boolean result = false;
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
		}

		try {
			result = getStub().getMassStorage();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return result;
	}

	public boolean CheckBWCEnable() throws IllegalStateException, IllegalArgumentException {
		boolean result = false;
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
		}

		try {
			result = getStub().CheckBWCEnable();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Forwards fields unchanged; "" comes back only when the remote call throws RemoteException,
	 * otherwise the service's value is returned as it is.
	 */
	public String GetPocValue(String fields) throws IllegalStateException, IllegalArgumentException {
		String result = "";
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
		}

		try {
			result = getStub().GetPocValue(fields);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Unlike most setters, a failed remote call is rethrown below, so the caller learns the value
	 * was not stored.
	 */
	public void SetPocValue(String fields, String value)
			throws IllegalStateException, IllegalArgumentException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
			return;
		}

		try {
			getStub().SetPocValue(fields, value);
		} catch (RemoteException e) {
			e.printStackTrace();
			// Wrapping makes the failure unchecked while keeping the RemoteException as its cause.
			throw new IllegalStateException("SetPocValue failed", e);
		}
	}

	public void DisableBWCMode() throws IllegalStateException, IllegalArgumentException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
		}

		try {
			getStub().DisableBWCMode();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public boolean getDevPwrPasswdStatus() throws IllegalStateException, IllegalArgumentException {
		boolean result = false;
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
		}

		try {
			result = getStub().getDevPwrPasswdStatus();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Same contract as SetPocValue: a RemoteException is logged and rethrown as
	 * IllegalStateException.
	 */
	public void setDevPwrPasswdStatus(boolean enable) throws IllegalStateException, IllegalArgumentException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
			return;
		}

		try {
			getStub().setDevPwrPasswdStatus(enable);
		} catch (RemoteException e) {
			e.printStackTrace();
			throw new IllegalStateException("setDevPwrPasswdStatus failed", e);
		}
	}

	public boolean getDevPwrAutoRec() throws IllegalStateException, IllegalArgumentException {
		boolean result = false;
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
		}

		try {
			result = getStub().getDevPwrAutoRec();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * A RemoteException is only logged, so unlike setDevPwrPasswdStatus a failed write is not
	 * reported to the caller.
	 */
	public void setDevPwrAutoRec(boolean enable) throws IllegalStateException, IllegalArgumentException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
			return;
		}

		try {
			getStub().setDevPwrAutoRec(enable);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public String getCharMark() {
		if (getStubOrNull() == null) {
			Log.e(TAG, "stub is null");
			return "";
		}

		try {
			return getStub().getCharMark();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return "";
	}

	public String GetConfigVersion() {
		if (getStubOrNull() == null) {
			Log.e(TAG, "stub is null");
			return "";
		}

		try {
			return getStub().GetConfigVersion();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return "";
	}

	public String GetWiFiWorkMode() {
		if (getStubOrNull() == null) {
			Log.e(TAG, "stub is null");
			return "";
		}

		try {
			return getStub().GetWiFiWorkMode();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * mode is passed through unchanged; on RemoteException the method returns "".
	 */
	public String GetWiFiSSID(String mode) throws IllegalStateException, IllegalArgumentException {
		String result = "";
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
		}

		try {
			result = getStub().GetWiFiSSID(mode);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return result;
	}

	public String GetWiFiPassword(String id) throws IllegalStateException, IllegalArgumentException {
		String result = "";
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
		}

		try {
			result = getStub().GetWiFiPassword(id);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return result;
	}

	public String GetSleepSpecial() {
		if (getStubOrNull() == null) {
			Log.e(TAG, "stub is null");
			return "";
		}

		try {
			return getStub().GetSleepSpecial();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return "";
	}

	public String GetMotionlessAlarm() {
		if (getStubOrNull() == null) {
			Log.e(TAG, "stub is null");
			return "";
		}

		try {
			return getStub().GetMotionlessAlarm();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return "";
	}

	/**
	 * As in the other boolean getters, false means either a false answer from the service or a
	 * RemoteException; the two cannot be told apart here.
	 */
	public boolean GetSSLEnable() throws IllegalStateException, IllegalArgumentException {
		boolean result = false;
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
		}

		try {
			result = getStub().GetSSLEnable();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return result;
	}

	public boolean GetAutoCollectByWifi() throws IllegalStateException, IllegalArgumentException {
		boolean result = false;
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
		}

		try {
			result = getStub().GetAutoCollectByWifi();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return result;
	}

	public boolean GetRecordWithWifi() throws IllegalStateException, IllegalArgumentException {
		boolean result = false;
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
		}

		try {
			result = getStub().GetRecordWithWifi();
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * The parameter filed is forwarded unchanged as the key; on RemoteException the result stays
	 * "".
	 */
	public String GetMdmValue(String filed) throws IllegalStateException, IllegalArgumentException {
		String result = "";
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
		}

		try {
			result = getStub().GetMdmValue(filed);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * Rethrows RemoteException as IllegalStateException, matching SetPocValue, while the read side
	 * GetMdmValue returns "" on the same failure.
	 */
	public void SetMdmValue(String filed, String value) throws IllegalStateException, IllegalArgumentException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
			return;
		}

		try {
			getStub().SetMdmValue(filed, value);
		} catch (RemoteException e) {
			e.printStackTrace();
			throw new IllegalStateException("SetMdmValue failed", e);
		}
	}

	/**
	 * The key is named field here and type in SetDemValue; both are forwarded unchanged.
	 */
	public String GetDemValue(String field) throws IllegalStateException, IllegalArgumentException {
		String result = "";
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
		}

		try {
			result = getStub().GetDemValue(field);
		} catch (RemoteException e) {
			e.printStackTrace();
		}

		return result;
	}

	/**
	 * A RemoteException here is only logged, unlike SetMdmValue, so the caller gets no failure
	 * signal.
	 */
	public void SetDemValue(String type, String value) throws IllegalStateException, IllegalArgumentException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
			return;
		}

		try {
			getStub().SetDemValue(type, value);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Same silent-failure contract as SetDemValue: the special string is forwarded and any
	 * RemoteException is only printed.
	 */
	public void SetSleepSpecial(String special) throws IllegalStateException, IllegalArgumentException {
		if (getStub() == null) {
			Log.e(TAG, "stub is null");
			return;
		}

		try {
			getStub().SetSleepSpecial(special);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Uses getStubOrNull for the probe like the other String getters, so a missing service yields
	 * "" instead of an exception.
	 */
	public String GetPolicePosition() {
		if (getStubOrNull() == null) {
			Log.e(TAG, "stub is null");
			return "";
		}

		try {
			return getStub().GetPolicePosition();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return "";
	}

	public String GetPoliceRank() {
		if (getStubOrNull() == null) {
			Log.e(TAG, "stub is null");
			return "";
		}

		try {
			return getStub().GetPoliceRank();
		} catch (RemoteException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}

		return "";
	}
}
