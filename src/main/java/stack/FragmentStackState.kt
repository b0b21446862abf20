package stack

import com.calvator.medusalib.navigator.data.StackItem
import java.util.Stack

/**
 * One stack of items per tab, and the tabs in the order they were selected; the last one is the
 * selected tab.
 */
class FragmentStackState(
    val stacks: MutableList<Stack<StackItem>> = ArrayList(),
    val tabIndexes: Stack<Int> = Stack()
) {

    fun selectTab(tabIndex: Int) {
        // Integer.valueOf selects remove(Object); a bare Int would call remove(index) and drop the
        // wrong entry.
        tabIndexes.remove(Integer.valueOf(tabIndex))
        tabIndexes.push(tabIndex)
    }

    /**
     * Throws EmptyStackException until a tab has been selected.
     */
    fun selectedTabIndex(): Int = tabIndexes.peek()

    fun peekItem(): StackItem? {
        val stack = stacks[selectedTabIndex()]
        return if (stack.isEmpty()) null else stack.peek()
    }
}
