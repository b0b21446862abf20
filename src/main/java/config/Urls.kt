package config

import app.stats.ApiUrls

/**
 * The Mine screen's endpoints, as set in ApiUrls.
 */
object Urls {
    /**
     * Getters, not stored copies: each read takes the current ApiUrls value.
     */
    val WEATHER_URL: String get() = ApiUrls.weatherInfoUrl
    val MINE_RANK_URL: String get() = ApiUrls.monthlyRankUrl
    val USER_TRIP_URL: String get() = ApiUrls.homeHeadUrl
}
