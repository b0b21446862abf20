/*
 * Fetches weather, ranking and user-trip data over HTTP and publishes each result into its own
 * LiveData as a MineUiState, while also keeping the latest tire-connection and recorder-status
 * events from EventBus. Each fetch moves to Dispatchers.IO, builds a URL from a Urls constant,
 * configures a request through the app.http extensions and passes the response to a callback that
 * posts SUCCESS or ERROR. Every call returns the same LiveData instance, so repeated calls update
 * one stream. Construction registers with the default EventBus, which is when any sticky events
 * are delivered.
 */
package mine.repo

import android.location.Location
import androidx.lifecycle.MutableLiveData
import app.http.Callback
import app.http.RequestOption
import app.http.get
import app.http.upload
import app.log.LogUtils
import org.greenrobot.eventbus.EventBus
import cn.mellator.travel.base.LoadingState
import cn.mellator.travel.bean.MineServiceBean
import cn.mellator.travel.bean.RankBean
import cn.mellator.travel.bean.UserTripBean
import cn.mellator.travel.bean.WeatherBean
import cn.mellator.user.bean.Token
import config.Urls
import app.log.DeviceUtils.getUniqueId
import event.RecorderStatusEvent
import event.TireConnectionEvent
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject
import state.MineUiState

class MineRepo {

    companion object {
        const val TAG = "MineRepo"
    }

    /**
     * Private, so callers reach it only through the value returned by getQuameDexWeather.
     */
    private val weather = MutableLiveData<MineUiState<WeatherBean>>()
    /**
     * Public and also returned by getUserAndTrip, so a caller can observe it before the first
     * request.
     */
    val userTrip = MutableLiveData<MineUiState<UserTripBean>>()

    private val serviceModules = MutableLiveData<MutableList<MineServiceBean>>()
    private var services = mutableListOf<MineServiceBean>()
    val mineRank = MutableLiveData<MineUiState<RankBean>>()
    /**
     * Holds the last tire event received, so the next event can be compared with it through
     * equals.
     */
    private var tireStatus: TireConnectionEvent? = null
    private var recorderStatus: RecorderStatusEvent? = null
    private val mGson = Gson()

    init {
        // Because both subscribers are sticky, the most recent TireConnectionEvent and
        // RecorderStatusEvent already posted reach them during this call.
        EventBus.getDefault().register(this)
    }

