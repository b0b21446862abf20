/*
 * Defines a binder interface for account operations across processes, with a server-side stub that
 * decodes incoming transactions and a client-side proxy that encodes outgoing calls. A caller
 * holding an IAccountManagerProxy writes the interface descriptor and the arguments into a Parcel,
 * sends them synchronously under a numbered transaction code, and reads back an exception marker
 * and any result. The stub's onTransact checks the descriptor, reads the arguments in the same
 * order and forwards them to the concrete AccountBinder. Both sides depend on the shared
 * TRANSACTION_ constants, the descriptor string and the argument order, so any change must be made
 * on both ends together.
 */
package account.client;

import account.LoginListener;
import app.log.LogUtils;
import app.login.AccountBinder;
import cn.mellator.user.bean.Token;
import cn.mellator.user.bean.UserBean;
import response.LoginQrCodeResponse;
import response.LoginResponse;
import response.LogoutResponse;
import response.TokenRefreshResponse;
import response.VerificationCodeResponse;

import java.util.Objects;

/**
 * Every method declares RemoteException because an implementation may be a proxy whose call
 * crosses a process boundary. The callback parameters are binder interfaces, so the serving side
 * can call back into the caller's process.
 */
public interface AccountManagerService extends android.os.IInterface {

    /**
     * Arguments go over the wire as account, password, lang, area and then the callback binder,
     * and onTransact reads them back in that order.
     */
    void loginWithEmail(String account, String password, String lang, String area, LoginResponse callback) throws android.os.RemoteException;

    void updateAuthInfo(String appid, String authInfo) throws android.os.RemoteException;

    void requestAuth(String appKey, LoginResponse callback) throws android.os.RemoteException;

    void addLoginResponse(LoginListener response) throws android.os.RemoteException;

    void requestLoginQrCode(int type, String appKey, String clientCode, LoginQrCodeResponse response) throws android.os.RemoteException;

    /**
     * Yields null when the serving side has no cached token; the reply signals this with a leading
     * 0.
     */
    Token getCacheToken() throws android.os.RemoteException;

    void requestVerificationCode(String name, VerificationCodeResponse response) throws android.os.RemoteException;

    void login(String account, String password, LoginResponse callback) throws android.os.RemoteException;

    UserBean getCacheUser() throws android.os.RemoteException;

    /**
     * A null response is sent as a null binder and reaches the server as null.
     */
    void logout(LogoutResponse response) throws android.os.RemoteException;

    void refreshToken(TokenRefreshResponse response) throws android.os.RemoteException;

    void syncData(String token, String user) throws android.os.RemoteException;

    /**
     * Local-side IPC implementation stub class.
     */
    abstract class IAccountManagerStub extends android.os.Binder implements AccountManagerService {


        /**
         * A flags value of 0 makes each proxy call a blocking two-way transaction, so the stub
         * always writes a reply and the proxy reads it.
         */
        public static final int NO_FLAGS = 0;
        /**
         * Construct the stub at attach it to the interface.
         */
        public IAccountManagerStub() {
            // Registering under the descriptor makes queryLocalInterface return this stub itself,
            // so callers in the same process can use it directly without a proxy.
            this.attachInterface(this, "cn.mellator.user.IAccountManager");
        }

        @Override
        public android.os.IBinder asBinder() {
            // The stub is its own binder, so one object is both the local implementation and what
            // gets sent to other processes.
            return (android.os.IBinder) this;
        }


