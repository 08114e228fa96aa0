package sport.health.data;

public final class TimedQuad extends TimedRecord {
    public final int first;
    public final int fourth;
    public final int second;
    public final int third;

    /**
     * Arguments after the timestamp fill first to fourth in order, although the fields are
     * declared in a different order.
     */
    public TimedQuad(long j2, int i2, int i3, int i4, int i5) {
        super(j2);
        this.first = i2;
        this.second = i3;
        this.third = i4;
        this.fourth = i5;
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