    /**
     * Returns at once with the shared LiveData; the result arrives later through postValue from
     * the callback, so callers should observe it rather than read its current value.
     */
    suspend fun getQuameDexWeather(location: Location): MutableLiveData<MineUiState<WeatherBean>> {
        withContext(Dispatchers.IO) {
            val url = StringBuilder(Urls.WEATHER_URL)
            url.apply {
                // The vararg append joins both strings, giving "version=v2.0" directly after
                // WEATHER_URL; the query is valid only if that constant ends where a parameter may
                // begin.
                append("version=", "v2.0")
                append("&cityType=", "gps")
                // Longitude is formatted to six decimals and latitude is not, so 116.4 and 39.9
                // give "116.400000,39.9".
                append("&keyword=", "%.6f".format(location.longitude) + "," + location.latitude)
                append("&cid=", getUniqueId())
                append("&lang=", "zh_cn")
            }
            LogUtils.debug(TAG, "getQuameDexWeather url %s", url)
            val option = RequestOption.createDefault()
            url.toString().get()
                .setPriority(5)
                .setRequestOption(option)
                .setUploadFlag(false)
                .setCallback(object : Callback<Any?> {
                    // A transport failure posts nothing, so observers keep whatever state they
                    // last received.
                    override fun onFailure(e: Exception?) {
                        LogUtils.debugAuto("onSuccess ", e)
                        e?.printStackTrace()
                    }

                    // The body is cast to String and parsed inside the try, so a non-string or
                    // non-JSON response ends in the catch below.
                    override fun onSuccess(o: Any?) {
                        try {
                            val body = JSONObject(o as String)
                            // optString yields an empty string when "code" is missing, which sends
                            // such a response to the ERROR branch.
                            if (body.optString("code") == "0") {
                                val data = body.optJSONObject("data")
                                // A success response without a "data" object posts no state at
                                // all.
                                data?.let {
                                    val bean =
                                        Gson().fromJson(it.toString(), WeatherBean::class.java)
                                    weather.postValue(
                                        MineUiState(
                                            LoadingState.SUCCESS,
                                            bean,
                                            null
                                        )
                                    )
                                }
                            } else {
                                weather.postValue(MineUiState(LoadingState.ERROR, null, msg = body.optString("msg")))
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            // The ERROR state carries both the exception message and the exception
                            // itself.
                            weather.postValue(MineUiState(LoadingState.ERROR, null, msg = e.message, throwable = e))
                        }
                    }
                })
                .upload()
        }
        return weather
    }

    suspend fun getMineRank(token: Token?): MutableLiveData<MineUiState<RankBean>> {
        // This check covers both a null Token and a null or empty token string; in either case
        // ERROR is posted and no request is made.
        if (token?.token.isNullOrEmpty()) {
            LogUtils.error(TAG, "token is empty")
            mineRank.postValue(MineUiState(LoadingState.ERROR, null, msg = ""))
            return mineRank
        }
        withContext(Dispatchers.IO) {
            val url = StringBuilder()
            url.append(Urls.MINE_RANK_URL)
            LogUtils.debug(TAG, "getServiceModule url %s", url)
            val option = RequestOption.createDefault()
            // The token string is sent as the whole Authorization value, with no scheme prefix
            // added.
            option.addHeader("Authorization", token?.token)
            url.toString().get()
                .setRequestOption(option)
                .setUploadFlag(false)
                .setCallback(object : Callback<Any?> {
                    override fun onFailure(e: Exception?) {
                        LogUtils.debugAuto("onSuccess ", e)
                        e?.printStackTrace()
                    }

                    // Parsing follows the same rules as the weather callback: code "0" with a data
                    // object posts SUCCESS, any other code posts ERROR with the server's "msg",
                    // and a parse failure posts ERROR with the exception.
                    override fun onSuccess(o: Any?) {
                        try {
                            val body = JSONObject(o as String)
                            if (body.optString("code") == "0") {
                                val data = body.optJSONObject("data")
                                data?.let {
                                    val bean =
                                        Gson().fromJson(it.toString(), RankBean::class.java)
                                    mineRank.postValue(
                                        MineUiState(
                                            LoadingState.SUCCESS,
                                            bean,
                                            null
                                        )
                                    )
                                }
                            } else {
                                mineRank.postValue(
                                    MineUiState(
                                        LoadingState.ERROR,
                                        null,
                                        msg = body.optString("msg")
                                    )
                                )
                            }
                        } catch (e: Exception) {
                            e.printStackTrace()
                            mineRank.postValue(
                                MineUiState(
                                    LoadingState.ERROR,
                                    null,
                                    msg = e.message,
                                    throwable = e
                                )
                            )
                        }
                    }
                })
                .upload()
        }
        return mineRank
    }

    /**
     * Same token check and request pattern as getMineRank, with the device id sent as "cid".
     */
    suspend fun getUserAndTrip(token: Token?): MutableLiveData<MineUiState<UserTripBean>> {
        if (token?.token.isNullOrEmpty()) {
            LogUtils.error(TAG, "token is empty")
            userTrip.postValue(MineUiState(LoadingState.ERROR, null, msg = ""))
            return userTrip
        }
        withContext(Dispatchers.IO) {
            val url = StringBuilder()
            url.append(Urls.USER_TRIP_URL)
            url.apply {
                // "cid=" is appended straight after USER_TRIP_URL with no separator, so that
                // constant must already end with one.
                append("cid=", getUniqueId())
            }
            val option = RequestOption.createDefault()
            option.addHeader("Authorization", token?.token)
            url.toString().get().setPriority(5)
                .setRequestOption(option).setUploadFlag(false)
                .setCallback(object : Callback<Any?> {
                    // Here a transport failure does post ERROR, with the exception's message and
                    // the exception itself.
                    override fun onFailure(e: Exception?) {
                        e?.printStackTrace()
                        userTrip.postValue(MineUiState(LoadingState.ERROR, null, msg = e?.message, throwable = e))
                    }

                    override fun onSuccess(o: Any?) {
                        // This cast runs before the try block, so it is not covered by the catch
                        // below.
                        val body = o as String
                        LogUtils.debug(TAG, "getUerAndTrip url %s", url)
                        LogUtils.logJson("onSuccess ", body)
                        try {
                            val json = JSONObject(body)
                            if (json.optString("code") == "0") {
                                val data = json.optJSONObject("data")
                                data?.let {
                                    val bean = Gson().fromJson(
                                        it.toString(),
                                        UserTripBean::class.java
                                    )
                                    userTrip.postValue(MineUiState(LoadingState.SUCCESS, bean, null))
                                }
                            } else {
                                userTrip.postValue(
                                    MineUiState(
                                        LoadingState.ERROR,
                                        null,
                                        msg = json.optString("msg")
                                    )
                                )
                            }
                        } catch (e: Exception) {
                            // A parse failure here is only printed and no state is posted, so
                            // observers see no change.
                            e.printStackTrace()
                        }
                    }
                }).upload()
        }
        return userTrip
    }

    /**
     * BACKGROUND mode runs this on the posting thread when that is not the main thread, and
     * otherwise on the EventBus background thread.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    fun updateTireStatus(event: TireConnectionEvent) {
        LogUtils.debug(TAG, "updateTireStatus %s", event)
        // The change check uses equals on the event; the new event is stored below whether or not
        // it differs.
        if (tireStatus != event) {
            synchronized(services) { services.size }
        }
        tireStatus = event
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND, sticky = true)
    fun updateRecorderStatus(event: RecorderStatusEvent) {
        LogUtils.debug(TAG, "updateRecorderStatus %s ", event.recorderStatus)
        // Same comparison as the tire handler, applied to recorder events; the log line above
        // prints only the event's recorderStatus.
        if (recorderStatus != event) {
            synchronized(services) { services.size }
        }
        recorderStatus = event
    }

}
