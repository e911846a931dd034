package lib.util;

/** Stand-in for the utility library's byte helpers: 16-bit values, low byte first. */
public final class ByteUtils {

    private ByteUtils() {
    }

    public static byte firstByteOf(int value) {
        return (byte) value;
    }

    public static byte secondByteOf(int value) {
        return (byte) (value >> 8);
    }
}
