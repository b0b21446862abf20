/*
 * Loads a marketing image into a given ImageView and reports progress through one shared LiveData
 * of MineUiState. A direct URL is loaded at once with Coil. Otherwise, when a flag is given, a GET
 * request carrying device and app parameters asks the server for the image address, and the data
 * field of a successful reply is loaded. Each call disposes the previous image request, and
 * onCleared disposes the last one.
 */
package cn.mellator.travel.modular.marking

import android.net.Uri
import android.widget.ImageView

import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.MutableLiveData

import app.http.Callback
import app.http.HttpRequestManager
import app.http.Request
import app.http.RequestOption
import app.travel.util.AppUtil
import cn.mellator.travel.utils.DeviceInfoUtil

import cn.mellator.travel.CarApplication
import cn.mellator.travel.base.LoadingState

import coil.load
import coil.request.Disposable

import com.tencent.mars.xlog.DFLog

import config.UrlConfig

import app.log.DeviceUtils

import org.json.JSONObject

import state.MineUiState

/**
 * The application context comes from CarApplication, so the ViewModel can be built directly with
 * no factory, as MarketingActivity does.
 */
class MarketingViewModel : AndroidViewModel(CarApplication.getAppContext()) {

    private var imageRequest: Disposable? = null

    /**
     * A single instance serves every call, so an observer registered once sees all later loads.
     */
    val result = MutableLiveData<MineUiState<Disposable>>()

    override fun onCleared() {
        imageRequest?.dispose()
    }

    fun loadMarketingImage(
        unionFlag: String?,
        marketingUrl: String?,
        imageView: ImageView
    ): MutableLiveData<MineUiState<Disposable>> {

        // LOADING is set first on every call; when neither a URL nor a flag is given, the state
        // stays LOADING.
        result.value = MineUiState(LoadingState.LOADING, null, null)

        // Cancels any earlier load so an older image cannot appear in the view after a newer one.
        imageRequest?.dispose()
        if (!marketingUrl.isNullOrEmpty()) {
            imageRequest = imageView.load(marketingUrl!!)
            // SUCCESS is reported as soon as Coil accepts the request, not when the image has
            // finished loading.
            result.value = MineUiState(LoadingState.SUCCESS, imageRequest, null)
        } else {
            if (!unionFlag.isNullOrEmpty()) {
                // Each parameter is appended with a leading '&', so the query relies on baseUrl
                // already carrying a query part.
                val uri = StringBuilder(UrlConfig.baseUrl)
                    .also {
                        // Orientation is appended as its integer Configuration constant.
                        it.append(
                            "&screen=",
                            CarApplication.getAppContext().resources.configuration.orientation
                        )
                    }
                    .also { it.append("&language=", AppUtil.getSystemLocale()) }
                    .also { it.append("&romVersion=", Uri.encode(DeviceInfoUtil.getRomVersion())) }
                    .also {
                        it.append(
                            "&appVersion=",
                            AppUtil.getAppVersionName(getApplication())
                        )
                    }
                    .also { it.append("&oemId=", DeviceInfoUtil.getOemId()) }
                    .also {
                        it.append(
                            "&cid=",
                            DeviceUtils.getUniqueId()
                        )
                    }
                    .also { it.append("&flag=", unionFlag) }

                val request = Request.RequestFactory()
                (request.request as Request).method = "GET"
                request.setUploadUrl(uri.toString())
                (request.request as Request).option = RequestOption.createDefault().apply { connectTimeout = 5000 }
                (request.request as Request).callback = object : Callback<Any> {
                    override fun onFailure(e: Exception?) {
                        result.value = MineUiState(LoadingState.ERROR, null, e?.message)
                    }

                    override fun onSuccess(body: Any?) {
                        val json = body as String?
                        DFLog.json("MarketingViewModel", json.toString());

                        // A body that cannot be parsed ends the callback with an ERROR state
                        // carrying the parser's message.
                        val jag = try {
                            JSONObject(json)
                        } catch (e: Exception) {
                            result.value = MineUiState(LoadingState.ERROR, null, e.message)
                            return
                        }
                        val code = jag.optString("code")
                        // Only the code "0" counts as success, and any other code becomes the
                        // ERROR message.
                        if (code == "0") {
                            val uri = jag.optString("data")
                            // optString returns an empty string rather than null when data is
                            // absent, so this block always runs.
                            uri?.let {
                                imageRequest = imageView.load(it)
                                result.value =
                                    MineUiState(LoadingState.SUCCESS, imageRequest, null)
                            }
                        } else {
                            result.value =
                                MineUiState(LoadingState.ERROR, null, jag.optString("code"))
                        }
                    }
                }
                // Execution is handed to the shared HttpRequestManager instance, and the reply
                // arrives later through the callback above.
                request.getUploadRequest()!!.let {
                    HttpRequestManager.SingletonHolder.instance.execute(it)
                }
            }
        }

        // Returned before any network reply; later states arrive through this same LiveData.
        return result
    }

}
