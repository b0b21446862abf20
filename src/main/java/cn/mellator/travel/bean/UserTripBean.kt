/*
 * Holds a user's trip summary as data classes: a day's driving totals in yesterday and the latest
 * single trip in last, both nullable.
 */
package cn.mellator.travel.bean

/**
 * Only emqStt and integral have defaults, "-1" and "0"; the other four must be passed, even if
 * null.
 */
data class UserTripBean(
    var emqStt: String = "-1",
    val integral: String = "0",
    val yesterday: TripBean?,
    val last: LastTrip?,
    var timestamp: String?,
    var age: String?
) {

    /**
     * Speeds, distance, duration and cost are kept as non-null strings; only date may be null.
     */
    data class TripBean(
        val date: String?,
        val gpsSegmentNum: String,
        val maxSpeed: String,
        val totalAverageSpeed: String,
        /**
         * 总里程
         */
        val totalDistance: String,
        /**
         * 总时长
         */
        val totalDuration: String,
        val totalOilCost: String //总费用
    )

    /**
     * Only averageSpeed may be null.
     */
    data class LastTrip(
        val averageSpeed: String?,
        val duration: String,
        val endAddr: String,
        val endTime: String,
        val mileage: String,//行驶里程
        val startAddr: String,
        val startTime: String
    )
}
