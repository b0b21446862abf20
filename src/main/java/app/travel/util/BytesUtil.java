package app.travel.util;

/**
 * Hex string and byte conversions.
 */
public final class BytesUtil {

    private BytesUtil() {
    }

    /**
     * "0a1b" gives {0x0a, 0x1b}; an odd trailing character is dropped.
     */
    public static byte[] hexStringToBytes(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            // Each pair is parsed as hex 00 to ff, and the cast keeps the low 8 bits, so "ff"
            // gives -1. A pair that is not hex throws NumberFormatException.
            bytes[i] = (byte) Integer.parseInt(hex.substring(i * 2, i * 2 + 2), 16);
        }
        return bytes;
    }

    /**
     * Reads the first length bytes as a big-endian unsigned number.
     */
    public static long bytesToInt(byte[] bytes, int length) {
        long value = 0;
        for (int i = 0; i < length; i++) {
            // A length above 8 shifts the early bytes out of the long. With {0x01, 0x02} and
            // length 2 the result is 258.
            value = (value << 8) | (bytes[i] & 0xff);
        }
        return value;
    }
}
