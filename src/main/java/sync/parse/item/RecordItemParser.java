/*
 * Reads 12-byte entries, decoding each with PacketCodec.parseSleepRecord through one reused
 * calendar, and keeps the record if its own timestamp is not after limit.
 */
package sync.parse.item;

import app.sync.codec.PacketCodec;
import sport.health.data.TimedQuad;
import sport.health.data.TimedRecord;

import java.util.ArrayList;
import java.util.GregorianCalendar;

import org.jetbrains.annotations.NotNull;

public final class RecordItemParser extends ItemParser<TimedQuad> {

    public final int size;
    @NotNull
    public final GregorianCalendar calendar;

    public RecordItemParser() {
        super();
        this.calendar = new GregorianCalendar();
        // The caller must feed entries of exactly 12 bytes, the size parseSleepRecord is given to
        // read from offset 0.
        this.size = 4 + 8;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public void parse(long time, @NotNull byte[] item) {
        // Uses the record's own timestamp, not the time argument. Records are not filtered on
        // value.
        TimedRecord record = PacketCodec.parseSleepRecord(item, 0, calendar);
        if (record.getTimestamp() > limit) {
            return;
        }
        ((ArrayList) items).add(record);
    }

}
