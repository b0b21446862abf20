/*
 * Declares the device queries and controls callers use; isAccOn defaults to true and
 * isFakeShutdown to false, so only implementations that track power events override them.
 */
package com.quamedex.bases.system

import android.content.ComponentName
import radio.RadioOrder

interface ISystem {
    fun isAccOn(): Boolean = true

    fun isFakeShutdown(): Boolean = false

    fun platformDetail(fallback: String? = null): String?

    fun platformName(fallback: String? = null): String?

    fun navigationAppSettingsComponent(): ComponentName?

    fun supportDesktopWindow(): Boolean

    /**
     * 控制本地收音机源
     * @param order 控制指令
     * @param is4And1 是否为4和1
     */
    fun ctrlLocalRadio(order: RadioOrder, is4And1:Boolean): Boolean
}
