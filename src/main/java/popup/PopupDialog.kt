package popup

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.view.Window
import tuple.ValuePair

/**
 * A dialog whose content, size and show/dismiss handling come from a ContentView.
 */
open class PopupDialog(context: Context, private val content: ContentView) : Dialog(context) {

    interface ContentView {
        /** Width and height of the dialog window in pixels. */
        fun contentSize(): ValuePair<Int, Int>

        fun createContentView(context: Context?, dialogInterface: DialogInterface?): View

        fun onShow(di: DialogInterface?)

        fun onDismiss(dialog: DialogInterface?)
    }

    init {
        // Must come before setContentView: Android refuses window features once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // The view is built with this dialog as its DialogInterface, before the show and dismiss
        // listeners exist.
        setContentView(content.createContentView(context, this))
        setOnShowListener { content.onShow(it) }
        setOnDismissListener { content.onDismiss(it) }
    }

    override fun onStart() {
        super.onStart()
        // Asked again on every start, so each showing may get a different size.
        val size = content.contentSize()
        window?.setLayout(size.first, size.second)
    }
}
