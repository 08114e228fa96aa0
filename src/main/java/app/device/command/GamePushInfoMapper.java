/*
 * Decodes a count byte followed by five-byte game entries into GameSpace2 objects. apply casts its
 * input to Packet for use as a reactive map step.
 */
package app.device.command;

import com.pritezo.fitcloud.sdk.exception.FcFormatException;

import app.data.packet.Packet;
import app.net.space.GameSpace2;
import app.util.ByteUtils;

import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/**
 * Mapping result of game push info<br>
 * See {@link #parseResponse}
 */
public final class GamePushInfoMapper<T, R> implements Function {

    public final static GamePushInfoMapper INSTANCE = new GamePushInfoMapper();

    @NotNull
    public final List<GameSpace2> parseResponse(@NotNull Packet packet) {
        byte[] bytes = packet.getData();
        if (bytes == null || bytes.length == 0) {
            throw new FcFormatException(packet);
        }
        int count = bytes[0] & 0xff;
        if (count <= 0) {
            return Collections.emptyList();
        }
        // Needs the full count*5 bytes after the count, for example 11 bytes for two games. Extra
        // bytes are ignored.
        if (bytes.length < 1 + count * 5) {
            throw new FcFormatException(packet);
        }
        List<GameSpace2> list = new ArrayList<>(count);
        int p = 1;
        for (int i = 0; i < count; i++) {
            int appId = bytes[p] & 0xff;
            int appVer = ByteUtils.toInt(bytes, p + 1, 3, true);
            // The size byte is multiplied by 32, so 3 gives 96. The version spans the three bytes
            // after the id, read by ByteUtils.toInt with its flag set to true.
            int appSize = (bytes[p + 4] & 0xff) * 32;
            // Each entry gets 0xc0 plus its position in the reply, so the second game gets 0xc1.
            GameSpace2 space2 = new GameSpace2(appId, appVer, (byte) (0xc0 + i), appSize);
            list.add(space2);
            p += 5;
        }
        return list;
    }

    @Override
    public Object apply(Object t) {
        return parseResponse((Packet) t);
    }
}
