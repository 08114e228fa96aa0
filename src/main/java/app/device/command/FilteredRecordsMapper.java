/*
 * Decodes a count byte followed by 12-byte records and keeps only those whose first field equals
 * the type given to the constructor, so each instance serves one type. apply casts its input to
 * Packet.
 */
package app.device.command;

import com.pritezo.fitcloud.sdk.exception.FcFormatException;

import app.data.packet.Packet;
import sport.health.data.TimedQuad;
import app.sync.codec.PacketCodec;

import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import java.util.Collections;

import org.jetbrains.annotations.NotNull;

/**
 * Mapping result of Retrieving a record list, filtered by record type<br>
 * See {@link #parseResponse}
 */
public final class FilteredRecordsMapper<T, R> implements Function {

    public final int type;

    public FilteredRecordsMapper(int type) {
        this.type = type;
    }

    @NotNull
    public final List<TimedQuad> parseResponse(@NotNull Packet packet) {
        byte[] bytes = packet.getData();
        if (bytes == null || bytes.length == 0) {
            throw new FcFormatException(packet);
        }
        // The count only ends early on a zero reply and sizes the list; the loop is bounded by the
        // data length.
        int count = bytes[0] & 0xff;
        if (count <= 0) {
            return Collections.emptyList();
        }
        List<TimedQuad> results = new ArrayList<>(count);
        GregorianCalendar calendar = new GregorianCalendar();
        int p = 1;
        // Records start at offset 1 and are read while twelve bytes remain: 25 bytes give records
        // at 1 and 13, and a shorter tail is ignored.
        while (p + 12 <= bytes.length) {
            TimedQuad quad = PacketCodec.parseSleepRecord(bytes, p, calendar);
            if (quad.getFirst() == type) {
                results.add(quad);
            }
            p += 12;
        }
        return results;
    }

    @Override
    public Object apply(Object t) {
        return parseResponse((Packet) t);
    }
}
