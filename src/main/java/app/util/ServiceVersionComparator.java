/*
 * Comparator for ResolveInfo service entries that orders them by a version string in each owning
 * app's meta-data, highest version first. Dots are removed and the remaining digits are compared
 * as an int. Equal versions are ordered by package name, descending. If either app lacks meta-data
 * or the version entry, or any lookup or parse throws, compare returns 0 and treats the pair as
 * equal.
 */
package app.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.text.TextUtils;

import java.util.Comparator;

import app.log.LogUtils;

/**
 * 服务版本比较器，比较主要以服务中定义的ANDROID_SDK版本号比较大小，如果版本号一致则按照包名比较
 */
public class ServiceVersionComparator implements Comparator {

    /**
     * Used only to obtain the PackageManager for meta-data lookups.
     */
    public Context context;

    public ServiceVersionComparator(Context context) {
        this.context = context;
    }

    @Override
    public int compare(Object o, Object t1) {
        ResolveInfo myService = (ResolveInfo) o;
        ResolveInfo anotherService = (ResolveInfo) t1;

        int ret = 0;
        try {
            PackageManager pm = context.getPackageManager();
            String anotherPackageName = anotherService.serviceInfo.applicationInfo.packageName;
            String myPackageName = myService.serviceInfo.applicationInfo.packageName;
            ApplicationInfo myApplicationInfo = pm.getApplicationInfo(myPackageName, PackageManager.GET_META_DATA);
            ApplicationInfo anotherApplicationInfo = pm.getApplicationInfo(anotherPackageName, PackageManager.GET_META_DATA);

            if (myApplicationInfo.metaData != null && anotherApplicationInfo.metaData != null) {
                String sdkVersion = myApplicationInfo.metaData.getString("cn.mellator.account.android.version");
                String anotherSdkVersion = anotherApplicationInfo.metaData.getString("cn.mellator.account.android.version");

                if (!TextUtils.isEmpty(sdkVersion) && !TextUtils.isEmpty(anotherSdkVersion)) {
                    sdkVersion = sdkVersion.replaceAll("\\.", "");
                    anotherSdkVersion = anotherSdkVersion.replaceAll("\\.", "");
                    LogUtils.debug("ServiceComparable", "sdkVersion %s-%s anotherSdkVersion %s-%s", myApplicationInfo,sdkVersion,  anotherApplicationInfo, anotherSdkVersion);
                    // Joining digits can reorder versions: "1.2.10" becomes 1210 and "1.3.0"
                    // becomes 130, so the first compares higher.
                    int v = Integer.parseInt(sdkVersion);
                    int another = Integer.parseInt(anotherSdkVersion);
                    if (v == another) {
                        // Reversed operands give descending package order: "b.app" sorts before
                        // "a.app".
                        ret = anotherPackageName.compareTo(myPackageName);
                    } else if ((another - v) > 0) {
                        // A positive result places o after t1, so the entry with the higher
                        // version comes first.
                        ret = 1;
                    } else {
                        ret = -1;
                    }
                }
            }
        } catch (Exception e) {
            // Failures such as NameNotFoundException or NumberFormatException from a non-numeric
            // version are printed, and ret stays 0.
            e.printStackTrace();
        }

        return ret;
    }

}
