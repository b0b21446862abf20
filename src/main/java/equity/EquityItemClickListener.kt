/*
 * Toggles a full-width details row under the row of the clicked icon, sharing state through the
 * fragment's adapter data, expandedBean and spanCount. A first click inserts a copy of the bean
 * marked isDetails. Later clicks remove the old details row, then either collapse (same
 * detailsBean) or re-insert it with the new details. Each change installs a new
 * EquitySpanSizeLookup and notifies the adapter with the header count added to the data index.
 */
package equity

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.tencent.mars.xlog.DFLog

class EquityItemClickListener(private val fragment: EquityFragment, private val layoutManager: GridLayoutManager) : OnItemClickListener {

    override fun onItemClick(adapter: BaseQuickAdapter<*, *>, view: View, position: Int) {
        DFLog.d(EquityFragment.TAG, "click position %s", position)
        val headerLayoutCount = adapter.headerLayoutCount
        DFLog.d(EquityFragment.TAG, "x=%s y=%s", view.x, view.y)
        val bean = fragment.adapter.data[position]
        // 如果没有展开 直接新增并展开
        if (fragment.expandedBean == null) {
            fragment.expandedBean = bean.copy()
            fragment.expandedBean!!.isDetails = true
            // x is the horizontal center of the clicked cell, e.g. view.x 240 and width 120 give
            // 300; it is passed to setArrowStartX when the row is bound.
            fragment.expandedBean!!.x = (view.x + view.measuredWidth / 2).toInt()
        } else {
            val oldIndex = fragment.adapter.data.indexOf(fragment.expandedBean)
            // Clicking the details row itself does nothing.
            if (position == oldIndex) {
                return
            }

            fragment.adapter.data.remove(fragment.expandedBean)

            // An equal detailsBean means the open item was clicked again.
            if (bean.detailsBean == fragment.expandedBean!!.detailsBean) {
                fragment.expandedBean = null
                layoutManager.spanSizeLookup =
                    EquitySpanSizeLookup(fragment.spanCount, fullSpanPosition = -1)
                adapter.notifyItemRemoved(oldIndex+headerLayoutCount)
                return
            }
            fragment.expandedBean!!.detailsBean = bean.detailsBean.copy()
            fragment.expandedBean!!.x = (view.x + view.measuredWidth / 2).toInt()
            adapter.notifyItemRemoved(oldIndex+headerLayoutCount)
        }

        var nextRowIndex = position + 1
        // 点击行坐标
        val clickRowIndex = fragment.adapter.data.indexOfFirst { it === bean } / fragment.spanCount
        // 排除详情页 平台第一个 算出正确的行数
        val totalRow = (adapter.data.size - 1) / fragment.spanCount
        DFLog.d(EquityFragment.TAG, "data size %s", adapter.data.size)
        DFLog.d(EquityFragment.TAG, "clickRowIndex %s totalRow %s", clickRowIndex, totalRow)

        when {
            clickRowIndex >= totalRow -> {
                nextRowIndex = adapter.data.size
            }
            clickRowIndex < totalRow -> {
                nextRowIndex = (clickRowIndex + 1) * fragment.spanCount
            }
        }
        if (nextRowIndex >= adapter.data.size) {
            fragment.adapter.data.add(fragment.expandedBean!!)
        } else {
            fragment.adapter.data.add(nextRowIndex, fragment.expandedBean!!)
        }

        layoutManager.spanSizeLookup =
            EquitySpanSizeLookup(fragment.spanCount, fullSpanPosition = nextRowIndex)
        adapter.notifyItemInserted(nextRowIndex+headerLayoutCount)
        fragment.binding?.listView?.scrollToPosition(nextRowIndex+headerLayoutCount)
    }

}
