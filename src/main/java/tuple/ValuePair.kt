/*
 * Immutable pair with value equality, used by PopupDialog for width and height.
 */
package tuple

data class ValuePair<A, B>(val first: A, val second: B)
