/*
 * Decodes a style reply into StyleSettings from up to three two-byte values, each read with
 * ByteUtils.toInt with its flag set to true.
 */
package app.device.command;

import com.pritezo.fitcloud.sdk.exception.FcFormatException;

import app.data.packet.Packet;
import app.util.ByteUtils;
import app.device.model.StyleSettings;

import io.reactivex.rxjava3.functions.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Mapping to style settings<br>
 * See {@link #parseResponse}
 */
public final class StyleMapper<T, R> implements Function {

    public final static StyleMapper INSTANCE = new StyleMapper();

    @NotNull
    public final StyleSettings parseResponse(@NotNull Packet packet) {
        byte[] bytes = packet.getData();
        if (bytes == null || bytes.length < 4) {
            throw new FcFormatException(packet);
        }
        final int versionOfApp = ByteUtils.toInt(bytes, 0, 2, true);
        final int styleId = ByteUtils.toInt(bytes, 2, 2, true);
        final int subId;
        // The third value is optional: with fewer than six bytes it defaults to 0, so a five-byte
        // reply ignores its last byte.
        if (bytes.length >= 6) {
            subId = ByteUtils.toInt(bytes, 4, 2, true);
        } else {
            subId = 0;
        }
        return new StyleSettings(versionOfApp, styleId, subId);
    }

    @Override
    public Object apply(Object t) {
        return parseResponse((Packet) t);
    }
}
