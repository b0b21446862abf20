/*
 * Binds an expanded details row (view type 200) for an EquityBean. Its icon, name and publicity
 * image come from detailsBean, and item.x is passed to the view's arrow start. An action button's
 * visibility and label depend on login state and detailsBean fields. The activity image and the
 * action button get click listeners from this package that run the jumps or launch login. The item
 * layout's root view must be an EquityDetailsView, since the item view is cast to it.
 */
package equity

import android.widget.ImageView
import android.widget.TextView
import cn.mellator.travel.R
import cn.mellator.travel.bean.EquityBean
import cn.mellator.travel.view.EquityDetailsView
import coil.load
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.mars.xlog.DFLog
import account.client.AccountManagerHolder

class EquityDetailsProvider : BaseItemProvider<EquityBean>() {

    override val itemViewType: Int = 200

    override val layoutId: Int = R.layout.item_equity_details

    override fun convert(helper: BaseViewHolder, item: EquityBean) {
        DFLog.d("EquityDetailsProvider", "convert %s", item)
        val equityDetailsView = helper.itemView as EquityDetailsView
        val detailsBean = item.detailsBean
        equityDetailsView.setArrowStartX(item.x)
        helper.getView<ImageView>(R.id.iv_service_icon)
            .load(detailsBean.serviceIcon)
        helper.setText(R.id.tv_service_name, detailsBean.serviceName)
        helper.getView<ImageView>(R.id.iv_service_publicity)
            .load(detailsBean.servicePublicity)
        // The first matching branch wins, so a logged-out user always sees the login/register
        // label whatever buttonShowUp holds. Otherwise "1" shows buttonTitle, "2" shows it only
        // when serviceStt exists and benefit is not true, and any other value hides the button.
        when {
            AccountManagerHolder.getInstance().isLoggedIn().not() -> {
                //未登录时按钮显示登录/注册
                helper.setVisible(R.id.bt_service_action, true)
                helper.setText(
                    R.id.bt_service_action,
                    context.getString(R.string.equity_login_register)
                )
            }
            detailsBean.buttonShowUp == "1" -> {
                //显示button按钮
                helper.setVisible(R.id.bt_service_action, true)
                helper.setText(R.id.bt_service_action, detailsBean.buttonTitle)
            }
            detailsBean.buttonShowUp == "2" -> {
                //根据serviceStt平台权益信息判断是否显示
                if (detailsBean.serviceStt != null) {
                    if (detailsBean.serviceStt?.benefit == true) {
                        helper.setVisible(R.id.bt_service_action, false)
                    } else {
                        helper.setVisible(R.id.bt_service_action, true)
                        helper.setText(R.id.bt_service_action, detailsBean.buttonTitle)
                    }
                } else {
                    helper.setVisible(R.id.bt_service_action, false)
                }
            }
            else -> helper.setVisible(R.id.bt_service_action, false)
        }
        helper.setText(R.id.tv_service_right_desc, detailsBean.serviceStt?.rightDesc)
        helper.getView<ImageView>(R.id.iv_activity_image)
            .load(detailsBean.activityImage)
        helper.getView<ImageView>(R.id.iv_activity_image)
            .setOnClickListener(ActivityJumpClickListener(detailsBean))
        // Clicks on this button run jumpActionBean when logged in and launch login otherwise,
        // which matches the login/register label set above.
        helper.getView<TextView>(R.id.bt_service_action)
            .setOnClickListener(JumpActionClickListener(detailsBean))
    }
}
