/*
 * Declares one method that supplies an Android Location to callers.
 */
package ad.space;

import android.location.Location;

public interface LocationProvider {
    Location getLocation();
}
