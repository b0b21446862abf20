/*
 * Resolves the running Application once, when the class loads, and serves app-level facts from it
 * or from a passed Context: the version code, the package name and a language_COUNTRY locale tag.
 * init first asks ActivityThread.currentApplication directly. If that returns null, it tries
 * AppGlobals.getInitialApplication and then ActivityThread.currentApplication by reflection, and
 * stores the result in the shared static field. getApplication re-runs init while that field is
 * still null, while getLocale reads the field directly.
 */
package app.log;

import android.app.ActivityThread;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;

import java.lang.reflect.Method;
import java.util.Locale;

/**
 * App相关
 */

public class AppUtils {

    /**
     * 获取当前程序的版本号
     */
    public static int getVersionCode(Context context) {
        // -1 is what callers get when the package lookup fails.
        int appVerCode = -1;
        try {
            // Looks up this context's own package by name; flags 0 asks for no optional sections
            // of PackageInfo.
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(getPackageName(context), 0);
            appVerCode = packageInfo.versionCode;
            LogUtils.debug("AppUtils", " appVerCode = %s", appVerCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return appVerCode;
    }

    /**
     * Stays null until one of the lookups in init succeeds.
     */
    public static Application application;

    static {
        // Runs the lookup as soon as the class loads, so the field is usually set before first
        // use.
        init();
    }

    /**
     * Synchronized so threads racing on first use run the lookup one at a time; once the field is
     * non-null the call does nothing.
     */
    public static synchronized void init() {
        if (application == null) {
            // This local shadows the static field, so a result is published only by the early
            // return or the finally block.
            Application application;
            application = ActivityThread.currentApplication();
            if (application != null) {
                AppUtils.application = application;
                return;
            }
            try {
                application = (Application) Class.forName("android.app.AppGlobals")
                        .getMethod("getInitialApplication").invoke(null);
                // A null result is turned into an exception so the catch branch goes on to the
                // reflective ActivityThread attempt.
                if (application == null) {
                    throw new IllegalStateException("Static initialization of Applications must be on main thread.");
                }
            } catch (Exception e) {
                LogUtils.error("Failed to get current application from AppGlobals. %s", e.getMessage());
                try {
                    application = (Application) Class.forName("android.app.ActivityThread")
                            .getMethod("currentApplication").invoke(null);
                } catch (Exception ex) {
                    LogUtils.error("Failed to get current application from ActivityThread. %s", ex.getMessage());
                }
            } finally {
                // Publishes whatever the reflective attempts produced, possibly null, in which
                // case a later getApplication call tries again.
                AppUtils.application = application;
            }
        }
    }

    public static Application getApplication() {
        if (application == null) {
            // The retry can still leave the field null, and then null is returned.
            init();
            LogUtils.debug("AppUtils", "AppUtils getApplication re init = %s", application);
        }
        return application;
    }

    public static String getPackageName(Context context) {
        // A null context yields an empty string rather than null.
        String packageName = "";
        if (context != null) {
            packageName = context.getPackageName();
        }
        return packageName;
    }

    /**
     * 返回当前区域的语言标识，例如 zh_CN 或 en_US 或 de_DE
     */
    public static String getLocale() {
        // SDK_INT above 23 means API 24 or later, where Configuration exposes a list of locales.
        if (Build.VERSION.SDK_INT > 23) {
            Locale locale = null;
            try {
                Configuration configuration = application.getResources().getConfiguration();
                // getLocales is called reflectively, then get(0) on its result takes the first
                // locale in the list.
                Method getLocales = Configuration.class.getDeclaredMethod("getLocales");
                getLocales.setAccessible(true);
                Object localeList = getLocales.invoke(configuration);
                Method get = localeList.getClass().getDeclaredMethod("get", int.class);
                get.setAccessible(true);
                locale = (Locale) get.invoke(localeList, 0);
            } catch (Exception e) {
                e.printStackTrace();
                // Any reflective failure falls back to the JVM default locale.
                locale = Locale.getDefault();
            }
            // Example: language "de" and country "DE" give "de_DE"; a locale with no country gives
            // "en_".
            return locale != null ? locale.getLanguage() + "_" + locale.getCountry() : "";
        } else {
            Configuration configuration = application.getResources().getConfiguration();
            // Older releases keep a single locale field; its toString gives the same form, e.g.
            // "en_US".
            return configuration.locale.toString();
        }
    }
}
