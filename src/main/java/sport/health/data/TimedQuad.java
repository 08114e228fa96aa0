/*
 * Timestamped group of four ints, produced for packet type 19. The fields are declared out of
 * order, but the constructor takes first, second, third and fourth in that order, and each getter
 * returns its own field.
 */
package sport.health.data;

public final class TimedQuad extends TimedRecord {
    public final int first;
    public final int fourth;
    public final int second;
    public final int third;

    public TimedQuad(long timestamp, int first, int second, int third, int fourth) {
        super(timestamp);
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    public final int getSecond() {
        return this.second;
    }

    public final int getFourth() {
        return this.fourth;
    }

    public final int getThird() {
        return this.third;
    }

    public final int getFirst() {
        return this.first;
    }
}
