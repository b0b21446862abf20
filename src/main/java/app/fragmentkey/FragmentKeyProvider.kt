package app.fragmentkey

import androidx.fragment.app.Fragment

/**
 * key获取对象，支持自己设置Key
 *
 */
interface FragmentKeyProvider {

    /**
     * 返回该fragment对应的key值
     *
     * @param fragment
     */
    fun provideKey(fragment: Fragment) : String
}
