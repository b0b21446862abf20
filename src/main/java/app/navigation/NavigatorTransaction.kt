/*
 * Wraps a nullable TransactionType in a value object whose equality, hash and text depend only on
 * that type, with shared instances for both types.
 */
package app.navigation

/**
 * navigator transaction use for Transaction Type
 * ATTACH_DETACH,
 * SHOW_HIDE
 *
 */
class NavigatorTransaction(val transactionType: TransactionType?) {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is NavigatorTransaction) return false

        if (transactionType != other.transactionType) return false

        return true
    }

    override fun hashCode(): Int {
        // A null type hashes to 0, and two transactions with null types are equal.
        return transactionType?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "NavigatorTransaction(transactionType=$transactionType)"
    }

    companion object {
        val ATTACH_DETACH = NavigatorTransaction(TransactionType.ATTACH_DETACH)
        val SHOW_HIDE = NavigatorTransaction(TransactionType.SHOW_HIDE)
    }
}
