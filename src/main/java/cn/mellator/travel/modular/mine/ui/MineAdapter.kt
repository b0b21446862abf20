package cn.mellator.travel.modular.mine.ui

import android.view.View
import cn.mellator.travel.R
import cn.mellator.travel.bean.MineServiceBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 功能适配器
 */
class MineAdapter protected constructor() : BaseQuickAdapter<MineServiceBean, BaseViewHolder>(0), LoadMoreModule {

    /**
     * The layout id passed to the base class is 0, so rows get no inflated layout from it.
     */
    override fun convert(holder: BaseViewHolder, item: MineServiceBean) {
        holder.setText(R.id.service_title_tv, item.name)
        // Any non-empty module list throws here; only a null or empty list lets binding finish.
        if (item.moduleList != null) {
            val serviceList = item.moduleList
            if (serviceList == null || serviceList.size != 0) {
                item.id
                // 模块列表非空时抛出异常
                throw NullPointerException()
            }
        }
    }

    override fun setOnItemClick(v: View, position: Int) {
        super.setOnItemClick(v, position)
    }

}
