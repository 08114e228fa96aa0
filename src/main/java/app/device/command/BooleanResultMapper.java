/*
 * Reads a one-byte command result in which 0 means success. The shared instance holds no state, so
 * one object serves every request.
 */
package app.device.command;

import com.pritezo.fitcloud.sdk.exception.FcFormatException;

import app.data.packet.Packet;

import io.reactivex.rxjava3.functions.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Mapping boolean command result, {@code 0} to {@code true}, otherwise {@code false}<br>
 * See {@link #parseResponse}
 */
public final class BooleanResultMapper<T, R> implements Function {

    public final static BooleanResultMapper INSTANCE = new BooleanResultMapper();

    @NotNull
    public final Boolean parseResponse(@NotNull Packet it) {
        // Only the first byte counts: [0] and [0, 5] both give true, and [1] gives false. Null or
        // empty data raises FcFormatException.
        byte[] b = it.getData();
        if (b == null || b.length == 0) {
            throw new FcFormatException(it);
        }
        return b[0] == 0;
    }

    @Override
    public Object apply(Object t) {
        return parseResponse((Packet) t);
    }
}
