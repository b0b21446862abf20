/*
 * One equity entry: a name, two optional icons, its details, and mutable x and isDetails fields.
 */
package cn.mellator.travel.bean

data class EquityBean(
    val name: String,
    val delightIcon: String?,
    val lightIcon: String?,
    var x: Int = 0,
    var detailsBean: EquityDetailsBean,
    var isDetails: Boolean = false
)
