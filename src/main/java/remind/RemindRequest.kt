package remind

import cn.mellator.travel.bean.RemindBean

/**
 * A reminder for one business, with its priority among the reminders.
 */
class RemindRequest(override val bean: RemindBean, val priority: Int) : RemindItem
