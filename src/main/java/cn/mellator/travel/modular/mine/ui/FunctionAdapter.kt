/*
 * Binds each FunctionBean to an item_function row. The icon and the container background switch
 * between the selected and unselected pair depending on isSelected, and the title always shows the
 * item's name.
 */
package cn.mellator.travel.modular.mine.ui

import android.content.Context
import cn.mellator.travel.R
import cn.mellator.travel.bean.FunctionBean
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder

/**
 * 功能项适配器
 */
class FunctionAdapter(context: Context?) : BaseQuickAdapter<FunctionBean, BaseViewHolder>(R.layout.item_function) {

    override fun convert(holder: BaseViewHolder, item: FunctionBean) {
        holder.itemView.context
        if (item.isSelected) {
            holder.setImageResource(
                R.id.service_item_icon_iv,
                item.selectedIcon
            )
            if (item.selectedBackground > 0) {
                holder.setBackgroundResource(
                    R.id.service_item_container_layout,
                    item.selectedBackground
                )
            }
        } else {
            holder.setImageResource(R.id.service_item_icon_iv, item.icon)
            if (item.background > 0) {
                holder.setBackgroundResource(
                    R.id.service_item_container_layout,
                    item.background
                )
            } else {
                // Without a positive background id, the container is cleared to no background so a
                // recycled row does not keep an earlier item's drawable.
                holder.setBackgroundResource(R.id.service_item_container_layout, 0)
            }
        }
        holder.setText(R.id.service_item_title_tv, item.name)
    }

}
