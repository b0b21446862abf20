/*
 * Binds each ServiceDetailsBean to an item_mine_service row and, for rows that still need it,
 * fetches their status over HTTP. The "TPMS" and "Recorder" symbols are drawn from the bean's code
 * alone. Every other symbol either shows the status text and colours already stored on the bean
 * or, while isItemUpdate is false, starts a GET request whose ServiceStatusCallback receives this
 * adapter, the URL and the bean. The bean's isRequestingState and isItemUpdate flags keep repeated
 * binds of the same row from sending the request again. updateRemindState turns maintenance and
 * violation codes into RemindCenter entries.
 */
package cn.mellator.travel.modular.mine.ui

import android.graphics.Color
import android.widget.ImageView
import android.widget.TextView
import cn.mellator.travel.R
import cn.mellator.travel.bean.RemindBean
import cn.mellator.travel.bean.ServiceDetailsBean
import cn.mellator.user.bean.Token
import coil.load
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import account.client.AccountManagerHolder as AccountManager
import app.shared.DeviceIdCache
import app.binding.DeviceIdUtil
import app.http.HttpRequestManager
import app.http.Request
import app.http.RequestOption
import app.mine.JumpClickListener
import app.mine.RecorderJumpClickListener
import app.mine.ServiceStatusCallback
import app.mine.TpmsClickListener
import remind.RemindCenter
import remind.RemindItem
import remind.RemindRequest
import app.log.LogUtils

