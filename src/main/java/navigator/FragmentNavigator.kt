package navigator

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import stack.FragmentStackState
import stack.OnTabChangeListener

/**
 * A fragment stack per tab in one container. The host builds and restores the stacks and switches
 * the tabs through fragmentStackState and transactionHelper.
 */
class FragmentNavigator(
    fragmentManager: FragmentManager,
    containerId: Int,
    initialFragmentFactories: List<() -> Fragment>,
    val tabChangeCallback: OnTabChangeListener? = null,
    val navigatorConfiguration: NavigatorConfiguration = NavigatorConfiguration()
) {
    val rootFragmentProviders: List<() -> Fragment> = initialFragmentFactories
    val fragmentStackState = FragmentStackState()
    val tagProvider = TagProvider()
    /**
     * The default transaction type applies to any fragment found by tag rather than added through
     * the helper.
     */
    val transactionHelper =
        TransactionHelper(fragmentManager, containerId, navigatorConfiguration.defaultNavigationType)
}
