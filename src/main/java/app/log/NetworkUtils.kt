/*
 * Reports whether the device's active network is connected, as the system ConnectivityManager sees
 * it.
 */
package app.log

import android.content.Context
import android.net.ConnectivityManager

object NetworkUtils {
    /** True when the active network is connected. */
    @JvmStatic
    fun isConnected(context: Context): Boolean {
        val manager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        // With no active network the safe call gives null, and the comparison turns that into
        // false.
        return manager.activeNetworkInfo?.isConnected == true
    }
}
