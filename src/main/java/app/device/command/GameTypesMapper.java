/*
 * Decodes a count byte followed by one unsigned byte per game type into an int array. apply casts
 * its input to Packet so the shared instance can serve as a map step.
 */
package app.device.command;

import com.pritezo.fitcloud.sdk.exception.FcFormatException;

import app.data.packet.Packet;

import io.reactivex.rxjava3.functions.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Mapping result of game types<br>
 * See {@link #parseResponse}
 */
public final class GameTypesMapper<T, R> implements Function {

    public final static GameTypesMapper INSTANCE = new GameTypesMapper();

    @NotNull
    public final int[] parseResponse(@NotNull Packet packet) {
        byte[] bytes = packet.getData();
        if (bytes == null || bytes.length == 0) {
            throw new FcFormatException(packet);
        }
        int count = bytes[0] & 0xff;
        if (count <= 0) {
            return new int[0];
        }
        // Requires count bytes after the count byte. Extra bytes are ignored, so [3, 1, 2, 5, 9]
        // gives {1, 2, 5}.
        if (bytes.length < 1 + count) {
            throw new FcFormatException(packet);
        }
        int[] types = new int[count];
        int p = 1;
        for (int i = 0; i < count; i++) {
            types[i] = bytes[p++] & 0xff;
        }
        return types;
    }

    @Override
    public Object apply(Object t) {
        return parseResponse((Packet) t);
    }
}
