package app.deviceid

import android.annotation.SuppressLint
import android.app.ActivityManager
import android.content.Context
import android.os.Build
import android.os.Environment
import android.os.StatFs
import android.telephony.TelephonyManager
import android.util.DisplayMetrics
import android.view.Surface
import android.view.WindowManager
import com.quamedex.bases.system.SystemEnv
import java.io.IOException
import java.util.UUID

/**
 * Picks the device ID source for the running system: eMMC serials when
 * [SystemEnv.isTopWaySystem] holds, a hardware fingerprint plus the IMEI below API 23,
 * and the hardware fingerprint alone otherwise.
 */
class DeviceIdProvider : DeviceIdSource {

    /**
     * Chosen once per instance, so readId and isUsable always use the same source.
     */
    val provider: DeviceIdSource = when {
        SystemEnv.isTopWaySystem -> CachedSerialIdentifier()
        Build.VERSION.SDK_INT < 23 -> LegacyImeiIdentifier()
        else -> BuildInfoIdentifier()
    }

    @Throws(IOException::class)
    override fun readId(): String = provider.readId()

    override fun isUsable(id: String): Boolean = provider.isUsable(id)

    /** Hashes build and hardware properties into a name-based UUID without dashes. */
    open class BuildInfoIdentifier : DeviceIdSource {
        @Throws(IOException::class)
        final override fun readId(): String {
            // Joined with "_", e.g. "arm64-v8a_armeabi-v7a"; the core count is then appended,
            // giving "arm64-v8a_armeabi-v7a_8".
            val abis = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Build.SUPPORTED_ABIS.joinToString("_")
            } else {
                Build.CPU_ABI
            }
            val cpu = abis + "_" + Runtime.getRuntime().availableProcessors()
            val memory = getTotalRAM() + "+" + getRomMemory()
            val dm: DisplayMetrics = getDisplayMetrics(app.log.AppUtils.getApplication())
            // Values are put back in the display's natural orientation, so rotation does not
            // change them.
            val rotation = (app.log.AppUtils.getApplication().getSystemService(Context.WINDOW_SERVICE) as? WindowManager)
                ?.defaultDisplay?.rotation ?: Surface.ROTATION_0
            val rotated = rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270
            // Example: "1080x1920_403.411x401.17_480".
            val display = if (rotated) {
                dm.heightPixels.toString() + "x" + dm.widthPixels + "_" + dm.ydpi + "x" + dm.xdpi + "_" + dm.densityDpi
            } else {
                dm.widthPixels.toString() + "x" + dm.heightPixels + "_" + dm.xdpi + "x" + dm.ydpi + "_" + dm.densityDpi
            }
            val emmcId = getEMMCId()
            // A missing or empty value becomes "0". When it is "0", or when it starts with
            // sixteen zeros, the CID file is tried instead.
            var realUuid = if (emmcId.isNullOrEmpty()) "0" else emmcId
            if ("0" == realUuid || realUuid.startsWith("0000000000000000")) {
                val eMMCId2 = getEMMCId2()
                realUuid = if (eMMCId2.isNullOrEmpty()) "0" else eMMCId2
            }
            // Every entry feeds the hash. Reordering, adding or removing an entry, or any change
            // in a value (an OS update changing SDK_INT, or a cleared random UUID store), yields a
            // different ID.
            val changeless = arrayOf(
                Build.VERSION.SDK_INT.toString(),
                Build.MODEL,
                Build.BOARD,
                Build.BRAND,
                Build.DEVICE,
                Build.MANUFACTURER,
                Build.PRODUCT,
                Build.HARDWARE,
                cpu,
                memory,
                display,
                realUuid,
                RandomUuidIdentifier().resolve()
            )
            val extras = extraIdentifiers() ?: emptyArray()
            // Each value is wrapped as "[value]", e.g. "[23][Pixel]...", which marks the
            // boundaries between values in the hashed text.
            val info = (changeless + extras).joinToString("") { "[$it]" }
            // A name-based (MD5, version 3) UUID, so the same info string always gives the same
            // ID.
            val uuid = UUID.nameUUIDFromBytes(info.toByteArray()).toString()
            app.log.LogUtils.debug("DeviceUniqueIdCreator", "changelessDeviceInfo=%s, uuid=%s", info, uuid)
            // Without dashes this is 32 hex characters.
            return uuid.replace("-", "")
        }

        // Every generated ID is accepted.
        override fun isUsable(id: String): Boolean = true

