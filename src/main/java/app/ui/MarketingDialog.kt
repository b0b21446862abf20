/*
 * Shows a marketing dialog that fills its badge view with an image when shown: from the given url
 * if it is non-empty, otherwise from the first default advert of the MY001 ad space requested
 * through AdMgr.
 */
package app.ui

import ad.space.AdContent
import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.View.OnClickListener
import app.binding.ThumbBindingBase
import app.http.Callback
import app.log.LogUtils
import app.travel.util.HttpClient
import base.BaseDialog
import cn.mellator.travel.R
import coil.load
import com.quamedex.bases.ad.AdMgr

class MarketingDialog(context: Context, private var url : String) : BaseDialog<ThumbBindingBase>(context), OnClickListener {

    private val TAG = "MarketingView"


    override fun initView(bundle: Bundle?) {
        binding!!.closeButton.setOnClickListener(this)
    }

    override fun onClick(view: View) {
        // Only a view with id close_iv dismisses; clicks from other views are ignored.
        when (view.id) {
            R.id.close_iv -> {
                dismiss()
            }
        }

    }

    override fun show() {
        // The base show runs first, so the dialog is on screen before any image load starts.
        super.show()
        if (url.isNullOrEmpty()) {
            val builder = AdMgr.AdRequest.Builder("MY001")
            builder.callback = object : Callback<Any?> {
                override fun onFailure(e: Exception) {
                    // A failed request is only printed; the dialog stays open.
                    e.printStackTrace()
                }

                override fun onSuccess(o: Any?) {
                    val content = o as AdContent?
                    LogUtils.debug(TAG, "MY001 AdvertisingSpace = %s", content)
                    // A null result loads nothing, and a result with no default adverts only logs
                    // the count.
                    content?.let {
                        LogUtils.debug(TAG, "getAdverts %s", content.defaultAdverts.size)
                        if (content.defaultAdverts.size > 0) {
                            binding!!.badgeView.load(content.defaultAdverts[0].content)
                        }
                    }
                }

            }
            builder.waitForNetwork = false
            builder.setTag(TAG)
            builder.submit(HttpClient)
        }else{
            binding!!.badgeView.load(url)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.dialog_marketing
    }
}
