/*
 * Carries daily and monthly oil price figures, monthly travel and change states, plus one Int
 * drawable value per period.
 */
package cn.mellator.travel.modular.home.bean

data class TravelOilBean(//行程油价
        var dayOilPriceStatus: String?,//变化状态
        var dayOilPrice: Float?,//当日油价
        var monthTravel:Float?,//月行程
        var monthOilPriceStatus:String?,//月变化状态
        var monthOilPrice:Float?,//月油耗
        var dayOilPriceDrawable:Int,
        var monthOilPriceDrawable:Int
)