class MineServiceAdapter protected constructor() :
    BaseQuickAdapter<ServiceDetailsBean, BaseViewHolder>(R.layout.item_mine_service) {

    /**
     * convert runs on every bind, including rebinds after scrolling, so any network work here has
     * to be guarded by flags on the bean rather than done every time.
     */
    override fun convert(holder: BaseViewHolder, item: ServiceDetailsBean) {
        LogUtils.debug("MineServiceAdapter", "convert %s", item)
        val context = holder.itemView.context
        holder.getView<ImageView>(R.id.service_image).load(item.icon)
        holder.setText(R.id.service_name, item.name)
        val symbol = item.symbol
        // Peripheral rows take their status text and colours only from item.code, and no network
        // request is made for them.
        if (symbol == "TPMS" || symbol == "Recorder") {
            val service_status = holder.getView<TextView>(R.id.service_status)
            val service_status_dot = holder.getView<TextView>(R.id.service_status_dot)
            var color_service_status_dot: Int? = null
            var color_service_status: Int? = null
            // Holds the resolved display text, not a resource id.
            val stringResourceId: String
            // Code "1" gives the normal text, "2" the abnormal text with one colour for both text
            // and dot, and "3" the not-connected text with one shared colour. Any other code, null
            // included, shows the not-connected text and leaves both colours untouched.
            when (item.code) {
                "1" -> {
                    stringResourceId = context.getString(R.string.tirepressure_normal)
                    color_service_status_dot = Color.parseColor("#52b6a5")
                    color_service_status = Color.parseColor("#7FFFFFFF")
                }
                "2" -> {
                    stringResourceId = context.getString(R.string.tirepressure_abnormal)
                    color_service_status_dot = Color.parseColor("#C94C4C")
                    color_service_status = color_service_status_dot
                }
                "3" -> {
                    stringResourceId = context.getString(R.string.tirepressure_nc)
                    color_service_status_dot = Color.parseColor("#7FFFFFFF")
                    color_service_status = color_service_status_dot
                }
                else -> {
                    stringResourceId = context.getString(R.string.tirepressure_nc)
                }
            }
            service_status.text = stringResourceId
            if (color_service_status_dot != null) {
                service_status_dot.setTextColor(color_service_status_dot)
            }
            if (color_service_status != null) {
                service_status.setTextColor(color_service_status)
            }
            // Each of the two symbols gets its own listener wrapping the bean; only one check can
            // match because symbol is one of the two values in this branch.
            if (item.symbol == "Recorder") holder.itemView.setOnClickListener(
                RecorderJumpClickListener(
                    item
                )
            )

            if (item.symbol == "TPMS") holder.itemView.setOnClickListener(
                TpmsClickListener(
                    item
                )
            )
        } else {
            // Status already fetched or given up on: draw the stored status text and colours
            // instead of requesting again.
            if (item.isItemUpdate) {
                val tv_status = holder.getView<TextView>(R.id.service_status)
                val service_status_dot = holder.getView<TextView>(R.id.service_status_dot)
                tv_status.text = item.status
                val colour = item.colour
                // Values without a leading "#" get one added before Color.parseColor, so "C94C4C"
                // and "#C94C4C" both parse.
                if (!colour.isNullOrEmpty() && "null" != item.colour) {
                    val colour = item.colour!!
                    if (colour.startsWith("#")) tv_status.setTextColor(android.graphics.Color.parseColor(item.colour)) else tv_status.setTextColor(
                        android.graphics.Color.parseColor("#" + item.colour)
                    )
                }
                val dotColour = item.dotColour
                // The dot colour follows the same rules as the text colour: it is skipped when
                // null, empty or "null", and gets a leading "#" when it has none.
                if (!dotColour.isNullOrEmpty() && "null" != item.dotColour) {
                    val dotColour = item.dotColour!!
                    if (dotColour.startsWith("#")) service_status_dot.setTextColor(android.graphics.Color.parseColor(item.dotColour)) else service_status_dot.setTextColor(
                        android.graphics.Color.parseColor("#" + item.dotColour)
                    )
                }
            } else {
                //请求状态接口
                LogUtils.debug("MineServiceAdapter", "requestBusinessState %s", item)
                if (item.symbol == "TPMS" || item.symbol == "Recorder") {
                } else {
                    // In order: no endpoint means there is nothing to fetch, and a request already
                    // in flight is not sent twice.
                    if (item.dataInterface.isNullOrEmpty()) {
                        LogUtils.debug("MineServiceAdapter", "没有接口数据")
                    } else if (item.isRequestingState) {
                        LogUtils.debug("MineServiceAdapter", "正在请求数据")
                    } else if (item.isItemUpdate) {
                        LogUtils.debug("MineServiceAdapter", "已经刷新过item")
                    } else {
                        val bean = AccountManager.getInstance()
                        // The account client must be initialised before its token store is read;
                        // otherwise nothing is flagged, so a later bind tries again.
                        if (!bean.initialized) {
                            LogUtils.error("MineServiceAdapter", "account not init")
                        } else {
                            val token: Token? = bean.client.tokenStore.getToken()
                            if (null == token || token.token.isNullOrEmpty()) {
                                LogUtils.error("MineServiceAdapter", "not login")
                                // Without a token the bean is marked as updated, so later binds
                                // take the stored-status branch and this method does not attempt
                                // the request again.
                                item.isItemUpdate = true
                            } else {
                                // Set before the request goes out so that a rebind while it is in
                                // flight hits the "already requesting" check.
                                item.isRequestingState = true
                                val url = StringBuilder(item.dataInterface)
                                // device id is resolved once and cached
                                var uniqueId = DeviceIdCache.value
                                if (uniqueId == null) {
                                    uniqueId = DeviceIdUtil.getUniqueId()
                                    LogUtils.debug("Device", "uniqueId=$uniqueId")
                                    DeviceIdCache.value = uniqueId
                                }
                                // The device id is added as the cid parameter after a "?", e.g. a
                                // dataInterface of "/car/state" with id "A1" becomes
                                // "/car/state?cid=A1".
                                url.append("?cid=", uniqueId)

                                val option = RequestOption.createDefault()
                                // The raw token value is sent as the Authorization header; no
                                // prefix is added here.
                                option.addHeader("Authorization", token.token)

                                // The method is set on the factory's request before the URL. The
                                // same request object then gets priority 5 and the header option.
                                val builder = Request.RequestFactory()
                                (builder.request as Request).method = "GET"
                                builder.setUploadUrl(url.toString())
                                val request = builder.request as Request
                                request.priority = 5
                                request.option = option

                                builder.setUploadFlag(true)
                                // The callback is given this adapter, the URL builder and the very
                                // bean being bound.
                                request.callback = ServiceStatusCallback(this, url, item)

                                HttpRequestManager.SingletonHolder.instance
                                    .execute(builder.uploadRequest)
                            }
                        }
                    }
                }
            }

            // Non-peripheral rows always get the generic jump listener, whether or not a status
            // request was made.
            holder.itemView.setOnClickListener(JumpClickListener(item))
        }
    }

    /**
     * Only "Maintain" and "Violation" produce a request; any other symbol leaves it null, and
     * nothing is added or cleared.
     */
    fun updateRemindState(bean: ServiceDetailsBean) {
        var request: RemindItem? = null
        when (bean.symbol) {
            "Maintain" -> request =
                RemindRequest(
                    RemindBean(
                        "REMIND_MAINTAIN_BUSINESS",
                        "保养异常",
                        bean.code != "2"
                    ),
                    0
                )
            "Violation" -> request =
                RemindRequest(
                    RemindBean(
                        "REMIND_VIOLATION_OF_REGULATIONS_BUSINESS",
                        "违章异常",
                        bean.code != "2"
                    ),
                    2
                )
        }
        if (null != request) {
            // Example: a "Violation" bean with code "2" builds a RemindBean whose isNormal is
            // false, so the request is added; the same bean with code "1" is cleared instead.
            if (request.bean.isNormal) {
                RemindCenter.getInstance().clear(request)
            } else {
                RemindCenter.getInstance().add(request)
            }
        }
    }

}
