/*
 * Reads 5-byte entries, a date-time in bytes 0 to 3 then a value byte, and keeps each nonzero
 * value as a TimedIntSample at that date-time unless it is after limit.
 */
package sync.parse.item;

import app.sync.codec.PacketCodec;
import sport.health.data.TimedIntSample;

import java.util.GregorianCalendar;

import org.jetbrains.annotations.NotNull;

public final class CalendarValueParser extends ItemParser<TimedIntSample> {

    public final int size;
    @NotNull
    public final GregorianCalendar calendar;

    public CalendarValueParser() {
        super();
        this.calendar = new GregorianCalendar();
        this.size = 4 + 1;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public void parse(long time, @NotNull byte[] item) {
        // The entry's own date-time, read through the reused calendar, replaces the time argument.
        time = PacketCodec.readDateTime(item, 0, calendar);
        if (time > limit) {
            return;
        }
        int value = item[4] & 0xFF;
        if (value <= 0) {
            return;
        }
        items.add(new TimedIntSample(time, value));
    }

}
