/*
 * A tire module entry that adds a connection flag and defaults its tag to "TPMS". It uses the same
 * equality rule as the recorder bean, so inherited fields such as moduleName or targetUrl never
 * affect equals or hashCode.
 */
package cn.mellator.travel.modular.home.bean

/**
 * The transient marks on itemType and uniFlag make Java serialization leave those two fields out.
 */
data class TireModularBean (
    @Transient override val itemType: Int,
    var isConnected: Boolean,
    @Transient override var uniFlag: String? = "TPMS")
    : CommonModularBean(
    itemType = itemType
) {
    override fun toString(): String {
        return "TireModularBean(itemType=$itemType, bgImg=$bgImg, buttonValue=$buttonValue, level=$level, moduleName=$moduleName, targetAppstore=$targetAppstore, targetImg=$targetImg, targetPackage=$targetPackage, targetPage=$targetPage, targetType=$targetType, targetUrl=$targetUrl, uniFlag=$uniFlag, itemType=$itemType, isConnected=$isConnected)"
    }

    override fun equals(other: Any?): Boolean {
        if (this===other){
            return true
        }
        return if (other is TireModularBean){
            itemType==other.itemType
                    && isConnected==other.isConnected
                    && uniFlag==other.uniFlag
        }else{
            false
        }
    }

    /**
     * For example, itemType 2, disconnected and a null tag give (2*31+0)*31+0 = 1922.
     */
    override fun hashCode(): Int {
        var result = itemType
        result *= 31
        result += if (isConnected){
            1
        }else{
            0
        }
        result *= 31
        result += (uniFlag?.hashCode()?:0)
        return result
    }
}
