/*
 * Popup dialog content asking the user about the draw-over-other-apps permission.
 * createContentView must run before any click, because it stores the dialog handle and checkbox
 * and makes this view the click listener of both buttons. The positive button may record an
 * opt-out and then closes the dialog. The negative button opens the system overlay settings for
 * this app and leaves the dialog open.
 */
package cn.mellator.travel.view

import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.CommonUtils
import cn.mellator.travel.R
import com.tencent.mars.xlog.DFLog
import popup.PopupDialog
import tuple.ValuePair
import app.log.SpUtils

class OverlaysPermissionView : FrameLayout, PopupDialog.ContentView, View.OnClickListener {

    private var tag = "OverlaysPermissionView"
    /**
     * Assigned in createContentView and null until then, so dismiss is skipped if a click arrives
     * earlier.
     */
    private var dialog: DialogInterface? = null
    /**
     * Kept so that the positive click can read its checked state.
     */
    private var checkBox: CheckBox? = null

    constructor(context: Context) : super(context)

    /**
     * Fixed dialog size of 518 by 372 units, each converted by CommonUtils.dpToPx against this context.
     */
    override fun contentSize(): ValuePair<Int, Int> {
        return ValuePair(
            CommonUtils.dpToPx(518F, context).toInt(),
            CommonUtils.dpToPx(372F, context).toInt()
        )
    }

    override fun onShow(di: DialogInterface?) {

    }

    override fun createContentView(context: Context?, dialogInterface: DialogInterface?): View {

        dialog = dialogInterface
        val root =
            LayoutInflater.from(context).inflate(R.layout.view_overlays_permission, this, true)

        val mPositive: TextView = root.findViewById(R.id.positive)
        mPositive.setOnClickListener(this)

        val mNegative: TextView = root.findViewById(R.id.negative)
        mNegative.setOnClickListener(this)

        checkBox = root.findViewById<View>(R.id.cb_remind) as CheckBox

        return root
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.positive -> {
                DFLog.d(tag, "mCheckBox %s", checkBox != null && checkBox!!.isChecked)
                // Only a checked box writes false under the remind switch key. An unchecked box
                // writes nothing, so any value already stored stays as it was.
                if (checkBox != null && checkBox!!.isChecked) {
                    SpUtils.putBoolean(context, "overlays_permission_remind_switch", false)
                }
                dialog?.dismiss()
            }
            R.id.negative -> {
                // Opens the overlay-permission settings screen for this package through a package:
                // URI. The dialog is not dismissed, so it is still showing when the user returns.
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION)
                intent.data = Uri.parse("package:${context.packageName}")
                context.startActivity(intent)
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
    }
}
