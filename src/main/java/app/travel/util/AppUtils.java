package app.travel.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import app.log.LogUtils;

public class AppUtils {

    public static String getAppVersionName() {
        PackageInfo info = getAppInfo(getContext().getPackageName());
        return info == null ? "" : info.versionName;
    }

    public static boolean isInstalled(String packageName) {
        return getAppInfo(packageName) != null;
    }

    /**
     * Returns null when the package is not installed.
     */
    public static PackageInfo getAppInfo(String packageName) {
        try {
            return getContext().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            LogUtils.debug("AppUtils", "%s not installed", packageName);
            return null;
        }
    }

    private static Context getContext() {
        return app.log.AppUtils.getApplication();
    }
}
