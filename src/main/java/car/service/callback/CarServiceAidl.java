/*
 * Client side of a binder interface that registers and removes a CarServiceCallBack.
 * Stub.asInterface returns the local object when this process has one under the descriptor,
 * otherwise a Proxy. The Proxy sends register as the first call code and unregister as the next
 * one. Each call carries the interface token and the callback's binder, and waits for the reply.
 */
package car.service.callback;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calling side of the car info service (com.tw.carinfoservice): registers the callback that gets
 * the car's state changes.
 */
public interface CarServiceAidl extends IInterface {
    void registerCallback(CarServiceCallBack callback) throws RemoteException;

    void unregisterCallback(CarServiceCallBack callback) throws RemoteException;

    abstract class Stub {
        /**
         * A null binder gives null rather than a Proxy.
         */
        public static CarServiceAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface local = obj.queryLocalInterface("com.tw.carinfoservice.CarServiceAidl");
            if (local instanceof CarServiceAidl) {
                return (CarServiceAidl) local;
            }
            return new Proxy(obj);
        }

        public static class Proxy implements CarServiceAidl {
            public final IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void registerCallback(CarServiceCallBack callback) throws RemoteException {
                call(IBinder.FIRST_CALL_TRANSACTION, callback);
            }

            @Override
            public void unregisterCallback(CarServiceCallBack callback) throws RemoteException {
                call(IBinder.FIRST_CALL_TRANSACTION + 1, callback);
            }

            /**
             * Both methods share this layout and differ only in code.
             */
            private void call(int code, CarServiceCallBack callback) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("com.tw.carinfoservice.CarServiceAidl");
                    // The callback travels as its binder so that the service can call back into
                    // this process; a null callback is sent as a null binder.
                    data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // Flags 0 make the call block until the service replies; readException
                    // rethrows any exception the service reported.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    // Runs even when transact throws, so both parcels go back to the pool.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }
}
