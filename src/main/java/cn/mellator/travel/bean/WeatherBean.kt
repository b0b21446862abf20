/*
 * Carries a city name and its temperature, both as non-null strings.
 */
package cn.mellator.travel.bean

data class WeatherBean(
    val city: String,
    val temp: String
)
