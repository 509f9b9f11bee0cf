// Stand-in for the vendor service interface com.zenlezo.autosdk.user.IHyteraUserManager (AIDL): the user settings service UserSettingManager binds to.
package com.zenlezo.autosdk.user;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IHyteraUserManager extends IInterface {

    abstract class Stub extends Binder implements IHyteraUserManager {
        private static final String DESCRIPTOR = "com.zenlezo.autosdk.user.IHyteraUserManager";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service object of this process, or null where the service does not run. */
        public static IHyteraUserManager asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IHyteraUserManager) {
                return (IHyteraUserManager) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    boolean UserKeyAuthentification(String id, String password) throws RemoteException;

    String GetUserName() throws RemoteException;

    String GetUserNumber() throws RemoteException;

    String GetUnitName() throws RemoteException;

    String GetUnitNumber() throws RemoteException;

    String GetSerialNo() throws RemoteException;

    String GetDevID() throws RemoteException;

    String GetDevName() throws RemoteException;

    String GetDevCode() throws RemoteException;

    void switchToMassStorage(boolean isStorage) throws RemoteException;

    boolean getMassStorage() throws RemoteException;

    boolean CheckBWCEnable() throws RemoteException;

    String GetPocValue(String fields) throws RemoteException;

    void SetPocValue(String fields, String value) throws RemoteException;

    void DisableBWCMode() throws RemoteException;

    boolean getDevPwrPasswdStatus() throws RemoteException;

    void setDevPwrPasswdStatus(boolean enable) throws RemoteException;

    boolean getDevPwrAutoRec() throws RemoteException;

    void setDevPwrAutoRec(boolean enable) throws RemoteException;

    String getCharMark() throws RemoteException;

    String GetConfigVersion() throws RemoteException;

    String GetWiFiWorkMode() throws RemoteException;

    String GetWiFiSSID(String mode) throws RemoteException;

    String GetWiFiPassword(String id) throws RemoteException;

    String GetSleepSpecial() throws RemoteException;

    String GetMotionlessAlarm() throws RemoteException;

    boolean GetSSLEnable() throws RemoteException;

    boolean GetAutoCollectByWifi() throws RemoteException;

    boolean GetRecordWithWifi() throws RemoteException;

    String GetMdmValue(String field) throws RemoteException;

    void SetMdmValue(String field, String value) throws RemoteException;

    String GetDemValue(String field) throws RemoteException;

    void SetDemValue(String type, String value) throws RemoteException;

    void SetSleepSpecial(String special) throws RemoteException;

    String GetPolicePosition() throws RemoteException;

    String GetPoliceRank() throws RemoteException;
}
