package constants

import app.stats.ApiUrls

/**
 * Read through a getter, so it follows ApiUrls.membersUrl as it changes.
 */
object UrlConstants {
    /** The member (equity) list; ends with '?' so the query follows. */
    val USER_EQUITY_URL: String
        get() = ApiUrls.membersUrl
}
