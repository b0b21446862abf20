/*
 * Holds one home-screen module entry for the list adapter: its text, images, level and a set of
 * target fields. The item type is fixed at construction, and every other field is mutable and
 * starts as null or 0.
 */
package cn.mellator.travel.modular.home.bean

import com.chad.library.adapter.base.entity.MultiItemEntity

open class CommonModularBean(
    override val itemType:Int
) : MultiItemEntity{
    /**
     * Open so that subclasses can override it with their own default tag.
     */
    open var uniFlag: String? = null
    var buttonValue: String? = null
    var level: Int = 0
    var moduleName: String? = null
    var targetType: Int = 0
    var targetAppstore: String? = null
    var targetPage: String? = null
    var targetUrl: String? = null
    var targetPackage: String? = null
    var targetImg: String? = null
    var bgImg: String? = null
    override fun toString(): String {
        return "CommonModularBean(itemType=${itemType}, bgImg=$bgImg, buttonValue=$buttonValue, level=$level, moduleName=$moduleName, targetAppstore=$targetAppstore, targetImg=$targetImg, targetPackage=$targetPackage, targetPage=$targetPage, targetType=$targetType, targetUrl=$targetUrl, uniFlag=$uniFlag)"
    }
}
