package event

/**
 * Posted when the recorder service connects (true, with its channel type) or disconnects.
 */
data class RecorderStatusEvent(@JvmField val recorderStatus: Boolean, @JvmField val type: String?)
