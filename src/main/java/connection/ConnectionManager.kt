/*
 * A single shared instance registers one CONNECTIVITY_ACTION receiver on the app context when the
 * first listener arrives and unregisters it when the last one leaves. Each broadcast is checked
 * once and the result is passed to every listener.
 */
package connection

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.ConnectivityManager
import app.log.NetworkUtils
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tells its listeners whether the network is connected, on each connectivity change while any
 * listener is registered.
 */
class ConnectionManager {
    interface Listener {
        fun setLoggedIn(loggedIn: Boolean)
    }

    /**
     * Copy-on-write lets the receiver iterate while listeners are added or removed, without a
     * ConcurrentModificationException.
     */
    private val listeners = CopyOnWriteArrayList<Listener>()
    private var context: Context? = null

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val connected = NetworkUtils.isConnected(context)
            listeners.forEach { it.setLoggedIn(connected) }
        }
    }

    fun registerListener(listener: Listener) {
        listeners.add(listener)
        // context also serves as the "receiver registered" flag; if AppContextHolder returns null,
        // nothing is registered and the next call tries again.
        if (context == null) {
            context = util.AppContextHolder.getContext()
            context?.registerReceiver(receiver, IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION))
        }
    }

    fun unregisterListener(listener: Listener) {
        listeners.remove(listener)
        if (listeners.isEmpty()) {
            context?.unregisterReceiver(receiver)
            context = null
        }
    }

    companion object {
        private val instance = ConnectionManager()

        @JvmStatic
        fun getInstance() = instance
    }
}
