package app.reflect

/**
 * Represents a Kotlin property: a named value declared in the program, with optional
 * receivers.
 *
 * @param <V> the type of values of this property.
 */
interface KProperty<out V> : KCallable<V> {
    /** Whether this property is `const`, that is, it has the `const` modifier in Kotlin. */
    val isConst: Boolean

    /** Whether this property is `lateinit`, that is, it has the `lateinit` modifier in Kotlin. */
    val isLateinit: Boolean

    /**
     * Represents a property accessor (either a getter or a setter).
     */
    interface PropertyAccessor<out V> : KCallable<V>

}