        /**
         * Subclasses can append extra, platform-specific fingerprint strings here.
         * Each string is wrapped as `[value]` and fed into the same hash. Return null
         * to contribute nothing.
         */
        open fun extraIdentifiers(): Array<String>? = null

        private fun getDisplayMetrics(context: Context): DisplayMetrics {
            val dm = DisplayMetrics()
            val windowManager = context.getSystemService(Context.WINDOW_SERVICE) as? WindowManager
            // From API 17, real metrics include the system bars. Without a WindowManager, the
            // resource metrics are used.
            windowManager?.let { wm ->
                if (Build.VERSION.SDK_INT >= 17) {
                    wm.defaultDisplay.getRealMetrics(dm)
                } else {
                    wm.defaultDisplay.getMetrics(dm)
                }
                return dm
            }
            return context.resources.displayMetrics
        }

        /** Total RAM in whole gigabytes, rounded up. */
        private fun getTotalRAM(): String {
            val context = app.log.AppUtils.getApplication()
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            val memoryInfo = ActivityManager.MemoryInfo()
            activityManager.getMemoryInfo(memoryInfo)
            val ram = memoryInfo.totalMem
            // Whole GiB, plus one if any remainder is left: 3.5 GiB gives "4", and exactly 4 GiB
            // also gives "4".
            return ((ram shr 30).toInt() + if ((ram and 0x3fffffffL) == 0L) 0 else 1).toString()
        }

        private fun getRomMemory(): String {
            val dir = Environment.getDataDirectory()
            val statFs = StatFs(dir.path)
            val totalSize: Long = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                statFs.totalBytes
            } else {
                @Suppress("DEPRECATION")
                statFs.blockCount * (statFs.blockSize.toLong())
            }
            // Rounds the /data size up to a power-of-two GiB count, starting at 1. For example, a
            // 56 GiB total gives "64", and anything up to 1 GiB gives "1".
            var size = 1024L * 1024 * 1024
            while (size < totalSize) {
                size = size shl 1
            }
            return (size shr 30).toString()
        }

        /** Reads `/sys/class/block/mmcblk0/device/0394`. */
        private fun getEMMCId(): String? = app.log.DeviceUtils.readFirstLine("/sys/class/block/mmcblk0/device/0394")

        /** Reads the eMMC CID from `/sys/block/mmcblk0/device/cid`. */
        private fun getEMMCId2(): String? = app.log.DeviceUtils.readFirstLine("/sys/block/mmcblk0/device/cid")
    }

    /** Pre-Marshmallow path: adds the IMEI from TelephonyManager to the fingerprint. */
    class LegacyImeiIdentifier : BuildInfoIdentifier() {
        /**
         * A missing TelephonyManager or a null deviceId contributes an empty entry, "[]".
         */
        @SuppressLint("MissingPermission", "HardwareIds")
        override fun extraIdentifiers(): Array<String> =
            arrayOf(
                (app.log.AppUtils.getApplication().getSystemService(Context.TELEPHONY_SERVICE) as? TelephonyManager)?.deviceId ?: ""
            )
    }

    /** Uses the first eMMC serial that matches the block device CID; computed once per instance. */
    class CachedSerialIdentifier : DeviceIdSource {
        /**
         * lazy is synchronized by default, so the files are read once per instance, even with
         * concurrent callers.
         */
        private val lazyId: String by lazy { detectBestId() }

        override fun readId(): String = lazyId

        override fun isUsable(id: String): Boolean =
            id != "0" && !id.startsWith("00000000000000000000")

        private fun detectBestId(): String {
            // 3305, 1d35 serial
            val serial = app.log.DeviceUtils.readFirstLine("/sys/class/block/mmcblk0/device/3305")
                ?.takeIf { it.isNotEmpty() } ?: "0"
            val serial2 = app.log.DeviceUtils.readFirstLine("/sys/class/block/mmcblk0/device/1d35")
                ?.takeIf { it.isNotEmpty() } ?: "0"
            val cid = app.log.DeviceUtils.readFirstLine("/sys/block/mmcblk0/device/cid")
                ?.takeIf { it.isNotEmpty() } ?: "0"
            // A serial wins only when it equals the CID. Otherwise the 0394 value is used if
            // usable; if not, the CID is returned, which may be "0".
            if (isUsable(serial) && serial == cid) return serial
            if (isUsable(serial2) && serial2 == cid) return serial2
            val serial3 = app.log.DeviceUtils.readFirstLine("/sys/class/block/mmcblk0/device/0394")
            return if (serial3.isNullOrEmpty() || !isUsable(serial3)) cid else serial3
        }
    }
}
