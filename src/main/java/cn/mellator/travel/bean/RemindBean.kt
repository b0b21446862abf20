/*
 * Reminder for a businessType; text is nullable, isNormal defaults true.
 */
package cn.mellator.travel.bean

data class RemindBean(val businessType: String,
                      var remindText: String?,
                      var isNormal: Boolean = true)
