/*
 * Defines a binder interface for device settings and handles its marshalling on both sides of the
 * process boundary. Stub.asInterface returns the local object when the binder lives in the same
 * process, and otherwise a Proxy. The Proxy writes the interface token and the string arguments
 * into a Parcel and transacts with a numeric code. On the service side, Stub.onTransact checks the
 * token, reads the arguments in the same order and calls the implementation. The three setters
 * travel one-way, while getDeviceId waits for a reply that carries an exception header followed by
 * the string result.
 */
package com.zenlezo.autosdk.device;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IDevice  extends IInterface {

    public abstract class Stub extends Binder implements IDevice {
        /**
         * Each Proxy call writes this as the interface token, and enforceInterface in onTransact
         * checks it, so both sides must use the same string.
         */
        private static final java.lang.String DESCRIPTOR = "com.zenlezo.autosdk.device.IDevice";

        /**
         * These codes must match between Proxy and onTransact; changing only one side sends calls
         * to the wrong method or to Binder's default handling.
         */
        static final int TRANSACTION_setUserName = 1;
        static final int TRANSACTION_setUserPasswd = 2;
        static final int TRANSACTION_setDeviceMode = 3;

        static final int TRANSACTION_getDeviceId = 4;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface in asInterface finds
            // it for callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IDevice asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A non-null result means the binder is a local Stub, so calls reach the
            // implementation directly without any Parcel marshalling.
            IInterface iin = (IInterface) obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IDevice))) {
                return ((IDevice) iin);
            }
            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IDevice {
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            public java.lang.String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void setUserName(String bleName, String bleUuid) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(bleName);
                    _data.writeString(bleUuid);
                    // FLAG_ONEWAY with a null reply makes the call return without waiting for the
                    // service, and an exception thrown by the service implementation does not
                    // reach this caller.
                    mRemote.transact(TRANSACTION_setUserName, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setUserPasswd(String bleName, String blePasswd) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(bleName);
                    _data.writeString(blePasswd);
                    mRemote.transact(TRANSACTION_setUserPasswd, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }

            @Override
            public void setDeviceMode(String bareMac, String nearMac) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(bareMac);
                    _data.writeString(nearMac);
                    mRemote.transact(TRANSACTION_setDeviceMode, _data, null, FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
            
            @Override
            public String getDeviceId()  throws RemoteException {
            	Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                String _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // Flags of 0 make this a blocking call, and onTransact fills the reply Parcel
                    // before transact returns.
                    mRemote.transact(TRANSACTION_getDeviceId, _data, _reply, 0);
                    // Rethrows an exception that the service wrote into the reply. It must come
                    // before readString because onTransact writes the no-exception header ahead of
                    // the result.
                    _reply.readException();
                    _result = _reply.readString();
                } finally {
                    // Both parcels are recycled in finally, so pooled Parcels are released even
                    // when transact or a read throws.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
            	case INTERFACE_TRANSACTION: {
                    // Answers the descriptor query sent with INTERFACE_TRANSACTION.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_setUserName: {
                    data.enforceInterface(DESCRIPTOR);
                    String bleName = data.readString();
                    String bleUuid = data.readString();
                    // Nothing is written to reply, which matches the Proxy sending no reply Parcel
                    // for this code.
                    this.setUserName(bleName, bleUuid);
                    return true;
                }
                case TRANSACTION_setUserPasswd: {
                    data.enforceInterface(DESCRIPTOR);
                    String bleName = data.readString();
                    String blePasswd = data.readString();
                    this.setUserPasswd(bleName, blePasswd);
                    return true;
                }
                case TRANSACTION_setDeviceMode: {
                    data.enforceInterface(DESCRIPTOR);
                    String bareMac = data.readString();
                    String nearMac = data.readString();
                    this.setDeviceMode(bareMac, nearMac);
                    return true;
                }
                case TRANSACTION_getDeviceId: {
                	data.enforceInterface(DESCRIPTOR);
                	String result = this.getDeviceId();
                	reply.writeNoException();
                	reply.writeString(result);
                	return true;
                }
            }
            // Any code not listed here goes to Binder's default handling.
            return super.onTransact(code, data, reply, flags);
        }
    }

	void setUserName(String ssid, String encrypt) throws RemoteException;

	void setUserPasswd(String passwd, String pid) throws RemoteException;

	void setDeviceMode(String serial, String vin) throws RemoteException;

	String getDeviceId() throws RemoteException;
}
