/*
 * Action button handler: a logged-in user runs detailsBean.jumpActionBean with the view's context,
 * which does nothing if it is null; a logged-out user gets launchLogin instead.
 */
package equity

import android.view.View
import cn.mellator.travel.bean.EquityDetailsBean
import account.client.AccountManagerHolder

class JumpActionClickListener(val detailsBean: EquityDetailsBean) : View.OnClickListener {

    override fun onClick(v: View) {
        if (AccountManagerHolder.getInstance().isLoggedIn()) {
            detailsBean.jumpActionBean?.jump(v.context)
        } else {
            AccountManagerHolder.getInstance().launchLogin()
        }
    }
}
