/*
 * Inverts the fragment's toggleSwitch on each row click, treating a null binding as unchecked, so
 * the switch's own change listener then runs.
 */
package setting

import android.view.View

class AutoStartRowClickListener(private val fragment: SettingFragment) : View.OnClickListener {
    override fun onClick(view: View?) {
        fragment.binding?.toggleSwitch?.isChecked = !(fragment.binding?.toggleSwitch?.isChecked ?: false)
    }
}
