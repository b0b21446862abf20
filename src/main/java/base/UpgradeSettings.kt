package base

import android.content.Context
import app.upgrade.UpgradeManager

/**
 * Upgrade state shown in the UI; upgradeTips tells whether a found upgrade is still pending.
 */
class UpgradeSettings private constructor() {
    val upgradeTips = UpgradeTips()

    class UpgradeTips {
        /**
         * True while the "haveUpgrade" flag the upgrade check stores in base_sp is set.
         */
        fun checkUnReadUpgradeTips(): Boolean {
            // Looked up on every call rather than kept here, so a flag stored after the check
            // shows at once. A missing key counts as no pending upgrade.
            return UpgradeManager.getInstance().application
                .getSharedPreferences("base_sp", Context.MODE_PRIVATE)
                .getBoolean("haveUpgrade", false)
        }
    }

    companion object {
        private val instance = UpgradeSettings()

        @JvmStatic
        fun getInstance(): UpgradeSettings = instance
    }
}
