package app.travel.util;

/**
 * MCU information of the head unit.
 */
public final class McuInfoHelper {

    /**
     * Told the MCU (CPU) type once it is known.
     */
    public interface McuTypeListener {
        void onMcuType(String cpu);
    }
}
