/*
 * Receives a Location on success or a failure text; the constants hold the no-signal, timeout and
 * hardware-off messages.
 */
package cn.mellator.travel.listener;

import android.location.Location;

public  interface IGPSCallback {
    /**
     * gps 无信号
     */
    String ERROR_NO_SIGNAL = "GPS无信号";
    /**
     * gps 超时
     */
    String ERROR_OUT_TIME = "GPS超时退出";
    /**
     * gps 硬件关闭
     */
    String ERROR_CLOSE = "GPS硬件关闭";

    void gpsCallback(Location location);

    void failCallBack(String str);
}
