package event

/**
 * Tire pressure state: whether the sensor service is connected, whether all tires are normal, and
 * the tire position (0-3, 5 for none) with its pressure in bar.
 */
data class TireConnectionEvent(@JvmField val connected: Boolean,
                               @JvmField val normal: Boolean,
                               @JvmField val position: Int,
                               @JvmField val bar: Double)
