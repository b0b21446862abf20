/*
 * Routes debug, error and JSON calls to one swappable printer and sends upload requests to an
 * optional uploader. The DEBUG flag is checked on each call, so debug output can be switched at
 * runtime. Both implementations are plain mutable fields, replaced by the setters with no further
 * checks.
 */
package com.tencent.mars.xlog

import app.log.LogPrinter
import app.log.LogcatPrinter
import org.json.JSONArray
import org.json.JSONObject

/**
 * The app's logging facade: hands each call to the printer and the log upload that XLogUtils.init
 * installs; until then it prints to logcat.
 */
class DFLog {
    companion object {
        private const val TAG = "DFLog"

        /**
         * When false, this silences d, ignoreD, ignoreE and json, while both e overloads still
         * print.
         */
        @JvmField
        var DEBUG = true

        private var logImpl: LogPrinter = LogcatPrinter()
        private var logUploadImpl: ILogUpload? = null

        @JvmStatic
        fun setLogImpl(impl: LogPrinter) {
            logImpl = impl
        }

        @JvmStatic
        fun setLogUploadImpl(impl: ILogUpload) {
            logUploadImpl = impl
        }

        @JvmStatic
        fun d(tag: String?, msg: String?, vararg args: Any?) {
            if (DEBUG) logImpl.d(tag, msg, *args)
        }

        @JvmStatic
        fun d(msg: String?, vararg args: Any?) = d(TAG, msg, *args)

        @JvmStatic
        fun e(tag: String?, msg: String?, vararg args: Any?) {
            logImpl.e(tag, msg, *args)
        }

        @JvmStatic
        fun e(msg: String?, vararg args: Any?) = e(TAG, msg, *args)

        @JvmStatic
        fun e(tag: String?, t: Throwable?) {
            // The throwable goes to the printer together with its message as the single %s
            // argument.
            logImpl.e(tag, t, "%s", t?.message)
        }

        /** Debug-level lines that are only printed while DEBUG is set. */
        @JvmStatic
        fun ignoreD(msg: String?, vararg args: Any?) = d(TAG, msg, *args)

        @JvmStatic
        fun ignoreE(msg: String?, vararg args: Any?) {
            if (DEBUG) e(TAG, msg, *args)
        }

        @JvmStatic
        fun json(json: String?) = json(TAG, json)

        @JvmStatic
        fun json(tag: String?, json: String?) {
            if (!DEBUG || json == null) return
            val text = json.trim()
            // Text starting with { or [ is parsed and re-indented by two spaces; other text, or
            // JSON that fails to parse, is logged trimmed as given.
            val pretty = try {
                when {
                    text.startsWith("{") -> JSONObject(text).toString(2)
                    text.startsWith("[") -> JSONArray(text).toString(2)
                    else -> text
                }
            } catch (e: Exception) {
                text
            }
            logImpl.d(tag, "%s", pretty)
        }

        /** Flushes the printer, then uploads the log folder at [path]. */
        @JvmStatic
        fun uploadLogs(path: String) {
            // The flush comes before the upload; with no uploader installed the call only flushes.
            logImpl.flush(true)
            logUploadImpl?.upload(path)
        }
    }
}
