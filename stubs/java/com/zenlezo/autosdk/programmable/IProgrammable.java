// Stand-in for the vendor service interface com.zenlezo.autosdk.programmable.IProgrammable (AIDL): the programmable-key service ProgramManager binds to.
package com.zenlezo.autosdk.programmable;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IProgrammable extends IInterface {

    abstract class Stub extends Binder implements IProgrammable {
        private static final String DESCRIPTOR = "com.zenlezo.autosdk.programmable.IProgrammable";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service object of this process, or null: no vendor service runs beside this app here. */
        public static IProgrammable asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IProgrammable) {
                return (IProgrammable) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    void setVideoProgram(int program) throws RemoteException;

    int getVideoProgram() throws RemoteException;

    void setPttProgram(int program) throws RemoteException;

    int getPttProgram() throws RemoteException;

    void setSosProgram(int program) throws RemoteException;

    int getSosProgram() throws RemoteException;

    void setAProgram(int program) throws RemoteException;

    int getAProgram() throws RemoteException;

    void setBProgram(int program) throws RemoteException;

    int getBProgram() throws RemoteException;

    void setLongVideoProgram(int program) throws RemoteException;

    int getLongVideoProgram() throws RemoteException;

    void setLongPttProgram(int program) throws RemoteException;

    int getLongPttProgram() throws RemoteException;

    void setLongSosProgram(int program) throws RemoteException;

    int getLongSosProgram() throws RemoteException;

    void setLongAProgram(int program) throws RemoteException;

    int getLongAProgram() throws RemoteException;

    void setLongBProgram(int program) throws RemoteException;

    int getLongBProgram() throws RemoteException;
}
