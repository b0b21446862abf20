/*
 * Keys a fragment by its runtime class name and hash code, joined by a fixed separator.
 */
package app.fragmentkey

import androidx.fragment.app.Fragment

class DefaultFragmentKeyProvider : FragmentKeyProvider {

    override fun provideKey(fragment: Fragment): String {
        //类名加上hashCode组成key
        return fragment.javaClass.name + "-_-" + fragment.hashCode()
    }
}
