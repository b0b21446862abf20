package apps;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

/**
 * Stand-in for the car-info app's bound service: CarServiceAidl's transaction 1 registers the
 * callback binder, transaction 2 drops it.
 */
public final class CarInfoApp extends Binder {
    public IBinder callback;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code != FIRST_CALL_TRANSACTION && code != FIRST_CALL_TRANSACTION + 1) {
            return false;
        }
        data.enforceInterface("com.tw.carinfoservice.CarServiceAidl");
        IBinder binder = data.readStrongBinder();
        callback = code == FIRST_CALL_TRANSACTION ? binder : null;
        reply.writeNoException();
        return true;
    }
}
