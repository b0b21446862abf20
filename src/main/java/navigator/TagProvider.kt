/*
 * Derives each fragment's tag from a key provider, which is DefaultFragmentKeyProvider unless
 * another is passed.
 */
package navigator

import androidx.fragment.app.Fragment
import app.fragmentkey.DefaultFragmentKeyProvider
import app.fragmentkey.FragmentKeyProvider

class TagProvider(private val keyProvider: FragmentKeyProvider = DefaultFragmentKeyProvider()) {
    fun tagFor(fragment: Fragment): String = keyProvider.provideKey(fragment)
}
