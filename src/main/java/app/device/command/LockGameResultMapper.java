/*
 * Reads the lock-game reply: a first byte of 0 yields true and any other value false. Null or
 * empty data raises FcFormatException, and extra bytes are ignored.
 */
package app.device.command;

import com.pritezo.fitcloud.sdk.exception.FcFormatException;

import app.data.packet.Packet;

import io.reactivex.rxjava3.functions.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Mapping response to result of lock game<br>
 * See {@link #parseResponse}
 */
public final class LockGameResultMapper<T, R> implements Function {

    public final static LockGameResultMapper INSTANCE = new LockGameResultMapper();

    @NotNull
    public final Boolean parseResponse(@NotNull Packet it) {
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
