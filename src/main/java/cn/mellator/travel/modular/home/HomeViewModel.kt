package cn.mellator.travel.modular.home

import a.i.o

import android.app.Application
import android.graphics.Bitmap

import androidx.lifecycle.AndroidViewModel

import app.main.core.data.Resource
import app.main.core.data.ResultStatus
import app.main.core.modular.home.HomeRepository
import app.main.core.modular.home.PageInfo
import app.main.core.net.HttpManager

import sdk.common.base.log.Logger

import cn.mellator.travel.CarApplication
import cn.mellator.travel.modular.home.bean.CommonModularBean
import cn.mellator.travel.modular.home.bean.TravelOilBean
import cn.mellator.user.bean.Token
import cn.mellator.user.bean.UserBean

import com.android.volley.VolleyError
import com.android.volley.toolbox.ImageLoader

/**
 * 首页ViewModel
 */
class HomeViewModel(application: Application = CarApplication.getAppContext()) : AndroidViewModel(application) {
    private val tag = "HomeViewModel"
    /**
     * One stream shared by every loadUserAvatar call, so each avatar result replaces the previous
     * one for all observers.
     */
    private val bitmapLiveData: o<Resource<Bitmap>> = o()
    val userLiveData: o<Resource<UserBean?>> = o()

    val repository: HomeRepository = HomeRepository()

    /**
     * Page state starts at 0 with 12 items; it is what loadModularList sends, whatever the caller
     * passes.
     */
    private var pageInfo:PageInfo =PageInfo(0,12)

    fun loadTravelOil(token:Token?):o<Resource<TravelOilBean>>{
        return repository.loadTravelOil(token)
    }

    // Always loads with the page state held here, not the argument.
    fun loadModularList(pageInfo:PageInfo):o<Resource<Pair<PageInfo, List<CommonModularBean>?>>> {
        return repository.loadModularList(this.pageInfo)
    }

    init {
        Logger.debug(tag, "init")
    }

    /**
     * Releases repository work when the ViewModel is destroyed; streams returned earlier get no
     * more updates from it.
     */
    public override fun onCleared() {
        repository.onCleared()
        Logger.debug(tag, "onCleared")
    }

    /**
     * Returns the shared avatar stream; on a null user or null avatarUrl no request is made and
     * the stream keeps its last value.
     */
    fun loadUserAvatar(userBean: UserBean?): o<Resource<Bitmap>> {
        val avatarUrl = userBean?.avatarUrl
        if (avatarUrl != null) {
            val httpManager = HttpManager.getInstance(getApplication())
            val imageLoader = httpManager.imageLoader
            imageLoader[avatarUrl, object : ImageLoader.ImageListener {
                /**
                 * Listens for non-error changes to the loading of the image request.
                 *
                 * @param container ImageContainer.
                 *
                 * @param isImmediate True if this was called during ImageLoader.get() variants.
                 * This can be used to differentiate between a cached image loading and a network
                 * image loading in order to, for example, run an animation to fade in network loaded
                 * images.
                 */
                override fun onResponse(container: ImageLoader.ImageContainer?, isImmediate: Boolean) {
                    // A response with no bitmap yet is ignored, so only a loaded image or an error
                    // reaches observers.
                    if (container != null) {
                        if (container.bitmap != null) {
                            Logger.debug(tag, "onResponse %s", container)
                            val value = Resource<Bitmap>(ResultStatus.SUCCESS, container.bitmap, null)
                            bitmapLiveData.i(value)
                        }
                    }
                }

                /**
                 * Called when the image request fails.
                 *
                 * @param e Error details.
                 */
                override fun onErrorResponse(e: VolleyError?) {
                    e?.printStackTrace()
                    // The error message is kept and the bitmap is null, so observers can tell a
                    // failure from a success.
                    bitmapLiveData.i(Resource(ResultStatus.ERROR, null, e?.message))
                }
            }]
        }
        return bitmapLiveData
    }
}
