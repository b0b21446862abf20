package app.mine

import android.view.View
import cn.mellator.travel.bean.ServiceDetailsBean

/**
 * Opens the tire-pressure app through the row's jump action.
 */
class TpmsClickListener(val item: ServiceDetailsBean) : View.OnClickListener {
    override fun onClick(v: View) {
        // A row without a jump action does nothing on click.
        item.jumpActionBean?.jump(v.context)
    }
}
