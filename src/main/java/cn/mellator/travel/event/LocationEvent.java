/*
 * Event carrying a single show or hide flag set at construction.
 */
package cn.mellator.travel.event;

public class LocationEvent {

    /**
     * 是否显示
     */
    public boolean isShow;

    public LocationEvent(boolean show) {
        isShow = show;
    }

}
