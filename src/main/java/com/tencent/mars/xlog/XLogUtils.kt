/*
 * Sets up xlog-based logging. init loads the c++_shared native library before marsxlog, installs
 * Xlog as Log's implementation, and opens the appender on an internal path and on the external
 * cache path. It then routes both DFLog and LogUtils through a single MarDFLogImpl and registers
 * LogUploadImpl as DFLog's uploader.
 */
package com.tencent.mars.xlog

import android.content.Context
import cn.mellator.travel.CarApplication
import app.travel.util.SilentListener
import loader.LibraryLoader
import app.log.LogUtils
import app.util.FileUtils

class XLogUtils {
    companion object {
        val TAG = XLogUtils::class.java.simpleName
        /**
         * This is evaluated when the companion is first initialized, so CarApplication.instance
         * must already be set by then.
         */
        var XLOG_TEXTERNAL_STORAGE_PATH: String = "${getSdcardXLogPath()}/.travelLog/xlog"

        private fun getSdcardXLogPath(): String {
            return FileUtils.getCacheRootPath(CarApplication.instance);
        }

        fun init(context: Context) {
            // native libraries needed by mars xlog
            val listener = SilentListener.INSTANCE
            val sharedLoader = LibraryLoader()
            sharedLoader.listener = listener
            sharedLoader.loadLibrary(CarApplication.instance, "c++_shared")
            val xlogLoader = LibraryLoader()
            xlogLoader.listener = listener
            xlogLoader.loadLibrary(CarApplication.instance, "marsxlog")
            val file = context.filesDir
            // No separator is added, so the path is a sibling of filesDir whose name ends in
            // "log", for example ".../fileslog".
            val logPath = "${file.absolutePath}log"

            Log.setLogImp(Xlog())
            Log.setConsoleLogOpen(CarApplication.logEnabled)
            Log.appenderOpen(
                1,
                0,
                logPath,
                XLOG_TEXTERNAL_STORAGE_PATH,
                "travel-xlog",
                0
            )
            val printer = MarDFLogImpl()
            DFLog.setLogImpl(printer)
            LogUtils.enabled = true
            LogUtils.printer = printer
            DFLog.setLogUploadImpl(LogUploadImpl())
            DFLog.d(TAG, "xlog init %s", System.currentTimeMillis())
            android.util.Log.d(TAG, "xlog init")
        }
    }
}
