package location

import java.util.concurrent.CopyOnWriteArrayList

/**
 * Holds the listeners of the account state; ready tells that the account state is known.
 */
class LocationTracker {
    @JvmField
    var ready = false

    val listeners = CopyOnWriteArrayList<UserStateListener>()

    fun register(listener: UserStateListener) {
        listeners.addIfAbsent(listener)
    }

    fun unregister(listener: UserStateListener) {
        listeners.remove(listener)
    }

    companion object {
        private val instance = LocationTracker()

        fun get() = instance
    }
}
