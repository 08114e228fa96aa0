package sync.parse.item;

import app.sync.codec.PacketCodec;
import sport.health.data.CalculateRecord;
import sport.health.data.TimedItemList;
import sync.parse.ListParser;

import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Turns each list of state bytes into one TimedItemList of state spans, each span one header
 * interval long.
 */
public final class SummaryParser extends ItemParser<TimedItemList> {

    public final boolean timed;
    public final boolean split;
    public final int size;
    @NotNull
    public final GregorianCalendar calendar;
    private List<CalculateRecord> records;
    private long span;

    /**
     * With timed, each state byte follows its own 4-byte date-time. Unless split, a state equal
     * to the previous span's extends that span instead of starting a new one.
     */
    public SummaryParser(boolean timed, boolean split) {
        super();
        this.timed = timed;
        this.split = split;
        this.calendar = new GregorianCalendar();
        this.size = timed ? 4 + 1 : 1;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public void begin(@NotNull ListParser.Header header) {
        records = new ArrayList<>();
        span = header.interval * 1000L;
    }

    /**
     * State 0 means no data and is dropped.
     */
    @Override
    public void parse(long time, @NotNull byte[] item) {
        if (timed) {
            time = PacketCodec.readDateTime(item, 0, calendar);
        }
        int status = item[size - 1] & 0xFF;
        if (time > limit || status == 0 || records == null) {
            return;
        }
        CalculateRecord last = records.isEmpty() ? null : records.get(records.size() - 1);
        if (!split && last != null && last.getStatus() == status && last.getEndTime() == time) {
            last.setEndTime(time + span);
        } else {
            records.add(new CalculateRecord(status, time, time + span));
        }
    }

    @Override
    public void finish(@NotNull ListParser.Header header) {
        if (records != null && !records.isEmpty()) {
            items.add(new TimedItemList(header.time, records));
        }
        records = null;
    }
}
