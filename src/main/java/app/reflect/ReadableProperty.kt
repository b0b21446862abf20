package app.reflect

/**
 * Represents a property whose value can be read with a getter.
 */
interface ReadableProperty<out V> : KProperty<V>, Function0<V> {

    /** Returns the current value of the property using the getter. */
    fun get(): V

    /**
     * Represents a property with a getter.
     */
    val getter: Getter<V>

    /**
     * Represents a property getter.
     */

    interface Getter<out V> : KProperty.PropertyAccessor<V>, Function0<V>

    /**
     * Nullable, since a property need not have a delegate.
     */
    val delegate: Any?
}
