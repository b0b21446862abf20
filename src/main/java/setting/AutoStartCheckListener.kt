/*
 * Saves every checked-state change of the attached switch under the autoStartSwitch preference,
 * using the owning fragment's context, and logs the new state first.
 */
package setting

import android.widget.CompoundButton
import app.travel.util.ConfigPrefs
import com.tencent.mars.xlog.DFLog

class AutoStartCheckListener(private val fragment: SettingFragment) : CompoundButton.OnCheckedChangeListener {
    override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
        DFLog.d(TAG, "switch Open %s", isChecked)
        ConfigPrefs.put(fragment.context, "autoStartSwitch", isChecked)
    }

    companion object {
        private const val TAG = "SettingFragment"
    }
}
