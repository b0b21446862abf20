package app.deviceid

import android.Manifest
import android.content.pm.PackageManager
import androidx.core.content.ContextCompat
import app.log.AppUtils
import java.io.IOException

/**
 * Stored device ID produced by [DeviceIdProvider]. Creating it also persists the
 * random UUID of [RandomUuidIdentifier] when that file is missing.
 */
class DeviceIdentifier : DeviceIdStore(fileName = "unique-id") {

    @Throws(IOException::class)
    override fun generateId(): String = delegate.readId()

    override fun isValid(id: String): Boolean {
        // An ID is stored only with the storage permission and the provider accepts it.
        return ContextCompat.checkSelfPermission(AppUtils.getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && delegate.isUsable(id)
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
