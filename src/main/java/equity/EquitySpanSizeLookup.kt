/*
 * The header at position 0 and the details row at fullSpanPosition plus the header take all spans;
 * every other cell takes one.
 */
package equity

import androidx.recyclerview.widget.GridLayoutManager

class EquitySpanSizeLookup(private val spanCount: Int, private val fullSpanPosition: Int) : GridLayoutManager.SpanSizeLookup() {

    override fun getSpanSize(position: Int): Int {
        // 第0项与展开的详情项占满一整行
        return if (position == 0 || fullSpanPosition+1 == position) spanCount else 1
    }
}
