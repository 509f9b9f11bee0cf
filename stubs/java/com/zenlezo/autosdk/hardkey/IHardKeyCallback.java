// Stand-in for the vendor service interface com.zenlezo.autosdk.hardkey.IHardKeyCallback (AIDL): the key callback HardKeyManager registers.
package com.zenlezo.autosdk.hardkey;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IHardKeyCallback extends IInterface {

    abstract class Stub extends Binder implements IHardKeyCallback {
        private static final String DESCRIPTOR = "com.zenlezo.autosdk.hardkey.IHardKeyCallback";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void onPTTInputKeyEvent(boolean key_action, boolean isLongPressed) throws RemoteException;

    void onAlarmInputKeyEvent(boolean key_action, boolean isLongPressed) throws RemoteException;

    void onRecordVideoInputKeyEvent(boolean key_action, boolean isLongPressed) throws RemoteException;

    void onRecordAudioInputKeyEvent(boolean key_action, boolean isLongPressed) throws RemoteException;

    void onShutterInputKeyEvent(boolean key_action, boolean isLongPressed) throws RemoteException;
}
