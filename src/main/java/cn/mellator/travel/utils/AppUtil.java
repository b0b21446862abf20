/*
 * Launches other apps and reports installation and locale state through a lazily created singleton
 * that holds the application context. Both openApplication variants check isAppInstalled before
 * starting an activity. FLAG_ACTIVITY_NEW_TASK is set because the launching context is not an
 * Activity. openNaviPath reads a package name from a device file and falls back to a fixed
 * settings activity when any step fails.
 */
package cn.mellator.travel.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;

import cn.mellator.travel.CarApplication;

import com.tencent.mars.xlog.DFLog;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;
import java.util.Locale;

public class AppUtil {

    private Context mContext;
    private static AppUtil mUtil;
    private static final String TAG = "AppUtil";

    public AppUtil() {
        mContext = CarApplication.getAppContext();
    }

    /**
     * synchronized so that concurrent first calls create only one instance.
     */
    public static synchronized AppUtil getInstance() {
        if (mUtil == null) {
            mUtil = new AppUtil();
        }
        return mUtil;
    }

    /**
     * Returns false only when the app is not installed or has no launch intent. If startActivity
     * throws, the catch falls through and the method still returns true.
     */
    public boolean openApplication(String components) {
        try {
            DFLog.d(TAG, "openApplication %s", components);
            if (!isAppInstalled(components)) {
                return false;
            }
            Intent intent = mContext.getPackageManager().getLaunchIntentForPackage(components);
            if (intent == null) {
                return false;
            }
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * There is no try block here, so an exception from startActivity, such as a missing activity,
     * reaches the caller.
     */
    public boolean openApplication(String packageName, String activityName) {
        if (!isAppInstalled(packageName)) {
            return false;
        }
        Intent intent = new Intent();
        intent.setClassName(packageName, activityName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
        return true;
    }

    public void openNaviPath() {
        BufferedReader br = null;
        FileReader fr = null;
        try {
            fr = new FileReader("/data/tw/navi_name");
            br = new BufferedReader(fr);
            // Only the first line is used as the package name; the second line is read and
            // discarded.
            String PG = br.readLine();// 导航活动page
            br.readLine();
            Intent looginIntent = mContext.getPackageManager().getLaunchIntentForPackage(PG);
            // If that package has no launch intent, looginIntent is null and this line throws
            // NullPointerException. That exception lands in the fallback below.
            looginIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            mContext.startActivity(looginIntent);
        } catch (Exception e) {
            // Any exception in the primary path opens the fixed settings activity instead, and a
            // failure there is swallowed.
            try {
                Intent intent = new Intent();
                intent.setClassName("com.android.settings", "com.android.settings.NaviActivity");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                mContext.startActivity(intent);
            } catch (Exception exception) {
            } finally {
                if (br != null) {
                    try {
                        br.close();
                    } catch (IOException ex) {
                    }
                }
            }

        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                }
            }
        }
    }

    /**
     * Static, using CarApplication's context directly, so it works without the singleton. A null
     * or empty name returns false without a lookup, and an unknown package returns false through
     * the ignored NameNotFoundException.
     */
    public static boolean isAppInstalled(String components) {

        if (TextUtils.isEmpty(components)) {
            return false;
        }
        PackageInfo packageInfo = null;
        try {
            packageInfo = CarApplication.getAppContext().getPackageManager().getPackageInfo(components, 0);
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        return packageInfo != null;
    }

    public boolean isZh_CN() {
        Locale locale = mContext.getResources().getConfiguration().locale;
        // Matches locales with language "zh" and country "CN", such as "zh_CN"; "zh_TW" or "zh"
        // alone return false.
        return "zh".equals(locale.getLanguage()) && "CN".equals(locale.getCountry());
    }

}
