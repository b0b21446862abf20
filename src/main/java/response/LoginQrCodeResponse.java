/*
 * Carries two QR-code login callbacks over Binder IPC: a login result with token, user id and
 * expiry, and a scan status. The abstract Stub is the receiving side. Its onTransact reads each
 * call's arguments from the incoming Parcel and invokes the subclass's onLogin or onScan. Proxy is
 * the sending side: it writes the same arguments into a Parcel and sends them through a remote
 * IBinder. Both sides must agree on the descriptor string, on code 1 for onLogin and 2 for onScan,
 * and on the argument order.
 */
package response;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface LoginQrCodeResponse extends IInterface {

    void onLogin(String token, String userId, int expire) throws RemoteException;

    void onScan(String status) throws RemoteException;

    abstract class Stub extends Binder implements LoginQrCodeResponse {
        public static final int VERSION = 0;

        public Stub() {
            // Registering the descriptor lets queryLocalInterface on this binder return this
            // object to callers in the same process.
            attachInterface(this, "cn.mellator.user.response.LoginQrCodeResponse");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("cn.mellator.user.response.LoginQrCodeResponse");
                    return true;
                // Reads in the order Proxy.onLogin writes: token, userId, then expire. Reordering
                // either side would shift every later field and mismatch types.
                case 1:
                    data.enforceInterface("cn.mellator.user.response.LoginQrCodeResponse");
                    String token = data.readString();
                    String userId = data.readString();
                    int expire = data.readInt();
                    onLogin(token, userId, expire);
                    // An empty exception header makes the caller's readException return normally.
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("cn.mellator.user.response.LoginQrCodeResponse");
                    String status = data.readString();
                    onScan(status);
                    reply.writeNoException();
                    return true;
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements LoginQrCodeResponse {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onLogin(String token, String userId, int expire) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.mellator.user.response.LoginQrCodeResponse");
                    data.writeString(token);
                    data.writeString(userId);
                    data.writeInt(expire);
                    // Flags 0 make the call synchronous, so this blocks until the receiving side
                    // has filled reply.
                    if (!remote.transact(1, data, reply, 0)) {
                        // an unhandled transaction is not treated as an error
                        int version = Stub.VERSION;
                    }
                    // Rethrows on this side any exception the receiving side recorded in the reply
                    // header.
                    reply.readException();
                } finally {
                    // Both Parcels come from a shared pool, so they are returned in finally even
                    // when transact or readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onScan(String status) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.mellator.user.response.LoginQrCodeResponse");
                    data.writeString(status);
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
        }
    }
}
