package app.shared

object DeviceIdCache {
    /**
     * Volatile, so a write on one thread is visible to other threads; null until set.
     */
    @Volatile
    var value: String? = null
}
