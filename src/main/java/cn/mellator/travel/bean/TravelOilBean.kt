/*
 * Carries daily and monthly oil prices, monthly travel, status strings and drawable integers.
 */
package cn.mellator.travel.bean

data class TravelOilBean(
    var dayOilPriceStatus: String?,
    var dayOilPrice: Float?,
    var monthTravel: Float?,
    var monthOilPriceStatus: String?,
    var monthOilPrice: Float?,
    var dayOilPriceDrawable: Int,
    var monthOilPriceDrawable: Int
)
