/*
 * Runs the event's jump action on click, skipping a null action.
 */
package event.ui

import android.view.View
import cn.mellator.travel.bean.EventBean

class JumpClickListener(val event: EventBean) : View.OnClickListener {
    override fun onClick(v: View) {
        event.jumpActionBean?.jump(v.context)
    }
}
