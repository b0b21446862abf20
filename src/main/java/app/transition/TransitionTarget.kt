package app.transition

import coil.target.Target

/**
 * See [Transition]
 */
interface TransitionTarget: Target
