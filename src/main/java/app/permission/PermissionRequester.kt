/*
 * Sends permission requests, permission checks and rationale dialogs to the host it was built
 * with, choosing each path by mode. Each constructor sets mode and context once. Modes 0 and 1
 * pass the inherited value to q.a_2. Any other mode treats value as a Fragment and goes through
 * its mHost.
 */
package app.permission

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import dialog.RationaleDialogListener
import helper.BasePermissionHelper
import rationale.RationaleCallback

/** Unified permission request entry point for both Activity and Fragment callers. */
class PermissionRequester : BasePermissionHelper<Activity> {

    /** 0: plain Activity, 1: AppCompatActivity, anything else: the host is a Fragment. */
    val mode: Int
    var context: Context?

    constructor(activity: Activity) : super(activity) {
        mode = 0
        context = activity
    }

    constructor(context: AppCompatActivity) : super(context) {
        mode = 1
        this.context = context
    }

    fun dispatchPermissionResult(requestCode: Int, permissions: Array<String>) = when (mode) {
        // Modes 0 and 1 make the same call here and in hasPermission; they differ only in
        // requestPermission.
        0 -> q.a_2.e(value, permissions, requestCode)
        1 -> q.a_2.e(value, permissions, requestCode)
        else -> {
            val fragment = value as Fragment
            val configuration = fragment.mHost
            // A Fragment without a host has no Activity to take the request, so this throws
            // instead of returning.
            if (configuration != null) {
                configuration.onRequestPermissionsFromFragment(fragment, permissions, requestCode)
            } else {
                throw IllegalStateException("Fragment $fragment not attached to Activity")
            }
        }
    }

    fun hasPermission(perm: String): Boolean = when (mode) {
        0 -> q.a_2.f(value, perm)
        1 -> q.a_2.f(value, perm)
        else -> {
            val configuration = (value as Fragment).mHost
            if (configuration != null) {
                // Unlike dispatchPermissionResult, a detached Fragment gives false here instead of
                // throwing.
                configuration.onShouldShowRequestPermissionRationale(perm)
            } else {
                false
            }
        }
    }

    fun requestPermission(callback: RationaleCallback) {
        when (mode) {
            0 -> {
                val listener = RationaleDialogListener(value, callback)
                // Mode 0 builds a dialog that cannot be cancelled straight from the listener's
                // config, and the same listener handles both buttons.
                AlertDialog.Builder(listener.context, listener.config.theme).setCancelable(false)
                    .setMessage(listener.config.message)
                    .setPositiveButton(listener.config.positiveButton, listener)
                    .setNegativeButton(listener.config.negativeButton, listener).show()
            }
            1 -> RationaleDialogListener(value, callback).show()
            else -> context?.let { RationaleDialogListener(it, callback).show() }
        }
    }
}
