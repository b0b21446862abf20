/*
 * Holds a media control message: uid, action and ts, all mutable strings.
 */
package cn.mellator.travel.bean

data class MediaControlMsgBean(var uid: String,
                               var action: String,
                               var ts: String
)
