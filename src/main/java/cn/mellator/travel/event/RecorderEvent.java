/*
 * Event carrying whether the recorder is connected, set at construction.
 */
package cn.mellator.travel.event;

public class RecorderEvent {

    /**
     * 记录仪是否连接上
     */
    public boolean isOnLine;

    public RecorderEvent(boolean onLine){
        isOnLine = onLine;
    }

}
