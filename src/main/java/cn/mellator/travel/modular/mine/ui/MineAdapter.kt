/*
 * Shows MineServiceBean modules in item_mine_module rows, each displaying only the module's name.
 * LoadMoreModule adds the adapter library's load-more support, and item clicks fall through to the
 * base adapter's handling unchanged.
 */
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
class MineAdapter protected constructor() : BaseQuickAdapter<MineServiceBean, BaseViewHolder>(R.layout.item_mine_module), LoadMoreModule {

    /**
     * Each row shows the module's title.
     */
    override fun convert(holder: BaseViewHolder, item: MineServiceBean) {
        holder.setText(R.id.service_title_tv, item.name)
    }

    override fun setOnItemClick(v: View, position: Int) {
        super.setOnItemClick(v, position)
    }

}
