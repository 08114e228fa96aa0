/*
 * Decodes a reply made of two header bytes and six-byte timed entries into a TimedRecordSet. apply
 * casts its input to Packet for use in a reactive map step.
 */
package app.device.command;

import com.pritezo.fitcloud.sdk.exception.FcFormatException;

import app.data.packet.Packet;
import app.device.model.TimedEntry;
import app.device.model.TimedRecordSet;
import app.sync.codec.PacketCodec;

import io.reactivex.rxjava3.functions.Function;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * 2-byte header, then a list with (1+1+4) format <br>
 * total 6 bytes each record
 */
public final class DialMapper<T, R> implements Function {

    public final static DialMapper INSTANCE = new DialMapper();

    @NotNull
    public final TimedRecordSet parseResponse(@NotNull Packet it) {
        byte[] b = it.getData();
        if (b == null || b.length < 2) {
            throw new FcFormatException(it);
        }
        final int p1 = b[0] & 0xff;
        final int p2 = b[1] & 0xff;
        // The second header byte only sizes the list; the loop follows the data length, not this
        // count.
        final List<TimedEntry> records = new ArrayList<>(p2);
        GregorianCalendar calendar = new GregorianCalendar();
        int limit = 2;
        // Entries are read while six bytes remain, so 14 bytes give entries at offsets 2 and 8,
        // and a tail shorter than six is ignored. One calendar is reused for every date-time.
        while (limit + 6 <= b.length) {
            final long dateTime = PacketCodec.readDateTime(b, limit + 2, calendar);
            final TimedEntry record = new TimedEntry(b[limit] & 0xff, b[limit + 1] & 0xff, dateTime);
            records.add(record);
            limit += 6;
        }
        return new TimedRecordSet(p1, records);
    }

    @Override
    public Object apply(Object t) {
        return parseResponse((Packet) t);
    }
}
