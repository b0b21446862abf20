package app.travel.util

import android.content.Intent
import util.AppContextHolder

object AppUtils {
    /** Starts the package's launcher activity; false when it has none (not installed). */
    @JvmStatic
    fun launchApp(packageName: String): Boolean {
        val context = AppContextHolder.getContext()
        val intent = context.packageManager.getLaunchIntentForPackage(packageName) ?: return false
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        context.startActivity(intent)
        return true
    }

    @JvmStatic
    fun isAppInstalled(packageName: String): Boolean =
        AppContextHolder.getContext().packageManager.getLaunchIntentForPackage(packageName) != null
}
