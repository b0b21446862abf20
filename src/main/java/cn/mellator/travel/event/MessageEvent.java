/*
 * Immutable event pairing an integer type with a device number string.
 */
package cn.mellator.travel.event;

public class MessageEvent {

    public final int type;
    public final String deviceNo;

    public MessageEvent(int type, String device) {
        this.type = type;
        deviceNo = device;
    }

}
