package cn.mellator.travel.bean

/**
 * Body of the 0802 message: the recorder video to lock.
 */
data class LockVideoBean(var videoName: String?)
