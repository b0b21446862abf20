/*
 * Static helpers that copy the written part of an array-backed ByteBuffer and compare ints or
 * booleans.
 */
package app.crash2;

import java.nio.ByteBuffer;

public final class HexUtils {

    static {
        byte[] tmp = { '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E',
                'F' };
        byte[] high = new byte[256];
        byte[] low = new byte[256];
        for (int i = 0; i < high.length; i++) {
            high[i] = tmp[i >>> 4];
            low[i] = tmp[i & 0xF];
        }
    }

    public static byte[] bufferToBytes(ByteBuffer buf) {
        // Only bytes before position() are copied, which suits a buffer still being written;
        // array() throws for a buffer without an accessible backing array.
        byte[] bits = new byte[buf.position()];
        System.arraycopy(buf.array(), 0, bits, 0, bits.length);
        return bits;
    }

    public static boolean isIntEqual(int i1, int i2) {
        return i1 == i2;

    }

    public static boolean isBoolEqual(boolean b1, boolean b2) {
        return b1 == b2;
    }
}
