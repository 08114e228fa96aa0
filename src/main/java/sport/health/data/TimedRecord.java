/*
 * Base class of the Timed types, SportRecord and SportSummary. Each subclass constructor sets the
 * timestamp once through super, and getTimestamp reads it back.
 */
package sport.health.data;

public abstract class TimedRecord {
    public final long timestamp;

    public TimedRecord(long timestamp) {
        this.timestamp = timestamp;
    }

    public final long getTimestamp() {
        return this.timestamp;
    }
}
