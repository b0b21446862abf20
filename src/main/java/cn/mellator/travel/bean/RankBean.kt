/*
 * Holds ranking fields; every value, even the rank ones, is a String.
 */
package cn.mellator.travel.bean

data class RankBean(
    val monthStr: String,
    val myRank: String,
    val rankDefeat: String,
    val rankTop: String,
    val rewardStatus: String,
    val userRankStr: String
)
