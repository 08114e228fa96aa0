package sync.parse.item;

import app.sync.codec.PacketCodec;
import sport.health.data.TimedFloatPair;

import java.util.GregorianCalendar;

import org.jetbrains.annotations.NotNull;

public final class FloatPairSeriesParser extends ItemParser<TimedFloatPair> {

    public final int size;
    @NotNull
    public final GregorianCalendar calendar;

    public FloatPairSeriesParser() {
        super();
        this.calendar = new GregorianCalendar();
        // Each item is a 4-byte date-time followed by the 4 bytes FloatPairParser reads.
        this.size = 4 + 4;
    }

    @Override
    public int getSize() {
        return size;
    }

    @Override
    public void parse(long time, @NotNull byte[] item) {
        // The item's date-time replaces the argument, and the shared calendar ties one instance to
        // one thread.
        time = PacketCodec.readDateTime(item, 0, calendar);
        if (time > limit) {
            return;
        }
        TimedFloatPair pair = FloatPairParser.read(time, item, 4);
        if (pair != null) {
            items.add(pair);
        }
    }

}
