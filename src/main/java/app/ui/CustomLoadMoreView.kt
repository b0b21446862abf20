/*
 * Supplies a list adapter's load-more footer from one inflated item layout, returning its loading,
 * complete and failed child views by id for those states.
 */
package app.ui

import android.view.View
import android.view.ViewGroup
import cn.mellator.travel.R
import com.chad.library.adapter.base.loadmore.BaseLoadMoreView
import com.chad.library.adapter.base.util.getItemView
import com.chad.library.adapter.base.viewholder.BaseViewHolder

class CustomLoadMoreView : BaseLoadMoreView() {

    override fun getRootView(parent: ViewGroup): View {
        return parent.getItemView(R.layout.item_list_nor_load_more_view)
    }

    override fun getLoadingView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_loading_view)
    }

    override fun getLoadComplete(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_complete_view)
    }

    override fun getLoadFailView(holder: BaseViewHolder): View {
        return holder.getView(R.id.load_more_load_fail_view)
    }

    override fun getLoadEndView(holder: BaseViewHolder): View {
        // The end state gets a new empty View on the item's context instead of a child of the
        // inflated layout.
        return View(holder.itemView.context)
    }

}
