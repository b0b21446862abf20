package util

import android.app.Application
import app.log.AppUtils

/**
 * The application, for code that holds no context of its own.
 */
object AppContextHolder {
    @JvmStatic
    fun getContext(): Application = AppUtils.getApplication()
}
