/*
 * Process-wide registry of account-state listeners, reached through get(). Listeners live in a
 * copy-on-write list, so they can be added or removed while another thread iterates over it. The
 * lifecycle-bound register wraps plain callbacks in a listener, posts each event to the main
 * looper, and removes that listener when its owner reaches ON_DESTROY.
 */
package location

import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import cn.mellator.user.bean.Token
import cn.mellator.user.bean.UserBean
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the listeners of the account state; ready tells that the account state is known.
 */
class UserStateTracker {
    @JvmField
    var ready = false

    val listeners = CopyOnWriteArrayList<UserStateListener>()

    fun register(listener: UserStateListener) {
        // addIfAbsent compares by equals, so registering the same listener twice keeps one entry.
        // Each lifecycle-bound register builds a new listener object, so it always adds one.
        listeners.addIfAbsent(listener)
    }

    fun unregister(listener: UserStateListener) {
        listeners.remove(listener)
    }

    /**
     * Registers the callbacks until [owner] is destroyed (a fragment's view), and calls them on the
     * main thread: the login client tells of changes on the thread it is called on.
     */
    fun register(owner: LifecycleOwner, onToken: (Token) -> Unit, onLogout: () -> Unit, onUser: (UserBean) -> Unit) {
        val main = Handler(Looper.getMainLooper())
        // A call that comes due after the owner was destroyed is dropped.
        fun deliver(call: () -> Unit) =
            main.post { if (owner.lifecycle.currentState != Lifecycle.State.DESTROYED) call() }
        val listener = object : UserStateListener {
            override fun onTokenUpdated(token: Token) {
                deliver { onToken(token) }
            }

            // An invalid token counts as a logout, and the token itself is not passed on.
            override fun onTokenInvalid(token: Token?) {
                deliver(onLogout)
            }

            override fun onUserUpdated(user: UserBean) {
                deliver { onUser(user) }
            }

            // Sync completion is not forwarded to lifecycle-bound callbacks.
            override fun onSyncDone() {
            }
        }
        register(listener)
        // Removal waits for ON_DESTROY, so events that arrive between ON_STOP and destroy still
        // run the callbacks.
        owner.lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) unregister(listener)
        })
    }

    companion object {
        private val instance = UserStateTracker()

        fun get() = instance
    }
}
