/*
 * Decodes a count byte followed by three-byte reminder entries into SportSpace objects. Each entry
 * has a two-byte type, an on flag and an assigned group byte.
 */
package app.device.command;

import com.pritezo.fitcloud.sdk.exception.FcFormatException;

import app.data.packet.Packet;
import fc.model.sport.SportSpace;
import app.util.ByteUtils;

import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Mapping response to remindersItem<br>
 * See {@link #parseResponse}
 */
public final class RemindersMapper<T, R> implements Function {

    public final static RemindersMapper INSTANCE = new RemindersMapper();

    @NotNull
    public final List<SportSpace> parseResponse(@NotNull Packet packet) {
        byte[] bytes = packet.getData();
        if (bytes == null || bytes.length == 0) {
            throw new FcFormatException(packet);
        }
        final int count = bytes[0] & 0xff;
        final List<SportSpace> list = new ArrayList<>(count);
        if (count <= 0) {
            return list;
        }
        // Needs the full count*3 bytes after the count byte. Extra bytes are ignored.
        if (bytes.length < 1 + count * 3) {
            throw new FcFormatException(packet);
        }
        int p = 1;
        int g = 0;
        byte group;
        for (int i = 0; i < count; i++) {
            final int reminderType = ByteUtils.toInt(bytes, p, 2, true);
            p += 2;
            // The flag is compared as a signed byte, so only values 1 to 127 count as on.
            final boolean reminderOn = bytes[p] > 0;
            p++;
            // only enabled reminders take up a group number
            group = (byte) (0xd0 + g);
            // With on, off, on the groups come out as 0xd0, 0xd1, 0xd1: a disabled entry shares
            // the number the next enabled entry will use.
            if (reminderOn) {
                g++;
            }
            list.add(new SportSpace(reminderType, reminderOn, group));
        }
        return list;
    }

    @Override
    public Object apply(Object t) {
        return parseResponse((Packet) t);
    }
}
