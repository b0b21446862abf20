package app.mine

import android.view.View
import cn.mellator.travel.bean.ServiceDetailsBean

/**
 * Opens the dash-cam recorder through the row's jump action.
 */
class RecorderJumpClickListener(val item: ServiceDetailsBean) : View.OnClickListener {
    override fun onClick(v: View) {
        // A row without a jump action does nothing on click.
        item.jumpActionBean?.jump(v.context)
    }
}
