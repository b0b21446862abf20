/*
 * Returns the last location the GPS provider recorded, without asking for a new fix.
 * getLastLocation checks in turn that the location service exists, that it has a GPS provider, and
 * that the app holds fine or coarse location permission. The first failed check gives null.
 * Otherwise it returns the provider's cached location, which is null when none has been recorded.
 */
package cn.mellator.travel.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;

import androidx.core.app.ActivityCompat;

/**
 * 最近定位
 */
public final class LocationDataManager {

    /**
     * Private so that the class is used only through its static method.
     */
    private LocationDataManager() {
    }

    /**
     * Last GPS fix, or null without a provider, permission or fix.
     */
    @SuppressLint("MissingPermission")
    public static Location getLastLocation(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null || !locationManager.getAllProviders().contains(LocationManager.GPS_PROVIDER)) {
            return null;
        }
        // Either permission is enough; null is returned only when both are denied.
        if (ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        return locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
    }
}
