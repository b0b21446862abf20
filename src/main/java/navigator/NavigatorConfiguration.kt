/*
 * Settings for FragmentNavigator: the starting tab index (0 by default) and the default
 * transaction type.
 */
package navigator

import app.navigation.TransactionType

class NavigatorConfiguration(
    val initialTabIndex: Int = 0,
    val defaultNavigationType: TransactionType = TransactionType.SHOW_HIDE
)
