/*
 * Dialog content with two buttons that report the user's choice to a SelectRecorderListener
 * supplied at construction. createContentView inflates the layout into this view, keeps the dialog
 * handle and makes this view the click listener of both buttons. Either button first notifies the
 * listener and then dismisses the dialog.
 */
package cn.mellator.travel.view

import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.CommonUtils
import cn.mellator.travel.R
import popup.PopupDialog
import tuple.ValuePair

class SelectRecorderView : FrameLayout, PopupDialog.ContentView, View.OnClickListener {

    private var dialog: DialogInterface? = null
    /**
     * Required at construction and never replaced; it is the only way a choice leaves this view.
     */
    private val listener: SelectRecorderListener

    constructor(context: Context, listener: SelectRecorderListener) : super(context) {
        this.listener = listener
    }

    /**
     * Same fixed 518 by 372 size as the overlay permission dialog, each value converted by CommonUtils.dpToPx.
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
        val root = LayoutInflater.from(context).inflate(R.layout.view_select_recorder, this, true)

        val mPositive: TextView = root.findViewById(R.id.positive)
        mPositive.setOnClickListener(this)

        val mNegative: TextView = root.findViewById(R.id.negative)
        mNegative.setOnClickListener(this)

        return root
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.positive -> {
                // The listener runs before dismissal, while the dialog is still showing. If
                // createContentView has not run, dialog is null and only the callback happens.
                listener.onPrimaryClick()
                dialog?.dismiss()
            }
            R.id.negative -> {
                listener.onSecondaryClick()
                dialog?.dismiss()
            }
        }
    }

    override fun onDismiss(dialog: DialogInterface?) {
    }

    /**
     * One method per button, positive then negative; each click calls exactly one of them once.
     */
    interface SelectRecorderListener {
        fun onPrimaryClick()
        fun onSecondaryClick()
    }
}
