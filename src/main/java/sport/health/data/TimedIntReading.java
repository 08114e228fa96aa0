package sport.health.data;

/**
 * Timestamp with one int; distinct from the other single-int record types.
 */
public final class TimedIntReading extends TimedRecord {
    public final int value;

    public TimedIntReading(long j2, int i2) {
        super(j2);
        this.value = i2;
    }

    public final int getValue() {
        return this.value;
    }
}
