// Stand-in for the vendor service interface com.zenlezo.autosdk.hardkey.IHardKey (AIDL): the hard-key service HardKeyManager binds to.
package com.zenlezo.autosdk.hardkey;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IHardKey extends IInterface {

    abstract class Stub extends Binder implements IHardKey {
        private static final String DESCRIPTOR = "com.zenlezo.autosdk.hardkey.IHardKey";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service object of this process, or null: no vendor service runs beside this app here. */
        public static IHardKey asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IHardKey) {
                return (IHardKey) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void registerHardKeyCallback(IHardKeyCallback callback) throws RemoteException;

    void unregisterHardKeyCallback(IHardKeyCallback callback) throws RemoteException;

    void registerProgrammableCallBack(IProgrammableCallBack callback) throws RemoteException;

    void unregisterProgrammableCallBack(IProgrammableCallBack callback) throws RemoteException;

    void RecordVideoKeyEvent(int keyCode, boolean key_action) throws RemoteException;

    void RecordAudioKeyEvent(int keyCode, boolean key_action) throws RemoteException;

    void PhotoKeyEvent(int keyCode, boolean key_action) throws RemoteException;

    void PTTKeyEvent(int keyCode, boolean key_action) throws RemoteException;

    void AlarmKeyEvent(int keyCode, boolean key_action) throws RemoteException;
}
