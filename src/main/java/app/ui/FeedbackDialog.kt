package app.ui

import android.content.Context
import android.os.Bundle
import app.binding.ImageBindingBase
import base.BaseDialog
import cn.mellator.travel.R
import cn.mellator.travel.modular.setting.FeedbackViewModel

/**
 * The Settings feedback dialog: the customer-service image of ad slot MY004, closed by its cover.
 */
class FeedbackDialog(context: Context) : BaseDialog<ImageBindingBase>(context) {

    var viewModel: FeedbackViewModel? = null

    override fun initView(bundle: Bundle?) {
        // binding is set in onCreate before initView, so the !! holds here.
        binding!!.coverView.setOnClickListener { dismiss() }
        // If no viewModel was set before show, the image is not loaded.
        viewModel?.loadAd(binding!!.thumbView)
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_feedback_view
    }
}
