/*
 * An event: business, name, image and state strings, plus an optional, replaceable jump action.
 */
package cn.mellator.travel.bean

data class EventBean(
    val business: String,
    val name: String,
    val activityImage: String,
    val state: String,
    var jumpActionBean: JumpActionBean?
)
