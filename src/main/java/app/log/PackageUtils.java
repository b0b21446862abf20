/*
 * Returns the version code that AppUtils reports for the given context.
 */
package app.log;

import android.content.Context;

public class PackageUtils {

    public static int getVersionCode(Context context) {
        return AppUtils.getVersionCode(context);
    }
}
