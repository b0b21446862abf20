package app.deviceid

import java.util.UUID

/** Random UUID kept in SharedPreferences and in a file on external storage. */
class RandomUuidIdentifier : DeviceIdStore(fileName = "unique-uuid") {
    /**
     * Produces a new value on each call; resolve stores it so that it stays fixed.
     */
    override fun generateId(): String = UUID.randomUUID().toString()

    /**
     * Any UUID is accepted, so a generated value is always persisted.
     */
    override fun isValid(id: String): Boolean = true
}
