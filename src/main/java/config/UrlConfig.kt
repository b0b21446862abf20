package config

import app.stats.ApiUrls

/**
 * Read through a getter, so each access follows the current ApiUrls value.
 */
object UrlConfig {
    /** The marketing image look-up; ends with '?' so the query follows. */
    val baseUrl: String
        get() = ApiUrls.appImgUrl
}
