/*
 * A service state: a benefit flag, false by default, and rightDesc text.
 */
package cn.mellator.travel.bean

data class EquityServiceState(
    val benefit: Boolean = false,
    val rightDesc: String
)
