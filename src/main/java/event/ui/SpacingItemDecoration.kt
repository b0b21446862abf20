/*
 * Adds top spacing to each list item: 40dp above the first item and 12dp above later ones.
 */
package event.ui

import android.graphics.Rect
import android.view.View
import androidx.appcompat.widget.CommonUtils
import androidx.recyclerview.widget.RecyclerView

class SpacingItemDecoration() : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(
        outRect: Rect,
        view: View,
        parent: RecyclerView,
        state: RecyclerView.State
    ) {
        // 获取 RecyclerView.ViewHolder 并检查位置
        val position = parent.getChildLayoutPosition(view)

        // Position 3 gets 12dp, and position 0 gets 40dp. A view with no layout position gets -1,
        // so it also takes 40dp.
        if (position > EventFragment.emptyIndex)
            outRect.set(0, CommonUtils.dpToPx(12f, view.context).toInt(), 0, 0) // 上部间隔 12dp
        else  // 第一项
            outRect.set(0, CommonUtils.dpToPx(40f, view.context).toInt(), 0, 0) // 上部间隔 40dp
    }
}
