/*
 * Reads one value from the app's own manifest meta-data by key.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

public final class PackageMetaData {
    /**
     * Non-string values such as ints or booleans come back through String.valueOf. A missing key,
     * or a package name the PackageManager cannot find, yields "".
     */
    public static String getMetaData(Context context, String key) {
        PackageManager packageManager = context.getPackageManager();
        final String packageName = context.getPackageName();
        try {
            ApplicationInfo info = packageManager
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            Bundle metaData = info.metaData;
            Object value = metaData.get(key);
            if (value != null) {
                return String.valueOf(value);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }
}
