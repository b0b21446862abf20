package app.reflect

import kotlin.reflect.KAnnotatedElement

/**
 * Represents a callable entity: a function, a property accessor
 * (getter or setter), a constructor; with arguments and return value.
 *
 * @param <R> the return type of the callable.
 */
interface KCallable<out R> : KAnnotatedElement {

    /** Parameters that need to be specified before calling this callable. */
    val parameters: List<Any>

    /** The return type of this callable. */
    val returnType: KType

    /** The list of type parameters of this callable. */
    val typeParameters: List<Any>

    /** The visibility modifier of this callable. */
    val visibility: KVisibility?

    /** Whether this callable is final. */
    val isFinal: Boolean

    /** Whether this callable is open. */
    val isOpen: Boolean

    /** Whether this callable is abstract. */
    val isAbstract: Boolean

    /** Whether this callable is suspend. */
    val isSuspend: Boolean

    /**
     * Calls this callable with the specified [args] and returns the result.
     */
    fun call(vararg args: Any?): R

    /**
     * Calls this callable with the arguments in the given map, passed to the corresponding
     * parameters of this callable, and returns the result.
     */
    fun callBy(args: Map<Any, Any?>): R
}
