/*
 * Shows a titled web page in a dialog. initView runs after BaseDialog has inflated binding. It
 * sets the title and the back button, then installs a client that shows the loading bar while a
 * page loads and hides it when the page finishes. Only after that does it start loading url, so
 * the first page's events reach that client.
 */
package app.ui

import android.content.Context
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import android.webkit.WebViewClient
import app.binding.WebBindingBase
import base.BaseDialog
import cn.mellator.travel.R

/**
 * A titled web page (privacy policy, user licence) with a loading bar, closed by its back button.
 */
class WebDialog(context: Context, val title: String, val url: String) : BaseDialog<WebBindingBase>(context) {

    override fun initView(bundle: Bundle?) {
        binding!!.titleText.text = title
        binding!!.backButton.setOnClickListener { dismiss() }
        binding!!.webView.webViewClient = object : WebViewClient() {
            override fun onPageStarted(view: WebView?, pageUrl: String?, favicon: Bitmap?) {
                binding?.loadingBar?.visibility = View.VISIBLE
            }

            override fun onPageFinished(view: WebView?, pageUrl: String?) {
                binding?.loadingBar?.visibility = View.GONE
            }
        }
        // Called after the client is set, so the loading bar reacts to this first load.
        binding!!.webView.loadUrl(url)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_html_statement
    }
}
