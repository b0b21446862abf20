package app.mine

import app.http.Callback
import app.log.LogUtils
import cn.mellator.travel.bean.ServiceDetailsBean
import cn.mellator.travel.modular.mine.ui.MineServiceAdapter
import org.json.JSONObject

/**
 * Writes a service's status answer (data: status, colour, dotColour, code) onto its row, updates the
 * reminders and redraws the row. A failed request lets a later bind ask again.
 */
class ServiceStatusCallback(
    private val adapter: MineServiceAdapter,
    private val url: StringBuilder,
    private val item: ServiceDetailsBean
) : Callback<Any?> {
    override fun onSuccess(result: Any?) {
        // Cleared first on every path, so the row can be requested again whatever follows.
        item.isRequestingState = false
        try {
            // A result that is not a String throws here and is logged like a bad body.
            val body = JSONObject(result as String)
            val data = body.optJSONObject("data")
            // Only code "0" with a data object changes the row; any other answer leaves the old
            // values without a log.
            if (body.optString("code") == "0" && data != null) {
                item.status = data.optString("status")
                item.colour = data.optString("colour")
                item.dotColour = data.optString("dotColour")
                // Keeps the row's own code when the answer carries none.
                item.code = data.optString("code", item.code)
                item.isItemUpdate = true
                adapter.updateRemindState(item)
                // Redraws the whole list, not only this row.
                adapter.notifyDataSetChanged()
            }
        } catch (e: Exception) {
            LogUtils.errorWithThrowable("ServiceStatusCallback", e, "status of %s", url)
        }
    }

    override fun onFailure(e: Exception?) {
        item.isRequestingState = false
        LogUtils.errorWithThrowable("ServiceStatusCallback", e, "status of %s", url)
    }
}
