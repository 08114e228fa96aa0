package sport.health.data;

/**
 * Timestamped pair of ints; both values are fixed once constructed.
 */
public final class TimedPair extends TimedRecord {
    public final int first;
    public final int second;

    public TimedPair(long j2, int i2, int i3) {
        super(j2);
        this.first = i2;
        this.second = i3;
    }

    public final int getSecond() {
        return this.second;
    }

    public final int getFirst() {
        return this.first;
    }
}
