package app.shared

object DeviceIdCache {
    /**
     * Volatile so a write on one thread is seen by readers on all threads.
     */
    @Volatile
    @JvmField
    var value: String? = null
}
