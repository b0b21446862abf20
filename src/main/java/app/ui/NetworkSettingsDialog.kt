/*
 * Shows a network settings dialog whose subtitle, title and icon views all send clicks to onClick,
 * which branches on view id: the subtitle checks whether a helper package is installed, the title
 * opens Wi-Fi settings, and close_button dismisses.
 */
package app.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.view.View
import android.view.View.OnClickListener
import androidx.appcompat.widget.CommonUtils
import app.binding.PressBindingBase
import app.travel.util.AppUtils
import base.BaseDialog
import cn.mellator.travel.R

class NetworkSettingsDialog(context: Context) : BaseDialog<PressBindingBase>(context), OnClickListener {

    override fun initView(bundle: Bundle?) {
        binding!!.subtitleView.setOnClickListener(this)
        binding!!.titleView.setOnClickListener(this)
        binding!!.iconView.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.subtitle_view -> {
                // When the package is not installed, CommonUtils.showToast is called with the uninstalled message;
                // when it is installed, nothing happens.
                if (!AppUtils.isAppInstalled("com.quamedex.dofuncarhelp.main")) {
                    // The clicked view's context supplies both the message string and the toast.
                    val context = v.context
                    CommonUtils.showToast(context, context.resources.getString(R.string.padDesc_uninstalled))
                }
            }
            R.id.title_view -> {
                // The dialog is not dismissed here, so it stays open while the Wi-Fi settings
                // screen starts.
                context.startActivity(Intent(Settings.ACTION_WIFI_SETTINGS))
            }
            R.id.close_button -> {
                dismiss()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_settings_network
    }



}
