/*
 * Splits a reply into 12-byte records, each decoded by PacketCodec.parseSleepRecord with one
 * shared calendar. There is no count byte, and no format error is raised.
 */
package app.device.command;

import app.data.packet.Packet;
import app.sync.codec.PacketCodec;
import sport.health.data.TimedQuad;

import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * list with 12-byte format each record
 */
public final class RecordsMapper<T, R> implements Function {

    public final static RecordsMapper INSTANCE = new RecordsMapper();

    @NotNull
    public final List<TimedQuad> parseResponse(@NotNull Packet packet) {
        byte[] bytes = packet.getData();
        List<TimedQuad> results = new ArrayList<>(3);
        GregorianCalendar calendar = new GregorianCalendar();
        int p = 0;
        // Null data counts as length 0 and yields an empty list. 30 bytes give records at 0 and
        // 12, and the last 6 bytes are ignored.
        final int length = bytes != null ? bytes.length : 0;
        while (p + 12 <= length) {
            results.add(PacketCodec.parseSleepRecord(bytes, p, calendar));
            p += 12;
        }
        return results;
    }

    @Override
    public Object apply(Object t) {
        return parseResponse((Packet) t);
    }
}
