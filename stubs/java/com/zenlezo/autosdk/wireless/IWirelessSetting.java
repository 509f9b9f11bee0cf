// Stand-in for the vendor service interface com.zenlezo.autosdk.wireless.IWirelessSetting (AIDL): the wireless settings service WirelessSettingManager binds to.
package com.zenlezo.autosdk.wireless;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IWirelessSetting extends IInterface {

    abstract class Stub extends Binder implements IWirelessSetting {
        private static final String DESCRIPTOR = "com.zenlezo.autosdk.wireless.IWirelessSetting";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service object of this process, or null: no vendor service runs beside this app here. */
        public static IWirelessSetting asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IWirelessSetting) {
                return (IWirelessSetting) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void setEvent(int type, String str) throws RemoteException;

    void setWifiEnable(int mode, int status) throws RemoteException;

    int getWifiState() throws RemoteException;

    void setWifiMac(int mode, String mac) throws RemoteException;

    String getWifiMac() throws RemoteException;

    void setWifiMode(int mode, int status) throws RemoteException;

    int getWifiMode() throws RemoteException;

    void setWifiAPName(int mode, String str) throws RemoteException;

    String getWifiAPName() throws RemoteException;

    void setWifiAPPasswd(int mode, String str) throws RemoteException;

    String getWifiAPPasswd() throws RemoteException;

    void setBluetoothEnable(int mode, int status) throws RemoteException;

    int getBluetoothState() throws RemoteException;

    void setBluetoothMac(int mode, String mac) throws RemoteException;

    String getBluetoothMac() throws RemoteException;

    void setBluetoothName(int mode, String str) throws RemoteException;

    String getBluetoothName() throws RemoteException;

    void setNetworkEnable(int mode, int status) throws RemoteException;

    int getNetworkState() throws RemoteException;
}
