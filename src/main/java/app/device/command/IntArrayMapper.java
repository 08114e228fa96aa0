/*
 * Decodes a two-byte count followed by that many two-byte values into an int array. Each is read
 * with ByteUtils.toInt with its flag set to true.
 */
package app.device.command;

import com.pritezo.fitcloud.sdk.exception.FcFormatException;

import app.data.packet.Packet;
import app.util.ByteUtils;

import io.reactivex.rxjava3.functions.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Mapping result to int array<br>
 * See {@link #parseResponse}
 */
public final class IntArrayMapper<T, R> implements Function {

    public final static IntArrayMapper INSTANCE = new IntArrayMapper();

    @NotNull
    public final int[] parseResponse(@NotNull Packet packet) {
        byte[] bytes = packet.getData();
        if (bytes == null || bytes.length < 2) {
            throw new FcFormatException(packet);
        }
        int count = ByteUtils.toInt(bytes, 0, 2, true);
        int[] array = new int[count];
        if (count <= 0) {
            return array;
        }
        // The count and each value take two bytes, so a count of 3 needs 8 bytes, with values read
        // at offsets 2, 4 and 6.
        if (bytes.length < 2 * (count + 1)) {
            throw new FcFormatException(packet);
        }
        for (int i = 0; i < count; i++) {
            array[i] = ByteUtils.toInt(bytes, 2 * (i + 1), 2, true);
        }
        return array;
    }

    @Override
    public Object apply(Object t) {
        return parseResponse((Packet) t);
    }
}
