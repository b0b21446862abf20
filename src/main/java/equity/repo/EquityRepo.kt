/*
 * Loads the user's equity list one page at a time from a remote endpoint and publishes each
 * outcome through a single LiveData. getUserEquity builds a GET URL from the paging query, the
 * account token, the SIM and device details, then hands it to the shared HTTP manager. The
 * callback parses the reply into beans and writes the server's page number and isLast back into
 * the same EquityPageRequest. It also appends the records to a list kept across calls, so the
 * caller passes the same query object again to get the next page, and a reply for page 1 starts
 * the list over.
 */
package equity.repo

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import app.http.Callback
import app.http.HttpRequestManager
import app.http.Request
import app.log.LogUtils
import app.travel.util.AppUtil
import cn.mellator.travel.utils.DeviceInfoUtil
import app.travel.util.SimCardUtil
import cn.mellator.travel.CarApplication
import cn.mellator.travel.base.LoadingState
import cn.mellator.travel.bean.EquityBean
import cn.mellator.travel.bean.EquityDetailsBean
import cn.mellator.travel.bean.JumpActionBean
import cn.mellator.travel.jwtutils.JWT
import com.google.gson.Gson
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import constants.UrlConstants
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import common.MineUiState
import account.client.AccountManagerHolder
import app.log.DeviceUtils
import model.EquityPageRequest

class EquityRepo {
    /**
     * Every call returns this same LiveData, and the callback updates it with postValue so it can
     * be set from the background work.
     */
    val equityState = MutableLiveData<MineUiState<Pair<EquityPageRequest, List<EquityBean>>>>()
    /**
     * Holds the records of all pages loaded so far. The SUCCESS state hands out this same list
     * instance, so later pages and clears change what earlier observers hold.
     */
    private val equities = mutableListOf<EquityBean>()

    suspend fun getUserEquity(query: EquityPageRequest): MutableLiveData<MineUiState<Pair<EquityPageRequest, List<EquityBean>>>> {
        // Once a reply has set isLast, no request is made and the current state is returned
        // unchanged.
        if (query.isLast) {
            //没有数据了
            return equityState
        }
        withContext(Dispatchers.IO) {
            val token = AccountManagerHolder.getInstance().getToken()
            //用户id
            val userId =
                if (token != null && !token.token.isNullOrEmpty()) "${JWT(token.token).payload.userId}" else ""
            LogUtils.debug("EquityRepo", "userId %s", userId)
            var iccId: String? = null
            val simCardList = SimCardUtil.getSimCardList()
            // Takes the ICCID of the first card marked in use. If no card is in use, or its ICCID
            // is empty, it falls back to the first card's ICCID. With no cards at all, iccid is
            // left out of the URL.
            if (simCardList != null && simCardList.size > 0) {
                for (simInfo in simCardList) {
                    if (simInfo.isUse) {
                        iccId = simInfo.iccId
                        break
                    }
                }
                if (iccId.isNullOrEmpty()) {
                    iccId = simCardList[0].iccId
                }
            }
            val url = StringBuilder(UrlConstants.USER_EQUITY_URL)
            // query.current holds the last page loaded, so the page after it is requested: for
            // example, current 0 asks for page 1.
            url.append("current=", (query.current + 1))
                .append("&size=", query.size)
                .append("&screen=", CarApplication.getAppContext().resources.configuration.orientation)
                .append("&language=", AppUtil.getSystemLocale())
                .append("&romVersion=", Uri.encode(DeviceInfoUtil.getRomVersion()))
                .append("&appVersion=", AppUtil.getAppVersionName(CarApplication.getAppContext()))
                .append("&uid=", userId)
                .append("&oemId=", DeviceInfoUtil.getOemId())
                .append("&cid=", DeviceUtils.getUniqueId())
            if (iccId.isNullOrEmpty().not()) {
                url.append("&iccid=", iccId)
            }
            val uploadRequest = Request.RequestFactory().apply {
                setMethod("GET")
                setUploadUrl(url.toString())
                setPriority(5)
                setUploadFlag(false)
                setCallback(object : Callback<Any> {
                    // Reports an ERROR carrying the exception. The query is not changed, so
                    // calling again requests the same page.
                    override fun onFailure(e: Exception?) {
                        e?.printStackTrace()
                        equityState.postValue(
                            MineUiState(state = LoadingState.ERROR, throwable = e, msg = e?.message))
                    }

                    override fun onSuccess(o: Any?) {
                        // The body is cast to String, so a body of any other type throws here.
                        val string = o as String
                        LogUtils.debug("EquityRepo ", string)
                        val  jsonObject = try {
                            JSONObject(string)
                        } catch (e: JSONException) {
                            equityState.postValue(
                                MineUiState(state = LoadingState.ERROR, throwable = e, msg = e.message))
                            return
                        }
                        val code: String = jsonObject.optString("code")
                        if (code == "0") {
                            val data: JSONObject? = jsonObject.optJSONObject("data")
                            if (data != null) {
                                // The server's page number replaces the local one, so the next
                                // call asks for the page after it. Page 1 means a fresh start, so
                                // earlier records are dropped.
                                query.current = data.optInt("current")
                                if (query.current == 1) {
                                    equities.clear()
                                }
                                // Checks for the last page by multiplying page size by page number
                                // and comparing with total. For example, size 10 on page 3 with
                                // total 25 gives 30 >= 25, so isLast is true; size 10 on page 2
                                // with total 30 gives 20 < 30, so paging continues.
                                val total: Int =
                                    data.optInt("size") * query.current
                                query.isLast = total >= data.optInt("total")
                                val gson = Gson()
                                val array: JSONArray? = data.optJSONArray("records")
                                if (array != null) {
                                    for (i in 0 until array.length()) {
                                        val obj: JSONObject? = array.optJSONObject(i)
                                        if (obj != null) {
                                            // Each record's JSON is parsed three times into three
                                            // beans, which are then linked as
                                            // bean.detailsBean.jumpActionBean.
                                            var bean: EquityBean =
                                                gson.fromJson(obj.toString(), EquityBean::class.java)
                                            var equityDetailsBean: EquityDetailsBean =
                                                gson.fromJson(
                                                    obj.toString(),
                                                    EquityDetailsBean::class.java
                                                )
                                            bean.detailsBean = equityDetailsBean
                                            val  jumpActionBean: JumpActionBean =
                                                gson.fromJson(
                                                    obj.toString(),
                                                    JumpActionBean::class.java
                                                )
                                            equityDetailsBean.jumpActionBean = jumpActionBean
                                            equities.add(bean)
                                        }
                                    }
                                    // Posted once, after every record of the page has been added,
                                    // and only when the reply contains a records array.
                                    equityState.postValue(MineUiState(
                                        state = LoadingState.SUCCESS,
                                        data = Pair(
                                            query,
                                            equities
                                        )
                                    ))
                                }
                            }
                        } else {
                            // Any code other than "0" is reported as an ERROR with the server's
                            // msg, and the query and list are left as they were.
                            val msg: String = jsonObject.optString("msg")
                            equityState.postValue(MineUiState(state = LoadingState.ERROR, msg = msg))
                        }
                    }
                })
            }
            // Results reach equityState only through the callback above. The LiveData returned
            // below is where callers observe them.
            HttpRequestManager.SingletonHolder.instance.execute(uploadRequest.uploadRequest)
        }
        return equityState
    }



}
