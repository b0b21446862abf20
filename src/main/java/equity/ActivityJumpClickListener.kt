/*
 * Clicks run detailsBean.activityJump with the view's context; nothing happens when it is null.
 */
package equity

import android.view.View
import cn.mellator.travel.bean.EquityDetailsBean

class ActivityJumpClickListener(val detailsBean: EquityDetailsBean) : View.OnClickListener {

    override fun onClick(v: View) {
        detailsBean.activityJump?.jump(v.context)
    }

}
