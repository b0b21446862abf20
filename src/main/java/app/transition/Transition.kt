package app.transition

import coil.request.ImageResult

/**
 * See [TransitionTarget]
 */
interface Transition {

    /** Transition between [state]'s drawable and the view's current drawable. */
    suspend fun transition(target: TransitionTarget, state: ImageResult)
}
