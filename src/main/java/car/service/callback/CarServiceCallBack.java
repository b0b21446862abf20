/*
 * Receives binder callbacks sent under the descriptor "com.tw.carinfoservice.CarServiceCallBack"
 * and decodes each numbered transaction's arguments from the incoming Parcel. Cases that use the
 * decoded values cast the stub to CallbackBridge and pass the values to its listener, and some
 * also write them into its state: the weight, label and count of the four spec objects, and scale.
 * Code 15 keeps a running total in the bridge's timestamp and ratio fields between calls, so its
 * result depends on the order and timing of earlier code-15 calls. Each of cases 1 to 64 checks
 * the interface token first, reads its arguments in the sender's order and writes a no-exception
 * reply. Any other code goes to Binder's own handling.
 */
package car.service.callback;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.util.Log;

import app.state.CallbackBridge;

import java.util.Date;
import java.util.Objects;

/**
 * Extends IInterface so the callback can hand out its binder through asBinder. All of the decoding
 * lives in the nested Stub.
 */
public interface CarServiceCallBack extends IInterface {
    /**
     * Abstract binder object that the remote service calls into. Many cases below cast this to
     * CallbackBridge. A concrete subclass that is not a CallbackBridge would throw
     * ClassCastException on any transaction whose case makes that cast.
     */
    public static abstract class Stub extends Binder implements CarServiceCallBack {
        @Override
        public IBinder asBinder() {
            // The stub is itself the Binder, so it returns itself. That binder is what gets passed
            // to the service when the callback is registered.
            return this;
        }

        public Stub() {
            // Links the descriptor to this object, so queryLocalInterface with the same string in
            // the same process returns this instance instead of a proxy. Every case enforces the
            // same string, and the interface query returns it, so all copies must match exactly.
            attachInterface(this, "com.tw.carinfoservice.CarServiceCallBack");
        }

