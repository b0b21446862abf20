package app.deviceid

import android.Manifest
import android.content.pm.PackageManager
import android.os.Environment
import androidx.core.content.ContextCompat
import app.log.AppUtils
import app.log.SpUtils
import com.quamedex.bases.system.SystemEnv
import java.io.File
import java.io.IOException

/**
 * Device ID kept in SharedPreferences and in a file under `.stealth/variety` on external
 * storage, each restored from the other when missing.
 *
 * Subclasses only need to declare a [fileName] (which also namespaces the
 * SharedPreferences key) and how to produce a fresh ID.
 */
abstract class DeviceIdStore(val fileName: String) {

    @Throws(IOException::class)
    abstract fun generateId(): String

    abstract fun isValid(id: String): Boolean

    /**
     * The prefix plus fileName gives each subclass its own preference entry.
     */
    val prefKey: String = "variety-forever-data" + fileName

    /**
     * Null without the storage permission; the ID then lives only in SharedPreferences.
     */
    fun getStorageFile(): File? =
        if (ContextCompat.checkSelfPermission(AppUtils.getApplication(), Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            File(Environment.getExternalStorageDirectory().absolutePath + File.separator + ".stealth" + File.separator + "variety" + File.separator, fileName)
        } else {
            null
        }

    /** Returns the ID, generating one and persisting it if missing. */
    fun resolve(): String {
        // On this system the ID is read fresh on each call and is never stored.
        if (SystemEnv.isTopWaySystem) {
            return DeviceIdProvider().readId()
        }
        var id = SpUtils.getString2(AppUtils.getApplication(), prefKey, "")
        var restoreToPrefs = false
        var restoreToFile = false
        // Generate a new ID only when nothing is stored anywhere.
        if (id.isNullOrEmpty()) {
            val storageFile = getStorageFile()
            if (storageFile?.exists() == true) {
                id = storageFile.readText()
            } else {
                restoreToFile = true
            }
            restoreToPrefs = true
        } else {
            getStorageFile()?.exists()
            restoreToFile = true
        }
        // Still empty when the file was missing or empty. A fresh ID is stored in both places only
        // if isValid accepts it; otherwise it is returned unstored.
        if (id.isNullOrEmpty()) {
            id = generateId()
            restoreToPrefs = isValid(id)
            restoreToFile = restoreToPrefs
        }
        // Re-persist if either backing store lost the data.
        if (restoreToPrefs) {
            SpUtils.putString(AppUtils.getApplication(), prefKey, id!!)
        }
        if (restoreToFile) {
            getStorageFile()?.run {
                // Parent directories must exist before the write. writeText replaces any existing
                // content.
                if (!parentFile.exists()) {
                    parentFile.mkdirs()
                }
                if (!exists()) {
                    createNewFile()
                }
                writeText(id!!)
            }
        }
        return id!!
    }
}
