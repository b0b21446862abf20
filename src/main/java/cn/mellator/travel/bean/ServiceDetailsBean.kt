/*
 * Holds one service entry's display and request-state fields, plus a sort priority derived from
 * code. Equality and hashing use exactly the twelve constructor properties, so priority never
 * affects them.
 */
package cn.mellator.travel.bean

data class ServiceDetailsBean(
    val name: String,
    val symbol: String,
    val dataInterface: String?,
    var icon: String,
    var status: String?,
    var code: String = "3",
    var recorderType: String?,
    var jumpActionBean: JumpActionBean?,
    var colour: String?,
    var dotColour: String?,
    var isRequestingState: Boolean = false,
    var isItemUpdate: Boolean = false
) {
    // Recomputed from code on every read: "2" first, "1" second, anything else last
    var priority: Int = 0
        get() {
            // The stored field is overwritten on every read, so a value assigned through the
            // setter is lost at the next get; for example code "1" always yields 2.
            field = when (code) {
                "2" -> {
                    1
                }
                "1" -> {
                    2
                }
                else -> {
                    3
                }
            }
            return field
        }

    /**
     * Compares the same twelve constructor properties that hashCode uses; priority is left out
     * because it follows from code.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (javaClass != other?.javaClass) return false

        other as ServiceDetailsBean

        if (name != other.name) return false
        if (symbol != other.symbol) return false
        if (dataInterface != other.dataInterface) return false
        if (icon != other.icon) return false
        if (status != other.status) return false
        if (code != other.code) return false
        if (recorderType != other.recorderType) return false
        if (jumpActionBean != other.jumpActionBean) return false
        if (colour != other.colour) return false
        if (dotColour != other.dotColour) return false
        if (isRequestingState != other.isRequestingState) return false
        if (isItemUpdate != other.isItemUpdate) return false

        return true
    }

    /**
     * Wrapping the properties in a list gives equal entries equal hashes. Because most fields are
     * var, changing one changes the hash of an entry already used as a set element or map key.
     */
    override fun hashCode(): Int {
        return listOf(
            name, symbol, dataInterface, icon, status, code, recorderType,
            jumpActionBean, colour, dotColour, isRequestingState, isItemUpdate
        ).hashCode()
    }
}
