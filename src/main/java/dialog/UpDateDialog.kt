package dialog

import android.app.Dialog
import android.content.Context
import android.os.Bundle
import android.webkit.WebView

/**
 * Shows the page at url in a web view, under title.
 */
class UpDateDialog(context: Context, private val title: String, private val url: String) : Dialog(context) {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(title)
        // The web view is built when the dialog is created, and that is when it loads url.
        setContentView(WebView(context).apply { loadUrl(url) })
    }
}
