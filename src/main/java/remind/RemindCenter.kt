package remind

import cn.mellator.travel.bean.RemindBean
import java.util.concurrent.ConcurrentHashMap

/**
 * The current reminder of each business, keyed by its business type.
 */
class RemindCenter {
    val remindMap = ConcurrentHashMap<String, RemindBean>()

    fun add(request: RemindRequest) {
        remindMap[request.bean.businessType] = request.bean
    }

    companion object {
        private val instance = RemindCenter()

        @JvmStatic
        fun getInstance() = instance
    }
}
