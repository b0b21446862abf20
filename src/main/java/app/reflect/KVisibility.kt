package app.reflect

/**
 * Represents the visibility modifier specified on a Kotlin declaration.
 *
 * @see KCallable.visibility
 */
enum class KVisibility {
    /** Public visibility, that is "visible everywhere" */
    PUBLIC,

    /** Protected visibility, that is "visible in subclasses" */
    PROTECTED,

    /** Internal visibility, that is "visible in modules" */
    INTERNAL,

    /** Private visibility, that is "visible in file" for top level declarations, or "visible in class" for members */
    PRIVATE
}
