/*
 * Timestamped single int, produced for packet types 6 and 134.
 */
package sport.health.data;

public final class TimedIntSeries extends TimedRecord {
    public final int value;

    public TimedIntSeries(long timestamp, int value) {
        super(timestamp);
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
