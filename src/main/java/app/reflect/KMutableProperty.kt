package app.reflect

/**
 * Represents a property that was declared as `var` in Kotlin, or a Java field that is not final.
 */
interface KMutableProperty<V> : ReadableProperty<V>, KProperty<V> {
    /**
     * A var property also exposes a setter, alongside the getter it inherits from
     * ReadableProperty.
     */
    val setter: Setter<V>

    /**
     * Represents a property setter.
     */

    interface Setter<V> : KPropertyBase<V>, Function1<V, Unit>
}
