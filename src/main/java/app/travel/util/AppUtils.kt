/*
 * Looks up and launches packages through the PackageManager of the context that AppContextHolder
 * supplies. launchApp and isAppInstalled depend on a launcher intent, so a package without a
 * launcher activity counts as absent to them. isInstalled and getAppInfo ask for the package's
 * info instead.
 */
package app.travel.util

import android.content.Intent
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import util.AppContextHolder

object AppUtils {
    /** Starts the package's launcher activity; false when it has none (not installed). */
    @JvmStatic
    fun launchApp(packageName: String): Boolean {
        val context = AppContextHolder.getContext()
        val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return false
        // An activity started from a context that is not an activity needs FLAG_ACTIVITY_NEW_TASK.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return true
    }

    @JvmStatic
    fun isAppInstalled(packageName: String): Boolean =
        AppContextHolder.getContext().packageManager.getLaunchIntentForPackage(packageName) != null

    @JvmStatic
    fun getAppVersionName(): String =
        getAppInfo(AppContextHolder.getContext().packageName)?.versionName ?: ""

    @JvmStatic
    fun isInstalled(packageName: String): Boolean = getAppInfo(packageName) != null

    /** The package's info; null when it is not installed. */
    @JvmStatic
    fun getAppInfo(packageName: String): PackageInfo? = try {
        AppContextHolder.getContext().packageManager.getPackageInfo(packageName, 0)
    } catch (e: PackageManager.NameNotFoundException) {
        null
    }
}
