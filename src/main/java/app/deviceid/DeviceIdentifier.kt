package app.deviceid

import app.log.AppContextHolder
import java.io.IOException

/**
 * Stored device ID produced by [DeviceIdProvider]. Creating it also persists the
 * random UUID of [RandomUuidIdentifier] when that file is missing.
 */
class DeviceIdentifier : DeviceIdStore(fileName = "unique-id") {

    @Throws(IOException::class)
    override fun generateId(): String = delegate.readId()

    override fun isValid(id: String): Boolean {
        // An ID is stored only when r.b_2.l holds and the provider accepts it.
        return r.b_2.l(AppContextHolder.getContext()) && delegate.isUsable(id)
    }

    /**
     * Initialized before init runs, since it is declared above it.
     */
    val delegate = DeviceIdProvider()

    /**
     * Creates the random UUID store up front when storage is available and its file is absent.
     */
    init {
        RandomUuidIdentifier().apply {
            getStorageFile()?.let {
                if (!it.exists()) {
                    resolve()
                }
            }
        }
    }
}
