/*
 * Declares the command channel interface with a default body for every method, so an
 * implementation overrides only what it supports; TwUtilForNothing overrides nothing.
 */
package com.quamedex.bases.system.tw

import android.os.Handler

interface TwUtil {
    /**
     * Each open and write default returns Int.MIN_VALUE, which callers receive whenever an
     * implementation leaves that method as is.
     */
    open fun open(commands: ShortArray?): Int {
        return Int.MIN_VALUE
    }

    open fun start() {}
    open fun stop() {}
    open fun close() {}
    open fun write(receiveId: Int): Int {
        return Int.MIN_VALUE
    }

    open fun write(receiveId: Int, arg1: Int): Int {
        return Int.MIN_VALUE
    }

    open fun write(receiveId: Int, arg1: Int, arg2: Int): Int {
        return Int.MIN_VALUE
    }

    open fun write(receiveId: Int, arg1: Int, arg2: Int, obj: Any?): Int {
        return Int.MIN_VALUE
    }

    open fun open(commands: ShortArray?, flags: Int): Int {
        return Int.MIN_VALUE
    }

    open fun write(receiveId: Int, arg1: Int, arg2: Int, obj1: Any?, obj2: Any?): Int {
        return Int.MIN_VALUE
    }

    /**
     * Event, handler and lifecycle defaults do nothing, and getHandler returns null, so a handler
     * added through the default cannot be fetched back.
     */
    open fun pollEventFromNative(receiveId: Int, arg1: Int, arg2: Int, obj1: Any?, obj2: Any?) {}
    open fun sendHandler(what: String?, arg1: Int) {}
    open fun sendHandler(what: String?, arg1: Int, arg2: Int) {}
    open fun sendHandler(what: String?, arg1: Int, arg2: Int, tag: Int) {}
    open fun sendHandler(what: String?, arg1: Int, arg2: Int, tag: Int, obj: Any?) {}
    open fun getHandler(tag: String?): Handler? {
        return null
    }

    open fun addHandler(tag: String, handler: Handler) {}
    open fun removeHandler(tag: String) {}
}
