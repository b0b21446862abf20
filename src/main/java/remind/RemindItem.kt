/*
 * Anything carrying a RemindBean that RemindCenter files under its business type.
 */
package remind

import cn.mellator.travel.bean.RemindBean

interface RemindItem {
    val bean: RemindBean
}
