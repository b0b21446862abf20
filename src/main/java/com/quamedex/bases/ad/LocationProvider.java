/*
 * Callback interface through which the host app supplies the user's current location.
 */
package com.quamedex.bases.ad;

import android.location.Location;

public interface LocationProvider {

    /*
     * 客户负责提供用户地址位置
     */
    Location getLocation();
}
