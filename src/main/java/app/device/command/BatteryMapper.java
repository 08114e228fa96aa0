/*
 * Decodes a battery reply of at least three bytes into a BatteryInfo. apply casts its input to
 * Packet, so the shared stateless instance can serve as a reactive map step.
 */
package app.device.command;

import com.pritezo.fitcloud.sdk.exception.FcFormatException;

import app.data.packet.Packet;
import app.device.model.BatteryInfo;

import io.reactivex.rxjava3.functions.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Mapping response to battery result<br>
 * See {@link #parseResponse}
 */
public final class BatteryMapper<T, R> implements Function {

    public final static BatteryMapper INSTANCE = new BatteryMapper();

    @NotNull
    public final BatteryInfo parseResponse(@NotNull Packet it) {
        // Byte 0 equal to 1 means charging and any other value means not charging. Bytes 1 and 2
        // pass through as signed bytes, so [1, 80, 0] gives charging, level 80, status 0. Any
        // extra bytes are ignored.
        byte[] b = it.getData();
        if (b == null || b.length < 3) {
            throw new FcFormatException(it);
        }
        final boolean charging = b[0] == 1;
        final byte level = b[1];
        final byte status = b[2];
        return new BatteryInfo(charging, level, status);
    }

    @Override
    public Object apply(Object t) {
        return parseResponse((Packet) t);
    }
}