        @Override
        public boolean onTransact(int code, Parcel parcel, Parcel reply, int flags) throws RemoteException {
            // INTERFACE_TRANSACTION is the framework's descriptor query. It is answered in the
            // else branch without any token check.
            if (code != IBinder.INTERFACE_TRANSACTION) {
                // Shared by the boolean cases. It starts false on every call and is set true only
                // for a non-zero int, so 0 means false and any other value, negatives included,
                // means true.
                boolean flag = false;
                switch (code) {
                    case 1:
                        // enforceInterface reads the interface token written by the caller and
                        // throws SecurityException if it differs from the descriptor. It must run
                        // before any argument is read.
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        float readFloat = parcel.readFloat();
                        String readString = parcel.readString();
                        CallbackBridge bridge = (CallbackBridge) this;
                        // The listener gets the raw float and string first. If a null check below
                        // throws, the listener has already been notified, but no reply has been
                        // written.
                        bridge.listener.onTitleChanged(readFloat, readString);
                        // requireNonNull throws NullPointerException when state.slot is null and
                        // otherwise leaves everything unchanged.
                        Objects.requireNonNull(bridge.state.slot);
                        // equals is called on the string from the parcel, so a null string sent by
                        // the caller throws NullPointerException here. An empty string skips the
                        // repeated check.
                        if (!readString.equals("")) {
                            Objects.requireNonNull(bridge.state.slot);
                        }
                        // Marks the reply as successful, so a two-way caller's readException
                        // returns normally.
                        reply.writeNoException();
                        return true;
                    case 2:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        // Any non-zero int becomes true. The same decoding is used in cases 11 to
                        // 14.
                        if (parcel.readInt() != 0) {
                            flag = true;
                        }
                        CallbackBridge bridge2 = (CallbackBridge) this;
                        // Only the decoded boolean reaches the listener. The state check
                        // afterwards has no effect unless state is null.
                        bridge2.listener.onSelectedChanged(flag);
                        Objects.requireNonNull(bridge2.state);
                        reply.writeNoException();
                        return true;
                    case 3:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        // The int goes to onIndexChanged unchanged, with no range check, so
                        // negative values pass through.
                        int readInt = parcel.readInt();
                        CallbackBridge bridge3 = (CallbackBridge) this;
                        bridge3.listener.onIndexChanged(readInt);
                        Objects.requireNonNull(bridge3.state);
                        reply.writeNoException();
                        return true;
                    case 4:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        float readFloat2 = parcel.readFloat();
                        String readString2 = parcel.readString();
                        CallbackBridge bridge4 = (CallbackBridge) this;
                        // Same layout as case 1: the float and string reach onSubtitleChanged, and
                        // the null checks then target state.mode.
                        bridge4.listener.onSubtitleChanged(readFloat2, readString2);
                        Objects.requireNonNull(bridge4.state.mode);
                        if (!readString2.equals("")) {
                            Objects.requireNonNull(bridge4.state.mode);
                        }
                        reply.writeNoException();
                        return true;
                    case 5:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        // Case 5 calls no listener. The float is still read so that readString
                        // picks up the string that follows it in the parcel.
                        parcel.readFloat();
                        String readString3 = parcel.readString();
                        CallbackBridge bridge5 = (CallbackBridge) this;
                        // Throws NullPointerException if state.timer is null. No state is written
                        // in this case.
                        Objects.requireNonNull(bridge5.state.timer);
                        if (!readString3.equals("")) {
                            Objects.requireNonNull(bridge5.state.timer);
                        }
                        reply.writeNoException();
                        return true;
                    case 6:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        float readFloat3 = parcel.readFloat();
                        String readString4 = parcel.readString();
                        CallbackBridge bridge6 = (CallbackBridge) this;
                        bridge6.listener.onCaptionChanged(readFloat3, readString4);
                        Objects.requireNonNull(bridge6.state.frame);
                        if (!readString4.equals("")) {
                            Objects.requireNonNull(bridge6.state.frame);
                        }
                        reply.writeNoException();
                        return true;
                    case 7:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        // Same layout as case 5, with the checks on state.region instead.
                        parcel.readFloat();
                        String readString5 = parcel.readString();
                        CallbackBridge bridge7 = (CallbackBridge) this;
                        Objects.requireNonNull(bridge7.state.region);
                        if (!readString5.equals("")) {
                            Objects.requireNonNull(bridge7.state.region);
                        }
                        reply.writeNoException();
                        return true;
                    case 8:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        // Cases 8 to 10 read one int, drop it, and only check that state is
                        // non-null.
                        parcel.readInt();
                        Objects.requireNonNull(((CallbackBridge) this).state);
                        reply.writeNoException();
                        return true;
                    case 9:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        parcel.readInt();
                        Objects.requireNonNull(((CallbackBridge) this).state);
                        reply.writeNoException();
                        return true;
                    case 10:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        parcel.readInt();
                        Objects.requireNonNull(((CallbackBridge) this).state);
                        reply.writeNoException();
                        return true;
                    case 11:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        if (parcel.readInt() != 0) {
                            flag = true;
                        }
                        CallbackBridge bridge8 = (CallbackBridge) this;
                        // Decoded boolean forwarded to onEnabledChanged.
                        bridge8.listener.onEnabledChanged(flag);
                        Objects.requireNonNull(bridge8.state);
                        reply.writeNoException();
                        return true;
                    case 12:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        if (parcel.readInt() != 0) {
                            flag = true;
                        }
                        CallbackBridge bridge9 = (CallbackBridge) this;
                        // Decoded boolean forwarded to onVisibilityChanged.
                        bridge9.listener.onVisibilityChanged(flag);
                        Objects.requireNonNull(bridge9.state);
                        reply.writeNoException();
                        return true;
                    case 13:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        if (parcel.readInt() != 0) {
                            flag = true;
                        }
                        CallbackBridge bridge10 = (CallbackBridge) this;
                        // Decoded boolean forwarded to onLockChanged.
                        bridge10.listener.onLockChanged(flag);
                        Objects.requireNonNull(bridge10.state);
                        reply.writeNoException();
                        return true;
                    case 14:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        if (parcel.readInt() != 0) {
                            flag = true;
                        }
                        CallbackBridge bridge11 = (CallbackBridge) this;
                        // Decoded boolean forwarded to onFocusChanged.
                        bridge11.listener.onFocusChanged(flag);
                        Objects.requireNonNull(bridge11.state);
                        reply.writeNoException();
                        return true;
                    case 15:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        // The raw int is read once and used both for onCountChanged and for the
                        // accumulation below.
                        int readInt2 = parcel.readInt();
                        CallbackBridge bridge12 = (CallbackBridge) this;
                        bridge12.listener.onCountChanged(readInt2);
                        Objects.requireNonNull(bridge12.state);
                        // A positive value advances a running distance by integrating the rate
                        // over the time since the previous positive sample. A value of zero or
                        // less clears the timestamp, so the next positive sample only starts a new
                        // interval and adds nothing. The listener's onCountChanged has already been
                        // called with the raw value before any of this runs.
                        if (readInt2 > 0) {
                            // A timestamp of zero means no interval is open. The first positive
                            // value after start-up, or after a non-positive value, only records
                            // the current time.
                            if (bridge12.timestamp == 0) {
                                bridge12.timestamp = new Date().getTime();
                            } else {
                                // Accumulate the per-hour value over the elapsed time since the last update.
                                double previous = bridge12.ratio;
                                // The difference of two epoch-millisecond longs is taken before
                                // the conversion to double.
                                double elapsedMillis = (double) (new Date().getTime() - bridge12.timestamp);
                                double perHour = (double) readInt2;
                                // Worked example: with readInt2 = 60 and 30000 ms since the last
                                // sample, this gives 30000 / 1000 = 30 s, 30 × 60 = 1800, and 1800
                                // / 3600 = 0.5, which is added to the previous ratio.
                                double updated = elapsedMillis / 1000.0d * perHour / 3600.0d + previous;
                                // The field and state.scale are kept equal, and the listener is
                                // given the same accumulated value. Later additions build on
                                // ratio, so this total is the one that carries forward.
                                bridge12.ratio = updated;
                                bridge12.state.scale = updated;
                                bridge12.listener.onScaleChanged(bridge12.ratio);
                                // The clock is read again here instead of reusing the value from
                                // the elapsed-time step. Each interval therefore starts after the
                                // listener returns, and time spent inside onScaleChanged is not
                                // counted in any interval.
                                bridge12.timestamp = new Date().getTime();
                            }
                        } else {
                            // Only the timestamp is reset here. ratio and state.scale keep their
                            // values, so the total carries on across pauses rather than restarting
                            // from zero.
                            bridge12.timestamp = 0;
                        }
                        reply.writeNoException();
                        return true;
                    case 16:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        int readInt3 = parcel.readInt();
                        CallbackBridge bridge13 = (CallbackBridge) this;
                        // The int goes to onModeChanged unchanged. No state field is written.
                        bridge13.listener.onModeChanged(readInt3);
                        Objects.requireNonNull(bridge13.state);
                        reply.writeNoException();
                        return true;
                    case 17:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        // Unlike its neighbours, case 17 reads an int rather than a float before
                        // the string. The int is dropped, and only the state.anchor checks run.
                        parcel.readInt();
                        String readString6 = parcel.readString();
                        CallbackBridge bridge14 = (CallbackBridge) this;
                        Objects.requireNonNull(bridge14.state.anchor);
                        if (!readString6.equals("")) {
                            Objects.requireNonNull(bridge14.state.anchor);
                        }
                        reply.writeNoException();
                        return true;
                    case 18:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        float readFloat4 = parcel.readFloat();
                        String readString7 = parcel.readString();
                        CallbackBridge bridge15 = (CallbackBridge) this;
                        // The float and string reach onLabelChanged, and the null checks then
                        // target state.marker.
                        bridge15.listener.onLabelChanged(readFloat4, readString7);
                        Objects.requireNonNull(bridge15.state.marker);
                        if (!readString7.equals("")) {
                            Objects.requireNonNull(bridge15.state.marker);
                        }
                        reply.writeNoException();
                        return true;
                    case 19:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        // Case 19 calls no listener. It consumes the float and string and checks
                        // state.layout.
                        parcel.readFloat();
                        String readString8 = parcel.readString();
                        CallbackBridge bridge16 = (CallbackBridge) this;
                        Objects.requireNonNull(bridge16.state.layout);
                        if (!readString8.equals("")) {
                            Objects.requireNonNull(bridge16.state.layout);
                        }
                        reply.writeNoException();
                        return true;
                    case 20:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        float readFloat5 = parcel.readFloat();
                        String readString9 = parcel.readString();
                        CallbackBridge bridge17 = (CallbackBridge) this;
                        // The float and string reach onHintChanged, and the null checks then
                        // target state.tint.
                        bridge17.listener.onHintChanged(readFloat5, readString9);
                        Objects.requireNonNull(bridge17.state.tint);
                        if (!readString9.equals("")) {
                            Objects.requireNonNull(bridge17.state.tint);
                        }
                        reply.writeNoException();
                        return true;
                    case 21:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        // Case 21 reads a single float, not a float and a string, before the state
                        // check.
                        parcel.readFloat();
                        Objects.requireNonNull(((CallbackBridge) this).state);
                        reply.writeNoException();
                        return true;
                    case 22:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        // Cases 22 and 23 read one int, drop it, and only check that state is
                        // non-null.
                        parcel.readInt();
                        Objects.requireNonNull(((CallbackBridge) this).state);
                        reply.writeNoException();
                        return true;
                    case 23:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        parcel.readInt();
                        Objects.requireNonNull(((CallbackBridge) this).state);
                        reply.writeNoException();
                        return true;
                    case 24:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        // Cases 24 to 27 read one int and reply. They make no cast, so they work
                        // even when the stub is not a CallbackBridge.
                        parcel.readInt();
                        reply.writeNoException();
                        return true;
                    case 25:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        parcel.readInt();
                        reply.writeNoException();
                        return true;
                    case 26:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        parcel.readInt();
                        reply.writeNoException();
                        return true;
                    case 27:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        parcel.readInt();
                        reply.writeNoException();
                        return true;
                    case 28:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        // A nullable Parcelable is sent as an int marker followed by the object.
                        // Zero means null was sent and nothing more is read.
                        if (parcel.readInt() != 0) {
                            // The Bundle is unparcelled from the stream and not kept after this
                            // block.
                            Bundle bundle = Bundle.CREATOR.createFromParcel(parcel);
                        }
                        reply.writeNoException();
                        return true;
                    case 29:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        parcel.readFloat();
                        // Same shape as case 19, with the checks on state.badge.
                        String readString10 = parcel.readString();
                        CallbackBridge bridge18 = (CallbackBridge) this;
                        Objects.requireNonNull(bridge18.state.badge);
                        if (!readString10.equals("")) {
                            Objects.requireNonNull(bridge18.state.badge);
                        }
                        reply.writeNoException();
                        return true;
                    case 30:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        // Cases 30 to 33 consume a float and a string and have no other effect.
                        parcel.readFloat();
                        parcel.readString();
                        reply.writeNoException();
                        return true;
                    case 31:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        parcel.readFloat();
                        parcel.readString();
                        reply.writeNoException();
                        return true;
                    case 32:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        parcel.readFloat();
                        parcel.readString();
                        reply.writeNoException();
                        return true;
                    case 33:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        parcel.readFloat();
                        parcel.readString();
                        reply.writeNoException();
                        return true;
                    case 34:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        // Cases 34 to 36 consume one int and have no other effect.
                        parcel.readInt();
                        reply.writeNoException();
                        return true;
                    case 35:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        parcel.readInt();
                        reply.writeNoException();
                        return true;
                    case 36:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        parcel.readInt();
                        reply.writeNoException();
                        return true;
                    case 37:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        float readFloat6 = parcel.readFloat();
                        String readString11 = parcel.readString();
                        CallbackBridge bridge19 = (CallbackBridge) this;
                        // The listener receives both values before state is changed, and it
                        // receives them even when the string is empty.
                        bridge19.listener.onTooltipChanged(readFloat6, readString11);
                        // The weight is always overwritten. The label is replaced only by a
                        // non-empty string. For example, (2.5, "") sets weight to 2.5 and keeps
                        // the previous label.
                        bridge19.state.primarySpec.weight = readFloat6;
                        if (!readString11.equals("")) {
                            bridge19.state.primarySpec.label = readString11;
                        }
                        reply.writeNoException();
                        return true;
                    case 38:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        float readFloat7 = parcel.readFloat();
                        String readString12 = parcel.readString();
                        CallbackBridge bridge20 = (CallbackBridge) this;
                        // Same rule as case 37, applied to secondarySpec: the weight always
                        // changes and the label only for a non-empty string.
                        bridge20.listener.onStatusChanged(readFloat7, readString12);
                        bridge20.state.secondarySpec.weight = readFloat7;
                        if (!readString12.equals("")) {
                            bridge20.state.secondarySpec.label = readString12;
                        }
                        reply.writeNoException();
                        return true;
                    case 39:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        float readFloat8 = parcel.readFloat();
                        String readString13 = parcel.readString();
                        CallbackBridge bridge21 = (CallbackBridge) this;
                        // Same rule, applied to tertiarySpec.
                        bridge21.listener.onErrorChanged(readFloat8, readString13);
                        bridge21.state.tertiarySpec.weight = readFloat8;
                        if (!readString13.equals("")) {
                            bridge21.state.tertiarySpec.label = readString13;
                        }
                        reply.writeNoException();
                        return true;
                    case 40:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        float readFloat9 = parcel.readFloat();
                        String readString14 = parcel.readString();
                        CallbackBridge bridge22 = (CallbackBridge) this;
                        // Same rule, applied to quaternarySpec. Cases 37 to 40 map in order to the
                        // four spec objects, as do 50 to 53 for count and 54 to 57 for the null
                        // checks.
                        bridge22.listener.onNoteChanged(readFloat9, readString14);
                        bridge22.state.quaternarySpec.weight = readFloat9;
                        if (!readString14.equals("")) {
                            bridge22.state.quaternarySpec.label = readString14;
                        }
                        reply.writeNoException();
                        return true;
                    case 41:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        // Cases 41 to 45 consume a float and a string and have no other effect.
                        parcel.readFloat();
                        parcel.readString();
                        reply.writeNoException();
                        return true;
                    case 42:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        parcel.readFloat();
                        parcel.readString();
                        reply.writeNoException();
                        return true;
                    case 43:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        parcel.readFloat();
                        parcel.readString();
                        reply.writeNoException();
                        return true;
                    case 44:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        parcel.readFloat();
                        parcel.readString();
                        reply.writeNoException();
                        return true;
                    case 45:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        parcel.readFloat();
                        parcel.readString();
                        reply.writeNoException();
                        return true;
                    case 46:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        float readFloat10 = parcel.readFloat();
                        String readString15 = parcel.readString();
                        // The float is written to the error log under tag LS123. The string is
                        // read but not logged.
                        Log.e("LS123", "onMaintenanceMileage: " + readFloat10);
                        reply.writeNoException();
                        return true;
                    case 47:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        // Case 47 reads only a string, with no float in front of it, so its sender
                        // must write a different layout from case 46.
                        String readString16 = parcel.readString();
                        Log.e("LS123", "onMaintenanceMileage: " + readString16);
                        reply.writeNoException();
                        return true;
                    case 48:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        // Consumes one int and has no other effect.
                        parcel.readInt();
                        reply.writeNoException();
                        return true;
                    case 49:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        int readInt4 = parcel.readInt();
                        String readString17 = parcel.readString();
                        CallbackBridge bridge23 = (CallbackBridge) this;
                        // The int and string reach onItemChanged, and the null checks then target
                        // state.cursor. As in the other string cases, a null string throws at the
                        // equals call.
                        bridge23.listener.onItemChanged(readInt4, readString17);
                        Objects.requireNonNull(bridge23.state.cursor);
                        if (!readString17.equals("")) {
                            Objects.requireNonNull(bridge23.state.cursor);
                        }
                        reply.writeNoException();
                        return true;
                    case 50:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        int readInt5 = parcel.readInt();
                        int readInt6 = parcel.readInt();
                        CallbackBridge bridge24 = (CallbackBridge) this;
                        // The listener gets both ints, but only the first is stored, in
                        // primarySpec.count. The second is not kept in state.
                        bridge24.listener.onPositionChanged(readInt5, readInt6);
                        bridge24.state.primarySpec.count = readInt5;
                        reply.writeNoException();
                        return true;
                    case 51:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        int readInt7 = parcel.readInt();
                        int readInt8 = parcel.readInt();
                        CallbackBridge bridge25 = (CallbackBridge) this;
                        bridge25.listener.onSizeChanged(readInt7, readInt8);
                        // Same as case 50 for secondarySpec: the listener gets both ints and only
                        // the first is stored.
                        bridge25.state.secondarySpec.count = readInt7;
                        reply.writeNoException();
                        return true;
                    case 52:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        int readInt9 = parcel.readInt();
                        int readInt10 = parcel.readInt();
                        CallbackBridge bridge26 = (CallbackBridge) this;
                        bridge26.listener.onOffsetChanged(readInt9, readInt10);
                        // Same as case 50 for tertiarySpec.
                        bridge26.state.tertiarySpec.count = readInt9;
                        reply.writeNoException();
                        return true;
                    case 53:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        int readInt11 = parcel.readInt();
                        int readInt12 = parcel.readInt();
                        CallbackBridge bridge27 = (CallbackBridge) this;
                        bridge27.listener.onRangeChanged(readInt11, readInt12);
                        // Same as case 50 for quaternarySpec.
                        bridge27.state.quaternarySpec.count = readInt11;
                        reply.writeNoException();
                        return true;
                    case 54:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        parcel.readInt();
                        parcel.readString();
                        // Cases 54 to 57 consume an int and a string and only check that the
                        // matching spec object is non-null.
                        Objects.requireNonNull(((CallbackBridge) this).state.primarySpec);
                        reply.writeNoException();
                        return true;
                    case 55:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        parcel.readInt();
                        parcel.readString();
                        Objects.requireNonNull(((CallbackBridge) this).state.secondarySpec);
                        reply.writeNoException();
                        return true;
                    case 56:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        parcel.readInt();
                        parcel.readString();
                        Objects.requireNonNull(((CallbackBridge) this).state.tertiarySpec);
                        reply.writeNoException();
                        return true;
                    case 57:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        parcel.readInt();
                        parcel.readString();
                        Objects.requireNonNull(((CallbackBridge) this).state.quaternarySpec);
                        reply.writeNoException();
                        return true;
                    case 58:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        parcel.readInt();
                        // Consumes one int and checks that state is non-null.
                        Objects.requireNonNull(((CallbackBridge) this).state);
                        reply.writeNoException();
                        return true;
                    case 59:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        // Case 59 reads sixteen ints in sequence and drops them all. It then only
                        // checks that state is non-null.
                        parcel.readInt();
                        parcel.readInt();
                        parcel.readInt();
                        parcel.readInt();
                        parcel.readInt();
                        parcel.readInt();
                        parcel.readInt();
                        parcel.readInt();
                        parcel.readInt();
                        parcel.readInt();
                        parcel.readInt();
                        parcel.readInt();
                        parcel.readInt();
                        parcel.readInt();
                        parcel.readInt();
                        parcel.readInt();
                        Objects.requireNonNull(((CallbackBridge) this).state);
                        reply.writeNoException();
                        return true;
                    case 60:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        // Consumes one int and has no other effect.
                        parcel.readInt();
                        reply.writeNoException();
                        return true;
                    case 61:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        int readInt13 = parcel.readInt();
                        ((CallbackBridge) this).listener.onLevelChanged(readInt13);
                        reply.writeNoException();
                        return true;
                    case 62:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        parcel.readFloat();
                        String readString18 = parcel.readString();
                        CallbackBridge bridge28 = (CallbackBridge) this;
                        // Same shape as case 19, with the checks on state.flag.
                        Objects.requireNonNull(bridge28.state.flag);
                        if (!readString18.equals("")) {
                            Objects.requireNonNull(bridge28.state.flag);
                        }
                        reply.writeNoException();
                        return true;
                    case 63:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        if (parcel.readInt() != 0) {
                            // Same nullable-Bundle decoding as case 28: the Bundle is read only
                            // when the marker is non-zero and is not kept.
                            Bundle bundle3 = Bundle.CREATOR.createFromParcel(parcel);
                        }
                        reply.writeNoException();
                        return true;
                    case 64:
                        parcel.enforceInterface("com.tw.carinfoservice.CarServiceCallBack");
                        // Consumes a float and a string and has no other effect.
                        parcel.readFloat();
                        parcel.readString();
                        reply.writeNoException();
                        return true;
                    default:
                        // Codes outside 1 to 64 go to Binder.onTransact. It handles the
                        // framework's reserved codes and returns false for the rest, telling the
                        // caller the code was not handled.
                        return super.onTransact(code, parcel, reply, flags);
                }
            } else {
                // The descriptor query expects only the descriptor string in the reply, so there
                // is no token check and no writeNoException here.
                reply.writeString("com.tw.carinfoservice.CarServiceCallBack");
                return true;
            }
        }
    }
}
