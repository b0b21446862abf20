package cn.mellator.travel.utils;

/**
 * Distances between GPS points.
 */
public final class GpsCalculationUtils {

    private static final double EARTH_RADIUS_KM = 6371.0;

    private GpsCalculationUtils() {
    }

    /**
     * Great-circle (haversine) distance in kilometres between two points given in degrees.
     */
    public static double distance(double startLon, double startLat, double endLon, double endLat) {
        // Arguments come longitude first, then latitude.
        double dLat = Math.toRadians(endLat - startLat);
        double dLon = Math.toRadians(endLon - startLon);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(startLat)) * Math.cos(Math.toRadians(endLat))
                * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        // Example: from (0, 0) to latitude 1, longitude 0 gives 2 × 6371 × asin(sin 0.5°), about
        // 111.19 km.
        return 2 * EARTH_RADIUS_KM * Math.asin(Math.sqrt(a));
    }
}
