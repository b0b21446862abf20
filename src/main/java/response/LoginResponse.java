/*
 * Carries login results over Binder IPC as four callbacks: a Token, a UserBean, an error text and
 * a free-form message. The abstract Stub decodes incoming transactions and calls the matching
 * method a subclass implements. Proxy encodes calls into Parcels for a remote binder, and
 * asInterface chooses between a local Stub and a new Proxy. Codes 1 to 4 map in order to
 * onTokenReceived, onUserInfo, onError and onMessage, and both sides must agree on them and on the
 * descriptor. Token and UserBean travel as a presence flag followed by their parcel contents, so a
 * null argument arrives as null.
 */
package response;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.mellator.user.bean.Token;
import cn.mellator.user.bean.UserBean;

public interface LoginResponse extends IInterface {

    void onTokenReceived(Token token) throws RemoteException;

    void onUserInfo(UserBean userBean) throws RemoteException;

    void onError(String error) throws RemoteException;

    void onMessage(String message) throws RemoteException;

    abstract class Stub extends Binder implements LoginResponse {
        public static final int VERSION = 0;

        public Stub() {
            attachInterface(this, "cn.mellator.user.response.LoginResponse");
        }

        /**
         * Returns null for a null binder. For a binder in this process that registered this
         * descriptor, it returns that object itself, so calls become direct Java calls with no
         * parceling. Any other binder is wrapped in a new Proxy.
         */
        public static LoginResponse asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iInterface = binder.queryLocalInterface("cn.mellator.user.response.LoginResponse");
            if (iInterface != null && iInterface instanceof LoginResponse) {
                return (LoginResponse) iInterface;
            }
            return new LoginResponse.Stub.Proxy(binder);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers descriptor queries, so a peer can learn which interface this binder
                // serves.
                case IBinder.INTERFACE_TRANSACTION:
                    reply.writeString("cn.mellator.user.response.LoginResponse");
                    return true;
                case 1:
                    data.enforceInterface("cn.mellator.user.response.LoginResponse");
                    Token token;
                    // A leading int of 0 means the sender passed null, and any nonzero value means
                    // Token's CREATOR reads the fields next. For example, a null token arrives as
                    // the single int 0, and onTokenReceived gets null.
                    if (data.readInt() != 0) {
                        token = Token.CREATOR.createFromParcel(data);
                    } else {
                        token = null;
                    }
                    onTokenReceived(token);
                    reply.writeNoException();
                    return true;
                case 2:
                    data.enforceInterface("cn.mellator.user.response.LoginResponse");
                    UserBean userBean;
                    // Same flag scheme as the Token case: 0 yields null, nonzero means UserBean's
                    // fields follow.
                    if (data.readInt() != 0) {
                        userBean = UserBean.CREATOR.createFromParcel(data);
                    } else {
                        userBean = null;
                    }
                    onUserInfo(userBean);
                    reply.writeNoException();
                    return true;
                case 3:
                    data.enforceInterface("cn.mellator.user.response.LoginResponse");
                    // readString returns null when the sender wrote null, so onError may receive
                    // null.
                    String error = data.readString();
                    onError(error);
                    reply.writeNoException();
                    return true;
                case 4:
                    data.enforceInterface("cn.mellator.user.response.LoginResponse");
                    String message = data.readString();
                    onMessage(message);
                    reply.writeNoException();
                    return true;
                default:
                    // Codes not listed here fall through to Binder's own handling.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static class Proxy implements LoginResponse {
            /**
             * The binder every Proxy call is sent through; asBinder exposes it unchanged.
             */
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void onTokenReceived(Token token) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.mellator.user.response.LoginResponse");
                    // The 1/0 flag must come before the fields to match the readInt check in
                    // onTransact. writeToParcel gets no write flags.
                    if (token != null) {
                        data.writeInt(1);
                        token.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 1 routes to onTokenReceived on the receiving side.
                    if (!remote.transact(1, data, reply, 0)) {
                        // an unhandled transaction is not treated as an error
                        int version = Stub.VERSION;
                    }
                    // Surfaces here any exception thrown by the receiving implementation.
                    reply.readException();
                } finally {
                    // Recycled in finally so pooled Parcels are returned even when the call
                    // throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onUserInfo(UserBean userBean) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.mellator.user.response.LoginResponse");
                    if (userBean != null) {
                        data.writeInt(1);
                        userBean.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Code 2 routes to onUserInfo on the receiving side.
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
            public void onError(String error) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.mellator.user.response.LoginResponse");
                    data.writeString(error);
                    // Code 3 routes to onError.
                    if (!remote.transact(3, data, reply, 0)) {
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
            public void onMessage(String message) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.mellator.user.response.LoginResponse");
                    data.writeString(message);
                    // Code 4 routes to onMessage.
                    if (!remote.transact(4, data, reply, 0)) {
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
