/*
 * Supplies ISystem for a plain Android device: names come from Build fields with a fallback, and
 * each device-specific call reports nothing available or not handled.
 */
package com.quamedex.bases.system

import android.content.ComponentName
import android.os.Build
import app.log.LogUtils.debug
import radio.RadioOrder

open class CommonAndroidSystem : ISystem {

    /**
     * Uses fallback only if value is null or empty and fallback is non-null, so an empty value
     * with a null fallback stays empty.
     */
    private fun returnValue(value: String?, fallback: String?): String? {
        return if (value.isNullOrEmpty() && fallback != null) fallback else value
    }

    override fun platformDetail(fallback: String?): String? {
        return returnValue(Build.DEVICE, fallback)
    }

    override fun platformName(fallback:String?): String? {
        return returnValue(Build.MODEL, fallback)
    }

    override fun navigationAppSettingsComponent(): ComponentName? {
        return null
    }

    override fun ctrlLocalRadio(order: RadioOrder, is4And1: Boolean): Boolean {
        debug("CommonAndroidSystem", "ctrlLocalRadio is not impl. do nothing.[is4And1:$is4And1, $order]")
        return false
    }

    override fun supportDesktopWindow(): Boolean = false
}
