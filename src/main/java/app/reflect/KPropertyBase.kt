package app.reflect

/**
 * Represents a property accessor (either a getter or a setter).
 */
interface KPropertyBase<out V> : KCallable<V>
