/*
 * Resolves the device id with a fresh DeviceIdentifier per call.
 */
package app.binding;

import app.deviceid.DeviceIdentifier;

public final class DeviceIdUtil {
    public static String getUniqueId() {
        return new DeviceIdentifier().resolve();
    }
}
