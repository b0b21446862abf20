/*
 * Reports the outcome of a logout over Binder IPC, either as success with no payload or as failure
 * with an error text. Stub.onTransact checks the interface token, reads any argument, and calls
 * the subclass's onLogoutSuccess for code 1 or onLogoutFailed for code 2. Proxy sends the same
 * codes and arguments through a remote IBinder and waits for the reply.
 */
package response;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LogoutResponse extends IInterface {

    void onLogoutSuccess() throws RemoteException;

    void onLogoutFailed(String error) throws RemoteException;

    abstract class Stub extends Binder implements LogoutResponse {
        public static final int VERSION = 0;

        public Stub() {
            attachInterface(this, "cn.mellator.user.response.LogoutResponse");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION: {
                    // Lets a remote peer ask which interface this binder serves.
                    reply.writeString("cn.mellator.user.response.LogoutResponse");
                    return true;
                }
                case 1: {
                    // enforceInterface rejects a parcel whose leading token differs from this
                    // descriptor, so the callback runs only for senders that wrote the matching
                    // token.
                    data.enforceInterface("cn.mellator.user.response.LogoutResponse");
                    onLogoutSuccess();
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("cn.mellator.user.response.LogoutResponse");
                    // Reads the single string Proxy.onLogoutFailed writes; a null sent by the
                    // caller arrives as null.
                    String error = data.readString();
                    onLogoutFailed(error);
                    reply.writeNoException();
                    return true;
                }
                default:
                    // Unlisted codes fall through to the base Binder handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements LogoutResponse {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void onLogoutSuccess() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token is written even though there are no arguments, because
                    // onTransact's enforceInterface reads it first.
                    data.writeInterfaceToken("cn.mellator.user.response.LogoutResponse");
                    // Synchronous call with code 1, which the receiving side maps to
                    // onLogoutSuccess.
                    if (!remote.transact(1, data, reply, 0)) {
                        // an unhandled transaction is not treated as an error
                        int version = Stub.VERSION;
                    }
                    // Rethrows any exception the receiving implementation reported.
                    reply.readException();
                } finally {
                    // Returns both pooled Parcels even when the call throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onLogoutFailed(String error) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.mellator.user.response.LogoutResponse");
                    data.writeString(error);
                    if (!remote.transact(2, data, reply, 0)) {
                        // an unhandled transaction is not treated as an error
                        int version = Stub.VERSION;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }

}
