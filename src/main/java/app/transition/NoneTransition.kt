/*
 * Applies a finished image request's drawable to the target at once with no animation, calling
 * onSuccess or onError by result type.
 */
package app.transition

import coil.request.ErrorResult
import coil.request.ImageResult
import coil.request.SuccessResult

object NoneTransition: Transition {

    override suspend fun transition(target: TransitionTarget, state: ImageResult) {
        when (state) {
            is SuccessResult -> target.onSuccess(state.drawable)
            is ErrorResult -> target.onError(state.drawable)
        }
    }

    override fun toString() = "coil.transition.NoneTransition"
}
