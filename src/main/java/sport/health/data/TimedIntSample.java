/*
 * Timestamped single int, produced for packet types 4 and 132.
 */
package sport.health.data;

public final class TimedIntSample extends TimedRecord {
    public final int value;

    public TimedIntSample(long timestamp, int value) {
        super(timestamp);
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
