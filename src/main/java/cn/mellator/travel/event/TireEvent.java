/*
 * Event carrying whether the tire-pressure device is connected, set at construction.
 */
package cn.mellator.travel.event;

public class TireEvent {

    /**
     * 胎压是否连接上
     */
    public boolean isTireOnLine;

    public TireEvent(boolean online){
        isTireOnLine = online;
    }
}
