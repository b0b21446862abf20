/*
 * Shows an info dialog that closes when its cover image is tapped, sets title and group visibility
 * by mode, and has a FeedbackViewModel load an ad into its icon image.
 */
package app.ui

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.View.OnClickListener
import androidx.appcompat.widget.CommonUtils
import app.binding.InfoPanelBinding
import base.BaseDialog
import cn.mellator.travel.R
import cn.mellator.travel.modular.setting.FeedbackViewModel
import cn.mellator.travel.CarApplication

class CustomerServiceDialog(context: Context, private val mode : Int) : BaseDialog<InfoPanelBinding>(context), OnClickListener {

    override fun initView(bundle: Bundle?) {
        // Each binding!! throws if the binding is still null when initView runs.
        binding!!.coverImage.setOnClickListener(object : OnClickListener {
            override fun onClick(v: View?) {
                dismiss()
            }
        })

        // Mode 0 and mode 1 apply CommonUtils.setGone and CommonUtils.setVisible to the title and group views in opposite ways;
        // any other mode changes neither.
        if (mode == 0) {
            CommonUtils.setGone(binding!!.titleView)
            CommonUtils.setVisible(binding!!.groupView)
        } else if (mode == 1) {
            CommonUtils.setGone(binding!!.groupView)
            CommonUtils.setVisible(binding!!.titleView)
        }

        val qrCode = binding!!.iconImage
        // A new view model is made on each initView call, built with the application context
        // rather than the dialog's.
        FeedbackViewModel(CarApplication.getAppContext()).loadAd(qrCode)

    }

    override fun onClick(view: View?) {

    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_info
    }



}