        /**
         * Dispatches one incoming call by code. Each method case first calls enforceInterface,
         * which throws SecurityException when the caller wrote a different descriptor, then reads
         * arguments in the exact order the proxy wrote them. Each handled case writes the
         * no-exception marker before any result, so the proxy's readException finds it. Forwarding
         * cases cast this to AccountBinder, so a subclass of any other type throws
         * ClassCastException on those codes.
         */
        @Override
        public boolean onTransact(int code, android.os.Parcel data, android.os.Parcel reply, int flags) throws android.os.RemoteException {
            switch (code) {
                // Answers the framework's descriptor query with the same string attachInterface
                // registered.
                case android.os.IBinder.INTERFACE_TRANSACTION: {
                    reply.writeString("cn.mellator.user.IAccountManager");
                    return true;
                }
                // Replies with a fixed 1 without consulting any state; no proxy method in this
                // interface sends this code.
                case TRANSACTION_isAuth: {
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    LogUtils.debug("AccountBinder", "isAuth");
                    reply.writeNoException();
                    reply.writeInt(1);
                    return true;
                }
                case TRANSACTION_requestVerificationCode: {
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    java.lang.String _arg0 = data.readString();
                    VerificationCodeResponse _arg1 = null;
                    // A null binder leaves the callback null. Otherwise queryLocalInterface
                    // returns the caller's own object when it lives in this process, and a Proxy
                    // wraps the remote binder when it does not.
                    android.os.IBinder binder = data.readStrongBinder();
                    if (binder != null) {
                        android.os.IInterface iin = binder.queryLocalInterface("cn.mellator.user.response.VerificationCodeResponse");
                        _arg1 = iin != null && iin instanceof VerificationCodeResponse ? (VerificationCodeResponse) iin : new VerificationCodeResponse.Stub.Proxy(binder);
                    }
                    ((AccountBinder)this).requestVerificationCode(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_loginWithEmail: {
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    java.lang.String _arg0 = data.readString();
                    java.lang.String _arg1 = data.readString();
                    java.lang.String _arg2 = data.readString();
                    java.lang.String _arg3 = data.readString();
                    LoginResponse _arg4;
                    // LoginResponse.Stub.asInterface turns the received binder into a callback
                    // object, in place of the inline unwrapping used by the other cases.
                    _arg4 = LoginResponse.Stub.asInterface(data.readStrongBinder());
                    ((AccountBinder)this).loginWithEmail(_arg0, _arg1, _arg2, _arg3, _arg4);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_login: {
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    // Account is read before password, matching the write order in the proxy's
                    // login.
                    java.lang.String _arg0 = data.readString();
                    java.lang.String _arg1 = data.readString();
                    LoginResponse _arg2;
                    _arg2 = LoginResponse.Stub.asInterface(data.readStrongBinder());
                    ((AccountBinder)this).login(_arg0, _arg1, _arg2);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_loginQrCode: {
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    // The int comes before the two strings, matching the proxy's writeInt then
                    // writeString order; reading them in any other order would shift every later
                    // value.
                    int _arg0 = data.readInt();
                    java.lang.String _arg1 = data.readString();
                    java.lang.String _arg2 = data.readString();
                    LoginQrCodeResponse _arg3 = null;
                    android.os.IBinder binder = data.readStrongBinder();
                    if (binder != null) {
                        android.os.IInterface iin = binder.queryLocalInterface("cn.mellator.user.response.LoginQrCodeResponse");
                        _arg3 = iin != null && iin instanceof LoginQrCodeResponse ? (LoginQrCodeResponse) iin : new LoginQrCodeResponse.Stub.Proxy(binder);
                    }
                    ((AccountBinder)this).requestLoginQrCode(_arg0, _arg1, _arg2, _arg3);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_logout: {
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    LogoutResponse _arg0 = null;
                    // Same null-or-local-or-proxy unwrapping as the verification code case, here
                    // for the logout callback.
                    android.os.IBinder binder = data.readStrongBinder();
                    if (binder != null) {
                        android.os.IInterface iin = binder.queryLocalInterface("cn.mellator.user.response.LogoutResponse");
                        _arg0 = iin != null && iin instanceof LogoutResponse ? (LogoutResponse) iin : new LogoutResponse.Stub.Proxy(binder);
                    }
                    ((AccountBinder)this).logout(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestAuthPackage: {
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    // The first string is read and discarded only to move the parcel on to the
                    // second argument.
                    data.readString();
                    java.lang.String _arg1 = data.readString();
                    AccountBinder accountBinder = (AccountBinder) this;
                    LogUtils.debug("AccountBinder", "requestAuth %s", _arg1);
                    // Only checks that the binder's service reference is non-null, throwing
                    // NullPointerException otherwise; the logged package name is not passed
                    // anywhere.
                    Objects.requireNonNull(accountBinder.service);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_requestAuth: {
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    // The app key string comes first, then the callback binder, the same order
                    // requestAuth writes them.
                    java.lang.String _arg0 = data.readString();
                    LoginResponse _arg1;
                    _arg1 = LoginResponse.Stub.asInterface(data.readStrongBinder());
                    ((AccountBinder)this).requestAuth(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_updateAuthInfo: {
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    // Nothing is written after the marker, so the proxy learns only whether an
                    // exception was raised.
                    java.lang.String _arg0 = data.readString();
                    java.lang.String _arg1 = data.readString();
                    ((AccountBinder)this).updateAuthInfo(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_refreshToken: {
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    TokenRefreshResponse _arg0 = null;
                    // A refresh callback from another process arrives as a bare binder and is
                    // wrapped in a Proxy, so the server's reply crosses back to the caller.
                    android.os.IBinder binder = data.readStrongBinder();
                    if (binder != null) {
                        android.os.IInterface iin = binder.queryLocalInterface("cn.mellator.user.response.TokenRefreshResponse");
                        _arg0 = iin != null && iin instanceof TokenRefreshResponse ? (TokenRefreshResponse) iin : new TokenRefreshResponse.Stub.Proxy(binder);
                    }
                    ((AccountBinder)this).refreshToken(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getCacheToken: {
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    Token _result = ((AccountBinder)this).getCacheToken();
                    reply.writeNoException();
                    // A 1 followed by the Token's fields marks a present result, and a lone 0
                    // marks null. For example, a null token produces a reply holding just the
                    // no-exception marker and 0, and the proxy then returns null without touching
                    // Token.CREATOR.
                    if ((_result != null)) {
                        reply.writeInt(1);
                        // PARCELABLE_WRITE_RETURN_VALUE tells the Parcelable that it is being
                        // written as a return value.
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_getCacheUser: {
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    // The user is encoded with the same presence flag as the token, and the
                    // proxy's getCacheUser decodes it the same way.
                    UserBean _result = ((AccountBinder)this).getCacheUser();
                    reply.writeNoException();
                    if ((_result != null)) {
                        reply.writeInt(1);
                        _result.writeToParcel(reply, android.os.Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
                    } else {
                        reply.writeInt(0);
                    }
                    return true;
                }
                case TRANSACTION_syncAuthPackageName: {
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    java.lang.String _arg0 = data.readString();
                    // Only logs the package name; no state changes.
                    LogUtils.debug("AccountBinder","syncAuthPackageName %s",_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_syncString: {
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    // Consumes its single string argument and replies with no other effect.
                    data.readString();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_syncData: {
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    // Token is read first and user second, matching the proxy's syncData write
                    // order.
                    java.lang.String _arg0 = data.readString();
                    java.lang.String _arg1 = data.readString();
                    LogUtils.debug("AccountBinder","syncData %s %s",_arg0,_arg1);
                    ((AccountBinder) this).syncData(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_addLoginResponse: {
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    LoginListener _arg0;
                    // The listener is registered on the server so later events can be sent to the
                    // caller's process.
                    _arg0 = LoginListener.Stub.asInterface(data.readStrongBinder());
                    ((AccountBinder)this).addLoginResponse(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeLoginResponse: {
                    data.enforceInterface("cn.mellator.user.IAccountManager");
                    LoginListener _arg0;
                    _arg0 = LoginListener.Stub.asInterface(data.readStrongBinder());
                    AccountBinder accountBinder = (AccountBinder) this;
                    // A null listener is not passed to unregister; the count of registered
                    // callbacks is logged either way.
                    if (_arg0 != null) {
                        accountBinder.callbacks.unregister(_arg0);
                    }
                    LogUtils.debug("AccountBinder", "removeLoginResponse mResponses %s",
                            accountBinder.callbacks.getRegisteredCallbackCount());
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Unknown codes go to Binder.onTransact, which handles framework-level codes
                    // and returns false for the rest.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }

        /**
         * Client-side implementation that holds the remote binder and turns each interface call
         * into one synchronous transaction. Every method except asBinder obtains a data and a
         * reply Parcel and writes the descriptor first so that the stub's enforceInterface passes.
         * It then writes the arguments, transacts and calls readException to rethrow any exception
         * the stub reported. Both Parcels are recycled in finally, so they go back to the pool
         * even when the call throws.
         */
        public static class IAccountManagerProxy implements AccountManagerService {
            public android.os.IBinder remote;

            public IAccountManagerProxy(android.os.IBinder remote) {
                this.remote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                // Returns the remote binder, so this proxy can be passed on to other processes or
                // compared by binder identity.
                return remote;
            }

            @Override
            public Token getCacheToken() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                Token _result;
                try {
                    _data.writeInterfaceToken("cn.mellator.user.IAccountManager");
                    remote.transact(TRANSACTION_getCacheToken, _data, _reply, NO_FLAGS);
                    // Must run before any result is read, because the stub writes its exception
                    // marker ahead of the data.
                    _reply.readException();
                    // Mirrors the stub's presence flag: a nonzero value means a Token follows, and
                    // zero yields null without reading further.
                    if ((0 != _reply.readInt())) {
                        _result = Token.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    // Recycling the reply first and the data second happens whether or not
                    // transact or readException threw.
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

            @Override
            public void addLoginResponse(LoginListener response) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("cn.mellator.user.IAccountManager");
                    // A null listener is written as a null binder; otherwise its binder is sent so
                    // the server can call back into this process.
                    _data.writeStrongBinder((((response != null)) ? (response.asBinder()) : (null)));
                    remote.transact(TRANSACTION_addLoginResponse, _data, _reply, NO_FLAGS);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestVerificationCode(String name, VerificationCodeResponse response) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("cn.mellator.user.IAccountManager");
                    _data.writeString(name);
                    // The callback's binder goes after the name, the position where onTransact
                    // reads it.
                    _data.writeStrongBinder((((response != null)) ? ((response.asBinder())) : (null)));
                    remote.transact(TRANSACTION_requestVerificationCode, _data, _reply, NO_FLAGS);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void loginWithEmail(String account, String password, String lang, String area, LoginResponse callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("cn.mellator.user.IAccountManager");
                    _data.writeString(account);
                    _data.writeString(password);
                    _data.writeString(lang);
                    _data.writeString(area);
                    // The callback binder comes last, after the four strings, matching the stub's
                    // read order for this code.
                    _data.writeStrongBinder((((callback != null)) ? ((callback.asBinder())) : (null)));
                    remote.transact(TRANSACTION_loginWithEmail, _data, _reply, NO_FLAGS);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void login(String account, String password, LoginResponse callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("cn.mellator.user.IAccountManager");
                    _data.writeString(account);
                    _data.writeString(password);
                    _data.writeStrongBinder((((callback != null)) ? ((callback.asBinder())) : (null)));
                    // Blocks until the server's login method returns; any result arrives later
                    // through the callback, since the reply carries only the exception marker.
                    remote.transact(TRANSACTION_login, _data, _reply, NO_FLAGS);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestLoginQrCode(int type, String appKey, String clientCode, LoginQrCodeResponse response) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("cn.mellator.user.IAccountManager");
                    // Written as an int before the strings because the stub reads the int first.
                    _data.writeInt(type);
                    _data.writeString(appKey);
                    _data.writeString(clientCode);
                    _data.writeStrongBinder((((response != null)) ? ((response.asBinder())) : (null)));
                    remote.transact(TRANSACTION_loginQrCode, _data, _reply, NO_FLAGS);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }

            }

            @Override
            public void logout(LogoutResponse response) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("cn.mellator.user.IAccountManager");
                    // When the server is in another process, a null response means it has nothing
                    // to call back.
                    _data.writeStrongBinder((((response != null)) ? ((response.asBinder())) : (null)));
                    remote.transact(TRANSACTION_logout, _data, _reply, NO_FLAGS);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }


            @Override
            public void updateAuthInfo(java.lang.String appid, java.lang.String authInfo) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("cn.mellator.user.IAccountManager");
                    _data.writeString(appid);
                    _data.writeString(authInfo);
                    // Sends two strings and no binder, so no callback can report a result.
                    remote.transact(TRANSACTION_updateAuthInfo, _data, _reply, NO_FLAGS);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void requestAuth(java.lang.String appKey, LoginResponse callback) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("cn.mellator.user.IAccountManager");
                    _data.writeString(appKey);
                    _data.writeStrongBinder((((callback != null)) ? ((callback.asBinder())) : (null)));
                    // The call returns once the stub has handed the request to requestAuth; the
                    // outcome, if any, comes through the callback.
                    remote.transact(TRANSACTION_requestAuth, _data, _reply, NO_FLAGS);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void refreshToken(TokenRefreshResponse response) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("cn.mellator.user.IAccountManager");
                    // Carries only the callback binder, which the stub wraps in a Proxy when it
                    // lives in another process.
                    _data.writeStrongBinder((((response != null)) ? ((response.asBinder())) : (null)));
                    remote.transact(TRANSACTION_refreshToken, _data, _reply, NO_FLAGS);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void syncData(String token, String user) throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                try {
                    _data.writeInterfaceToken("cn.mellator.user.IAccountManager");
                    // Token then user, the order the stub's syncData case reads them.
                    _data.writeString(token);
                    _data.writeString(user);
                    remote.transact(TRANSACTION_syncData, _data, _reply, NO_FLAGS);
                    _reply.readException();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public UserBean getCacheUser() throws android.os.RemoteException {
                android.os.Parcel _data = android.os.Parcel.obtain();
                android.os.Parcel _reply = android.os.Parcel.obtain();
                UserBean _result;
                try {
                    _data.writeInterfaceToken("cn.mellator.user.IAccountManager");
                    remote.transact(TRANSACTION_getCacheUser, _data, _reply, NO_FLAGS);
                    _reply.readException();
                    // Same presence-flag decoding as getCacheToken, using UserBean.CREATOR for the
                    // fields that follow.
                    if ((0 != _reply.readInt())) {
                        _result = UserBean.CREATOR.createFromParcel(_reply);
                    } else {
                        _result = null;
                    }
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }

        }

        /**
         * Transaction codes are offsets from FIRST_CALL_TRANSACTION, which is 1, so isAuth is 1,
         * logout is 4 and updateAuthInfo is 17. The stub and the proxy in both processes must use
         * the same values; renumbering one side routes calls to the wrong case.
         */
        static final int TRANSACTION_isAuth = (android.os.IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_login = (android.os.IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_loginQrCode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_logout = (android.os.IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_requestAuthPackage = (android.os.IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_requestAuth = (android.os.IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_refreshToken = (android.os.IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getCacheToken = (android.os.IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_getCacheUser = (android.os.IBinder.FIRST_CALL_TRANSACTION + 8);
        /**
         * Like isAuth, requestAuthPackage and removeLoginResponse, this code is handled by the
         * stub but sent by no proxy method here.
         */
        static final int TRANSACTION_syncAuthPackageName = (android.os.IBinder.FIRST_CALL_TRANSACTION + 9);
        static final int TRANSACTION_syncString = (android.os.IBinder.FIRST_CALL_TRANSACTION + 10);
        static final int TRANSACTION_syncData = (android.os.IBinder.FIRST_CALL_TRANSACTION + 11);
        static final int TRANSACTION_addLoginResponse = (android.os.IBinder.FIRST_CALL_TRANSACTION + 12);
        static final int TRANSACTION_removeLoginResponse = (android.os.IBinder.FIRST_CALL_TRANSACTION + 13);
        static final int TRANSACTION_requestVerificationCode = (android.os.IBinder.FIRST_CALL_TRANSACTION + 14);

        /**
         * The last two codes follow 14 without a gap, so adding a code means taking the next free
         * offset rather than renumbering existing ones.
         */
        static final int TRANSACTION_loginWithEmail = (android.os.IBinder.FIRST_CALL_TRANSACTION + 15);
        static final int TRANSACTION_updateAuthInfo = (android.os.IBinder.FIRST_CALL_TRANSACTION + 16);

    }
}
