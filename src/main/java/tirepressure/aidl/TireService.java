/*
 * Declares the tire service's single remote call, registering a listener, with its client-side
 * plumbing. asInterface returns the in-process implementation when the binder carries one;
 * otherwise it wraps the binder in a proxy that marshals registerListener as the first call
 * transaction, carrying the interface token and the listener's binder.
 */
package tirepressure.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * 胎压service
 **/
public interface TireService extends IInterface {

    void registerListener(TirePressureListener listener) throws RemoteException;

    abstract class TireServiceStub extends Binder implements TireService {
        public static final int TRANSACT_FAILED = 0;

        /**
         * A null binder yields null.
         */
        public static TireService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface("cn.mellator.tirepressure_sdk.TireService");
            if (local instanceof TireService) {
                return (TireService) local;
            }
            return new TireServiceProxy(obj);
        }

        public static class TireServiceProxy implements TireService{

            public IBinder remote;

            public TireServiceProxy(IBinder remote){
                this.remote = remote;
            }

            @Override
            public void registerListener(TirePressureListener listener) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.mellator.tirepressure_sdk.TireService");
                    // The listener is cast to the stub class, so only TirePressureListenerStub
                    // implementations can be passed; a null listener writes a null binder.
                    data.writeStrongBinder(listener != null ? (TirePressureListener.TirePressureListenerStub)listener : null);
                    if(!remote.transact(IBinder.FIRST_CALL_TRANSACTION,data,reply,0)){
                        int ignored = TireServiceStub.TRANSACT_FAILED;
                    }
                    // Rethrows any exception the remote side recorded in the reply, so it must
                    // follow transact.
                    reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                // Returns the wrapped remote binder, not the proxy itself.
                return remote;
            }
        }
    }



}
