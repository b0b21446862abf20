/*
 * Callback that FragmentNavigator accepts for tab changes, given a tab index.
 */
package stack

interface OnTabChangeListener {
    fun onTabChanged(tabIndex: Int)
}
