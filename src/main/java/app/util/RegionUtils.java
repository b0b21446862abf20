/*
 * Caches whether the manifest meta-data marks this build as the overseas region.
 */
package app.util;

import android.content.Context;

import app.log.LogUtils;

public final class RegionUtils {
    public static int region = -1;

    public static boolean isOverseas(Context context) {
        // -1 means unknown. Only the value "overseas" sets the cache (to 1). Any other value
        // leaves it at -1, so each later call reads the meta-data again, logs the region and
        // returns false.
        if (region < 0) {
            String meta = PackageMetaData.getMetaData( context, "cn.mellator.account.region");
            if ("overseas".equals(meta)) {
                region = 1;
            }
        }
        if (region >= 0) {
            return region == 1;
        }
        LogUtils.info("RegionUtils", "region %s", region);
        return false;
    }
}
