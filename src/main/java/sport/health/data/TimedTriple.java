package sport.health.data;

/**
 * Timestamped group of three ints; constructor arguments fill first, second and third in order.
 */
public final class TimedTriple extends TimedRecord {
    public final int first;
    public final int second;
    public final int third;

    public TimedTriple(long j2, int i2, int i3, int i4) {
        super(j2);
        this.first = i2;
        this.second = i3;
        this.third = i4;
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
