package app.reflect

/**
 * Represents a type, such as the return type of a [KCallable].
 */
interface KType : KAnnotatedElement
