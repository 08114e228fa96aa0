package app.util;

/**
 * Bit access in byte-array bit fields that run from a given byte backwards: bit 0 is the lowest bit
 * of bytes[offset], bit 8 the lowest bit of bytes[offset - 1], and so on.
 */
public final class ByteWriter {

    private ByteWriter() {
    }

    /**
     * A bit that falls outside the array reads as unset.
     */
    public static boolean isBitSet(byte[] bytes, int offset, int bit) {
        int index = offset - bit / 8;
        if (index < 0 || index >= bytes.length) {
            return false;
        }
        return (bytes[index] & (1 << (bit % 8))) != 0;
    }

    public static void setBit(byte[] bytes, int offset, int bit, boolean value) {
        int index = offset - bit / 8;
        if (value) {
            bytes[index] |= (byte) (1 << (bit % 8));
        } else {
            bytes[index] &= (byte) ~(1 << (bit % 8));
        }
    }

    /** Whether every bit of flag is set in value. */
    public static boolean hasFlag(int value, int flag) {
        return (value & flag) == flag;
    }
}
