/*
 * Supplies the content of a dialog that shows one advert image with a close control. createView
 * stores the dialog, inflates the layout into this FrameLayout and keeps the image view. onShow
 * then fills that image from imageUrl, or, when imageUrl is null or empty, from the first default
 * advert that AdMgr returns for slot MY001. Both onShow and onClick rely on createView having run
 * first: adImage and dialog stay null until then, and the load or dismiss is skipped.
 */
package cn.mellator.travel.view

import android.annotation.SuppressLint
import android.content.Context
import android.content.DialogInterface
import android.content.res.Configuration
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import cn.mellator.travel.R
import coil.load
import com.quamedex.bases.ad.AdMgr
import n2.AdResponse
import p0.DialogHelper
import t1.ScreenAdapter
import t2.AdCallback
import x2.Logger

class MarketingView(context: Context) : FrameLayout(context), DialogHelper.Content, View.OnClickListener {
    private var logTag = MarketingView::class.java.simpleName
    private var dialog: DialogInterface? = null
    private var imageUrl: String? = null
    private var adImage: ImageView? = null

    @SuppressLint("RestrictedApi")
    override fun getSize(): Pair<Int, Int> {
        // Portrait width is 88% of ScreenAdapter's match width, and the height is 60% of that
        // width; for example, a 1000 px match width gives 880 x 528.
        return if (resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
            val subW = ScreenAdapter.getMatchInfo().width * 0.88f
            Pair(subW.toInt(), (subW * 0.6).toInt())
        } else {
            // Landscape takes its width from a dimension resource instead and keeps the same 0.6
            // height ratio.
            val subW = resources.getDimension(2131100308)
            Pair(subW.toInt(), (subW * 0.6).toInt())
        }
    }

    override fun createView(context: Context, dialog: DialogInterface): View {
        this.dialog = dialog
        // With attachToRoot true, the layout becomes a child of this FrameLayout, and the returned
        // view is this instance itself.
        val view = LayoutInflater.from(context).inflate(R.layout.marketing_layout, this, true)
        view.findViewById<ImageView>(R.id.iv_job).setOnClickListener(this)
        adImage = view.findViewById(R.id.iv_image)
        return view
    }

    override fun onShow(di: DialogInterface) {
        // Without a preset image URL, request the MY001 advert and show its first image
        if (imageUrl.isNullOrEmpty()) {
            AdMgr.getAdsAction(AdMgr.AdRequest.Builder("MY001").apply {
                this.callback = object : AdCallback {
                    override fun onSuccess(advertisingSpace: Any?) {
                        Logger.d(logTag, "MY001 AdvertisingSpace = %s", advertisingSpace)
                        if (advertisingSpace != null) {
                            // The payload is cast without a check, so an object that is not an
                            // AdResponse would throw ClassCastException inside the callback.
                            val adData = advertisingSpace as AdResponse
                            val adverts = adData.defaultAdverts
                            Logger.d(logTag, "getAdverts %s", adverts.size)
                            // Only the first default advert is used; an empty list leaves the
                            // image as inflated.
                            if (adverts.isNotEmpty()) {
                                adImage?.let {
                                    it.load(adverts[0].imageUrl)
                                }
                            }
                        }
                    }
                    override fun onError(error: Exception) {
                        // Failures are only printed, and the image keeps its layout default.
                        error.printStackTrace()
                    }
                }
                // Caching is switched off for this request, and the request id resolves to
                // Advertisement_Request_MarketingView because logTag holds the class simple name.
                this.useCache = false
                this.requestId = "Advertisement_Request_$logTag"
            }.build())
        } else {
            adImage?.let {
                it.load(imageUrl)
            }
        }
    }

    override fun onDismiss(di: DialogInterface) {
    }

    override fun onClick(v: View) {
        when(v.id) {
            R.id.iv_job -> {
                // dialog stays null until createView stores it, so a click before then does
                // nothing.
                dialog?.dismiss()
            }
        }
    }
}
