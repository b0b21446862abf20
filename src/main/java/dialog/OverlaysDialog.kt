package dialog

import android.content.Context
import popup.PopupDialog

/** The prompt asking for the overlay permission. */
class OverlaysDialog(context: Context, content: PopupDialog.ContentView) : PopupDialog(context, content)
