/*
 * Binds each EventBean to an item_event row by showing a tag icon according to the item's state,
 * loading the event image with Coil and attaching a click listener built from the item.
 */
package cn.mellator.travel.modular.event.ui

import android.widget.ImageView

import cn.mellator.travel.R
import cn.mellator.travel.bean.EventBean

import coil.load

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import event.ui.JumpClickListener

class EventAdapter : BaseQuickAdapter<EventBean, BaseViewHolder>(R.layout.item_event),
    LoadMoreModule {
    override fun convert(holder: BaseViewHolder, item: EventBean) {
        // 绑定数据到 ViewHolder 上
        holder.setVisible(R.id.iv_tag, item.state == "2")
        val image_pv = holder.getView<ImageView>(R.id.image_pv)
        image_pv.load(item.activityImage)
        // A fresh listener is set on every bind, so a recycled row never keeps the listener of the
        // item it showed before.
        holder.itemView.setOnClickListener(JumpClickListener(item))
    }
}
