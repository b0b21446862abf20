/*
 * Adapts the app's LogPrinter interface to the mars xlog Log class, forwarding each level (v, d,
 * i, w, e) to the matching Log call, with or without a throwable. Any exception raised while
 * formatting or writing is caught and reported through android.util.Log under this class's tag, so
 * it never reaches the caller. flush passes its sync flag straight to Log.appenderFlush without
 * that guard.
 */
package com.tencent.mars.xlog

import app.log.LogPrinter

class MarDFLogImpl : LogPrinter {
    private val TAG = "MarDFLogImpl"
    override fun d(tag: String?, msg: String?, vararg obj: Any) {
        try {
            Log.d(tag, msg, *obj)
        } catch (e: Exception) {
            // The fallback goes to the platform log so that a failed format is still visible; msg
            // is shown raw and obj as the array object rather than its elements.
            android.util.Log.e(TAG, "log fail format:$msg obj:$obj")
        }
    }

    override fun e(tag: String?, msg: String?, vararg obj: Any) {
        try {
            Log.e(tag, msg, *obj)
        } catch (e: Exception) {
            android.util.Log.e(TAG, "log fail format:$msg obj:$obj")
        }
    }

    /**
     * Unlike the logging methods, flush has no catch, so a failure here propagates to the caller.
     */
    override fun flush(isSync: Boolean) {
        Log.appenderFlush(isSync)
    }

    override fun i(tag: String?, msg: String?, vararg obj: Any) {
        try {
            Log.i(tag, msg, *obj)
        } catch (e: Exception) {
            android.util.Log.e(TAG, "log fail format:$msg obj:$obj")
        }
    }

    override fun v(tag: String?, msg: String?, vararg obj: Any) {
        try {
            Log.v(tag, msg, *obj)
        } catch (e: Exception) {
            android.util.Log.e(TAG, "log fail format:$msg obj:$obj")
        }
    }

    override fun w(tag: String?, msg: String?, vararg obj: Any) {
        try {
            Log.w(tag, msg, *obj)
        } catch (e: Exception) {
            android.util.Log.e(TAG, "log fail format:$msg obj:$obj")
        }
    }

    /**
     * The throwable overloads accept null elements in obj and pass the throwable before msg, which
     * matches Log's argument order.
     */
    override fun d(
        tag: String?,
        throwable: Throwable?,
        msg: String?,
        vararg obj: Any?
    ) {
        try {
            Log.d(tag, throwable, msg, *obj)
        } catch (e: Exception) {
            android.util.Log.e(TAG, "log fail format:$msg obj:$obj")
        }
    }

    override fun e(
        tag: String?,
        throwable: Throwable?,
        msg: String?,
        vararg obj: Any?
    ) {
        try {
            Log.e(tag, throwable, msg, *obj)
        } catch (e: Exception) {
            android.util.Log.e(TAG, "log fail format:$msg obj:$obj")
        }
    }

    override fun i(
        tag: String?,
        throwable: Throwable?,
        msg: String?,
        vararg obj: Any?
    ) {
        try {
            Log.i(tag, throwable, msg, *obj)
        } catch (e: Exception) {
            android.util.Log.e(TAG, "log fail format:$msg obj:$obj")
        }
    }

    override fun v(
        tag: String?,
        throwable: Throwable?,
        msg: String?,
        vararg obj: Any?
    ) {
        try {
            Log.v(tag, throwable, msg, *obj)
        } catch (e: Exception) {
            android.util.Log.e(TAG, "log fail format:$msg obj:$obj")
        }
    }

    override fun w(
        tag: String?,
        throwable: Throwable?,
        msg: String?,
        vararg obj: Any?
    ) {
        try {
            Log.w(tag, throwable, msg, *obj)
        } catch (e: Exception) {
            android.util.Log.e(TAG, "log fail format:$msg obj:$obj")
        }
    }
}
