/*
 * Details of one equity service: optional texts and images, its state, and two replaceable jump
 * actions. buttonShowUp defaults to "2".
 */
package cn.mellator.travel.bean

data class EquityDetailsBean(
    val serviceName: String?,
    val serviceIcon: String?,
    val servicePublicity: String?,
    val buttonTitle: String?,
    val buttonShowUp: String = "2",
    val activityImage: String?,
    var serviceStt: EquityServiceState?,
    var jumpActionBean: JumpActionBean?,
    var activityJump: JumpActionBean?
)
