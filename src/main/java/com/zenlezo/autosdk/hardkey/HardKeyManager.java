/*
 * Bridges a hardware-key binder service to in-process listeners through a singleton. Listeners are
 * kept in two lists. The first listener of each kind creates one shared callback stub and
 * registers it with the service, later listeners only join the list, and removing the last one
 * unregisters the stub. The service calls the stub, which passes each event on to every listener.
 * When the binder is dead, getStub fetches a new one and re-registers the callbacks through
 * recoverLink, and the *KeyEvent methods forward a key code and action to the service.
 */
package com.zenlezo.autosdk.hardkey;

import android.content.Context;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import java.util.ArrayList;

public class HardKeyManager {
    public static final String TAG = "HardKeyManager";
    private Context mContext;

    /**
     * A single callback is shared by all HardKeyListeners; it is set by the first successful
     * registration and cleared by the unregister that empties the list.
     */
    private HardKeyCallbackStub mHardKeyCallback;
    private ProgrammableCallBackStub mProgrammableCallback;

    private static HardKeyManager mInstance;
    /**
     * May be null when the service is not yet published, in which case getStub looks it up again.
     */
    private IHardKey mHardKey = IHardKey.Stub.asInterface(ServiceManager.getService("com.zenlezo.auto.IBINDER_HARDKEY"));

    /**
     * Guarded by synchronizing on the list itself; the callbacks iterate copies taken by
     * hardKeyObserversSnapshot.
     */
    private ArrayList<HardKeyListener> mHardKeyObservers = new ArrayList<HardKeyListener>();
    /**
     * Not synchronized, and ProgrammableCallBackStub reads it directly when events arrive.
     */
    private ArrayList<ProgrammableListener> mProgrammableObservers = new ArrayList<ProgrammableListener>();

    private HardKeyManager() {
    }

    public static HardKeyManager getInstance() {
        if (mInstance == null) {
            mInstance = new HardKeyManager();
        }
        return mInstance;
    }

    /**
     * Keeps the cached proxy while its binder is alive and pings, and otherwise fetches a new one
     * and re-registers the callbacks so listeners keep getting events through the new binder. It
     * throws IllegalArgumentException when the name resolves to nothing.
     */
    private IHardKey getStub() {
        if (mHardKey == null) {
            mHardKey = getNewStub();
        }
        if (mHardKey == null) {
            throw new IllegalArgumentException("mHardKey  service doesn't start");
        } else if (mHardKey.asBinder().isBinderAlive() && mHardKey.asBinder().pingBinder()) {
            Log.d(TAG,"mHardKey .asBinder().isBinderAlive() true");
        } else {
            Log.d(TAG,"mHardKey .asBinder().isBinderAlive() false");
            // getNewStub also overwrites mHardKey, so recoverLink and the return below both use
            // the new proxy; if the lookup gives null, null is returned.
            if (getNewStub() != null) {
                recoverLink();
            }
            return mHardKey;
        }

        return mHardKey;
    }

	 private IHardKey getNewStub() {
        Log.i(TAG, "getNewStub() 123 invoked");

        mHardKey = IHardKey.Stub.asInterface(ServiceManager.getService("com.zenlezo.auto.IBINDER_HARDKEY"));
        return mHardKey;
	}

