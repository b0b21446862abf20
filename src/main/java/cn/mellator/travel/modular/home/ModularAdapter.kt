/*
 * Shows home-screen module beans in one list with load-more support. Three item providers are
 * registered at construction. getItemType picks each row's type by the bean's runtime class, not
 * by its itemType field.
 */
package cn.mellator.travel.modular.home

import android.content.Context

import app.main.core.modular.home.provider.CommonItemProvider
import app.main.core.modular.home.provider.RecorderItemProvider
import app.main.core.modular.home.provider.TireItemProvider

import cn.mellator.travel.modular.home.bean.CommonModularBean
import cn.mellator.travel.modular.home.bean.RecorderModularBean
import cn.mellator.travel.modular.home.bean.TireModularBean

import com.chad.library.adapter.base.BaseProviderMultiAdapter
import com.chad.library.adapter.base.module.LoadMoreModule

class ModularAdapter(mData : MutableList<CommonModularBean>,context:Context) : BaseProviderMultiAdapter<CommonModularBean>(mData),LoadMoreModule {
    init {
        addItemProvider(RecorderItemProvider())
        addItemProvider(TireItemProvider())
        addItemProvider(CommonItemProvider())
    }

    /**
     * Recorder beans give 1, tire beans give 2, and any other bean gives 0. A plain
     * CommonModularBean built with itemType 1 still gets 0.
     */
    override fun getItemType(data: List<CommonModularBean>, position: Int): Int {
        return if (data[position] is RecorderModularBean){
            1
        }else if (data[position] is TireModularBean){
            2
        }else{
            0 //默认
        }
    }
}
