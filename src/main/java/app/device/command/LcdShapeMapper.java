/*
 * Decodes a seven-byte screen description into an LcdShape holding the id and an FcShape. apply
 * casts its input to Packet.
 */
package app.device.command;

import com.pritezo.fitcloud.sdk.exception.FcFormatException;
import com.pritezo.fitcloud.sdk.v2.model.settings.dial.FcShape;

import app.data.packet.Packet;
import app.device.model.dial.LcdShape;
import app.util.ByteUtils;

import io.reactivex.rxjava3.functions.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Mapping response to lcd shape result<br>
 * See {@link #parseResponse}
 */
public final class LcdShapeMapper<T, R> implements Function {

    public final static LcdShapeMapper INSTANCE = new LcdShapeMapper();

    @NotNull
    public final LcdShape parseResponse(@NotNull Packet it) {
        byte[] b = it.getData();
        if (b == null || b.length < 7) {
            throw new FcFormatException(it);
        }
        // Layout: id, format, two-byte width, two-byte height, radius. Bytes past the seventh are
        // ignored.
        final int dialId = b[0] & 0xff;
        final int dialFormat = b[1] & 0xff;
        final int dialW = ByteUtils.toInt(b, 2, 2, true);
        final int dialH = ByteUtils.toInt(b, 4, 2, true);
        final int radius = b[6] & 0xff;
        final FcShape shape;
        // Format 0 builds a rectangle from width, height and radius. Any other format builds a
        // circle from the width alone and ignores height and radius.
        if (dialFormat == 0) {
            shape = FcShape.Companion.createRect(dialW, dialH, radius);
        } else {
            shape = FcShape.Companion.createCircle(dialW);
        }
        return new LcdShape(dialId, shape);
    }

    @Override
    public Object apply(Object t) {
        return parseResponse((Packet) t);
    }
}
