/*
 * A function entry: Int ids for the icons and backgrounds in both states, a name and a mutable
 * selected flag.
 */
package cn.mellator.travel.bean

class FunctionBean(
    val icon: Int,
    val selectedIcon: Int,
    val name: String,
    val background: Int,
    val selectedBackground: Int,
    var isSelected: Boolean
)
