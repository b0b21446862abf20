package app.mine

import android.view.View
import cn.mellator.travel.bean.ServiceDetailsBean

/**
 * Each click re-reads item.jumpActionBean, and a null jump action makes the click do nothing.
 */
class JumpClickListener(val item: ServiceDetailsBean) : View.OnClickListener {
    override fun onClick(v: View) {
        // Starts the jump from the clicked view's context.
        item.jumpActionBean?.jump(v.context)
    }
}
