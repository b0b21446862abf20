/*
 * Delivers the result of a token refresh over Binder IPC: either a new Token or an error text. The
 * abstract Stub's onTransact verifies the interface token, decodes arguments and calls
 * onTokenRefreshed for code 1 or onRefreshError for code 2 on a subclass. Proxy performs the
 * reverse encoding and sends it synchronously through a remote IBinder. The Token argument is sent
 * as a presence flag plus its fields, so both sides must write and read that flag in the same
 * order.
 */
package response;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.mellator.user.bean.Token;

public interface TokenRefreshResponse extends IInterface {

    void onTokenRefreshed(Token token) throws RemoteException;

    void onRefreshError(String error) throws RemoteException;

    abstract class Stub extends Binder implements TokenRefreshResponse {
        public static final int VERSION = 0;

        public Stub() {
            attachInterface(this, "cn.mellator.user.response.TokenRefreshResponse");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION:
                    // Replies with the descriptor so a peer can identify this interface.
                    reply.writeString("cn.mellator.user.response.TokenRefreshResponse");
                    return true;
                case 1:
                    data.enforceInterface("cn.mellator.user.response.TokenRefreshResponse");
                    Token token;
                    // A flag of 0 means the sender passed null; nonzero means Token's CREATOR
                    // reads its fields next. A null refresh result therefore reaches
                    // onTokenRefreshed as null.
                    if (data.readInt() != 0) {
                        token = Token.CREATOR.createFromParcel(data);
                    } else {
                        token = null;
                    }
                    onTokenRefreshed(token);
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("cn.mellator.user.response.TokenRefreshResponse");
                    // A null error string written by the sender arrives as null.
                    String error = data.readString();
                    onRefreshError(error);
                    reply.writeNoException();
                    return true;
                default:
                    // Other codes are left to Binder's default handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements TokenRefreshResponse {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void onTokenRefreshed(Token token) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.mellator.user.response.TokenRefreshResponse");
                    // Writes 1 then the fields, or just 0, matching the readInt check in
                    // onTransact.
                    if (token != null) {
                        data.writeInt(1);
                        token.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 1 with flags 0 blocks until the receiving side has run onTokenRefreshed
                    // and replied.
                    if (!remote.transact(1, data, reply, 0)) {
                        // an unhandled transaction is not treated as an error
                        int version = Stub.VERSION;
                    }
                    // Rethrows any exception the receiving side wrote into the reply.
                    reply.readException();
                } finally {
                    // Pooled Parcels are recycled whether or not the call threw.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onRefreshError(String error) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.mellator.user.response.TokenRefreshResponse");
                    data.writeString(error);
                    // Code 2 maps to onRefreshError on the receiving side.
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
