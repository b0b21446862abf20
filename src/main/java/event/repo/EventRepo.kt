/*
 * Fetches the activities list page by page over HTTP and publishes each result through one
 * LiveData that every call returns. A call builds a GET request for the page after
 * pageConfig.page. The callback parses the JSON, updates pageConfig in place, collects the records
 * in events, and posts either an error or a snapshot of all pages loaded so far. A response for
 * page 1 clears what was collected, and isLastPage stops further requests.
 */
package event.repo

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.http.Callback
import app.http.HttpRequestManager
import app.http.Request
import app.stats.ApiUrls
import cn.mellator.travel.base.LoadingState
import cn.mellator.travel.bean.EventBean
import cn.mellator.travel.bean.JumpActionBean
import com.google.gson.Gson
import org.json.JSONException
import org.json.JSONObject
import page.PageConfig
import state.MineUiState

/**
 * The activities list, published with its page config through eventState. Each call asks for the
 * page after pageConfig.page; the pages loaded so far are kept and published together.
 */
class EventRepo {
    private val eventState = MutableLiveData<MineUiState<Pair<PageConfig, List<EventBean>>>>()
    private val events = mutableListOf<EventBean>()

    fun loadEvents(pageConfig: PageConfig): LiveData<MineUiState<Pair<PageConfig, List<EventBean>>>> {
        // Past the last page no request is made, and the same LiveData comes back, so observers
        // only see its last value again.
        if (pageConfig.isLastPage) {
            return eventState
        }
        val url = "${ApiUrls.activitiesUrl}current=${pageConfig.page + 1}&size=${pageConfig.size}"
        val request = Request.RequestFactory().apply {
            setMethod("GET")
            setUploadUrl(url)
            setCallback(object : Callback<Any> {
                override fun onFailure(e: Exception?) {
                    eventState.postValue(MineUiState(state = LoadingState.ERROR, throwable = e, msg = e?.message))
                }

                override fun onSuccess(result: Any?) {
                    val json = try {
                        JSONObject(result as String)
                    } catch (e: JSONException) {
                        eventState.postValue(MineUiState(state = LoadingState.ERROR, throwable = e, msg = e.message))
                        return
                    }
                    // The code is compared as text, so only "0" counts as success, and a missing
                    // code is also an error.
                    if (json.optString("code") != "0") {
                        eventState.postValue(MineUiState(state = LoadingState.ERROR, msg = json.optString("msg")))
                        return
                    }
                    // A success without a data object returns without posting anything, so
                    // observers keep the previous state.
                    val data = json.optJSONObject("data") ?: return
                    pageConfig.page = data.optInt("current")
                    if (pageConfig.page == 1) {
                        events.clear()
                    }
                    // For example, size 10, current 3 and total 25 give 30 >= 25, which is the
                    // last page; current 2 gives 20 < 25, so more pages remain.
                    pageConfig.isLastPage = data.optInt("size") * pageConfig.page >= data.optInt("total")
                    val gson = Gson()
                    val records = data.optJSONArray("records")
                    for (i in 0 until (records?.length() ?: 0)) {
                        // Entries that are not objects are skipped. Each record is decoded twice
                        // from the same JSON, once as the event and once as its jump action.
                        val record = records!!.optJSONObject(i)?.toString() ?: continue
                        val bean = gson.fromJson(record, EventBean::class.java)
                        bean.jumpActionBean = gson.fromJson(record, JumpActionBean::class.java)
                        events.add(bean)
                    }
                    // toList copies the list, so a published value does not change when later
                    // pages are added.
                    eventState.postValue(MineUiState(state = LoadingState.SUCCESS, data = Pair(pageConfig, events.toList())))
                }
            })
        }
        HttpRequestManager.SingletonHolder.instance.execute(request.uploadRequest)
        return eventState
    }
}
