package app.util;

import java.util.Arrays;

public final class SingleUtils {

    private SingleUtils() {
    }

    /**
     * Null or empty bytes give null. An array of exactly size is returned as it is; any other is
     * copied, cut to size or padded with zeros.
     */
    public static byte[] fitBytes(byte[] bytes, int size) {
        if (bytes == null || bytes.length == 0) {
            return null;
        }
        return bytes.length == size ? bytes : Arrays.copyOf(bytes, size);
    }

    /**
     * Same as fitBytes, but null or empty bytes give size zero bytes.
     */
    public static byte[] fitBytesOrEmpty(byte[] bytes, int size) {
        byte[] fitted = fitBytes(bytes, size);
        return fitted == null ? new byte[size] : fitted;
    }

    /**
     * True when the volume holding dir has more than bytes of usable space.
     */
    public static boolean hasFreeSpace(java.io.File dir, long bytes) {
        return dir.getUsableSpace() > bytes;
    }

    /**
     * Maps any error of the single through mapper, e.g. to turn library errors into one
     * exception type.
     */
    public static <T> io.reactivex.rxjava3.core.Single<T> mapError(io.reactivex.rxjava3.core.Single<T> single,
            io.reactivex.rxjava3.functions.Function<Throwable, Throwable> mapper) {
        return single.onErrorResumeNext(e -> io.reactivex.rxjava3.core.Single.error(mapper.apply(e)));
    }
}
