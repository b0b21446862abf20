package app.reflect

import kotlin.reflect.KAnnotatedElement

/**
 * Represents a type, such as the return type of a [KCallable].
 */
interface KType : KAnnotatedElement
