/*
 * Groups ServiceDetailsBean entries; moduleList may be null, updateTime defaults to 0.
 */
package cn.mellator.travel.bean

data class MineServiceBean(
    val id: String,
    val name: String,
    val sort: Int,
    var moduleList: MutableList<ServiceDetailsBean>?,
    var updateTime: Long = 0
)
