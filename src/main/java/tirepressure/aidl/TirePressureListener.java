/*
 * Receives tire pressure readings and device connection changes from the tire pressure service
 * over Binder, dispatching on the transaction code. The first call code unparcels an optional bean
 * and forwards a non-null one to setTirePressureBean. The next code updates the connected flag on
 * the listener's shared business object, posts a connection event when it changes, queues a
 * reminder on disconnect and clears stored readings. Other codes fall through to Binder's default
 * handling.
 */
package tirepressure.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import cn.mellator.tirepressure_sdk.bean.TirePressureBean;
import cn.mellator.travel.bean.RemindBean;
import cn.mellator.travel.modular.peripheral.TirePressureBusiness;
import cn.mellator.travel.modular.peripheral.TirePressureBusiness.TirePressureBusinessListener;

import com.tencent.mars.xlog.DFLog;

import remind.RemindCenter;
import remind.RemindRequest;

import event.TireConnectionEvent;
import org.greenrobot.eventbus.EventBus;

public interface TirePressureListener extends IInterface {
    void setTirePressureBean(TirePressureBean bean) throws RemoteException;

    /**
     * Handles incoming calls itself and assumes the concrete subclass is
     * TirePressureBusinessListener, since the connection transaction casts this to it.
     */
    abstract class TirePressureListenerStub extends Binder implements TirePressureListener {

        public TirePressureListenerStub() {
            // Registering under the descriptor lets queryLocalInterface in the same process return
            // this object directly instead of a proxy.
            this.attachInterface(this, "cn.mellator.tirepressure_sdk.TirePressureListener");
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    reply.writeString("cn.mellator.tirepressure_sdk.TirePressureListener");
                    return true;
                case FIRST_CALL_TRANSACTION: {
                    data.enforceInterface("cn.mellator.tirepressure_sdk.TirePressureListener");
                    TirePressureBean b;
                    // The sender writes a presence flag first: 0 means no bean follows, any other
                    // value means the bean's fields follow and CREATOR reads them.
                    if (data.readInt() != 0) {
                        b = TirePressureBean.CREATOR.createFromParcel(data);
                    } else {
                        b = null;
                    }
                    DFLog.Companion.d("TirePressureBusiness", "setTirePressureBean %s", b);
                    // A null reading is only logged; setTirePressureBean launches the update so
                    // the binder thread returns at once.
                    if (b != null) {
                        setTirePressureBean(b);
                    }
                    reply.writeNoException();
                    return true;
                }

                case FIRST_CALL_TRANSACTION + 1: {
                    data.enforceInterface("cn.mellator.tirepressure_sdk.TirePressureListener");
                    // Any nonzero int counts as connected.
                    boolean status = data.readInt() != 0;
                    TirePressureBusinessListener listener = (TirePressureBusinessListener) this;
                    DFLog.Companion.d("TirePressureBusiness", "tire device connection %s", status);
                    // The event and reminder fire only when the status differs from the stored
                    // flag, so repeated identical reports post nothing; for example, a stored true
                    // with an incoming false adds the reminder and posts an event carrying false.
                    if (listener.business.connected != status) {
                        if (!status) {
                            RemindCenter.getInstance().add(new RemindRequest(new RemindBean("REMIND_TIRE_BUSINESS", "\u80ce\u538b", false), 1));
                        }
                        EventBus.getDefault().post(new TireConnectionEvent(status, listener.business.normal, 5, 0.0));
                    }
                    TirePressureBusiness business = listener.business;
                    // The flag is written only after the comparison above so that comparison sees
                    // the previous state.
                    business.connected = status;
                    if (!status) {
                        // Readings collected while connected are dropped on disconnect.
                        business.tirePressureBeans.clear();
                    }
                    reply.writeNoException();
                    return true;
                }
            }
            // Binder's default implementation returns false for codes it does not recognise.
            return super.onTransact(code, data, reply, flags);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }
    }

}
