package core

import account.client.AccountManagerHolder

/**
 * The app's process-wide core; its account manager is the one [AccountManagerHolder] that the
 * login screens and the services read.
 */
class AppCore private constructor() {

    @JvmField
    val accountManager: AccountManagerHolder = AccountManagerHolder.getInstance()

    companion object {
        // The default Kotlin lazy is synchronized, so one instance is built per process on first
        // use.
        private val core: AppCore by lazy { AppCore() }

        fun getInstance(): AppCore = core
    }
}
