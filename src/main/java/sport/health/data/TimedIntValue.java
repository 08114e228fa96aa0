package sport.health.data;

/**
 * Timestamp with one int; a separate type, so its lists never mix.
 */
public final class TimedIntValue extends TimedRecord {
    public final int value;

    public TimedIntValue(long j2, int i2) {
        super(j2);
        this.value = i2;
    }

    public final int getValue() {
        return this.value;
    }
}
