package navigator

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentTransaction
import app.navigation.TransactionType
import entry.NavigationEntry

/**
 * Collects changes in one transaction between begin and commit; commit applies them at once, so a
 * fragment added before is found by its tag right after.
 */
class TransactionHelper(
    private val fragmentManager: FragmentManager,
    private val containerId: Int,
    private val defaultNavigationType: TransactionType
) {
    var transaction: FragmentTransaction? = null
        private set

    private val entries = HashMap<String, NavigationEntry>()

    fun begin() {
        // An open transaction is reused, so begin may be called more than once before commit.
        if (transaction == null) {
            transaction = fragmentManager.beginTransaction()
        }
    }

    fun commit() {
        // With no open transaction this does nothing; commitNow applies the changes before
        // returning.
        transaction?.commitNow()
        transaction = null
    }

    fun findFragment(tag: String): Fragment? = fragmentManager.findFragmentByTag(tag)

    /** The fragment added under tag, or the one the fragment manager restored under it. */
    fun getFragment(tag: String): Fragment? = entries[tag]?.fragment ?: findFragment(tag)

    fun add(entry: NavigationEntry) {
        begin()
        transaction?.add(containerId, entry.fragment, entry.tag)
        entries[entry.tag] = entry
        // Each add commits right away, which also applies any changes begun before it.
        commit()
    }

    fun fragmentData(tag: String): NavigationEntry =
        entries[tag] ?: NavigationEntry(requireNotNull(getFragment(tag)), tag, defaultNavigationType)
}
