/*
 * Builds the body of a dialog that shows an image loaded from a URL and a button that launches the
 * app with the given package name. The dialog framework calls createView first, which stores the
 * dialog and inflates the layout into this frame. onShow then asks the shared Volley image loader
 * for the image and puts the bitmap into the image view found in createView. Clicks either launch
 * the app or dismiss the stored dialog.
 */
package cn.mellator.travel.ui

import support.ui.common.util.UrlParams
import android.content.Context
import android.content.DialogInterface
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import base.app.common.dialog.DialogContent
import base.app.common.http.HttpManager
import base.app.common.apps.AppHelper
import cn.mellator.travel.R
import com.android.volley.VolleyError
import com.android.volley.toolbox.ImageLoader

class PeripheralDetailView(context: Context, private val url: String, private val btnName: String, private val packageName: String): FrameLayout(context), DialogContent.ContentCallback,
    View.OnClickListener {
    /**
     * Kept from createView so a click on the close icon in onClick can dismiss the dialog; it
     * stays null until createView runs.
     */
    var mDialog: DialogInterface? = null
    var detailView: ImageView? = null
    override fun createView(context: Context?, dialog: DialogInterface?): View {
        mDialog = dialog
        val view = LayoutInflater.from(context).inflate(R.layout.layout_peripheral_detail, this, true)
        val button = view.findViewById<TextView>(R.id.peripheral_detail_button)
        detailView = view.findViewById<View>(R.id.detailImageView) as ImageView
        val close = view.findViewById<ImageView>(R.id.title_close)
        close.setOnClickListener(this)
        button.setOnClickListener(this)
        // Installed apps only get a different button style; the click listener and the label set
        // below are the same either way.
        if (AppHelper.isAppInstalled(packageName)) {
            UrlParams.applyInstalledStyle(button)
            button.setOnClickListener(this)
        }
        button.text = btnName
        return view
    }

    override fun onShow(dialog: DialogInterface?) {
        HttpManager.getInstance(context).imageLoader.get(url, object:
            ImageLoader.ImageListener {
            // Load failures are ignored, so the image view keeps whatever the layout gave it.
            override fun onErrorResponse(error: VolleyError?) {}
            // On an immediate call the container's bitmap can be null when the image is not
            // cached, which clears the image until the later call delivers it.
            override fun onResponse(container: ImageLoader.ImageContainer?, isImmediate: Boolean) {
                if(container != null) {
                    detailView?.scaleType = ImageView.ScaleType.CENTER_INSIDE
                    detailView?.setImageBitmap(container.bitmap)
                }
            }

        })
    }

    override fun onDismiss(dialog: DialogInterface?) {
    }

    override fun onClick(view: View?) {
        // Views are told apart by id, and any other id does nothing.
        when (view?.id) {
            R.id.peripheral_detail_button -> {
                AppHelper.getInstance().launchApp(packageName)
            }
            R.id.title_close -> mDialog?.dismiss()
        }
    }
}
