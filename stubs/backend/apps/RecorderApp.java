package apps;

import android.os.Binder;
import android.os.IBinder;
import android.os.Parcel;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the recorder app's bound service (another app on the head unit): answers the
 * RecorderService transactions, keeping the listener (txn 1) and each call as "code" or "code arg".
 */
public final class RecorderApp extends Binder {
    public final List<String> calls = new CopyOnWriteArrayList<>();
    public IBinder listener;

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) {
        if (code < 1 || code > 17) {
            return false;
        }
        data.enforceInterface("cn.mellator.recorder_sdk.RecorderService");
        if (code == 1) {
            listener = data.readStrongBinder();
        }
        String call = String.valueOf(code);
        if (code == 5 || code == 10 || code == 13) {
            call += " " + data.readString();
        }
        calls.add(call);
        reply.writeNoException();
        return true;
    }
}
