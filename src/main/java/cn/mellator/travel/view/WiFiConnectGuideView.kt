/*
 * Builds the content of a dialog with three controls, and every one of them routes clicks to this
 * view's onClick. createView stores the dialog and inflates the layout into this FrameLayout.
 * onClick then branches on view id to check for a helper package, open the system Wi-Fi settings
 * or dismiss the stored dialog. getSize uses the same portrait and landscape sizing as
 * TripAndEmqQuestionView.
 */
package cn.mellator.travel.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.Intent
import android.content.res.Configuration
import android.provider.Settings
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import cn.mellator.travel.R
import h1.AppUtils
import p0.DialogHelper
import r.ViewUtils
import t1.ScreenAdapter

class WiFiConnectGuideView(context: Context) : FrameLayout(context), DialogHelper.Content, View.OnClickListener {

    private var dialog: DialogInterface? = null

    @SuppressLint("RestrictedApi")
    override fun getSize(): Pair<Int, Int> {
        return if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val subW = resources.getDimension(R.dimen.car_content_max_width).toInt()
            // Portrait pairs the fixed max width with 91% of the screen match height; for example,
            // a 2000 px height gives 1820.
            Pair(subW, (ScreenAdapter.getMatchInfo().height * 0.91f).toInt())
        } else {
            val maxWidth = resources.getDimension(R.dimen.car_content_max_width)
            val subW = maxWidth.toInt()
            // Landscape height is 56% of the max width before truncation; for example, 1000 px
            // gives 560.
            Pair(subW, (maxWidth * 0.56f).toInt())
        }
    }

    override fun createView(context: Context, dialog: DialogInterface): View {
        this.dialog = dialog
        val view = LayoutInflater.from(context).inflate(R.layout.connect_wifi_guide_layout, this, true)
        view.findViewById<TextView>(R.id.tv_open_quamedex_car_help).setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_open_wifi).setOnClickListener(this)
        // All three controls share this listener, so onClick must tell them apart by id.
        view.findViewById<PressImageView>(R.id.close_button).setOnClickListener(this)
        return view
    }

    override fun onShow(di: DialogInterface) {
    }

    override fun onDismiss(di: DialogInterface) {

    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_open_quamedex_car_help -> {
                // Only the not-installed result is handled, by showing a toast with a string
                // resource; when the package is reported as installed, this branch does nothing.
                if (!AppUtils.isInstalled("com.quamedex.dofuncarhelp.main")) {
                    val viewContext = v.context
                    ViewUtils.showToast(viewContext, viewContext.resources.getString(2131558477))
                }
            }
            R.id.tv_open_wifi -> {
                // Opens the system Wi-Fi settings screen through the standard Settings action, and
                // the dialog stays open.
                context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
            R.id.close_button -> {
                // dialog is null before createView, so a click at that point does nothing.
                dialog?.dismiss()
            }
        }
    }
}
