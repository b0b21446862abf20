/*
 * Reads and writes Android system properties by reflecting on the hidden
 * android.os.SystemProperties class, looking up each method once, lazily.
 */
package com.quamedex.bases.system

import android.annotation.SuppressLint
import java.lang.reflect.Method

@SuppressLint("PrivateApi")
object SystemProperties {

    /**
     * A lookup failure is caught and cached as null, so the lookup is not retried.
     */
    private val getMethod: Method? by lazy {
        try {
            Class.forName("android.os.SystemProperties").getMethod("get", String::class.java)
        } catch (e: Exception) {
            null
        }
    }

    private val setMethod: Method? by lazy {
        try {
            val getCls = Class.forName("android.os.SystemProperties")
            getCls.getMethod(
                "set", String::class.java,
                String::class.java
            )
        } catch (e: Exception) {
            null
        }
    }

    @JvmStatic
    fun get(key: String): String? {
        return get(key, null)
    }

    @JvmStatic
    operator fun get(key: String, defaultValue: String?): String? {
        // Yields defaultValue when the reflected method is missing or the result is not a String.
        return getMethod?.invoke(null, key) as? String ?: defaultValue
    }

    operator fun set(key: String, value: String?) {
        setMethod?.invoke(null, key, value)
    }
}
