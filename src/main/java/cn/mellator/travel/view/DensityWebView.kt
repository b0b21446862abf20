/*
 * WebView that calls ScreenAdapter's initScreen with its own context every time the over-scroll
 * mode is set, including the call made during View construction.
 */
package cn.mellator.travel.view

import android.content.Context
import android.util.AttributeSet
import android.webkit.WebView
import app.util.ScreenAdapter

class DensityWebView(context: Context, attributeSet: AttributeSet) : WebView(context, attributeSet) {

    override fun setOverScrollMode(mode: Int) {
        super.setOverScrollMode(mode)
        ScreenAdapter.getInstance().initScreen(context)
    }
}
