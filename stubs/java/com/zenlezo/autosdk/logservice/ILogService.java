// Stand-in for the vendor service interface com.zenlezo.autosdk.logservice.ILogService (AIDL): the device log service LogServiceManger binds to.
package com.zenlezo.autosdk.logservice;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface ILogService extends IInterface {

    abstract class Stub extends Binder implements ILogService {
        private static final String DESCRIPTOR = "com.zenlezo.autosdk.logservice.ILogService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service object of this process, or null: no vendor service runs beside this app here. */
        public static ILogService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof ILogService) {
                return (ILogService) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void writeCameraSensor(String key, String value, String valueName) throws RemoteException;

    void writeTFCard(String key, String value, String valueName) throws RemoteException;

    void writeG_Sensor(String key, String value, String valueName) throws RemoteException;

    void writeWIFI(String key, String value, String valueName) throws RemoteException;

    void writeBT(String key, String value, String valueName) throws RemoteException;

    void writeBattery(String key, String value, String valueName) throws RemoteException;

    void writePowerOn(String key, String value) throws RemoteException;

    void writeCapture(String key, String value, String valueName) throws RemoteException;

    void writeSoundRecordStart(String key, String value, String valueName) throws RemoteException;

    void writeImportantAudioFile(String key, String value, String valueName) throws RemoteException;

    void writeSoundRecordStop(String key, String value, String valueName) throws RemoteException;

    void writeRecordStart(String key, String value, String valueName) throws RemoteException;

    void writeImportantVideoFile(String key, String value, String valueName) throws RemoteException;

    void writeRecordStop(String key, String value, String valueName) throws RemoteException;

    void writeTFCardFree(String key, String value, String valueName) throws RemoteException;

    void writeTFCardRunout(String key, String value) throws RemoteException;

    void writeBatteryPowerLow(String key, String value, String valueName) throws RemoteException;

    void writePowerOff(String key, String value) throws RemoteException;
}