    /**
     * Registers the shared callbacks again with the current service binder, but only when listeners
     * exist. getStub() calls it after fetching a new service binder.
     */
    private void recoverLink() {
        if (mHardKey == null) {
            Log.e(TAG, "recoverLink stub is null");
            return;
        }

        if (mHardKeyObservers.size() > 0) {
            try {
				mHardKey.registerHardKeyCallback(mHardKeyCallback);
			} catch (RemoteException e) {
				e.printStackTrace();
			}
        }
        if (mProgrammableCallback != null) {
            try {
                mHardKey.registerProgrammableCallBack(mProgrammableCallback);
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Copies under the lock, so dispatch loops run without holding it and a listener registering
     * or unregistering mid-loop does not change the list being iterated.
     */
    private ArrayList<HardKeyListener> hardKeyObserversSnapshot() {
        synchronized (mHardKeyObservers) {
            return new ArrayList<HardKeyListener>(mHardKeyObservers);
        }
    }

    public void registerHardKeyListener(HardKeyListener hl) throws RemoteException {
    	if (getStub() == null) {
            Log.e(TAG, "stub is null");
            return;
        }
        synchronized (mHardKeyObservers) {
            if (!mHardKeyObservers.contains(hl)) {
                mHardKeyObservers.add(hl);
                // Only the first listener creates and registers the shared callback. For example,
                // registering A gives [A] and one remote call, registering B then gives [A, B]
                // with no remote call, and registering A again is skipped by contains.
                if (mHardKeyCallback == null) {
                    mHardKeyCallback = new HardKeyCallbackStub();
                    // If this call throws, the listener and mHardKeyCallback are dropped, so the
                    // next registration retries.
                    try {
                        getStub().registerHardKeyCallback(mHardKeyCallback);
                    } catch (RemoteException e) {
                        mHardKeyCallback = null;
                        mHardKeyObservers.remove(hl);
                        throw e;
                    }
                }
            }
        }
        Log.i(TAG, "registerHardKeyListener hl : " + ((hl == null) ? null : hl.getClass().getName()));
    }

    public void unRegisterHardKeyListener(HardKeyListener hl) throws RemoteException {
        if (getStub() == null) {
            Log.e(TAG, "stub is null");
            return;
        }
        synchronized (mHardKeyObservers) {
            if (mHardKeyObservers.contains(hl)) {
                mHardKeyObservers.remove(hl);
            }
            if (mHardKeyCallback != null) {
                // The remote unregister happens only when the list empties. For example, from [A,
                // B], removing A leaves [B] with no remote call, while removing B leaves [] and
                // unregisters and drops the callback. If that remote call throws, the listener
                // stays removed and mHardKeyCallback stays set.
                if (mHardKeyObservers.size() == 0) {
                    getStub().unregisterHardKeyCallback(mHardKeyCallback);
                    mHardKeyCallback = null;
                }
            }
        }
        Log.i(TAG, "unRegisterHmiListener hl : " + ((hl == null) ? null : hl.getClass().getName()));
    }

    public void registerProgrammableCallBack(ProgrammableListener hl) throws RemoteException {
        if (getStub() == null) {
            Log.e(TAG, "stub is null");
            return;
        }
        // Uses the same first-listener scheme as registerHardKeyListener, but without locking on
        // mProgrammableObservers.
        if (!mProgrammableObservers.contains(hl)) {
            mProgrammableObservers.add(hl);
            if (mProgrammableCallback == null) {
                mProgrammableCallback = new ProgrammableCallBackStub();
                try {
                    getStub().registerProgrammableCallBack(mProgrammableCallback);
                } catch (RemoteException e) {
                    mProgrammableCallback = null;
                    mProgrammableObservers.remove(hl);
                    throw e;
                }
            }
        }
        Log.i(TAG, "registerProgrammableCallBack hl : " + ((hl == null) ? null : hl.getClass().getName()));
    }

    public void unregisterProgrammableCallBack(ProgrammableListener hl) throws RemoteException {
        if (getStub() == null) {
            Log.e(TAG, "stub is null");
            return;
        }
        if (mProgrammableObservers.contains(hl)) {
            mProgrammableObservers.remove(hl);
        }
        if (mProgrammableCallback != null) {
            // The remote unregister happens only once the last programmable listener is gone.
            if (mProgrammableObservers.size() == 0) {
                getStub().unregisterProgrammableCallBack(mProgrammableCallback);
                mProgrammableCallback = null;
            }
        }
        Log.i(TAG, "unregisterProgrammableCallBack hl : " + ((hl == null) ? null : hl.getClass().getName()));
    }

    /**
     * A RemoteException is printed and swallowed, while getStub's IllegalArgumentException, thrown
     * when no service is found, still reaches the caller.
     */
    public void RecordVideoKeyEvent(int keyCode, boolean key_action)
            throws IllegalStateException, IllegalArgumentException {
    	if (getStub() == null) {
            Log.e(TAG, "stub is null");
            return;
        }
        try {
			getStub().RecordVideoKeyEvent(keyCode, key_action);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }

    public void RecordAudioKeyEvent(int keyCode, boolean key_action)
            throws IllegalStateException, IllegalArgumentException {
    	if (getStub() == null) {
            Log.e(TAG, "stub is null");
            return;
        }
        try {
			getStub().RecordAudioKeyEvent(keyCode, key_action);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }

    public void PhotoKeyEvent(int keyCode, boolean key_action)
            throws IllegalStateException, IllegalArgumentException {
    	if (getStub() == null) {
            Log.e(TAG, "stub is null");
            return;
        }
        Log.e(TAG, "keyCode = " + keyCode + "  key_action = " + key_action);
        try {
			getStub().PhotoKeyEvent(keyCode, key_action);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }

    public void PTTKeyEvent(int keyCode, boolean key_action)
            throws IllegalStateException, IllegalArgumentException {
    	if (getStub() == null) {
            Log.e(TAG, "stub is null");
            return;
        }
        try {
			getStub().PTTKeyEvent(keyCode, key_action);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }

    /**
     * Same forwarding and error handling as RecordVideoKeyEvent, with no feedback to the caller
     * when the remote call fails.
     */
    public void AlarmKeyEvent(int keyCode, boolean key_action)
            throws IllegalStateException, IllegalArgumentException {
    	if (getStub() == null) {
            Log.e(TAG, "stub is null");
            return;
        }
        try {
			getStub().AlarmKeyEvent(keyCode, key_action);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
    }

    /**
     * An inner class, so it can reach the manager's observer lists; one instance is shared by all
     * HardKeyListeners and is the object the service calls back.
     */
    class HardKeyCallbackStub extends IHardKeyCallback.Stub {

        public HardKeyCallbackStub() {
        }

        @Override
		public void onPTTInputKeyEvent(boolean key_action, boolean isLongPressed) throws RemoteException {
        	Log.e(TAG, "onPTTInputKeyEvent -- longPress = "+key_action+"  down = "+isLongPressed);
			// The arguments pass through unchanged, in the same order, to each listener's (down,
			// longPress) parameters, and a listener that throws stops delivery to the listeners
			// after it.
			for (HardKeyListener hl : hardKeyObserversSnapshot()) {
                hl.onPTTInputKeyEvent(key_action, isLongPressed);
            }
		}

		@Override
		public void onAlarmInputKeyEvent(boolean key_action, boolean isLongPressed)
				throws RemoteException {
			for (HardKeyListener hl : hardKeyObserversSnapshot()) {
                hl.onAlarmInputKeyEvent(key_action, isLongPressed);
            }
		}

		@Override
		public void onRecordVideoInputKeyEvent(boolean key_action, boolean isLongPressed)
				throws RemoteException {
			for (HardKeyListener hl : hardKeyObserversSnapshot()) {
                hl.onRecordVideoInputKeyEvent(key_action, isLongPressed);
            }
		}

		@Override
		public void onRecordAudioInputKeyEvent(boolean key_action, boolean isLongPressed)
				throws RemoteException {
			for (HardKeyListener hl : hardKeyObserversSnapshot()) {
                hl.onRecordAudioInputKeyEvent(key_action, isLongPressed);
            }
		}

		@Override
		public void onShutterInputKeyEvent(boolean key_action, boolean isLongPressed)
				throws RemoteException {
			for (HardKeyListener hl : hardKeyObserversSnapshot()) {
                hl.onShutterInputKeyEvent(key_action, isLongPressed);
            }
		}

    }

    public interface HardKeyListener {
        void onPTTInputKeyEvent(boolean down, boolean longPress);

        void onAlarmInputKeyEvent(boolean down, boolean longPress);

        void onRecordVideoInputKeyEvent(boolean down, boolean longPress);

        void onRecordAudioInputKeyEvent(boolean down, boolean longPress);

        void onShutterInputKeyEvent(boolean down, boolean longPress);
    }

    /**
     * Shared by all ProgrammableListeners and registered with the service by the first
     * registerProgrammableCallBack.
     */
    class ProgrammableCallBackStub extends IProgrammableCallBack.Stub {
        public ProgrammableCallBackStub() {
        }

        @Override
        public void onProgrammableCallBack(int key_action) throws RemoteException {
            Log.e(TAG, "onProgrammableCallBack -- value = " + key_action);
            // Iterates the live list rather than a copy, in registration order.
            for (ProgrammableListener hl : mProgrammableObservers) {
                hl.onProgrammableCallBack(key_action);
            }
        }
    }

    /**
     * Receives the int from onProgrammableCallBack unchanged.
     */
    public interface ProgrammableListener {

        void onProgrammableCallBack(int value);
    }

}
