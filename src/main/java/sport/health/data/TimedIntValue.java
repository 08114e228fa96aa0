/*
 * Timestamped single int, produced for packet types 3 and 131.
 */
package sport.health.data;

public final class TimedIntValue extends TimedRecord {
    public final int value;

    public TimedIntValue(long timestamp, int value) {
        super(timestamp);
        this.value = value;
    }

    public final int getValue() {
        return this.value;
    }
}
