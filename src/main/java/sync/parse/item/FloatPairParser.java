package sync.parse.item;

import sport.health.data.TimedFloatPair;
import app.util.ByteUtils;

import org.jetbrains.annotations.NotNull;

public final class FloatPairParser extends ItemParser<TimedFloatPair> {

    public final int size;

    public FloatPairParser() {
        super();
        this.size = 4;
    }

    @Override
    public int getSize() {
        return size;
    }

    /**
     * Two signed 2-byte temperatures in hundredths, high byte first, wrist then body, as in
     * PacketCodec.parseStatus: 0x0E 0x42 reads 36.5. minValue holds body and maxValue wrist. An
     * item with both zero has no reading and is dropped.
     */
    @Override
    public void parse(long time, @NotNull byte[] item) {
        if (time > limit) {
            return;
        }
        TimedFloatPair pair = read(time, item, 0);
        if (pair != null) {
            items.add(pair);
        }
    }

    /** The pair at offset stamped with time, or null when both readings are zero. */
    static TimedFloatPair read(long time, byte[] item, int offset) {
        int wrist = ByteUtils.toSignedInt(item, offset, 2, true);
        int body = ByteUtils.toSignedInt(item, offset + 2, 2, true);
        if (wrist == 0 && body == 0) {
            return null;
        }
        return new TimedFloatPair(time, body / 100.0f, wrist / 100.0f);
    }

}
