package app.util;

import java.util.Locale;

/**
 * Integer and byte-array conversions for the watch protocol. bigEndian true means the high byte
 * comes first, which is what the watch sends.
 */
public final class ByteUtils {

    private ByteUtils() {
    }

    /**
     * Reads length bytes (up to 8) from offset as an unsigned value.
     */
    public static long toLong(byte[] bytes, int offset, int length, boolean bigEndian) {
        long value = 0;
        for (int i = 0; i < length; i++) {
            int index = bigEndian ? offset + i : offset + length - 1 - i;
            value = (value << 8) | (bytes[index] & 0xFF);
        }
        return value;
    }

    public static long toLong(byte[] bytes, boolean bigEndian) {
        return toLong(bytes, 0, bytes.length, bigEndian);
    }

    /**
     * Reads length bytes (up to 4) from offset as an unsigned value; 4 bytes fill the int, so a
     * leading 0xFF there gives a negative int.
     */
    public static int toInt(byte[] bytes, int offset, int length, boolean bigEndian) {
        return (int) toLong(bytes, offset, length, bigEndian);
    }

    public static int toInt(byte[] bytes, boolean bigEndian) {
        return toInt(bytes, 0, bytes.length, bigEndian);
    }

    /**
     * Like toInt, but the top bit of the length-byte value is the sign: 0xFF 0x38 reads -200.
     */
    public static int toSignedInt(byte[] bytes, int offset, int length, boolean bigEndian) {
        int shift = 32 - 8 * length;
        return toInt(bytes, offset, length, bigEndian) << shift >> shift;
    }

    /**
     * The 4 bytes of value.
     */
    public static byte[] toBytes(int value, boolean bigEndian) {
        byte[] bytes = new byte[4];
        for (int i = 0; i < 4; i++) {
            bytes[bigEndian ? 3 - i : i] = (byte) (value >> (8 * i));
        }
        return bytes;
    }

    /**
     * Two upper-case hex digits per byte, no separators: {0x1A, 0x2B} gives "1A2B".
     */
    public static String toHexString(byte[] bytes) {
        StringBuilder builder = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            builder.append(String.format(Locale.US, "%02X", b & 0xFF));
        }
        return builder.toString();
    }
}
