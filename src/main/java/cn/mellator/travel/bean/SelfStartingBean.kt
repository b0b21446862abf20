/*
 * Groups autoFlag with frequency windows and panoramicPackageNameList; both lists are required and
 * non-null.
 */
package cn.mellator.travel.bean

// 自启动设置
data class SelfStartingBean(val autoFlag: Int,
                            val autoFrequencyList: MutableList<AutoFrequencyBean>,
                            val panoramicPackageNameList: MutableList<String>) {
    /**
     * Each window holds startDay, endDay, frequencyDay and frequencyTimes as Long values.
     */
    data class AutoFrequencyBean(val endDay: Long,
                                 val frequencyDay: Long,
                                 val frequencyTimes: Long,
                                 val startDay: Long)
}
