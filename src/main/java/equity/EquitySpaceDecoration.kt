package equity

import android.graphics.Rect
import android.view.View
import androidx.appcompat.widget.CommonUtils
import androidx.recyclerview.widget.RecyclerView

class EquitySpaceDecoration(private val spanCount: Int) : RecyclerView.ItemDecoration() {

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        // Only positions past spanCount get the 20 top gap converted by CommonUtils.dpToPx, which keeps the
        // header and first row flush.
        outRect.set(0, if (parent.getChildLayoutPosition(view) > spanCount) CommonUtils.dpToPx(20f, view.context).toInt() else 0, 0, 0)
    }

}
