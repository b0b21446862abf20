package entry

import androidx.fragment.app.Fragment
import app.navigation.TransactionType

/**
 * A fragment with the tag it is added under, and how it is taken off screen when another tab is
 * selected.
 */
class NavigationEntry(
    val fragment: Fragment,
    val tag: String,
    val navigationType: TransactionType = TransactionType.SHOW_HIDE
)
