/*
 * Carries verification-code actions over Binder IPC: submitting a code and asking for a resend.
 * Stub.onTransact checks the interface token and dispatches code 1 to onResend and code 2 to
 * onVerify on a subclass. Proxy encodes the same codes and sends them through a remote IBinder.
 * The codes run in the reverse of the methods' declaration order, so any new method or change must
 * keep Stub and Proxy using the same number for each.
 */
package response;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface VerificationCodeResponse extends IInterface {

    void onVerify(String code) throws RemoteException;

    void onResend() throws RemoteException;

    abstract class Stub extends Binder implements VerificationCodeResponse {
        public static final int VERSION = 0;

        public Stub() {
            attachInterface(this, "cn.mellator.user.response.VerificationCodeResponse");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case IBinder.INTERFACE_TRANSACTION: {
                    // Replies with the descriptor for peers that query this binder's interface.
                    reply.writeString("cn.mellator.user.response.VerificationCodeResponse");
                    return true;
                }
                // This dispatch calls the methods of this interface directly on this Stub.
                case 1: {
                    data.enforceInterface("cn.mellator.user.response.VerificationCodeResponse");
                    this.onResend();
                    reply.writeNoException();
                    return true;
                }
                case 2: {
                    data.enforceInterface("cn.mellator.user.response.VerificationCodeResponse");
                    // Reads the code string Proxy.onVerify writes; a null sent by the caller
                    // arrives as null.
                    String verificationCode = data.readString();
                    this.onVerify(verificationCode);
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

        public static class Proxy implements VerificationCodeResponse {
            public IBinder remote;

            public Proxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }

            @Override
            public void onVerify(String code) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.mellator.user.response.VerificationCodeResponse");
                    data.writeString(code);
                    // Code 2, not 1, belongs to onVerify here, matching the case 2 branch in
                    // onTransact.
                    if (!remote.transact(2, data, reply, 0)) {
                        // an unhandled transaction is not treated as an error
                        int version = Stub.VERSION;
                    }
                    // Rethrows any exception the receiving implementation reported.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onResend() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken("cn.mellator.user.response.VerificationCodeResponse");
                    // Code 1 is onResend. Only the interface token is sent, which enforceInterface
                    // needs on the receiving side.
                    if (!remote.transact(1, data, reply, 0)) {
                        // an unhandled transaction is not treated as an error
                        int version = Stub.VERSION;
                    }
                    reply.readException();
                } finally {
                    // Both pooled Parcels are returned even if the call throws.
                    reply.recycle();
                    data.recycle();
                }
            }
        }
    }

}
