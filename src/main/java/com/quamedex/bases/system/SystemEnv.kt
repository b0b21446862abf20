package com.quamedex.bases.system


/**
 * The TopWay systems need the TopWay command table, which this build lacks, so the common Android
 * system is used on every device.
 */
internal val mSystem: ISystem = CommonAndroidSystem()

/**
 * Every ISystem call delegates to the instance chosen once at load time.
 */
object SystemEnv : ISystem by mSystem {
    @JvmStatic
    val isTopWaySystem: Boolean
        get() = mSystem !is CommonAndroidSystem
}
