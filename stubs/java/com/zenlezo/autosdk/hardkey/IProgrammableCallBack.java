// Stand-in for the vendor service interface com.zenlezo.autosdk.hardkey.IProgrammableCallBack (AIDL): the programmable-key callback HardKeyManager registers.
package com.zenlezo.autosdk.hardkey;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IProgrammableCallBack extends IInterface {

    abstract class Stub extends Binder implements IProgrammableCallBack {
        private static final String DESCRIPTOR = "com.zenlezo.autosdk.hardkey.IProgrammableCallBack";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void onProgrammableCallBack(int key_action) throws RemoteException;
}
