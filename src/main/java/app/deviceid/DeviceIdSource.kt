package app.deviceid

import java.io.IOException

/** A source of device IDs. */
interface DeviceIdSource {
    /** Resolves the device ID. */
    @Throws(IOException::class)
    fun readId(): String

    /** Checks whether [id] is usable as a device ID. */
    fun isUsable(id: String): Boolean
}
