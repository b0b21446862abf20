package client

import account.client.AccountManagerHolder
import login.LoginClient
import response.LoginResponse

/**
 * The app's entry to the account stack: the login state and pages of AccountManagerHolder, and the
 * connection to the account service through its LoginClient.
 */
class CarLifeClient private constructor() {
    val loginManager = LoginManager()

    class LoginManager {
        // Fetched on every access rather than cached, so it always follows the holder's current
        // instance.
        private val holder: AccountManagerHolder
            get() = AccountManagerHolder.getInstance()

        val connection: Connection
            get() = Connection(holder.client)

        // No client counts as logged out before the holder is asked.
        fun isLogin(): Boolean = holder.client != null && holder.isLoggedIn()

        // True only when a client exists and holds a service.
        fun isServiceConnected(): Boolean = holder.client?.service != null

        fun openAccount() = holder.launchAccountPage()

        fun login() = holder.launchLogin()
    }

    class Connection(val loginClient: LoginClient) {
        fun requestUserInfo(callback: LoginResponse) = loginClient.getUserInfo(callback)
    }

    companion object {
        private val instance = CarLifeClient()

        @JvmStatic
        fun getInstance() = instance
    }
}
