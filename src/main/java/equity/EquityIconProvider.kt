/*
 * Binds a grid icon cell (view type 201): the bean's name, plus lightIcon when
 * detailsBean.serviceStt.benefit is true and delightIcon otherwise, including when serviceStt is
 * null. EquityDetailsProvider binds the expanded details rows.
 */
package equity

import android.widget.ImageView
import cn.mellator.travel.R
import cn.mellator.travel.bean.EquityBean
import coil.load
import com.chad.library.adapter.base.provider.BaseItemProvider
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.tencent.mars.xlog.DFLog

class EquityIconProvider() : BaseItemProvider<EquityBean>() {

    override val itemViewType: Int = 201

    override val layoutId: Int = R.layout.item_equity

    override fun convert(helper: BaseViewHolder, item: EquityBean) {
        DFLog.d("EquityIconProvider", "convert %s", item)
        helper.setText(R.id.tv_equity_name, item.name)
        val equityIcon = helper.getView<ImageView>(R.id.iv_equity_icon)
        equityIcon.load(
            if (item.detailsBean.serviceStt?.benefit == true) {
                item.lightIcon
            } else {
                item.delightIcon
            }
        )
    }
}
