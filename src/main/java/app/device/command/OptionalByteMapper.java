package app.device.command;

import com.pritezo.fitcloud.sdk.exception.FcFormatException;

import app.data.packet.Packet;

import io.reactivex.rxjava3.functions.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Getting an optional byte value in response: the second byte when the first byte is non-zero,<br>
 * otherwise {@code 0}.<br>
 * See {@link #parseResponse}
 */
public final class OptionalByteMapper<T, R> implements Function {

    public final static OptionalByteMapper INSTANCE = new OptionalByteMapper();

    @NotNull
    public final Integer parseResponse(@NotNull Packet it) {
        byte[] b = it.getData();
        if (b == null || b.length < 2) {
            throw new FcFormatException(it);
        }
        final boolean available = b[0] != 0;
        // b[1] is read signed, so 0xFF gives -1. Two bytes are required even when the flag byte is
        // zero.
        final int value = available ? b[1] : 0;
        return value;
    }

    @Override
    public Object apply(Object t) {
        return parseResponse((Packet) t);
    }
}
