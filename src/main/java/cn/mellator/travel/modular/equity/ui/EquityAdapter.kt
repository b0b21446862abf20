/*
 * Shows EquityBean items in a list with more than one row type, where each row is drawn by one of
 * two registered item providers chosen through getItemType; LoadMoreModule adds the adapter
 * library's load-more support.
 */
package cn.mellator.travel.modular.equity.ui

import android.content.Context

import cn.mellator.travel.bean.EquityBean

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule
import com.chad.library.adapter.base.viewholder.BaseViewHolder

import equity.EquityDetailsProvider
import equity.EquityIconProvider

class EquityAdapter(list: MutableList<EquityBean>, context: Context) :
    BaseProviderMultiAdapter<EquityBean>(list), LoadMoreModule {

    /**
     * The base adapter picks a provider by matching the provider's own item type to the value
     * getItemType returns.
     */
    init {
        addItemProvider(EquityIconProvider())
        addItemProvider(EquityDetailsProvider())
    }

    override fun convert(holder: BaseViewHolder, item: EquityBean) {
        // The base class sends binding on to the provider registered for the item's type.
        super.convert(holder, item)
    }

    override fun getItemType(data: List<EquityBean>, position: Int): Int {
        // Details items use view type 200, all others 201
        return if (data[position].isDetails) 200 else 201
    }


}
