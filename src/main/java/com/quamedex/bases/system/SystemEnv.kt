package com.quamedex.bases.system

import android.os.Build
import android.util.Log
import com.quamedex.bases.system.tw.TopWaySystem
import com.quamedex.bases.system.tw.platform.TS7

/**
 * This is resolved once, when the file is first loaded. The TS7 subclass is chosen only by an
 * exact model string match on a TopWay system.
 */
internal val mSystem: ISystem = if (isTopWay())
    if (Build.MODEL == "sp7731e_1h10_native") {
        TS7()
    } else {
        TopWaySystem()
    }
else
    CommonAndroidSystem()

private fun isTopWay(): Boolean {
    return try {
        // The TopWay platform is detected by whether this class exists. If the class is missing, a
        // common Android system is used.
        Class.forName("android.tw.john.TWUtil")
        true
    } catch (e: Exception) {
        Log.e("variety-SystemEnv", "class[android.tw.john.TWUtil] not found.")
        false
    }
}

/**
 * Every ISystem call delegates to the instance chosen once at load time.
 */
object SystemEnv : ISystem by mSystem {
    @JvmStatic
    val isTopWaySystem: Boolean
        get() = mSystem is TopWaySystem
}
