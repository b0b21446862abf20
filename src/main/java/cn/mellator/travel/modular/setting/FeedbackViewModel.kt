/*
 * Requests the ad placement "MY004" and shows the image of its first default advert in a
 * caller-supplied ImageView. The request is built, given a callback, configured and then submitted
 * on AppScope.instance, and all the view work happens inside that callback.
 */
package cn.mellator.travel.modular.setting

import android.app.Application
import android.widget.ImageView
import androidx.lifecycle.AndroidViewModel
import ad.space.AdContent
import app.http.Callback
import com.quamedex.bases.ad.AdMgr
import com.quamedex.bases.ad.Advert
import coil.load
import scope.AppScope
import app.log.LogUtils

class FeedbackViewModel(application: Application): AndroidViewModel(application) {

    private val tag = "FeedbackViewModel"


    /**
     * Returns at once; the image appears later, and only if the request succeeds with a non-null
     * result holding at least one default advert.
     */
    fun loadAd(loadView: ImageView) {
        val adRequest = AdMgr.AdRequest.Builder("MY004")
        adRequest.callback = object : Callback<AdContent> {
            override fun onFailure(e: Exception) {
                // A failed request only prints the stack trace and leaves the view untouched.
                e.printStackTrace()
            }

            override fun onSuccess(data: AdContent?) {
                LogUtils.debug(tag, "MY004 AdvertisingSpace = %s", data)
                if (data != null) {
                    val adverts: List<Advert> = data.defaultAdverts
                    LogUtils.debug(tag, "getAdverts %s", adverts.size)
                    if (adverts.size > 0) {
                        // Only the first advert counts; its content is handed to Coil's load as
                        // the image source.
                        val url = adverts[0].content
                        loadView.load(url)
                    }
                }
            }
        }
        adRequest.waitForNetwork = false
        adRequest.setTag(tag)
        adRequest.submit(AppScope.instance)
    }
}
