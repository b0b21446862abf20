/*
 * Defines a login callback that crosses processes over Binder, and implements both ends of it.
 * Stub.asInterface turns an IBinder into a LoginListener: the local object when it lives in this
 * process, otherwise a Proxy. The Proxy packs each call's arguments into a Parcel behind the
 * interface token. Stub.onTransact checks that token, reads the arguments back in the same order
 * and calls the matching method, so a change to one side's codes or layout needs the same change
 * on the other.
 */
package account;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.mellator.user.bean.Token;
import cn.mellator.user.bean.UserBean;

/**
 * Listener the account service calls back on login, logout, token refresh and user info
 * (registered with addLoginResponse). Codes 1 to 6 follow the declaration order.
 */
public interface LoginListener extends IInterface {

    void onLoginSuccess(Token token) throws RemoteException;

    void onLoginOut() throws RemoteException;

    void onEvent(String event, String message) throws RemoteException;

    void onTokenRefresh(Token token) throws RemoteException;

    void onGetUser(UserBean userBean) throws RemoteException;

    void onGetUserJson(String userJson) throws RemoteException;

    abstract class Stub extends Binder implements LoginListener {
        /**
         * Proxy sends this as the interface token and onTransact checks it with enforceInterface,
         * so both processes must use the same string.
         */
        static final String DESCRIPTOR = "cn.mellator.user.response.LoginListener";

        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface in asInterface return this
            // object directly to callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static LoginListener asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin instanceof LoginListener) {
                return (LoginListener) iin;
            }
            return new Proxy(binder);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // The descriptor query is answered without checking the interface token.
            if (code == IBinder.INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // Binder's default handling takes every code outside 1 to 6, so the default branch
            // below is reached only for code 6.
            if (code < 1 || code > 6) {
                return super.onTransact(code, data, reply, flags);
            }
            // Throws SecurityException when the caller's interface token differs from DESCRIPTOR.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case 1:
                    // Proxy.call writes an int flag before each Parcelable: nonzero means an
                    // object follows, and 0 means the callback gets null.
                    onLoginSuccess(data.readInt() != 0 ? Token.CREATOR.createFromParcel(data) : null);
                    break;
                case 2:
                    onLoginOut();
                    break;
                case 3:
                    onEvent(data.readString(), data.readString());
                    break;
                case 4:
                    onTokenRefresh(data.readInt() != 0 ? Token.CREATOR.createFromParcel(data) : null);
                    break;
                case 5:
                    onGetUser(data.readInt() != 0 ? UserBean.CREATOR.createFromParcel(data) : null);
                    break;
                default:
                    onGetUserJson(data.readString());
                    break;
            }
            // Lets Proxy's readException return normally; if a method above throws, the method
            // exits before reaching this line.
            reply.writeNoException();
            return true;
        }

        public static class Proxy implements LoginListener {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            /**
             * How a and b are written depends on code. For codes 1, 4 and 5, a is a Parcelable or
             * null; for 3, a and b are strings; for 6, a is a string; code 2 sends only the token.
             * Example: onEvent("x", "y") sends code 3 with the token, then "x", then "y".
             */
            private void call(int code, Object a, Object b) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    if (code == 1 || code == 4 || code == 5) {
                        if (a != null) {
                            data.writeInt(1);
                            ((android.os.Parcelable) a).writeToParcel(data, 0);
                        } else {
                            data.writeInt(0);
                        }
                    } else if (code == 3) {
                        data.writeString((String) a);
                        data.writeString((String) b);
                    } else if (code == 6) {
                        data.writeString((String) a);
                    }
                    // Flags 0 make a two-way call that blocks until the listener replies;
                    // readException then rethrows any exception the other side reported.
                    remote.transact(code, data, reply, 0);
                    reply.readException();
                } finally {
                    // Runs even when transact throws, so both pooled parcels go back to the pool.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onLoginSuccess(Token token) throws RemoteException {
                call(1, token, null);
            }

            @Override
            public void onLoginOut() throws RemoteException {
                call(2, null, null);
            }

            @Override
            public void onEvent(String event, String message) throws RemoteException {
                call(3, event, message);
            }

            @Override
            public void onTokenRefresh(Token token) throws RemoteException {
                call(4, token, null);
            }

            @Override
            public void onGetUser(UserBean userBean) throws RemoteException {
                call(5, userBean, null);
            }

            @Override
            public void onGetUserJson(String userJson) throws RemoteException {
                call(6, userJson, null);
            }
        }
    }
}
