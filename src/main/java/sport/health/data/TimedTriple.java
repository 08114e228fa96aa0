/*
 * Timestamped group of three ints, produced for packet type 133. The CalendarFlagParser that
 * builds them depends on device feature 21. The constructor takes first, second and third in
 * order.
 */
package sport.health.data;

public final class TimedTriple extends TimedRecord {
    public final int first;
    public final int second;
    public final int third;

    public TimedTriple(long timestamp, int first, int second, int third) {
        super(timestamp);
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public final int getSecond() {
        return this.second;
    }

    public final int getThird() {
        return this.third;
    }

    public final int getFirst() {
        return this.first;
    }
}
