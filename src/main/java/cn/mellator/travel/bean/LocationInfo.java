/*
 * Position sample holding latitude, longitude and a time, all fixed at construction and read
 * through getters.
 */
package cn.mellator.travel.bean;

/**
 * 定位点数据
 */
public class LocationInfo {
    private final double lat;
    private final double lon;
    private final long time;

    public LocationInfo(double lat, double lon, long time) {
        this.lat = lat;
        this.lon = lon;
        this.time = time;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public long getTime() {
        return time;
    }
}
