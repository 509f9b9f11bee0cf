// Stand-in for the vendor ROM's android.os.IWtWdPowerService (AIDL of the "wtwd_power" service) that WtWdPowerManager binds to.
package android.os;

public interface IWtWdPowerService extends IInterface {

    abstract class Stub extends Binder implements IWtWdPowerService {
        private static final String DESCRIPTOR = "android.os.IWtWdPowerService";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        /** The service object of this process, or null where the service does not run. */
        public static IWtWdPowerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof IWtWdPowerService) {
                return (IWtWdPowerService) iin;
            }
            return null;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

    int getWtWdPowerState(int node) throws RemoteException;

    int setPower(int mode) throws RemoteException;
}
