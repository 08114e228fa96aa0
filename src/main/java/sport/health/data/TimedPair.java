/*
 * Timestamped pair of ints, the result type of packet type 5. The constructor takes first before
 * second.
 */
package sport.health.data;

public final class TimedPair extends TimedRecord {
    public final int first;
    public final int second;

    public TimedPair(long timestamp, int first, int second) {
        super(timestamp);
        this.first = first;
        this.second = second;
    }

    public final int getSecond() {
        return this.second;
    }

    public final int getFirst() {
        return this.first;
    }
}
