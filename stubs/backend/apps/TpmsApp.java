package apps;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import cn.mellator.tirepressure_sdk.bean.TirePressureBean;

/**
 * Stand-in for the tire-pressure (TPMS) app's bound service: keeps the listener TireService's
 * transaction 1 registers, and {@link #report} sends it a reading as that app does.
 */
public final class TpmsApp extends Binder {
    public IBinder listener;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != FIRST_CALL_TRANSACTION) {
            return false;
        }
        data.enforceInterface("cn.mellator.tirepressure_sdk.TireService");
        listener = data.readStrongBinder();
        reply.writeNoException();
        return true;
    }

    public void report(TirePressureBean reading) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken("cn.mellator.tirepressure_sdk.TirePressureListener");
            data.writeInt(1);
            reading.writeToParcel(data, 0);
            listener.transact(FIRST_CALL_TRANSACTION, data, reply, 0);
            reply.readException();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
