/*
 * Static helpers for app and system information: a process-wide Application found by reflection
 * when the class loads, version code and name, package name, an AppInfo snapshot, a main-thread
 * test, string resources and the current language. getString(int), getLanguage and getLocaleList
 * take no Context and work through that static Application, so they depend on the lookup having
 * succeeded.
 */
package com.quamedex.bases.utils;

import com.tencent.mars.xlog.DFLog;

import android.app.Application;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Looper;

import java.lang.reflect.Method;
import java.util.Locale;

public class AppUtils {

    /**
     * Assigned once in the static initializer and null if both reflective lookups fail.
     */
    private static Application INSTANCE;

    static {
        Application app = null;
        try {
            // AppGlobals.getInitialApplication is tried first; a null result is turned into an
            // exception so that it takes the same fallback path as a failed call.
            app = (Application) Class.forName("android.app.AppGlobals")
                    .getMethod("getInitialApplication").invoke(null);
            if (app == null) {
                throw new IllegalStateException("Static initialization of Applications must be on main thread.");
            }
        } catch (final Exception e) {
            DFLog.ignoreE("Failed to get current application from AppGlobals. %s", e.getMessage());
            try {
                // Fallback to ActivityThread.currentApplication; if this fails as well, app ends
                // as null.
                app = (Application) Class.forName("android.app.ActivityThread")
                        .getMethod("currentApplication").invoke(null);
            } catch (final Exception ex) {
                DFLog.e("Failed to get current application from ActivityThread. %s", ex.getMessage());
                app = null;
            }
        } finally {
            // Runs on every path, so INSTANCE holds whichever lookup succeeded, or null.
            INSTANCE = app;
        }
    }

    public static Application getApplication() {
        return INSTANCE;
    }

    /**
     * 获取当前版本号
     */
    public static int getVerCode(Context context) {
        // Stays -1 when the package lookup fails; only NameNotFoundException is caught, so a null
        // context throws.
        int verCode = -1;
        try {
            verCode = context.getPackageManager().getPackageInfo(getAppPackageName(context), 0).versionCode;
            DFLog.d(" appVerCode = %s", verCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return verCode;
    }

    /**
     * 获取当前版本名
     */
    public static String getVerName(Context context) {
        // Any exception, a null context included, leaves "" as the result.
        String verName = "";
        try {
            verName = context.getPackageManager().getPackageInfo(getAppPackageName(context), 0).versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return verName;
    }

    /**
     * 获取包名
     */
    public static String getAppPackageName(Context context) {
        // A null context yields "" instead of throwing.
        String appPackageName = "";
        if (context != null) {
            appPackageName = context.getPackageName();
        }
        return appPackageName;
    }

    public static AppInfo getAppInfo(Context context) {
        // Fields are filled in order; if the lookup fails, the rest keep their defaults (0 or
        // null), and the getters turn null names into "".
        AppInfo appInfo = new AppInfo();
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(), 0);
            appInfo.versionName = packageInfo.versionName;
            appInfo.versionCode = packageInfo.versionCode;
            ApplicationInfo applicationInfo = packageInfo.applicationInfo;
            appInfo.iconDrawable = applicationInfo.loadIcon(pm);
            appInfo.packageName = applicationInfo.packageName;
            appInfo.appName = applicationInfo.loadLabel(pm).toString();

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appInfo;
    }

    public static boolean isMainThread() {
        return (Looper.getMainLooper() == Looper.myLooper());
    }

    public static String getString(int resId) {
        // With a null INSTANCE the overload below catches the resulting exception and returns "".
        return getString(INSTANCE, resId);
    }

    public static String getString(Context context, int resId) {
        String str = "";
        try {
            str = context.getResources().getString(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return str;
    }

    /**
     * 当前系统语言
     */
    public static String getLanguage() {
        // Above API 23 the first configured locale is formatted as language_country, e.g. "zh_CN",
        // or "en_" when the country is empty; the older branch uses Locale.toString on the
        // configuration locale.
        if (Build.VERSION.SDK_INT > 23) {
            Locale locale = getLocaleList();
            return locale != null ? locale.getLanguage() + "_" + locale.getCountry() : "";
        } else {
            Resources res = INSTANCE.getResources();

            return res.getConfiguration().locale.toString();
        }
    }

    /**
     * 获取系统语言
     */
    public static Locale getLocaleList() {
        try {
            Resources res = INSTANCE.getResources();

            Configuration config = res.getConfiguration();

            // getLocales is called by reflection and entry 0 of the returned list is taken; any
            // failure, including a null INSTANCE, falls through to Locale.getDefault().
            Method getLocales = Configuration.class.getDeclaredMethod("getLocales");

            getLocales.setAccessible(true);

            Object LocaleList = getLocales.invoke(config);

            Method get = LocaleList.getClass().getDeclaredMethod("get", int.class);

            get.setAccessible(true);

            Object ULocale = get.invoke(LocaleList, 0);

            Locale ret = (Locale) ULocale;

            return ret;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return Locale.getDefault();
    }

    public static class AppInfo {

        /**
         * Package-private, so getAppInfo writes the fields directly; versionCode and versionName
         * have no accessors here.
         */
        int versionCode;

        String versionName;

        String appName;

        String packageName;

        Drawable iconDrawable;

        public AppInfo() {
        }


        public AppInfo(String appName) {
            this.appName = appName;
        }


        public AppInfo(String appName, String packageName) {
            this.appName = appName;
            this.packageName = packageName;
        }


        public AppInfo(String appName, String packageName, Drawable iconDrawable) {
            this.appName = appName;
            this.packageName = packageName;
            this.iconDrawable = iconDrawable;
        }

        public String getAppName() {
            // A null name is reported as "".
            return (appName == null ? "" : appName);
        }

        public void setAppName(String appName) {
            this.appName = appName;
        }

        public String getPackageName() {
            return (packageName == null ? "" : packageName);
        }

        public void setPackageName(String packageName) {
            this.packageName = packageName;
        }

        public Drawable getDrawable() {
            return iconDrawable;
        }

        public void setDrawable(Drawable iconDrawable) {
            this.iconDrawable = iconDrawable;
        }

    }
}
