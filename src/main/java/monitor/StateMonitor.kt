/*
 * Namespace for a listener that is told of a boolean state change.
 */
package monitor

object StateMonitor {
    interface OnStateChangedListener {
        fun onStateChanged(state: Boolean)
    }
}
