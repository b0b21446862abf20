/*
 * Binder stub for the car service callback interface that keeps the service handle, an Events
 * listener and a ViewState of its own. Events lists one change notification per displayed
 * property. Many of them pass a float weight with their text, and others pass one or two ints, a
 * boolean or a double.
 */
package app.state;

import car.service.callback.CarServiceAidl;
import car.service.callback.CarServiceCallBack;

public class CallbackBridge extends CarServiceCallBack.Stub {

    /**
     * Implemented by the receiver of changes; each method carries only the new values for its
     * property.
     */
    public interface Events {
        void onPositionChanged(int x, int y);
        void onSizeChanged(int width, int height);
        void onOffsetChanged(int dx, int dy);
        void onTitleChanged(float weight, String text);
        void onSubtitleChanged(float weight, String text);
        void onCaptionChanged(float weight, String text);
        void onLabelChanged(float weight, String text);
        void onHintChanged(float weight, String text);
        void onTooltipChanged(float weight, String text);
        void onIndexChanged(int value);
        void onCountChanged(int value);
        void onItemChanged(int value, String text);
        void onModeChanged(int value);
        void onLevelChanged(int value);
        void onStatusChanged(float weight, String text);
        void onErrorChanged(float weight, String text);
        void onScaleChanged(double value);
        void onSelectedChanged(boolean value);
        void onEnabledChanged(boolean value);
        void onRangeChanged(int from, int to);
        void onNoteChanged(float weight, String text);
        void onVisibilityChanged(boolean value);
        void onLockChanged(boolean value);
        void onFocusChanged(boolean value);
    }

    /**
     * Fixed at construction, while listener is public and non-final and can be replaced later.
     */
    public final CarServiceAidl source;
    public Events listener;
    /**
     * Each bridge builds its own ViewState, so no state is shared between bridges.
     */
    public ViewState state = new ViewState();

    public CallbackBridge(CarServiceAidl nativeCarServiceAidl, Events listener) {
        this.source = nativeCarServiceAidl;
        this.listener = listener;
    }
    /**
     * Both start at zero and are public fields that callers update directly.
     */
    public long timestamp = 0;
    public double ratio = 0.0;
}
