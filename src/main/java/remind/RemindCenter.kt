/*
 * Process-wide store holding one reminder per business type. add replaces any reminder of the same
 * type, and clear removes whatever reminder holds that type. After either change, the whole map
 * goes to every registered listener. Both the map and the listener list are concurrent
 * collections.
 */
package remind

import cn.mellator.travel.bean.RemindBean
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * The current reminder of each business, keyed by its business type.
 */
class RemindCenter {
    val remindMap = ConcurrentHashMap<String, RemindBean>()
    private val listeners = CopyOnWriteArrayList<RemindListener<ConcurrentHashMap<String, RemindBean>>>()

    fun add(request: RemindItem) {
        remindMap[request.bean.businessType] = request.bean
        notifyListeners()
    }

    fun clear(request: RemindItem) {
        remindMap.remove(request.bean.businessType)
        notifyListeners()
    }

    fun addListener(listener: RemindListener<ConcurrentHashMap<String, RemindBean>>) {
        listeners.add(listener)
    }

    fun removeListener(listener: RemindListener<ConcurrentHashMap<String, RemindBean>>) {
        listeners.remove(listener)
    }

    private fun notifyListeners() {
        // Each listener gets the live map itself rather than a copy, so it also sees later
        // changes.
        listeners.forEach { it.onRemindUpdated(remindMap) }
    }

    companion object {
        private val instance = RemindCenter()

        @JvmStatic
        fun getInstance() = instance
    }
}
