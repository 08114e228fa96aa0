/*
 * Reads entries holding a date-time in bytes 0 to 3 and two value bytes, plus a flag byte when
 * withFlag is set, and keeps each pair as a TimedTriple at that date-time if it is not after
 * limit.
 */
package sync.parse.item;

import app.sync.codec.PacketCodec;
import sport.health.data.TimedTriple;

import java.util.GregorianCalendar;

import org.jetbrains.annotations.NotNull;

public final class CalendarFlagParser extends ItemParser<TimedTriple> {

    public final boolean withFlag;
    @NotNull
    public final GregorianCalendar calendar;
    public final int size;

    public CalendarFlagParser(boolean withFlag) {
        super();
        this.withFlag = withFlag;
        this.calendar = new GregorianCalendar();
        // Entry size follows withFlag, so the caller must feed 7-byte entries when it is true and
        // 6-byte ones otherwise.
        this.size = withFlag ? 7 : 6;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public void parse(long time, @NotNull byte[] item) {
        time = PacketCodec.readDateTime(item, 0, calendar);
        if (time > limit) {
            return;
        }
        int left = item[4] & 0xFF;
        int right = item[5] & 0xFF;
        // Both bytes must be nonzero for the entry to be kept; without withFlag the flag is 0.
        if (left > 0 && right > 0) {
            int flag = withFlag ? item[6] & 0xFF : 0;
            items.add(new TimedTriple(time, left, right, flag));
        }
    }

}
